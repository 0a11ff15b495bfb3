/*
 * Robolectric tests for signing up by phone number and checking the OTP. Valid input posts to the
 * backend and leads to VerifyOTP for a new number or to MenuActivity for a known one. Invalid
 * input stops before any request, and network or OTP failures show a dialog. A fresh backend runs
 * for each test, and the signup status in the UserRegisterTable preferences shows whether a step
 * completed.
 */
package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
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

    /**
     * Fills in the number and the terms checkbox, then submits. The click only starts the request,
     * so a caller that needs the outcome must wait for it.
     */
    private SignupActivityWithOTP signUp(String number, boolean acceptTerms) {
        SignupActivityWithOTP signup = Robolectric.buildActivity(SignupActivityWithOTP.class).setup().get();
        ((EditText) signup.findViewById(R.id.input_number_edit_text)).setText(number);
        ((CheckBox) signup.findViewById(R.id.terms_conditions_checkbox_widget)).setChecked(acceptTerms);
        signup.findViewById(R.id.btn_signup).performClick();
        return signup;
    }

    private static String signupStatus(Context context) {
        // The null default means the status was never written, which the network failure test
        // relies on.
        return context.getSharedPreferences("UserRegisterTable", Context.MODE_PRIVATE)
                .getString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, null);
    }

    @Test
    public void newNumberSignsUpAndOpensTheOtpCheck() throws Exception {
        SignupActivityWithOTP signup = signUp("9876543210", true);
        // The activity finishes once the request succeeds. Only then are the next screen, the
        // stored status and the issued OTP checked.
        TestSupport.waitUntil(signup::isFinishing);

        assertEquals(VerifyOTP.class.getName(), TestSupport.nextScreen(signup));
        assertEquals("true", signupStatus(signup));
        assertNotNull(backend.otpFor("9876543210"));
    }

    @Test
    public void knownNumberAlsoOpensTheMenu() throws Exception {
        TestSupport.waitUntil(signUp("5550001", true)::isFinishing);
        // Resets the static flag, which the first signup may already have set, so the assertion
        // below proves the second run set it.
        Config.ALREADY_REGISTERED_STATUS = "false";

        SignupActivityWithOTP again = signUp("5550001", true);
        TestSupport.waitUntil(again::isFinishing);
        assertEquals(MenuActivity.class.getName(), TestSupport.nextScreen(again));
        assertEquals("true", Config.ALREADY_REGISTERED_STATUS);
    }

    @Test
    public void invalidInputShowsFieldErrorsAndPostsNothing() {
        // "123" is too short, so only the number field gets an error, and the toast reports
        // missing info.
        SignupActivityWithOTP shortNumber = signUp("123", true);
        assertNotNull(((EditText) shortNumber.findViewById(R.id.input_number_edit_text)).getError());
        assertNull(((CheckBox) shortNumber.findViewById(R.id.terms_conditions_checkbox_widget)).getError());
        assertEquals("Some Info Missing !", ShadowToast.getTextOfLatestToast());

        SignupActivityWithOTP termsNotAccepted = signUp("5550002", false);
        assertNull(((EditText) termsNotAccepted.findViewById(R.id.input_number_edit_text)).getError());
        assertNotNull(((CheckBox) termsNotAccepted.findViewById(R.id.terms_conditions_checkbox_widget)).getError());

        // Idling the looper gives any wrongly posted request its chance to run. The backend must
        // still hold no OTP for the number, and the screen must stay open.
        ShadowLooper.idleMainLooper();
        assertNull(backend.otpFor("5550002"));
        assertFalse(termsNotAccepted.isFinishing());
    }

    @Test
    public void networkErrorShowsTheFailureDialog() throws Exception {
        backend.stop();
        SignupActivityWithOTP signup = signUp("5550003", true);

        // The failure dialog takes its title from Config, so the title is read back from
        // DIALOG_TITLE_TEXT. No status is saved on failure.
        assertEquals(Config.SOMETHING_WENT_WRONG_MESSAGE_TEXT, TestSupport.dialogMessage(signup));
        assertEquals("OTP Request Failed", Config.DIALOG_TITLE_TEXT);
        assertNull(signupStatus(signup));
        // A fresh backend replaces the stopped one before stopBackend runs.
        backend = TestSupport.startBackend();
    }

    @Test
    public void termsLinkShowsTheTerms() throws Exception {
        SignupActivityWithOTP signup = Robolectric.buildActivity(SignupActivityWithOTP.class).setup().get();
        ViewGroup form = (ViewGroup) signup.findViewById(R.id.btn_signup).getParent();
        // Child index 2 of the signup button's parent is taken to be the terms link, so reordering
        // that layout breaks this test.
        form.getChildAt(2).performClick();

        assertEquals("TERMS_AND_ONDITIONS_MESSAGE_TEXT Here...", TestSupport.dialogMessage(signup));
    }

    @Test
    public void issuedOtpVerifiesAndWrongOtpShowsTheServerMessage() throws Exception {
        SignupActivityWithOTP signup = signUp("5550004", true);
        TestSupport.waitUntil(signup::isFinishing);
        // The intent that opened VerifyOTP is reused to start two separate VerifyOTP screens: one
        // with a wrong code and one with the right code.
        Intent otpCheck = shadowOf(signup).getNextStartedActivity();

        VerifyOTP wrong = Robolectric.buildActivity(VerifyOTP.class, otpCheck).setup().get();
        ((EditText) wrong.findViewById(R.id.input_otp_edit_text)).setText("x");
        wrong.findViewById(R.id.verify_otp_button).performClick();
        assertEquals("Invalid OTP", TestSupport.dialogMessage(wrong));

        VerifyOTP verify = Robolectric.buildActivity(VerifyOTP.class, otpCheck).setup().get();
        ((EditText) verify.findViewById(R.id.input_otp_edit_text)).setText(" " + backend.otpFor("5550004") + " ");
        verify.findViewById(R.id.verify_otp_button).performClick();
        TestSupport.waitUntil(verify::isFinishing);
        assertEquals(MenuActivity.class.getName(), TestSupport.nextScreen(verify));
        assertEquals("true", signupStatus(verify));
    }
}
