package com.st.configurator.model.mx;

/**
 * A group of a tab.
 */
public class MxGroup {

    private final String groupName;

    MxGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
