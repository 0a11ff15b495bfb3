/*
 * Checks where the splash screen sends the user. Each call to routeAfterSplash builds a fresh
 * SplashScreen, runs the main looper until it finishes, and returns the class name of the screen
 * it started. The signup status stored in UserRegisterTable picks the route, so the test writes
 * "true" there between the two runs.
 */
package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private String routeAfterSplash() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.waitUntil(splash::isFinishing);
        return TestSupport.nextScreen(splash);
    }

    @Test
    public void newUserIsSentToSignUpAndRegisteredUserToTheMenu() throws Exception {
        assertEquals(SignupActivityWithOTP.class.getName(), routeAfterSplash());

        // commit() writes before returning, so the second splash built below reads the new status.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserRegisterTable", Context.MODE_PRIVATE)
                .edit().putString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, "true").commit();
        assertEquals(MenuActivity.class.getName(), routeAfterSplash());
    }
}
