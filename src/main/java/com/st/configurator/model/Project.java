package com.st.configurator.model;

import static com.st.configurator.util.ConfiguratorConstants.*;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.releases.Release;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.mx.MxRoot;
import com.st.configurator.model.pack.PdscRoot;
import com.st.configurator.model.pack.PdscUntrackedFiles;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * The open project: its folder on disk and its settings, and the operations that move the models
 * to and from that folder (create, open, save, clone, close) or build the pack from them.
 */
public class Project {

    final static Logger LOG = Logger.getLogger(Project.class.getName());

    /** Keys of the recent projects list in the preferences: recent_project_0 is the newest. */
    private static final String RECENT_KEY = "recent_project_";
    private static final int RECENT_MAX = 10;

    /** Absolute path of the open project folder, "" when none is open. */
    private String projectDirectory = "";
    private String cubeRules = NOT_CUBERULES_COMPLIANT;
    private String origin = "";
    private String generatedPackPath = "";
    private final FilesManager filesManager = new FilesManager(this);

    public Project() {
    }

    public FilesManager getFilesManager() {
        return filesManager;
    }

    /**
     * @return the absolute path of the open project folder ("" when none is open)
     */
    public String getProjectDirectory() {
        return projectDirectory;
    }

    public String getTemplateDirectory() {
        return projectDirectory + File.separator + TEMPLATES_DIR;
    }

    public List<String> getTemplatesList() {
        return filesManager.getTemplatesList();
    }

    public boolean isCubeRulesCompliant() {
        return CUBERULES_COMPLIANT.equals(cubeRules);
    }

    public PdscListManager getPdscListManager() {
        return new PdscListManager();
    }

    /**
     * @return the path of the .pack written by the last successful generatePack
     */
    public String getGeneratedPackPath() {
        return generatedPackPath;
    }

    /**
     * Creates an empty project holding the given pack vendor and name and one release dated today.
     *
     * @return error texts, empty on success
     */
    public List<String> createProjectFromScratch(UiProject uiProject, String packVendor, String packName,
            String releaseVersion, boolean cubeRulesCompliant) {
        File dir = projectFolder(uiProject);
        if (dir.exists()) {
            return folderExists(dir);
        }
        startProject(dir, cubeRulesCompliant, FSCRATCH_NOTGENERATED);
        PdscRoot pdscRoot = AppController.getPdscRoot();
        UiGeneralAttributes attributes = pdscRoot.getUiGeneralAttributes();
        attributes.setPackVendor(packVendor);
        attributes.setPackName(packName);
        List<String> errors = new ArrayList<>(pdscRoot.updateGeneralAttributes(attributes));
        errors.addAll(pdscRoot.getPdscReleases().updateRelease(
                new Release(releaseVersion, LocalDate.now().toString(), "First release"), ""));
        if (errors.isEmpty()) {
            errors.addAll(writeProject());
        }
        return endCreation(dir, errors);
    }

    /**
     * Creates a project from an existing pack: its folder is copied into OriginalPack/, its .pdsc
     * fills the pack model and its CubeMX/ folder, when present, the MX model and the templates.
     *
     * @return error texts, empty on success
     */
    public List<String> createProjectFromPack(UiProject uiProject, String pdscFilePath, boolean cubeRulesCompliant) {
        File dir = projectFolder(uiProject);
        if (dir.exists()) {
            return folderExists(dir);
        }
        File pdscFile = new File(pdscFilePath).getAbsoluteFile();
        PdscPackages pdscPackages;
        try {
            pdscPackages = PdscPackages.read(pdscFile);
        } catch (IOException ex) {
            LOG.error("Unreadable pack description " + pdscFile, ex);
            return errorList(pdscFile + " is not a readable pack description: " + ex.getMessage());
        }
        startProject(dir, cubeRulesCompliant, FPACK_NOTGENERATED);
        List<String> errors = new ArrayList<>();
        try {
            // Copied first, so that a project made inside the pack folder is not copied into itself
            File packDir = pdscFile.getParentFile();
            FileUtils.copyDirectory(packDir, new File(filesManager.getOriginalPackDir()));
            createLayout();
            AppController.getPdscRoot().populate(pdscPackages);
            File cubeMxDir = new File(packDir, CUBEMX_DIR);
            if (cubeMxDir.isDirectory()) {
                for (File template : FileUtils.listFiles(cubeMxDir, new String[] {"ftl"}, true)) {
                    FileUtils.copyFileToDirectory(template, new File(getTemplateDirectory()));
                }
                loadMx(cubeMxDir);
            }
            AppController.getMxRoot().addMissingModes();
            errors.addAll(writeProject());
        } catch (IOException | RuntimeException ex) {
            LOG.error("Project creation failed", ex);
            errors.add("The project cannot be created: " + ex.getMessage());
        }
        return endCreation(dir, errors);
    }

