package com.st.configurator;

import com.st.configurator.controller.AppController;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * Starts the program: the main stage is handed to AppController.
 */
public class MainApp extends Application {

    @Override
    public void start(Stage stage) {
        AppController.loadStage(stage);
    }

    public static void main(String[] args) {
        launch(args);
    }
}
