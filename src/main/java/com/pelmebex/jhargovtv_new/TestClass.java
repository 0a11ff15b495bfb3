/*
 * Demo screen for an expandable description: tapping the "more details" label toggles the
 * ExpandableTextView and updates the label's text and arrow icon from its state.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

public class TestClass extends Activity {
    TextView titleTextView;
    TextView tapForMoreDetailsTvu_1;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);

        titleTextView=(TextView)findViewById(R.id.title_tvu_vod_list_adapter_1);
        tapForMoreDetailsTvu_1=(TextView) findViewById(R.id.tap_for_more_details_1);
        final ExpandableTextView descriptionExpandableTextView = ((ExpandableTextView) findViewById(R.id.description_tvu_live_event_adapter_1));

        tapForMoreDetailsTvu_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionExpandableTextView.toggle();
                // Text and icon are both chosen from isExpanded() as read right after toggle():
                // true gives the "more" string with a down arrow, false gives "less" with an up
                // arrow.
                tapForMoreDetailsTvu_1.setText(descriptionExpandableTextView.isExpanded()?R.string.more:R.string.less);
                if(descriptionExpandableTextView.isExpanded()) {
                    tapForMoreDetailsTvu_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_black_24dp,0,0,0);
                } else {
                    tapForMoreDetailsTvu_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_black_24dp,0,0,0);
                }
            }
        });

        // Expanding and collapsing animate over 1000 ms, and the overshoot curve briefly passes
        // the target before settling.
        descriptionExpandableTextView.setAnimationDuration(1000L);
        descriptionExpandableTextView.setInterpolator(new OvershootInterpolator());
    }
}
