package com.st.ipmodeconfigmanager.xmlManager.ipmode;

/**
 * One filter of a platform setting in the modes file: the setting's name, API and condition (null
 * for "Always"), and the filter's comment, description, BSP IP and BSP mode.
 */
public class BspDependency {

    private final String name;
    private String api = "";
    private IpModeCondition condition;
    private String comment = "";
    private String description = "";
    private String bspIpName = "";
    private String bspModeName = "";

    public BspDependency(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public IpModeCondition getCondition() {
        return condition;
    }

    public void setCondition(IpModeCondition condition) {
        this.condition = condition;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBspIpName() {
        return bspIpName;
    }

    public void setBspIpName(String bspIpName) {
        this.bspIpName = bspIpName;
    }

    public String getBspModeName() {
        return bspModeName;
    }

    public void setBspModeName(String bspModeName) {
        this.bspModeName = bspModeName;
    }
}
