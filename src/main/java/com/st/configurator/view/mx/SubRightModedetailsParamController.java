package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;

import java.util.Map;
import java.util.StringJoiner;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

/**
 * One parameter in the mode details: its name, main fields and condition, read only.
 */
public class SubRightModedetailsParamController {

    @FXML
    private Label lblName;
    @FXML
    private Label lblDetails;
    @FXML
    private Label lblCondition;

    public void update(UiParameter uiParameter) {
        lblName.setText(ConfiguratorConstants.PREFIX_PARAM + uiParameter.getName());
        lblDetails.setText("Displayed name: " + uiParameter.getDisplayedName()
                + "    Type: " + Tools.typeToTypeDisplayed(uiParameter.getType())
                + "    Default: " + uiParameter.getDefaultValue()
                + "    Tab / group: " + uiParameter.getTab() + " / " + uiParameter.getGroup());
        lblCondition.setText(conditionText(uiParameter.getModeConditionList()));
    }

    /**
     * The condition of the mode selected in the MX tree; when no mode is selected, the conditions
     * of every mode that holds the item ("mode: condition").
     */
    static String conditionText(Map<String, UiCondition> modeConditions) {
        String mode = AppController.getLeftViewtabsControllerHandler().getSelectedModeName();
        if (mode != null && modeConditions.get(mode) != null) {
            return "Condition: " + conditionText(modeConditions.get(mode));
        }
        StringJoiner text = new StringJoiner(", ", "Condition: ", "");
        modeConditions.forEach((modeName, uiCondition) -> {
            if (uiCondition != null && !ConfiguratorConstants.NEVER_CONDITION_NAME.equals(uiCondition.getName())) {
                text.add(modeName + ": " + conditionText(uiCondition));
            }
        });
        return text.toString();
    }

    /**
     * @return "name" or "name (expression)"
     */
    static String conditionText(UiCondition uiCondition) {
        String expression = uiCondition.getExpression();
        return uiCondition.getName() + (expression == null || expression.isEmpty() ? "" : " (" + expression + ")");
    }
}
