package com.st.configurator.exchange;

/**
 * A project as the screens see it: its folder name and the parent folder that holds it.
 */
public class UiProject {

    private String projectName = "";
    private String projectPath = "";

    public UiProject() {
    }

    public UiProject(String projectName, String projectPath) {
        this.projectName = projectName;
        this.projectPath = projectPath;
    }

    /**
     * @return the project folder name
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @return the parent folder of the project
     */
    public String getProjectPath() {
        return projectPath;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
