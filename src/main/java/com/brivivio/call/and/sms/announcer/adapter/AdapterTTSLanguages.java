/*
 * Lists TTS languages as rows with the country name and an image shown only for entries whose
 * getHasLanguage is false. Each call inflates a new row from listitem_tts and fills it from the
 * list entry at that position.
 */
package com.brivivio.call.and.sms.announcer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivio.call.and.sms.announcer.R;
import com.brivivio.call.and.sms.announcer.classes.TTSLanguage;

import java.util.ArrayList;

public class AdapterTTSLanguages extends ArrayAdapter<TTSLanguage> {

    /**
     * Holds the same list the superclass was given, so positions here line up with the adapter's
     * count.
     */
    private ArrayList<TTSLanguage> myTTSList;

    public AdapterTTSLanguages(Context context, int resource, ArrayList<TTSLanguage> myContactList) {
        super(context, resource, myContactList);
        myTTSList = myContactList;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = View.inflate(getContext(), R.layout.listitem_tts, null);

        TextView txt_Name = (TextView) view.findViewById(R.id.txt_name);
        txt_Name.setText(myTTSList.get(position).getCountryName());
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        // Both branches set visibility explicitly; GONE also removes the image's space from the
        // row.
        if (myTTSList.get(position).getHasLanguage()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        return view;

    }


}
