/*
 * Lets the user search the on-demand video list by title. onCreate sets up the toolbar and
 * navigation drawer, shows the current user in the drawer header, and starts one GET request for
 * the video feed. When the reply arrives, parseJsonresponseToListView flattens every category's
 * videos into five parallel lists and puts a VodListAdapter built from them on the list view. Each
 * edit of the search box passes the lowercased text to that adapter's filter. Playback, from the
 * drawer's live-stream entry or from a row's play button through playVideo, goes through
 * Config.URI and onSampleSelected to PlayerActivity.
 */
package com.pelmebex.jhargovtv_new;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearchActivity extends AppCompatActivity {

    public TextView navHeaderUsernameTextView;
    private ListView listView;

    JSONObject jsonRootObject;
    JSONArray jharGovTvArray;
    JSONObject jugniTvArrayJSONObject;
    VodListAdapter vodListAdapter;

    String category;
    JSONArray videosArray;
    JSONObject videosArrayObject;
    ProgressDialog loading;
    ArrayList searchResults = new ArrayList();
    HashMap<String, String> jsonResponseDataMap = new HashMap<>();
    ArrayList<HashMap<String, String>> jsonArrayList = new ArrayList<>();

    public EditText searchEditText;
    /**
     * These parallel lists are filled in feed order, so one index names the same video in all
     * five; playVideo indexes them with positions that VodListAdapter maps back from filtered
     * rows.
     */
    ArrayList titleList = new ArrayList();
    ArrayList descriptionList = new ArrayList();
    ArrayList tickerTextList = new ArrayList();
    ArrayList imageUrlList = new ArrayList();
    ArrayList timeStampList= new ArrayList();
    ArrayList videoUrlList = new ArrayList();
    ArrayList<HashMap<String, Object>> originalValues;

    String uri = null;
    /**
     * Set to the number of categories in the last parsed feed, not the number of videos.
     */
    public static int NUM_OF_ROWS_IN_THIS_RESPONSE;
    private static final int MAX_NUM_ROWS = 100;
    public static int[] rowSizeArray = new int[MAX_NUM_ROWS];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_search);

        uri=Config.VIDEO_URL_VOD_FEED_JHARGOV;

        // setup toolbar and navigation drawer
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search Videos");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState draws the icon
        // for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()) {

                            // Config.URI must hold the stream address before onSampleSelected is
                            // called, because that method reads it for the player intent.
                            case R.id.nav_live_stream:

                                Config.playerToUse = "live"; // HLS stream
                                Config.URI = Config.VIDEO_URL_LIVE_FEED_JHARGOV; // HLS stream
                                onSampleSelected(Samples.HLS[0]);

                                break;

                            case R.id.nav_upcoming_events:

                                Intent upcomingEventsIntent = new Intent();
                                upcomingEventsIntent.setClass(VideoSearchActivity.this, UpcomingEvents.class);
                                startActivity(upcomingEventsIntent);

                                break;

                            case R.id.nav_vod_videos:

                                Intent vodVideosIntent = new Intent();
                                vodVideosIntent.setClass(VideoSearchActivity.this, VodVideos.class);
                                startActivity(vodVideosIntent);

                                break;


                            // The page opens through a chooser, so the user picks which installed
                            // app handles the link.
                            case R.id.nav_webcast_booking:

                                String url = "https://help-portal.example";
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(Intent.createChooser(i, "Browse with"));

                                break;

                        }

                        // This runs after every item, including one that matches no case;
                        // returning true marks the item as selected.
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                });


        navHeaderUsernameTextView = (TextView) findViewById(R.id.nav_header_user_name_tvu);
        navHeaderUsernameTextView.append(Config.CURRENT_USER);

        // The request is only queued here. Volley delivers its reply on the main thread after
        // onCreate returns, which is why listView, assigned below, is ready when
        // parseJsonresponseToListView uses it.
        getDataToDisplay();

        listView=(ListView) findViewById(R.id.list_view_vod_activity);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        searchEditText = (EditText) findViewById(R.id.search_edit_text);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // ArrayAdapter's filter keeps titles whose lowercased text starts with this prefix
                // or has a space-separated word that does. For example, "ses" keeps "Budget
                // Session Live" through its second word, and empty text restores the whole list.
                String text = searchEditText.getText().toString().toLowerCase(Locale.getDefault());

                Log.d("textchanged", "afterTextChanged: " + text);

                // the adapter only exists once the video list has been loaded
                if (vodListAdapter == null) {
                    return;
                }

                // The filter runs on a worker thread and publishes its result to the adapter
                // later, so the rows update after this call returns.
                vodListAdapter.getFilter().filter(text);

                vodListAdapter.notifyDataSetChanged();
            }
        });

        // vodListAdapter is still null at this point, so this call sets no adapter; the one set in
        // parseJsonresponseToListView replaces it.
        listView.setAdapter(vodListAdapter);

        // The dialog was created non-cancelable; from here on, Back can dismiss it while the feed
        // is still loading.
        loading.setCancelable(true);

    }

    private void getDataToDisplay() {

        loading = ProgressDialog.show(VideoSearchActivity.this,"Loading Data","Please wait...",false,false);

        // The two-argument StringRequest sends a GET and hands the response body to the listener
        // as a string.
        StringRequest stringRequest = new StringRequest("https://media-portal.example/app/vod_videos/jhargov_tv_vod_videos_response.json",new Response.Listener<String>() {

            @Override
            public void onResponse(String VODResponse) {

                // The dialog is dismissed before parsing, so it also closes when the body turns
                // out not to be valid JSON.
                loading.dismiss();

                parseJsonresponseToListView(VODResponse);
            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                Toast.makeText(VideoSearchActivity.this,"Unable To Fetch Data",Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(VideoSearchActivity.this);
        requestQueue.add(stringRequest);
    }

    private void parseJsonresponseToListView(String VODResponse) {

        try {
            // The feed is an object whose "jhargovtv" array holds one object per category, each
            // with a "category" name and a "videos" array. Every video needs title, description,
            // thumb, timestamp and source, or getString throws.
            jsonRootObject = new JSONObject(VODResponse);

            jharGovTvArray = jsonRootObject.getJSONArray("jhargovtv");

            NUM_OF_ROWS_IN_THIS_RESPONSE = jharGovTvArray.length(); // sets static var NUM_OF_ROWS_IN_THIS_RESPONSE

            // Iterate the categories in the jsonArray
            for (int i = 0; i < NUM_OF_ROWS_IN_THIS_RESPONSE; i++) {

                // Create a JSONObject for fetching single category data
                jugniTvArrayJSONObject = jharGovTvArray.getJSONObject(i);

                //Store the category inside string variable
                category = jugniTvArrayJSONObject.getString("category");

                Log.d("category", "parseJsonresponseToListView: "+category);

                videosArray = jugniTvArrayJSONObject.getJSONArray("videos");

                for(int j=0;j<videosArray.length();j++) {
                    videosArrayObject = videosArray.getJSONObject(j);

                    // Appending across all categories builds one flat index: with 3 videos in the
                    // first category and 2 in the second, the second category's first video is
                    // index 3.
                    titleList.add(videosArrayObject.getString("title"));
                    descriptionList.add(videosArrayObject.getString("description"));
                    imageUrlList.add(videosArrayObject.getString("thumb"));
                    timeStampList.add(videosArrayObject.getString("timestamp"));
                    videoUrlList.add(videosArrayObject.getString("source"));

                }
            }

            // The adapter is built only when the whole feed parses. A JSONException leaves
            // vodListAdapter null, so the list stays empty and the search listener returns early,
            // while the lists keep any videos added before the failure.
            vodListAdapter = new VodListAdapter(this, titleList, descriptionList, imageUrlList,
                    timeStampList);
            listView.setAdapter(vodListAdapter);
        }catch (JSONException e) {
            e.printStackTrace();
            Log.d("catch block", "In Catch Block: ");
        }
    }

    /**
     * position is an index into the full lists, which VodListAdapter derives from the filtered
     * row; the title and source at that index become the video to play.
     */
    public void playVideo(int position) {

        Config.VIDEO_TO_PLAY_INFO = titleList.get(position).toString();
        Config.VIDEO_URL_VOD_FEED_JHARGOV = videoUrlList.get(position).toString();
        Config.URI = Config.VIDEO_URL_VOD_FEED_JHARGOV; // HLS stream
        onSampleSelected(Samples.HLS[0]);

    }

    /*
    *  Called to actually start a player activity with given Sample object.
    *
    * @param sample The Sample object of media item to be played.
    */
    private void onSampleSelected(Samples.Sample sample) {
        // Only the content id and provider come from the sample; the address always comes from
        // Config.URI.
        startActivity(
                new Intent(this, PlayerActivity.class)
                        .setData(Uri.parse(Config.URI))
                        .putExtra("content_id", sample.contentId)
                        .putExtra("content_type", 2) // sets content_type = HLS
                        .putExtra(
                                "provider",
                                sample.provider
                        )
        );
    }

}
