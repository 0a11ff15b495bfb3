package com.pelmebex.jhargovtv_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/**
 * The README's start command (not part of the test suite): launches the app's launcher activity as
 * Android does, with the stand-in backend running, and prints each screen it reaches. With
 * -Dnumber=N it signs that number up on the sign-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = TestSupport.startBackend();
        try {
            Activity screen = open(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            TestSupport.waitUntil(screen::isFinishing);
            screen = open(shadowOf(screen).getNextStartedActivity());

            String number = System.getProperty("number");
            if (number != null && screen instanceof SignupActivityWithOTP) {
                ((EditText) screen.findViewById(R.id.input_number_edit_text)).setText(number);
                ((CheckBox) screen.findViewById(R.id.terms_conditions_checkbox_widget)).setChecked(true);
                screen.findViewById(R.id.btn_signup).performClick();
                System.out.println("Signing up " + number);
                TestSupport.waitUntil(screen::isFinishing);
                open(shadowOf(screen).getNextStartedActivity());
            }
        } finally {
            backend.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen reached: " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
