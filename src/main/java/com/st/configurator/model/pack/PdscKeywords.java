package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords of the pack.
 */
public class PdscKeywords {

    private final List<String> keywordsList = new ArrayList<>();

    /**
     * Populate from the pack description.
     *
     * @param pdscPackages the pdsc packages
     */
    public void populate(PdscPackages pdscPackages) {
        keywordsList.clear();
        keywordsList.addAll(pdscPackages.getKeywordList());
    }

    /**
     * @return a copy of the keywords
     */
    public List<String> getKeywordsList() {
        return new ArrayList<>(keywordsList);
    }

    /**
     * Close project.
     */
    public void closeProject() {
        keywordsList.clear();
    }
}
