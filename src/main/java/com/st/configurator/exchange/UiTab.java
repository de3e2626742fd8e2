/*
 * Holds a tab's name and its groups; the constructor copies the given list, so later changes to
 * the caller's list do not reach the tab.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab with the groups it holds.
 */
public class UiTab {

    private final String tabName;
    private final List<UiGroup> groupList;

    public UiTab(String tabName, List<UiGroup> groupList) {
        this.tabName = tabName;
        this.groupList = new ArrayList<>(groupList);
    }

    public String getTabName() {
        return tabName;
    }

    public List<UiGroup> getGroupList() {
        return groupList;
    }
}