    /**
     * Opens the project held in the folder. The project file and the MX files are checked before
     * anything is changed: on such an error the open project stays as it was.
     *
     * @return error texts, empty on success
     */
    public List<String> openProject(String directory) {
        File dir = new File(directory).getAbsoluteFile();
        File projectFile = new File(dir, DOT_PROJECT_DIR + File.separator + PROJECT_FILE);
        if (!projectFile.isFile()) {
            return errorList(dir + " is not a project folder: " + DOT_PROJECT_DIR + "/" + PROJECT_FILE + " is missing.");
        }
        PdscPackages pdscPackages;
        File cubeMxDir = new File(dir, CUBEMX_DIR);
        File[] mxFiles = cubeMxDir.listFiles((folder, name) -> name.endsWith(MODE_FILE) || name.endsWith(CONFIG_FILE));
        try {
            pdscPackages = PdscPackages.read(projectFile);
            for (File mxFile : mxFiles == null ? new File[0] : mxFiles) {
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mxFile);
            }
        } catch (Exception ex) {
            LOG.error("Unreadable project " + dir, ex);
            return errorList("The project " + dir + " cannot be read: " + ex.getMessage());
        }

        closeProject();
        projectDirectory = dir.getPath();
        cubeRules = pdscPackages.getProjectCubeRules();
        origin = pdscPackages.getProjectOrigin();
        try {
            AppController.getPdscRoot().populate(pdscPackages);
            File untracked = untrackedFile();
            if (untracked.isFile()) {
                AppController.getPdscRoot().getPdscUntrackedFiles().read(untracked);
            }
            loadMx(cubeMxDir);
            AppController.getMxRoot().addMissingModes();
        } catch (IOException | RuntimeException ex) {
            LOG.error("Project opening failed", ex);
            closeProject();
            return errorList("The project " + dir + " cannot be opened: " + ex.getMessage());
        }
        addProjectToList(projectDirectory);
        return new ArrayList<>();
    }

    /**
     * Writes the project file, the untracked files list and the MX files (the caller clears the
     * unsaved marker).
     *
     * @return error texts, empty on success
     */
    public List<String> saveProject() {
        if (projectDirectory.isEmpty()) {
            return errorList("No project is open.");
        }
        return writeProject();
    }

    /**
     * Saves the open project as a new one in uiProject's folder (with its templates, untracked
     * files list and original pack) and makes the copy the open project: the file sources inside
     * the project folder move to the copy. Runs on a worker thread:
     * it touches no screen.
     *
     * @return error texts, empty on success; on error the open project stays as it was
     */
    public List<String> saveAsProject(UiProject uiProject) throws IOException {
        File target = projectFolder(uiProject);
        if (target.exists()) {
            return folderExists(target);
        }
        String oldDirectory = projectDirectory;
        List<String> errors = new ArrayList<>();
        try {
            File templates = new File(getTemplateDirectory());
            if (templates.isDirectory()) {
                FileUtils.copyDirectory(templates, new File(target, TEMPLATES_DIR));
            }
            File originalPack = new File(filesManager.getOriginalPackDir());
            if (originalPack.isDirectory()) {
                FileUtils.copyDirectory(originalPack, new File(target, ORIGINAL_PACK_DIR));
            }
            projectDirectory = target.getPath();
            moveSources(oldDirectory, projectDirectory);
            errors.addAll(writeProject());
        } catch (IOException ex) {
            LOG.error("Project cloning failed", ex);
            errors.add("The project cannot be copied to " + target + ": " + ex.getMessage());
        }
        if (!errors.isEmpty()) {
            moveSources(target.getPath(), oldDirectory);
            projectDirectory = oldDirectory;
            FileUtils.deleteQuietly(target);
            return errors;
        }
        addProjectToList(projectDirectory);
        return errors;
    }

    /**
     * Clears every model; no project is open afterwards.
     */
    public void closeProject() {
        AppController.getPdscRoot().closeProject();
        AppController.getMxRoot().closeProject();
        projectDirectory = "";
        cubeRules = NOT_CUBERULES_COMPLIANT;
        origin = "";
        generatedPackPath = "";
    }

    /**
     * Builds <vendor>.<pack>.<latest release>.pack in the project folder from the models. The
     * model check errors stop it before anything is written.
     *
     * @return error texts, empty on success (then getGeneratedPackPath names the pack)
     */
    public List<String> generatePack() {
        PdscRoot pdscRoot = AppController.getPdscRoot();
        MxRoot mxRoot = AppController.getMxRoot();
        List<String> errors = new ArrayList<>(pdscRoot.globalCheck());
        if (!errors.isEmpty()) {
            return errors;
        }
        String baseName = mxBaseName();
        File tmpDir = new File(System.getProperty("java.io.tmpdir"), TEMPORARY_TARGET_DIR);
        File pack = new File(projectDirectory, baseName + "." + pdscRoot.getPdscReleases().getLatestVersion() + ".pack");
        try {
            FileUtils.deleteDirectory(tmpDir);
            File cubeMxDir = new File(tmpDir, CUBEMX_DIR);
            FileUtils.forceMkdir(cubeMxDir);
            PdscPackages pdscPackages = new PdscPackages();
            pdscRoot.generatePdscPackages(false, pdscPackages);
            pdscPackages.write(new File(tmpDir, baseName + PDSC_EXT));
            for (LibraryFile file : pdscRoot.getTrackedFilesList()) {
                int separator = file.getName().indexOf(FILE_NAME_SEPARATOR);
                String source = separator < 0 ? file.getName() : file.getName().substring(0, separator);
                String target = file.getName().substring(separator < 0 ? 0 : separator + FILE_NAME_SEPARATOR.length());
                copyPackFile(source, target, tmpDir, errors);
            }
            for (UiPackFile file : pdscRoot.getPdscUntrackedFiles().getUntrackedFilesList()) {
                copyPackFile(file.getSource(), file.getTarget(), tmpDir, errors);
            }
            if (errors.isEmpty()) {
                mxRoot.save(new File(cubeMxDir, baseName + MODE_FILE), new File(cubeMxDir, baseName + CONFIG_FILE));
                File templates = new File(getTemplateDirectory());
                if (templates.isDirectory()) {
                    FileUtils.copyDirectory(templates, cubeMxDir);
                }
                FileUtils.deleteQuietly(pack);
                new PackZipper().createPackFile(tmpDir, pack.getPath(), !mxRoot.hasModeContent());
                if (!pack.isFile()) {
                    errors.add("The pack file " + pack + " cannot be written.");
                }
            }
        } catch (IOException | RuntimeException ex) {
            LOG.error("Pack generation failed", ex);
            errors.add("The pack cannot be generated: " + ex.getMessage());
        } finally {
            FileUtils.deleteQuietly(tmpDir);
        }
        if (errors.isEmpty()) {
            generatedPackPath = pack.getPath();
        }
        return errors;
    }

    /**
     * @return the recent projects, newest first
     */
    public List<String> getProjectsList() {
        List<String> projects = new ArrayList<>();
        Preferences node = Preferences.userRoot().node(REG_NODE_KEYNAME);
        for (String path = node.get(RECENT_KEY + 0, null); path != null; path = node.get(RECENT_KEY + projects.size(), null)) {
            projects.add(path);
        }
        return projects;
    }

    public void removeProjectFromList(String path) {
        List<String> projects = getProjectsList();
        projects.remove(path);
        storeProjectsList(projects);
    }

    /**
     * Puts the project at the head of the recent list, once.
     */
    private void addProjectToList(String path) {
        List<String> projects = getProjectsList();
        projects.remove(path);
        projects.add(0, path);
        storeProjectsList(projects.subList(0, Math.min(RECENT_MAX, projects.size())));
    }

    private void storeProjectsList(List<String> projects) {
        Preferences node = Preferences.userRoot().node(REG_NODE_KEYNAME);
        try {
            for (String key : node.keys()) {
                if (key.startsWith(RECENT_KEY)) {
                    node.remove(key);
                }
            }
            for (int i = 0; i < projects.size(); i++) {
                node.put(RECENT_KEY + i, projects.get(i));
            }
            node.flush();
        } catch (BackingStoreException ex) {
            LOG.error("Recent projects list not stored", ex);
        }
    }

    /**
     * Closes the current project and makes the new folder the project one.
     */
    private void startProject(File dir, boolean cubeRulesCompliant, String projectOrigin) {
        closeProject();
        projectDirectory = dir.getPath();
        cubeRules = cubeRulesCompliant ? CUBERULES_COMPLIANT : NOT_CUBERULES_COMPLIANT;
        origin = projectOrigin;
    }

    /**
     * After a creation: on error removes the new folder and closes the project, on success adds it
     * to the recent list.
     */
    private List<String> endCreation(File dir, List<String> errors) {
        if (errors.isEmpty()) {
            addProjectToList(projectDirectory);
        } else {
            closeProject();
            FileUtils.deleteQuietly(dir);
        }
        return errors;
    }

    /**
     * Writes the whole project into its folder; touches no screen.
     */
    private List<String> writeProject() {
        List<String> errors = new ArrayList<>();
        try {
            createLayout();
            PdscPackages pdscPackages = new PdscPackages();
            AppController.getPdscRoot().generatePdscPackages(true, pdscPackages);
            pdscPackages.setProjectCubeRules(cubeRules);
            pdscPackages.setProjectOrigin(origin);
            pdscPackages.write(new File(projectDirectory, DOT_PROJECT_DIR + File.separator + PROJECT_FILE));
            AppController.getPdscRoot().getPdscUntrackedFiles().write(untrackedFile());

            File cubeMxDir = new File(projectDirectory, CUBEMX_DIR);
            String baseName = mxBaseName();
            AppController.getMxRoot().save(new File(cubeMxDir, baseName + MODE_FILE), new File(cubeMxDir, baseName + CONFIG_FILE));
            // MX files left under an older vendor or pack name
            for (File old : cubeMxDir.listFiles((folder, name) -> !name.startsWith(baseName + "_")
                    && (name.endsWith(MODE_FILE) || name.endsWith(CONFIG_FILE)))) {
                FileUtils.deleteQuietly(old);
            }
        } catch (IOException | RuntimeException ex) {
            LOG.error("Project saving failed", ex);
            errors.add("The project cannot be saved in " + projectDirectory + ": " + ex.getMessage());
        }
        return errors;
    }

    /**
     * Carries every file source lying in the folder "from" to the same place under "to"; sources
     * outside it (the user's own files) stay.
     */
    private void moveSources(String from, String to) {
        PdscRoot pdscRoot = AppController.getPdscRoot();
        PdscPackages pdscPackages = new PdscPackages();
        pdscRoot.generatePdscPackages(true, pdscPackages);
        pdscPackages.setSchemaVersion(pdscRoot.getUiGeneralAttributes().getSchemaVersion());
        pdscPackages.setPackLicense(moved(pdscPackages.getPackLicense(), from, to));
        pdscPackages.getBundleList().forEach(bundle -> bundle.setDoc(moved(bundle.getDoc(), from, to)));
        pdscPackages.getTaxonomyDescriptionList().forEach(description -> description.setDoc(moved(description.getDoc(), from, to)));
        List<LibraryFile> files = new ArrayList<>();
        pdscPackages.getComponentList().forEach(component -> files.addAll(component.getFileList()));
        pdscPackages.getApiList().forEach(api -> files.addAll(api.getFileList()));
        files.forEach(file -> file.setName(moved(file.getName(), from, to)));
        pdscRoot.populate(pdscPackages);
        PdscUntrackedFiles untracked = pdscRoot.getPdscUntrackedFiles();
        for (UiPackFile file : untracked.getUntrackedFilesList()) {
            untracked.addUntrackedFile(new UiPackFile(moved(file.getSource(), from, to), file.getTarget()));
        }
    }

    private static String moved(String name, String from, String to) {
        return name.startsWith(from + File.separator) ? to + name.substring(from.length()) : name;
    }

    private void createLayout() throws IOException {
        for (String sub : Arrays.asList(DOT_PROJECT_DIR, CUBEMX_DIR, TEMPLATES_DIR)) {
            FileUtils.forceMkdir(new File(projectDirectory, sub));
        }
    }

    /**
     * Loads the MX files of the folder: those named after the pack, else the first found.
     */
    private void loadMx(File cubeMxDir) throws IOException {
        File modes = findMxFile(cubeMxDir, MODE_FILE);
        if (modes != null) {
            File configs = findMxFile(cubeMxDir, CONFIG_FILE);
            AppController.getMxRoot().load(modes, configs != null ? configs : new File(cubeMxDir, mxBaseName() + CONFIG_FILE));
        }
    }

    private File findMxFile(File cubeMxDir, String suffix) {
        File named = new File(cubeMxDir, mxBaseName() + suffix);
        if (named.isFile()) {
            return named;
        }
        File[] found = cubeMxDir.listFiles((folder, name) -> name.endsWith(suffix));
        if (found == null || found.length == 0) {
            return null;
        }
        Arrays.sort(found);
        return found[0];
    }

    /**
     * Copies one pack file (or folder) from its source to its target under the pack folder.
     */
    private void copyPackFile(String source, String target, File packDir, List<String> errors) throws IOException {
        File sourceFile = new File(source);
        if (!sourceFile.isAbsolute()) {
            sourceFile = new File(filesManager.getOriginalPackDir(), source);
        }
        File targetFile = new File(packDir, target);
        if (sourceFile.isDirectory()) {
            FileUtils.copyDirectory(sourceFile, targetFile);
        } else if (sourceFile.isFile()) {
            FileUtils.copyFile(sourceFile, targetFile);
        } else {
            errors.add("File not found: " + sourceFile);
        }
    }

    /**
     * @return "<vendor>.<pack name>", the base name of the MX files, the .pdsc and the .pack
     */
    private String mxBaseName() {
        PdscRoot pdscRoot = AppController.getPdscRoot();
        return pdscRoot.getPackVendor() + "." + pdscRoot.getCompositePackName().getPackName();
    }

    private File untrackedFile() {
        return new File(projectDirectory, DOT_PROJECT_DIR + File.separator + UNTRACKEDFILESLIST_FILE);
    }

    private static File projectFolder(UiProject uiProject) {
        return new File(uiProject.getProjectPath(), uiProject.getProjectName()).getAbsoluteFile();
    }

    private static List<String> folderExists(File dir) {
        return errorList("The folder " + dir + " already exists: choose another project name or parent folder.");
    }

    private static List<String> errorList(String error) {
        List<String> errors = new ArrayList<>();
        errors.add(error);
        return errors;
    }
}
