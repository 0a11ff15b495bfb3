/*
 * Shows up to three live events in a dialog, filled from the static title, description and URL
 * lists held by MenuActivity, where slot n shows list index n-1. onCreateView inflates the layout,
 * binds every slot's views and listeners, then uses Config.NUM_OF_LIVE_EVENTS to fill the used
 * slots and hide the rest. A watch-now tap stores that slot's title and URL in the static Config
 * fields, dismisses the dialog and opens PlayerActivity with Config.URI as its data. A details tap
 * expands or collapses that slot's description.
 */
package com.pelmebex.jhargovtv_new;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

public class LiveEventDialogFragmentCopy extends DialogFragment {

    /**
     * Slots 1, 2 and 3 each hold the same five views, differing only in the suffix of their layout
     * ids; all are assigned in onCreateView before any listener can run.
     */
    ImageView watchNowLiveEvent_1;
    RelativeLayout liveEventLayout_1;
    TextView titleLiveEvent_1;
    TextView tapForMoreDetailsTvu_1;
    ExpandableTextView descriptionExpandableLiveEvent_1;

    ImageView watchNowLiveEvent_2;
    RelativeLayout liveEventLayout_2;
    TextView titleLiveEvent_2;
    TextView tapForMoreDetailsTvu_2;
    ExpandableTextView descriptionExpandableLiveEvent_2;

    ImageView watchNowLiveEvent_3;
    RelativeLayout liveEventLayout_3;
    TextView titleLiveEvent_3;
    TextView tapForMoreDetailsTvu_3;
    ExpandableTextView descriptionExpandableLiveEvent_3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself;
        // passing container still lets the root's layout params be built for it.
        View layout = inflater.inflate(R.layout.live_event_dialog_fragment, container, false);

        // These containers are what hideLiveEvent_n sets to GONE, which takes the whole slot, its
        // buttons included, out of the layout.
        liveEventLayout_1 = (RelativeLayout)layout.findViewById(R.id.relative_layout_event_1);
        liveEventLayout_2 = (RelativeLayout)layout.findViewById(R.id.relative_layout_event_2);
        liveEventLayout_3 = (RelativeLayout)layout.findViewById(R.id.relative_layout_event_3);

        mViewGroup = getActivity().findViewById(R.id.relative_layout_event_3);

