/*
 * Fills the on-demand video rows for VodVideos and VideoSearchActivity from four parallel lists
 * that share one index per video. title_list also backs the ArrayAdapter, so its built-in filter
 * narrows the rows shown. getView maps each shown row back to its full index before reading the
 * other lists and wiring the play button.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class VodListAdapter extends ArrayAdapter<String> {

    private final Activity context;

    private ArrayList title_list=new ArrayList();
    private ArrayList description_list=new ArrayList();

    private ArrayList image_url_list=new ArrayList();

    private ArrayList time_stamp_list=new ArrayList();



    public VodListAdapter(Activity context, ArrayList title_list, ArrayList description_list, ArrayList image_url_list
            , ArrayList time_stamp_list ) {

        // ArrayAdapter keeps title_list as its data, and its filter copies the same String objects
        // into the filtered list, which is what lets getView find them again.
        super(context, R.layout.vod_list_adapter, title_list);
        this.context=context;
        this.description_list = description_list;
        this.image_url_list = image_url_list;
        this.title_list = title_list;
        this.time_stamp_list = time_stamp_list;

        if (!title_list.isEmpty()) {
            Log.d("titles_list",  "VodListAdapter: " +  title_list.get(0).toString());
        }
    }

    public View getView(int filteredPosition, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // After the ArrayAdapter filter, filteredPosition counts the matching titles only. The row
        // shows the video of that very title (the same object) in the full lists.
        int fullPosition = 0;
        // The comparison is by reference, so it matches the exact object getItem returns. For
        // example, titles A, B, C filtered to just C give filteredPosition 0 and stop at
        // fullPosition 2. The title must be present in title_list, or the loop runs past the end
        // and get throws.
        while (title_list.get(fullPosition) != getItem(filteredPosition)) {
            fullPosition++;
        }
        final int position = fullPosition;

        View vodListAdapterView=inflater.inflate(R.layout.vod_list_adapter, null,true);

        TextView titleTextView = (TextView) vodListAdapterView.findViewById(R.id.title_tvu_vod_list_adapter);

        TextView descriptionTextView = (TextView) vodListAdapterView.findViewById(R.id.description_tvu_vod_list_adapter);

        TextView ticker_text_tvu = (TextView) vodListAdapterView.findViewById(R.id.ticker_text_tvu);

        ImageView list_thumb_image_imageView = (ImageView) vodListAdapterView.findViewById(R.id.list_thumb_image);

        ImageView btn_play_image_vu_imageView = (ImageView) vodListAdapterView.findViewById(R.id.btn_play_image_vu);

        // position is the full index, which both host activities use to read their own full lists;
        // in any other activity the tap does nothing.
        btn_play_image_vu_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity, VodVideos or VideoSearchActivity, plays the video.
                if(context instanceof VodVideos){
                    ((VodVideos)context).playVideo(position);
                } else if (context instanceof VideoSearchActivity) {
                    ((VideoSearchActivity) context).playVideo(position);
                }
            }
        });

        Log.d("titles_list",  "VodListAdapter: " +  title_list.get(position).toString());

        String image_url = image_url_list.get(position).toString();

        Log.d("imageUrl", "getView: "+image_url);


        titleTextView.setText(String.valueOf(title_list.get(position)));
        descriptionTextView.setText(String.valueOf(description_list.get(position)));
        // The ticker line shows the video's timestamp string exactly as the feed gave it.
        ticker_text_tvu.setText(String.valueOf(time_stamp_list.get(position)));

        Ion.with(list_thumb_image_imageView)
                .placeholder(R.drawable.image_placeholder_128x128)
                .load(image_url);

        return vodListAdapterView;
    }
}
