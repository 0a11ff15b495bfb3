/*
 * Shows one list row per upcoming event and lets the user set a reminder for it. The adapter is
 * built from parallel lists that share one index per event, and title_list also backs the
 * ArrayAdapter, so its size sets the row count. Tapping a row's reminder icon turns that event's
 * day, month, year, hour and minute into a wall-clock time in the shared alarmTime field. It then
 * records the reminder in UpcomingEvents.reminderHashMap and shared preferences, and setAlarm
 * schedules an exact broadcast at alarmTime under the event's alarm id.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UpcomingEventsListAdapter extends ArrayAdapter<String> {

    /**
     * The hosting activity, used for its layout inflater, shared preferences and the alarm
     * service.
     */
    private final Activity context;

    private ArrayList title_list=new ArrayList();
    private ArrayList description_list=new ArrayList();
    private ArrayList image_url_list=new ArrayList();
    private ArrayList time_stamp_list=new ArrayList();
    private ArrayList event_dmy_list = new ArrayList();

    /**
     * The click handler reads these with get() and unboxes them to int, so each of these lists
     * must hold Integer values and have an entry for every title.
     */
    private ArrayList<Integer> event_date_list = new ArrayList<>();
    private ArrayList<Integer> event_month_list = new ArrayList<>();
    private ArrayList<Integer> event_year_list = new ArrayList<>();
    private ArrayList<Integer> event_hour_list = new ArrayList<>();
    private ArrayList<Integer> event_minute_list = new ArrayList<>();
    private ArrayList<Integer> event_alarm_id_list = new ArrayList<>();

    /**
     * The click handler sets this just before setAlarm reads it. It holds the time of the most
     * recently tapped event, in milliseconds since the epoch.
     */
    long alarmTime = 0;

    /**
     * The parameters come in a different order from the fields: alarm ids first, then the title,
     * description, image URL and display-date lists, then year, month, date, hour and minute.
     * Every list is indexed by the same row position as title_list.
     */
    public UpcomingEventsListAdapter(Activity context,ArrayList event_alarm_id_list,ArrayList title_list, ArrayList description_list, ArrayList image_url_list
            , ArrayList event_dmy_list,ArrayList event_year_list,ArrayList event_month_list,ArrayList event_date_list
            ,ArrayList event_hour_list,ArrayList event_minute_list) {

        // title_list is handed to ArrayAdapter as its data, so getCount() and getItem() follow it;
        // getView below inflates upcoming_event_list_adapter itself.
        super(context, R.layout.vod_list_adapter, title_list);

        this.context = context;
        this.event_alarm_id_list = event_alarm_id_list;
        this.description_list = description_list;
        this.image_url_list = image_url_list;
        this.title_list = title_list;
        this.event_dmy_list = event_dmy_list;
        this.event_year_list = event_year_list;
        this.event_month_list = event_month_list;
        this.event_date_list = event_date_list;
        this.event_hour_list = event_hour_list;
        this.event_minute_list = event_minute_list;

        if (!title_list.isEmpty()) {
            Log.d("titles_list",  "VodListAdapter: " +  title_list.get(0).toString());
        }
    }

    /**
     * Builds the row for the given position: it fills in the title, description and display date,
     * starts an Ion thumbnail load, and wires the reminder icon to the same position.
     */
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        View rowView = inflater.inflate(R.layout.upcoming_event_list_adapter, null, true);

        TextView titleTextView = (TextView) rowView.findViewById(R.id.title_tvu_vod_list_adapter);
        TextView descriptionTextView = (TextView) rowView.findViewById(R.id.description_tvu_vod_list_adapter);
        TextView tickerTextTextView = (TextView) rowView.findViewById(R.id.ticker_text_tvu);
        ImageView listThumbImageView = (ImageView) rowView.findViewById(R.id.list_thumb_image);
        ImageView reminderImageView = (ImageView) rowView.findViewById(R.id.reminder_imagevu);

        // position is final, so this listener keeps the row index it was created for and reads
        // every event list with it when tapped.
        reminderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar calendar = Calendar.getInstance();

                int date = event_date_list.get(position);
                int month = event_month_list.get(position);
                int year = event_year_list.get(position);
                int hour = event_hour_list.get(position);
                int minute = event_minute_list.get(position);
                int event_alarm_id = event_alarm_id_list.get(position);

                Log.d("date : ", "onClick: "+ event_date_list.get(position).toString());
                Log.d("hour : ", "onClick: "+ event_hour_list.get(position).toString());
                Log.d("min : ", "onClick: "+ event_minute_list.get(position).toString());

                // The Calendar starts at the current moment and only these fields are replaced.
                // Calendar months count from zero, so an event month of 3 is set as 2.
                calendar.set(Calendar.DATE, date);
                calendar.set(Calendar.MONTH, month-1);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                alarmTime = calendar.getTimeInMillis();

                // A time already past is moved forward by one day. Only one day is added, so a
                // date two or more days back is still in the past.
                if (alarmTime < System.currentTimeMillis()) {
                    alarmTime += AlarmManager.INTERVAL_DAY;
                }

                Toast.makeText(context,
                        "Reminder Set",
                        Toast.LENGTH_SHORT).show();

                // The map is keyed by the alarm id as a string, so tapping the same event again
                // replaces its title instead of adding an entry.
                UpcomingEvents.reminderHashMap.put(String.valueOf(event_alarm_id), String.valueOf(title_list.get(position)));

                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "ReminderTable", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only the title just tapped is stored under the reminders key, replacing whatever
                // value that key held; commit() writes it synchronously before the alarm is set.
                editor.putString(SharedPreferencesConfig.SHARED_PREF_REMINDERS_STRING, String.valueOf(title_list.get(position)));
                editor.commit();

                // This must come after alarmTime is assigned above, because setAlarm reads the
                // field rather than taking the time as an argument.
                setAlarm(event_alarm_id);
            }
        });

        Log.d("titles_list",  "VodListAdapter: " +  title_list.get(position).toString());

        String image_url = image_url_list.get(position).toString();

        Log.d("imageUrl", "getView: "+image_url);


        titleTextView.setText(String.valueOf(title_list.get(position)));
        descriptionTextView.setText(String.valueOf(description_list.get(position)));
        tickerTextTextView.setText(String.valueOf(event_dmy_list.get(position)));

        // Ion shows the placeholder until the image at image_url loads into the thumbnail view.
        Ion.with(listThumbImageView)
                .placeholder(R.drawable.image_placeholder_128x128)
                .load(image_url);

        return rowView;
    }

    private void saveAlarmInSharedPref() {
        Gson gsonSerializer = new Gson();

        String reminderHashMapSerialezedString = gsonSerializer.toJson(UpcomingEvents.reminderHashMap);
        SharedPreferences prefs = getContext().getSharedPreferences(
                "ReminderTable", Context.MODE_PRIVATE);
        prefs.edit().putString(SharedPreferencesConfig.SHARED_PREF_REMINDERS_STRING, reminderHashMapSerialezedString).apply();

        String returnedString = prefs.getString(SharedPreferencesConfig.SHARED_PREF_REMINDERS_STRING, "Connection Error");

        HashMap<String, String> returnedHashMap = gsonSerializer.fromJson(returnedString, new TypeToken<HashMap<String, String>>(){}.getType());

        String toastMessageString = returnedHashMap.get("key1")+" | "+returnedHashMap.get("key2");


        Toast.makeText(getContext(), toastMessageString, Toast.LENGTH_LONG).show();
    }

    /**
     * Schedules a one-shot wake-up broadcast at alarmTime, with event_alarm_id as the
     * PendingIntent request code. Because of FLAG_UPDATE_CURRENT, a second reminder for the same
     * id reuses that PendingIntent and setExact replaces the alarm already scheduled for it.
     * Different ids get separate alarms.
     */
    private void setAlarm(int event_alarm_id) {
        //getting the alarm manager
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //creating a new intent specifying the broadcast receiver
        Intent i = new Intent("android.media.action.DISPLAY_NOTIFICATION");

        // A broadcast receiver's intent filter must list every category the intent carries, so the
        // receiver for this action has to declare the default category to get it.
        i.addCategory(Intent.CATEGORY_DEFAULT);

        //creating a pending intent using the intent
        PendingIntent pi = PendingIntent.getBroadcast(context, event_alarm_id, i, PendingIntent.FLAG_UPDATE_CURRENT);

        //scheduling a one-time exact alarm at the event time
        Calendar calendar=Calendar.getInstance();
        calendar.add(Calendar.SECOND, 3);
        // RTC_WAKEUP treats alarmTime as wall-clock time and wakes the device if it is asleep.
        am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pi);
    }

}
