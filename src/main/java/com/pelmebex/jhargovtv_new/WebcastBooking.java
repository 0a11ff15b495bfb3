/*
 * Collects a webcast booking request from a form, posts it to a booking service and reports the
 * outcome in a dialog. onCreate wires the form, a date picker that starts at today, and a
 * navigation drawer that opens other screens. The book button runs bookEvent, which calls
 * validate. validate marks bad fields and, only when all four checks pass, queues a Volley POST
 * carrying the form text and the date fields kept current by the picker listener. The response
 * callbacks write shared Config dialog fields, show ImageTextDialogFragment and dismiss the
 * progress dialog that bookEvent opened after validate returned.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebcastBooking extends AppCompatActivity {
    Button bookMyEvent, nextButtonWebcastBooking;

    /**
     * Written only in onResponse: the raw reply text and its "error" and "message" values.
     */
    String jsonResponseStatus = null;
    String jsonResponseMessage = null;
    String jsonResponseWebcastBooking = null;
    String sharedPreferencesUniqueNum = null;
    /**
     * They start at today, the date the picker shows, and the picker's change listener overwrites
     * them when the user changes the date. Months are zero-based, as in Calendar, so 11 is
     * December.
     */
    int yearOfEvent = Calendar.getInstance().get(Calendar.YEAR);
    int monthOfEvent = Calendar.getInstance().get(Calendar.MONTH);
    int dayOfEvent = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /**
     * Assigned from the parsed reply in onResponse.
     */
    JSONObject jsonRootObject;
    JSONArray jharGovTvArray;
    JSONObject jharGovTvArrayJSONObject;

    /**
     * Created in bookEvent after validate has already queued the request. The Volley callbacks
     * still find it set because they run later on the main thread, after bookEvent has returned.
     */
    ProgressDialog progressDialog;
    LinearLayout webcastBookingLinearLayout;
    EditText departmentNameEditText, usernameEditText, emailEditText, numberEditText, addressEditText, locationOfEventEditText, detailAboutEventeditText;
    DatePicker datePickerBookingEvent;
    public TextView navHeaderUsernameTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_event_details);

        webcastBookingLinearLayout = (LinearLayout) findViewById(R.id.webcast_booking_linear_layout);

        departmentNameEditText = (EditText) findViewById(R.id.department_name_edit_text);
        usernameEditText = (EditText) findViewById(R.id.username_edit_text);
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        numberEditText = (EditText) findViewById(R.id.number_edit_text);
        addressEditText = (EditText) findViewById(R.id.address_edit_text);
        locationOfEventEditText = (EditText) findViewById(R.id.location_edit_text);
        detailAboutEventeditText = (EditText) findViewById(R.id.brief_details_about_event);

        datePickerBookingEvent = (DatePicker) findViewById(R.id.date_picker_booking_event);
        // Keeps the picker from going before today. The one-second margin puts the minimum just
        // before the current moment.
        datePickerBookingEvent.setMinDate(System.currentTimeMillis() - 1000);

        bookMyEvent = (Button) findViewById(R.id.btn_book_event);
        // The only path to a booking: the click goes through bookEvent, which reaches validate and
        // the network request.
        bookMyEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookEvent();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Webcast Booking");

        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's drawer icon to the drawer. syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each handled item starts another screen. Live stream is handed to GlobalMethods,
                // and an unknown id falls through with no action.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        Intent homeIntent = new Intent();
                        homeIntent.setClass(WebcastBooking.this, MenuActivity.class);
                        startActivity(homeIntent);
                        break;
                    case R.id.nav_live_stream:
                        new GlobalMethods().checkForMultipleLiveEvent(WebcastBooking.this);
                        break;
                    case R.id.nav_vod_videos:
                        Intent vodIntent = new Intent();
                        vodIntent.setClass(WebcastBooking.this, VodVideos.class);
                        startActivity(vodIntent);
                        break;
                    case R.id.nav_upcoming_events:
                        Intent upcomingIntent = new Intent();
                        upcomingIntent.setClass(WebcastBooking.this, UpcomingEvents.class);
                        startActivity(upcomingIntent);
                        break;
                    case R.id.nav_search:
                        Intent searchIntent = new Intent();
                        searchIntent.setClass(WebcastBooking.this, SearchActivity.class);
                        startActivity(searchIntent);
                        break;
                }
                // The drawer closes after any item, handled or not. Returning true marks the item
                // as selected.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        String dayO = "Day = " + datePickerBookingEvent.getDayOfMonth();
        Log.d("day", "onCreate: " + dayO);

        Calendar calendar = Calendar.getInstance();

        Log.d("yearOfEvent", "onDateChanged: " + "" + 1);
        Log.d("dayOfEvent", "onDateChanged: " + dayOfEvent);

        // Start the picker at today and remember whatever date the user picks
        datePickerBookingEvent.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfyear, int dayOfmonth) {
                Log.d("date", "onDateChanged: " + String.valueOf(year));
                // These fields are read only when Volley asks getParams for the body. So the date
                // sent is the one showing when the request is built, not when the activity opened.
                yearOfEvent = year;
                monthOfEvent = monthOfyear;
                dayOfEvent = dayOfmonth;
            }
        });

    }

    public void bookEvent() {
        Log.d("webcastbooking", "bookEvent");

        // validate also sends the request when every check passes. Returning here on failure means
        // no progress dialog is shown for a form with errors.
        if (!validate()) {
            return;
        }
        // Indeterminate spinner with the submitting message from Config. The response and error
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(WebcastBooking.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(Config.WEBCAST_BOOKIN_SUBMITTING_REQUEST_MESSAGE);
        progressDialog.show();


    }


    /**
     * Reached only when the reply cannot be parsed as JSON or lacks the "error" or "message" key.
     */
    public void onBookingFailed() {
        Toast.makeText(getBaseContext(), "Booking Event Failed", Toast.LENGTH_LONG).show();
    }

    public void onSignupSuccess() {

    }

    /**
     * Called from validate when any field check fails, next to the per-field error markers.
     */
    public void onSomeInfoMissing() {
        Toast.makeText(getBaseContext(), "Some Information Missing", Toast.LENGTH_LONG).show();

    }

    /**
     * Builds a title-less dialog from the custom_dialog layout. It appends a dashed separator and
     * a fixed sign-off to msg, and its button dismisses the dialog. Touching outside also closes
     * it.
     */
    private void showDialog(String msg) {
        final Dialog dialog = new Dialog(WebcastBooking.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.custom_dialog, null));
        dialog.setCanceledOnTouchOutside(true);
        TextView dialogMsgTextView = (TextView) dialog.findViewById(R.id.dialog_msg_text_view);
        dialogMsgTextView.setText(msg + "\n--------------------------------------------------------------------------\n" + "\nThank You," + "\nJharGov TV Team");

        Button dismissDialog = (Button) dialog.findViewById(R.id.dialog_dismiss_button);
        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Sets a fixed pixel size of 800 by 660 on the dialog window once it is showing.
        dialog.getWindow().setLayout(800, 660);
    }


    // Validates the form and, when it is valid, sends the booking request
    public boolean validate() {
        boolean valid = true;

        // Read into final locals so the anonymous request's getParams can use them. The values
        // sent are the ones present at the moment the button is pressed.
        final String departmentName = departmentNameEditText.getText().toString();
        final String userName = usernameEditText.getText().toString();
        final String email = emailEditText.getText().toString();
        final String number = numberEditText.getText().toString();
        final String address = addressEditText.getText().toString();
        final String location = locationOfEventEditText.getText().toString();
        final String details = detailAboutEventeditText.getText().toString();

        // Names shorter than 3 characters fail. For example, "Al" (2) fails and "Ali" (3) passes.
        // Each check clears its field's error on success, so markers from an earlier attempt
        // disappear.
        if (userName.isEmpty() || userName.length() < 3) {
            usernameEditText.setError("at least 3 characters");
            valid = false;
        } else {
            usernameEditText.setError(null);
        }

        // The match uses Android's built-in email pattern, and the whole string must match.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.setError("enter a valid email address");
            valid = false;
        } else {
            emailEditText.setError(null);
        }

        // Length must be 4 to 10 inclusive. For example, "12345" (5) passes, while "123" (3) and
        // "12345678901" (11) fail. Characters are not checked.
        if (number.isEmpty() || number.length() < 4 || number.length() > 10) {
            numberEditText.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            numberEditText.setError(null);
        }

        // Needs at least 3 characters: "ab" fails and "abc" passes. The department, location and
        // details fields are not checked and may be sent empty.
        if (address.isEmpty() || address.length() < 3) {
            addressEditText.setError("at least 10 characters");
            valid = false;
        } else {
            addressEditText.setError(null);
        }

        // The request is built only when all four checks passed. Otherwise only the toast is shown
        // and validate returns false.
        if (valid) {

            // POST request whose body comes from getParams below. Success and failure each get
            // their own listener.
            StringRequest sendingRequestForRegisteration = new StringRequest(com.android.volley.Request.Method.POST, "https://booking-service.example/app/webcast_booking/webcast_booking.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("jsonResponse", "onResponse: " + response);
                            // The progress dialog is dismissed before parsing, so it closes even
                            // when the JSON turns out to be malformed.
                            jsonResponseWebcastBooking = response.toString();
                            progressDialog.dismiss();
                            try {

                                jsonRootObject = new JSONObject(jsonResponseWebcastBooking);
                                // getString throws JSONException when a key is missing. Control
                                // then jumps to the catch, which shows the failure toast instead
                                // of a dialog.
                                jsonResponseStatus = jsonRootObject.getString("error");
                                jsonResponseMessage = jsonRootObject.getString("message");
                                Log.d("jsonResponseMessage", "onResponse: " + jsonResponseMessage);

                                // The server uses "error" = "false", compared ignoring case, to
                                // mean the booking went through. Any other value takes the failure
                                // branch.
                                if (jsonResponseStatus.equalsIgnoreCase("false")) {

                                    // A duplicate booking is still treated as a success. Both
                                    // branches set WEBCAST_BOOKING_SUCCESS to "true" and differ
                                    // only in the dialog title and message.
                                    if (jsonResponseMessage.equalsIgnoreCase("Event already registered")) {
                                        Log.d("ifalreadyregistered", "onResponse: " + jsonResponseMessage);
                                        // The Config dialog fields are static and shared. They are
                                        // written before the fragment is shown so the dialog gets
                                        // this outcome's title, text and image.
                                        Config.DIALOG_TITLE_TEXT = "Already Booked";
                                        Config.DIALOG_MESSAGE_TEXT = Config.ALREADY_BOOKED_MESSAGE_TEXT;
                                        Config.DIALOG_THUMB_IMAGE = Config.DIALOG_RED_CHECK;
                                        FragmentManager fm = getFragmentManager();
                                        ImageTextDialogFragment imageTextDialogFragment = new ImageTextDialogFragment();
                                        imageTextDialogFragment.show(fm, "Custom Dialog");
                                        Config.WEBCAST_BOOKING_SUCCESS = "true";
                                    } else {
                                        Log.d("elseregistered", "onResponse: " + jsonResponseMessage);
                                        Config.DIALOG_TITLE_TEXT = "Booked Successfully";
                                        Config.DIALOG_MESSAGE_TEXT = Config.BOOKED_SUCCESSFULLY_MESSAGE_TEXT;
                                        Config.DIALOG_THUMB_IMAGE = Config.DIALOG_RED_CHECK;
                                        FragmentManager fm = getFragmentManager();
                                        ImageTextDialogFragment imageTextDialogFragment = new ImageTextDialogFragment();
                                        imageTextDialogFragment.show(fm, "Custom Dialog");
                                        Config.WEBCAST_BOOKING_SUCCESS = "true";
                                    }

                                } else {
                                    // Server-reported failure: the exclamation image and generic
                                    // message, the same dialog the network error listener shows.
                                    Config.DIALOG_TITLE_TEXT = "OTP Request Failed";
                                    Config.DIALOG_MESSAGE_TEXT = Config.SOMETHING_WENT_WRONG_MESSAGE_TEXT;
                                    Config.DIALOG_THUMB_IMAGE = Config.DIALOG_EXCLAMATION_MARK;
                                    FragmentManager fm = getFragmentManager();
                                    ImageTextDialogFragment imageTextDialogFragment = new ImageTextDialogFragment();
                                    imageTextDialogFragment.show(fm, "Custom Dialog");
                                    progressDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                // Parse failure: only a toast. No dialog appears and the Config
                                // dialog fields keep their previous values.
                                e.printStackTrace();
                                onBookingFailed();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failure reported by Volley. The dialog setup is the
                            // same as the server-failure branch above, and the progress dialog is
                            // dismissed here because onResponse never runs.
                            Log.d("error_volley : ", String.valueOf(error));
                            Config.DIALOG_TITLE_TEXT = "OTP Request Failed";
                            Config.DIALOG_MESSAGE_TEXT = Config.SOMETHING_WENT_WRONG_MESSAGE_TEXT;
                            Config.DIALOG_THUMB_IMAGE = Config.DIALOG_EXCLAMATION_MARK;
                            FragmentManager fm = getFragmentManager();
                            ImageTextDialogFragment imageTextDialogFragment = new ImageTextDialogFragment();
                            imageTextDialogFragment.show(fm, "Custom Dialog");
                            progressDialog.dismiss();
                        }
                    }
            )
            {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> paramsBookingEvent = new HashMap<String, String>();
                    paramsBookingEvent.put("booking_department_name", departmentName);
                    paramsBookingEvent.put("booking_username", userName);
                    paramsBookingEvent.put("booking_email", email);
                    paramsBookingEvent.put("booking_number", number);
                    paramsBookingEvent.put("booking_address", address);
                    paramsBookingEvent.put("booking_location", location);
                    paramsBookingEvent.put("booking_details", details);
                    paramsBookingEvent.put("booking_day", String.valueOf(dayOfEvent));
                    // Sent zero-based, as stored from the picker. Choosing 5 March sends
                    // booking_day 5 and booking_month 2.
                    paramsBookingEvent.put("booking_month", String.valueOf(monthOfEvent));
                    paramsBookingEvent.put("booking_year", String.valueOf(yearOfEvent));
                    // Config.TIME_STAMP is read as it stands when the body is built. Nothing in
                    // this class sets it.
                    paramsBookingEvent.put("booking_timestamp", Config.TIME_STAMP);

                    return paramsBookingEvent;
                }
            };

                // Each submission creates a new queue with Volley.newRequestQueue, and adding the
                // request to it sends the request.
                RequestQueue requestQueueWithMobNum = Volley.newRequestQueue(WebcastBooking.this);
                requestQueueWithMobNum.add(sendingRequestForRegisteration);

        } else {
            onSomeInfoMissing();
        }
        // The result is only checked by bookEvent. By the time it returns true, the request is
        // already queued.
        return valid;
    }
    /**
     * Opens PlayerActivity on Config.URI and passes the sample's content id and provider.
     * content_type is always 2 here.
     */
    private void onSampleSelected(Samples.Sample sample) {
        Intent mediaIntent = new Intent(this, PlayerActivity.class)
                .setData(Uri.parse(Config.URI))
                .putExtra("content_id", sample.contentId)
                .putExtra("content_type", 2)
                .putExtra("provider", sample.provider);
        startActivity(mediaIntent);

    }



}
