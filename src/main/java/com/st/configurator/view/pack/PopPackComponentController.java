/*
 * Edits one pack item of three kinds in a single pop-up. update shows or hides rows by type, loads
 * the bundle and condition choices from the pack model, and in edit mode copies the old item's
 * fields and files into the form. The file list is a working list: add-files and add-folder open
 * the file-target pop-up, which gets this controller and that same list. Any field change enables
 * Apply. apply builds a new object from a copy of the old one, hands both to the pack model, and
 * closes only when no error comes back. The static helpers for loading pop-ups, showing errors and
 * remembering chooser folders are reused by the other pack views.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.view.MovableSizableWindow;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Pop-up that creates or edits a component, a bundle or an api of the pack (update(type, mode, item)),
 * with its files placed in the pack by the file-target pop-up.
 */
public class PopPackComponentController extends MovableSizableWindow implements Initializable {

    /**
     * Logs the exceptions that showPopup catches while loading a pop-up.
     */
    final static Logger LOG = Logger.getLogger(PopPackComponentController.class.getName());

    @FXML
    private Label lblTitle;
    @FXML
    private Node hbName;
    @FXML
    private TextField tfName;
    @FXML
    private ComboBox<String> cbClass;
    @FXML
    private Node hbGroup;
    @FXML
    private TextField tfGroup;
    @FXML
    private Node hbSub;
    @FXML
    private TextField tfSub;
    @FXML
    private Node hbVariant;
    @FXML
    private TextField tfVariant;
    @FXML
    private Label lblVersion;
    @FXML
    private TextField tfVersion;
    @FXML
    private Node hbBundle;
    @FXML
    private ComboBox<String> cbBundle;
    @FXML
    private Node hbCondition;
    @FXML
    private ComboBox<String> cbCondition;
    @FXML
    private TextArea taDescription;
    @FXML
    private Node hbDoc;
    @FXML
    private TextField tfDoc;
    @FXML
    private Node vbFiles;
    @FXML
    private ListView<String> lvFiles;
    @FXML
    private Button btnApply;

    /**
     * The item kind passed to update; apply and currentItem branch on it, and any value that is
     * neither COMPONENT nor BUNDLE is handled as an api.
     */
    private String type;
    /**
     * The edited item, set only by update in edit mode and null for a new one; the builders start
     * from a copy of it so fields the form does not show are kept, and apply passes it to the
     * model as the old value.
     */
    private Component oldComponent;
    private Bundle oldBundle;
    private Api oldApi;
    /** The files of the edited component or api, filled by the file-target pop-up. */
    private final List<LibraryFile> fileList = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void initialize(URL url, ResourceBundle rb) {
        // Every text field and combo box enables Apply on change; since the setText calls in
        // update fire these listeners too, update disables Apply again at its end.
        moveAndResizeInit(640, 600);
        cbClass.getItems().setAll(ConfiguratorConstants.PDSC_CCLASS);
        for (TextInputControl field : new TextInputControl[] {tfName, tfGroup, tfSub, tfVariant, tfVersion, taDescription, tfDoc}) {
            field.textProperty().addListener((obs, oldValue, newValue) -> setPendingApply());
        }
        for (ComboBox<String> combo : List.of(cbClass, cbBundle, cbCondition)) {
            combo.valueProperty().addListener((obs, oldValue, newValue) -> setPendingApply());
        }
    }

