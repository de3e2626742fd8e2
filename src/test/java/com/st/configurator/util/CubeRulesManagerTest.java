/*
 * Checks the folder that the rules build from a component's or API's class, bundle, group and sub
 * fields, with the boolean asking for a deeper level. Each case changes one field on the same
 * object, so consecutive assertions show which field changed the path.
 */
package com.st.configurator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.components.Component;

import org.junit.jupiter.api.Test;

class CubeRulesManagerTest {

    @Test
    void folderByClassBundleAndSub() {
        Component bsp = component("", "Board Support", "Disco", "");
        // Board Support uses the group as the folder; with an empty sub, the flag makes no
        // difference.
        assertEquals("Drivers/BSP/Disco/", CubeRulesManager.getFileFolderStructure(bsp, false));
        assertEquals("Drivers/BSP/Disco/", CubeRulesManager.getFileFolderStructure(bsp, true));
        bsp.setCsub("LCD");
        // Once a sub is set, true appends it: Drivers/BSP/Disco/LCD/.
        assertEquals("Drivers/BSP/Disco/LCD/", CubeRulesManager.getFileFolderStructure(bsp, true));

        Component rtos = component("FreeRTOS", "RTOS", "Core", "");
        // RTOS goes under Middlewares/Third_Party in a folder named by the bundle; true adds the
        // group, Core.
        assertEquals("Middlewares/Third_Party/FreeRTOS/", CubeRulesManager.getFileFolderStructure(rtos, false));
        assertEquals("Middlewares/Third_Party/FreeRTOS/Core/", CubeRulesManager.getFileFolderStructure(rtos, true));
        rtos.setCbundle(ConfiguratorConstants.NO_BUNDLE);
        // With NO_BUNDLE, the class name takes the bundle's place.
        assertEquals("Middlewares/Third_Party/RTOS/", CubeRulesManager.getFileFolderStructure(rtos, false));
        // A class with no rule, such as Custom, gives an empty path.
        assertEquals("", CubeRulesManager.getFileFolderStructure(component("", "Custom", "G", ""), true));

        Api api = new Api();
        api.setCclass("Utility");
        api.setCgroup("Log");
        // For APIs, Utility maps to Utilities/<group>, while USB goes to
        // Middlewares/Third_Party/<class>/<group>.
        assertEquals("Utilities/Log/", CubeRulesManager.getFileFolderStructureAPI(api, true));
        api.setCclass("USB");
        assertEquals("Middlewares/Third_Party/USB/Log/", CubeRulesManager.getFileFolderStructureAPI(api, true));
    }

    private static Component component(String bundle, String cclass, String group, String sub) {
        Component c = new Component();
        c.setCbundle(bundle);
        c.setCclass(cclass);
        c.setCgroup(group);
        c.setCsub(sub);
        return c;
    }
}
