/*
 * Keeps the pack's taxonomy descriptions, each identified by its Cclass and Cgroup pair, and lets
 * callers add, edit, delete and query them. populate takes the model's list and rewrites each
 * document path into the "source::relative" form. getTaxonomyDescriptionsList cuts that back to
 * the relative part when building pdsc output, and getFilesList hands the stored paths to PdscRoot
 * for its tracked files. Edits return error strings instead of throwing.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class PdscTaxonomy.
 */
public class PdscTaxonomy {
    
    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscTaxonomy.class.getName());
    
    /**
     * After populate this field refers to the list returned by getTaxonomyDescriptionList, so the
     * doc rewriting there acts on those entries; closeProject clears it in place.
     */
    private List<Description> taxonomyDescriptionsList = new ArrayList<>();
       
    /**
     * Gets the taxonomy descriptions list.
     *
     * @return the descriptions list clone
     * 
     * use this method to get a copy of the taxonomy descriptions list
     */
    public ArrayList<Description> getTaxonomyDescriptionsList(boolean forProjectFile) {
        
        // Only the new Description built from each stored entry is modified, so the stored doc
        // keeps its combined form. For pdsc output "/packs/orig/doc/x.html::doc/x.html" becomes
        // "doc/x.html", while for a project file the combined string is kept.
        ArrayList<Description> taxonomyDescriptionsListClone = new ArrayList<>();
        
        for (Description description : taxonomyDescriptionsList) {
            Description descriptionClone = new Description(description);
            if (!forProjectFile && !descriptionClone.getDoc().isEmpty() && descriptionClone.getDoc().contains("::")) {
                descriptionClone.setDoc(descriptionClone.getDoc().split("::")[1]);  
            }
            taxonomyDescriptionsListClone.add(descriptionClone);         
        }
        
        return taxonomyDescriptionsListClone;
    }

    /**
     * Update description.
     *
     * @param updatedDescrition the updated descrition
     * @param oldDescription the old description
     * @return the list
     */
    public List<String> updateDescription(Description updatedDescrition, Description oldDescription) {
        
        // A null oldDescription means create; otherwise its class and group name the entry to
        // edit.
        List<String> errors = new ArrayList<>();

        Description descriptionFound = null;

        // update description
        if (oldDescription != null) {

            for (Description description : taxonomyDescriptionsList) {
                if (description.getCclass().equals(oldDescription.getCclass())
                        && description.getCgroup().equals(oldDescription.getCgroup())) {
                    descriptionFound = description;
                    break;
                }
            }


            if (descriptionFound != null) {
                
                // index is the position of the entry being edited, and the duplicate check ignores
                // that position, so an edit that keeps the class and group, such as a text change,
                // is accepted. With [(Device,A),(Device,B)], editing (Device,A) into (Device,B)
                // fails, while editing it into (Device,C) replaces position 0 in place.
                int index = taxonomyDescriptionsList.indexOf(descriptionFound);
                
                // check for an already existing description
                for (Description description : taxonomyDescriptionsList) {
                    if (description.getCclass().equals(updatedDescrition.getCclass()) &&
                            description.getCgroup().equals(updatedDescrition.getCgroup())
                            && taxonomyDescriptionsList.indexOf(description) != index) {
                        errors.add("- description already exists.");
                        LOG.debug("- description already exists.");
                        break;
                    }
                }
                
                if (errors.isEmpty()) {
                    taxonomyDescriptionsList.set(index, new Description(updatedDescrition));
                }
            }
            else {
                errors.add("- description not found.");
                LOG.debug("- description not found.");
            }
            return errors;
        }


        // create a new description, check first for an already existing description            
        for (Description description : taxonomyDescriptionsList) {
            if (description.getCclass().equals(updatedDescrition.getCclass()) &&
                    description.getCgroup().equals(updatedDescrition.getCgroup())) {
                descriptionFound = description;
                break;
            }
        }

        // New descriptions are inserted at the front of the list, whereas edits keep their
        // position.
        if (descriptionFound == null) {
            taxonomyDescriptionsList.add(0, new Description(updatedDescrition));          
        }
        else{
            errors.add("- description already exists.");
            LOG.debug("- description already exists.");
        }

        return errors;
    }
    
    /**
     * Delete description.
     *
     * @param descriptionToDelete the description to delete
     * @return the list
     */
    public List<String> deleteDescription(Description descriptionToDelete) {
        
        List<String> errors = new ArrayList<>();

        Description descriptionFound = null;
    
            // A match also needs the same text, so a copy whose text differs from the stored entry
            // is reported as not found. Only the first match is removed.
            for (Description description : taxonomyDescriptionsList) {
                if (description.getCclass().equals(descriptionToDelete.getCclass())
                        && description.getCgroup().equals(descriptionToDelete.getCgroup())
                        && description.getTextDescription().equals(descriptionToDelete.getTextDescription())) {
                    descriptionFound = description;
                    break;
                }
            }

            if (descriptionFound != null) {
                
                taxonomyDescriptionsList.remove(descriptionFound);
            }
            else {
                errors.add("- description not found.");
                LOG.debug("- description not found.");
            }

        return errors;
    }

    /**
     * Checks if a description exists.
     *
     * @param descriptionClass the description class
     * @param descriptionGroup the description group
     * @return true, if description exists
     */
    public boolean isDescriptionExist(String descriptionClass, String descriptionGroup) {
        
        // Matches on class and group only, which is the same key that updateDescription uses.
        boolean result = false;
        
        for (Description description : taxonomyDescriptionsList) {
            if (description.getCclass().equals(descriptionClass) &&
                    description.getCgroup().equals(descriptionGroup)) {
                
                result = true; 
                break;
            }
        }
        
        return result;
    }

    /**
     * Gets the files list.
     *
     * @return the files list
     */
    List<LibraryFile> getFilesList() {
        
        // Docs are passed on as stored, so after populate each name is the combined
        // "source::relative" string. Entries with an empty doc are skipped.
        List<LibraryFile> filesList = new ArrayList<>();
        
        for (Description description : taxonomyDescriptionsList) {
            if (!description.getDoc().isEmpty()) {
                filesList.add(new LibraryFile(description.getDoc(), "category"));
            }
        }
        
        return filesList;
    }

    /**
     * Populate.
     *
     * @param pdscPackages the pdsc packages
     */
    void populate(PdscPackages pdscPackages) {
                
        taxonomyDescriptionsList = pdscPackages.getTaxonomyDescriptionList();

        for (Description description :taxonomyDescriptionsList) {
            // Docs that already contain "::", as loaded from a project file, are left alone, so
            // the prefix is never added twice. The rewrite needs AppController to have an open
            // project to supply the original pack directory.
            if (!description.getDoc().isEmpty() && !description.getDoc().contains("::")) {
                String source = AppController.getProject().getFilesManager().getOriginalPackDir() + File.separator + description.getDoc();
                description.setDoc(source + "::" + description.getDoc());            }
        }
    }
    
    /**
     * Close project.
     */
    void closeProject() {
        taxonomyDescriptionsList.clear();
    }

}