    /**
     * Fills the pop-up.
     *
     * @param type ConfiguratorConstants.COMPONENT, BUNDLE or API
     * @param mode ConfiguratorConstants.NEW_ITEM or EDIT_ITEM
     * @param item the edited line of the items table (null for a new item)
     */
    public void update(String type, String mode, UITableItem item) {
        this.type = type;
        boolean component = ConfiguratorConstants.COMPONENT.equals(type);
        boolean bundle = ConfiguratorConstants.BUNDLE.equals(type);
        // Edit mode with a null item falls back to a new item.
        boolean edit = ConfiguratorConstants.EDIT_ITEM.equals(mode) && item != null;
        lblTitle.setText((edit ? "Edit " : "New ") + type);
        // Rows are hidden with managed set to false as well, so they take no layout space: a
        // bundle has name and doc but no group or files, only a component has sub, variant, bundle
        // and condition, and an api gets neither extra set.
        show(bundle, hbName, hbDoc);
        show(!bundle, hbGroup, vbFiles);
        show(component, hbSub, hbVariant, hbBundle, hbCondition);
        lblVersion.setText(ConfiguratorConstants.API.equals(type) ? "Capiversion" : "Cversion");

        // NO_BUNDLE comes first so a component can belong to no bundle; buildComponent turns it
        // back into an empty Cbundle.
        cbBundle.getItems().setAll(ConfiguratorConstants.NO_BUNDLE);
        AppController.getPdscRoot().getPdscComponents().getBundlesList(true).forEach(b -> cbBundle.getItems().add(b.getName()));
        cbBundle.setValue(ConfiguratorConstants.NO_BUNDLE);
        // An empty first entry lets a component have no condition.
        cbCondition.getItems().setAll("");
        for (Condition condition : AppController.getPdscRoot().getPdscConditions().getConditionsList()) {
            cbCondition.getItems().add(condition.getId());
        }

        if (edit && component) {
            // In edit mode a component row is a UITableComponent and an api row a UITableApi, as
            // the casts require, while a bundle row is read through getBundle.
            oldComponent = ((UITableComponent) item).getComponent();
            fill(oldComponent.getCclass(), oldComponent.getCgroup(), oldComponent.getCversion(), oldComponent.getDescription(), oldComponent.getFileList());
            tfSub.setText(oldComponent.getCsub());
            tfVariant.setText(oldComponent.getCvariant());
            cbBundle.setValue(oldComponent.getCbundle().isEmpty() ? ConfiguratorConstants.NO_BUNDLE : oldComponent.getCbundle());
            cbCondition.setValue(oldComponent.getCondition());
        } else if (edit && bundle) {
            oldBundle = item.getBundle();
            // A bundle has no group and no files, so an empty group and an empty file list are
            // passed.
            fill(oldBundle.getCclass(), "", oldBundle.getCversion(), oldBundle.getDescription(), List.of());
            tfName.setText(oldBundle.getName());
            tfDoc.setText(oldBundle.getDoc());
        } else if (edit) {
            oldApi = ((UITableApi) item).getApi();
            fill(oldApi.getCclass(), oldApi.getCgroup(), oldApi.getCapiversion(), oldApi.getDescription(), oldApi.getFileList());
        }
        updateTreeFiles();
        // The fields filled above have fired the change listeners, so Apply is disabled again here
        // and stays so until the user changes something.
        btnApply.setDisable(true);
    }

    private void fill(String cclass, String cgroup, String version, String description, List<LibraryFile> files) {
        cbClass.setValue(cclass);
        tfGroup.setText(cgroup);
        tfVersion.setText(version);
        taDescription.setText(description);
        // Adds a LibraryFile copy of each file to fileList, a list apart from the old item's, so
        // files added or removed in the pop-up leave the old item's list as it was.
        files.forEach(file -> fileList.add(new LibraryFile(file)));
    }

    private static void show(boolean visible, Node... nodes) {
        for (Node node : nodes) {
            node.setVisible(visible);
            node.setManaged(visible);
        }
    }

    /**
     * Shows the files (target path and category).
     */
    public void updateTreeFiles() {
        // A name containing FILE_NAME_SEPARATOR is shown by the part after its first occurrence,
        // the target side of a source-separator-target pair; for example source name, separator,
        // then "Src/a.c" in category source shows as "Src/a.c  (source)". Rows keep the order of
        // fileList, so removeFile can remove by the selected index.
        lvFiles.getItems().setAll(fileList.stream().map(file -> (file.getName().contains(ConfiguratorConstants.FILE_NAME_SEPARATOR)
                ? StringUtils.substringAfter(file.getName(), ConfiguratorConstants.FILE_NAME_SEPARATOR) : file.getName())
                + "  (" + file.getCategory() + ")").collect(Collectors.toList()));
    }

    /**
     * A change waits for Apply.
     */
    public void setPendingApply() {
        btnApply.setDisable(false);
    }

    /**
     * Sets the bundle doc chosen with the file-target pop-up.
     */
    public void setBDoc(String source, String target) {
        // Joins source and target with FILE_NAME_SEPARATOR, the same form that updateTreeFiles
        // splits.
        tfDoc.setText(source + ConfiguratorConstants.FILE_NAME_SEPARATOR + target);
    }

