package com.st.components.pdscmanager.xml;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.releases.Release;
import com.st.components.pdscmanager.xml.requirements.Requirement;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole content of one .pdsc (or project) file, as read or to be written.
 */
public class PdscPackages implements PdscXmlConstants {

    private String schemaVersion = "";
    private String packDcore = "";
    private String packDvendor = "";
    private String packDname = "";
    private String packTcompiler = "";
    private String packVendor = "";
    private String packName = "";
    private String packDescription = "";
    private String packUrl = "";
    private String packLicense = "";
    private String supportContact = "";
    private List<Api> apiList = new ArrayList<>();
    private List<Bundle> bundleList = new ArrayList<>();
    private List<Component> componentList = new ArrayList<>();
    private List<Condition> conditionList = new ArrayList<>();
    private List<String> keywordList = new ArrayList<>();
    private List<Release> releaseList = new ArrayList<>();
    private List<Description> taxonomyDescriptionList = new ArrayList<>();
    private List<Requirement> requiredPackageList = new ArrayList<>();
    private List<Requirement> requiredCompilerList = new ArrayList<>();
    private List<Requirement> requiredLanguageList = new ArrayList<>();
    private List<Example> exampleList = new ArrayList<>();

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public String getPackDcore() {
        return packDcore;
    }

    public void setPackDcore(String packDcore) {
        this.packDcore = packDcore;
    }

    public String getPackDvendor() {
        return packDvendor;
    }

    public void setPackDvendor(String packDvendor) {
        this.packDvendor = packDvendor;
    }

    public String getPackDname() {
        return packDname;
    }

    public void setPackDname(String packDname) {
        this.packDname = packDname;
    }

    public String getPackTcompiler() {
        return packTcompiler;
    }

    public void setPackTcompiler(String packTcompiler) {
        this.packTcompiler = packTcompiler;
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

    public String getPackLicense() {
        return packLicense;
    }

    public void setPackLicense(String packLicense) {
        this.packLicense = packLicense;
    }

    public String getSupportContact() {
        return supportContact;
    }

    public void setSupportContact(String supportContact) {
        this.supportContact = supportContact;
    }

    public List<Api> getApiList() {
        return apiList;
    }

    public void setApiList(List<Api> apiList) {
        this.apiList = apiList;
    }

    public List<Bundle> getBundleList() {
        return bundleList;
    }

    public void setBundleList(List<Bundle> bundleList) {
        this.bundleList = bundleList;
    }

    public List<Component> getComponentList() {
        return componentList;
    }

    public void setComponentList(List<Component> componentList) {
        this.componentList = componentList;
    }

    public List<Condition> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<Condition> conditionList) {
        this.conditionList = conditionList;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public List<Release> getReleaseList() {
        return releaseList;
    }

    public void setReleaseList(List<Release> releaseList) {
        this.releaseList = releaseList;
    }

    public List<Description> getTaxonomyDescriptionList() {
        return taxonomyDescriptionList;
    }

    public void setTaxonomyDescriptionList(List<Description> taxonomyDescriptionList) {
        this.taxonomyDescriptionList = taxonomyDescriptionList;
    }

    public List<Requirement> getRequiredPackageList() {
        return requiredPackageList;
    }

    public void setRequiredPackageList(List<Requirement> requiredPackageList) {
        this.requiredPackageList = requiredPackageList;
    }

    public List<Requirement> getRequiredCompilerList() {
        return requiredCompilerList;
    }

    public void setRequiredCompilerList(List<Requirement> requiredCompilerList) {
        this.requiredCompilerList = requiredCompilerList;
    }

    public List<Requirement> getRequiredLanguageList() {
        return requiredLanguageList;
    }

    public void setRequiredLanguageList(List<Requirement> requiredLanguageList) {
        this.requiredLanguageList = requiredLanguageList;
    }

    public List<Example> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<Example> exampleList) {
        this.exampleList = exampleList;
    }

}
