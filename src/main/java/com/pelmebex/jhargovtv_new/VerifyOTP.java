/*
 * Checks an OTP typed by the user against a server and moves on to the menu when the server
 * accepts it. A tap on the verify button trims the input, shows a progress dialog and posts the
 * code as the form field "otp". The JSON reply carries "error" and "message"; an "error" of false,
 * in any letter case, marks success. Success stores a signed-up flag, opens MenuActivity and
 * closes this screen. Any other reply, and any network error, shows an ImageTextDialogFragment
 * whose title, message and image are first set in Config's static fields.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTP extends Activity {

    JSONObject jharGovTvArrayJSONObject, jsonRootObject;
    JSONArray jharGovTvArray;
    String jsonResponseOTP, jsonResponseStatus = null, jsonResponseMessage = null;
    EditText otpEditText;
    Button verifyOTP_Button;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_otp);

        jsonResponseOTP = null;

        otpEditText = (EditText) findViewById(R.id.input_otp_edit_text);
        verifyOTP_Button = (Button) findViewById(R.id.verify_otp_button);

        verifyOTP_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field is not rejected; it is sent as an empty otp value.
                String OTP_CODE = otpEditText.getText().toString().trim();

                // The dialog is kept in a field so the Volley callbacks, which run later, can
                // dismiss it.
                progressDialog = new ProgressDialog(VerifyOTP.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Sending OTP request...");
                progressDialog.show();

                sendOTP_VerificationRequest(OTP_CODE);

            }
        });
    }

    private void sendOTP_VerificationRequest(final String OTP_Code) {

        // Volley runs the request off the main thread and calls these listeners back on the main
        // thread, so they can touch views and start activities directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://media-portal.example/app/otp_verification/verify_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("jsonResponseOTP", "onResponse: " + response);

                        jsonResponseOTP = response.toString();

                        progressDialog.dismiss();

                        // If parsing fails, status keeps its value from the previous response, or
                        // null the first time, so the failure branch runs with a generic message.
                        try {
                            jsonRootObject = new JSONObject(jsonResponseOTP);

                            // getString on a missing key throws JSONException, which leads to the
                            // catch below. A boolean JSON value is returned as the text "true" or
                            // "false", which the check below compares.
                            jsonResponseStatus = jsonRootObject.getString("error");
                            jsonResponseMessage = jsonRootObject.getString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonResponseMessage = Config.SOMETHING_WENT_WRONG_MESSAGE_TEXT;
                        }

                        Log.d("jsonResponseStatus", "onResponse: " + jsonResponseStatus);
                        Log.d("jsonResponseMessage", "onResponse: " + jsonResponseMessage);


                        if ("false".equalsIgnoreCase(jsonResponseStatus)) {

                            Intent intent = new Intent(VerifyOTP.this, MenuActivity.class);
                            startActivity(intent);

                            // The "true" signup status is saved in the UserRegisterTable
                            // preferences, and commit() writes it before finish() closes this
                            // activity.
                            SharedPreferences sharedPreferences = getSharedPreferences(
                                    "UserRegisterTable", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, "true");
                            editor.commit();

                            Log.d("username", "onResponse: " + jsonResponseMessage);

                            // finish() removes this screen from the back stack, so Back from the
                            // menu does not return to OTP entry.
                            finish();

                        } else {
                            // The dialog content is passed through Config's static fields, so they
                            // are assigned before the fragment is created and shown.
                            Config.DIALOG_TITLE_TEXT = "OTP Request Failed";
                            Config.DIALOG_MESSAGE_TEXT = jsonResponseMessage;
                            Config.DIALOG_THUMB_IMAGE = Config.DIALOG_EXCLAMATION_MARK;

                            FragmentManager fm = getFragmentManager();
                            ImageTextDialogFragment alertDialog = new ImageTextDialogFragment();
                            alertDialog.show(fm, "Custom Dialog");

                            progressDialog.dismiss(); // dismiss the progress dialog

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Reached for network failures, timeouts and HTTP error statuses; no JSON
                        // is parsed on this path.
                        Log.d("error_volley", "onErrorResponse: " + error);

                        Config.DIALOG_TITLE_TEXT = "OTP Request Failed";
                        Config.DIALOG_MESSAGE_TEXT = jsonResponseMessage;
                        Config.DIALOG_THUMB_IMAGE = Config.DIALOG_EXCLAMATION_MARK;

                        FragmentManager fm = getFragmentManager();
                        ImageTextDialogFragment alertDialog = new ImageTextDialogFragment();
                        alertDialog.show(fm, "Custom Dialog");

                        progressDialog.dismiss(); // dismiss the progress dialog

                    }
                })

        {
            // Volley calls getParams for POST requests and sends the returned map as a URL-encoded
            // form body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("otp", OTP_Code);
                return params;
            }
        };

        // newRequestQueue creates and starts a queue for this activity, which then takes the
        // single request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
