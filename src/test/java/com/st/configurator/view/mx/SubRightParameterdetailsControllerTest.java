/*
 * Drives the parameter details pane, loaded from its real FXML, against an MX model that holds two
 * modes, and checks what Apply, the refusal dialog and Delete leave in that model. Before each
 * test both models are closed and two components of class "Cls" with groups "GA" and "GB" are
 * registered, so addMissingModes gives the two modes the tests index as 0 and 1. Each test opens a
 * UiParameter in the pane and then types and picks values in controls found by id, all on the FX
 * thread. Pop-ups and dialogs that block are started with runFxLater and then found or answered
 * from the test thread.
 */
package com.st.configurator.view.mx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxParam;
import com.st.configurator.model.pack.PdscComponents;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.List;
import java.util.stream.Collectors;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The parameter details pane with its real FXML, its pop-ups and the MX model (two modes).
 */
@SuppressWarnings("unchecked")
class SubRightParameterdetailsControllerTest {

    /**
     * Root of the pane opened last; set, choose, condition and applyDisabled all look up under it,
     * so each call to open redirects them.
     */
    private Parent pane;

    @BeforeAll
    static void mainWindow() throws Exception {
        // The main window is loaded once for the class; twoModes and open both rely on the
        // AppController state it sets up.
        FxTestSupport.runFx(() -> AppController.loadStage(new Stage()));
    }

    @BeforeEach
    void twoModes() throws Exception {
        FxTestSupport.runFx(() -> {
            // Both models are closed first so parameters and modes from an earlier test cannot
            // show up in the mode lists asserted later.
            AppController.getMxRoot().closeProject();
            PdscComponents components = AppController.getPdscRoot().getPdscComponents();
            components.closeProject();
            for (String group : new String[] {"GA", "GB"}) {
                Component component = new Component();
                component.setCclass("Cls");
                component.setCgroup(group);
                components.updateComponent(component, null);
            }
            AppController.getMxRoot().addMissingModes();
            AppController.setLeftViewtabsControllerHandler(new SubLeftViewtabsController());
            // Cleared here so the first test can check that Apply sets the unsaved flag again.
            AppController.setProjectNotSaved(false);
        });
    }

    private static List<MxMode> modes() {
        return AppController.getMxRoot().getMxModesList();
    }

    /** A new parameter as the left view opens it, "Never" in both modes. */
    private static UiParameter blank() {
        // The empty name makes the pane treat this as a new parameter; since every mode starts at
        // "Never", a later condition(i, "Always") decides the single mode the parameter lands in.
        UiParameter ui = new UiParameter("");
        modes().forEach(m -> ui.addModeCondition(m.getMxModeName(), AppController.getMxConditions().getUiCondition("Never")));
        return ui;
    }

    private void open(UiParameter ui) throws Exception {
        pane = FxTestSupport.onFx(() -> {
            // A fresh loader, and so a fresh controller, is used on each call; init gets the
            // parameter before the root is placed as the second child, after an empty Pane, of the
            // main window's root container.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/subRightParameterdetails.fxml"));
            Parent root = loader.load();
            ((SubRightParameterdetailsController) loader.getController()).init(ui);
            AppController.getRootControllerHandler().getRootContainer().getChildren().setAll(new Pane(), root);
            return root;
        });
    }

    private static <T extends Node> T at(Parent root, String id) {
        // lookup takes a CSS selector, so callers pass ids with their '#'; the cast is unchecked
        // and a missing id gives null, which fails in the caller.
        return (T) root.lookup(id);
    }

    private void set(String id, String text) throws Exception {
        FxTestSupport.runFx(() -> ((TextInputControl) at(pane, id)).setText(text));
    }

    private void choose(String id, String value) throws Exception {
        FxTestSupport.runFx(() -> ((ComboBox<String>) at(pane, id)).setValue(value));
    }

