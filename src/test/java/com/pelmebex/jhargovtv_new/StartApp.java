/*
 * Walks the app one screen at a time. open() turns each started intent into an activity of the
 * named class and sets it up; once a screen finishes, the intent it started is opened next.
 * Sign-up and OTP entry are done through the screens' own views. The backend started first
 * supplies the OTP, and the finally block stops it however the walk ends.
 */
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
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/**
 * The README's start command (not part of the test suite): launches the app's launcher activity as
 * Android does, with the stand-in backend running, and prints each screen it reaches. With
 * -Dnumber=N it signs that number up on the sign-up screen and enters the OTP the backend issued.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = TestSupport.startBackend();
        try {
            // getLaunchIntentForPackage resolves the launcher activity from the manifest, which is
            // the one a device would start.
            Activity screen = open(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            // The launcher screen finishes once it has routed, and the intent it started names the
            // following screen.
            TestSupport.waitUntil(screen::isFinishing);
            screen = open(shadowOf(screen).getNextStartedActivity());

            String number = System.getProperty("number");
            // Without -Dnumber, or when the launcher routed somewhere other than sign-up, the walk
            // stops at the screen already printed.
            if (number != null && screen instanceof SignupActivityWithOTP) {
                EditText numberField = screen.findViewById(R.id.input_number_edit_text);
                numberField.setText(number);
                ((CheckBox) screen.findViewById(R.id.terms_conditions_checkbox_widget)).setChecked(true);
                System.out.println("Signing up " + number);
                screen.findViewById(R.id.btn_signup).performClick();
                // A toast means the form was refused, so no next screen starts; waiting for the
                // screen to finish would then fail with a time-out.
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("Refused: " + numberField.getError() + " (toast: " + ShadowToast.getTextOfLatestToast() + ")");
                    return;
                }
                TestSupport.waitUntil(screen::isFinishing);
                screen = open(shadowOf(screen).getNextStartedActivity());
            }
            if (screen instanceof VerifyOTP) {
                String otp = backend.otpFor(number);
                System.out.println("Entering OTP " + otp);
                ((EditText) screen.findViewById(R.id.input_otp_edit_text)).setText(otp);
                screen.findViewById(R.id.verify_otp_button).performClick();
                TestSupport.waitUntil(screen::isFinishing);
                open(shadowOf(screen).getNextStartedActivity());
            }
        } finally {
            backend.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The screen is built from the intent's component by reflection. asSubclass throws
        // ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen reached: " + screen.getSimpleName());
        // The intent is passed to the builder so that its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
