package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private SignupActivityWithOTP signUp(String number, boolean acceptTerms) {
        SignupActivityWithOTP signup = Robolectric.buildActivity(SignupActivityWithOTP.class).setup().get();
        ((EditText) signup.findViewById(R.id.input_number_edit_text)).setText(number);
        ((CheckBox) signup.findViewById(R.id.terms_conditions_checkbox_widget)).setChecked(acceptTerms);
        signup.findViewById(R.id.btn_signup).performClick();
        return signup;
    }

    @Test
    public void newNumberSignsUpAndOpensTheMenu() throws Exception {
        SignupActivityWithOTP signup = signUp("9876543210", true);
        TestSupport.waitUntil(signup::isFinishing);

        assertEquals(MenuActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", signup.getSharedPreferences("UserRegisterTable", Context.MODE_PRIVATE)
                .getString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, null));
        assertNotNull(backend.otpFor("9876543210"));
    }
}
