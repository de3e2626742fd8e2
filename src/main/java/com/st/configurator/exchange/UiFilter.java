/*
 * Models a numbered filter (comment, description, IP name, mode name) and the files attached to
 * it. The copy constructor gives the new filter its own UiFile copies, while setUiFilesList adopts
 * the given list as is. uiFilterIsEqual compares the id and the four strings, then the file lists
 * by size and by names only. isEmptyFilter treats a filter as empty when all strings and the file
 * list are empty, whatever its id.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UiFilter {
    static final Logger LOG = Logger.getLogger(UiFilter.class.getName());

    private int filterId;
    private String comment;
    private String description;
    private String ipName;
    private String modeName;

    private List<UiFile> uiFilesList;

    /**
     * All strings start empty, not null, so equality checks and isEmptyFilter work on a new
     * filter.
     */
    public UiFilter(int filterId) {
        this.filterId = filterId;
        this.ipName = "";
        this.modeName = "";
        this.description = "";
        this.comment = "";
        this.uiFilesList = new ArrayList<>();
    }

    public UiFilter(UiFilter uiFilter) {
        this.filterId = uiFilter.getFilterId();
        this.ipName = uiFilter.getIpName();
        this.modeName = uiFilter.getModeName();
        this.description = uiFilter.getDescription();
        this.comment = uiFilter.getComment();

        // Each file is copied, so later edits to this filter's files leave the source filter's
        // files unchanged.
        this.uiFilesList = new ArrayList<>();

        for (UiFile uiFile : uiFilter.getUiFilesList()){
            this.uiFilesList.add(new UiFile(uiFile));
        }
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

    public String getIpName() {
        return ipName;
    }

    public void setIpName(String ipName) {
        this.ipName = ipName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * Returns this same object, not a copy.
     */
    public UiFilter getUifilter() {
        return this;
    }

    /**
     * @return the filterId
     */
    public int getFilterId() {
        return filterId;
    }

   public void addFile(String file) {
       // Files added by name alone always get the category "template".
       uiFilesList.add(new UiFile(file, "template"));
    }

    /**
     * @param uiFile
     */
    public void addUiFile(UiFile uiFile) {
        uiFilesList.add(uiFile);
    }

    /**
     * @return the uiFilesList
     */
    public List<UiFile> getUiFilesList() {
        return uiFilesList;
    }

    public boolean uiFilterIsEqual(UiFilter uiFilter) {
        if ( this.filterId != uiFilter.getFilterId() ) {
            LOG.debug("filterId differs:" + this.filterId + " != " + uiFilter.getFilterId());
            return false;
        }
        if ( ! this.comment.equals(uiFilter.getComment())){
            LOG.debug("comment differs:" + this.comment + " != " + uiFilter.getComment());
            return false;
        }
        if ( ! this.description.equals(uiFilter.getDescription()) ) {
            LOG.debug("description differs:" + this.description + " != " + uiFilter.getDescription());
            return false;
        }
        if ( ! this.ipName.equals(uiFilter.getIpName()) ) {
            LOG.debug("ipName differs:" + this.ipName + " != " + uiFilter.getIpName());
            return false;
        }
        if ( ! this.modeName.equals(uiFilter.getModeName()) ) {
            LOG.debug("modeName differs:" + this.modeName + " != " + uiFilter.getModeName());
            return false;
        }

        if ( ! uiFilterFileListeIsEqual(uiFilter) ) {
            LOG.debug("fileList differs");
            return false;
        }
        return true;
    }

    /**
     * Checks that sizes match and that every name in the other list appears in this one; order and
     * category are ignored. For example [x, y] and [y, x] compare equal.
     */
    private boolean uiFilterFileListeIsEqual(UiFilter uiFilter) {

        if ( uiFilter.getUiFilesList().size() != this.uiFilesList.size() ){
            return false;
        }

        for (UiFile uiFile : uiFilter.getUiFilesList() ) {

            boolean isInList = false;
            for ( UiFile ownUiFile : uiFilesList ) {
                if ( uiFile.getName().equals(ownUiFile.getName()) ) {
                    isInList = true;
                }
            }

            if ( isInList == false ) return false;
        }
        return true;
    }
    /**
     * @param uiFilesList the uiFilesList to set
     */
    public void setUiFilesList(List<UiFile> uiFilesList) {
        // The given list is kept as is rather than copied, so the caller and this filter share it.
        this.uiFilesList = uiFilesList;
    }

    public void removeUiFile(String file){
        UiFile uiFileToRemove=null;
        // The loop keeps the last matching file. For example [a, b, a] with "a" becomes [a, b],
        // since UiFile has no equals and remove drops that exact object.
        for(UiFile uiFile : uiFilesList){
            if (uiFile.getName().equals(file)){
                uiFileToRemove = uiFile;
            }
        }
        if (uiFileToRemove != null) {
            uiFilesList.remove(uiFileToRemove);
        }
    }
    
    public void clearUiFiles() {
        uiFilesList.clear();
    }

    public boolean isEmptyFilter() {
        // filterId is not checked, so a filter with any id and no content counts as empty.
        return ipName.isEmpty() &&
               modeName.isEmpty() &&
               description.isEmpty() &&
               comment.isEmpty() && 
               uiFilesList.isEmpty();
    }
    
    @Override
    public String toString() {
        // Multi-line text for log output; the file list is not included.
        return "\nUiFilter{\n" +
                "filterId=" + filterId + '\n' +
                "comment=" + comment + '\n' +
                "description=" + description + '\n' +
                "ipName=" + ipName + '\n' +
                "modeName=" + modeName +
                '}' + '\n' ;
    }
}
