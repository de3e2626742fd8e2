package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs and groups that parameters (or platform settings) are shown in. Starts with
 * DEFAULT_TAB_NAME holding DEFAULT_GROUP_NAME.
 */
public class MxTabs {

    private final List<MxTab> mxTabsList = new ArrayList<>();

    public MxTabs() {
        closeProject();
    }

    /**
     * Returns the tab of this name, or null.
     */
    public MxTab getMxTab(String tabName) {
        for (MxTab mxTab : mxTabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                return mxTab;
            }
        }
        return null;
    }

    /**
     * Returns the group of this name in the tab, or null (also for a null tab).
     */
    public MxGroup getMxGroup(MxTab mxTab, String groupName) {
        if (mxTab != null) {
            for (MxGroup mxGroup : mxTab.getMxGroupsList()) {
                if (mxGroup.getGroupName().equals(groupName)) {
                    return mxGroup;
                }
            }
        }
        return null;
    }

    /**
     * Adds a tab, or returns the existing one of that name.
     */
    public MxTab addTab(String tabName) {
        MxTab mxTab = getMxTab(tabName);
        if (mxTab == null) {
            mxTab = new MxTab(tabName);
            mxTabsList.add(mxTab);
        }
        return mxTab;
    }

    /**
     * Adds a group to the tab, or returns the existing one of that name.
     */
    public MxGroup addGroup(MxTab mxTab, String groupName) {
        MxGroup mxGroup = getMxGroup(mxTab, groupName);
        if (mxGroup == null) {
            mxGroup = new MxGroup(groupName);
            mxTab.getMxGroupsList().add(mxGroup);
        }
        return mxGroup;
    }

    public List<UiTab> getUiTabsList() {
        List<UiTab> uiTabs = new ArrayList<>();
        for (MxTab mxTab : mxTabsList) {
            List<UiGroup> uiGroups = new ArrayList<>();
            for (MxGroup mxGroup : mxTab.getMxGroupsList()) {
                uiGroups.add(new UiGroup(mxGroup.getGroupName()));
            }
            uiTabs.add(new UiTab(mxTab.getTabName(), uiGroups));
        }
        return uiTabs;
    }

    /**
     * Back to the default tab and group only.
     */
    public void closeProject() {
        mxTabsList.clear();
        addGroup(addTab(ConfiguratorConstants.DEFAULT_TAB_NAME), ConfiguratorConstants.DEFAULT_GROUP_NAME);
    }
}
