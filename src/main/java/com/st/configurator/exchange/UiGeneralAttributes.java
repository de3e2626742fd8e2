/*
 * Carries the pack-wide attributes between the pack view and the rest of the program as eleven
 * independent string fields, each with a getter and a setter. There is only the default
 * constructor, so a caller builds an empty object and fills it field by field; fields it never
 * sets stay "" rather than null, so the view can show them without null checks.
 */
package com.st.configurator.exchange;

/**
 * The general attributes of the pack as the pack view shows and edits them; every field starts as "".
 */
public class UiGeneralAttributes {

    /**
     * Each "" default holds only until a setter runs: the setters store their argument unchanged,
     * null included, with no trimming or validation.
     */
    private String schemaVersion = "";
    private String dcore = "";
    private String dvendor = "";
    private String dname = "";
    private String tcompiler = "";
    /**
     * The pack vendor, name, description and URL sit beside dvendor and dname with no link between
     * them; setting one never changes another.
     */
    private String packVendor = "";
    private String packName = "";
    private String packDescription = "";
    private String packUrl = "";
    private String license = "";
    private String supportContact = "";

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public String getDcore() {
        return dcore;
    }

    public void setDcore(String dcore) {
        this.dcore = dcore;
    }

    public String getDvendor() {
        return dvendor;
    }

    public void setDvendor(String dvendor) {
        this.dvendor = dvendor;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getTcompiler() {
        return tcompiler;
    }

    public void setTcompiler(String tcompiler) {
        this.tcompiler = tcompiler;
    }

    public String getPackVendor() {
        return packVendor;
    }

    public void setPackVendor(String packVendor) {
        this.packVendor = packVendor;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackDescription() {
        return packDescription;
    }

    public void setPackDescription(String packDescription) {
        this.packDescription = packDescription;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getSupportContact() {
        return supportContact;
    }

    public void setSupportContact(String supportContact) {
        this.supportContact = supportContact;
    }
}
