package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class PopPackConditionController extends MovableSizableWindow implements Initializable {

	final static Logger LOG = Logger.getLogger(PopPackConditionController.class.getName());

	@FXML
	private VBox vbConditionRules;
	@FXML
	private Label prefixField;
	@FXML
	private TextField tfCondName;
	@FXML
	private VBox vbRulesBuilder;

	private SubConditionsController parentController;

	private String updateType;
	private UITableCondition uiCondition;
	private Condition condition;

	@FXML
	private TextArea taDescription;
	@FXML
	private Button btnDelete;
	@FXML
	private Button btnCancel;
	@FXML
	private Button btnApply;
	@FXML
	private Button btnAddAccept;
	@FXML
	private Button btnAddDeny;
	@FXML
	private Button btnAddRequire;
	@FXML
	private Button btnUpdate;

	private ArrayList<PopPackConditionBuilderController> ruleLines;
	private ArrayList<PopPackConditionRulesController> rules;
	PopPackConditionRulesController ruleToEdit;
	@FXML
	private Button btnAddLine;
	@FXML
	private Label lblType;
	@FXML
	private ComboBox<String> comboBoxType;
	@FXML
	private Label lblCondition;
	@FXML
	private Button btnPrev;
	@FXML
	private Button btnNext;

	private boolean isNewCondition;
	private boolean isRuleEdition;

	private boolean isCheckingRule;

	private Condition oldCondition;

	private ArrayList<String> attrUsed;
	/**
	 * Shared by every instance of this pop-up. It holds the attributes that no builder line has
	 * picked yet, and the builder lines read it to fill their combos. It is rebuilt by
	 * resetUsedFreeAttrLists and updateComboAttributes.
	 */
	private static ArrayList<String> attrFree = new ArrayList<String>(ConfiguratorConstants.PDSC_CONDITIONS_ATTRIBUTES);
	@FXML
	private GridPane gridHeadLine;

	/**
	 * True only while updateComboAttributes repopulates other lines' combos, so value listeners
	 * can tell those changes apart from user picks through isUpdatingCombo.
	 */
	private static boolean updatingCombo = false;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		moveAndResizeInit(800,600);
		oldCondition = null;

		ruleLines = new ArrayList<PopPackConditionBuilderController>();
		rules = new ArrayList<PopPackConditionRulesController>();

		tfCondName.textProperty().addListener(condNameEditListener);

		comboBoxType.getItems().clear();
		comboBoxType.getItems().addAll(ConfiguratorConstants.PDSC_CONDITIONS_TYPES);

		Tools.isErrorAndSetStyle(tfCondName, tfCondName.getText().isEmpty());
		tfCondName.setPromptText("Enter a unique condition name. Do not start with blank characters.");

		initBtn(true);

		attrUsed = new ArrayList<String>();
		// The free list is static, so reset it here to drop choices left over from an earlier
		// pop-up.
		resetUsedFreeAttrLists();

		// The builder always starts with one empty line.
		addRuleLine();
	}

	/**
	 * Return free attr list.
	 * @return list of free attribute (combo order purpose)
	 */
	public static ArrayList<String> getAttrFree() {
		return attrFree;
	}

	/**
	 * Return true if combo is updating.
	 */
	public static boolean isUpdatingCombo() {
		return updatingCombo;
	}

	private ChangeListener<String> condNameEditListener = new ChangeListener<String>() {
		@Override
		public void changed(
				final ObservableValue<? extends String> observable,
				final String oldValue, final String newValue) {
			// A name is valid only if it is non-empty and does not start with whitespace. Apply
			// also needs at least one rule.
			if(Tools.isErrorAndSetStyle(tfCondName, newValue.isEmpty() || newValue.matches("^\\s.*"))){
				btnApply.setDisable(true);
			}else{
				btnApply.setDisable(rules.isEmpty());
			}
		}
	};

	private boolean isNameOk(){
		return !tfCondName.getText().isEmpty() && !tfCondName.getText().matches("^\\s.*");
	}

	private void setButtonApply(){
		btnApply.setDisable(!isNameOk() || rules.isEmpty());
	}

	/**
	 * Set apply button value.
	 * @param isDisable true if apply button should be disabled
	 */
	public void setBtnApplyDisabled(Boolean isDisable){
		btnApply.setDisable(isDisable);
	}


	/**
	 * init parent controller.
	 */
	void setParentController(SubConditionsController parentController){
		this.parentController = parentController;

	}

	/**
	 * Add a new line with a test compose by its type and the needed attribute lines.
	 * @param test the test to add
	 */
	void addRule(Test test){
		if(test != null){
			try {
				// load the fxml file
				FXMLLoader loader = new FXMLLoader(getClass().getResource(
						"/fxml/pack/popPackConditionRules.fxml"));
				GridPane ruleLine = loader.load();
				vbConditionRules.getChildren().add(ruleLine);
				final PopPackConditionRulesController ruleLineController = loader.getController();
				// The header grid is child 0, so the first rule makes the size 2 and stays plain.
				// The second rule makes it 3 and gets the odd background, and so on.
				if(vbConditionRules.getChildren().size()%2 != 0){
					ruleLine.getStyleClass().add("odd-background");
				}
				// initialize the new line
				ruleLineController.setParentController(this);
				ruleLineController.update(test);
				rules.add(ruleLineController);
			} catch (IOException ex) {
				LOG.fatal("Exception caught", ex);
			}
		}
		setButtonApply();
	}

	/**
	 * Add a new line displaying the given test, without registering it in the rule list.
	 * @param test the test to display
	 */
	void updateRule(Test test){
		try {
			// load the fxml file
			FXMLLoader loader = new FXMLLoader(getClass().getResource(
					"/fxml/pack/popPackConditionRules.fxml"));
			GridPane ruleLine = loader.load();
			vbConditionRules.getChildren().add(ruleLine);
			final PopPackConditionRulesController ruleLineController = loader.getController();
			if(vbConditionRules.getChildren().size()%2 != 0){
				ruleLine.getStyleClass().add("odd-background");
			}
			// initialize the new line
			ruleLineController.setParentController(this);
			ruleLineController.update(test);
		} catch (IOException ex) {
			LOG.fatal("Exception caught", ex);
		}
	}

	/**
	 * Add a line for a new attribute in rule builder.
	 */
	void addRuleLine() {
		addRuleLine(null,null);
		checkWholeRule();
	}

	/**
	 * Add a line for a new attribute in rule builder.
	 */
	void addRuleLine(String attr, String val) {
		try{
			// load the fxml file
			FXMLLoader loader = new FXMLLoader(getClass().getResource(
					"/fxml/pack/popPackConditionBuilder.fxml"));
			GridPane attLine = loader.load();
			vbRulesBuilder.getChildren().add(attLine);
			final PopPackConditionBuilderController ruleLineController = loader.getController();

			// initialize the new line
			ruleLineController.setParentController(this);
			// The line number is the child count after adding, so numbering starts at 1.
			ruleLineController.update(vbRulesBuilder.getChildren().size());

			// The attribute and value are preset only when both are given. Otherwise the line
			// stays empty.
			if(attr != null && val != null){
				ruleLineController.update(attr,val);
			}
			// add the new line to the line list
			ruleLines.add(ruleLineController);
		} catch (IOException ex) {
			LOG.fatal("Exception caught", ex);
		}
	}

	/**
	 * Update the GUI with condition data.
	 * @param uiCondition the condition to display
	 * @param updateType "edit" for an existing condition, "new" for a new one
	 */
	void update(UITableCondition uiCondition, String updateType){

		this.updateType = updateType;
		this.uiCondition = uiCondition;
		this.condition = uiCondition.getCondition();

		// Only "edit" keeps oldCondition, so apply updates that condition instead of creating a
		// new one.
		if(updateType.equals("edit")){
			updateButtonPrevNext();
			isNewCondition = false;
			oldCondition = uiCondition.getCondition();
		} else {
			hideButtonPrevNext();
			isNewCondition = true;
			oldCondition = null;
		}

		btnDelete.setDisable(isNewCondition);

		// The header is re-added first because the parity styling in addRule counts it as child 0.
		vbConditionRules.getChildren().clear();
		vbConditionRules.getChildren().add(gridHeadLine);
		rules.clear();

		// Add real condition rules only if update, work in progress if new
		if(!updateType.equals("new")){
			tfCondName.setText(uiCondition.getConditionName());
			taDescription.setText(uiCondition.getDescription());

			for(Test test : condition.getDenyList()){
				addRule(test);
			}

			for(Test test : condition.getAcceptList()){
				addRule(test);
			}

			for(Test test : condition.getRequireList()){
				addRule(test);
			}
		}
	}

	/**
	 * Build the test from rule lines.
	 * @return the test of the given type, or null if there is no rule line
	 */
	private Test getRules(String type){
		// Stays null when there are no builder lines. addRule ignores null but still refreshes
		// Apply.
		Test test = null;
		for(PopPackConditionBuilderController rule : ruleLines){
			// The first line creates the Test, and later lines add their attribute and value to
			// it.
			if(test == null){
				test = new Test(type,rule.getAttr(),rule.getVal());
			} else {
				test.addAttributeValue(rule.getAttr(),rule.getVal());
			}

		}
		return test;
	}

	/**
	 * Disable used Attributes in other combobox.
	 * @param masterRule the rule line that know which attribute is use
	 */
	public void updateComboAttributes(PopPackConditionBuilderController masterRule) {
		// search used attributes and remove them in free
		attrUsed.clear();
		for (PopPackConditionBuilderController rule : ruleLines) {
			if(rule.getAttr() != null && !rule.getAttr().isEmpty()){
				attrUsed.add(rule.getAttr());
			}
		}
		attrFree.clear();
		attrFree.addAll(ConfiguratorConstants.PDSC_CONDITIONS_ATTRIBUTES);
		attrFree.removeAll(attrUsed);
		// update the used combo list
		for (PopPackConditionBuilderController rule : ruleLines) {
			// The master line is skipped so the combo the user is changing is not rebuilt under
			// them.
			if(!rule.equals(masterRule)){
				updatingCombo = true;
				// The current value is saved before the items are cleared, because clearing the
				// items can drop the selection.
				final String tmp = rule.getAttr();
				rule.getAttrBox().getItems().clear();
				rule.getAttrBox().getItems().addAll(attrFree);
				rule.getAttrBox().setValue(tmp);
				updatingCombo = false;
			}
		}
	}


	/**
	 * Check if everything is ok.
	 * If everything is ok, activates buttons. deactivate them otherwise.
	 */
	public void checkWholeRule() {
		boolean error = false;
		for(PopPackConditionBuilderController rule : ruleLines){
			// Every line needs an attribute and a value.
			error |= Tools.isErrorAndSetStyle(rule.getAttrBox(), rule.getAttr().isEmpty());
			// Attributes ending in "version" need a value like "1.2.3", "5.6.0-beta" or
			// "5.6.0-beta+b1". Cbundle, Cclass, Cgroup and Csub values may hold only letters,
			// digits, whitespace, "_" and "-".
			error |= Tools.isErrorAndSetStyle(rule.getValBox(),
					rule.getVal().isEmpty() || (rule.getAttr().endsWith("version") && 
					!rule.getVal().matches("[0-9]+\\.[0-9]+\\.[0-9]+((\\-[0-9A-Za-z_\\-\\.]+)|([_A-Za-z][0-9A-Za-z_\\-\\.]*)|())((\\+[\\-\\._A-Za-z0-9]+)|())")) ||
					((rule.getAttr().equals("Cbundle") || rule.getAttr().equals("Cclass") || rule.getAttr().equals("Cgroup") || 
					rule.getAttr().equals("Csub")) && !rule.getVal().matches("[\\s0-9a-zA-Z_-]*")));
		}
		// First restore the buttons for the current mode, then disable them all below if any line
		// is invalid.
		initBtn(!isRuleEdition);
		// A builder with no lines counts as an error.
		if(ruleLines.isEmpty()){
			error = true;
		}
		if(error){
			btnUpdate.setDisable(error);
			btnAddAccept.setDisable(error);
			btnAddDeny.setDisable(error);
			btnAddRequire.setDisable(error);
		}
		isCheckingRule = false;
	}

	/**
	 * Gives the checking rule status.
	 * @return checking rule status
	 */
	public boolean isIsCheckingRule() {
		return isCheckingRule;
	}


	/**
	 * Delete the edited condition.
	 */
	@FXML
	private void deleteCondition(MouseEvent event) {
		final ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
		// Deletes the edited condition by its stored name. An empty error list means success.
		final List<String> deleteError = AppController.getPdscRoot().getPdscConditions().deleteCondition(oldCondition.getId());
		if(deleteError.isEmpty()){
			LOG.trace("Delete condition "+oldCondition.getId()+" successfully.");
			parentController.update();
			AppController.setProjectNotSaved(true);
			closeFrame();
		}else{
			LOG.trace("Delete condition ko:");
			LOG.trace(String.join("\n",deleteError));
			configuratorAlert.alertError(String.join("\n",deleteError));
		}
	}

	/**
	 * Cancel pop-up edition and close the window.
	 */
	@FXML
	private void cancel(MouseEvent event) {
		closeFrame();
	}

	/**
	 * get modified data from the popup.
	 */
	@FXML
	private void apply(MouseEvent event) {
		ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();

		// Rebuilt from the registered rules only, regrouped by type, keeping the order within each
		// type.
		Condition updatedCondition = new Condition(tfCondName.getText(), taDescription.getText());

		List<Test> denyList = new ArrayList<>();
		List<Test> acceptList = new ArrayList<>();
		List<Test> requireList = new ArrayList<>();

		for (PopPackConditionRulesController rule : rules) {
			Test test = rule.getTest();
			switch (test.getType()) {
			case "deny" :
				denyList.add(test);
				break;
			case "accept" :
				acceptList.add(test);
				break;
			case "require" :
				requireList.add(test);
				break;
			// Tests of any other type are dropped with only a trace log.
			default:
				LOG.trace("Not possible case");
				break;
			}
		}

		updatedCondition.setDenyList(denyList);
		updatedCondition.setAcceptList(acceptList);
		updatedCondition.setRequireList(requireList);

		//Modify pdsc
		List<String> updateError = AppController.getPdscRoot().getPdscConditions().updateCondition(updatedCondition, this.oldCondition);

		if(updateError.isEmpty()){
			LOG.trace("Update condition "+tfCondName.getText()+" successfully.");
			parentController.update();
			AppController.setProjectNotSaved(true);
			// if not a new condition and if it has been renamed
			if(oldCondition != null && !updatedCondition.getId().equals(oldCondition.getId())){
				LOG.trace("Refresh components view after condition rename");
				parentController.getParentController().updateComponents();
				LOG.trace("Refresh apis view after condition rename");
				parentController.getParentController().updateApis();
			}
			closeFrame();
		}else{
			LOG.trace("Update condition ko:");
			LOG.trace(String.join("\n",updateError));
			configuratorAlert.alertError(String.join("\n",updateError));
		}
	}



	/**
	 * Add an accept entry in the text area.
	 */
	@FXML
	private void addAccept(MouseEvent event) {
		addRule(getRules("accept"));
	}

	/**
	 * Add a deny entry in the text area.
	 */
	@FXML
	private void addDeny(MouseEvent event) {
		addRule(getRules("deny"));
	}

	/**
	 * Add a require entry in the text area.
	 */
	@FXML
	private void addRequire(MouseEvent event) {
		addRule(getRules("require"));
	}

	/**
	 * Update the rule to edit.
	 */
	@FXML
	private void ruleUpdate(MouseEvent event) {
		initBtn(true);
		// Replaces the edited rule's test with the builder content, using the type picked in the
		// combo, then returns to add mode.
		ruleToEdit.update(getRules(comboBoxType.getValue()));
		isRuleEdition = false;
	}

	/**
	 * true means add mode: the add buttons are enabled and the type combo and update button are
	 * hidden. false means editing an existing rule, with the opposite settings. This also sets
	 * isRuleEdition.
	 */
	private void initBtn(boolean startingConfig) {
		isRuleEdition = !startingConfig;
		btnUpdate.setDisable(startingConfig);
		btnAddAccept.setDisable(!startingConfig);
		btnAddDeny.setDisable(!startingConfig);
		btnAddRequire.setDisable(!startingConfig);

		comboBoxType.setManaged(!startingConfig);
		comboBoxType.setVisible(!startingConfig);

		btnUpdate.setManaged(!startingConfig);
		btnUpdate.setVisible(!startingConfig);

		lblType.setManaged(!startingConfig);
		lblType.setVisible(!startingConfig);

		setButtonApply();
	}


	/**
	 * Reset all rules.
	 */
	@FXML
	private void reset(MouseEvent event) {
		resetUsedFreeAttrLists();
		removeAllRuleLines();
		addRuleLine();
		initBtn(true);
		checkWholeRule();
	}

	/**
	 * Add a rule line.
	 */
	@FXML
	private void addLine(MouseEvent event) {
		addRuleLine();
		checkWholeRule();
	}

	/**
	 * Remove all rule line.
	 */
	void removeAllRuleLines(){
		ruleLines.clear();
		vbRulesBuilder.getChildren().clear();
	}

	/**
	 * Remove the given rule line.
	 * @param lineToRemove The line to remove.
	 */
	void removeRuleLine(PopPackConditionBuilderController lineToRemove){
		ruleLines.remove(lineToRemove);
		vbRulesBuilder.getChildren().remove(lineToRemove.getLineGridPane());

		// update line numbers
		int i = 1;
		for(PopPackConditionBuilderController line : ruleLines){
			line.update(i++);
		}
		// The removed line's attribute is free again in the other lines.
		updateComboAttributes(null);

		// The builder is never left empty: removing the last line resets the attribute lists and
		// adds a fresh empty line.
		if(ruleLines.isEmpty()){
			resetUsedFreeAttrLists();
			removeAllRuleLines();
			addRuleLine();
			initBtn(!isRuleEdition);
		}

		checkWholeRule();
	}

	/**
	 * Delete a rule from rule list.
	 * @param rule the rule to delete
	 */
	void deleteRule(PopPackConditionRulesController rule){
		vbConditionRules.getChildren().remove(rule.getMainGridPane());
		rules.remove(rule);
		int i = 0;
		// Child 0 is the header and is skipped. Children 1, 3, … have their style classes cleared,
		// and children 2, 4, … get the odd background, matching addRule.
		for(Node ruleLine : vbConditionRules.getChildren()){
			if(i > 0){
				if((i++)%2 != 0){
					ruleLine.getStyleClass().clear();
				}else{
					ruleLine.getStyleClass().add("odd-background");
				}
			}else{
				i++;
			}
		}
		// Apply needs at least one rule.
		setButtonApply();
	}

	/**
	 * Use the rule to be displayed into rules builder line
	 * And modify other lines depending on.
	 * @param rule from witch rule must come from
	 */
	void editRule(PopPackConditionRulesController rule){
		initBtn(false);
		ruleToEdit = rule;
		comboBoxType.setValue(rule.getLblType());
		//search for attr to build lines
		isRuleEdition = true;
		removeAllRuleLines();
		for(String attr : rule.getTest().getAttributeList()){
			String val = rule.getTest().getValue(attr);
			addRuleLine(attr, val);
		}
		// Each line acts as master in turn, so every other combo is refilled without its
		// attributes already in use.
		for(PopPackConditionBuilderController editedRule : ruleLines){
			updateComboAttributes(editedRule);
		}
		// Re-applies edit-mode buttons after the lines have been rebuilt.
		initBtn(false);
	}


	/**
	 * Go to previous of its condition presence.
	 */
	@FXML
	private void goToPrevious(MouseEvent event) {
		this.update(parentController.prevCondition(), "edit");
		updateButtonPrevNext();
	}

	/**
	 * Go to next of its condition presence.
	 */
	@FXML
	private void goToNext(MouseEvent event) {
		this.update(parentController.nextCondition(), "edit");
		updateButtonPrevNext();
	}

	private void updateButtonPrevNext() {
		lblCondition.setText(uiCondition.conditionName);
		if(parentController.isLastCondition(uiCondition)){
			btnNext.setVisible(false);
		} else {
			btnNext.setVisible(true);
		}

		// Line numbers start at 1, so Previous is shown only past the first condition.
		if(parentController.getLineOfEditedCondition() > 1){
			btnPrev.setVisible(true);
		} else {
			btnPrev.setVisible(false);
		}
	}

	private void hideButtonPrevNext() {
		btnNext.setVisible(false);
		btnPrev.setVisible(false);
	}

	private void resetUsedFreeAttrLists() {
		attrUsed.clear();
		attrFree.clear();
		attrFree.addAll(ConfiguratorConstants.PDSC_CONDITIONS_ATTRIBUTES);
	}

	@FXML
	private void popInformation() {
		ConfiguratorAlert myAlert = new ConfiguratorAlert();
		myAlert.alertHtml("/html/condition.html");

	}
}
