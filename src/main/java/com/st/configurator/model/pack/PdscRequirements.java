/*
 * Holds the pack's required packages, compilers and languages, each in its own list, read from the
 * pack description. populate empties all three through closeProject, then fills each from the
 * matching PdscPackages list. Every getter returns a new list of Requirement objects built from
 * the stored ones.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.requirements.Requirement;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages, compilers and languages that the pack requires.
 */
public class PdscRequirements {

    private final List<Requirement> packagesList = new ArrayList<>();
    private final List<Requirement> compilersList = new ArrayList<>();
    private final List<Requirement> languagesList = new ArrayList<>();

    /**
     * Populate from the pack description.
     *
     * @param pdscPackages the pdsc packages
     */
    public void populate(PdscPackages pdscPackages) {
        // Clearing first keeps a second populate from appending to the requirements of the
        // previous pack.
        closeProject();
        packagesList.addAll(copy(pdscPackages.getRequiredPackageList()));
        compilersList.addAll(copy(pdscPackages.getRequiredCompilerList()));
        languagesList.addAll(copy(pdscPackages.getRequiredLanguageList()));
    }

    public List<Requirement> getPackagesList() {
        return copy(packagesList);
    }

    public List<Requirement> getCompilersList() {
        return copy(compilersList);
    }

    public List<Requirement> getLanguagesList() {
        return copy(languagesList);
    }

    /**
     * Close project.
     */
    public void closeProject() {
        packagesList.clear();
        compilersList.clear();
        languagesList.clear();
    }

    /**
     * Builds one new Requirement per element and keeps the order; an empty list gives an empty
     * list.
     */
    private static List<Requirement> copy(List<Requirement> requirements) {
        List<Requirement> list = new ArrayList<>();
        for (Requirement requirement : requirements) {
            list.add(new Requirement(requirement));
        }
        return list;
    }
}
