/*
 * Turns a list of MyContacts into rows showing name, number and a localized yes or no for call and
 * SMS announcements. getView inflates a fresh row per position, fills it from the list entry at
 * that position and returns it wrapped in a ripple layout, which becomes the list's row.
 */
package com.brivivio.call.and.sms.announcer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.brivivio.call.and.sms.announcer.R;
import com.brivivio.call.and.sms.announcer.classes.MyContacts;

import java.util.ArrayList;

public class AdapterMyContacts extends ArrayAdapter<MyContacts> {

    /**
     * The same list reference is handed to the superclass, so positions used here match the
     * adapter's count.
     */
    private ArrayList<MyContacts> myContactList;

    public AdapterMyContacts(Context context, int resource, ArrayList<MyContacts> myContactList) {
        super(context, resource, myContactList);
        this.myContactList = myContactList;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not used; a new row is inflated on every call.
        View view = View.inflate(getContext(), R.layout.listitem_filtercontact, null);

        TextView txt_Name = (TextView) view.findViewById(R.id.txt_name);
        TextView txt_Number = (TextView) view.findViewById(R.id.txt_number);
        TextView txt_AnnounceCall = (TextView) view.findViewById(R.id.txt_announce_call);
        TextView txt_AnnounceSMS = (TextView) view.findViewById(R.id.txt_announce_sms);

        txt_Name.setText(myContactList.get(position).getContactName());
        txt_Number.setText(myContactList.get(position).getContactNumber());

        // Booleans become the txt_yes or txt_no strings, so the text follows the app's current
        // locale.
        txt_AnnounceCall.setText(((myContactList.get(position).getAnnounceCall()) ?
                (getContext().getResources().getString(R.string.txt_yes)) :
                (getContext().getResources().getString(R.string.txt_no))));

        txt_AnnounceSMS.setText(((myContactList.get(position).getAnnounceSMS()) ?
                (getContext().getResources().getString(R.string.txt_yes)) :
                (getContext().getResources().getString(R.string.txt_no))));
        // The ripple is added again for each new row; its 200 ms duration is shorter than the 500
        // ms used in SettingActivity. The ripple layout now holds the row, so it is the list's row.
        return ApplyMaterialEffect(view);

    }

    /**
     * Black ripple at 30% alpha with a 350 ms fade and delayed click; the wrapper is returned so
     * getView can hand it to the list.
     */
    private MaterialRippleLayout ApplyMaterialEffect(View view) {
        return MaterialRippleLayout.on(view).rippleColor(Color.BLACK).
                rippleOverlay(true).rippleDiameterDp(10).rippleHover(true).
                rippleDelayClick(true).
                rippleFadeDuration(350).rippleDuration(200).rippleAlpha(0.3f).
                ripplePersistent(false).
                create();
    }


}
