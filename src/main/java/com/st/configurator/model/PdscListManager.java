/*
 * Builds the value lists that the condition builder offers, reading the pack root returned by
 * AppController.getPdscRoot at each call. Each public method collects one attribute from several
 * parts of the pack into a plain list, duplicates and blanks included, and passes it to sorted,
 * which removes duplicates and "" and returns the rest in natural string order. This class caches
 * nothing, so a list reflects the pack as it stands when the method runs.
 */
package com.st.configurator.model;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.examples.ProjectComponent;
import com.st.components.pdscmanager.xml.requirements.Requirement;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.pack.PdscRoot;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * The value lists of the condition builder, taken from the open pack: distinct, sorted, without "".
 */
public class PdscListManager {

    /**
     * @return the pack vendor, the vendors of the required packs and those the examples name
     */
    public List<String> getPdscVendorList() {
        PdscRoot root = AppController.getPdscRoot();
        List<String> values = new ArrayList<>();
        // The pack's own vendor is added first, though its position does not matter since sorted
        // reorders everything.
        values.add(root.getPackVendor());
        for (Requirement requirement : root.getPdscRequirements().getPackagesList()) {
            values.add(requirement.getVendor());
        }
        for (Example example : root.getPdscExamples().getExamplesList()) {
            for (ProjectComponent component : example.getComponentList()) {
                values.add(component.getCVendor());
            }
        }
        return sorted(values);
    }

    /**
     * @return the standard classes and those of the pack's bundles, components, apis and taxonomy
     */
    @SuppressWarnings("unchecked")
    public List<String> getPdscClassList() {
        PdscRoot root = AppController.getPdscRoot();
        // Starts from a copy of the standard class list, so adding the pack's classes never
        // changes the constant itself.
        List<String> values = new ArrayList<>(ConfiguratorConstants.PDSC_CCLASS);
        for (Bundle bundle : root.getPdscComponents().getBundlesList(false)) {
            values.add(bundle.getCclass());
        }
        for (Component component : components()) {
            values.add(component.getCclass());
        }
        for (Api api : root.getPdscApis().getApisList(false)) {
            values.add(api.getCclass());
        }
        for (Description description : root.getPdscTaxonomy().getTaxonomyDescriptionsList(false)) {
            values.add(description.getCclass());
        }
        return sorted(values);
    }

    /**
     * @return the groups of the pack's components, apis and taxonomy
     */
    public List<String> getAllGroups() {
        PdscRoot root = AppController.getPdscRoot();
        List<String> values = new ArrayList<>();
        for (Component component : components()) {
            values.add(component.getCgroup());
        }
        for (Api api : root.getPdscApis().getApisList(false)) {
            values.add(api.getCgroup());
        }
        for (Description description : root.getPdscTaxonomy().getTaxonomyDescriptionsList(false)) {
            values.add(description.getCgroup());
        }
        return sorted(values);
    }

    /**
     * @return the sub groups of the pack's components
     */
    public List<String> getAllSubGroups() {
        List<String> values = new ArrayList<>();
        for (Component component : components()) {
            values.add(component.getCsub());
        }
        return sorted(values);
    }

    /**
     * @return the variants of the pack's components
     */
    public List<String> getPdscVariantList() {
        List<String> values = new ArrayList<>();
        for (Component component : components()) {
            values.add(component.getCvariant());
        }
        return sorted(values);
    }

    /**
     * Reads the root again on each call instead of reusing one reference, so it sees whatever
     * getPdscRoot returns at that moment.
     */
    private static List<Component> components() {
        return AppController.getPdscRoot().getPdscComponents().getComponentsList(false);
    }

    private static List<String> sorted(Collection<String> values) {
        // The TreeSet drops duplicates and orders by String.compareTo, which is case-sensitive:
        // "b", "", "A", "b" becomes "", "A", "b" and then "A", "b" once "" is removed. A null
        // value among them would make the TreeSet throw NullPointerException.
        TreeSet<String> set = new TreeSet<>(values);
        set.remove("");
        // Returns a new list each time, so a caller's edits do not reach any other caller's list.
        return new ArrayList<>(set);
    }
}
