/*
 * Downloads a JSON catalogue of videos grouped by category, turns every video into a Post row in a
 * ListView, and lets the action-bar search view filter those rows by substring. onCreate only
 * queues the request. The response callback later fills postArrayList and the parallel title and
 * URL lists in the same order. MyAppAdapter keeps a snapshot of the posts taken when it is built,
 * and rebuilds the shared visible list from that snapshot on each query. A play tap maps the
 * visible row back to its snapshot index, uses it to pick the title and URL from the parallel
 * lists, and launches PlayerActivity.
 */
package com.pelmebex.jhargovtv_new;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private static final int MAX_NUM_ROWS = 100;
    private ArrayList<Post> postArrayList;
    private ListView listView;
    private MyAppAdapter myAppAdapter;



    // Json
    public TextView navHeaderUsernameTextView;
    ProgressDialog loading;
    HashMap<String, String> jsonResponseDataMap = new HashMap<>();
    ArrayList<HashMap<String, String>> jsonArrayList_SA = new ArrayList<>();
    /**
     * Set to the number of categories in the last parsed response; it is static, so all instances
     * share it.
     */
    public static int NUM_OF_ROWS_IN_THIS_RESPONSE_SA;
    JSONObject jsonRootObject_SA,jugniTvArrayJSONObject_SA,videosArrayObject_SA;
    JSONArray  jharGovTvArray_SA, videosArray_SA;
    /**
     * Each parallel list below gains one entry per video in parse order, so one index names the
     * same video in every list; playVideo reads titleList_SA and videoUrlList_SA by that index.
     */
    ArrayList titleList_SA = new ArrayList();
    ArrayList descriptionList_SA = new ArrayList();
    ArrayList tickerTextList_SA = new ArrayList();
    ArrayList imageUrlList_SA = new ArrayList();
    ArrayList timeStampList_SA = new ArrayList();
    ArrayList videoUrlList_SA = new ArrayList();
    String category_SA, uri = null;
    public static int[] rowSizeArray = new int[MAX_NUM_ROWS];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The request is only queued here. Volley delivers the reply on the main thread after
        // onCreate returns, so listView and postArrayList below are set before
        // parseJsonresponseToListView uses them.
        getDataToDisplay();

        listView = (ListView) findViewById(R.id.listView);
        postArrayList = new ArrayList<Post>();
        // The adapter holds postArrayList itself rather than a copy, so filter changes what this
        // list holds; at this point the adapter's snapshot is empty.
        myAppAdapter = new MyAppAdapter(postArrayList,SearchActivity.this);
        listView.setAdapter(myAppAdapter);




    }

    private void getDataToDisplay() {
        // The last argument makes the dialog non-cancelable, so it stays up until one of the two
        // callbacks dismisses it.
        loading = ProgressDialog.show(SearchActivity.this,"Loading Data","Please wait...",false,false);

        StringRequest stringRequest = new StringRequest("https://media-portal.example/app/vod_videos/vod_videos_response.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Log.d("jsonresponse", "jsonresponse: " + response);

                parseJsonresponseToListView(response);

            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(SearchActivity.this, "Unable To Fetch Data",Toast.LENGTH_SHORT).show();
            }
        });

        // A new queue is built on each call; it starts on creation and runs the request off the
        // main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


    /**
     * Walks root.jhargovtv[] and, for each category, its videos[] array; every video appends to
     * the parallel lists and adds a Post built from title, description, timestamp and thumb. For
     * example, two categories with 3 and 2 videos give 5 posts, at indices 0 to 4 in every list.
     */
    private void parseJsonresponseToListView(String jsonResponse) {
        try {

            jsonRootObject_SA = new JSONObject(jsonResponse);

            //Get the instance of JSONArray that contains JSONObjects
            jharGovTvArray_SA = jsonRootObject_SA.getJSONArray("jhargovtv");

            //Get the number of rows or number of categories in json response
            NUM_OF_ROWS_IN_THIS_RESPONSE_SA = jharGovTvArray_SA.length();

            for (int categoryFetchIndex = 0; categoryFetchIndex < NUM_OF_ROWS_IN_THIS_RESPONSE_SA; categoryFetchIndex++) {

                //Iterating jharGovTvArray for each category object
                jugniTvArrayJSONObject_SA = jharGovTvArray_SA.getJSONObject(categoryFetchIndex);

                //get the category name
                category_SA = jugniTvArrayJSONObject_SA.getString("category");
                Log.d("category_SA", "parseJsonresponseToListView: " + category_SA);

                //get the array of videos
                videosArray_SA = jugniTvArrayJSONObject_SA.getJSONArray("videos");

                for (int videosListIndex = 0; videosListIndex < videosArray_SA.length(); videosListIndex++) {

                    videosArrayObject_SA = videosArray_SA.getJSONObject(videosListIndex);

                    jsonResponseDataMap.put("title", videosArrayObject_SA.getString("title"));
                    jsonResponseDataMap.put("description", videosArrayObject_SA.getString("description"));
                    jsonResponseDataMap.put("timestamp", videosArrayObject_SA.getString("timestamp"));
                    jsonResponseDataMap.put("thumb", videosArrayObject_SA.getString("thumb"));


                    jsonArrayList_SA.add(jsonResponseDataMap);

                    titleList_SA.add(videosArrayObject_SA.getString("title"));

                    descriptionList_SA.add(videosArrayObject_SA.getString("description"));

                    imageUrlList_SA.add(videosArrayObject_SA.getString("thumb"));

                    timeStampList_SA.add(videosArrayObject_SA.getString("timestamp"));

                    // The source URL is kept only in videoUrlList_SA; the Post does not carry it.
                    videoUrlList_SA.add(videosArrayObject_SA.getString("source"));

                    postArrayList.add(new Post(
                            videosArrayObject_SA.getString("title"),
                            videosArrayObject_SA.getString("description"),
                            videosArrayObject_SA.getString("timestamp"),
                            videosArrayObject_SA.getString("thumb")
                    ));


                }

                // The adapter is rebuilt after each category, so its snapshot, which drives
                // filtering and the play lookup, holds every post only after the last category.
                myAppAdapter = new MyAppAdapter(postArrayList, SearchActivity.this);
                listView.setAdapter(myAppAdapter);

            }

        } catch (JSONException e) {
            // A missing key or wrong type throws and stops parsing; entries already appended stay
            // in the lists, and an adapter already set keeps its rows.
            e.printStackTrace();
            Log.d("catch block", "In Catch Block: ");
        }
    }

    /**
     * Reads index 0 for its log, so at least one title must have been parsed.
     */
    private void postArrayListAdd() {

        Log.d("data", "onCreate: " + titleList_SA.get(0).toString());
        myAppAdapter = new MyAppAdapter(postArrayList,SearchActivity.this);
        listView.setAdapter(myAppAdapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem searchViewItem = menu.findItem(R.id.action_search);
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchViewItem);

        searchViewAndroidActionBar.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean queryTextFocused) {
            }
        });

        // Each keystroke refilters the list; returning false from submit leaves the search view's
        // default submit handling in place.
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //filter here
                myAppAdapter.filter(newText.toString().trim());
                listView.invalidate();
                return true;
            }
        });

        // Returning true from both callbacks lets the action view expand and collapse.
        MenuItemCompat.setOnActionExpandListener(searchViewItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Clicks on the search item are consumed here; the query itself is handled by the action
        // view's listeners.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * videoUrlIndex is a post's position in the adapter's snapshot, which matches its index in the
     * parallel lists. The chosen title and URL go into Config statics, and Config.URI becomes the
     * data URI of the launch.
     */
    public void playVideo(int videoUrlIndex) {
        Config.VIDEO_TO_PLAY_INFO = titleList_SA.get(videoUrlIndex).toString();
        Config.VIDEO_URL_VOD_FEED_JHARGOV = videoUrlList_SA.get(videoUrlIndex).toString();
        Config.URI = Config.VIDEO_URL_VOD_FEED_JHARGOV;
        onSampleSelected(Samples.HLS[0]);
    }


    /**
     * Only contentId and provider come from the sample; the stream played is Config.URI, which
     * playVideo sets just before this call.
     */
    private void onSampleSelected(Samples.Sample sample) {
        startActivity(
                new Intent(this, PlayerActivity.class)
                        .setData(Uri.parse(Config.URI))
                        .putExtra("content_id", sample.contentId)
                        .putExtra("content_type", 2)
                        .putExtra("provider", sample.provider));
    }

    public class MyAppAdapter extends BaseAdapter {

        public List<Post> vodVideosList;
        public Context context;
        ArrayList<Post> arraylist;



        /**
         * Copies the posts present now into arraylist, which filter uses as the full set;
         * vodVideosList stays the caller's own list object.
         */
        private MyAppAdapter(List<Post> vodVideosList, Context context) {
            this.vodVideosList = vodVideosList;
            this.context = context;
            arraylist = new ArrayList<>();
            arraylist.addAll(vodVideosList);
        }


        @Override
        public int getCount() {
            return vodVideosList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Post.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder viewHolder;
            // A row is inflated and its views cached in a ViewHolder tag only when no recycled
            // view is passed in; a recycled row reuses the cached views.
            if (view == null) {
                LayoutInflater layoutInflater = getLayoutInflater();
                view = layoutInflater.inflate(R.layout.item_post, null);
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = (TextView) view.findViewById(R.id.title_tvu_vod_list_adapter);
                viewHolder.txtDescription = (TextView) view.findViewById(R.id.description_tvu_vod_list_adapter);
                viewHolder.txtTimeStamp = (TextView) view.findViewById(R.id.ticker_text_tvu);
                viewHolder.playButtonImageView = (ImageView) view.findViewById(R.id.btn_play_image_vu);
                viewHolder.videoThumbImageView = (ImageView) view.findViewById(R.id.list_thumb_image);

                view.setTag(viewHolder);
            }
            else{
                viewHolder = (ViewHolder) view.getTag();
            }

            // Set on every bind, as a recycled row shows another position. The row's post is
            // looked up in the unfiltered copy, whose order is that of the parallel lists.
            viewHolder.playButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo(arraylist.indexOf(vodVideosList.get(position)));
                }
            });

            viewHolder.txtTitle.setText(""+vodVideosList.get(position).getPostTitle());
            viewHolder.txtDescription.setText(""+vodVideosList.get(position).getPostDescription());
            viewHolder.txtTimeStamp.setText("" + vodVideosList.get(position).getPostTimeStamp());
            String imageUrl = vodVideosList.get(position).getPostVideoThumbUrl();

            Log.d("imageUrl", "getView: " + imageUrl);

            // Ion loads the thumbnail asynchronously and shows the placeholder until the image
            // arrives.
            Ion.with(viewHolder.videoThumbImageView)
                    .placeholder(R.drawable.logo_transparent_256x256)
                    .load(imageUrl);

            return view;
        }

        public class ViewHolder{

            TextView txtTitle;
            TextView txtDescription;
            TextView txtTimeStamp;
            ImageView videoThumbImageView;
            ImageView playButtonImageView;
        }


        // Filters the list by title, description or timestamp
        public void filter(String copiedCharText) {
            // Matching is case-insensitive, through lowercasing in the default locale. An empty
            // query restores every snapshot post; the caller trims the text, so a query of spaces
            // does the same.
            String charText = copiedCharText.toLowerCase(Locale.getDefault());
            vodVideosList.clear();
            if (charText.length()==0) {
                vodVideosList.addAll(arraylist);
            } else {
                    // Title, description and timestamp are tried in turn with else-if, so a post
                    // is added at most once, in snapshot order. For example, the query "news"
                    // against the title "Evening News" adds that post on the title test alone.
                    for (Post vodVideosListUnit : arraylist) {
                    if (charText.length() != 0 && vodVideosListUnit.getPostTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        vodVideosList.add(vodVideosListUnit);
                    }
                    else if (charText.length() != 0 && vodVideosListUnit.getPostDescription().toLowerCase(Locale.getDefault()).contains(charText)) {
                        vodVideosList.add(vodVideosListUnit);
                    }
                    else if (charText.length() != 0 && vodVideosListUnit.getPostTimeStamp().toLowerCase(Locale.getDefault()).contains(charText)) {
                        vodVideosList.add(vodVideosListUnit);
                    }
                }
            }
            // Redraws the list from the rebuilt vodVideosList, which is the activity's
            // postArrayList.
            notifyDataSetChanged();
        }
    }
}
