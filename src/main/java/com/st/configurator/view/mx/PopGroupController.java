package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.mx.MxTabs;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

/**
 * Pop-up asking the name of a new group in the tab chosen in the parameter details pane. Apply
 * adds it to that tab of the parameter tabs and selects it in the pane.
 */
public class PopGroupController extends MovableSizableWindow implements Initializable {

    final static Logger LOG = Logger.getLogger(PopGroupController.class.getName());

    @FXML private Label lblTab;
    @FXML private TextField tfGroupName;
    @FXML private Button btnApply;

    private SubRightParameterdetailsController parentController;
    private String tabName;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        tfGroupName.setPromptText(ConfiguratorConstants.TAB_GROUP_VALID_CHARS_HELP);
        tfGroupName.textProperty().addListener((obs, oldValue, newValue) -> checkName());
        checkName();
    }

    private void checkName() {
        btnApply.setDisable(Tools.isErrorAndSetStyle(tfGroupName, !PopTabController.isValidTabGroupName(tfGroupName.getText())));
    }

    /**
     * @param uiTabsList the tabs shown by the opener (the model is asked again on Apply)
     * @param tabName the tab that gets the new group
     */
    public void update(List<UiTab> uiTabsList, String tabName) {
        this.tabName = tabName;
        lblTab.setText("New group in tab \"" + tabName + "\"");
    }

    public void setParentController(SubRightParameterdetailsController parentController) {
        this.parentController = parentController;
    }

    /**
     * Adds the group (an existing name is reused) to the tab and selects both in the opener.
     */
    @FXML
    private void apply() {
        String groupName = tfGroupName.getText().trim();
        MxTabs mxTabs = AppController.getMxTabsParameter();
        mxTabs.addGroup(mxTabs.addTab(tabName), groupName);
        LOG.debug("New group " + groupName + " in tab " + tabName);
        parentController.setUITabGroup(tabName, groupName);
        closeFrame();
    }
}