        titleLiveEvent_1 = (TextView)layout.findViewById(R.id.title_tvu_vod_list_adapter_1);
        tapForMoreDetailsTvu_1 = (TextView) layout.findViewById(R.id.tap_for_more_details_1);
        watchNowLiveEvent_1 = (ImageView) layout.findViewById(R.id.watch_now_tvu_1);
        // Order matters: Config.URI must be written before playLiveStream, which reads it for the
        // intent data. Index 0 must exist in both MenuActivity lists when this is tapped, or get
        // throws IndexOutOfBoundsException.
        watchNowLiveEvent_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.VIDEO_TO_PLAY_INFO = MenuActivity.liveEventTitleList.get(0).toString();
                Config.URI = MenuActivity.liveEventUrlList.get(0).toString();
                LiveEventDialogFragmentCopy.this.dismiss();
                // Samples.HLS[0] supplies only contentId and provider; the stream address comes
                // from Config.URI, so each slot plays the URL stored just above.
                playLiveStream(Samples.HLS[0]);
            }
        });
        descriptionExpandableLiveEvent_1 = (ExpandableTextView) layout.findViewById(R.id.description_tvu_live_event_adapter_1);
        // toggle() flips the description, then the label and arrow are chosen from isExpanded() as
        // read straight after that call: true gives R.string.more with the down arrow, false gives
        // R.string.less with the up arrow.
        tapForMoreDetailsTvu_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionExpandableLiveEvent_1.toggle();
                tapForMoreDetailsTvu_1.setText(descriptionExpandableLiveEvent_1.isExpanded() ? R.string.more : R.string.less);
                if (descriptionExpandableLiveEvent_1.isExpanded()) {
                    tapForMoreDetailsTvu_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_black_24dp, 0, 0, 0);
                } else {
                    tapForMoreDetailsTvu_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_black_24dp, 0, 0, 0);
                }
            }
        });


        titleLiveEvent_2 = (TextView)layout.findViewById(R.id.title_tvu_vod_list_adapter_2);
        tapForMoreDetailsTvu_2 = (TextView) layout.findViewById(R.id.tap_for_more_details_2);
        watchNowLiveEvent_2 = (ImageView) layout.findViewById(R.id.watch_now_tvu_2);
        // Same as slot 1 but with index 1, so both MenuActivity lists need at least two entries
        // when this is tapped.
        watchNowLiveEvent_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.VIDEO_TO_PLAY_INFO = MenuActivity.liveEventTitleList.get(1).toString();
                Config.URI = MenuActivity.liveEventUrlList.get(1).toString();
                LiveEventDialogFragmentCopy.this.dismiss();
                playLiveStream(Samples.HLS[0]);
            }
        });
        descriptionExpandableLiveEvent_2 = (ExpandableTextView) layout.findViewById(R.id.description_tvu_live_event_adapter_2);
        // Same toggle logic as slot 1, applied to slot 2's views.
        tapForMoreDetailsTvu_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionExpandableLiveEvent_2.toggle();
                tapForMoreDetailsTvu_2.setText(descriptionExpandableLiveEvent_2.isExpanded() ? R.string.more : R.string.less);
                if (descriptionExpandableLiveEvent_2.isExpanded()) {
                    tapForMoreDetailsTvu_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_black_24dp, 0, 0, 0);
                } else {
                    tapForMoreDetailsTvu_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_black_24dp, 0, 0, 0);
                }
            }
        });


        titleLiveEvent_3 = (TextView)layout.findViewById(R.id.title_tvu_vod_list_adapter_3);
        tapForMoreDetailsTvu_3 = (TextView) layout.findViewById(R.id.tap_for_more_details_3);
        watchNowLiveEvent_3 = (ImageView) layout.findViewById(R.id.watch_now_tvu_3);
        // Same as slot 1 but with index 2, so both MenuActivity lists need at least three entries.
        watchNowLiveEvent_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.VIDEO_TO_PLAY_INFO = MenuActivity.liveEventTitleList.get(2).toString();
                Config.URI = MenuActivity.liveEventUrlList.get(2).toString();
                LiveEventDialogFragmentCopy.this.dismiss();
                playLiveStream(Samples.HLS[0]);
            }
        });
        descriptionExpandableLiveEvent_3 = (ExpandableTextView) layout.findViewById(R.id.description_tvu_live_event_adapter_3);
        // Same toggle logic as slot 1, applied to slot 3's views.
        tapForMoreDetailsTvu_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionExpandableLiveEvent_3.toggle();
                tapForMoreDetailsTvu_3.setText(descriptionExpandableLiveEvent_3.isExpanded() ? R.string.more : R.string.less);
                if (descriptionExpandableLiveEvent_3.isExpanded()) {
                    tapForMoreDetailsTvu_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_black_24dp, 0, 0, 0);
                } else {
                    tapForMoreDetailsTvu_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_black_24dp, 0, 0, 0);
                }
            }
        });


        // Logs the count that the switch below uses to decide which slots to fill.
        Log.d("num_of_live_events", "LiveEventDialogFragment: "+String.valueOf(Config.NUM_OF_LIVE_EVENTS));

        // A hidden slot is GONE, so its watch-now and details listeners cannot fire and never
        // index past the list. With 0 all three slots are hidden; above 3 the three slots show the
        // first three events.
        switch (Config.NUM_OF_LIVE_EVENTS) {
            case 0: {
                hideLiveEvent_1();
                hideLiveEvent_2();
                hideLiveEvent_3();
                break;
            }

            // One event: only slot 1 reads the lists, at index 0, so lists of size 1 are enough.
            case 1: {
                setValuesForEvent_1();
                hideLiveEvent_2();
                hideLiveEvent_3();
                break;
            }

            case 2: {
                setValuesForEvent_1();
                setValuesForEvent_2();
                hideLiveEvent_3();
                break;
            }
            // 3 and every value not matched above fill all three slots, so the lists need at least
            // three entries whenever the count is not 0, 1 or 2.
            case 3:
            default: {
                setValuesForEvent_1();
                setValuesForEvent_2();
                setValuesForEvent_3();
                break;
            }
        }
        return layout;
    }

    /**
     * Copies index 0 of the description and title lists into slot 1; the watch-now listener reads
     * the URL list at the same index, keeping the three lists aligned by position.
     */
    private void setValuesForEvent_1() {
        descriptionExpandableLiveEvent_1.setText(MenuActivity.liveEventDescriptionList.get(0).toString());
        titleLiveEvent_1.setText(MenuActivity.liveEventTitleList.get(0).toString());
    }

    private void setValuesForEvent_2() {
        descriptionExpandableLiveEvent_2.setText(MenuActivity.liveEventDescriptionList.get(1).toString());
        titleLiveEvent_2.setText(MenuActivity.liveEventTitleList.get(1).toString());
    }

    private void setValuesForEvent_3() {
        descriptionExpandableLiveEvent_3.setText(MenuActivity.liveEventDescriptionList.get(2).toString());
        titleLiveEvent_3.setText(MenuActivity.liveEventTitleList.get(2).toString());
    }

    /**
     * GONE, unlike INVISIBLE, also frees the slot's space, so the remaining visible slots close
     * up.
     */
    private void hideLiveEvent_1() {
        liveEventLayout_1.setVisibility(View.GONE);
    }

    private void hideLiveEvent_2() {
        liveEventLayout_2.setVisibility(View.GONE);
    }
    private void hideLiveEvent_3() {
        liveEventLayout_3.setVisibility(View.GONE);
    }




    private View mViewGroup;

    //////////////////play video//////////////////////
    private void playLiveStream(Samples.Sample sample) {
        // Builds the player intent: data is Config.URI parsed as a Uri, content_type is fixed at
        // 2, and content_id and provider come from the given sample; the activity is started from
        // this fragment.
        startActivity(
                new Intent(getActivity(), PlayerActivity.class)
                        .setData(Uri.parse(Config.URI))
                        .putExtra("content_id", sample.contentId)
                        .putExtra("content_type", 2)
                        .putExtra("provider", sample.provider));
    }
}
