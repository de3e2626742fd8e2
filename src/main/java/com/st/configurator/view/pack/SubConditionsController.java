package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.configurator.controller.AppController;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * The conditions part of the pack view: the table of the pack conditions, with New and Edit. Edit
 * opens the condition pop-up, which deletes and walks the table with Previous / Next.
 */
public class SubConditionsController {

    final static Logger LOG = Logger.getLogger(SubConditionsController.class.getName());

    @FXML
    private TableView<UITableCondition> tvConditions;
    @FXML
    private TableColumn<UITableCondition, String> tcName;
    @FXML
    private TableColumn<UITableCondition, String> tcDescription;

    /** Index (from 0) of the row shown in the condition pop-up. */
    private int editedIndex;

    @FXML
    private void initialize() {
        tcName.setCellValueFactory(new PropertyValueFactory<>("conditionName"));
        tcDescription.setCellValueFactory(new PropertyValueFactory<>("description"));
        tvConditions.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
    }

    /**
     * Refreshes the table from the pack model.
     */
    public void update() {
        tvConditions.getItems().clear();
        for (Condition condition : AppController.getPdscRoot().getPdscConditions().getConditionsList()) {
            tvConditions.getItems().add(new UITableCondition(condition));
        }
    }

    public SubPdscViewController getParentController() {
        return AppController.getSubPdscViewController();
    }

    @FXML
    private void newCondition() {
        Stage stage = openCondition(-1);
        if (stage != null) {
            stage.showAndWait();
        }
    }

    @FXML
    private void editCondition() {
        int index = tvConditions.getSelectionModel().getSelectedIndex();
        if (index >= 0) {
            Stage stage = openCondition(index);
            if (stage != null) {
                stage.showAndWait();
            }
        }
    }

    /**
     * Builds the condition pop-up (not shown) for a row of the table.
     * @param index the row to edit, -1 for a new condition
     * @return its stage, or null when the FXML cannot be loaded
     */
    Stage openCondition(int index) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackCondition.fxml"));
            Parent root = loader.load();
            PopPackConditionController ctrl = loader.getController();
            ctrl.setParentController(this);
            Stage stage = ctrl.createStage(root);
            if (index < 0) {
                ctrl.update(new UITableCondition(null), "new");
            } else {
                editedIndex = index;
                ctrl.update(tvConditions.getItems().get(index), "edit");
            }
            return stage;
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
            return null;
        }
    }

    /**
     * @return the row before the edited one, which becomes the edited one
     */
    public UITableCondition prevCondition() {
        if (editedIndex > 0) {
            editedIndex--;
        }
        return selectEdited();
    }

    /**
     * @return the row after the edited one, which becomes the edited one
     */
    public UITableCondition nextCondition() {
        if (editedIndex < tvConditions.getItems().size() - 1) {
            editedIndex++;
        }
        return selectEdited();
    }

    private UITableCondition selectEdited() {
        tvConditions.getSelectionModel().select(editedIndex);
        return tvConditions.getItems().get(editedIndex);
    }

    public boolean isLastCondition(UITableCondition condition) {
        return tvConditions.getItems().indexOf(condition) == tvConditions.getItems().size() - 1;
    }

    /**
     * @return the line (from 1) of the condition shown in the pop-up
     */
    public int getLineOfEditedCondition() {
        return editedIndex + 1;
    }
}
