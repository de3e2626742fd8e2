/*
 * Holds a tab's name and its groups in order; MxTabs creates tabs and appends groups through
 * getMxGroupsList.
 */
package com.st.configurator.model.mx;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab and its groups.
 */
public class MxTab {

    private final String tabName;
    private final List<MxGroup> mxGroupsList = new ArrayList<>();

    MxTab(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * Returns the live list, not a copy, so additions change this tab.
     */
    List<MxGroup> getMxGroupsList() {
        return mxGroupsList;
    }
}
