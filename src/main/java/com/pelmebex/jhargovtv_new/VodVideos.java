/*
 * Shows a drawer-navigated screen that downloads a JSON feed of video categories with Volley,
 * flattens every video of every category into parallel lists, and binds titles, descriptions,
 * thumbnails and timestamps to a list view. onCreate builds the toolbar and drawer, starts the
 * fetch (which also creates the progress dialog), then finds the list view; the response callback
 * parses and attaches the adapter later on the main thread. Playback goes through playVideo, which
 * writes the chosen title and stream address into static Config fields before launching the player
 * screen. MyAppAdapter is a separate, filterable adapter over Post objects with a view-holder row
 * cache.
 */
package com.pelmebex.jhargovtv_new;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodVideos extends AppCompatActivity {

    private static final int MAX_NUM_ROWS = 100;
    public static int[] rowSizeArray = new int[MAX_NUM_ROWS];
    /**
     * Set to the length of the top-level array on each parse; being static, it is shared by every
     * instance of this screen.
     */
    public static int NUM_OF_ROWS_IN_THIS_RESPONSE;

    JSONObject jsonRootObject, jharGovTvArrayJSONObject, videosArrayObject;
    JSONArray jharGovTvArray, videosArray;
    HashMap<String, String> jsonResponseDataMap = new HashMap<>();
    ArrayList<HashMap<String, String>> jsonArrayList = new ArrayList<>();

    //Declearing the cotent of data in variables
    String category;
    /**
     * Created in getDataToDisplay and dismissed by both request callbacks and by onDestroy.
     */
    ProgressDialog loading;
    /**
     * titleList, descriptionList, imageUrlList, timeStampList, videoUrlList and videoInfoList are
     * filled side by side by the parser, so entry i of each describes the same video and a
     * list-view position indexes all of them alike.
     */
    ArrayList titleList = new ArrayList();
    ArrayList descriptionList = new ArrayList();
    ArrayList tickerTextList = new ArrayList();
    ArrayList imageUrlList = new ArrayList();
    ArrayList timeStampList = new ArrayList();
    ArrayList videoUrlList = new ArrayList();
    ArrayList videoInfoList = new ArrayList();
    public TextView navHeaderUsernameTextView;
    String uri = null;


    private ArrayList<Post> postArrayList;
    private MyAppAdapter myAppAdapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_activty);
        // Reads shared static state: after playVideo has run once, this holds the stream address
        // of the last video chosen rather than the value Config started with.
        uri = Config.VIDEO_URL_VOD_FEED_JHARGOV;

        //Starting The Toolbar

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Archived Videos");
        setSupportActionBar(toolbar);

        //Starting the drawerLayout
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        //Getting The DrawerNav View Getting Refrenece
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Each drawer choice opens another screen, a chooser for an external page, or the
        // live-event check.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.nav_home:
                        Intent intent = new Intent();
                        intent.setClass(VodVideos.this, MenuActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.nav_search:
                        Intent intent1 = new Intent();
                        intent1.setClass(VodVideos.this, SearchActivity.class);
                        startActivity(intent1);
                        break;
                    // Starts a fresh instance of this same screen, whose onCreate fetches the feed
                    // again.
                    case R.id.nav_vod_videos:
                        Intent intent2 = new Intent();
                        intent2.setClass(VodVideos.this, VodVideos.class);
                        startActivity(intent2);
                        break;
                    case R.id.nav_live_stream:
                        // The player mode is written to Config before checkForMultipleLiveEvent
                        // runs, so anything started from that call sees "live".
                        Config.playerToUse = "live";
                        GlobalMethods globalMethods = new GlobalMethods();
                        globalMethods.checkForMultipleLiveEvent(VodVideos.this);
                        break;
                    case R.id.nav_upcoming_events:
                        Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.encoders.saharashop"));
                        startActivity(Intent.createChooser(webintent, "Browse with"));
                        break;
                    case R.id.nav_webcast_booking:
                        Intent webintent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://covid19help.jharkhand.gov.in"));
                        startActivity(Intent.createChooser(webintent1, "Browse with"));
                        break;
                }

                // Every choice, including ids with no case, closes the drawer and returns true so
                // the item is shown as selected.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // getDataToDisplay creates the progress dialog, so it has to run before
        // loading.setCancelable below, or loading would still be null.
        getDataToDisplay();
        // Looking the list view up after queuing the request works because the response callback
        // cannot run until onCreate has returned.
        listView = (ListView) findViewById(R.id.list_view_vod_activity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        // Lets the back key dismiss the dialog, overriding the non-cancelable flag it was shown
        // with; the request itself keeps running.
        loading.setCancelable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog must not outlive its window, e.g. when the screen closes during loading.
        loading.dismiss();
    }

    /**
     * Shows a blocking progress dialog, then queues a GET for the feed on a new Volley queue; both
     * callbacks dismiss the dialog first, then success hands the raw text to the parser while
     * failure shows a short toast and leaves the list empty.
     */
    private void getDataToDisplay() {
        loading = ProgressDialog.show(this, "Loading Data", "Please wait...", false, false);
        //JSON feed of the archived videos
        String jsonURLString = "https://media.example/app/vod_videos/vod_videos_response.json";
        StringRequest stringRequest = new StringRequest(jsonURLString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Log.d("jsonresponse", "jsonresponse: " + response);
                parseJsonresponseToListView(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(VodVideos.this, "Unable To Fetch Data", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a root object whose "jhargovtv" array holds rows, each with a "category" string and
     * a "videos" array of objects carrying title, description, thumb, timestamp, source and
     * video_info strings. Rows are flattened in order: with rows of 3 and 2 videos the lists get 5
     * entries, and list position 3 is the first video of the second row.
     */
    private void parseJsonresponseToListView(String response) {
        try {
            //get the root object which is jhargovtv
            jsonRootObject = new JSONObject(response);
            jharGovTvArray = jsonRootObject.getJSONArray("jhargovtv");
            //Getting the row size of the videos : each row will have a videos array token
            NUM_OF_ROWS_IN_THIS_RESPONSE = jharGovTvArray.length();
            for (int row = 0; row < NUM_OF_ROWS_IN_THIS_RESPONSE; row++) {
                //Getting The category of this row
                jharGovTvArrayJSONObject = jharGovTvArray.getJSONObject(row);
                // The category is only logged; it is overwritten each row and not stored per
                // video.
                category = jharGovTvArrayJSONObject.getString("category");
                Log.d("category", "parseJsonresponseToListView: " + category);
                //Getting The Videos Array INTO VIDEOS ARRAY
                videosArray = jharGovTvArrayJSONObject.getJSONArray("videos");
                //NUMBER OF VIDEOS IN THIS CATEGORY GETTING : EXAMPLE : CATEGORY 1 WILL HAVE 30 VIDEOS : SO VIDEOS ARRAY LENGTH FOR THIS WILL BE 30
                for (int videoIndex = 0; videoIndex < videosArray.length(); videoIndex++) {
                    //Loop to Each Data In the videos array fetching the data for listView
                    videosArrayObject = videosArray.getJSONObject(videoIndex);
                    //Decoding key-value pairs and adding the jsonObject values to array list :
                    titleList.add(videosArrayObject.getString("title"));
                    descriptionList.add(videosArrayObject.getString("description"));
                    imageUrlList.add(videosArrayObject.getString("thumb"));
                    timeStampList.add(videosArrayObject.getString("timestamp"));
                    videoUrlList.add(videosArrayObject.getString("source"));
                    videoInfoList.add(videosArrayObject.getString("video_info"));
                }
            }

            // Only the four display lists reach the adapter; playVideo later reads videoUrlList at
            // the same position.
            VodListAdapter vodListAdapter = new VodListAdapter(this, titleList, descriptionList, imageUrlList, timeStampList);
            listView.setAdapter(vodListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("catch block", "In Catch Block: VodVideos" + e.toString());
        }
    }

    /**
     * Logs the first title, so titleList must be non-empty or get(0) throws; it then attaches a
     * MyAppAdapter over postArrayList instead of the parallel lists.
     */
    private void postArrayListAdd() {
        Log.d("data", "onCreate: " + titleList.get(0).toString());

        myAppAdapter = new MyAppAdapter(postArrayList, this);
        listView.setAdapter(myAppAdapter);
    }

    /**
     * The position indexes the flattened lists built by the parser; the chosen stream address is
     * written into both VIDEO_URL_VOD_FEED_JHARGOV and URI, and the first HLS sample supplies the
     * content id and provider for the launch.
     */
    public void playVideo(int position) {
        Config.VIDEO_TO_PLAY_INFO = titleList.get(position).toString();
        Config.VIDEO_URL_VOD_FEED_JHARGOV = videoUrlList.get(position).toString();
        Config.URI = Config.VIDEO_URL_VOD_FEED_JHARGOV;
        onSampleSelected(Samples.HLS[0]);

    }

    //Getting Sample values from Sample.java  inside private Samples.Sample sample
    private void onSampleSelected(Samples.Sample sample) {
        // The player receives the address as the intent data with content_type fixed at 2; the
        // sample contributes only its id and provider.
        startActivity(new Intent(this, PlayerActivity.class).setData(Uri.parse(Config.URI))
                .putExtra("content_id", sample.contentId)
                .putExtra("content_type", 2)
                .putExtra("provider", sample.provider));
    }

    /**
     * Keeps two lists: vodVideosList, the same list object the caller passed and the one rows are
     * drawn from, and arraylist, a copy taken at construction that filter rebuilds from.
     */
    public class MyAppAdapter extends BaseAdapter {

        public List<Post> vodVideosList;
        public Context context;
        ArrayList<Post> arraylist;

        private MyAppAdapter(List<Post> vodVideosList, Context context) {
            this.vodVideosList = vodVideosList;
            this.context = context;
            arraylist = new ArrayList<Post>();
            arraylist.addAll(vodVideosList);
        }

        @Override
        public int getCount() {
            return vodVideosList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the Post at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = null;

            if (rowView == null) {
                LayoutInflater layoutInflater = getLayoutInflater();
                rowView = layoutInflater.inflate(R.layout.item_post, null);
                //configuring View holder
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.title_tvu_vod_list_adapter);
                viewHolder.txtDescription = (TextView) rowView.findViewById(R.id.description_tvu_vod_list_adapter);
                viewHolder.txtTimeStamp = (TextView) rowView.findViewById(R.id.ticker_text_tvu);
                viewHolder.playButtonImageView = (ImageView) rowView.findViewById(R.id.btn_play_image_vu);
                viewHolder.videoThumbImageView = rowView.findViewById(R.id.list_thumb_image);


                viewHolder.playButtonImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(position);

                    }
                });
                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            // String concatenation turns a null field into the text "null" instead of throwing.
            viewHolder.txtTitle.setText("" + vodVideosList.get(position).getPostTitle());
            viewHolder.txtDescription.setText("" + vodVideosList.get(position).getPostDescription());
            viewHolder.txtTimeStamp.setText("" + vodVideosList.get(position).getPostTimeStamp());

            String imageUrl = vodVideosList.get(position).getPostVideoThumbUrl();
            Log.d("imageUrl", "getView: " + imageUrl);
            // Ion shows the logo placeholder in the row's image view while the thumbnail loads.
            Ion.with(viewHolder.videoThumbImageView)
                    .placeholder(R.drawable.logo_transparent_256x256)
                    .load(imageUrl);

            return rowView;
        }

        /**
         * Rebuilds the visible list from the construction-time copy: an empty query restores every
         * post, otherwise a post is kept if its title, description or timestamp contains the
         * query, ignoring case under the default locale. The else-if chain adds a post once even
         * when several fields match; the query "News" becomes "news" and keeps a post titled
         * "Daily News". Since vodVideosList is the caller's list, the caller sees the filtered
         * contents too.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            vodVideosList.clear();
            if (charText.length() == 0) {
                vodVideosList.addAll(arraylist);
            } else {
                for (Post post : arraylist) {

                    if (charText.length() != 0 && post.getPostTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        vodVideosList.add(post);
                    } else if (charText.length() != 0 && post.getPostDescription().toLowerCase(Locale.getDefault()).contains(charText)) {
                        vodVideosList.add(post);
                    } else if (charText.length() != 0 && post.getPostTimeStamp().toLowerCase(Locale.getDefault()).contains(charText)) {
                        vodVideosList.add(post);
                    }
                }
            }
            // Tells the list view to redraw with the new count and rows.
            notifyDataSetChanged();
        }

        /**
         * Holds a row's child views so getView finds them only once per inflated row.
         */
        public class ViewHolder {


            TextView txtTitle;
            TextView txtDescription;
            TextView txtTimeStamp;
            ImageView playButtonImageView;
            ImageView videoThumbImageView;


        }
    }
}
