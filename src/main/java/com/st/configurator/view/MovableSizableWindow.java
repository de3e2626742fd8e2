package com.st.configurator.view;

import com.st.configurator.controller.AppController;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Base of the undecorated pop-ups: it builds their modal stage at the size given by
 * moveAndResizeInit and lets the user drag the window by its background, or takes the stage that
 * their opener built; it closes them.
 */
public class MovableSizableWindow {

    private Stage stage;
    private int width = 600;
    private int height = 400;
    private double dragX;
    private double dragY;

    /**
     * Keeps the size of the window, called from the controller's initialize before the stage exists.
     */
    protected void moveAndResizeInit(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Builds the application-modal stage around the loaded root; the caller shows it.
     */
    public Stage createStage(Parent root) {
        stage = new Stage();
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.initStyle(StageStyle.UNDECORATED);
        if (AppController.getRootScene() != null && AppController.getRootScene().getWindow() != null) {
            stage.initOwner(AppController.getRootScene().getWindow());
        }
        root.getStyleClass().add("popup-window");
        stage.setScene(new Scene(root, width, height));
        root.setOnMousePressed(event -> {
            dragX = stage.getX() - event.getScreenX();
            dragY = stage.getY() - event.getScreenY();
        });
        root.setOnMouseDragged(event -> {
            stage.setX(event.getScreenX() + dragX);
            stage.setY(event.getScreenY() + dragY);
        });
        return stage;
    }

    /**
     * Takes the stage that the opener built around the pop-up.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * @return the window of this pop-up, owner of its file choosers
     */
    protected Window thisWindow() {
        return stage;
    }

    /**
     * Closes the pop-up; also the handler of the Cancel buttons that have no handler of their own.
     * The close waits for the end of the current event: Return on a default button is still being
     * delivered to the window, and GTK aborts the program when that window is already gone.
     */
    @FXML
    protected void closeFrame() {
        if (stage != null) {
            Platform.runLater(stage::close);
        }
    }
}
