package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
