/*
 * Builds the home screen's toolbar and drawer and sends each drawer choice to a screen. The
 * live-stream choice instead sets the player to "live" and asks GlobalMethods to check for live
 * events. The public static JSON objects and the three lists are shared state that other classes
 * fill and read, and they outlive this activity.
 */
package com.pelmebex.jhargovtv_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen: a toolbar and the navigation drawer to every screen. The static fields hold the
 * live events that GlobalMethods fetches and LiveEventDialogFragment shows.
 */
public class MenuActivity extends AppCompatActivity {

    public static JSONObject jsonRootObject;
    public static JSONArray liveEventTvArray;
    public static JSONObject jharGovTvArrayLiveEventJSONObject;
    /**
     * The lists are index-aligned: position i of the title, description and URL lists describes
     * the same event. They must therefore be filled and cleared together.
     */
    public static ArrayList<String> liveEventTitleList = new ArrayList<>();
    public static ArrayList<String> liveEventDescriptionList = new ArrayList<>();
    public static ArrayList<String> liveEventUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Home");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer. syncState then sets the
        // button's icon to match whether the drawer starts open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_search:
                        startActivity(new Intent(MenuActivity.this, SearchActivity.class));
                        break;
                    case R.id.nav_live_stream:
                        // Set before the check starts, so that LiveStream, if reached, plays the
                        // live feed and not a value left from an earlier vod choice.
                        Config.playerToUse = "live";
                        new GlobalMethods().checkForMultipleLiveEvent(MenuActivity.this);
                        break;
                    case R.id.nav_upcoming_events:
                        startActivity(new Intent(MenuActivity.this, UpcomingEvents.class));
                        break;
                    case R.id.nav_vod_videos:
                        startActivity(new Intent(MenuActivity.this, VodVideos.class));
                        break;
                    case R.id.nav_webcast_booking:
                        startActivity(new Intent(MenuActivity.this, WebcastBooking.class));
                        break;
                }
                // The drawer closes after every selection, including ids that no case matches.
                // Returning true marks the item as handled.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }
}
