/*
 * Pairs a file name with a category, with a copy constructor and a comparison that logs the first
 * differing field at debug level through UiPlatformSetting's logger. toString gives only the name,
 * so that is what appears wherever the object is turned into text.
 */
package com.st.configurator.exchange;

public class UiFile {

    private String name;
    private String category;

    /**
     *
     * @param name
     * @param category
     */
    public UiFile(String name, String category) {
        this.name = name;
        this.category = category;
    }

    /**
     *
     * @param uiFile
     */
    public UiFile(UiFile uiFile) {
        // Strings are immutable, so sharing the two references still gives an independent copy.
        this.name = uiFile.getName();
        this.category = uiFile.getCategory();
    }


     /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Name is checked before category, so when both differ only the name mismatch is logged.
     */
    public boolean uiFileIsEqual(UiFile uiFile) {
        if ( ! this.name.equals(uiFile.getName()) ) {
            UiPlatformSetting.LOG.debug("file names differs:" + this.name + " != " + uiFile.getName());
            return false;
        }
        if ( ! this.category.equals(uiFile.getCategory()) ) {
            UiPlatformSetting.LOG.debug("category differs:" + this.category + " != " + uiFile.getCategory());
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
