package com.st.configurator;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * Runs test code on the JavaFX thread (Monocle headless, see the Surefire properties).
 */
public final class FxTestSupport {

    private static boolean started;

    private FxTestSupport() {
    }

    /** Starts the toolkit once for the whole test run. */
    public static synchronized void start() {
        if (!started) {
            Platform.setImplicitExit(false);
            Platform.startup(() -> { });
            started = true;
        }
    }

    /** Runs the code on the FX thread, waits for it and hands back its result or its exception. */
    public static <T> T onFx(Callable<T> code) throws Exception {
        start();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                result.set(code.call());
            } catch (Exception | Error e) {
                error.set(e instanceof Exception ? (Exception) e : new RuntimeException(e));
            } finally {
                done.countDown();
            }
        });
        if (!done.await(30, TimeUnit.SECONDS)) {
            throw new IllegalStateException("FX code did not finish");
        }
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Same as onFx for code that returns nothing. */
    public static void runFx(Runnable code) throws Exception {
        onFx(() -> {
            code.run();
            return null;
        });
    }

    /** Posts the code to the FX thread without waiting: for code that opens a modal dialog. */
    public static void runFxLater(Runnable code) {
        start();
        Platform.runLater(code);
    }

    /**
     * Waits for an open message box, presses OK (or Cancel when ok is false and the box has one)
     * and returns the text it showed.
     */
    public static String answerDialog(boolean ok) throws Exception {
        for (int i = 0; i < 200; i++) {
            String text = onFx(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
                        DialogPane pane = (DialogPane) window.getScene().getRoot();
                        Button button = (Button) pane.lookupButton(ok ? ButtonType.OK : ButtonType.CANCEL);
                        if (button == null) {
                            button = (Button) pane.lookupButton(ButtonType.OK);
                        }
                        String shown = pane.getContentText();
                        button.fire();
                        return shown == null ? "" : shown;
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("no message box appeared");
    }
}