    private String valueOf(ComboBox<String> combo) {
        // A combo with no selection gives an empty string, so no model setter receives null.
        return combo.getValue() == null ? "" : combo.getValue();
    }

    private Component buildComponent() {
        // Copies the old component, then overwrites every field the form shows; the file list goes
        // in as a new ArrayList, so later edits of fileList leave the built component as it is.
        Component component = oldComponent == null ? new Component() : new Component(oldComponent);
        component.setCclass(valueOf(cbClass));
        component.setCgroup(tfGroup.getText());
        component.setCsub(tfSub.getText());
        component.setCvariant(tfVariant.getText());
        component.setCversion(tfVersion.getText());
        component.setCbundle(ConfiguratorConstants.NO_BUNDLE.equals(valueOf(cbBundle)) ? "" : valueOf(cbBundle));
        component.setCondition(valueOf(cbCondition));
        component.setDescription(taDescription.getText());
        component.setFileList(new ArrayList<>(fileList));
        return component;
    }

    private Api buildApi() {
        // Same pattern as buildComponent, with the version stored as Capiversion.
        Api api = oldApi == null ? new Api() : new Api(oldApi);
        api.setCclass(valueOf(cbClass));
        api.setCgroup(tfGroup.getText());
        api.setCapiversion(tfVersion.getText());
        api.setDescription(taDescription.getText());
        api.setFileList(new ArrayList<>(fileList));
        return api;
    }

    /**
     * The edited item as it is now, for the rules folder that the file-target pop-up proposes.
     */
    private UITableItem currentItem() {
        // Anything that is not a component is built as an api; it is built from the current form,
        // so the file-target pop-up sees edits that are not yet applied.
        return ConfiguratorConstants.COMPONENT.equals(type) ? new UITableComponent(buildComponent()) : new UITableApi(buildApi());
    }

    @FXML
    private void apply() {
        // Only the model call for the item's type runs; it gets the new object and the old one
        // (null for a new item) and returns error messages, empty when the change is accepted.
        List<String> errors;
        boolean component = ConfiguratorConstants.COMPONENT.equals(type);
        if (component) {
            errors = AppController.getPdscRoot().getPdscComponents().updateComponent(buildComponent(), oldComponent);
        } else if (ConfiguratorConstants.BUNDLE.equals(type)) {
            // A bundle is built inline from a copy of the old bundle, with name and doc in place
            // of group and files.
            Bundle bundle = oldBundle == null ? new Bundle() : new Bundle(oldBundle);
            bundle.setName(tfName.getText());
            bundle.setCclass(valueOf(cbClass));
            bundle.setCversion(tfVersion.getText());
            bundle.setDescription(taDescription.getText());
            bundle.setDoc(tfDoc.getText());
            errors = AppController.getPdscRoot().getPdscComponents().updateBundle(bundle, oldBundle);
        } else {
            errors = AppController.getPdscRoot().getPdscApis().updateApi(buildApi(), oldApi);
        }
        // On any error the alert is shown and the pop-up stays open with its fields as typed.
        if (!noErrors(errors)) {
            return;
        }
        if (component) {
            // For a component only, the MX root adds missing modes and the left tree is rebuilt
            // before the items table is refreshed.
            AppController.getMxRoot().addMissingModes();
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
        }
        AppController.getSubPdscViewController().updateComponents();
        AppController.setProjectNotSaved(true);
        closeFrame();
    }


    @FXML
    private void addFiles() {
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Select the files");
        // Starts in the folder used last and remembers the parent of the first chosen file; a
        // cancelled dialog returns null and nothing happens.
        chooser.setInitialDirectory(lastDir(ConfiguratorConstants.REG_LAST_COMPONENT_PATH));
        List<File> files = chooser.showOpenMultipleDialog(thisWindow());
        if (files != null && !files.isEmpty()) {
            remember(ConfiguratorConstants.REG_LAST_COMPONENT_PATH, files.get(0).getParentFile());
            showPopup(() -> openAddFiles(files));
        }
    }

    @FXML
    private void addFolder() {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle("Select the include folder");
        chooser.setInitialDirectory(lastDir(ConfiguratorConstants.REG_LAST_FOLDER_INCLUDE_COMPONENT_PATH));
        File folder = chooser.showDialog(thisWindow());
        if (folder != null) {
            // The parent of the chosen folder is stored, so the next chooser opens beside it
            // rather than inside it.
            remember(ConfiguratorConstants.REG_LAST_FOLDER_INCLUDE_COMPONENT_PATH, folder.getParentFile());
            showPopup(() -> openAddFolder(folder));
        }
    }

