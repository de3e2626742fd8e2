package com.st.configurator.model.mx;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * The MX model: one MxMode per component. Answers the screens by item name across the modes: a
 * UiParameter / UiPlatformSetting carries one condition per mode ("Never" where the mode lacks the
 * item), and update* applies it to every mode.
 */
public class MxRoot {

    static final Logger LOG = Logger.getLogger(MxRoot.class.getName());

    /** Between the bundle and the class in a mode real name (shown as a space). */
    public static final String BUNDLE_SEPARATOR = "Jj";
    /** Between class, group and sub in a mode real name (shown as a space). */
    public static final String CLASS_SEPARATOR = "Cc";

    private final List<MxMode> mxModesList = new ArrayList<>();

    /**
     * Reads the modes and configs files (a missing file reads as empty) and replaces the MX model
     * (modes, conditions, tabs, files) with their content. On an IOException nothing changes.
     */
    public void load(File modesFile, File configsFile) throws IOException {
        List<RefMode> refModes = modesFile.exists() ? MxPackages.readModes(modesFile) : new ArrayList<>();
        IPConfigFileManage ipConfigFileManage = configsFile.exists() ? MxPackages.readConfigs(configsFile)
                : new IPConfigFileManage();
        closeProject();
        for (RefMode refMode : refModes) {
            mxModesList.add(new MxMode(refMode, ipConfigFileManage));
        }
    }

    /**
     * Writes the modes file and the configs file. A config file or BSP component that several
     * modes share (same name, same keys) is written once.
     */
    public void save(File modesFile, File configsFile) throws IOException {
        List<RefMode> refModes = new ArrayList<>();
        IPConfigFileManage ipConfigFileManage = new IPConfigFileManage();
        Set<String> configFileNames = new HashSet<>();
        Set<String> bspKeys = new HashSet<>();
        for (MxMode mxMode : mxModesList) {
            refModes.add(mxMode.generateRefMode());
            RefConfig refConfig = new RefConfig(mxMode.getMxModeRealName());
            refConfig.addConfigFile(mxMode.getMxModeRealName() + RefMode.CONFIG_SUFFIX);
            for (RefConfigFile refConfigFile : mxMode.generateRefConfigFilesList()) {
                refConfig.addConfigFile(refConfigFile.getName());
                if (configFileNames.add(refConfigFile.getName())) {
                    ipConfigFileManage.getRefConfigFileList().add(refConfigFile);
                }
            }
            ipConfigFileManage.getRefConfigList().add(refConfig);
            for (RefBspComponent bsp : mxMode.generateRefBspComponentList()) {
                if (bspKeys.add(bsp.getName() + "::" + bsp.getBspIpName() + "::" + bsp.getBspModeName())) {
                    ipConfigFileManage.getRefBspComponentList().add(bsp);
                }
            }
        }
        MxPackages.writeModes(modesFile, refModes);
        MxPackages.writeConfigs(configsFile, ipConfigFileManage);
    }

    /**
     * Clears the modes and resets the shared conditions, both tabs lists and the files.
     */
    public void closeProject() {
        mxModesList.clear();
        AppController.getMxConditions().closeProject();
        AppController.getMxTabsParameter().closeProject();
        AppController.getMxTabsPlatformSetting().closeProject();
        AppController.getMxFiles().closeProject();
    }

