package com.st.configurator.model;

import com.st.configurator.util.ConfiguratorConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives the folders of the open project that the models need: its templates and its copy of
 * the original pack.
 */
public class FilesManager {

    private final Project project;

    FilesManager(Project project) {
        this.project = project;
    }

    /**
     * @return the file names found in the project's templates folder, sorted (empty when none)
     */
    public List<String> getTemplatesList() {
        List<String> templates = new ArrayList<>();
        File[] files = new File(project.getTemplateDirectory()).listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                templates.add(file.getName());
            }
        }
        templates.sort(null);
        return templates;
    }

    /**
     * @return the folder holding the copy of the pack the project was made from
     */
    public String getOriginalPackDir() {
        return project.getProjectDirectory() + File.separator + ConfiguratorConstants.ORIGINAL_PACK_DIR;
    }
}
