package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.view.MovableSizableWindow;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

/**
 * Pop-up that creates an MX condition: a name and an expression over component identifiers. Apply
 * adds it to the MX conditions and reports its name to the screen that opened the pop-up.
 */
public class PopConditionController extends MovableSizableWindow {

    final static Logger LOG = Logger.getLogger(PopConditionController.class.getName());

    @FXML
    private TextField tfName;
    @FXML
    private TextField tfExpression;
    @FXML
    private Label lblMessage;

    private SubRightParameterdetailsController subRightParameterdetailsController;
    private SubRightCustomtemplatedetailsController subRightCustomtemplatedetailsController;
    private SubRightPlatformsettingdetailsController subRightPlatformsettingdetailsController;

    /**
     * Builds the modal undecorated scene of the pop-up on the stage its opener created.
     */
    public void setStageAndPane(Stage stage, Pane pane) {
        setStage(stage);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.initStyle(StageStyle.UNDECORATED);
        if (AppController.getRootScene() != null && AppController.getRootScene().getWindow() != null) {
            stage.initOwner(AppController.getRootScene().getWindow());
        }
        stage.setScene(new Scene(pane));
    }

    public void setSubRightParameterdetailsController(SubRightParameterdetailsController controller) {
        this.subRightParameterdetailsController = controller;
    }

    public void setSubRightCustomtemplatedetailsController(SubRightCustomtemplatedetailsController controller) {
        this.subRightCustomtemplatedetailsController = controller;
    }

    public void setSubRightPlatformsettingdetailsController(SubRightPlatformsettingdetailsController controller) {
        this.subRightPlatformsettingdetailsController = controller;
    }

    /**
     * Checks the name (valid characters, not yet used) and the expression (not empty), adds the
     * condition and closes; a refused entry leaves the pop-up open with the reason shown.
     */
    @FXML
    private void apply() {
        String name = tfName.getText().trim();
        String expression = tfExpression.getText().trim();
        if (!name.matches("[" + ConfiguratorConstants.COND_NAME_VALID_CHARS + "]+")) {
            lblMessage.setText("Condition name: " + ConfiguratorConstants.COND_NAME_VALID_CHARS_HELP);
        } else if (AppController.getMxConditions().getMxCondition(name) != null) {
            lblMessage.setText("The condition " + name + " already exists.");
        } else if (expression.isEmpty()) {
            lblMessage.setText("The expression is empty.");
        } else {
            AppController.getMxConditions().addCondition(name, expression);
            LOG.debug("new MX condition " + name + " = " + expression);
            if (subRightParameterdetailsController != null) {
                subRightParameterdetailsController.setNewCondValue(name);
            }
            if (subRightCustomtemplatedetailsController != null) {
                subRightCustomtemplatedetailsController.setNewCondValue(name);
            }
            if (subRightPlatformsettingdetailsController != null) {
                subRightPlatformsettingdetailsController.setNewCondValue(name);
            }
            closeFrame();
        }
    }
}
