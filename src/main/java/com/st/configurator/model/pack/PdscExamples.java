/*
 * Keeps the pack's examples as a list keyed by name. populate fills the list from a PdscPackages
 * model and closeProject empties it. Every way in or out of the list (populate, setExamplesList,
 * getExamplesList, getExample, updateExample) builds new Example objects from the given ones, so
 * callers never hold the stored entries. updateExample both adds and edits entries, and it reports
 * conflicts as error strings instead of throwing.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PdscExamples {

    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscExamples.class.getName());
    
    /**
     * Names are treated as unique, because updateExample refuses any add or rename that would
     * repeat one.
     */
    private List<Example> examplesList = new ArrayList<>();
    
    void populate(PdscPackages pdscPackages) {
        
        examplesList.clear();
        
        for (Example example : pdscPackages.getExampleList()) {
            examplesList.add(new Example(example));
        }
    }

    /**
     * @return the examplesList clone
     * 
     * use this method to get a copy of the examples list
     */
    public List<Example> getExamplesList() {
        
        List<Example> examplesListClone = new ArrayList<>();
        
        for (Example example : examplesList) {
            examplesListClone.add(new Example(example));
        }
        
        return examplesListClone;
    }

    /**
     * @param examplesList the examplesList to set (create a copy of it)
     */
    public void setExamplesList(List<Example> examplesList) {
        
        this.examplesList.clear();
        
        for (Example example :examplesList) {
            this.examplesList.add(new Example(example));
        }
    }
    
    /**
     * An empty oldExampleName means add; otherwise it names the entry to replace. Returns an empty
     * list on success, or a single constant error message.
     */
    public List<String> updateExample(Example updatedExample, String oldExampleName) {
        
        List<String> errors = new ArrayList<>();
        
        boolean found = false;
        
        if (oldExampleName.isEmpty()) {
            for (Example example : examplesList) {
                if (example.getName().equals(updatedExample.getName())) {
                    errors.add(ConfiguratorConstants.EXAMPLE_ALREADY_EXISTS_ERR);
                    found = true;
                    break;
                }
            }
            if (!found) {
                examplesList.add(new Example(updatedExample));
            }
            return errors;
        }
        
        // modify an existing example; it may not take the name of another one
        if (!updatedExample.getName().equals(oldExampleName) && getExample(updatedExample.getName()) != null) {
            errors.add(ConfiguratorConstants.EXAMPLE_ALREADY_EXISTS_ERR);
            return errors;
        }
        // The replacement is appended at the end rather than kept in the old position: with [a, b,
        // c], editing a into d gives [b, c, d]. The removal inside the loop is followed at once by
        // break, so the iterator is not advanced after the list changes.
        for (Example example : examplesList) {
            if (example.getName().equals(oldExampleName)) {
                examplesList.remove(example);
                examplesList.add(new Example(updatedExample));
                found = true;
                break;
            }
        }
        if (!found) {
            errors.add(ConfiguratorConstants.EXAMPLE_NOT_FOUND_ERR);
        }
        
        return errors;
    }
    
    /**
     * Only the first entry with a matching name is used, and null is returned when none matches.
     */
    public Example getExample(String exampleName) {
        
        Example exampleFound = null;
        
        for (Example example : examplesList) {
            if (example.getName().equals(exampleName)) {
                exampleFound = new Example(example);
                break;
            }
        }
        return exampleFound;
    }

    void closeProject() {
        examplesList.clear();
    }
}
