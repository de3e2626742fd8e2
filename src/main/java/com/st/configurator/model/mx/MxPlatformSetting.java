package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform setting of a mode: name, group (in the platform-setting tabs), API, condition and
 * filters. Each filter is saved as one BspDependency (which carries the name, API and condition)
 * and one RefBspComponent (its files).
 */
public class MxPlatformSetting {

    private String name;
    private String api;
    private MxGroup mxGroup;
    private MxCondition mxCondition;
    private final List<MxFilter> mxFilterList = new ArrayList<>();

    /**
     * Builds the setting from the first BspDependency of its name; the filters are added through
     * addFilter.
     */
    public MxPlatformSetting(BspDependency bspDependency) {
        name = bspDependency.getName();
        api = bspDependency.getApi();
        mxGroup = platformSettingGroup(ConfiguratorConstants.PLATFORMSETTINGS_GROUP_NAME);
        IpModeCondition condition = bspDependency.getCondition();
        if (condition == null) {
            mxCondition = AppController.getMxConditions().getMxCondition(ConfiguratorConstants.ALWAYS_CONDITION_NAME);
        } else {
            mxCondition = AppController.getMxConditions().addCondition(condition.getName(), condition.getExpression());
        }
    }

    public MxPlatformSetting(UiPlatformSetting uiPlatformSetting, MxCondition mxCondition) {
        update(uiPlatformSetting, mxCondition);
    }

    /**
     * Replaces every field and every filter with the UI's.
     */
    public void update(UiPlatformSetting uiPlatformSetting, MxCondition mxCondition) {
        name = uiPlatformSetting.getName();
        api = uiPlatformSetting.getApi();
        mxGroup = platformSettingGroup(uiPlatformSetting.getGroup());
        this.mxCondition = mxCondition;
        mxFilterList.clear();
        for (UiFilter uiFilter : uiPlatformSetting.getUiFiltersList()) {
            mxFilterList.add(new MxFilter(uiFilter));
        }
    }

    private static MxGroup platformSettingGroup(String groupName) {
        MxTabs mxTabs = AppController.getMxTabsPlatformSetting();
        return mxTabs.addGroup(mxTabs.addTab(ConfiguratorConstants.PLATFORMSETTINGS_TAB_NAME), groupName);
    }

    /**
     * Adds a filter made of the dependency's fields and a copy of the files list.
     */
    public void addFilter(BspDependency bspDependency, List<MxFile> mxFilesList) {
        int filterId = 0;
        for (MxFilter mxFilter : mxFilterList) {
            filterId = Math.max(filterId, mxFilter.getFilterId() + 1);
        }
        MxFilter mxFilter = new MxFilter(filterId, bspDependency);
        mxFilter.setMxFilesList(mxFilesList);
        mxFilterList.add(mxFilter);
    }

    public String getName() {
        return name;
    }

    public MxGroup getMxGroup() {
        return mxGroup;
    }

    public List<MxFilter> getMxFilterList() {
        return mxFilterList;
    }

    /**
     * The condition is keyed under "MODENAME"; MxMode re-keys it to its mode name.
     */
    public UiPlatformSetting getUiPlatformSetting() {
        UiPlatformSetting uiPlatformSetting = new UiPlatformSetting(name);
        uiPlatformSetting.setGroup(mxGroup.getGroupName());
        uiPlatformSetting.setApi(api);
        for (MxFilter mxFilter : mxFilterList) {
            uiPlatformSetting.addUiFilter(mxFilter.getUiFilter());
        }
        uiPlatformSetting.setModeCondition("MODENAME", mxCondition.getUiCondition());
        return uiPlatformSetting;
    }

    private MxFilter getMxFilter(int filterId) {
        for (MxFilter mxFilter : mxFilterList) {
            if (mxFilter.getFilterId() == filterId) {
                return mxFilter;
            }
        }
        throw new IllegalArgumentException("no filter " + filterId + " in platform setting " + name);
    }

    /**
     * The dependency of one filter; "Always" is not written (no condition reads back as "Always").
     */
    public BspDependency generateBspDependency(int filterId) {
        MxFilter mxFilter = getMxFilter(filterId);
        BspDependency bspDependency = new BspDependency(name);
        bspDependency.setApi(api);
        if (!mxCondition.getName().equals(ConfiguratorConstants.ALWAYS_CONDITION_NAME)) {
            bspDependency.setCondition(new IpModeCondition(mxCondition.getExpression(false), "", mxCondition.getName()));
        }
        bspDependency.setComment(mxFilter.getComment());
        bspDependency.setDescription(mxFilter.getDescription());
        bspDependency.setBspIpName(mxFilter.getIpName());
        bspDependency.setBspModeName(mxFilter.getModeName());
        return bspDependency;
    }

    /**
     * The files of one filter, keyed like its dependency.
     */
    public RefBspComponent generateRefBspComponent(int filterId) {
        MxFilter mxFilter = getMxFilter(filterId);
        RefBspComponent refBspComponent = new RefBspComponent(name, mxFilter.getIpName(), mxFilter.getModeName());
        for (MxFile mxFile : mxFilter.getMxFilesList()) {
            refBspComponent.addFile(new Files(mxFile.getName(), mxFile.getCategory(), "", ""));
        }
        return refBspComponent;
    }
}
