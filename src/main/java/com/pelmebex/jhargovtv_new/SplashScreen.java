/*
 * Shows a splash layout, reads a sign-up status string from the private "UserRegisterTable"
 * preferences, and after a two-second pause on a background thread opens either the menu screen or
 * the OTP sign-up screen, then finishes itself. The status is read once in onCreate, before the
 * thread starts, so the thread acts on the value stored at launch.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class SplashScreen extends Activity {

    /**
     * Holds the stored status, or "Not Registered" when the key is absent, so a fresh install is
     * routed to sign-up.
     */
    String userSignUpStatus;

    Intent SignupActivityIntent;
    Intent menuActivityIntent;
    SharedPreferences sharedPreferencesSignupCheck;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        sharedPreferencesSignupCheck = getSharedPreferences("UserRegisterTable", Context.MODE_PRIVATE);
        userSignUpStatus = sharedPreferencesSignupCheck.getString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS,"Not Registered");

        SignupActivityIntent = new Intent(this, SignupActivityWithOTP.class);
        menuActivityIntent = new Intent(this, MenuActivity.class);

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                    Log.d("signUpStatus",userSignUpStatus);
                    // Only a case-insensitive "true" counts as registered: "TRUE" goes to the
                    // menu, while the default "Not Registered" or any other value goes to sign-up.
                    if ( userSignUpStatus != null ) {
                        if ( userSignUpStatus.equalsIgnoreCase("true")) {
                            startActivity(menuActivityIntent);
                            // Finishing removes the splash from the back stack, so Back from the
                            // next screen does not return here.
                            finish();
                            Log.d("status_true",userSignUpStatus);
                            Toast.makeText(SplashScreen.this, "TRUE - ", Toast.LENGTH_LONG).show();
                        } else {
                            startActivity(SignupActivityIntent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // sleep can throw InterruptedException; any exception in this block is only
                    // logged.
                    Log.e("exception_splash_screen", "run: ", e);
                }
            }
        }.start();
    }

    private void startNextActivity() {
        // Returns early once finishing, so a repeated call cannot start a second screen.
        if (isFinishing())
            return;

        Log.d("signUpStatus",userSignUpStatus);
        if ( userSignUpStatus != null ) {
            if ( userSignUpStatus.equalsIgnoreCase("true")) {
                startActivity(menuActivityIntent);
                finish();
                Log.d("status_true",userSignUpStatus);
                Toast.makeText(SplashScreen.this, "TRUE - ", Toast.LENGTH_LONG).show();
            } else {
                startActivity(SignupActivityIntent);
                finish();
            }
        }
        finish();
    }

}
