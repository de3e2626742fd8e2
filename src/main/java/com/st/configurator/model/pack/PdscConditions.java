package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The conditions of the pack, identified by their id. Lists go in and out as copies.
 */
public class PdscConditions {

    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscConditions.class.getName());

    static final String CONDITION_NAME_MISSING_ERR = "- condition" + ConfiguratorConstants.NAME_MISSING_ERR;
    static final String CONDITION_ALREADY_EXISTS_ERR = "- condition already exists.";
    static final String CONDITION_NOT_FOUND_ERR = "- condition not found.";

    private final List<Condition> conditionsList = new ArrayList<>();

    /**
     * Populate from the pack description.
     *
     * @param pdscPackages the pdsc packages
     */
    public void populate(PdscPackages pdscPackages) {
        conditionsList.clear();
        for (Condition condition : pdscPackages.getConditionList()) {
            conditionsList.add(new Condition(condition));
        }
    }

    /**
     * @return a copy of the conditions
     */
    public List<Condition> getConditionsList() {
        List<Condition> list = new ArrayList<>();
        for (Condition condition : conditionsList) {
            list.add(new Condition(condition));
        }
        return list;
    }

    /**
     * Adds (old null) or replaces a condition. A new id is carried to the components, the apis and
     * the conditions that used the old one.
     *
     * @return the error texts, empty on success
     */
    public List<String> updateCondition(Condition updated, Condition old) {
        List<String> errors = new ArrayList<>();
        String id = updated.getId() == null ? "" : updated.getId();
        if (id.isEmpty()) {
            errors.add(CONDITION_NAME_MISSING_ERR);
            return errors;
        }
        int index = old == null ? -1 : indexOf(old.getId());
        if (old != null && index < 0) {
            errors.add(CONDITION_NOT_FOUND_ERR);
            return errors;
        }
        int existing = indexOf(id);
        if (existing >= 0 && existing != index) {
            errors.add(CONDITION_ALREADY_EXISTS_ERR);
        } else if (index < 0) {
            conditionsList.add(new Condition(updated));
        } else {
            conditionsList.set(index, new Condition(updated));
            if (!id.equals(old.getId())) {
                rename(old.getId(), id);
            }
        }
        return errors;
    }

    /**
     * @return the error texts, empty on success
     */
    public List<String> deleteCondition(String id) {
        List<String> errors = new ArrayList<>();
        int index = indexOf(id);
        if (index < 0) {
            errors.add(CONDITION_NOT_FOUND_ERR);
        } else {
            conditionsList.remove(index);
        }
        return errors;
    }

    /**
     * Close project.
     */
    public void closeProject() {
        conditionsList.clear();
    }

    private void rename(String oldId, String newId) {
        LOG.debug("Condition " + oldId + " renamed " + newId);
        AppController.getPdscRoot().getPdscComponents().renameCondition(oldId, newId);
        AppController.getPdscRoot().getPdscApis().renameCondition(oldId, newId);
        for (Condition condition : conditionsList) {
            for (List<Test> tests : List.of(condition.getAcceptList(), condition.getRequireList(), condition.getDenyList())) {
                for (Test test : tests) {
                    if (test.getValue("condition").equals(oldId)) {
                        test.addAttributeValue("condition", newId);
                    }
                }
            }
        }
    }

    private int indexOf(String id) {
        for (int i = 0; i < conditionsList.size(); i++) {
            if (conditionsList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
