/*
 * Runs a popup that chooses where in the pack a selection of files or folders is placed, then
 * hands each source-to-target mapping to whichever caller opened it. An update method stores the
 * files and builds one radio button per ancestor of the selection, each proposing the part of the
 * source path below that ancestor. Clicking a proposal writes it into the target field after the
 * rules-based folder prefix, and the field keeps that prefix read-only. Every edit is revalidated,
 * and apply builds a normalized target per file and dispatches it by caller. initialize, a parent
 * setter and an update method must all run before apply.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.util.CubeRulesManager;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("restriction")
public class PopPackComponentFilesTargetController extends MovableSizableWindow implements Initializable{

  static final Logger LOG = Logger.getLogger(PopPackComponentFilesTargetController.class.getName());

  //top IP file target path helper
  @FXML
  private VBox vbTargetPathHelper;
  @FXML
  private TextField tfTargetPath;

  @FXML
  private Button btnApply;
  @FXML
  private Button btnCancel;

  /**
   * Unix-separated folder that apply strips from each file path to get the part kept under the
   * target; set by updateAddFolder.
   */
  private String sourcePath;
  private List<File> filesToAdd;
  private List<LibraryFile> libFileListToAdd;
  /**
   * When non-null, apply appends one library entry per file to libFileListToAdd instead of sending
   * files to a parent controller.
   */
  private UITableItem item;

  /**
   * The setters below leave at most one of these five links non-null; apply uses it to decide
   * where the results go.
   */
  private PopPackComponentController parentController;
  private SubTreeFilesController parentUntrackedController;
  private PopPackComponentController parentBDocController;
  private SubPdscViewController licenseController;
  private SubTaxonomyController taxonomyController;
  private File initParentFile;

  private String bundleDocFile;

  /**
   * Rules-based folder prefix; empty when the project is not rules-compliant or when no component
   * or API item is given.
   */
  private String fileFolder;
  private boolean isCubeRulesCompliant;

  private ChangeListener<String> updateListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable,
        String oldValue, String newValue) {
      checkAllFields();
    }
  };

  // Check if all fields are filled correctly
  private void checkAllFields(){
    boolean error = false;

    // An empty path is accepted. A non-empty one is an error if it holds any of \ : * ? " < > |,
    // or if its ".." segments climb above the pack root.
    error |= Tools.isErrorAndSetStyle(tfTargetPath,
        !tfTargetPath.getText().matches("^[^\\\\:*?\"<>|]+$")&&!tfTargetPath.getText().isEmpty()
        || FilenameUtils.normalize(tfTargetPath.getText(), true) == null);

    // The button is enabled again as soon as an edit makes the path valid.
    btnApply.setDisable(error);
  }

  @Override
  public void initialize(URL url, ResourceBundle rb) {

    moveAndResizeInit(800, 600);

    // Fires on programmatic setText calls too, so choosing a proposal also revalidates.
    tfTargetPath.textProperty().addListener(updateListener);
    // Read once here; getFileFolder relies on it, so updateAddFolder must come after initialize.
    isCubeRulesCompliant = AppController.getProject().isCubeRulesCompliant();
    fileFolder = "";
  }

  @FXML
  private void apply(MouseEvent event){

    for(File file : filesToAdd){
      String category = getCategory(file);
      String name = StringUtils.remove(FilenameUtils.separatorsToUnix(file.toString()), sourcePath);
      String target = "";
      if(initParentFile != null){
        target = FilenameUtils.separatorsToUnix(StringUtils.remove(file.toString(), initParentFile.toString()));
        target = tfTargetPath.getText() + "/" + StringUtils.removeStart(target, "/");
      }
      else{
        target = StringUtils.removeStart(tfTargetPath.getText() + "/" + name, "/");
      }
      target = StringUtils.removeStart(target, "/");
      // Example: with sourcePath "/w/src", file "/w/src/drv/a.c" and an empty field, name is
      // "/drv/a.c", the joined path "//drv/a.c" is trimmed twice to "drv/a.c"; with field "Mw/X"
      // it is "Mw/X//drv/a.c", which normalize reduces to "Mw/X/drv/a.c".
      target = FilenameUtils.normalize(target, true);

      // A table item takes every file as a "source::target" entry; the document, license and
      // taxonomy callers take only the first file because the loop breaks; with none of these set,
      // each file becomes an untracked pack file.
      if(item != null){
        LibraryFile libFile = new LibraryFile(FilenameUtils.separatorsToUnix(file.toString()) + "::" + target, category);
        libFileListToAdd.add(libFile);
      }else if(parentBDocController != null){
        parentBDocController.setBDoc(FilenameUtils.separatorsToUnix(file.toString()), target);
        break;
      }else if(licenseController != null){
        licenseController.setLicense(FilenameUtils.separatorsToUnix(file.toString()), target);
        break;
      }else if(taxonomyController != null){
        taxonomyController.setDoc(FilenameUtils.separatorsToUnix(file.toString()), target);
        break;
      }else{
        UiPackFile uiUntrackedFile = new UiPackFile(file.toString(), target);
        AppController.getPdscRoot().getPdscUntrackedFiles().addUntrackedFile(uiUntrackedFile);
      }
    }

    // Parents are refreshed once, after all files have been handled.
    if (parentUntrackedController != null) {
      parentUntrackedController.update();
      AppController.setProjectNotSaved(true);
    }
    if (parentController != null) {
      parentController.updateTreeFiles();
      parentController.setPendingApply();
    }

    closeFrame();
  }

  @FXML
  private void cancel(MouseEvent event){
    closeFrame();
  }

  void updateSingleFile(File file) {
    List<File> files = new ArrayList<File>();
    files.add(file);
    // The parent is a directory, so it becomes the source root and the empty root proposal is
    // offered.
    updateAddFolder(file.getParentFile(),files, null, null);
  }

  void updateAddFiles(List<File> files, UITableItem item, List<LibraryFile> fileList) {
    // The first entry is passed as the selected folder; if it is a plain file, its parent becomes
    // the source path.
    updateAddFolder(files.get(0), files, item, fileList);
  }

  void updateAddInclude(File selectedFolder, UITableItem item, List<LibraryFile> fileList) {
    List<File> files = new ArrayList<File>();
    files.add(selectedFolder);
    // Passing the parent makes sourcePath the parent, so each target keeps the folder's own name,
    // such as "/inc" for folder "/w/inc".
    updateAddFolder(selectedFolder.getParentFile(), files, item, fileList);
  }

  void updateAddFolder(File selectedFolder, List<File> files, UITableItem item, List<LibraryFile> fileList) {
    this.filesToAdd = files;
    this.libFileListToAdd = fileList;
    this.item = item;
    File parentFile = selectedFolder;
    this.initParentFile = selectedFolder;

    fileFolder = getFileFolder();
    String rootDir = "[Pack Root Dir]/" + fileFolder;

    // The labels change only when a rules-based prefix will actually be shown.
    if(isCubeRulesCompliant && item != null && !item.getType().equals("bundle") && !fileFolder.isEmpty()){
      lblNoCubeRules.setText("Proposed paths built from STM32CubeMX Rules path + file source path : ");
      lblCustom.setText("(First part built from STM32CubeMX Rules is mandatory and read-only)");
    }

    // Seeds the field with the prefix, which the formatter then protects.
    setText(fileFolder);
    ToggleGroup group = new ToggleGroup();

    // For a directory, the ancestor loop starts above it and so never yields the empty proposal,
    // which is therefore added here; for a plain file, the loop's first ancestor is its own
    // folder, which yields that empty proposal.
    if(selectedFolder.isDirectory()){
      sourcePath = FilenameUtils.separatorsToUnix(parentFile.toString());
      RadioButton rb = new RadioButton(rootDir);
        rb.setToggleGroup(group);
        rb.setId("");
        rb.setMnemonicParsing(false);
        rb.setOnMouseClicked(changePath);
        vbTargetPathHelper.getChildren().add(rb);
    }
    else{
      sourcePath = FilenameUtils.separatorsToUnix(parentFile.getParent());
    }

    LOG.trace("sourcePath:"+sourcePath);

    // Example: sourcePath "/home/u/src" gives "src" for "/home/u", "u/src" for "/home" and, for
    // the filesystem root, the whole path trimmed to "home/u/src".
    while(parentFile.getParentFile() != null){

      parentFile = parentFile.getParentFile();

      String tempTarget;
      if(FilenameUtils.separatorsToUnix(parentFile.toString()).equals("/")){
        tempTarget = sourcePath;
      }
      else{
        tempTarget = sourcePath.replaceFirst(Pattern.quote(FilenameUtils.separatorsToUnix(parentFile.toString())),"");
      }

      tempTarget = StringUtils.removeStart(FilenameUtils.normalize(tempTarget, true), "/");

      RadioButton rb = new RadioButton(rootDir + tempTarget);
      rb.setToggleGroup(group);
      rb.setId(tempTarget);
      // Mnemonic parsing is off so that underscores in paths display literally.
      rb.setMnemonicParsing(false);
      rb.setOnMouseClicked(changePath);
      vbTargetPathHelper.getChildren().add(rb);
    }

    initParentFile = null;
  }

  /**
   * Each setter clears the other four links so apply sees a single caller.
   */
  void setParentController(PopPackComponentController controller) {
    parentUntrackedController = null;
    this.parentController = controller;
    parentBDocController = null;
    licenseController = null;
    taxonomyController = null;
  }

  void setParentUntrackedController(SubTreeFilesController controller) {
    this.parentUntrackedController = controller;
    parentController = null;
    parentBDocController = null;
    licenseController = null;
    taxonomyController = null;
  }

  void setParentBDocController(PopPackComponentController controller) {
    parentUntrackedController = null;
    parentController = null;
    this.parentBDocController = controller;
    licenseController = null;
    taxonomyController = null;
  }

  void setParentLicenseController(SubPdscViewController controller) {
    parentUntrackedController = null;
    parentController = null;
    parentBDocController = null;
    this.licenseController = controller;
    taxonomyController = null;
  }

  void setParentTaxonomyController(SubTaxonomyController controller) {
    parentUntrackedController = null;
    parentController = null;
    parentBDocController = null;
    licenseController = null;
    this.taxonomyController = controller;
  }

  /**
   * Maps the lower-cased extension to a library category; directories give "include", and a
   * missing or unlisted extension gives "other". Example: "Start.S" gives "s" and so "sourceAsm".
   */
  private String getCategory(File file) {
    String extension = FilenameUtils.getExtension(file.toString());
    //directories are included as a whole
    if(file.isDirectory()) {
      extension = "directory";
    }

    switch(extension.toLowerCase()){
      case "c" :
      case "tmp" :
        return "source";
      case "h" :
        return "header";
      case "doc" :
      case "txt" :
      case "html" :
      case "chm" :
      case "readme" :
      case "xsd" :
      case "url" :
      case "license" :
        return "doc";
      case "cpp" :
        return "sourceCpp";
      case "s" :
      case "asm" :
        return "sourceAsm";
      case "lib" :
      case "7z" :
      case "a" :
        return "library";
      case "directory" :
        return "include";
      case "img" :
        return "image";
      default:
        return "other";
    }
  }

  private String getFileFolder(){
    // Only component and API items get a rules folder; bundles, other types and non-compliant
    // projects fall through to "".
    if(isCubeRulesCompliant && item != null && !item.getType().equals("bundle")){
      if(item.getType().equals("component")){
        return CubeRulesManager.getFileFolderStructure(((UITableComponent)item).getComponent(), false);
      }
      else if(item.getType().equals("api")){
        return CubeRulesManager.getFileFolderStructureAPI(((UITableApi)item).getApi(), false);
      }
    }
    return "";
  }

  // Sets the text and keeps the rules-based prefix read-only
  private void setText(String inputString) {
    // The old formatter is removed first so the replacement text is not passed through the
    // previous filter.
    tfTargetPath.setTextFormatter(null);
    tfTargetPath.setText(inputString);
    UnaryOperator<TextFormatter.Change> filter = c -> {
      // Accepts a change only when both caret and anchor sit at or after the prefix; with prefix
      // "Mw/X/" (length 5), typing at position 3, or a selection anchored at 0, returns null and
      // is discarded.
      if((c.getCaretPosition() >= fileFolder.length() && c.getAnchor() >= fileFolder.length())) {
        return c;
      }
      return null;
    };
    tfTargetPath.setTextFormatter(new TextFormatter(filter));
  }

  @FXML
  private Label lblNoCubeRules;
  @FXML
  private Label lblCustom;

  private EventHandler<MouseEvent> changePath = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent click) {
      // The button id holds the proposed relative path, "" for the root choice, so the prefix is
      // always kept in front.
      setText(fileFolder + ((RadioButton)click.getSource()).getId());
    }
  };
}
