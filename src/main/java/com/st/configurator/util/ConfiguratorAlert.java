/*
 * Shows the program's JavaFX dialogs and blocks on each until it is closed: error and information
 * boxes with one OK button, a help box that shows an HTML resource as plain text in a scroll pane,
 * and OK / Cancel questions. Errors and information go through show, which logs the message at
 * debug level before opening the box. The static okTo methods are confirm with fixed questions.
 * Every dialog here is opened with showAndWait, so calls must come from the JavaFX application
 * thread.
 */
package com.st.configurator.util;

import java.net.URL;
import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * The message boxes of the program: errors, information, help pages and the OK / Cancel
 * confirmations (true on OK).
 */
public class ConfiguratorAlert {

    final static Logger LOG = Logger.getLogger(ConfiguratorAlert.class.getName());

    public void alertError(String message) {
        show(AlertType.ERROR, "Error", message);
    }

    public void alertInfo(String message) {
        show(AlertType.INFORMATION, "Information", message);
    }

    /**
     * Shows a help page of the resources (/html/...), as plain text without its tags.
     */
    public void alertHtml(String resourcePath) {
        String text = "";
        URL url = ConfiguratorAlert.class.getResource(resourcePath);
        try {
            // The steps run in order: drop the head block, turn br and the closing p, h1 to h6, li
            // and tr tags into newlines, turn an opening li into " - ", strip every other tag,
            // then unescape the entities. &amp; is unescaped last, so "&amp;lt;" ends as "&lt;"
            // and not "<". Runs of blank lines then shrink to one blank line, e.g. "<li>a</li>"
            // gives " - a".
            text = IOUtils.toString(url, "UTF-8").replaceAll("(?s)<head>.*</head>", "")
                    .replaceAll("<(br|/p|/h[1-6]|/li|/tr)\\s*/?>", "\n").replaceAll("<li>", " - ")
                    .replaceAll("<[^>]*>", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&amp;", "&").replaceAll("\n\\s*\n\\s*\n", "\n\n").trim();
        } catch (Exception ex) {
            // When the resource cannot be read, the exception is logged and the help box still
            // opens, with empty text.
            LOG.error(ConfiguratorConstants.EXCEPTION_CAUGHT, ex);
        }
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Help");
        alert.setHeaderText(null);
        Label label = new Label(text);
        label.setWrapText(true);
        // The label wraps at 560 pixels inside the 600-wide scroll pane, so long lines wrap
        // instead of scrolling sideways.
        label.setMaxWidth(560);
        ScrollPane scrollPane = new ScrollPane(label);
        scrollPane.setPrefSize(600, 400);
        alert.getDialogPane().setContent(scrollPane);
        alert.showAndWait();
    }

    public static boolean okToDeleteParam() {
        return confirm("Delete this parameter from every mode?");
    }

    public static boolean okToNotApply() {
        return confirm("The parameter has changes that are not applied.\nLeave without applying them?");
    }

    public static boolean okToNotApplyTemplate() {
        return confirm("The template has changes that are not applied.\nLeave without applying them?");
    }

    public static boolean okToDeleteTemplate() {
        return confirm("Delete this template?");
    }

    /**
     * Asks a question; true when the user answers OK.
     */
    public static boolean confirm(String question) {
        Alert alert = new Alert(AlertType.CONFIRMATION, question, ButtonType.OK, ButtonType.CANCEL);
        alert.setTitle("Confirmation");
        alert.setHeaderText(null);
        Optional<ButtonType> answer = alert.showAndWait();
        // Closing the dialog without a button gives an empty Optional, which counts as Cancel.
        return answer.isPresent() && answer.get() == ButtonType.OK;
    }

    private void show(AlertType type, String title, String message) {
        LOG.debug(title + ": " + message);
        Alert alert = new Alert(type, message, ButtonType.OK);
        alert.setTitle(title);
        alert.setHeaderText(null);
        alert.showAndWait();
    }
}
