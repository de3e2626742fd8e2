/*
 * Holds the files for one setting name, BSP IP and BSP mode. The three keys are fixed at
 * construction. Files are appended one at a time through addFile, in call order.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one platform setting filter, keyed by setting name, BSP IP and BSP mode.
 */
public class RefBspComponent {

    private final String name;
    private final String bspIpName;
    private final String bspModeName;
    private final List<Files> filesList = new ArrayList<>();

    public RefBspComponent(String name, String bspIpName, String bspModeName) {
        this.name = name;
        this.bspIpName = bspIpName;
        this.bspModeName = bspModeName;
    }

    public String getName() {
        return name;
    }

    public String getBspIpName() {
        return bspIpName;
    }

    public String getBspModeName() {
        return bspModeName;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing through it changes this
     * component directly.
     */
    public List<Files> getFilesList() {
        return filesList;
    }

    public void addFile(Files file) {
        filesList.add(file);
    }
}
