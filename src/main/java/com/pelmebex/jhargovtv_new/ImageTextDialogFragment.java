/*
 * Shows a dialog whose title, message and tick image come from the Config values that
 * GlobalMethods.showDialog writes before showing it. Its done button either returns to
 * MenuActivity after a successful webcast booking or just closes the dialog.
 */
package com.pelmebex.jhargovtv_new;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getIdentifier is called with no default type, so Config.DIALOG_THUMB_IMAGE must include
        // its type, as in "drawable/name". An unknown name yields 0, and getDrawable then throws
        // Resources.NotFoundException.
        int resourceId = getResources().getIdentifier(Config.DIALOG_THUMB_IMAGE, null, getContext().getPackageName());
        final Drawable myImageDrawable = getResources().getDrawable(resourceId);

        View view = inflater.inflate(R.layout.image_text_fragment_dialog, container, false);


        TextView messageText = (TextView) view.findViewById(R.id.message_text);
        Button btnDone = (Button) view.findViewById(R.id.btn_dialog_done);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_image);
        ImageView thumbnailImageView = (ImageView)view.findViewById(R.id.correct_tick_icon);
        //set the image to be displayed
        thumbnailImageView.setImageDrawable(myImageDrawable);

        //Set the message text
        messageText.setText(Config.DIALOG_MESSAGE_TEXT);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is a string compared ignoring case, so "TRUE" also counts. It is reset
                // to "false" after use, so the next dialog only dismisses.
                if (Config.WEBCAST_BOOKING_SUCCESS.equalsIgnoreCase("true")) {
                    Intent in = new Intent(getContext(),MenuActivity.class);
                    startActivity(in);
                    getActivity().finish();
                    Config.WEBCAST_BOOKING_SUCCESS="false";
                }else {
                    dismiss();
                }
            }
        });

        getDialog().setTitle(Config.DIALOG_TITLE_TEXT);

        return view;
    }



}
