/*
 * Shows one platform setting read only: update writes its prefixed name, API, group, filter count
 * and per-mode condition text into the three labels that the FXML injects.
 */
package com.st.configurator.view.mx;

import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.util.ConfiguratorConstants;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

/**
 * One platform setting in the mode details: its name, main fields and condition, read only.
 */
public class SubRightModedetailsPlatformsettingController {

    @FXML
    private Label lblName;
    @FXML
    private Label lblDetails;
    @FXML
    private Label lblCondition;

    public void update(UiPlatformSetting uiPlatformSetting) {
        lblName.setText(ConfiguratorConstants.PREFIX_PLATFORM + uiPlatformSetting.getName());
        lblDetails.setText("API: " + uiPlatformSetting.getApi()
                + "    Group: " + uiPlatformSetting.getGroup()
                + "    Filters: " + uiPlatformSetting.getUiFiltersList().size());
        // No prefix here because the per-mode overload adds "Condition: " itself: it shows the
        // selected mode's condition, or else each mode's non-Never condition as "mode: condition".
        lblCondition.setText(SubRightModedetailsParamController.conditionText(uiPlatformSetting.getModeConditionList()));
    }
}
