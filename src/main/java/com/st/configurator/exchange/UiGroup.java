package com.st.configurator.exchange;

/**
 * A group of a tab, by name.
 */
public class UiGroup {

    private final String groupName;

    public UiGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
