package com.st.configurator.model.pack;

/**
 * Names of the pack's modules. The model keeps none of its own yet, so closing a project has
 * nothing to clear here.
 */
public class ModuleNames {

    /**
     * Close project.
     */
    public void closeProject() {
        // no state to clear
    }
}
