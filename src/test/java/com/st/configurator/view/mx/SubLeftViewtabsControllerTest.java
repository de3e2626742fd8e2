/*
 * Builds a project with one component-derived mode holding a parameter, a platform setting and a
 * template, shows it, and checks the MX tree and the right pane it drives. Selecting the mode
 * opens a details view with one pane per child, and clearing the selection shows the template
 * header view. Finally a parameter is edited without applying; answering the pending-changes
 * dialog with Cancel must keep the parameter selected and its pane in place. The right pane is
 * found as child 1 of the root container, and the tab pane as child 0.
 */
package com.st.configurator.view.mx;

import static com.st.configurator.FxTestSupport.answerDialog;
import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.runFx;
import static com.st.configurator.FxTestSupport.runFxLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.model.mx.MxRoot;

import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SubLeftViewtabsControllerTest {

    @TempDir
    Path dir;

    @AfterEach
    void tearDown() {
        AppController.getProject().closeProject();
    }

    static Node rightPane() {
        // Child 1 of the root container is the right pane; the tab pane is child 0.
        return AppController.getRootControllerHandler().getRootContainer().getChildren().get(1);
    }

    @Test
    @SuppressWarnings("unchecked")
    void selectionOpensDetails() throws Exception {
        // Uses the project setup from SubRightWelcomeControllerTest.
        SubRightWelcomeControllerTest.newProject(dir);
        MxRoot mxRoot = AppController.getMxRoot();
        runFx(() -> {
            if (AppController.getRootScene() == null) {
                AppController.loadStage(new Stage());
            }
            Component component = new Component();
            component.setCclass("Device");
            component.setCgroup("ADC");
            component.setCversion("1.0.0");
            // Adding a Device ADC component followed by addMissingModes yields a mode, which the
            // tree shows as [Mode] Device ADC.
            AppController.getPdscRoot().getPdscComponents().updateComponent(component, null);
            mxRoot.addMissingModes();
            String mode = mxRoot.getMxModesList().get(0).getMxModeName();
            UiCondition always = AppController.getMxConditions().getUiCondition("Always");
            UiParameter param = new UiParameter("p1");
            // The parameter, platform setting and template are each tied to that mode, the first
            // two with the Always condition.
            param.addModeCondition(mode, always);
            mxRoot.updateParameter(param, true);
            UiPlatformSetting setting = new UiPlatformSetting("ps1");
            setting.setModeCondition(mode, always);
            mxRoot.updatePlatformSetting(setting, null);
            UiConfigFile template = new UiConfigFile("t1");
            template.setModeName(mode);
            mxRoot.updateMxConfigFile(template, true);
            AppController.getRootControllerHandler().showProject();
        });
        SubLeftViewtabsController left = AppController.getLeftViewtabsControllerHandler();
        TabPane tabs = (TabPane) AppController.getRootControllerHandler().getRootContainer().getChildren().get(0);
        TreeView<String> tree = (TreeView<String>) tabs.getTabs().get(1).getContent().lookup("#tvMx");
        // Right after showProject, the pack view fills the right pane.
        assertSame(AppController.getSubPdscViewController().getView(), rightPane());

        TreeItem<String> modeItem = tree.getRoot().getChildren().get(0);
        assertEquals("[Mode] Device ADC", modeItem.getValue());
        assertEquals("[[Param] p1, [Platform] ps1, [Template] t1]",
                modeItem.getChildren().stream().map(TreeItem::getValue).toList().toString());

        runFx(() -> {
            // Tab 1 holds the MX tree, and it is selected before the tree item.
            tabs.getSelectionModel().select(1);
            tree.getSelectionModel().select(modeItem);
        });
        VBox panes = (VBox) ((ScrollPane) rightPane().lookup("#spParam")).getContent();
        // One pane per child of the mode; the first shows its condition.
        assertEquals(3, panes.getChildren().size());
        assertEquals("Condition: Always", ((Label) panes.getChildren().get(0).lookup("#lblCondition")).getText());
        runFx(() -> tree.getSelectionModel().clearSelection());
        // With nothing selected, the right pane shows the view containing lblTemplateH.
        assertNotNull(rightPane().lookup("#lblTemplateH"));

        // pending changes: Cancel keeps the parameter
        runFx(() -> left.selectParameter("p1"));
        Node paramPane = rightPane();
        // Changing the displayed name leaves edits that have not been applied.
        runFx(() -> ((TextField) paramPane.lookup("#tfDisplayedName")).setText("Changed"));
        // The selection is queued with runFxLater, and the test thread then answers the dialog it
        // raises with false, meaning Cancel.
        runFxLater(() -> tree.getSelectionModel().select(modeItem));
        assertTrue(answerDialog(false).contains("not applied"));
        // Polls up to 50 times at 20 ms, about one second, while the mode item is still selected,
        // because the return to p1 comes after the dialog closes.
        for (int i = 0; i < 50 && onFx(() -> tree.getSelectionModel().getSelectedItem()) == modeItem; i++) {
            Thread.sleep(20);
        }
        assertEquals("[Param] p1", onFx(() -> tree.getSelectionModel().getSelectedItem().getValue()));
        // Cancel keeps the same pane object, so the edit is not lost.
        assertSame(paramPane, rightPane());
    }
}
