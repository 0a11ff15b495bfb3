/*
 * Supplies list rows for live events from three parallel lists passed in by the caller. The title
 * list goes to ArrayAdapter, so the row count equals the number of titles; getView then reads
 * title, description and URL at the same index, so the description and URL lists must be at least
 * as long as the title list.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LiveEventListAdapter extends ArrayAdapter<String> {

    private Activity context;
    private ArrayList title_list=new ArrayList();
    private ArrayList description_list=new ArrayList();
    private ArrayList live_video_url_list=new ArrayList();

    public LiveEventListAdapter(Activity context, ArrayList title_list, ArrayList description_list, ArrayList url_list) {
        super(context, R.layout.vod_list_adapter, title_list);
        this.context = context;
        this.description_list = description_list;
        this.title_list = title_list;
        this.live_video_url_list = url_list;


        // Guards the log: get(0) on an empty list would throw.
        if (!title_list.isEmpty()) {
            Log.d("titles_list", "LiveEventListAdapter: "+ title_list.get(0).toString());
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates a fresh row for each call without reusing convertView.
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View listViewItem = layoutInflater.inflate(R.layout.upcoming_event_list_adapter, null, true);

        TextView name = (TextView) listViewItem.findViewById(R.id.title_tvu_vod_list_adapter_1);
        TextView description = (TextView) listViewItem.findViewById(R.id.description_tvu_live_event_adapter_1);

        Log.d("titles_list", "VodListAdapter: "+ title_list.get(i).toString());
        // The URL list is read only for this log line, yet get(i) still throws if it is shorter
        // than the title list.
        Log.d("imageUrl", "getView: "+ live_video_url_list.get(i).toString());

        name.setText(String.valueOf(title_list.get(i)));
        description.setText(String.valueOf(description_list.get(i)));

        return listViewItem;
    }
}
