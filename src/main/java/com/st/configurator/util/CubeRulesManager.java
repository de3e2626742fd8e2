package com.st.configurator.util;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.components.Component;

import java.util.Map;

/**
 * Folders that the files of a component or api go to in a pack that follows the cube rules.
 */
public final class CubeRulesManager {

    /**
     * Folder by class for the classes of PDSC_CCLASS_CUBERULES_NO_BUNDLE; {group} is the item's group.
     * Every class of PDSC_CCLASS_CUBERULES_BUNDLE goes to BUNDLE_FOLDER, {bundle} being the item's
     * bundle, or its class when it has none.
     */
    private static final Map<String, String> FOLDERS = Map.of(
            ConfiguratorConstants.CLASS_BOARD_SUPPORT, "Drivers/BSP/{group}",
            ConfiguratorConstants.CLASS_BOARD_PART, "Drivers/BSP/Components/{group}",
            ConfiguratorConstants.CLASS_EXTENSION_BOARD, "Drivers/BSP/{group}",
            ConfiguratorConstants.CLASS_CMSIS, "Drivers/CMSIS/{group}",
            ConfiguratorConstants.CLASS_CMSIS_DRIVER, "Drivers/CMSIS/Driver/{group}",
            ConfiguratorConstants.CLASS_DEVICE, "Drivers/{group}",
            ConfiguratorConstants.CLASS_UTILITY, "Utilities/{group}");
    private static final String BUNDLE_FOLDER = "Middlewares/Third_Party/{bundle}";

    private CubeRulesManager() {
    }

    /**
     * @param component the component
     * @param withSub adds the component's own folder: its Csub, or its group when it has none
     * @return the folder ending with "/", the prefix of the files' targets; "" for a class that the rules do not know
     */
    public static String getFileFolderStructure(Component component, boolean withSub) {
        String bundle = component.getCbundle().equals(ConfiguratorConstants.NO_BUNDLE) ? "" : component.getCbundle();
        String sub = component.getCsub().isEmpty() ? component.getCgroup() : component.getCsub();
        return folder(component.getCclass(), component.getCgroup(), bundle, withSub ? sub : "");
    }

    /**
     * @param api the api
     * @param withSub adds the api's group as its own folder
     * @return the folder ending with "/", the prefix of the files' targets; "" for a class that the rules do not know
     */
    public static String getFileFolderStructureAPI(Api api, boolean withSub) {
        return folder(api.getCclass(), api.getCgroup(), "", withSub ? api.getCgroup() : "");
    }

    private static String folder(String cclass, String group, String bundle, String sub) {
        String folder;
        if (ConfiguratorConstants.PDSC_CCLASS_CUBERULES_NO_BUNDLE.contains(cclass)) {
            folder = FOLDERS.get(cclass).replace("{group}", group);
        } else if (ConfiguratorConstants.PDSC_CCLASS_CUBERULES_BUNDLE.contains(cclass)) {
            folder = BUNDLE_FOLDER.replace("{bundle}", bundle.isEmpty() ? cclass : bundle);
        } else {
            return "";
        }
        if (!sub.isEmpty() && !folder.endsWith("/" + sub)) {
            folder += "/" + sub;
        }
        return folder + "/";
    }
}
