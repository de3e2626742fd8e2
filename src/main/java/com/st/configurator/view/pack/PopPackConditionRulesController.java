package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Test;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

/**
 * One rule line of the condition pop-up: a Test shown as its type and its attribute=value pairs,
 * with buttons to edit or delete it in the parent pop-up.
 */
public class PopPackConditionRulesController {

    @FXML
    private GridPane mainGridPane;
    @FXML
    private Label lblType;
    @FXML
    private Label lblAttributes;

    private PopPackConditionController parentController;
    private Test test;

    public void setParentController(PopPackConditionController parentController) {
        this.parentController = parentController;
    }

    /**
     * Shows the given test; a null test (nothing built) leaves the line as it is.
     * @param test the test of this line
     */
    public void update(Test test) {
        if (test == null) {
            return;
        }
        this.test = test;
        lblType.setText(test.getType());
        List<String> pairs = new ArrayList<>();
        for (String attr : test.getAttributeList()) {
            pairs.add(attr + "=" + test.getValue(attr));
        }
        lblAttributes.setText(String.join("  ", pairs));
    }

    public Test getTest() {
        return test;
    }

    public GridPane getMainGridPane() {
        return mainGridPane;
    }

    public String getLblType() {
        return lblType.getText();
    }

    @FXML
    private void edit() {
        parentController.editRule(this);
    }

    @FXML
    private void delete() {
        parentController.deleteRule(this);
    }
}
