package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.Backend;

/** Starts the stand-in backend and waits for work that ends on the main looper. */
final class TestSupport {

    private TestSupport() {
    }

    /** Files in dataDirs come before the shipped data set. */
    static Backend startBackend(Path... dataDirs) throws Exception {
        Path[] dirs = new Path[dataDirs.length + 1];
        System.arraycopy(dataDirs, 0, dirs, 0, dataDirs.length);
        dirs[dataDirs.length] = Paths.get("stubs/data").toAbsolutePath();
        return new Backend(dirs).start(Paths.get("").toAbsolutePath());
    }

    /** Runs the main looper until the condition holds: Volley, AsyncTask and fetches end there. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the ImageTextDialogFragment that the screen shows and returns its message. */
    static String dialogMessage(Activity activity) throws InterruptedException {
        waitUntil(() -> dialog(activity) != null && dialog(activity).getView() != null);
        return ((TextView) dialog(activity).getView().findViewById(R.id.message_text)).getText().toString();
    }

    static Fragment dialog(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("Custom Dialog");
    }

    /** The class name of the next screen the activity started, or null. */
    static String nextScreen(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }
}
