/*
 * Shows the full details of one upcoming event, passed in intent extras, inside a
 * toolbar-and-drawer screen. onCreate wires the toolbar, drawer toggle and navigation menu, binds
 * the text and image views, and then fills them from the extras using Config's event keys, which
 * the event list sets when a row is tapped. The thumbnail loads asynchronously through Ion, with a
 * placeholder shown meanwhile. Navigation items open other screens, and the live-stream item also
 * writes Config's static player and stream settings. Back closes an open drawer before leaving the
 * screen.
 */
package com.pelmebex.jhargovtv_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.koushikdutta.ion.Ion;

import java.io.InputStream;
import java.net.URL;

public class UpcomingEventDetailedView extends AppCompatActivity {

    TextView eventNameTextView;
    TextView eventPlaceTextView;
    TextView eventDateTextView;
    TextView eventTimeTextView;
    TextView eventDetailTextView;
    ImageView imageThumbEventDetail;
    long alarmTime=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_event_detailed_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Event Details");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState aligns the icon
        // with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        Intent liveStreamIntent, webCastBookingIntent, upcomingEventsIntent, vodVideosIntent;
                        // Handle navigation view item clicks here.
                        switch (item.getItemId()) {
                            case R.id.nav_upcoming_events:
                                upcomingEventsIntent = new Intent();
                                upcomingEventsIntent.setClass(UpcomingEventDetailedView.this, UpcomingEvents.class);
                                startActivity(upcomingEventsIntent);
                                break;
                            case R.id.nav_live_stream:
                                // playerToUse and URI are static settings on Config. LiveStream
                                // is created only after this handler returns, so setting URI after
                                // startActivity still comes first.
                                Config.playerToUse = "live";
                                liveStreamIntent = new Intent();
                                liveStreamIntent.setClass(UpcomingEventDetailedView.this, LiveStream.class);
                                startActivity(liveStreamIntent);
                                Log.d("playerToUse", "onNavigationItemSelected: " + Config.playerToUse);
                                Config.URI = Config.VIDEO_URL_LIVE_FEED_JHARGOV;
                                break;
                            case R.id.nav_vod_videos:
                                vodVideosIntent = new Intent();
                                vodVideosIntent.setClass(UpcomingEventDetailedView.this, VodVideos.class);
                                startActivity(vodVideosIntent);
                                break;
                            case R.id.nav_webcast_booking:
                                webCastBookingIntent = new Intent();
                                webCastBookingIntent.setClass(UpcomingEventDetailedView.this, WebcastBooking.class);
                                startActivity(webCastBookingIntent);
                                break;
                        }

                        // The drawer is looked up again here rather than captured from onCreate;
                        // returning true marks the tapped item as selected.
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                });

        // These views must be bound before displayDetailedViewOfEvent runs, because it writes into
        // them.
        eventNameTextView   =(TextView)findViewById(R.id.event_name_value_textvu);
        eventPlaceTextView  =(TextView)findViewById(R.id. event_place_value_textvu);
        eventDateTextView   =(TextView)findViewById(R.id.event_date_value_textvu);
        eventTimeTextView   =(TextView)findViewById(R.id. event_time_value_textvu);
        eventDetailTextView =(TextView)findViewById(R.id.event_detail_value_textvu);
        imageThumbEventDetail=(ImageView)findViewById(R.id.event_details_image_vu);

        // The extras must be present: every field is read from this bundle without a null check.
        Bundle bundle = getIntent().getExtras();
        displayDetailedViewOfEvent(bundle);

    }

    /**
     * Copies each Config-keyed string into its view; a missing key yields null, which a TextView
     * shows as empty text. The time arrives preformatted by the list screen, so hours 9 and
     * minutes 5 display as "9 : 5".
     */
    private void displayDetailedViewOfEvent(Bundle bundle) {
        eventNameTextView.setText(bundle.getString(Config.EVENT_BUNDLE_NAME_KEY));
        eventPlaceTextView.setText(bundle.getString(Config.EVENT_BUNDLE_PLACE_KEY));
        eventDateTextView.setText(bundle.getString(Config.EVENT_BUNDLE_DMY_KEY));
        eventTimeTextView.setText(bundle.getString(Config.EVENT_BUNDLE_TIME_KEY));
        eventDetailTextView.setText(bundle.getString(Config.EVENT_BUNDLE_DESCRIPTION_KEY));

        String thumbUrl=bundle.getString(Config.EVENT_BUNDLE_THUMB_KEY);
        // Ion fetches the URL off the main thread and sets the result on this view; the
        // placeholder drawable shows until then.
        Ion.with(imageThumbEventDetail)
                .placeholder(R.drawable.image_placeholder_256x256)
                .load(thumbUrl);
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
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
}