    /** The condition combo of the mode in row i. */
    private void condition(int i, String value) throws Exception {
        // Row i of the mode conditions is child i + 1 of #vboxCondAssign, since child 0 is
        // skipped; each row is an HBox whose first child is the condition combo, so condition(0,
        // ...) sets the first mode's combo.
        FxTestSupport.runFx(() -> ((ComboBox<String>) ((HBox) ((VBox) at(pane, "#vboxCondAssign")).getChildren().get(i + 1))
                .getChildren().get(0)).setValue(value));
    }

    private boolean applyDisabled() throws Exception {
        return FxTestSupport.onFx(() -> at(pane, "#btnApply").isDisabled());
    }

    /** Runs the opener later (it shows a modal pop-up) and returns the pop-up's root holding id. */
    private static Parent popUp(Runnable opener, String id) throws Exception {
        // The opener is queued rather than awaited because a modal pop-up would not return until
        // closed; the loop then polls up to 100 times, 50 ms apart (about 5 seconds), for the
        // first showing window whose scene root contains the id.
        FxTestSupport.runFxLater(opener);
        for (int i = 0; i < 100; i++) {
            Parent root = FxTestSupport.onFx(() -> Window.getWindows().stream().filter(Window::isShowing)
                    .map(w -> w.getScene().getRoot()).filter(r -> r.lookup(id) != null).findFirst().orElse(null));
            if (root != null) {
                return root;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no pop-up with " + id);
    }

    /** Types the texts (id, text, id, text...) in the pop-up; presses Apply unless it is disabled. */
    private static boolean fill(Parent popUp, String... idTexts) throws Exception {
        // The texts are taken in pairs, so idTexts needs an even length. The result is whether
        // Apply is enabled after the attempt: a disabled Apply is never fired, so false means the
        // values were refused and the same pop-up can be filled again, as the duplicate-value step
        // does.
        return FxTestSupport.onFx(() -> {
            for (int i = 0; i < idTexts.length; i += 2) {
                ((TextInputControl) at(popUp, idTexts[i])).setText(idTexts[i + 1]);
            }
            Button apply = at(popUp, "#btnApply");
            if (!apply.isDisabled()) {
                apply.fire();
            }
            return !apply.isDisabled();
        });
    }

    @Test
    void listParameterLandsInItsModesOnlyThenSameNameRefusedThenDeleted() throws Exception {
        open(blank());
        set("#tfName", "P1");
        set("#tfDisplayedName", "Param one");
        set("#taHelp", "Some help");
        // The list type is chosen before values are added, since the Add pop-ups below fill
        // #lvPossibleValues.
        choose("#cbType", ConfiguratorConstants.TYPE_LIST_DISPLAYED);
        Parent value = popUp(() -> ((ButtonBase) at(pane, "#btnAdd")).fire(), "#tfValue");
        assertTrue(fill(value, "#tfDisplayedName", "Off", "#tfValue", "0"));
        value = popUp(() -> ((ButtonBase) at(pane, "#btnAdd")).fire(), "#tfValue");
        // The value "0" is already in the list, so Apply stays disabled; the still-open pop-up is
        // then reused for "On" = "1".
        assertFalse(fill(value, "#tfDisplayedName", "Again", "#tfValue", "0"), "a value already in the list");
        assertTrue(fill(value, "#tfDisplayedName", "On", "#tfValue", "1"));
        // Row 1 is "On", so Default makes "1" the default, which the saved
        // type/default/tab/group/help string below expects.
        FxTestSupport.runFx(() -> {
            ((ListView<?>) at(pane, "#lvPossibleValues")).getSelectionModel().select(1);
            ((ButtonBase) at(pane, "#btnDefault")).fire();
        });
        assertFalse(FxTestSupport.onFx(() -> ((TextInputControl) at(pane, "#tfDefault")).isEditable()), "a list default is picked from its values");
        // Picking the "Create a new Tab..." entry opens the tab pop-up; a name of only spaces
        // keeps its Apply disabled.
        Parent tab = popUp(() -> ((ComboBox<String>) at(pane, "#comboBoxTab")).setValue("Create a new Tab..."), "#tfTabGroupName");
        assertFalse(fill(tab, "#tfTabGroupName", "  "), "a blank tab name");
        assertTrue(fill(tab, "#tfTabGroupName", "Tab2"));
        // The group pop-up is found by its #lblTab label but is typed into through the same
        // #tfTabGroupName id as the tab pop-up.
        Parent group = popUp(() -> ((ComboBox<String>) at(pane, "#comboBoxGroup")).setValue("Create a new Group..."), "#lblTab");
        assertTrue(fill(group, "#tfTabGroupName", "G2"));
        // Only mode 0 turns "Always"; mode 1 keeps "Never", which is why P1 lands in mode 0's list
        // alone.
        condition(0, "Always");
        assertFalse(applyDisabled());
        FxTestSupport.runFx(() -> ((ButtonBase) at(pane, "#btnApply")).fire());

        assertEquals(List.of("P1"), modes().get(0).getParamsList().stream().map(MxParam::getName).collect(Collectors.toList()));
        assertTrue(modes().get(1).getParamsList().isEmpty());
        UiParameter saved = AppController.getMxRoot().getUiParameter("P1");
        // Traced from the steps above: type "list", default "1" from the On row, tab "Tab2", group
        // "G2" and the help text.
        assertEquals("list/1/Tab2/G2/Some help", saved.getType() + "/" + saved.getDefaultValue() + "/" + saved.getTab() + "/"
                + saved.getGroup() + "/" + saved.getHelpMessage());
        // Each possible value keeps its displayed name as comment, giving "Off=0 On=1" in the
        // order added.
        assertEquals("Off=0 On=1", saved.getPossibleValuesList().stream().map(v -> v.getComment() + "=" + v.getValue())
                .collect(Collectors.joining(" ")));
        assertEquals("Always", saved.getModeConditionList().get(modes().get(0).getMxModeName()).getName());
        assertEquals("Never", saved.getModeConditionList().get(modes().get(1).getMxModeName()).getName());
        assertTrue(AppController.isProjectNotSaved());

        // A second parameter reusing the name P1, this time in mode 1: Apply raises a dialog
        // naming P1, so it is fired later and answered from here, and the model keeps the first
        // parameter untouched.
        open(blank());
        set("#tfName", "P1");
        set("#tfDisplayedName", "Other");
        choose("#cbType", ConfiguratorConstants.TYPE_STRINGRW_DISPLAYED);
        set("#tfDefault", "x");
        condition(1, "Always");
        FxTestSupport.runFxLater(() -> ((ButtonBase) at(pane, "#btnApply")).fire());
        assertTrue(FxTestSupport.answerDialog(true).contains("P1"));
        assertEquals("Param one", AppController.getMxRoot().getUiParameter("P1").getDisplayedName());
        assertTrue(modes().get(1).getParamsList().isEmpty());

        // Reopening the saved parameter and pressing Delete asks for confirmation; answering true
        // removes P1 from the MX model.
        open(AppController.getMxRoot().getUiParameter("P1"));
        FxTestSupport.runFxLater(() -> ((ButtonBase) at(pane, "#btnDelete")).fire());
        FxTestSupport.answerDialog(true);
        assertNull(FxTestSupport.onFx(() -> AppController.getMxRoot().getUiParameter("P1")));
    }

    @Test
    void invalidNameOrNonNumberIntegerDefaultKeepsApplyDisabled() throws Exception {
        // A name with a space keeps Apply disabled even though every other field is filled;
        // "good_name" with an underscore is accepted.
        open(blank());
        set("#tfName", "bad name");
        set("#tfDisplayedName", "Shown");
        choose("#cbType", ConfiguratorConstants.TYPE_STRINGRW_DISPLAYED);
        set("#tfDefault", "a");
        condition(0, "Always");
        assertTrue(applyDisabled());
        set("#tfName", "good_name");
        assertFalse(applyDisabled());
        // For the integer type with bounds 0 and 10 the default must be a number: "abc" disables
        // Apply and "5" enables it again.
        choose("#cbType", ConfiguratorConstants.TYPE_INTEGER_DISPLAYED);
        set("#tfMin", "0");
        set("#tfMax", "10");
        set("#tfDefault", "abc");
        assertTrue(applyDisabled());
        set("#tfDefault", "5");
        assertFalse(applyDisabled());
    }
}
