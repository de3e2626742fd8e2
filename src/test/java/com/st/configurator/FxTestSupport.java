package com.st.configurator;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;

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
}
