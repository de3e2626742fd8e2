package com.st.configurator;

import javafx.application.Application;

/**
 * Starts MainApp with JavaFX on the class path (the stylesheet imports Modena from there, which
 * JavaFX's modules keep hidden); a main class that extends Application cannot be run that way.
 */
public class Launcher {

    public static void main(String[] args) {
        Application.launch(MainApp.class, args);
    }
}
