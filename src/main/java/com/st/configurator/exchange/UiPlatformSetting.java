/*
 * Holds one platform setting as the screens show it: a name, a group, an API string, one
 * UiCondition per mode and a list of UiFilter entries. The group starts from a shared constant and
 * the API from "", so only the name must be given. Both collections are final and exposed live, so
 * callers add to them through setModeCondition, addUiFilter or the returned objects.
 */
package com.st.configurator.exchange;

import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A platform setting as the screens see it: name, group, API, one condition per mode (mode display
 * name -> condition) and its filters.
 */
public class UiPlatformSetting {

    public static final Logger LOG = Logger.getLogger(UiPlatformSetting.class.getName());

    private String name;
    private String group = ConfiguratorConstants.PLATFORMSETTINGS_GROUP_NAME;
    private String api = "";
    /**
     * Insertion-ordered, so a mode keeps the position where it was first put even after its
     * condition is replaced.
     */
    private final Map<String, UiCondition> modeConditionList = new LinkedHashMap<>();
    private final List<UiFilter> uiFiltersList = new ArrayList<>();

    public UiPlatformSetting(String name) {
        this.name = name;
    }

    /**
     * Copy: the filters are copied, the conditions (immutable) are shared.
     */
    public UiPlatformSetting(UiPlatformSetting other) {
        this.name = other.getName();
        this.group = other.getGroup();
        this.api = other.getApi();
        // putAll copies the mappings into this object's own map, so adding or replacing modes on
        // the copy does not touch the source's map.
        this.modeConditionList.putAll(other.getModeConditionList());
        for (UiFilter uiFilter : other.getUiFiltersList()) {
            uiFiltersList.add(new UiFilter(uiFilter));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Map<String, UiCondition> getModeConditionList() {
        return modeConditionList;
    }

    /**
     * Sets (or replaces) the condition of a mode.
     */
    public void setModeCondition(String modeName, UiCondition uiCondition) {
        modeConditionList.put(modeName, uiCondition);
    }

    public List<UiFilter> getUiFiltersList() {
        return uiFiltersList;
    }

    /**
     * Adds the given filter object itself, with no copy and no duplicate check.
     */
    public void addUiFilter(UiFilter uiFilter) {
        uiFiltersList.add(uiFilter);
    }

    @Override
    public String toString() {
        return "UiPlatformSetting{name=" + name + ", api=" + api + ", conditions=" + modeConditionList
                + ", filters=" + uiFiltersList + '}';
    }
}
