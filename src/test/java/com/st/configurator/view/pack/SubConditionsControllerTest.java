/*
 * Exercises the pack conditions controller and its real condition pop-up: building a condition
 * rule by rule, refusing a duplicate id, paging between stored conditions and renaming one so that
 * a component using it follows. The main window is loaded once; each test closes the pack model
 * and loads a fresh subConditions.fxml controller. The pop-up's buttons are pressed with synthetic
 * mouse clicks through click. The SubPdscViewController held by AppController is saved before each
 * test and restored after, because the rename test installs a stub.
 */
package com.st.configurator.view.pack;

import static com.st.configurator.FxTestSupport.answerDialog;
import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.runFx;
import static com.st.configurator.FxTestSupport.runFxLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.configurator.controller.AppController;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The conditions table and the real condition pop-up, on the FX thread.
 */
class SubConditionsControllerTest {

    /**
     * Controller of the freshly loaded conditions table; openCondition and update are called on
     * it.
     */
    private SubConditionsController conditions;
    /**
     * The pack view AppController held before the test, put back in tearDown.
     */
    private SubPdscViewController savedView;

    @BeforeAll
    static void mainWindow() throws Exception {
        runFx(() -> AppController.loadStage(new javafx.stage.Stage()));
    }

    @BeforeEach
    void setUp() throws Exception {
        savedView = AppController.getSubPdscViewController();
        runFx(() -> {
            // Closing the pack model empties the conditions list, so the first test can count
            // exactly one.
            AppController.getPdscRoot().closeProject();
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subConditions.fxml"));
                loader.load();
                conditions = loader.getController();
            } catch (Exception e) {
                // The checked exception from FXMLLoader is rethrown unchecked so it can leave the
                // lambda.
                throw new IllegalStateException(e);
            }
        });
    }

    @AfterEach
    void tearDown() {
        AppController.setSubPdscViewController(savedView);
    }

    private static Parent open(SubConditionsController ctrl, int line) {
        // Line -1 opens the pop-up for a new condition, and a row index opens that stored
        // condition (0 is C1 once the table is updated); it is shown so lookups and window checks
        // work.
        javafx.stage.Stage stage = ctrl.openCondition(line);
        stage.show();
        return stage.getScene().getRoot();
    }

    @SuppressWarnings("unchecked")
    private static void builder(Parent root, String attr, String val) {
        ((ComboBox<String>) root.lookup("#comboBoxAttr")).setValue(attr);
        ((ComboBox<String>) root.lookup("#comboBoxVal")).setValue(val);
    }

    private static void click(Node node) {
        // Checked first so a disabled button fails here with its id instead of the click going
        // ahead.
        assertFalse(node.isDisabled(), node.getId());
        // A single primary-button click flagged as synthesized, with no modifier keys.
        node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    private static String text(Parent root, String id) {
        return ((Label) root.lookup(id)).getText();
    }

    /**
     * Each condition built here carries one require rule, Dcore = Cortex-M4, so C1 and C2 differ
     * only by id.
     */
    private static Condition condition(String id) {
        Condition condition = new Condition(id, "");
        condition.setRequireList(new ArrayList<>(List.of(new Test("require", "Dcore", "Cortex-M4"))));
        return condition;
    }

    @org.junit.jupiter.api.Test
    void buildsAConditionThroughThePopUp() throws Exception {
        Parent popUp = onFx(() -> {
            Parent root = open(conditions, -1);
            ((TextField) root.lookup("#tfCondName")).setText("C1");
            builder(root, "Dcore", "Cortex-M4");
            // The require rule Dcore = Cortex-M4 and the deny rule Dcore = Cortex-M0 are added in
            // that order, which puts the deny line at child 2 of #vbConditionRules.
            click(root.lookup("#btnAddRequire"));
            builder(root, "Dcore", "Cortex-M0");
            click(root.lookup("#btnAddDeny"));
            // the deny line is edited into an accept line Cclass=Device
            Parent denyLine = (Parent) ((VBox) root.lookup("#vbConditionRules")).getChildren().get(2);
            ((Button) denyLine.getChildrenUnmodifiable().stream()
                    .filter(n -> n instanceof Button && "Edit".equals(((Button) n).getText())).findFirst().get()).fire();
            // Edit loads the deny line into the builder; the new pair with type "accept" then
            // replaces it on Update, leaving no deny rule and one accept rule.
            builder(root, "Cclass", "Device");
            ((ComboBox<String>) root.lookup("#comboBoxType")).setValue("accept");
            click(root.lookup("#btnUpdate"));
            click(root.lookup("#btnApply"));
            return root;
        });
        // Apply closes the pop-up, and the condition is then read back from the pack model.
        assertFalse(onFx(() -> popUp.getScene().getWindow().isShowing()));
        List<Condition> list = AppController.getPdscRoot().getPdscConditions().getConditionsList();
        assertEquals(1, list.size());
        Condition c1 = list.get(0);
        assertEquals("C1", c1.getId());
        assertTrue(c1.getDenyList().isEmpty());
        assertEquals(1, c1.getRequireList().size());
        assertEquals(List.of("Dcore"), c1.getRequireList().get(0).getAttributeList());
        assertEquals("Cortex-M4", c1.getRequireList().get(0).getValue("Dcore"));
        assertEquals(1, c1.getAcceptList().size());
        assertEquals(List.of("Cclass"), c1.getAcceptList().get(0).getAttributeList());
        assertEquals("Device", c1.getAcceptList().get(0).getValue("Cclass"));
    }

    @org.junit.jupiter.api.Test
    void refusesADuplicateAndCarriesARenameToComponents() throws Exception {
        // A stub view whose updateComponents and updateApis do nothing is registered for this test
        // only.
        AppController.setSubPdscViewController(new SubPdscViewController() {
            @Override
            public void updateComponents() {
            }

            @Override
            public void updateApis() {
            }
        });
        // Conditions C1 and C2 and a component using C1 go straight into the model; each call is
        // expected to return an empty list.
        assertEquals(List.of(), AppController.getPdscRoot().getPdscConditions().updateCondition(condition("C1"), null));
        assertEquals(List.of(), AppController.getPdscRoot().getPdscConditions().updateCondition(condition("C2"), null));
        Component component = new Component();
        component.setCclass("Device");
        component.setCgroup("Startup");
        component.setCversion("1.0.0");
        component.setCondition("C1");
        assertEquals(List.of(), AppController.getPdscRoot().getPdscComponents().updateComponent(component, null));

        Parent[] pop = new Parent[1];
        runFx(() -> {
            // The table is updated first so rows 0 and 1 hold C1 and C2 when opened by index.
            conditions.update();
            pop[0] = open(conditions, -1);
            ((TextField) pop[0].lookup("#tfCondName")).setText("C1");
            builder(pop[0], "Dcore", "Cortex-M4");
            click(pop[0].lookup("#btnAddRequire"));
        });
        // Applying the duplicate id C1 raises a dialog, so the click is queued and the dialog
        // answered here; the list still holds two conditions.
        runFxLater(() -> click(pop[0].lookup("#btnApply")));
        assertFalse(answerDialog(true).isEmpty());
        assertEquals(2, AppController.getPdscRoot().getPdscConditions().getConditionsList().size());

        runFx(() -> {
            // The refused pop-up is hidden before row 0 is opened.
            pop[0].getScene().getWindow().hide();
            Parent root = open(conditions, 0);
            assertEquals("C1", text(root, "#lblCondition"));
            // Prev is hidden on the first row and Next on the last, so C1 then C2 then back to C1
            // walks both edges.
            assertFalse(root.lookup("#btnPrev").isVisible());
            click(root.lookup("#btnNext"));
            assertEquals("C2", text(root, "#lblCondition"));
            assertFalse(root.lookup("#btnNext").isVisible());
            click(root.lookup("#btnPrev"));
            assertEquals("C1", ((TextField) root.lookup("#tfCondName")).getText());
            ((TextField) root.lookup("#tfCondName")).setText("C9");
            click(root.lookup("#btnApply"));
        });
        assertEquals("C9", AppController.getPdscRoot().getPdscComponents().getComponentsList(true).get(0).getCondition());
        assertEquals(List.of("C2", "C9"), AppController.getPdscRoot().getPdscConditions().getConditionsList()
                .stream().map(Condition::getId).sorted().toList());
    }
}
