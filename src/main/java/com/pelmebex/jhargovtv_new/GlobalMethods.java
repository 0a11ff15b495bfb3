/*
 * Collects shared helpers for the app's screens: starting PlayerActivity for the live feed,
 * showing toasts, a shared progress dialog and custom dialogs, and opening the store page. Its two
 * fetch methods download a JSON document of live events, one with an AsyncTask over
 * HttpsURLConnection and one with Volley. Both hand the body to parseJsonresponseToArrayLists,
 * which refills MenuActivity's static title, description and URL lists and then opens
 * LiveEventDialogFragment to show them. State travels through static fields here, in MenuActivity
 * and in Config, so each dialog only reads what was written before it was shown.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalMethods extends Activity {

    /**
     * Holds the most recent dialog from showProgressDialog. Each call replaces it, and
     * dismissProgressDialog closes only that one, for every caller, because it is static.
     */
    public static ProgressDialog progressDialogGM;
    String uri = null;
    /**
     * Row count written by the Volley path and by parseJsonresponseToArrayLists. It is the value
     * that checkForMultipleLiveEventnn returns.
     */
    public static int NUM_OF_ROWS_IN_THIS_RESPONSE_GM;
    /**
     * Row count written only by the AsyncTask path in checkForMultipleLiveEvent, and returned by
     * it.
     */
    public static int NUM_OF_ROWS_IN_THIS_RESPONSE;

    /**
     * Instance state used by the inner task. jsonStr starts empty and keeps the last body read, so
     * a later failed download on the same instance returns the earlier body rather than an empty
     * one.
     */
    BufferedReader reader;
    String jsonStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_methods);
        // Null until a progress dialog has been shown.
        if (progressDialogGM != null)
            progressDialogGM.setCancelable(true);

    }

    /**
     * Plays the fixed live feed URL put into Config.URI, not a URL taken from the sample. Only the
     * sample's content id and provider travel as extras, and content_type is fixed at 2.
     */
    public void onSampleSelected(Samples.Sample sample) {
        Config.URI = Config.VIDEO_URL_LIVE_FEED_JHARGOV;
        Intent mpdIntent = new Intent(GlobalMethods.this, PlayerActivity.class)
                .setData(Uri.parse(Config.URI))
                .putExtra("content_id", sample.contentId)
                .putExtra("content_type", 2)
                .putExtra("provider", sample.provider);
        startActivity(mpdIntent);
    }

    /**
     * Builds the intent from the given context, unlike onSampleSelected, but startActivity still
     * runs on this activity.
     */
    public void onVideoSelected(Context context, Samples.Sample sample) {
        Config.URI = Config.VIDEO_URL_LIVE_FEED_JHARGOV;
        Intent mpdIntent = new Intent(context, PlayerActivity.class)
                .setData(Uri.parse(Config.URI))
                .putExtra("content_id", sample.contentId)
                .putExtra("content_type", 2)
                .putExtra("provider", sample.provider);
        startActivity(mpdIntent);
    }

    public static void showToast(Context packageCon, String toastShowMessage) {
        Toast.makeText(packageCon, toastShowMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is built non-cancelable, so it stays up until dismissProgressDialog runs or
     * onCreate makes it cancelable. It is stored so that another call site can close it.
     */
    public static void showProgressDialog(Context packageCon, String toastShowMessage) {
        progressDialogGM = ProgressDialog.show(packageCon, toastShowMessage, "Please wait...", false, false);
    }

    /**
     * The context argument is not used; the dialog closed is whichever one showProgressDialog
     * stored last.
     */
    public static void dismissProgressDialog(Context packageCon) {
        progressDialogGM.dismiss();
    }

    /**
     * ImageTextDialogFragment reads these three values from Config when it builds its view, so
     * they must be set before show() is called.
     */
    public void showDialog(String dialogTitle, String dialogMessage, String dialogImageName) {
        Config.DIALOG_TITLE_TEXT = dialogTitle;
        Config.DIALOG_MESSAGE_TEXT = dialogMessage;
        Config.DIALOG_THUMB_IMAGE = dialogImageName;

        FragmentManager fm = getFragmentManager();
        ImageTextDialogFragment imageTextDialogFragment = new ImageTextDialogFragment();
        imageTextDialogFragment.show(fm, "Custom Dialog");
    }

    /**
     * Opens the store page for this app's own package. It tries the market: scheme first and falls
     * back to the web address when no app handles that scheme.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store activity out of the back stack once the user leaves it. The
        // other two flags let it open as its own task or document.
        myAppLinkToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Starts a background download and returns at once, so the value returned is whatever
     * NUM_OF_ROWS_IN_THIS_RESPONSE held before this call, which is 0 on the first call. The fresh
     * count is set only later, in onPostExecute.
     */
    public int checkForMultipleLiveEvent(final Context mContext) {
        showProgressDialog(mContext, "Fetching Events...");
        class GetLiveEvents extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {
                try {
                    // This is a fixed endpoint, separate from the Config.LIVE_EVENTS_URL used by
                    // checkForMultipleLiveEventnn.
                    URL url = new URL("https://livefeed.example/app/Live_stream/Video_stream_response.json");
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.connect();

                    InputStream inputStream = urlConnection.getInputStream();

                    //input stream
                    System.out.println("response of data string is..." + inputStream);
                    StringBuffer buffer = new StringBuffer();
                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;
                    // Reads the whole body line by line and adds back a newline after each line.
                    // The JSON parser ignores this whitespace, so the text parses the same.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + "\n");

                    }

                    jsonStr = buffer.toString();
                    reader.close();
                    urlConnection.disconnect();

                    System.out.println("String JsonResponse1 is..." + jsonStr);


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // On MalformedURLException or IOException the exception is only printed, and
                // jsonStr is returned unchanged.
                return jsonStr;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                try {
                    dismissProgressDialog(mContext);
                    // Parsing here sets Config.NUM_OF_LIVE_EVENTS, which LiveEventDialogFragment's
                    // switch reads. parseJsonresponseToArrayLists then parses the same text again
                    // to fill the lists.
                    MenuActivity.jsonRootObject = new JSONObject(response);
                    //Get the instance of JSONArray that contains JSONObjects
                    MenuActivity.liveEventTvArray = MenuActivity.jsonRootObject.getJSONArray("event_json_array");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // No events to show, e.g. the fetch failed and the body is empty.
                    return;
                }
                // For example, an event_json_array of 2 objects gives 2 here and in Config, so the
                // dialog later fills two slots.
                NUM_OF_ROWS_IN_THIS_RESPONSE = MenuActivity.liveEventTvArray.length();
                Config.NUM_OF_LIVE_EVENTS= NUM_OF_ROWS_IN_THIS_RESPONSE;
                Log.d("num_of_rows_in_response", "parseJsonresponseToArrayLists: " + String.valueOf(NUM_OF_ROWS_IN_THIS_RESPONSE));
                parseJsonresponseToArrayLists(mContext, response);
            }
        }

        new GetLiveEvents().execute();


        return NUM_OF_ROWS_IN_THIS_RESPONSE;
    }


    /**
     * Volley version of the fetch. The GET to Config.LIVE_EVENTS_URL runs off the main thread and
     * its listeners run on it, so, like checkForMultipleLiveEvent, this returns the count from the
     * previous response, not from this one.
     */
    public static int checkForMultipleLiveEventnn(final Context mContext) {
        showProgressDialog(mContext, "Fetching Events...");
        System.out.println("Config.LIVE_EVENTS_URL isss.."+Config.LIVE_EVENTS_URL);
        StringRequest stringRequest = new StringRequest(Config.LIVE_EVENTS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed first on both the success path and the
                        // error path, so a parse failure still closes it.
                        dismissProgressDialog(mContext);
                        Log.d("jsonresponseME", "jsonresponse is...: " + response);

                        try {
                            //Get the instance of JSONObject and parse the string into a JSONObject
                            MenuActivity.jsonRootObject = new JSONObject(response);
                            //Get the instance of JSONArray that contains JSONObjects
                            MenuActivity.liveEventTvArray = MenuActivity.jsonRootObject.getJSONArray("event_json_array");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        NUM_OF_ROWS_IN_THIS_RESPONSE_GM = MenuActivity.liveEventTvArray.length();
                        Config.NUM_OF_LIVE_EVENTS= NUM_OF_ROWS_IN_THIS_RESPONSE_GM;
                        Log.d("num_of_rows_in_response", "parseJsonresponseToArrayLists: " + String.valueOf(NUM_OF_ROWS_IN_THIS_RESPONSE_GM));


                        parseJsonresponseToArrayLists(mContext, response);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //logging the error if it occurs
                Log.e("error_volley", "onErrorResponse: " + error);
                dismissProgressDialog(mContext);

            }
        });

        // request queue
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);

        // adding the string request to request queue
        requestQueue.add(stringRequest);
        // A new request queue is created on every call, and adding the request to it starts the
        // request.
        return NUM_OF_ROWS_IN_THIS_RESPONSE_GM;
    }

    /**
     * Fills MenuActivity's three parallel lists from event_json_array, then shows the events
     * dialog. Each row adds one entry to each list, which keeps them aligned by index. A row
     * missing title, info or link makes getString throw JSONException, which stops the loop,
     * leaves only the earlier rows in the lists and skips the dialog.
     */
    public static void parseJsonresponseToArrayLists(Context context, String jsonResponse) {

        try {
            //Get the instance of JSONObject and parse the string into a JSONObject
            MenuActivity.jsonRootObject = new JSONObject(jsonResponse);
            //Get the instance of JSONArray that contains JSONObjects
            MenuActivity.liveEventTvArray = MenuActivity.jsonRootObject.getJSONArray("event_json_array");

            NUM_OF_ROWS_IN_THIS_RESPONSE_GM= MenuActivity.liveEventTvArray.length();
            Log.d("num_of_rows_in_response", "parseJsonresponseToArrayLists: "+ String.valueOf(NUM_OF_ROWS_IN_THIS_RESPONSE_GM));




            // The lists are cleared first, so index jj is row jj of this response.
            MenuActivity.liveEventTitleList.clear();
            MenuActivity.liveEventDescriptionList.clear();
            MenuActivity.liveEventUrlList.clear();
            // For example, 3 rows give indices 0, 1 and 2 in each list.
            for (int jj = 0; jj < NUM_OF_ROWS_IN_THIS_RESPONSE_GM; jj++) {
                //Read a single JSON object and save its fields into the static array lists of MenuActivity.
                MenuActivity.jharGovTvArrayLiveEventJSONObject = MenuActivity.liveEventTvArray.getJSONObject(jj);
                MenuActivity.liveEventTitleList.add(MenuActivity.jharGovTvArrayLiveEventJSONObject.getString("title"));
                MenuActivity.liveEventDescriptionList.add(MenuActivity.jharGovTvArrayLiveEventJSONObject.getString("info"));
                MenuActivity.liveEventUrlList.add(MenuActivity.jharGovTvArrayLiveEventJSONObject.getString("link"));
                Log.d("url_response", "parseJsonresponseToArrayLists: " + MenuActivity.liveEventUrlList.get(jj).toString());
            }

            // The dialog is shown only after every row is stored, because it reads the lists by
            // index while it builds its view.
            showAllLiveEvents(context);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException.
     * LiveEventDialogFragment is a framework DialogFragment, so the framework fragment manager is
     * used rather than the support one.
     */
    public static void showAllLiveEvents(Context context) {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager fm = activity.getFragmentManager();
        LiveEventDialogFragment liveEventDialogFragment = new LiveEventDialogFragment();
        liveEventDialogFragment.show(fm, "Custom Dialog");
    }


}
