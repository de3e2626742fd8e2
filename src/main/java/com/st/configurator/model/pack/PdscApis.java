package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The apis of the pack, identified by class and group. Lists go in and out as copies.
 */
public class PdscApis {

    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscApis.class.getName());

    static final String API_CREATION_ERR = "To be created, api need to have at least class + group.";
    static final String API_ALREADY_EXISTS_ERR = "- api already exists.";
    static final String API_NOT_FOUND_ERR = "- api not found.";

    private final List<Api> apisList = new ArrayList<>();

    /**
     * Populate from the pack description; file names become "source::target".
     *
     * @param pdscPackages the pdsc packages
     */
    public void populate(PdscPackages pdscPackages) {
        apisList.clear();
        for (Api api : pdscPackages.getApiList()) {
            Api a = new Api(api);
            a.setFileList(PdscComponents.copyFiles(api.getFileList(), true, true));
            apisList.add(a);
        }
    }

    /**
     * @param forProjectFile false keeps only the target part of the file names
     * @return a copy of the apis
     */
    public List<Api> getApisList(boolean forProjectFile) {
        List<Api> list = new ArrayList<>();
        for (Api api : apisList) {
            Api a = new Api(api);
            a.setFileList(PdscComponents.copyFiles(api.getFileList(), false, forProjectFile));
            list.add(a);
        }
        return list;
    }

    /**
     * @return every file of the apis, in "source::target" form
     */
    public List<LibraryFile> getFilesList() {
        List<LibraryFile> files = new ArrayList<>();
        for (Api api : apisList) {
            for (LibraryFile file : api.getFileList()) {
                if (!file.getName().isEmpty()) {
                    files.add(new LibraryFile(file));
                }
            }
        }
        return files;
    }

    /**
     * Adds (old null) or replaces an api.
     *
     * @return the error texts, empty on success
     */
    public List<String> updateApi(Api updated, Api old) {
        List<String> errors = new ArrayList<>();
        if (updated.getCclass().isEmpty() || updated.getCgroup().isEmpty()) {
            errors.add(API_CREATION_ERR);
            return errors;
        }
        int index = old == null ? -1 : indexOf(old);
        if (old != null && index < 0) {
            errors.add(API_NOT_FOUND_ERR);
            return errors;
        }
        int existing = indexOf(updated);
        if (existing >= 0 && existing != index) {
            errors.add(API_ALREADY_EXISTS_ERR);
        } else if (index < 0) {
            apisList.add(new Api(updated));
        } else {
            apisList.set(index, new Api(updated));
        }
        return errors;
    }

    /**
     * Close project.
     */
    public void closeProject() {
        apisList.clear();
    }

    /** Carries a condition rename to the apis and their files. */
    void renameCondition(String oldId, String newId) {
        for (Api api : apisList) {
            if (api.getCondition().equals(oldId)) {
                api.setCondition(newId);
            }
            for (LibraryFile file : api.getFileList()) {
                if (file.getCondition().equals(oldId)) {
                    file.setCondition(newId);
                }
            }
        }
    }

    private int indexOf(Api api) {
        for (int i = 0; i < apisList.size(); i++) {
            if (apisList.get(i).getCclass().equals(api.getCclass()) && apisList.get(i).getCgroup().equals(api.getCgroup())) {
                return i;
            }
        }
        return -1;
    }
}
