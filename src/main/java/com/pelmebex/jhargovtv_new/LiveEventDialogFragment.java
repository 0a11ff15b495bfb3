/*
 * Shows up to three live events in fixed slots of one layout. It reads titles, descriptions and
 * stream URLs from MenuActivity's lists at indices 0, 1 and 2, and decides how many slots to fill
 * from Config.NUM_OF_LIVE_EVENTS. GlobalMethods.parseJsonresponseToArrayLists fills those lists
 * and then shows this dialog, so the count and the lists must agree when onCreateView runs. Each
 * slot has a watch button, which puts the chosen event's title and URL into Config and starts
 * PlayerActivity, and a toggle that expands or collapses the slot's description.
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

public class LiveEventDialogFragment extends DialogFragment {

    /**
     * The three slot containers. Hiding one with GONE removes its title, description and buttons
     * together.
     */
    RelativeLayout liveEventLayout_1;
    RelativeLayout liveEventLayout_2;
    RelativeLayout liveEventLayout_3;

    /**
     * Views for slot 1; slots 2 and 3 repeat the same set with their own ids.
     */
    TextView titleLiveEvent_1;
    ExpandableTextView descriptionExpandableLiveEvent_1;
    ImageView watchNowLiveEvent_1;
    TextView tapForMoreDetailsTvu_1;

    TextView titleLiveEvent_2;
    ExpandableTextView descriptionExpandableLiveEvent_2;
    ImageView watchNowLiveEvent_2;
    TextView tapForMoreDetailsTvu_2;

    TextView titleLiveEvent_3;
    ExpandableTextView descriptionExpandableLiveEvent_3;
    ImageView watchNowLiveEvent_3;
    TextView tapForMoreDetailsTvu_3;

    private View mViewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.live_event_dialog_fragment, container, false);


        liveEventLayout_1 = (RelativeLayout) view.findViewById(R.id.relative_layout_event_1);
        liveEventLayout_2 = (RelativeLayout) view.findViewById(R.id.relative_layout_event_2);
        liveEventLayout_3 = (RelativeLayout) view.findViewById(R.id.relative_layout_event_3);
        mViewGroup = getActivity().findViewById(R.id.relative_layout_event_3);


        titleLiveEvent_1 = (TextView) view.findViewById(R.id.title_tvu_vod_list_adapter_1);
        tapForMoreDetailsTvu_1 = (TextView) view.findViewById(R.id.tap_for_more_details_1);
        watchNowLiveEvent_1 = (ImageView) view.findViewById(R.id.watch_now_tvu_1);
        // The lists are read when the button is tapped, not when the view is built. dismiss() runs
        // before the player is started, so the dialog is closed first.
        watchNowLiveEvent_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.VIDEO_TO_PLAY_INFO=MenuActivity.liveEventTitleList.get(0).toString();
                Config.URI=MenuActivity.liveEventUrlList.get(0).toString();
                System.out.println("Config.URI is..."+Config.URI);
                dismiss();
                // Samples.HLS[0] supplies only the content id and provider extras; the stream that
                // plays is the Config.URI set just above.
                playLiveStream(Samples.HLS[0]);
            }
        });
        descriptionExpandableLiveEvent_1 = (ExpandableTextView) view.findViewById(R.id.description_tvu_live_event_adapter_1);
        // After toggle(), the label is chosen from isExpanded(): when expanded it shows
        // R.string.more with a down arrow, and when collapsed it shows R.string.less with an up
        // arrow.
        tapForMoreDetailsTvu_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionExpandableLiveEvent_1.toggle();
                tapForMoreDetailsTvu_1.setText(descriptionExpandableLiveEvent_1.isExpanded() ? R.string.more : R.string.less);
                if (descriptionExpandableLiveEvent_1.isExpanded())
                    tapForMoreDetailsTvu_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_black_24dp, 0, 0, 0);
                else
                    tapForMoreDetailsTvu_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_black_24dp, 0, 0, 0);
            }
        });

        titleLiveEvent_2 = (TextView) view.findViewById(R.id.title_tvu_vod_list_adapter_2);
        tapForMoreDetailsTvu_2 = (TextView) view.findViewById(R.id.tap_for_more_details_2);
        watchNowLiveEvent_2 = (ImageView) view.findViewById(R.id.watch_now_tvu_2);
        // Same as slot 1 but with index 1. This button is reachable only when the count is at
        // least 2, because otherwise the slot is hidden.
        watchNowLiveEvent_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.VIDEO_TO_PLAY_INFO=MenuActivity.liveEventTitleList.get(1).toString();
                Config.URI=MenuActivity.liveEventUrlList.get(1).toString();
                dismiss();
                playLiveStream(Samples.HLS[0]);
            }
        });
        descriptionExpandableLiveEvent_2 = (ExpandableTextView) view.findViewById(R.id.description_tvu_live_event_adapter_2);
        tapForMoreDetailsTvu_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionExpandableLiveEvent_2.toggle();
                tapForMoreDetailsTvu_2.setText(descriptionExpandableLiveEvent_2.isExpanded() ? R.string.more : R.string.less);
                if (descriptionExpandableLiveEvent_2.isExpanded())
                    tapForMoreDetailsTvu_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_black_24dp, 0, 0, 0);
                else
                    tapForMoreDetailsTvu_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_black_24dp, 0, 0, 0);
            }
        });

        titleLiveEvent_3 = (TextView) view.findViewById(R.id.title_tvu_vod_list_adapter_3);
        tapForMoreDetailsTvu_3 = (TextView) view.findViewById(R.id.tap_for_more_details_3);
        watchNowLiveEvent_3 = (ImageView) view.findViewById(R.id.watch_now_tvu_3);
        // Same as slot 1 but with index 2. This button is reachable only when the count is at
        // least 3.
        watchNowLiveEvent_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.VIDEO_TO_PLAY_INFO=MenuActivity.liveEventTitleList.get(2).toString();
                Config.URI=MenuActivity.liveEventUrlList.get(2).toString();
                dismiss();
                playLiveStream(Samples.HLS[0]);
            }
        });
        descriptionExpandableLiveEvent_3 = (ExpandableTextView) view.findViewById(R.id.description_tvu_live_event_adapter_3);
        tapForMoreDetailsTvu_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionExpandableLiveEvent_3.toggle();
                tapForMoreDetailsTvu_3.setText(descriptionExpandableLiveEvent_3.isExpanded() ? R.string.more : R.string.less);
                if (descriptionExpandableLiveEvent_3.isExpanded())
                    tapForMoreDetailsTvu_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_black_24dp, 0, 0, 0);
                else
                    tapForMoreDetailsTvu_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_black_24dp, 0, 0, 0);
            }
        });
        Log.d("num_of_live_events", "LiveEventDialogFragment: "+ String.valueOf(Config.NUM_OF_LIVE_EVENTS));
        // Slots beyond the count are set to GONE, so their watch buttons cannot be tapped and
        // never read past the list ends. A count above 3 fills the three slots with the first
        // three events.
        switch (Config.NUM_OF_LIVE_EVENTS) {
            // With 0 events every slot is hidden, so no watch button can be tapped.
            case 0:
                hideLiveEvent_1();
                hideLiveEvent_2();
                hideLiveEvent_3();
                break;
            case 1:
                setValuesForEvent_1();
                hideLiveEvent_2();
                hideLiveEvent_3();
                break;
            // For example, a response with 2 rows sets the count to 2: slots 1 and 2 are filled
            // from indices 0 and 1, and slot 3 is hidden.
            case 2:
                setValuesForEvent_1();
                setValuesForEvent_2();
                hideLiveEvent_3();
                break;
            case 3:
            default:
                setValuesForEvent_1();
                setValuesForEvent_2();
                setValuesForEvent_3();
                break;

        }
        return view;
    }

    /**
     * Fills slot 1 from index 0. The lists must hold at least one entry, or get() throws
     * IndexOutOfBoundsException.
     */
    private void setValuesForEvent_1() {
        //set title and description
        descriptionExpandableLiveEvent_1.setText(MenuActivity.liveEventDescriptionList.get(0).toString());
        titleLiveEvent_1.setText(MenuActivity.liveEventTitleList.get(0).toString());
    }

    /**
     * Fills slot 2 from index 1. The lists must hold at least two entries.
     */
    private void setValuesForEvent_2() {
        //set title and description
        descriptionExpandableLiveEvent_2.setText(MenuActivity.liveEventDescriptionList.get(1).toString());
        titleLiveEvent_2.setText(MenuActivity.liveEventTitleList.get(1).toString());
    }

    /**
     * Fills slot 3 from index 2. The lists must hold at least three entries.
     */
    private void setValuesForEvent_3() {
        //set title and description
        descriptionExpandableLiveEvent_3.setText(MenuActivity.liveEventDescriptionList.get(2).toString());
        titleLiveEvent_3.setText(MenuActivity.liveEventTitleList.get(2).toString());
    }

    /**
     * GONE rather than INVISIBLE, so a hidden slot takes no space in the layout.
     */
    private void hideLiveEvent_1(){
        liveEventLayout_1.setVisibility(View.GONE);
    }

    private void hideLiveEvent_2(){
        liveEventLayout_2.setVisibility(View.GONE);
    }

    private void hideLiveEvent_3(){
        liveEventLayout_3.setVisibility(View.GONE);
    }

    /**
     * Builds the same kind of intent as GlobalMethods.onSampleSelected, but its data is the
     * Config.URI that the tapped watch button has just set.
     */
    private void playLiveStream(Samples.Sample mSample) {
        Intent mpdIntent = new Intent(getActivity(), PlayerActivity.class)
                .setData(Uri.parse(Config.URI))
                .putExtra("content_id", mSample.contentId)
                .putExtra("content_type", 2)
                .putExtra("provider", mSample.provider);
        startActivity(mpdIntent);
    }

}
