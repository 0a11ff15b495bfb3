/*
 * Lists upcoming events fetched as JSON over the network and opens a detail screen for a tapped
 * row. onCreate creates empty per-field lists, sets up the toolbar and navigation drawer, starts
 * the request (which also shows a progress dialog), and installs a row-click listener. When the
 * response arrives, parseJsonresponseToListView appends each event's fields to parallel lists and
 * hands them to UpcomingEventsListAdapter. Index i in every list describes the same event, and the
 * click listener reads that same index to build the detail bundle, so list order and row order
 * must stay aligned.
 */
package com.pelmebex.jhargovtv_new;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingEvents extends AppCompatActivity {

    private static final int MAX_NUM_ROWS = 100;
    private ListView listView;
    public TextView navHeaderUsernameTextView;
    HashMap<String, String> jsonResponseDataMap;
    JSONObject videosArrayObject;
    /**
     * Scratch fields for parseJsonresponseToListView: the parsed root object and, on each loop
     * pass, the current array element.
     */
    JSONObject jsonRootObject;
    JSONObject jharGovTvArrayJSONOResultObject;
    ArrayList<HashMap<String, String>> jsonArrayList;
    JSONArray videosArray=null;
    /**
     * Holds the most recently parsed event array; it is null until a response parses.
     */
    JSONArray upcomingEventsResultArray=null;
    String category=null;
    /**
     * Event count of the latest parsed response; because it is static, every instance shares it
     * and each parse overwrites it.
     */
    public static int NUM_OF_ROWS_IN_THIS_RESPONSE;
    public static int rowSizeArray[] = new int[MAX_NUM_ROWS];

    /**
     * Parallel lists: position i in each holds one field of the i-th event in response order. They
     * are appended to and never cleared.
     */
    ArrayList eventNameList;
    ArrayList eventPlaceList;
    ArrayList eventDescriptionList;
    ArrayList<Integer> eventYearList;
    ArrayList<Integer> eventMonthList;
    ArrayList<Integer> eventDateList;
    ArrayList<Integer> eventHourList;
    ArrayList<Integer> eventMinuteList;
    ArrayList<Integer> alarmIdList;
    ArrayList eventDMYList;
    ArrayList eventThumbList;

    static HashMap<String, String> reminderHashMap=new HashMap<>();

    /**
     * Created in getDataToDisplay, so it is null until that method runs; later code in onCreate
     * and onDestroy depends on it being set.
     */
    ProgressDialog loading;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_event);
        jsonResponseDataMap=new HashMap<String, String>();
        jsonArrayList = new ArrayList<HashMap<String, String>>();
        eventNameList           =   new ArrayList();
        eventPlaceList          =   new ArrayList();
        eventDescriptionList    =   new ArrayList();
        eventYearList           =   new ArrayList<>();
        eventMonthList          =   new ArrayList<>();
        eventDateList           =   new ArrayList<>();
        eventHourList           =   new ArrayList<>();
        eventMinuteList         =   new ArrayList<>();
        alarmIdList             =   new ArrayList<>();
        eventDMYList=new ArrayList();
        eventThumbList=new ArrayList();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Upcoming Events");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        Intent mainActivityIntent, searchActivityIntent, menuActivityIntent, vodVideosIntent;
                        // Handle navigation view item clicks here.
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                menuActivityIntent = new Intent();
                                menuActivityIntent.setClass(UpcomingEvents.this, MenuActivity.class);
                                startActivity(menuActivityIntent);
                                break;
                            case R.id.nav_search:
                                searchActivityIntent = new Intent();
                                searchActivityIntent.setClass(UpcomingEvents.this, SearchActivity.class);
                                startActivity(searchActivityIntent);
                                break;
                            case R.id.nav_live_stream:
                                // The player type is set before
                                // GlobalMethods.checkForMultipleLiveEvent is called with this
                                // activity as context.
                                Config.playerToUse = "live";
                                new GlobalMethods().checkForMultipleLiveEvent(UpcomingEvents.this);
                                break;
                            case R.id.nav_upcoming_events:
                                // This item opens a web link in an app picked through a chooser,
                                // not an in-app screen; webcast booking below does the same.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.shopapp"));
                                startActivity(Intent.createChooser(browserIntent, "Browse with"));
                                break;
                            case R.id.nav_vod_videos:
                                vodVideosIntent = new Intent();
                                vodVideosIntent.setClass(UpcomingEvents.this, VodVideos.class);
                                startActivity(vodVideosIntent);
                                break;
                            case R.id.nav_webcast_booking:
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example"));
                                startActivity(Intent.createChooser(intent, "Browse with"));
                                break;
                        }

                        // The drawer closes after any choice, including an id that matched no
                        // case.
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                });

        // Called before listView is looked up; this works because Volley delivers the response
        // later on the main thread, after onCreate has assigned listView.
        getDataToDisplay();

        listView = (ListView) findViewById(R.id.list_view_upcoming_events);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes the parallel lists directly, because the adapter was built from the
            // same lists in the same order. The time is joined without padding, so hours 9 and
            // minutes 5 give "9 : 5".
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent eventDetailIntent=null;
                Bundle bundle = new Bundle();
                bundle.putString(Config.EVENT_BUNDLE_NAME_KEY,eventNameList.get(position).toString());
                bundle.putString(Config.EVENT_BUNDLE_DESCRIPTION_KEY,eventDescriptionList.get(position).toString());
                bundle.putString(Config.EVENT_BUNDLE_TIME_KEY,eventHourList.get(position).toString()+ " : "+eventMinuteList.get(position).toString());
                bundle.putString(Config.EVENT_BUNDLE_DMY_KEY,eventDMYList.get(position).toString());
                bundle.putString(Config.EVENT_BUNDLE_PLACE_KEY,eventPlaceList.get(position).toString());
                bundle.putString(Config.EVENT_BUNDLE_THUMB_KEY,eventThumbList.get(position).toString());

                eventDetailIntent=new Intent(UpcomingEvents.this,UpcomingEventDetailedView.class);
                eventDetailIntent.putExtras(bundle);
                startActivity(eventDetailIntent);
            }
        });

        // Must follow getDataToDisplay, which creates the dialog. It makes the dialog, first shown
        // as non-cancelable, cancelable by Back.
        loading.setCancelable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog must not outlive its window, e.g. when the screen closes during loading.
        loading.dismiss();
    }

    private void getDataToDisplay() {

        // Shown as indeterminate and non-cancelable; the success listener and the error listener
        // each dismiss it.
        loading = ProgressDialog.show(this, "Loading Data", "Please wait...", false, false);
        // A StringRequest built without a method argument issues a GET and passes the body on as a
        // raw string.
        StringRequest stringRequest = new StringRequest("https://tvportal.example/app/upcoming_events/upcoming_events_response.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Log.d("jsonresponse","jsonresponse: "+response);
                        parseJsonresponseToListView(response);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(UpcomingEvents.this, "Unable To Fetch Data", Toast.LENGTH_SHORT).show();
                    }
                });

        // A new queue is created on each call, and Volley starts its worker threads when the queue
        // is built.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a root object with "status", "message" and "event_json_array", where each element
     * has every field read below and the numeric fields are ints or numeric strings. getString and
     * getInt throw on a missing key, so parsing stops at the first bad element: elements before it
     * stay in the lists, but no adapter is set. For example, a two-element array adds two entries
     * to each list and sets the row count to 2.
     */
    private void parseJsonresponseToListView(String response) {

        try {
            jsonRootObject = new JSONObject(response);
            String status,message;
            // status and message are read only so that both keys must exist; if either is missing,
            // the method throws and nothing is shown.
            status=jsonRootObject.getString("status");
            message=jsonRootObject.getString("message");
            upcomingEventsResultArray=jsonRootObject.getJSONArray("event_json_array");
            NUM_OF_ROWS_IN_THIS_RESPONSE=upcomingEventsResultArray.length();
            for ( int i=0 ; i< NUM_OF_ROWS_IN_THIS_RESPONSE ;i++ ) {
                jharGovTvArrayJSONOResultObject=upcomingEventsResultArray.getJSONObject(i);
                alarmIdList.add(jharGovTvArrayJSONOResultObject.getInt("id"));
                eventNameList.add(jharGovTvArrayJSONOResultObject.getString("event_name"));
                eventPlaceList.add(jharGovTvArrayJSONOResultObject.getString("place"));
                eventDescriptionList.add(jharGovTvArrayJSONOResultObject.getString("description"));
                eventYearList.add(jharGovTvArrayJSONOResultObject.getInt("year"));
                eventMonthList.add(jharGovTvArrayJSONOResultObject.getInt("month"));
                eventDateList.add(jharGovTvArrayJSONOResultObject.getInt("date"));
                eventHourList.add(jharGovTvArrayJSONOResultObject.getInt("hours"));
                eventMinuteList.add(jharGovTvArrayJSONOResultObject.getInt("minutes"));
                eventThumbList.add(jharGovTvArrayJSONOResultObject.getString("thumb_url"));
                eventDMYList.add(jharGovTvArrayJSONOResultObject.getString("date_month_year"));
            }
            // Built only after every element has parsed, so any JSON error leaves the list empty.
            UpcomingEventsListAdapter eventsListAdapter = new UpcomingEventsListAdapter(this,alarmIdList,eventNameList,eventDescriptionList,eventThumbList,eventDMYList,eventYearList,eventMonthList,eventDateList,eventHourList,eventMinuteList);
            listView.setAdapter(eventsListAdapter);

        } catch (JSONException e) {
            // Failures are only logged; the dialog has already been dismissed in onResponse, so
            // the screen shows an empty list with no message.
            e.printStackTrace();
            Log.d("catch block","In Catch Block: UpcomingEvents"+e.toString());
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The first Back only closes an open drawer; Back leaves the screen only when the drawer
        // is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item opens ActivitySecond; every other item goes to the default
            // handling.
            Intent settingsIntent = new Intent();
            settingsIntent.setClass(UpcomingEvents.this, ActivitySecond.class);
            startActivity(settingsIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onSampleSelected(Samples.Sample sample) {
        startActivity(
                new Intent(this, PlayerActivity.class)
                        .setData(Uri.parse(Config.URI))
                        .putExtra("content_id", sample.contentId)
                        .putExtra("content_type", 2)
                        .putExtra("provider", sample.provider));
    }


}
