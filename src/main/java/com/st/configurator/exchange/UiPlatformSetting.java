package com.st.configurator.exchange;

import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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
    private final Map<String, UiCondition> modeConditionList = new LinkedHashMap<>();
    private List<UiFilter> uiFiltersList = new ArrayList<>();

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
        this.modeConditionList.putAll(other.getModeConditionList());
        for (UiFilter uiFilter : other.getUiFiltersList()) {
            uiFiltersList.add(new UiFilter(uiFilter));
        }
    }

    /**
     * True when name, group, API, every mode condition and every filter (in order) match.
     */
    public boolean uiPlatformSettingIsEqual(UiPlatformSetting other) {
        if (other == null || !Objects.equals(name, other.getName()) || !Objects.equals(group, other.getGroup())
                || !Objects.equals(api, other.getApi())
                || !modeConditionList.keySet().equals(other.getModeConditionList().keySet())
                || uiFiltersList.size() != other.getUiFiltersList().size()) {
            LOG.debug("platform settings differ");
            return false;
        }
        for (Map.Entry<String, UiCondition> entry : modeConditionList.entrySet()) {
            UiCondition otherCondition = other.getModeConditionList().get(entry.getKey());
            if (entry.getValue() == null ? otherCondition != null : !entry.getValue().uiConditionIsEqual(otherCondition)) {
                LOG.debug("condition differs for mode " + entry.getKey());
                return false;
            }
        }
        for (int i = 0; i < uiFiltersList.size(); i++) {
            if (!uiFiltersList.get(i).uiFilterIsEqual(other.getUiFiltersList().get(i))) {
                return false;
            }
        }
        return true;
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

    public void setUiFiltersList(List<UiFilter> uiFiltersList) {
        this.uiFiltersList = new ArrayList<>(uiFiltersList);
    }

    public void addUiFilter(UiFilter uiFilter) {
        uiFiltersList.add(uiFilter);
    }

    @Override
    public String toString() {
        return "UiPlatformSetting{name=" + name + ", api=" + api + ", conditions=" + modeConditionList
                + ", filters=" + uiFiltersList + '}';
    }
}