    @FXML
    private void removeFile() {
        // The selected index is also the index in fileList, because the list view is rebuilt from
        // it in the same order; -1 means no selection.
        int index = lvFiles.getSelectionModel().getSelectedIndex();
        if (index >= 0) {
            fileList.remove(index);
            updateTreeFiles();
            // Removal changes no field, so Apply is enabled here explicitly.
            setPendingApply();
        }
    }

    @FXML
    private void browseDoc() {
        File file = chooseFile(ConfiguratorConstants.REG_LAST_BDOC_PATH, "Select the bundle documentation", thisWindow());
        if (file != null) {
            // The chosen file goes to the file-target pop-up as a single file, with this
            // controller set as its bundle-doc parent.
            showPopup(() -> openFilesTarget(ctrl -> {
                ctrl.setParentBDocController(this);
                ctrl.updateSingleFile(file);
            }));
        }
    }

    /**
     * @return the file-target pop-up (not shown) that adds the files to this item
     */
    Stage openAddFiles(List<File> files) throws IOException {
        // The item is built before the pop-up loads, so it reflects the form at the click; the
        // pop-up gets the fileList object itself, not a copy.
        UITableItem item = currentItem();
        return openFilesTarget(ctrl -> {
            ctrl.setParentController(this);
            ctrl.updateAddFiles(files, item, fileList);
        });
    }

    /**
     * @return the file-target pop-up (not shown) that adds the folder to this item as an include
     */
    Stage openAddFolder(File folder) throws IOException {
        UITableItem item = currentItem();
        return openFilesTarget(ctrl -> {
            ctrl.setParentController(this);
            ctrl.updateAddInclude(folder, item, fileList);
        });
    }

    /**
     * Loads the file-target pop-up and builds its stage, after setup has given it its parent and files.
     */
    static Stage openFilesTarget(Consumer<PopPackComponentFilesTargetController> setup) throws IOException {
        // setup runs after load, so the controller's FXML fields exist, and before createStage, so
        // the stage is built around a controller that is already set up; the caller shows it.
        FXMLLoader loader = new FXMLLoader(PopPackComponentController.class.getResource("/fxml/pack/popPackComponentFilesTarget.fxml"));
        Parent root = loader.load();
        PopPackComponentFilesTargetController ctrl = loader.getController();
        setup.accept(ctrl);
        return ctrl.createStage(root);
    }

    /**
     * Shows a pop-up built by the loader and waits for it to close.
     */
    static void showPopup(Callable<Stage> loader) {
        try {
            // Any exception from loading or setup is logged and no pop-up appears.
            loader.call().showAndWait();
        } catch (Exception ex) {
            LOG.error(ConfiguratorConstants.EXCEPTION_CAUGHT, ex);
        }
    }

    /**
     * @return true when there is no error, else shows them
     */
    static boolean noErrors(List<String> errors) {
        if (errors.isEmpty()) {
            return true;
        }
        // All messages are shown in one error alert, one per line.
        new ConfiguratorAlert().alertError(String.join("\n", errors));
        return false;
    }

    /**
     * A file chooser that starts in, and remembers, the folder kept under the preference key.
     */
    static File chooseFile(String key, String title, Window owner) {
        FileChooser chooser = new FileChooser();
        chooser.setTitle(title);
        chooser.setInitialDirectory(lastDir(key));
        // Returns null when cancelled, leaving the remembered folder unchanged.
        File file = chooser.showOpenDialog(owner);
        if (file != null) {
            remember(key, file.getParentFile());
        }
        return file;
    }

    private static File lastDir(String key) {
        File dir = new File(Preferences.userRoot().node(ConfiguratorConstants.REG_NODE_KEYNAME).get(key, ""));
        // A key never stored or a folder that no longer exists gives null, so the chooser falls
        // back to its default start folder.
        return dir.isDirectory() ? dir : null;
    }

    private static void remember(String key, File dir) {
        // A file at a file-system root has no parent, and then nothing is stored.
        if (dir != null) {
            Preferences.userRoot().node(ConfiguratorConstants.REG_NODE_KEYNAME).put(key, dir.getPath());
        }
    }
}
