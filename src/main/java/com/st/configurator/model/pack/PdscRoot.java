/*
 * Combines the pack-level attributes (device, compiler, vendor, description, URL, license, support
 * contact, pack name) with one sub-model per pdsc section. populate reads a PdscPackages model
 * into these fields and then into each section. generatePdscPackages writes them back in
 * project-file form or in pdsc form, and passes the forProjectFile flag to the sections that
 * differ between the two. The license and the taxonomy documents are kept as "source::relative"
 * strings so the original file location stays with the pack-relative name, and only the pdsc form
 * strips the source part. closeProject resets all of it for the next project.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.util.ConfiguratorConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class PdscRoot.
 */
public class PdscRoot {
    
    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscRoot.class.getName());
    
    private String schemaVersion = "";
    
    private String dCore = "";
    private String dVendor = "";
    private String dName = "";
    private String tCompiler = "";

    private String packVendor = "";
    private String packDescription = "";
    private String packUrl = "";
    private String componentsGenerator = "";
    /**
     * Holds either "" or the combined "source::relative" string made by populate; a value set
     * through updateGeneralAttributes is stored exactly as given.
     */
    private String license = "";
    private String supportContact = "";
    
    
    private PdscApis pdscApis;
    private PdscComponents pdscComponents;
    private PdscConditions pdscConditions;
    private PdscUntrackedFiles pdscUntrackedFiles;
    private PdscKeywords pdscKeywords;
    private PdscReleases pdscReleases;
    private PdscTaxonomy pdscTaxonomy;
    private PdscRequirements pdscRequirements;
    private PdscExamples pdscExamples;
    
    /**
     * These holders and the section models are created once and never reassigned, so closeProject
     * clears them in place and references handed out by the getters stay attached to the live
     * model.
     */
    private CompositePackName compositePackName = new CompositePackName();
    private ModuleNames moduleNames = new ModuleNames();
    
    /**
     * Instantiates a new pdsc root.
     */
    public PdscRoot() {
        super();
        
        // Every section starts empty and nothing is read until populate is called.
        pdscApis = new PdscApis();
        pdscComponents = new PdscComponents();
        pdscConditions = new PdscConditions();
        pdscUntrackedFiles = new PdscUntrackedFiles();
        pdscKeywords = new PdscKeywords();
        pdscReleases = new PdscReleases();
        pdscTaxonomy = new PdscTaxonomy();
        pdscRequirements = new PdscRequirements();
        pdscExamples = new PdscExamples();
    }
    
    /**
     * Update the general attributes.
     *
     * @param uiGeneralAttributes the ui general attributes
     * @return the array list< string>
     */
    public ArrayList<String> updateGeneralAttributes(UiGeneralAttributes uiGeneralAttributes) {
        
        // The update is all or nothing: if the vendor or the name fails the check, no field
        // changes and the caller gets the messages back.
        ArrayList<String> errors = checkUiGeneralAttributes(uiGeneralAttributes);
        
        if (errors.isEmpty()) {
        
            schemaVersion = uiGeneralAttributes.getSchemaVersion();
            
            dCore = uiGeneralAttributes.getDcore();
            dVendor = uiGeneralAttributes.getDvendor();
            dName = uiGeneralAttributes.getDname();
            tCompiler = uiGeneralAttributes.getTcompiler();
            packVendor = uiGeneralAttributes.getPackVendor();
            packDescription = uiGeneralAttributes.getPackDescription();
            packUrl = uiGeneralAttributes.getPackUrl();
            
            license = uiGeneralAttributes.getLicense();
            
            supportContact = uiGeneralAttributes.getSupportContact();
            
            // The UI value goes through setPackName, whereas populate passes the model's name to
            // setCompositePackName.
            compositePackName.setPackName(uiGeneralAttributes.getPackName());
                        
        }
        
        return errors;
    }

    /**
     * @return the uiGeneralAttributes
     */
    public UiGeneralAttributes getUiGeneralAttributes() {
        // A fresh UiGeneralAttributes is built on each call, so edits to the returned object have
        // no effect until it is passed back through updateGeneralAttributes.
        UiGeneralAttributes uiGeneralAttributes = new UiGeneralAttributes();
        uiGeneralAttributes.setSchemaVersion(schemaVersion);
        uiGeneralAttributes.setDcore(dCore);
        uiGeneralAttributes.setDvendor(dVendor);
        uiGeneralAttributes.setDname(dName);
        uiGeneralAttributes.setTcompiler(tCompiler);
        uiGeneralAttributes.setPackVendor(packVendor);
        uiGeneralAttributes.setPackName(compositePackName.getPackName());
        uiGeneralAttributes.setPackDescription(packDescription);
        uiGeneralAttributes.setPackUrl(packUrl);
        uiGeneralAttributes.setLicense(license);
        uiGeneralAttributes.setSupportContact(supportContact);
        return uiGeneralAttributes;
    }

    /**
     * @return the modulesNames
     */
    public ModuleNames getModuleNames() {
        return moduleNames;
    }

    /**
     * Gets the composite pack name.
     *
     * @return the composite pack name
     */
    public CompositePackName getCompositePackName() {
        return compositePackName;
    }
    
    /**
     * @return the pdscApis
     */
    public PdscApis getPdscApis() {
        return pdscApis;
    }

    /**
     * @return the pdscComponents
     */
    public PdscComponents getPdscComponents() {
        return pdscComponents;
    }

    /**
     * @return the pdscConditions
     */
    public PdscConditions getPdscConditions() {
        return pdscConditions;
    }

    /**
     * @return the pdscUntrackedFiles
     */
    public PdscUntrackedFiles getPdscUntrackedFiles() {
        return pdscUntrackedFiles;
    }

    /**
     * @return the pdscKeywords
     */
    public PdscKeywords getPdscKeywords() {
        return pdscKeywords;
    }

    /**
     * @return the pdscReleases
     */
    public PdscReleases getPdscReleases() {
        return pdscReleases;
    }

    /**
     * @return the pdscTaxonomy
     */
    public PdscTaxonomy getPdscTaxonomy() {
        return pdscTaxonomy;
    }

    /**
     * @return the pdscRequirements
     */
    public PdscRequirements getPdscRequirements() {
        return pdscRequirements;
    }
    
    /**
     * Gets the pdscExamples.
     *
     * @return the pdscExamples
     */
    public PdscExamples getPdscExamples() {
        return pdscExamples;
    }
    
    /**
     * @return the packVendor
     */
    public String getPackVendor() {
        return packVendor;
    }

    /**
     * Populate the pack level using the provided model.
     *
     * @param pdscPackages the pdsc packages model file as defined by the full hierarchy of the pdsc xml files
     */
    public void populate(PdscPackages pdscPackages) {
        
        schemaVersion = pdscPackages.getSchemaVersion();
        
        dCore = pdscPackages.getPackDcore();
        dVendor = pdscPackages.getPackDvendor();
        dName = pdscPackages.getPackDname();
        tCompiler = pdscPackages.getPackTcompiler();
        packVendor = pdscPackages.getPackVendor();
        packDescription = pdscPackages.getPackDescription();
        packUrl = pdscPackages.getPackUrl();
        
        // A plain license such as "License.txt", with original pack dir "/packs/orig" and
        // separator "/", becomes "/packs/orig/License.txt::License.txt". An empty value, or one
        // that already contains "::" as read back from a project file, is kept as it is. So when a
        // plain license is present, populate needs AppController to have a project with a files
        // manager.
        if (!pdscPackages.getPackLicense().isEmpty() && !pdscPackages.getPackLicense().contains("::")) {
            String source = AppController.getProject().getFilesManager().getOriginalPackDir() + File.separator + pdscPackages.getPackLicense();
            license = source + "::" + pdscPackages.getPackLicense();
        }
        else {
            license = pdscPackages.getPackLicense();
        }
        
        supportContact = pdscPackages.getSupportContact();
        
        compositePackName.setCompositePackName(pdscPackages.getPackName());

        // The sections are filled after the pack fields, and each reads its own lists from the
        // same model.
        pdscApis.populate(pdscPackages);
        pdscComponents.populate(pdscPackages);
        pdscConditions.populate(pdscPackages);
        pdscKeywords.populate(pdscPackages);
        pdscReleases.populate(pdscPackages);
        pdscTaxonomy.populate(pdscPackages);
        pdscRequirements.populate(pdscPackages);
        pdscExamples.populate(pdscPackages);
    }

    /**
     * Generate pdsc packages.
     *
     * @param pdscPackages the pdsc packages
     */
    public void generatePdscPackages(boolean forProjectFile, PdscPackages pdscPackages) {
        
        pdscPackages.setPackDcore(dCore);
        pdscPackages.setPackDvendor(dVendor);
        pdscPackages.setPackDname(dName);
        pdscPackages.setPackTcompiler(tCompiler);
        
        pdscPackages.setPackVendor(packVendor);
        
        pdscPackages.setPackDescription(packDescription);
        pdscPackages.setPackUrl(packUrl);
        
        pdscPackages.setSupportContact(supportContact);
 
        // The project-file form keeps the composite name and the combined license, so the source
        // path survives a save and reload. The pdsc form writes only the pack name and the part
        // after "::", for example "License.txt" from the combined string above. If the license is
        // empty or lacks "::", setPackLicense is not called and pdscPackages keeps whatever
        // license it already held.
        if (forProjectFile) {
            pdscPackages.setPackName(compositePackName.getCompositePackName());
            pdscPackages.setPackLicense(license);
        }
        else {
            pdscPackages.setPackName(compositePackName.getPackName());
            if (!license.isEmpty() && license.contains("::")) {
                pdscPackages.setPackLicense(license.split("::")[1]);
            }
        }
        // Only the API, bundle, component and taxonomy getters take the flag. In PdscTaxonomy it
        // decides whether each doc path is cut down to its relative part.
        pdscPackages.setApiList(pdscApis.getApisList(forProjectFile));
        pdscPackages.setBundleList(pdscComponents.getBundlesList(forProjectFile));
        pdscPackages.setComponentList(pdscComponents.getComponentsList(forProjectFile));
        pdscPackages.setConditionList(pdscConditions.getConditionsList());
        pdscPackages.setKeywordList(pdscKeywords.getKeywordsList());
        pdscPackages.setReleaseList(pdscReleases.getReleasesList());
        pdscPackages.setTaxonomyDescriptionList(pdscTaxonomy.getTaxonomyDescriptionsList(forProjectFile));
        pdscPackages.setRequiredPackageList(pdscRequirements.getPackagesList());
        pdscPackages.setRequiredCompilerList(pdscRequirements.getCompilersList());
        pdscPackages.setRequiredLanguageList(pdscRequirements.getLanguagesList());
        pdscPackages.setExampleList(pdscExamples.getExamplesList());
    }

    /**
     * Gets the tracked files list.
     *
     * @return the tracked files list
     */
    public List<LibraryFile> getTrackedFilesList() {
        
        // The license comes first, in its stored and possibly combined form, and then the
        // component, API and taxonomy files in that order. Duplicates are not removed.
        List<LibraryFile> filesList = new ArrayList<>();
        
        if (!license.isEmpty()) {
            filesList.add(new LibraryFile(license, "category"));
        }

        filesList.addAll(pdscComponents.getFilesList());
        filesList.addAll(pdscApis.getFilesList());
        filesList.addAll(pdscTaxonomy.getFilesList());
        
        return filesList;
    }
    

    /**
     * Close project.
     */
    public void closeProject() {
        
        // Every string is reset to "" rather than null, because generatePdscPackages and
        // getTrackedFilesList call isEmpty on license, and that call would throw on null.
        schemaVersion = "";
        
        dCore = "";
        dVendor = "";
        dName = "";
        tCompiler = "";
        packVendor = "";
        packDescription = "";
        packUrl = "";
        componentsGenerator = "";
        license = "";
        supportContact = "";
        
        pdscApis.closeProject();
        pdscComponents.closeProject();
        pdscConditions.closeProject();
        pdscUntrackedFiles.closeProject();
        pdscKeywords.closeProject();
        pdscReleases.closeProject();
        pdscTaxonomy.closeProject();
        pdscRequirements.closeProject();
        
        compositePackName.closeProject();
        moduleNames.closeProject();
        
        pdscExamples.closeProject();
    }

    /**
     * Global check of the model before generating it.
     *
     * @return the array list< string>
     */
    public ArrayList<String> globalCheck() {
        
        // Runs the release, bundle and component checks in that order and joins their messages
        // into one list. An empty result means all three passed; the other sections are not
        // checked here.
        ArrayList<String> errors = new ArrayList<>();

        errors.addAll(pdscReleases.checkReleases());
        errors.addAll(pdscComponents.checkBundles());
        errors.addAll(pdscComponents.checkComponents());
        
        return errors;
    }
    
    /**
     * Check updated general attributes.
     *
     * @param generalAttributes the general attributes
     * @return the array list< string>
     */
    private ArrayList<String> checkUiGeneralAttributes(UiGeneralAttributes generalAttributes) {
        
        // The vendor and the name are checked independently, so the result holds zero, one or two
        // messages.
        ArrayList<String> errors = new ArrayList<>();
        
        // Same rule as the new-project pop-up: the vendor and the name make the file names.
        if (!generalAttributes.getPackVendor().matches(ConfiguratorConstants.RESTRICTEDSTRING_REGEXP)) {
            errors.add("- Pack vendor: " + ConfiguratorConstants.RESTRICTEDSTRING_VALID_CHARS + ".");
        }
        if (!generalAttributes.getPackName().matches(ConfiguratorConstants.RESTRICTEDSTRING_REGEXP)) {
            errors.add("- Pack name: " + ConfiguratorConstants.RESTRICTEDSTRING_VALID_CHARS + ".");
        }
            
        return errors;
    }
}
