/*
 * Edits one parameter in a JavaFX form with type, default, min/max, possible values, tab, group
 * and a condition per mode, then writes the edits back to the model behind AppController.
 * init(UiParameter) fills every widget while the initializing flag mutes all listeners, then
 * validates once. After that, each user edit either revalidates through checkAllFields or
 * refreshes the buttons through updateButtons. Both rebuild currentUiParameter from the widgets
 * and compare it with the parameter given to init to decide whether Cancel and Apply are enabled.
 * Picking a "Create a new ..." entry in the tab, group or condition combos opens a blocking modal
 * pop-up, and the previous choice comes back if the pop-up leaves that entry selected.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.util.ConfiguratorAlert;

import static com.st.configurator.util.ConfiguratorConstants.MIN_COL_WIDTH;
import static com.st.configurator.util.ConfiguratorConstants.supportedTypesDisplayed;
import static com.st.configurator.util.Tools.isErrorAndSetStyle;
import static com.st.configurator.util.Tools.isValidAndNotEmptyDisplayedName;
import static com.st.configurator.util.Tools.isValidAndNotEmptyHexa;
import static com.st.configurator.util.Tools.isValidAndNotEmptyInteger;
import static com.st.configurator.util.Tools.isValidAndNotEmptyParamName;
import static com.st.configurator.util.Tools.typeDisplayedToType;
import static com.st.configurator.util.Tools.typeToTypeDisplayed;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class SubRightParameterdetailsController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightParameterdetailsController.class.getName());

    @FXML private TextField tfName;
    @FXML private TextArea taHelp;
    @FXML private TextField tfDisplayedName;
    @FXML private TextField tfDefault;
    @FXML private ComboBox<String> cbType;
    @FXML private TextField tfMin;
    @FXML private TextField tfMax;
    @FXML private ComboBox<String> comboBoxTab;
    @FXML private ComboBox<String> comboBoxGroup;
    @FXML private ListView<String> lvPossibleValues;

    @FXML private Label lbMin;
    @FXML private Label lbMax;
    @FXML private Label lbPossibleValues;
    @FXML private VBox vboxCondAssignMode;
    @FXML private HBox hboxHeaderCompCondAssign;
    @FXML private VBox vboxCondAssign;
    @FXML private HBox hboxHeaderCondAssign;
    /**
     * Of the three hex fields, this class only toggles visibility: all three show for the hex type
     * only.
     */
    @FXML private TextField tfHex2;
    @FXML private TextField tfHex3;
    @FXML private TextField tfHex1;

    /**
     * Sentinel items, each added as the last entry of its combo; selecting one opens the matching
     * creation pop-up instead of being stored as a value.
     */
    private static final String NEWCONDITION = "Create a new Condition...";
    private static final String NEWTAB = "Create a new Tab...";
    private static final String NEWGROUP = "Create a new Group...";

    /**
     * True only while cancelParamEdition or leaveWithoutApply re-runs init, so resetTypeFields
     * leaves the restored field values in place during that reload.
     */
    private boolean cancel;

    // buttons and possible values container
    @FXML private Button btnAdd;
    @FXML private Button btnRemove;
    @FXML private Button btnDelete;
    @FXML private Button btnCancel;
    @FXML private Button btnApply;
    @FXML private Button btnDefault;
    @FXML private VBox vBoxPossible;

    /**
     * Baseline passed to init: updateButtons, saveParam and leaveWithoutApply compare the rebuilt
     * form against it to detect pending changes.
     */
    private UiParameter initialUiParameter;
    /**
     * Scratch parameter overwritten from the widgets on every call to currentUiParameter(), so it
     * reflects the form at the moment of each comparison.
     */
    private UiParameter currentUiParameter;

    private List<UiTab> uiTabsList;

    /**
     * Internal type name, not its displayed form; set by init and adaptUiToType, it selects the
     * validation rules in checkAllFields.
     */
    private String uiParameterType;

    /**
     * Mode name to its condition combo, in the order of the mode list; currentUiParameter and
     * refreshComboCondition walk it.
     */
    private LinkedHashMap<String, ComboBox<String>> conditionComboHash;
    /**
     * Condition shown before the user picked the create-condition entry; refreshComboCondition
     * falls back to it when the pop-up supplies no new name.
     */
    private String lastCondValue;
    /**
     * Name given through setNewCondValue; reset to null before each condition pop-up so an earlier
     * name is never reused.
     */
    private String newCondValue;

    /**
     * Tab and group selected before the matching create entry was chosen; restored by setLastTab
     * and setLastGroup if the pop-up ends with the sentinel still selected.
     */
    private String lastGroup;
    private String lastTab;

    /**
     * While true, every listener in this class returns at once, so setText and setValue calls made
     * by the code do not trigger validation, button updates or pop-ups.
     */
    private boolean initializing;
    /**
     * Result of the last checkAllFields run; keeps Apply disabled even when the form differs from
     * the baseline.
     */
    private boolean notApplyBecauseError;

    /**
     * Reused by initTabGroupFields; groupList is also refilled by comboBoxTabListener when the tab
     * changes.
     */
    ObservableList<String> tabList = FXCollections.observableArrayList();
    ObservableList<String> groupList = FXCollections.observableArrayList();
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Runs once after FXML injection and only attaches listeners and prompts; widget values
        // come from the later call to init.
        cancel = false;       
        
        initializing = true;

        // listeners
        tfName.textProperty().addListener(fieldListener);
        // Text fields that carry validation rules call checkAllFields; the help text below only
        // needs a button update, so it uses allFieldListener.
        tfDefault.textProperty().addListener(fieldListener);
        tfMin.textProperty().addListener(fieldListener);
        tfMax.textProperty().addListener(fieldListener);
        tfDisplayedName.textProperty().addListener(fieldListener);
        tfDefault.textProperty().addListener(fieldListener);
        lvPossibleValues.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Item changes update the Remove and Default buttons and can fill an empty default;
        // selection changes only update the two buttons.
        lvPossibleValues.getItems().addListener(listPossibleValuesListener);
        lvPossibleValues.getSelectionModel().selectedItemProperty().addListener(possibleValueSelectedListener);
        taHelp.textProperty().addListener(allFieldListener);
        comboBoxTab.valueProperty().addListener(comboBoxTabListener);
        comboBoxGroup.valueProperty().addListener(comboBoxGroupListener);

        // Fallback selection for a condition combo if the first create-condition pop-up ends
        // without a new name.
        lastCondValue = "Never";

        tfName.setPromptText("Alphanumeric and . - _ chars");
        tfDisplayedName.setPromptText("Leading or trailing spaces forbidden");
        
        initializing = false;        
    }

    /**
     * Initialize the GUI with the UiParameter
     *
     * @param uiParameter : the Parameter to display
     */
    public void init(UiParameter uiParameter) {
     
        // The same object later serves as the baseline; initSimpleFields may set its tab and
        // group, so those defaults count as unchanged.
        initialUiParameter = uiParameter;
        initializing = true;
        uiParameterType = uiParameter.getType();
        // Only a holder: every field, the name included, is overwritten the first time
        // currentUiParameter() runs.
        currentUiParameter = new UiParameter(uiParameter.getName());

        // Order matters: initSimpleFields gives a new parameter its default tab and group before
        // initTabGroupFields reads them to fill the combos.
        initSimpleFields(uiParameter);
        initTypeFields(uiParameter);
        initTabGroupFields(uiParameter);
        initModeConditionTable(uiParameter);

        // Validation runs after the flag is cleared so error styles and the Cancel/Apply state
        // match the loaded values; checkAllFields ends by calling updateButtons.
        initializing = false;
        checkAllFields();
    }

    /**
     * An empty name marks a new parameter: the name becomes editable and the tab and group are
     * preset. saveParam later passes that editable state to updateParameter.
     */
    private void initSimpleFields(UiParameter uiParameter) {
        tfName.setText(uiParameter.getName());
        // if parameter name is empty this is a new parameter 
        if (tfName.getText().isEmpty()) {
            tfName.setEditable(true);
            uiParameter.setTab("Parameter Settings");
            uiParameter.setGroup("Basic Parameters");
        } else {
            tfName.setEditable(false);
        }
        taHelp.setText(uiParameter.getHelpMessage());
        tfDisplayedName.setText(uiParameter.getDisplayedName());
    }
    
    /**
     * Wraps the tab and group in a throwaway UiParameter so updateTabGroupFields can reload the
     * tab list from AppController and select them. The initializing flag is not raised here, so
     * the tab and group listeners can run on these value changes.
     */
    protected void setUITabGroup(String tab, String group) {
        UiParameter uiTabGroup = new UiParameter("");
        uiTabGroup.setTab(tab);
        uiTabGroup.setGroup(group);
        updateTabGroupFields(uiTabGroup);
    }

    /**
     * The restore is done with initializing raised so setting the old value does not re-run the
     * tab or group listener, which could rebuild groups or reopen the pop-up.
     */
    private void setLastTab() {
        initializing = true;
        comboBoxTab.setValue(lastTab);
        initializing = false;
    }

    private void setLastGroup() {
        initializing = true;
        comboBoxGroup.setValue(lastGroup);
        initializing = false;
    }
    
    
    /**
     * Tab items list every tab; group items come only from the tab whose name equals the
     * parameter's tab, so an unknown tab leaves just the create-group entry.
     */
    private void initTabGroupFields(UiParameter uiParameter) {
        // Detaching both combos first means clearing the shared lists below does not empty the
        // combos while they are still bound to them.
        comboBoxGroup.setItems(null);
        comboBoxTab.setItems(null);
        tabList.clear();
        groupList.clear();
        uiTabsList = AppController.getMxTabsParameter().getUiTabsList();
        for (UiTab uiTab : uiTabsList) {
            tabList.add(uiTab.getTabName());
            if (uiTab.getTabName().equals(uiParameter.getTab())) {
                for (UiGroup uiGroup : uiTab.getGroupList()) {
                    groupList.add(uiGroup.getGroupName());
                }
            }
        }

        // Sentinels go in last so real names keep their order and the create entry is always at
        // the bottom.
        tabList.add(NEWTAB);
        groupList.add(NEWGROUP);
        comboBoxTab.setItems(tabList);
        comboBoxGroup.setItems(groupList);
        comboBoxTab.setValue(uiParameter.getTab());
        comboBoxGroup.setValue(uiParameter.getGroup());
    }
    
    /**
     * Same filling rules as initTabGroupFields, but built on new lists rather than the shared
     * tabList and groupList.
     */
    private void updateTabGroupFields(UiParameter uiParameter) {
        uiTabsList = AppController.getMxTabsParameter().getUiTabsList();
        ObservableList<String> updateTabList = FXCollections.observableArrayList();
        ObservableList<String> updateGroupList = FXCollections.observableArrayList();
        for (UiTab uiTab : uiTabsList) {
            updateTabList.add(uiTab.getTabName());
            if (uiTab.getTabName().equals(uiParameter.getTab())) {
                for (UiGroup uiGroup : uiTab.getGroupList()) {
                    updateGroupList.add(uiGroup.getGroupName());
                }
            }
        }

        comboBoxTab.setItems(updateTabList);
        comboBoxTab.getItems().add(NEWTAB);
        comboBoxGroup.setItems(updateGroupList);
        comboBoxGroup.getItems().add(NEWGROUP);
        comboBoxTab.setValue(uiParameter.getTab());
        comboBoxGroup.setValue(uiParameter.getGroup());
    }

    /**
     * Opens the group pop-up with the tab list and the selected tab. showAndWait blocks until it
     * closes, so comboBoxGroupListener can then check whether the sentinel is still selected. A
     * load failure is only logged, which leaves the sentinel selected and triggers the restore of
     * lastGroup.
     */
    private void addNewGroup() {
        try {
            // load new group pop-up
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popGroup.fxml"));
            Pane pane = loader.load();

            PopGroupController groupController = loader.getController();
            groupController.update(uiTabsList, comboBoxTab.getValue());
            groupController.setParentController(this);

            Stage stage = new Stage();
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));
            groupController.setStage(stage);
            stage.showAndWait();

        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Same modal, undecorated pattern as addNewGroup; the tab pop-up gets only this controller as
     * its parent.
     */
    private void addNewTab() {
        try {
            // load new tab pop-up
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popTab.fxml"));
            Pane pane = loader.load();

            PopTabController tabController = loader.getController();
            tabController.setParentController(this);

            Stage stage = new Stage();
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));
            tabController.setStage(stage);
            stage.showAndWait();

        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Reloads every condition combo with the current condition names plus the sentinel, for
     * example after a condition was created. Example: a combo showed "A", the user picks the
     * create entry, so lastCondValue becomes "A". If the pop-up set newCondValue to "B", the combo
     * ends on "B"; otherwise it returns to "A".
     */
    public void refreshComboCondition() {
        ArrayList<String> conditions = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            conditions.add(uiCondition.getName());
        }
        conditions.add(NEWCONDITION);

        for (ComboBox<String> comboCond : conditionComboHash.values()) {
            // The listener is detached while items and value are replaced so these changes cannot
            // reopen the condition pop-up; allFieldListener stays attached and still refreshes the
            // buttons.
            comboCond.valueProperty().removeListener(comboBoxConditionsListener);
            String tempValue = comboCond.getValue();
            comboCond.getItems().clear();
            comboCond.getItems().addAll(conditions);
            // Only a combo left on the create entry, the one that opened the pop-up, gets a new
            // value; the others keep the value captured before the items were replaced.
            if (tempValue.equals(NEWCONDITION)) {
                if (newCondValue != null) {
                    comboCond.setValue(newCondValue);
                } else {
                    comboCond.setValue(lastCondValue);
                }
            } else {
                comboCond.setValue(tempValue);
            }
            comboCond.valueProperty().addListener(comboBoxConditionsListener);
        }
    }

    /**
     * Builds two parallel columns, mode labels in vboxCondAssignMode and condition combos in
     * vboxCondAssign. Each column starts again from its header box, and the two are kept
     * row-aligned by adding one row to each per mode.
     */
    private void initModeConditionTable(UiParameter uiParameter) {
        conditionComboHash = new LinkedHashMap<>();
        conditionComboHash.clear();
        vboxCondAssignMode.getChildren().clear();
        vboxCondAssign.getChildren().clear();
        vboxCondAssignMode.getChildren().add(hboxHeaderCompCondAssign);
        vboxCondAssign.getChildren().add(hboxHeaderCondAssign);

        vboxCondAssignMode.setMinWidth(MIN_COL_WIDTH);

        // Flipped before each row, so the first mode gets false (plain) and the second true
        // ("odd-background"), alternating from there.
        boolean parity = true;

        ArrayList<String> conditions = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            conditions.add(uiCondition.getName());
        }
        conditions.add(NEWCONDITION);

        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            parity = !parity;

            // line for mode label
            String modeName = mxMode.getMxModeName();
            // Assumes the parameter holds a condition for every mode name in the root's mode list;
            // the name looked up here becomes the combo's initial value.
            String condName = uiParameter.getModeConditionList().get(mxMode.getMxModeName()).getName();

            Label mode = new Label(modeName);

            HBox hboxCol1 = hboxBuilder(parity);
            hboxCol1.getChildren().add(mode);
            vboxCondAssignMode.getChildren().add(hboxCol1);

            // line for combo box
            HBox hboxCol2 = hboxBuilder(parity);
            ComboBox<String> comboBoxConditions = new ComboBox<>();
            // Help and condition combos have no validation rule, so a change here only refreshes
            // the buttons.
            comboBoxConditions.valueProperty().addListener(allFieldListener);
            comboBoxConditions.setMaxHeight(20);
            comboBoxConditions.setMaxWidth(Double.MAX_VALUE);
            comboBoxConditions.getItems().clear();
            comboBoxConditions.getItems().addAll(conditions);
            hboxCol2.getChildren().add(comboBoxConditions);
            vboxCondAssign.getChildren().add(hboxCol2);
            comboBoxConditions.setValue(condName);
            conditionComboHash.put(modeName, comboBoxConditions);
            // The create-condition listener is attached only after the initial value is set, so
            // loading a value can never open the pop-up.
            comboBoxConditions.valueProperty().addListener(comboBoxConditionsListener);
        }
    }

    /**
     * The fixed 25 px height keeps the label and combo columns aligned row by row, since each row
     * lives in a different VBox.
     */
    private HBox hboxBuilder(boolean parity) {
        HBox hbox = new HBox();

        hbox.setMaxHeight(25);
        hbox.setMinHeight(25);
        hbox.setPrefHeight(25);
        if (parity) {
            hbox.getStyleClass().add("odd-background");
        }
        hbox.setAlignment(Pos.CENTER_LEFT);

        return hbox;
    }

    /**
     * Possible values are shown as "comment = value". remFromList, setDefaultValueFromList,
     * currentUiParameter and listPossibleValuesListener split on " = " and take piece 0 as the
     * comment and piece 1 as the value, so this format must stay in step with them.
     */
    private void initTypeFields(UiParameter uiParameter) {

        // Combo box "Type" 
        cbType.setItems(FXCollections.observableArrayList(supportedTypesDisplayed));

        // fill possible values
        ObservableList<String> items = FXCollections.observableArrayList();

        for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {
            items.add(uiPossibleValue.getComment() + " = " + uiPossibleValue.getValue());
        }

        // Replaced while initializing is true, so listPossibleValuesListener does not auto-fill
        // the default during loading.
        lvPossibleValues.getItems().setAll(items);

        cbType.setValue(typeToTypeDisplayed(uiParameter.getType()));

        // remove '0x' prefix to display hex numbers
        tfDefault.setText(remove0x(uiParameter.getDefaultValue(), typeDisplayedToType(cbType.getValue())));
        tfMin.setText(remove0x(uiParameter.getMin(), typeDisplayedToType(cbType.getValue())));
        tfMax.setText(remove0x(uiParameter.getMax(), typeDisplayedToType(cbType.getValue())));
        adaptUiToType(typeDisplayedToType(cbType.getValue()));

        // Removing before adding keeps repeated init calls from stacking listeners, and attaching
        // after setValue keeps the load from resetting the fields.
        cbType.valueProperty().removeListener(typeListener);
        cbType.valueProperty().addListener(typeListener);
    }

    // remove '0x' prefix only for hex numbers
    private String remove0x(String inputString, String type) {
        // Example: "0x1F" with type "hex" becomes "1F"; with type "integer" it is returned
        // unchanged. currentUiParameter adds the prefix back for hex.
        if (type.equals("hex") && inputString.startsWith("0x")) {
            return inputString.substring(2);
        }
        return inputString;
    }
    
    /**
     * Called only by typeListener when the user switches type, so values valid for the old type
     * are not carried over; skipped while cancel is set.
     */
    private void resetTypeFields(){
        if(!cancel){
            tfMin.setText("");
            tfMax.setText("");
            tfDefault.setText("");
            lvPossibleValues.getItems().clear();
        }
    }

    /**
     * Records the internal type for checkAllFields, resets shared widgets to a neutral state, then
     * shows only what the type needs. Remove and Default start disabled and are re-enabled by the
     * list listeners once an item is selected.
     */
    private void adaptUiToType(String parameterType) {
        uiParameterType = parameterType;
        tfHex1.setVisible(false);
        tfHex2.setVisible(false);
        tfHex3.setVisible(false);
        tfDefault.setEditable(true);
        btnRemove.setDisable(true);
        btnDefault.setDisable(true);
        vBoxPossible.setVisible(false);
        
        // By default, disable Uis and re-activate if needed
        switch (parameterType) {
            case ("integer"):
                // Uis for type=integer
                btnAdd.setVisible(false);
                btnRemove.setVisible(false);
                btnDefault.setVisible(false);
                tfMin.setVisible(true);
                tfMax.setVisible(true);
                lvPossibleValues.setVisible(false);
                lbMin.setVisible(true);
                lbMax.setVisible(true);
                lbPossibleValues.setVisible(false);
                break;
            case ("hex"):
                // Uis for type=hex
                btnAdd.setVisible(false);
                btnRemove.setVisible(false);
                btnDefault.setVisible(false);
                tfMin.setVisible(true);
                tfMax.setVisible(true);
                lvPossibleValues.setVisible(false);
                lbMin.setVisible(true);
                lbMax.setVisible(true);
                lbPossibleValues.setVisible(false);
                tfHex1.setVisible(true);
                tfHex2.setVisible(true);
                tfHex3.setVisible(true);
                break;
            // For lists the default cannot be typed; it is chosen with the Default button or
            // auto-filled from the first item.
            case ("list"):
                // Uis for type=list
                btnAdd.setVisible(true);
                btnRemove.setVisible(true);
                btnDefault.setVisible(true);
                tfMin.setVisible(false);
                tfMax.setVisible(false);
                lvPossibleValues.setVisible(true);
                lbMin.setVisible(false);
                lbMax.setVisible(false);
                lbPossibleValues.setVisible(true);
                tfDefault.setEditable(false);
                vBoxPossible.setVisible(true);
                break;
            case ("stringRW") :
            case ("string") :
            // Any unrecognised type gets the same layout as plain strings: just the default field.
            default:
                btnAdd.setVisible(false);
                btnRemove.setVisible(false);
                btnDefault.setVisible(false);
                tfMin.setVisible(false);
                tfMax.setVisible(false);
                lvPossibleValues.setVisible(false);
                lbMin.setVisible(false);
                lbMax.setVisible(false);
                lbPossibleValues.setVisible(false);
                break;

        }
    }

    /**
     * add a possible value: popup new value
     *
     * @param event
     */
    @FXML
    private void addInList(ActionEvent event) {
        // Clearing the selection afterwards makes possibleValueSelectedListener disable Remove and
        // Default again.
        addNewPossibleValue();
        lvPossibleValues.getSelectionModel().clearSelection();
    }

    /**
     * rem the selected value from the list
     *
     * @param event
     */
    @FXML
    private void remFromList(ActionEvent event) {
        // Example: items "Low = 0" and "High = 1" with default "0". Removing "Low" clears the
        // default, and the item-change listener then fills it with "1" from the first remaining
        // item.
        int selectedIndex = lvPossibleValues.getSelectionModel().getSelectedIndex();
        if (selectedIndex > -1) {
            String oldValue = lvPossibleValues.getItems().get(selectedIndex).split(" = ")[1];
            if (oldValue.equals(tfDefault.getText())) {
                tfDefault.setText("");
            }
            lvPossibleValues.getItems().remove(selectedIndex);
            lvPossibleValues.getSelectionModel().clearSelection();
        }

    }

    /**
     * set the selected possible value as default value
     *
     * @param event
     */
    @FXML
    private void setDefaultValueFromList(ActionEvent event) {
        int selectedIndex = lvPossibleValues.getSelectionModel().getSelectedIndex();
        if (selectedIndex > -1) {    // only one element              
            // Only the value half of the selected "comment = value" entry becomes the default.
            tfDefault.setText(lvPossibleValues.getSelectionModel().getSelectedItem().split(" = ")[1]);
            lvPossibleValues.getSelectionModel().clearSelection();
        }
    }

    /**
     * pop-up to add a new possible value
     *
     */
    private void addNewPossibleValue() {
        try {
            // load new possible value pop-up
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popNewPossibleValue.fxml"));
            Pane pane = loader.load();

            PopNewPossibleValueController newValueController = loader.getController();
            // The pop-up receives the ListView itself; any item it adds fires
            // listPossibleValuesListener, which refreshes buttons and may fill the default.
            newValueController.setList(lvPossibleValues);

            Stage stage = new Stage();
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));
            newValueController.setStage(stage);
            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    // ---------------------------------------------
    // ---- Listeners                         ------
    // ---------------------------------------------
    @FXML
    private void deleteParam(ActionEvent event) {
        // After confirmation the parameter is removed by name, the project is marked unsaved and
        // the tree is rebuilt.
        if (ConfiguratorAlert.okToDeleteParam() == true) {
            AppController.getMxRoot().deleteParameter(tfName.getText());
            AppController.setProjectNotSaved(true);
            AppController.getLeftViewtabsControllerHandler().populateMXTree();

            try {
                // The welcome pane is loaded before anything is removed, so a load failure leaves
                // the current right pane in place. The code assumes the right pane sits at index 1
                // of the root container.
                VBox welcomePane = FXMLLoader.load(getClass().getResource("/fxml/mx/subRightWelcome.fxml"));
                AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
                AppController.getRootControllerHandler().getRootContainer().getChildren().add(welcomePane);
            } catch (IOException ex) {
                LOG.debug(ex.getMessage());
            }
        }
    }

    @FXML
    private void cancelParamEdition(ActionEvent event) {
        // The flag brackets the reload so resetTypeFields cannot clear the restored values; init
        // also revalidates and disables Cancel and Apply.
        cancel = true;
        init(initialUiParameter);
        cancel = false;
        
    }

    @FXML
    private void saveParam(ActionEvent event) {
        // The alert object is used only when updateParameter reports errors.
        ConfiguratorAlert myAlert = new ConfiguratorAlert();

        currentUiParameter();

        if (currentUiParameter.uiParameterIsEqual(initialUiParameter)) {
            LOG.debug("No modification to apply");
        } else {
            LOG.debug(currentUiParameter.toString());
            // The second argument is the name field's editable state, true for a parameter that
            // started with an empty name or whose name failed validation.
            List<String> updateErrors = AppController.getMxRoot().updateParameter(currentUiParameter, tfName.isEditable());
            if (updateErrors.isEmpty()) {
                AppController.getLeftViewtabsControllerHandler().populateMXTree();
                AppController.getLeftViewtabsControllerHandler().selectParameter(currentUiParameter.getName());
                AppController.setProjectNotSaved(true);
            } else {
                // Each error message is shown on its own line in a single alert.
                myAlert.alertError(String.join("\n", updateErrors));
            }
        }
    }

    /**
     * Rebuilds currentUiParameter from the current widget state; updateButtons, saveParam and
     * leaveWithoutApply all call it before comparing with the baseline.
     */
    private void currentUiParameter() {

        currentUiParameter.setName(tfName.getText());

        // Hex values are edited without a prefix, so "0x" is added back. Example: default "1F" is
        // stored as "0x1F", and an empty min is stored as "0x".
        String prefixType = "";
        if (typeDisplayedToType(cbType.getValue()).equals("hex")) {
            prefixType = "0x";
        }

        currentUiParameter.setDefaultValue(prefixType + tfDefault.getText());
        currentUiParameter.setType(typeDisplayedToType(cbType.getValue()));
        currentUiParameter.setMin(prefixType + tfMin.getText());
        currentUiParameter.setMax(prefixType + tfMax.getText());
        currentUiParameter.setHelpMessage(taHelp.getText());
        currentUiParameter.setDisplayedName(tfDisplayedName.getText());

        currentUiParameter.setTab(comboBoxTab.getValue());
        currentUiParameter.setGroup(comboBoxGroup.getValue());

        List<UiPossibleValue> possibleValuesList = new ArrayList<>();
        for (String possibleValue : lvPossibleValues.getItems()) {
            // Each entry "comment = value" is split, and UiPossibleValue takes the value first and
            // the comment second.
            String pvName = possibleValue.split(" = ")[0];
            String pvValue = possibleValue.split(" = ")[1];
            possibleValuesList.add(new UiPossibleValue(pvValue, pvName));
        }
        currentUiParameter.setPossibleValuesList(possibleValuesList);

        // Each mode's condition is looked up by the name shown in its combo from the global
        // condition list.
        conditionComboHash.forEach((modeKey, comboCond) -> {
            String condName = comboCond.getValue();
            currentUiParameter.setModeCondition(modeKey, AppController.getMxConditions().getUiCondition(condName));
        });
    }
    
    /**
     * Returns true when nothing differs from the baseline or the user agrees to discard, in which
     * case the form is reset to the baseline first; false means stay on this parameter.
     */
    public boolean leaveWithoutApply(){
        currentUiParameter();
        if (currentUiParameter.uiParameterIsEqual(initialUiParameter)) {
            return true;
        } else {
            if(ConfiguratorAlert.okToNotApply()){
                //reset gui to parameter
                 cancel = true;
                init(initialUiParameter);
                cancel = false;
                return true;
            } else {
                return false;
            }
        }
      
    }

    /**
     * Checks each field, ORs the results into one error flag, records it in notApplyBecauseError,
     * then refreshes the buttons.
     */
    private void checkAllFields() {
        boolean error = false;
        error |= isErrorAndSetStyle(tfName, (!isValidAndNotEmptyParamName(tfName.getText()))); 
        // An invalid name makes the field editable even for an existing parameter, so the user can
        // correct it. This also changes the flag saveParam passes to updateParameter.
        if (error) tfName.setEditable(true);
        // Null values are replaced with empty strings so the isEmpty calls below cannot throw.
        if (cbType.getValue() == null ) cbType.setValue("");
        if (tfDisplayedName.getText() == null ) tfDisplayedName.setText("");
        error |= isErrorAndSetStyle(cbType, (cbType.getValue().isEmpty()));
        error |= isErrorAndSetStyle(tfDisplayedName, (!isValidAndNotEmptyDisplayedName(tfDisplayedName.getText())));
        // A list's default is only picked from its possible values (see adaptUiToType).
        tfDefault.setEditable(!(cbType.getValue().isEmpty()) && !uiParameterType.equals("list"));
        
        // Integer and hex types need valid default, min and max values; every other type only
        // needs a non-empty default.
        switch (uiParameterType) {
            case ("integer"):
                error |= isErrorAndSetStyle(tfDefault, (!isValidAndNotEmptyInteger(tfDefault.getText())));
                error |= isErrorAndSetStyle(tfMin, (!isValidAndNotEmptyInteger(tfMin.getText())));
                error |= isErrorAndSetStyle(tfMax, (!isValidAndNotEmptyInteger(tfMax.getText())));
                break;
            case ("hex"):
                error |= isErrorAndSetStyle(tfDefault, (!isValidAndNotEmptyHexa(tfDefault.getText())));
                error |= isErrorAndSetStyle(tfMin, (!isValidAndNotEmptyHexa(tfMin.getText())));
                error |= isErrorAndSetStyle(tfMax, (!isValidAndNotEmptyHexa(tfMax.getText())));                
                break;
            case ("list"):
            case ("stringRW") :
            case ("string") :
            default:
                error |= isErrorAndSetStyle(tfDefault, (tfDefault.getText().isEmpty()));
                break;
        }
        
        notApplyBecauseError = error;
        
        updateButtons();
    }

    public void setNewCondValue(String newCondValue) {
        this.newCondValue = newCondValue;
    }

    /**
     * Example: with the form unchanged, both buttons are disabled. After an edit with a validation
     * error, Cancel is enabled but Apply stays disabled until checkAllFields clears the error.
     */
    private void updateButtons() {
        currentUiParameter();
        boolean noPendingUpdate = currentUiParameter.uiParameterIsEqual(initialUiParameter);
        btnCancel.setDisable(noPendingUpdate);
        btnApply.setDisable(noPendingUpdate || notApplyBecauseError);
    }

    // Context help using the predefined alert
    @FXML
    private void popInformation() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/parameters.html");
    }

    /**
     * Used by fields with validation rules, so each edit re-runs checkAllFields and with it
     * updateButtons.
     */
    private final ChangeListener<String> fieldListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            if (initializing) return;
            checkAllFields();
        }
    };
    
    /**
     * Used by fields without validation rules: only the pending-change state of Cancel and Apply
     * is refreshed.
     */
    private final ChangeListener<String> allFieldListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            if (initializing) return;
            updateButtons();
        }
    };

    /**
     * Listener to update the buttons and to set tfDefault from the first possible value when it is empty
     */
    private ListChangeListener listPossibleValuesListener = new ListChangeListener() {
        @Override
        public void onChanged(ListChangeListener.Change change) {
            if (initializing) return;
            // Remove and Default are enabled only while an item is selected, since both act on the
            // selection.
            if (lvPossibleValues.getItems().isEmpty() || lvPossibleValues.getSelectionModel().getSelectedIndex() == -1) {
                // deactivate remove button
                btnRemove.setDisable(true);
                btnDefault.setDisable(true);
            } else {
                // activate remove button
                btnRemove.setDisable(false);
                btnDefault.setDisable(false);

            }
            // init new default
            if (tfDefault.getText().isEmpty() && !lvPossibleValues.getItems().isEmpty()) {
                // Example: adding "Low = 0" to an empty list while the default is empty sets the
                // default to "0".
                tfDefault.setText(lvPossibleValues.getItems().get(0).split(" = ")[1]);
            }
            updateButtons();
        }
    };
    
    /**
     * Listener to update btnRemove when the possible value list is selected
     */
    private ChangeListener<String> possibleValueSelectedListener = new ChangeListener<String>() {
        // Mirrors the button logic of the item listener but never touches the default value.
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            if (initializing) return;
            if (lvPossibleValues.getItems().isEmpty() || lvPossibleValues.getSelectionModel().getSelectedIndex() == -1) {
                // deactivate remove button
                btnRemove.setDisable(true);
                btnDefault.setDisable(true);
            } else {
                // activate remove button
                btnRemove.setDisable(false);
                btnDefault.setDisable(false);

            }
        }
    };
    
    /**
     * Picking the create-tab entry opens the pop-up; picking a real tab reloads the group combo
     * from that tab.
     */
    private ChangeListener<String> comboBoxTabListener = (observable, oldValue, newValue) -> {
        if (initializing) return;
        if (newValue != null) {
            if (newValue.equals(NEWTAB)) {
                // temporary save last value for tab
                lastTab = oldValue;
                addNewTab();
                // showAndWait has returned at this point; if the sentinel is still selected, the
                // old tab is restored after this change event finishes.
                if (comboBoxTab.getValue().equals(NEWTAB)) {
                    // reset last state
                    Platform.runLater(() -> setLastTab());
                }
            } else {
                groupList.clear();
                // update Group combobox
                for (UiTab uiTab : AppController.getMxTabsParameter().getUiTabsList()) {
                    if (uiTab.getTabName().equals(newValue)) {
                        for (UiGroup uiGroup : uiTab.getGroupList()) {
                            groupList.add(uiGroup.getGroupName());
                        }
                        comboBoxGroup.setItems(groupList);
                        comboBoxGroup.getItems().add(NEWGROUP);
                        comboBoxGroup.setDisable(false);
                        // Selecting the first group means a tab with no groups lands on the
                        // create-group entry, which opens the group pop-up through
                        // comboBoxGroupListener.
                        comboBoxGroup.getSelectionModel().selectFirst();
                    }
                }
            }
        }
        // Deferred so the button state is computed after any restore queued above has run.
        Platform.runLater(() -> updateButtons());
    };
    
    private ChangeListener<String> comboBoxGroupListener = (observable, oldValue, newValue) -> {
        if (initializing) return;
        // Only the create-group entry needs handling here; any other group change just refreshes
        // the buttons below.
        if (newValue != null && newValue.equals(NEWGROUP)) {
            // temporary save last value for group
            lastGroup = oldValue;
            addNewGroup();
            // If the pop-up closes without changing the selection, the previous group is restored
            // once this change event finishes.
            if (comboBoxGroup.getValue().equals(NEWGROUP)) {
                // reset last state
                Platform.runLater(() -> setLastGroup());
            }
        }
        Platform.runLater(() -> updateButtons());
    };

    /**
     * Listener on Type combo box
     */
     
    private ChangeListener<String> typeListener = (obs, oldValue, newValue) -> {
        if (initializing) return;
        if (newValue != null) {
            resetTypeFields();
            adaptUiToType(typeDisplayedToType(newValue));
        }
        checkAllFields();
    };

    /**
     * Listener on condition combo box
     */
    private ChangeListener<String> comboBoxConditionsListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            if (initializing) return;
            // Only the create-condition entry is handled; ordinary choices reach updateButtons
            // through allFieldListener, which is also attached to each combo.
            if (newValue.equals(NEWCONDITION)) {
                // temporary save last value for condition
                lastCondValue = oldValue;
                // Cleared so refreshComboCondition uses lastCondValue unless this pop-up supplies
                // a new name.
                newCondValue = null;
                try {
                    // load new condition pop-up
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popCondition.fxml"));
                    Pane pane = loader.load();

                    PopConditionController popConditionController = loader.getController();
                    Stage stage = new Stage();
                    popConditionController.setStageAndPane(stage, pane);
                    popConditionController.setSubRightParameterdetailsController(SubRightParameterdetailsController.this);
                    // Blocks until the pop-up closes; the refresh is then queued so every
                    // condition combo lists the new set of conditions.
                    stage.showAndWait();

                    // update condition combo boxes
                    Platform.runLater(() -> refreshComboCondition());

                } catch (IOException ex) {
                    // On a load failure the exception is only logged, no refresh is queued, and
                    // the combo keeps showing the create entry.
                    LOG.fatal("Exception caught", ex);
                }
            }
        }
    };

}
