/*
 * The signup button runs signup, which calls validate. validate checks the number and the checkbox
 * and, if both pass, queues the signup POST; signup then shows the progress dialog. Volley
 * delivers the reply on the main thread after the click handler returns, so progressDialog is set
 * before any callback dismisses it. The reply is read as JSON with error and message fields, and
 * Config statics carry the number and the dialog texts to other screens.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * Posts a phone number to the signup endpoint. On success (OTP sent) it stores the number locally,
 * opens VerifyOTP and finishes; on an already-registered reply it stores it and opens MenuActivity.
 */
public class SignupActivityWithOTP extends AppCompatActivity {
    private static final String TAG = "SignupActivity";
    EditText numberEditText;
    CheckBox termsAndConditionsCheckBox;
    /**
     * Raw reply body, kept for the JSON parse in onResponse.
     */
    String jsonResponseRegisteration = null;
    String jsonResponseStatus = null;
    String jsonResponseMessage = null;
    String sharedPreferencesUniqueNum = null;
    ProgressDialog progressDialog;
    JSONObject jsonRootObject, jharGovTvArrayJSONObject;
    JSONArray jharGovTvArray;
    Button signupButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        numberEditText = (EditText) findViewById(R.id.input_number_edit_text);
        termsAndConditionsCheckBox = (CheckBox) findViewById(R.id.terms_conditions_checkbox_widget);
        signupButton = (Button) findViewById(R.id.btn_signup);

        signupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                signup();
            }
        });

    }

    /**
     * The progress dialog appears only when validate passed, after it has already queued the
     * request.
     */
    public void signup() {
        Log.d(TAG, "Signup");

        if (!validate()) {
            return;
        }

        progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Logging in...");
        progressDialog.show();


    }


    // Shows a custom message dialog with a dismiss button
    private void showDialog(String message){

        final Dialog dialog = new Dialog(this);

        // requestFeature must come before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog,null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_msg_text_view);
        String messageText = message + "\n--------------------------------------------------------------------------\n\nThank You,\nMedia Portal Team";
        messageTextView.setText(messageText);

        Button dismissButton = (Button) dialog.findViewById(R.id.dialog_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The size is set after show and is fixed, in pixels.
        dialog.getWindow().setLayout(800, 660);
    }

    /**
     * Besides checking input, this sends the request: when both checks pass it posts the number
     * and returns true; otherwise it shows a toast and returns false, with no network call.
     */
    public boolean validate() {
        boolean valid = true;

        final String number = numberEditText.getText().toString();


        // Only the length is checked, 4 to 10 characters. For example, "98765" (5) passes, while
        // "123" and an 11-character entry fail; an empty entry fails too, since its length is 0.
        if (number.isEmpty() || number.length() < 4 || number.length() > 10) {
            numberEditText.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            numberEditText.setError(null);
        }

        // Both checks always run, so both errors can show at once.
        if (!termsAndConditionsCheckBox.isChecked()) {
            termsAndConditionsCheckBox.setError("");
            valid = false;
        } else {
            termsAndConditionsCheckBox.setError(null);
        }

        String token = "YOUR_API_TOKEN";
        Log.d("token_msg", "validate");

        //connect and send details to server for registeration of new number
        if (valid) {

            // A form-encoded POST whose fields come from getParams below; the reply is handled on
            // the main thread.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://media-portal.example/app/otp_verification/signup.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Kept in Config so that later screens can read the number.
                            Config.SIGNUP_OTP_TEMP_USERNUMBER = number;

                            Log.d("jsonResponse", "onResponse: " + response);
                            jsonResponseRegisteration = response.toString();
                            progressDialog.dismiss();

                            try {
                                 jsonRootObject = new JSONObject(jsonResponseRegisteration);

                                 jsonResponseStatus = jsonRootObject.getString("error");
                                 jsonResponseMessage = jsonRootObject.getString("message");
                                Log.d("jsonResponseMessage", "onResponse: " + jsonResponseMessage);
                                Log.d("jsonResponseStatus", "onResponse: " + jsonResponseStatus);

                                // An error value of "false" (any case) means the OTP was sent:
                                // open VerifyOTP, save the number and a true signup status with a
                                // synchronous commit, then close this screen. A message equal to
                                // the already-registered text goes to MenuActivity with the same
                                // save; any other reply shows the failure dialog.
                                if(jsonResponseStatus.equalsIgnoreCase("false")){

                                    Intent myIntent = new Intent(SignupActivityWithOTP.this, VerifyOTP.class);
                                    startActivity(myIntent);
                                    Log.d("name", "onResponse: ");


                                    // Save result to local DB
                                    SharedPreferences SP =  getSharedPreferences(SharedPreferencesConfig.SHARED_PREF_USER_REGISTERATION_TABLE, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = SP.edit();
                                    editor.putString(SharedPreferencesConfig.SHARED_PREF_USERNUMBER, Config.SIGNUP_OTP_TEMP_USERNUMBER);
                                    editor.putString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, "true");
                                    editor.commit();

                                    Log.d("alreadyRegistered", "onResponse: OTP sent");
                                    finish();

                                }else if(jsonResponseMessage.equalsIgnoreCase("Mobile number already existed!")){
                                    Config.ALREADY_REGISTERED_STATUS = "true";

                                    Intent myIntent = new Intent(SignupActivityWithOTP.this, MenuActivity.class);
                                    startActivity(myIntent);
                                    Log.d("name", "onResponse: ");


                                    // Save result to local DB
                                    SharedPreferences SP =  getSharedPreferences(SharedPreferencesConfig.SHARED_PREF_USER_REGISTERATION_TABLE, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = SP.edit();
                                    editor.putString(SharedPreferencesConfig.SHARED_PREF_USERNUMBER, Config.SIGNUP_OTP_TEMP_USERNUMBER);
                                    editor.putString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, "true");
                                    editor.commit();

                                    Config.ALREADY_REGISTERED_STATUS = "true";
                                    finish();
                                    Log.d("alreadyRegistered", "onResponse: jsonResponseAlreadyRegistered");
                                    progressDialog.dismiss();
                                } else {
                                    showSomethingWentWrongDialog();
                                }

                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks error or message, ends
                                // here and shows the failure dialog.
                                e.printStackTrace();//something went wrong with response string from server

                                Log.d("catch_error", "onResponse: " + e);
                                showSomethingWentWrongDialog();

                            }

                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and HTTP error statuses arrive here.
                    Log.d("error", "onErrorResponse: " + error);

                    // Display Something Went Wrong Dialog
                    showSomethingWentWrongDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this while building the POST body; number and token are
                    // captured from validate.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("mobile", number);
                    params.put("timestamp", Config.TIME_STAMP);
                    params.put("token", token);
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

        } else {

            Toast.makeText(this, "Some Info Missing !", Toast.LENGTH_LONG).show();

        }

        return valid;
    }

    /**
     * Sets Config's dialog title, message and image before showing the fragment, then dismisses
     * the progress dialog, which signup created before any reply could arrive.
     */
    public void showSomethingWentWrongDialog(){
        Config.DIALOG_TITLE_TEXT = "OTP Request Failed";
        Config.DIALOG_MESSAGE_TEXT = Config.SOMETHING_WENT_WRONG_MESSAGE_TEXT;
        Config.DIALOG_THUMB_IMAGE = Config.DIALOG_EXCLAMATION_MARK;

        // Create an instance of the dialog fragment and show it
        FragmentManager fragmentManager = getFragmentManager();
        ImageTextDialogFragment dialog = new ImageTextDialogFragment();
        dialog.show(fragmentManager, "Custom Dialog");
        progressDialog.dismiss();
    }

    /**
     * Takes a View so it can serve as a click handler; it fills the same Config dialog fields with
     * the terms texts and the transparent image.
     */
    public void showTermsAndConditions(View view) {
        Config.DIALOG_TITLE_TEXT = "TERMS_AND_ONDITIONS_DIALOG_TITLE_TEXT Here...";
        Config.DIALOG_MESSAGE_TEXT = "TERMS_AND_ONDITIONS_MESSAGE_TEXT Here...";
        Config.DIALOG_THUMB_IMAGE = Config.DIALOG_TRANSPARENT_IMAGE_ID;

        // Create an instance of the dialog fragment and show it
        FragmentManager fragmentManager = getFragmentManager();
        ImageTextDialogFragment dialog = new ImageTextDialogFragment();
        dialog.show(fragmentManager, "Custom Dialog");

    }


    public void onSignupSuccess() {
    }

    public void onSignupFailed() {
    }
}
