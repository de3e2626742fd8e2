package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The bundles and components of the pack. A component names its bundle in cbundle ("" for none);
 * it is identified by bundle, class, group, sub and variant. Lists go in and out as copies.
 */
public class PdscComponents {

    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscComponents.class.getName());

    private final List<Bundle> bundlesList = new ArrayList<>();
    private final List<Component> componentsList = new ArrayList<>();

    /**
     * A file or doc name not yet in "source::target" form becomes one, its source under the original
     * pack directory, like PdscRoot does for the license. "" and names holding "::" are kept.
     */
    static String toSourceTarget(String name) {
        if (name.isEmpty() || name.contains(ConfiguratorConstants.FILE_NAME_SEPARATOR)) {
            return name;
        }
        String source = AppController.getProject().getFilesManager().getOriginalPackDir() + File.separator + name;
        return source + ConfiguratorConstants.FILE_NAME_SEPARATOR + name;
    }

    /** The target part of a "source::target" name, the name itself otherwise. */
    static String targetOf(String name) {
        int i = name.indexOf(ConfiguratorConstants.FILE_NAME_SEPARATOR);
        return i < 0 ? name : name.substring(i + ConfiguratorConstants.FILE_NAME_SEPARATOR.length());
    }

    /** Copies of the files, names in "source::target" form (toProjectForm) or reduced to their target. */
    static List<LibraryFile> copyFiles(List<LibraryFile> files, boolean toProjectForm, boolean forProjectFile) {
        List<LibraryFile> copy = new ArrayList<>();
        for (LibraryFile file : files) {
            LibraryFile f = new LibraryFile(file);
            if (toProjectForm) {
                f.setName(toSourceTarget(f.getName()));
            } else if (!forProjectFile) {
                f.setName(targetOf(f.getName()));
            }
            copy.add(f);
        }
        return copy;
    }

    /**
     * Populate from the pack description.
     *
     * @param pdscPackages the pdsc packages
     */
    public void populate(PdscPackages pdscPackages) {
        bundlesList.clear();
        componentsList.clear();
        for (Bundle bundle : pdscPackages.getBundleList()) {
            Bundle b = new Bundle(bundle);
            b.setDoc(toSourceTarget(b.getDoc()));
            bundlesList.add(b);
        }
        for (Component component : pdscPackages.getComponentList()) {
            Component c = new Component(component);
            c.setFileList(copyFiles(component.getFileList(), true, true));
            componentsList.add(c);
        }
    }

    /**
     * @param forProjectFile false keeps only the target part of the docs
     * @return a copy of the bundles
     */
    public List<Bundle> getBundlesList(boolean forProjectFile) {
        List<Bundle> list = new ArrayList<>();
        for (Bundle bundle : bundlesList) {
            Bundle b = new Bundle(bundle);
            if (!forProjectFile) {
                b.setDoc(targetOf(b.getDoc()));
            }
            list.add(b);
        }
        return list;
    }

    /**
     * @param forProjectFile false keeps only the target part of the file names
     * @return a copy of the components
     */
    public List<Component> getComponentsList(boolean forProjectFile) {
        List<Component> list = new ArrayList<>();
        for (Component component : componentsList) {
            Component c = new Component(component);
            c.setFileList(copyFiles(component.getFileList(), false, forProjectFile));
            list.add(c);
        }
        return list;
    }

    /**
     * @return every file of the components and every bundle doc, in "source::target" form
     */
    public List<LibraryFile> getFilesList() {
        List<LibraryFile> files = new ArrayList<>();
        for (Bundle bundle : bundlesList) {
            if (!bundle.getDoc().isEmpty()) {
                files.add(new LibraryFile(bundle.getDoc(), "doc"));
            }
        }
        for (Component component : componentsList) {
            for (LibraryFile file : component.getFileList()) {
                if (!file.getName().isEmpty()) {
                    files.add(new LibraryFile(file));
                }
            }
        }
        return files;
    }

    /**
     * Adds (old null) or replaces a component.
     *
     * @return the error texts, empty on success
     */
    public List<String> updateComponent(Component updated, Component old) {
        List<String> errors = new ArrayList<>();
        Component component = new Component(updated);
        component.setCbundle(bundleName(component.getCbundle()));
        if (component.getCgroup().isEmpty() || (component.getCclass().isEmpty() && component.getCbundle().isEmpty())) {
            errors.add(ConfiguratorConstants.COMPONENT_CREATION_ERR);
            return errors;
        }
        if (!component.getCbundle().isEmpty() && findBundle(component.getCbundle()) == null) {
            errors.add(ConfiguratorConstants.BUNDLE_NOT_FOUND_ERR);
            return errors;
        }
        int index = -1;
        if (old != null) {
            index = indexOf(old);
            if (index < 0) {
                errors.add(ConfiguratorConstants.COMPONENT_NOT_FOUND_ERR);
                return errors;
            }
        }
        int existing = indexOf(component);
        if (existing >= 0 && existing != index) {
            errors.add(ConfiguratorConstants.COMPONENT_ALREADY_EXISTS_ERR);
        } else if (index < 0) {
            componentsList.add(component);
        } else {
            componentsList.set(index, component);
        }
        return errors;
    }

    /**
     * Adds (old null) or replaces a bundle; a rename is carried to its components.
     *
     * @return the error texts, empty on success
     */
    public List<String> updateBundle(Bundle updated, Bundle old) {
        List<String> errors = new ArrayList<>();
        if (updated.getName().isEmpty() || updated.getCclass().isEmpty()) {
            errors.add(ConfiguratorConstants.BUNDLE_CREATION_ERR);
            return errors;
        }
        Bundle oldBundle = old == null ? null : findBundle(old.getName());
        if (old != null && oldBundle == null) {
            errors.add(ConfiguratorConstants.BUNDLE_NOT_FOUND_ERR);
            return errors;
        }
        Bundle existing = findBundle(updated.getName());
        if (existing != null && existing != oldBundle) {
            errors.add(ConfiguratorConstants.BUNDLE_ALREADY_EXISTS_ERR);
        } else if (oldBundle == null) {
            bundlesList.add(new Bundle(updated));
        } else {
            bundlesList.set(bundlesList.indexOf(oldBundle), new Bundle(updated));
            for (Component component : componentsList) {
                if (component.getCbundle().equals(oldBundle.getName())) {
                    component.setCbundle(updated.getName());
                }
            }
        }
        return errors;
    }

    /**
     * @return one text per missing name, class, version or description of a bundle
     */
    public List<String> checkBundles() {
        List<String> errors = new ArrayList<>();
        for (Bundle bundle : bundlesList) {
            String item = "- Bundle " + bundle.getName() + ":";
            addIfEmpty(errors, bundle.getName(), item + ConfiguratorConstants.NAME_MISSING_ERR);
            addIfEmpty(errors, bundle.getCclass(), item + ConfiguratorConstants.CLASS_MISSING_ERR);
            addIfEmpty(errors, bundle.getCversion(), item + ConfiguratorConstants.VERSION_MISSING_ERR);
            addIfEmpty(errors, bundle.getDescription(), item + ConfiguratorConstants.DESCRIPTION_MISSING_ERR);
        }
        return errors;
    }

    /**
     * A component in a bundle takes the bundle's class and version when it has none.
     *
     * @return one text per missing class, group, version or description of a component
     */
    public List<String> checkComponents() {
        List<String> errors = new ArrayList<>();
        for (Component c : componentsList) {
            Bundle bundle = findBundle(c.getCbundle());
            String item = "- Component " + String.join("/", List.of(c.getCbundle(), c.getCclass(), c.getCgroup(), c.getCsub())
                    .stream().filter(s -> !s.isEmpty()).toList()) + ":";
            addIfEmpty(errors, c.getCclass().isEmpty() && bundle != null ? bundle.getCclass() : c.getCclass(),
                    item + ConfiguratorConstants.CLASS_MISSING_ERR);
            addIfEmpty(errors, c.getCgroup(), item + ConfiguratorConstants.GROUP_MISSING_ERR);
            addIfEmpty(errors, c.getCversion().isEmpty() && bundle != null ? bundle.getCversion() : c.getCversion(),
                    item + ConfiguratorConstants.VERSION_MISSING_ERR);
            addIfEmpty(errors, c.getDescription(), item + ConfiguratorConstants.DESCRIPTION_MISSING_ERR);
        }
        return errors;
    }

    /**
     * Close project.
     */
    public void closeProject() {
        bundlesList.clear();
        componentsList.clear();
    }

    /** Carries a condition rename to the components and their files. */
    void renameCondition(String oldId, String newId) {
        for (Component component : componentsList) {
            if (component.getCondition().equals(oldId)) {
                component.setCondition(newId);
            }
            for (LibraryFile file : component.getFileList()) {
                if (file.getCondition().equals(oldId)) {
                    file.setCondition(newId);
                }
            }
        }
    }

    private static void addIfEmpty(List<String> errors, String value, String error) {
        if (value.isEmpty()) {
            errors.add(error);
        }
    }

    private static String bundleName(String name) {
        return ConfiguratorConstants.NO_BUNDLE.equals(name) ? "" : name;
    }

    private Bundle findBundle(String name) {
        for (Bundle bundle : bundlesList) {
            if (bundle.getName().equals(name)) {
                return bundle;
            }
        }
        return null;
    }

    private int indexOf(Component component) {
        for (int i = 0; i < componentsList.size(); i++) {
            Component c = componentsList.get(i);
            if (c.getCbundle().equals(bundleName(component.getCbundle())) && c.getCclass().equals(component.getCclass())
                    && c.getCgroup().equals(component.getCgroup()) && c.getCsub().equals(component.getCsub())
                    && c.getCvariant().equals(component.getCvariant())) {
                return i;
            }
        }
        return -1;
    }
}
