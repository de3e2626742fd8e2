package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.mx.MxTab;
import com.st.configurator.model.mx.MxTabs;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

/**
 * Pop-up asking the name of a new parameter tab. Apply adds the tab (with a first group) to the
 * parameter tabs of the model and selects it in the parameter details pane.
 */
public class PopTabController extends MovableSizableWindow implements Initializable {

    final static Logger LOG = Logger.getLogger(PopTabController.class.getName());

    /** The name typed, of a tab here and of a group in PopGroupController. */
    @FXML protected TextField tfTabGroupName;
    @FXML private Button btnApply;

    protected SubRightParameterdetailsController parentController;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        tfTabGroupName.setPromptText(ConfiguratorConstants.TAB_GROUP_VALID_CHARS_HELP);
        tfTabGroupName.textProperty().addListener((obs, oldValue, newValue) -> checkName());
        checkName();
    }

    /**
     * A tab or group name: printable characters without accents, not only blanks.
     */
    private void checkName() {
        String name = tfTabGroupName.getText();
        btnApply.setDisable(Tools.isErrorAndSetStyle(tfTabGroupName,
                name.trim().isEmpty() || !name.matches(ConfiguratorConstants.TAB_GROUP_VALID_CHARS)));
    }

    public void setParentController(SubRightParameterdetailsController parentController) {
        this.parentController = parentController;
    }

    /**
     * Adds the tab (an existing name is reused) and selects it with its first group; a tab without
     * group gets DEFAULT_GROUP_NAME, so the opener never lands on "new group".
     */
    @FXML
    protected void apply() {
        String tabName = tfTabGroupName.getText().trim();
        MxTabs mxTabs = AppController.getMxTabsParameter();
        MxTab mxTab = mxTabs.addTab(tabName);
        String groupName = null;
        for (UiTab uiTab : mxTabs.getUiTabsList()) {
            if (uiTab.getTabName().equals(tabName) && !uiTab.getGroupList().isEmpty()) {
                groupName = uiTab.getGroupList().get(0).getGroupName();
            }
        }
        if (groupName == null) {
            groupName = ConfiguratorConstants.DEFAULT_GROUP_NAME;
            mxTabs.addGroup(mxTab, groupName);
        }
        LOG.debug("New tab " + tabName + ", group " + groupName);
        parentController.setUITabGroup(tabName, groupName);
        closeFrame();
    }
}
