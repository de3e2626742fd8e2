package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.mx.MxTabs;

import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

/**
 * Pop-up asking the name of a new group in the tab chosen in the parameter details pane. Apply
 * adds it to that tab of the parameter tabs and selects it in the pane; the name field and its
 * check are the tab pop-up's.
 */
public class PopGroupController extends PopTabController {

    final static Logger LOG = Logger.getLogger(PopGroupController.class.getName());

    @FXML private Label lblTab;

    private String tabName;

    /**
     * @param uiTabsList the tabs shown by the opener (the model is asked again on Apply)
     * @param tabName the tab that gets the new group
     */
    public void update(List<UiTab> uiTabsList, String tabName) {
        this.tabName = tabName;
        lblTab.setText("New group in tab \"" + tabName + "\"");
    }

    /**
     * Adds the group (an existing name is reused) to the tab and selects both in the opener.
     */
    @FXML
    @Override
    protected void apply() {
        String groupName = tfTabGroupName.getText().trim();
        MxTabs mxTabs = AppController.getMxTabsParameter();
        mxTabs.addGroup(mxTabs.addTab(tabName), groupName);
        LOG.debug("New group " + groupName + " in tab " + tabName);
        parentController.setUITabGroup(tabName, groupName);
        closeFrame();
    }
}
