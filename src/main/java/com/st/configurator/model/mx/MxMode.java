/*
 * Holds one mode's parameters, platform settings and config files, and converts between parsed
 * mode/config records, UI exchange objects and generated output records. The two-argument
 * constructor builds the lists: parameters come straight from the mode, BSP dependencies are
 * matched against the component list, and their files are filtered to the project's templates and
 * merged into settings by name. Config files come from the mode's config list, with conditions
 * resolved or added in the shared condition registry. The update and delete methods edit the three
 * lists from the UI, the getUi methods hand copies back, and the generate methods rebuild output
 * records from the current lists.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.ipmodeconfigmanager.engine.ConfigFile;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MxMode {

    /**
     * Display form of realModeName: unnormalizePdscString output with every "Cc" and "Jj" replaced
     * by a space. It is the key used in the UI objects' mode condition maps, so it must stay in
     * step with realModeName.
     */
    private String modeName;
    /**
     * Raw mode name, used for config lookups, for the "_conf" exclusion and as the name of the
     * generated RefMode.
     */
    private String realModeName;
    private final List<MxParam> mxParamsList = new ArrayList<>();
    private final List<MxPlatformSetting> mxPlatformSettingsList = new ArrayList<>();
    private List<MxConfigFile> mxConfigFilesList;
    private static final String CONDITION_DEFAULT_VALUE = "all";

    /**
     * Sets only the two names; all three lists start empty.
     */
    MxMode(RefMode refMode) {
        mxConfigFilesList = new ArrayList<>();
        realModeName = refMode.getName();
        modeName = MxPackages.unnormalizePdscString(refMode.getName()).replaceAll("Cc", " ").replaceAll("Jj", " ");
    }

    /**
     * Builds the full mode from parsed data. It depends on AppController's project, file registry
     * and condition registry being available, and it may add new files and conditions to those
     * shared registries.
     */
    MxMode(RefMode refMode, IPConfigFileManage ipConfigFileManage) {
        mxConfigFilesList = new ArrayList<>();
        realModeName = refMode.getName();
        modeName = MxPackages.unnormalizePdscString(refMode.getName()).replaceAll("Cc", " ").replaceAll("Jj", " ");

        // get Template list
        List<String> templatesList = AppController.getProject().getFilesManager().getTemplatesList();

        // add parameter
        for (Parameter parameter : refMode.getParameters()) {
            // Each MxParam registers its tab, group and condition in the shared registries as it
            // is built.
            mxParamsList.add(new MxParam(parameter));
        }

        // add platform setting
        // One list instance serves every dependency. It is cleared at the start of each pass and
        // then handed to addFilter.
        List<MxFile> newMxFilesList = new ArrayList<>();

        // add dependency
        for (BspDependency bspDependency : refMode.getBspDepencyList()) {
            // get file list
            List<MxFile> mxFilesList = getFilesList(bspDependency, ipConfigFileManage.getRefBspComponentList());
            newMxFilesList.clear();
            // clear not in templates list
            for (MxFile mxFile : mxFilesList) {
                if (templatesList.contains(mxFile.getName())) {
                    newMxFilesList.add(mxFile);
                }
            }
            Boolean platformSettingAlreadyExist = false;
            //check if the platform Setting already exist
            for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
                if (mxPlatformSetting.getName().equals(bspDependency.getName())) {
                    platformSettingAlreadyExist = true;
                    mxPlatformSetting.addFilter(bspDependency, newMxFilesList);
                }
            }
            // For example, two dependencies both named X but with different BSP IP or mode names
            // end up as one setting with two filters, not as two settings.
            if (!platformSettingAlreadyExist) {
                MxPlatformSetting mxPlatformSetting = new MxPlatformSetting(bspDependency);
                mxPlatformSetting.addFilter(bspDependency, newMxFilesList);
                mxPlatformSettingsList.add(mxPlatformSetting);
            }
        }

        // add config file
        MxCondition mxCondition;
        // The config entries listed for this mode; each one names a RefConfigFile that is looked
        // up below.
        List<ConfigFile> configFilesList = ipConfigFileManage.getRefConfig(realModeName).getListOfConfigFile();
        
        for(ConfigFile configFile : configFilesList){
            // Skips the entry named after the mode itself plus "_conf"; only the other entries
            // become MxConfigFile objects.
            if(!configFile.getName().equals(realModeName+"_conf")){
                // Every RefConfigFile whose name matches produces its own MxConfigFile, so
                // matching names are not merged.
                for(RefConfigFile refConfigFile : ipConfigFileManage.getRefConfigFileList()){
                    if(refConfigFile.getName().equals(configFile.getName())){
                        // Maps each argument name to its comment; if a name repeats, the later
                        // argument wins.
                        Map<String, String> argumentsList = new HashMap<>();
                        for (Argument argument : refConfigFile.getArguments()) {
                           argumentsList.put(argument.getName(), argument.getComment());
                        }
                        String conditionExpression = refConfigFile.getFile().getCondition();
                        // A condition is either "name::expression" or a bare expression. For
                        // example, "C1::A && B" gives the name "C1" and the expression "A && B".
                        // "C1::" splits to one element because String.split drops trailing empty
                        // strings, so the expression becomes "".
                        if (conditionExpression.contains("::")) {
                            String[] condition = conditionExpression.split("::");
                            String expression;
                            if (condition.length == 1) {
                                expression = "";
                            } else {
                                expression = condition[1];
                            }
                            String name = condition[0];
                            // An expression of "all" maps to the shared "Always" condition,
                            // whatever name came before the separator.
                            if (expression.equals(CONDITION_DEFAULT_VALUE)) {
                                mxCondition = AppController.getMxConditions().getMxCondition("Always");
                            } else {
                                // Searches with the whole unsplit string and the flag true. Only
                                // when nothing is found is a new condition registered from the
                                // split name and expression.
                                mxCondition = AppController.getMxConditions().findCondition(conditionExpression, true);
                                if (mxCondition == null) {
                                    mxCondition = AppController.getMxConditions().addCondition(name, expression);
                                }
                            }
                        } else {
                            // Without a separator the text is only an expression. "all" again
                            // means "Always"; otherwise it is looked up with the flag false or
                            // registered with an empty name.
                            if (conditionExpression.equals(CONDITION_DEFAULT_VALUE)) {
                                mxCondition = AppController.getMxConditions().getMxCondition("Always");
                            } else {
                                mxCondition = AppController.getMxConditions().findCondition(conditionExpression, false);
                                if (mxCondition == null) {
                                    mxCondition = AppController.getMxConditions().addCondition("", conditionExpression);
                                }
                            }
                        }
                        MxConfigFile mxConfigFile = new MxConfigFile(refConfigFile.getName(), refConfigFile.getDescription(), refConfigFile.getTemplate(), refConfigFile.getDestinationFolder(), refConfigFile.getFile().getName(), refConfigFile.getFile().getCategory(), refConfigFile.getFile().getVersion(), mxCondition, argumentsList);
                        mxConfigFilesList.add(mxConfigFile); 
                    }
                }
            }
        } 
    }    
    
    MxMode(String realModeName) {
        mxConfigFilesList = new ArrayList<>();
        this.realModeName = realModeName;
        modeName = MxPackages.unnormalizePdscString(realModeName).replaceAll("Cc", " ").replaceAll("Jj", " ");
    }

    /**
     * Returns the files of the first component whose name, BSP IP name and BSP mode name all equal
     * the dependency's and whose file list is not null. Each file goes through the shared file
     * registry, so the list holds whatever addMxFile returns.
     */
    private List<MxFile> getFilesList(BspDependency bspDependency, List<RefBspComponent> refBspComponentsList) {
        List<MxFile> mxFilesList = new ArrayList<>();

        for (RefBspComponent refBspComponent : refBspComponentsList) {

            if (!bspDependency.getName().equals(refBspComponent.getName())) {
                continue;
            }

            if (!bspDependency.getBspIpName().equals(refBspComponent.getBspIpName())) {
                continue;
            }
            if (!bspDependency.getBspModeName().equals(refBspComponent.getBspModeName())) {
                continue;
            }
            if (refBspComponent.getFilesList() == null) {
                continue;
            }
            for (Files file : refBspComponent.getFilesList()) {
                mxFilesList.add(AppController.getMxFiles().addMxFile(file));
            }

            // Stops after the first full match, so files of any later matching component are
            // ignored.
            break;
        }
        return mxFilesList;
    }

    /**
     * Uses the condition stored under this mode's display name. "Never" removes the parameter with
     * the same name. Any other condition is registered, and then the same-named parameter is
     * updated or, if none exists, a new one is appended.
     */
    void updateParameter(UiParameter uiParameter) {
        // condition
        UiCondition uiCondition = uiParameter.getModeConditionList().get(modeName);
        if (uiCondition.getName().equals("Never")) {
            // parameter doesn't exists
            for (MxParam mxParam : mxParamsList) {
                if (mxParam.getName().equals(uiParameter.getName())) {
                    // The break is needed: going on iterating after remove would make the for-each
                    // throw ConcurrentModificationException. Only the first parameter with that
                    // name is removed.
                    mxParamsList.remove(mxParam);
                    break;
                }
            }
            return;
        }
        
        // The condition is registered through addCondition before use, so the parameter always
        // holds a registry instance.
        MxCondition mxCondition = AppController.getMxConditions().addCondition(uiCondition.getName(), uiCondition.getExpression());
        // parameter already exists
        for (MxParam mxParam : mxParamsList) {
            if (mxParam.getName().equals(uiParameter.getName())) {
                mxParam.update(uiParameter, mxCondition);
                return;
            }
        }

        // new parameter
        MxParam mxParam = new MxParam(uiParameter, mxCondition);
        mxParamsList.add(mxParam);
    }

    /**
     * Settings are matched by the old setting's name. This lets a setting edited under a new name
     * still replace its earlier entry.
     */
    void updatePlatformSetting(UiPlatformSetting uiPlatformSetting, UiPlatformSetting oldUiPlatformSetting) {
        boolean platformFound = false;
        // condition
        UiCondition uiCondition = uiPlatformSetting.getModeConditionList().get(modeName);
        if (uiCondition.getName().equals("Never")) {
            // No old setting and "Never" means the setting neither exists nor should be added.
            if (oldUiPlatformSetting == null) {
                // this platform setting is already not presenting, and we won't add it
                return;
            }
            // platform setting doesn't exist
            for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
                if (mxPlatformSetting.getName().equals(oldUiPlatformSetting.getName())) {
                    mxPlatformSettingsList.remove(mxPlatformSetting);
                    break;
                }
            }
            return;
        }
        
        MxCondition mxCondition = AppController.getMxConditions().addCondition(uiCondition.getName(), uiCondition.getExpression());
        // With no old setting, or no settings at all, the new setting is appended without
        // searching.
        if (oldUiPlatformSetting == null || mxPlatformSettingsList.isEmpty()) {
            // new platform setting
            MxPlatformSetting mxPlatformSetting = new MxPlatformSetting(uiPlatformSetting, mxCondition);
            mxPlatformSettingsList.add(mxPlatformSetting);
            return;
        }
        // platform setting already exists
        for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
            if (mxPlatformSetting.getName().equals(oldUiPlatformSetting.getName())) {
                mxPlatformSetting.update(uiPlatformSetting, mxCondition);
                platformFound = true;
                break;
            }
        }
        // this setting is new!!
        if (!platformFound) {
            mxPlatformSettingsList.add(new MxPlatformSetting(uiPlatformSetting, mxCondition));
        }
    }

    /**
     * Resolves the condition by name with getMxCondition; unlike updateParameter, it registers
     * nothing. A config file with the same name is replaced in place, keeping its list position;
     * otherwise the new one is appended.
     */
    void updateMxConfigFile(UiConfigFile uiConfigFile) {
        boolean found = false;
        MxConfigFile newMxConfigFile = new MxConfigFile(uiConfigFile.getName(), uiConfigFile.getDescription(),uiConfigFile.getTemplate(),uiConfigFile.getDestinationFolder() ,uiConfigFile.getFileName(),
                uiConfigFile.getCategory(), uiConfigFile.getVersion(), AppController.getMxConditions().getMxCondition(uiConfigFile.getUiCondition().getName()), uiConfigFile.getArgumentList());

        for (MxConfigFile mxConfigFile : mxConfigFilesList) {
            if (mxConfigFile.getName().equals(uiConfigFile.getName())) {
                int index = mxConfigFilesList.indexOf(mxConfigFile);
                mxConfigFilesList.set(index, newMxConfigFile);
                found = true;
                break;
            }
        }
        if (!found) {
            mxConfigFilesList.add(newMxConfigFile);
        }
    }

    /**
     * removeIf drops every config file with that name; zero matches leave the list unchanged.
     */
    void deleteConfigFile(String configFileName) {
        mxConfigFilesList.removeIf(mxConfigFile -> mxConfigFile.getName().equals(configFileName));
    }

    void deleteParameter(String parameterName) {
        mxParamsList.removeIf(mxParam -> mxParam.getName().equals(parameterName));
    }

    void deletePlatformSetting(String plateformSettingName) {
        mxPlatformSettingsList.removeIf(mxPlatformSetting -> mxPlatformSetting.getName().equals(plateformSettingName));
    }

    /**
     * Removes every parameter whose tab name matches, whatever its group.
     */
    void deleteParametersWithTab(String tabName) {
        mxParamsList.removeIf(mxParam -> mxParam.getMxTab().getTabName().equals(tabName));
    }

    /**
     * Both names must match. For example, tab "T" with group "G" does not remove a parameter in
     * tab "U", group "G".
     */
    void deleteParametersWithTabGroup(String tabName, String groupName) {
        mxParamsList.removeIf(mxParam -> mxParam.getMxGroup().getGroupName().equals(groupName) && mxParam.getMxTab().getTabName().equals(tabName));
    }

    /**
     * Matches on the group name only.
     */
    void deletePlatformSettingsWithGroup(String groupName) {
        mxPlatformSettingsList.removeIf(mxPlatformSetting -> mxPlatformSetting.getMxGroup().getGroupName().equals(groupName));
    }

    /**
     * Returns a fresh UI copy tagged with this mode's display name, or null when no config file
     * has that name.
     */
    UiConfigFile getUiConfigFile(String configFileName) {
        for (MxConfigFile mxConfigFile : mxConfigFilesList) {
            if (mxConfigFile.getName().equals(configFileName)) {
                UiConfigFile uiConfigFile = mxConfigFile.getUiConfigFile();
                uiConfigFile.setModeName(modeName);
                return uiConfigFile;
            }
        }
        return null;
    }

    /**
     * MxParam.getUiParameter stores the condition under the placeholder key "MODENAME". Here that
     * key is swapped for this mode's display name, which is the key updateParameter reads back.
     */
    UiParameter getUiParameter(String parameterName) {
        for (MxParam mxParam : mxParamsList) {
            if (mxParam.getName().equals(parameterName)) {
                UiParameter uiParameter = mxParam.getUiParameter();
                //change modename in uiParameter
                UiCondition uiCondition = uiParameter.getModeConditionList().remove("MODENAME");
                uiParameter.getModeConditionList().put(modeName, uiCondition);
                return uiParameter;
            }
        }
        return null;
    }

    /**
     * Same key swap as getUiParameter, for platform settings; returns null when no setting has
     * that name.
     */
    UiPlatformSetting getUiPlatformSetting(String plateformSettingName) {
        for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
            if (mxPlatformSetting.getName().equals(plateformSettingName)) {
                UiPlatformSetting uiPlatformSetting = mxPlatformSetting.getUiPlatformSetting();
                //change modename in uiPlatformSetting
                UiCondition uiCondition = uiPlatformSetting.getModeConditionList().remove("MODENAME");
                uiPlatformSetting.getModeConditionList().put(modeName, uiCondition);
                return uiPlatformSetting;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so callers' changes alter this mode directly.
     */
    public List<MxParam> getParamsList() {
        return mxParamsList;
    }

    public List<MxPlatformSetting> getMxPlatformSettingsList() {
        return mxPlatformSettingsList;
    }

    public List<MxConfigFile> getMxConfigFilesList() {
        return mxConfigFilesList;
    }

    public String getMxModeName() {
        return modeName;
    }

    public String getMxModeRealName() {
        return realModeName;
    }

    /**
     * Updates both names together so that the display key used by the update and getUi methods
     * matches the new real name.
     */
    public void setMxModeRealName(String realName) {
        this.realModeName = realName;
        this.modeName = MxPackages.unnormalizePdscString(realName).replaceAll("Cc", " ").replaceAll("Jj", " ");
    }

    /**
     * Emits one Parameter per MxParam and one BspDependency per filter of each setting, then adds
     * the config entry for realModeName.
     */
    RefMode generateRefMode() {
        RefMode refMode = new RefMode(realModeName);

        // add parameter
        for (MxParam mxParam : mxParamsList) {
            refMode.addParameter(mxParam.generateParameter());
        }

        //add BspDependency
        for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
            for (MxFilter mxFilter : mxPlatformSetting.getMxFilterList()) {
                refMode.addBspDependency(mxPlatformSetting.generateBspDependency(mxFilter.getFilterId()));
            }
        }

        // add config for files
        refMode.addConfigForMode(realModeName);

        return refMode;
    }

    /**
     * Walks the settings and filters in the same order as generateRefMode, producing one component
     * per filter, so the dependencies and components line up one to one.
     */
    List<RefBspComponent> generateRefBspComponentList() {
        List<RefBspComponent> refBspComponentList = new ArrayList<>();
        for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
            for (MxFilter mxFilter : mxPlatformSetting.getMxFilterList()) {
               refBspComponentList.add(mxPlatformSetting.generateRefBspComponent(mxFilter.getFilterId()));
            }
        }
        return refBspComponentList;
    }

    List<RefConfigFile> generateRefConfigFilesList() {
        List<RefConfigFile> refConfigFilesList = new ArrayList<>();
        for (MxConfigFile mxConfigFile : mxConfigFilesList) {
            refConfigFilesList.add(mxConfigFile.generateRefConfigFile());
        }
        return refConfigFilesList;
    }

    /**
     * Compares groups by reference, not by name. Only parameters holding that exact MxGroup object
     * move, and their current tab is not checked.
     */
    void changeParameterTabGroup(MxGroup sourceMxGroup, MxTab destinationMxTab, MxGroup destinationMxGroup) {

        for (MxParam mxParam : mxParamsList) {
            if (mxParam.getMxGroup() == sourceMxGroup) {
                mxParam.setMxTab(destinationMxTab);
                mxParam.setMxGroup(destinationMxGroup);
            }
        }
    }
}
