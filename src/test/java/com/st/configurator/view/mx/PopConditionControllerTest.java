/*
 * Opens the condition pop-up with a stub opener that records the names reported back, then applies
 * three names in turn. A name with a space is refused with a character message, and an existing
 * name is refused as a duplicate; in both cases the window stays open and nothing is reported.
 * Only the new name stores the expression, reaches the opener and closes the window.
 */
package com.st.configurator.view.mx;

import static com.st.configurator.FxTestSupport.onFx;
import static com.st.configurator.FxTestSupport.runFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.controller.AppController;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class PopConditionControllerTest {

    @Test
    void applyAddsAndReports() throws Exception {
        AppController.getMxRoot().closeProject();
        List<String> reported = new ArrayList<>();
        // Anonymous subclass whose setNewCondValue override collects each name passed back, so the
        // test can see whether and what the pop-up reported.
        SubRightCustomtemplatedetailsController opener = new SubRightCustomtemplatedetailsController() {
            @Override
            public void setNewCondValue(String name) {
                reported.add(name);
            }
        };
        Stage stage = onFx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popCondition.fxml"));
            Pane pane = loader.load();
            PopConditionController ctrl = loader.getController();
            ctrl.setSubRightCustomtemplatedetailsController(opener);
            Stage popup = new Stage();
            // Hands the controller its window, which is expected to close after a successful
            // apply.
            ctrl.setStageAndPane(popup, pane);
            popup.show();
            return popup;
        });
        Pane root = (Pane) stage.getScene().getRoot();
        TextField name = (TextField) root.lookup("#tfName");
        Label message = (Label) root.lookup("#lblMessage");
        Button apply = (Button) root.lookup("#btnApply");
        runFx(() -> {
            ((TextField) root.lookup("#tfExpression")).setText("ADC_Core & !ADC_Dma");
            // The space makes the name invalid; the message must mention Alphanum.
            name.setText("bad name");
            apply.fire();
        });
        assertTrue(message.getText().contains("Alphanum"), message.getText());
        runFx(() -> {
            // Always already exists after closeProject, so applying it hits the duplicate check.
            name.setText("Always");
            apply.fire();
        });
        assertTrue(message.getText().contains("already exists"), message.getText());
        assertTrue(stage.isShowing());
        // Neither refusal may reach the opener.
        assertTrue(reported.isEmpty());

        runFx(() -> {
            name.setText("WithDma");
            apply.fire();
        });
        assertEquals("ADC_Core & !ADC_Dma", AppController.getMxConditions().getUiCondition("WithDma").getExpression());
        assertEquals(List.of("WithDma"), reported);
        // The window's state is read on the FX thread; it must have closed after the successful
        // apply.
        assertFalse(onFx(stage::isShowing));
    }
}
