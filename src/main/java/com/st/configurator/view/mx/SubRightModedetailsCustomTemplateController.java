/*
 * Shows one custom template read only: update writes its prefixed name, template, generated file,
 * category and condition into the three labels that the FXML injects.
 */
package com.st.configurator.view.mx;

import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.util.ConfiguratorConstants;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

/**
 * One custom template in the mode details: its name, main fields and condition, read only.
 */
public class SubRightModedetailsCustomTemplateController {

    @FXML
    private Label lblName;
    @FXML
    private Label lblDetails;
    @FXML
    private Label lblCondition;

    public void update(UiConfigFile uiConfigFile) {
        lblName.setText(ConfiguratorConstants.PREFIX_TEMPLATE + uiConfigFile.getName());
        lblDetails.setText("Template: " + uiConfigFile.getTemplate()
                + "    Generated file: " + uiConfigFile.getFileName()
                + "    Category: " + uiConfigFile.getCategory());
        // The single-condition overload adds no prefix, hence the explicit "Condition: "; it gives
        // the condition name, plus its expression in parentheses when non-empty.
        lblCondition.setText("Condition: " + SubRightModedetailsParamController.conditionText(uiConfigFile.getUiCondition()));
    }
}