    /**
     * True when a mode holds a parameter, a platform setting or a custom template.
     */
    public boolean hasModeContent() {
        for (MxMode mxMode : mxModesList) {
            if (!mxMode.getParamsList().isEmpty() || !mxMode.getMxPlatformSettingsList().isEmpty()
                    || !mxMode.getMxConfigFilesList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The real name of a component's mode: [bundle Jj] class Cc group [Cc sub], each part through
     * normalizePdscString. MxMode shows it with spaces: "bundle class group sub".
     */
    public static String getModeRealName(Component component) {
        String bundle = Objects.toString(component.getCbundle(), "");
        String sub = Objects.toString(component.getCsub(), "");
        StringBuilder sb = new StringBuilder();
        if (!bundle.isEmpty()) {
            sb.append(MxPackages.normalizePdscString(bundle)).append(BUNDLE_SEPARATOR);
        }
        sb.append(MxPackages.normalizePdscString(Objects.toString(component.getCclass(), ""))).append(CLASS_SEPARATOR)
                .append(MxPackages.normalizePdscString(Objects.toString(component.getCgroup(), "")));
        if (!sub.isEmpty()) {
            sb.append(CLASS_SEPARATOR).append(MxPackages.normalizePdscString(sub));
        }
        return sb.toString();
    }

    /**
     * Adds an empty mode for each component of the pack model that has none.
     */
    public void addMissingModes() {
        for (Component component : AppController.getPdscRoot().getPdscComponents().getComponentsList(true)) {
            String realName = getModeRealName(component);
            if (getMxMode(realName) == null) {
                // through a RefMode so that the config files list exists
                mxModesList.add(new MxMode(new RefMode(realName)));
                LOG.debug("mode added: " + realName);
            }
        }
    }

    public List<MxMode> getMxModesList() {
        return mxModesList;
    }

    /**
     * The mode whose display name (or real name) is the one given, or null.
     */
    public MxMode getMxMode(String modeName) {
        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeName().equals(modeName) || mxMode.getMxModeRealName().equals(modeName)) {
                return mxMode;
            }
        }
        return null;
    }

    /**
     * Takes the item from the first mode that has it and gives it one condition per mode, "Never"
     * for the modes that lack it. Null when no mode has it.
     */
    private <T> T acrossModes(Function<MxMode, T> getter, Function<T, Map<String, UiCondition>> conditions) {
        T result = null;
        Map<String, UiCondition> perMode = new LinkedHashMap<>();
        UiCondition never = AppController.getMxConditions().getUiCondition(ConfiguratorConstants.NEVER_CONDITION_NAME);
        for (MxMode mxMode : mxModesList) {
            T item = getter.apply(mxMode);
            if (item != null && result == null) {
                result = item;
            }
            perMode.put(mxMode.getMxModeName(), item == null ? never : conditions.apply(item).get(mxMode.getMxModeName()));
        }
        if (result != null) {
            conditions.apply(result).clear();
            conditions.apply(result).putAll(perMode);
        }
        return result;
    }

    /** Whether the mode gets the update: the UI holds a condition for it. */
    private static boolean concerns(Map<String, UiCondition> modeConditions, MxMode mxMode) {
        return modeConditions.get(mxMode.getMxModeName()) != null;
    }

    // ------------------------------------------------------------------ parameters

    public UiParameter getUiParameter(String name) {
        return acrossModes(mxMode -> mxMode.getUiParameter(name), UiParameter::getModeConditionList);
    }

    /**
     * A new parameter whose name exists is refused; otherwise every mode the UI gives a condition
     * for gets it ("Never" drops it from that mode). Its tab and group are created when missing.
     */
    public List<String> updateParameter(UiParameter uiParameter, boolean isNew) {
        List<String> errors = new ArrayList<>();
        if (isNew && getUiParameter(uiParameter.getName()) != null) {
            errors.add("A parameter named \"" + uiParameter.getName() + "\" already exists.");
            return errors;
        }
        MxTabs mxTabs = AppController.getMxTabsParameter();
        if (uiParameter.getTab() != null && uiParameter.getGroup() != null) {
            mxTabs.addGroup(mxTabs.addTab(uiParameter.getTab()), uiParameter.getGroup());
        }
        for (MxMode mxMode : mxModesList) {
            if (concerns(uiParameter.getModeConditionList(), mxMode)) {
                mxMode.updateParameter(uiParameter);
            }
        }
        return errors;
    }

    public void deleteParameter(String name) {
        for (MxMode mxMode : mxModesList) {
            mxMode.deleteParameter(name);
        }
    }

    // ------------------------------------------------------------------ platform settings

    public UiPlatformSetting getUiPlatformSetting(String name) {
        return acrossModes(mxMode -> mxMode.getUiPlatformSetting(name), UiPlatformSetting::getModeConditionList);
    }

    /**
     * A new (or renamed) platform setting whose name exists is refused; otherwise every mode the UI
     * gives a condition for gets it ("Never" drops it). old is null for a new one.
     */
    public List<String> updatePlatformSetting(UiPlatformSetting uiPlatformSetting, UiPlatformSetting old) {
        List<String> errors = new ArrayList<>();
        boolean newName = old == null || !old.getName().equals(uiPlatformSetting.getName());
        if (newName && getUiPlatformSetting(uiPlatformSetting.getName()) != null) {
            errors.add("A platform setting named \"" + uiPlatformSetting.getName() + "\" already exists.");
            return errors;
        }
        for (MxMode mxMode : mxModesList) {
            if (concerns(uiPlatformSetting.getModeConditionList(), mxMode)) {
                mxMode.updatePlatformSetting(uiPlatformSetting, old);
            }
        }
        return errors;
    }

    public void deletePlatformSetting(String name) {
        for (MxMode mxMode : mxModesList) {
            mxMode.deletePlatformSetting(name);
        }
    }

    // ------------------------------------------------------------------ custom templates

    /**
     * The custom template of this name in the mode (display name), or null.
     */
    public UiConfigFile getUiConfigFile(String name, String modeName) {
        MxMode mxMode = getMxMode(modeName);
        return mxMode == null ? null : mxMode.getUiConfigFile(name);
    }

    /**
     * Applies the custom template to the mode the UI names; a new one whose name exists in that
     * mode is refused.
     */
    public List<String> updateMxConfigFile(UiConfigFile uiConfigFile, boolean isNew) {
        List<String> errors = new ArrayList<>();
        MxMode mxMode = getMxMode(uiConfigFile.getModeName());
        UiCondition uiCondition = uiConfigFile.getUiCondition();
        if (mxMode == null) {
            errors.add("Unknown mode \"" + uiConfigFile.getModeName() + "\".");
        } else if (uiCondition == null) {
            errors.add("The custom template \"" + uiConfigFile.getName() + "\" has no condition.");
        } else if (isNew && mxMode.getUiConfigFile(uiConfigFile.getName()) != null) {
            errors.add("A custom template named \"" + uiConfigFile.getName() + "\" already exists in mode \""
                    + mxMode.getMxModeName() + "\".");
        } else {
            AppController.getMxConditions().addCondition(uiCondition.getName(), uiCondition.getExpression());
            mxMode.updateMxConfigFile(uiConfigFile);
        }
        return errors;
    }

    public void deleteMxConfigFile(UiConfigFile uiConfigFile) {
        MxMode mxMode = getMxMode(uiConfigFile.getModeName());
        if (mxMode != null) {
            mxMode.deleteConfigFile(uiConfigFile.getName());
        }
    }
}
