/*
 * Controls one line of a condition rule editor owned by a PopPackConditionController: an attribute
 * combo, a value combo, a line number and a remove button. Picking an attribute makes the parent
 * refresh its attribute lists, then resets the value combo and refills it with values suited to
 * that attribute. Every value change, whether picked or typed, makes the parent recheck the whole
 * rule. setParentController must be called before any listener fires or the line is removed, since
 * all of them call the parent.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.PdscListManager;
import com.st.configurator.util.ConfiguratorConstants;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

import org.apache.log4j.Logger;

@SuppressWarnings("restriction")
public class PopPackConditionBuilderController implements Initializable {

  static final Logger LOG = Logger.getLogger(PopPackConditionBuilderController.class.getName());

  //combo box field
  @FXML
  private ComboBox<String> comboBoxAttr;
  @FXML
  private ComboBox<String> comboBoxVal;

  //button remove line
  @FXML
  private Button btnRemove;

  @FXML
  private GridPane lineGridPane;

  @FXML
  private Label lblNumber;

  private PopPackConditionController parentController;
  /**
   * Read from the current project at construction, so a project must be loaded before a line is
   * built.
   */
  private PdscListManager pdscListManager = AppController.getProject().getPdscListManager();

  /**
   * Initializes the controller class.
   */
  @Override
  public void initialize(URL url, ResourceBundle rb) {
    comboBoxAttr.setVisible(true);
    comboBoxVal.setVisible(true);
    // The attributes offered come from the parent's static getAttrFree list.
    comboBoxAttr.getItems().addAll(PopPackConditionController.getAttrFree());

    comboBoxAttr.valueProperty().addListener(cbAttributeListener);
    comboBoxVal.valueProperty().addListener(cbValueListener);
    // Typed text is copied into the value, so the value listener and the rule check run on each
    // keystroke, not only on commit.
    comboBoxVal.getEditor().textProperty().addListener(valEditListener);
  }

  /**
   * A null selection is reported as "", so callers can compare without null checks.
   */
  public String getAttr(){
    if(comboBoxAttr.getValue() == null) {
      return "";
    } else {
      return comboBoxAttr.getValue();
    }
  }

  public ComboBox<String> getAttrBox(){
    return comboBoxAttr;
  }

  public String getVal(){
    if(comboBoxVal.getValue() == null) {
      return "";
    } else {
      return comboBoxVal.getValue();
    }
  }

  public ComboBox<String> getValBox(){
    return comboBoxVal;
  }

  @FXML
  private void removeLine(MouseEvent event){
    // Hiding and unmanaging the grid stops it from taking layout space before the parent drops
    // this line.
    lineGridPane.setVisible(false);
    lineGridPane.setManaged(false);

    parentController.removeRuleLine(this);
  }

  void setParentController(PopPackConditionController controller) {
    this.parentController = controller;
  }

  void update(int size) {
    lblNumber.setText(Integer.toString(size));
  }

  /**
   * The attribute goes first: unless the parent is mid-update, its listener clears the value, so
   * setting the value afterwards keeps it.
   */
  void update(String attr, String val) {
    comboBoxAttr.setValue(attr);
    comboBoxVal.setValue(val);
  }

  public GridPane getLineGridPane() {
    return lineGridPane;
  }

  private ChangeListener<String> cbAttributeListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

      // The parent's flag suppresses any reaction while the parent rewrites the combos itself.
      if (!PopPackConditionController.isUpdatingCombo()) {

        // An unchanged or empty attribute skips the reset, but the rule is still rechecked below.
        if(!newValue.equals(oldValue) && !newValue.equals("")) {
          parentController.updateComboAttributes(PopPackConditionBuilderController.this);
          comboBoxVal.getItems().clear();
          comboBoxVal.setValue("");
          // Editable by default: fixed-list attributes turn editing off so only listed values can
          // be chosen, others keep free typing with suggestions, and an unlisted attribute leaves
          // an empty editable box.
          comboBoxVal.setEditable(true);
          // Clears any version hint left from a previous attribute.
          comboBoxVal.setPromptText("");
          switch (newValue) {
            case "Dcore" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DCORE);
              comboBoxVal.setEditable(false);
              break;
            case "Dfpu" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DFPU);
              comboBoxVal.setEditable(false);
              break;
            case "Dmpu" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DMPU);
              break;
            case "Dtz" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DTZ);
              break;
            case "Dsecure" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DSECURE);
              break;
            case "Ddsp" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DDSP);
              comboBoxVal.setEditable(false);
              break;
            case "Dendian" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DENDIAN);
              comboBoxVal.setEditable(false);
              break;
            case "Cvendor" :
              comboBoxVal.getItems().addAll(pdscListManager.getPdscVendorList());
              break;
            case "Cbundle" :
              // Bundle and condition values are read live from the pack, so they reflect its
              // current content.
              for(Bundle bundle : AppController.getPdscRoot().getPdscComponents().getBundlesList(false)) {
                comboBoxVal.getItems().add(bundle.getName());
              }
              break;
            case "Cclass" :
              comboBoxVal.getItems().addAll(pdscListManager.getPdscClassList());
              break;
            case "Cgroup" :
              comboBoxVal.getItems().addAll(pdscListManager.getAllGroups());
              break;
            case "Csub" :
              comboBoxVal.getItems().addAll(pdscListManager.getAllSubGroups());
              break;
            case "Cvariant" :
              comboBoxVal.getItems().addAll(pdscListManager.getPdscVariantList());
              break;
            case "Tcompiler" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_TCOMPILER);
              break;
            case "Toptions" :
              comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_TOPTIONS);
              break;
            case "condition" :
              for (Condition condition : AppController.getPdscRoot().getPdscConditions().getConditionsList()) {
                comboBoxVal.getItems().add(condition.getId());
              }
              break;
            // Versions have no list; only a format hint is shown and the user types the value.
            case "Cversion" :
            case "Capiversion" :
              comboBoxVal.setPromptText("MAJOR.MINOR.PATCH[-Pre Release][+Build Metadata]");
              break;
          }
        }
        parentController.checkWholeRule();
      }
    }
  };

  private ChangeListener<String> cbValueListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
      // Any value change, including a reset by the attribute listener, rechecks the rule.
      parentController.checkWholeRule();
    }
  };

  private ChangeListener<String> valEditListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
      comboBoxVal.setValue(newValue);
    }
  };
}
