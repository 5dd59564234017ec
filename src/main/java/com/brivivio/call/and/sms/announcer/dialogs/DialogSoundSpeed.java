/*
 * Shows a single-choice dialog with five options for either speech speed or pitch, and reports the
 * chosen value as a string through the listener's OnReceiveSoundSpeed. newInstance stores the
 * title, current value and type in the arguments bundle. onCreateDialog reads them back, maps the
 * current value to a preselected index and builds the labels for that type from resources. Both
 * types share the same values, 0.4 to 2.0; only the labels differ. setListener must be called
 * before Save is pressed, because the Save handler calls the listener directly.
 */
package com.brivivio.call.and.sms.announcer.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.brivivio.call.and.sms.announcer.R;
import com.brivivio.call.and.sms.announcer.interfaces.OnReceiveResponse;

public class DialogSoundSpeed extends DialogFragment{

    /**
     * Only TYPE_SOUND_SPEED is tested below. Any other type, TYPE_SOUND_PITCH included, gets the
     * pitch labels (high and very high).
     */
    public static final int TYPE_SOUND_SPEED = 1;
    public static final int TYPE_SOUND_PITCH = 2;

    private OnReceiveResponse listener;

    public void setListener(OnReceiveResponse listener) {
        this.listener = listener;
    }


    private String title;
    private String soundValue;
    private int soundType;

    /**
     * The speed argument is the current value string, for example "1.0". onCreateDialog matches it
     * against five exact strings to choose the preselected option.
     */
    public static DialogSoundSpeed newInstance(String title, String speed, int type) {

        Bundle args = new Bundle();
        DialogSoundSpeed fragment = new DialogSoundSpeed();

        args.putString("title", title);
        args.putString("soundValue", speed);
        args.putInt("soundType", type);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Index of the selected option, from 0 to 4. The item listener updates it on each tap and the
     * Save handler reads it, so it carries the choice from one listener to the other.
     */
    protected int itemClicked = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            title = getArguments().getString("title");
            soundValue = getArguments().getString("soundValue");
            soundType = getArguments().getInt("soundType");
        }

        // The match is exact text only. "1.0" selects index 2, but "1" or "1.00" matches nothing
        // and leaves itemClicked at its previous value, which is 0 (the slowest option) on a new
        // fragment.
        if(soundValue.equals("0.4"))
            itemClicked = 0;
        else if(soundValue.equals("0.7"))
            itemClicked = 1;
        else if(soundValue.equals("1.0"))
            itemClicked = 2;
        else if(soundValue.equals("1.5"))
            itemClicked = 3;
        else if(soundValue.equals("2.0"))
            itemClicked = 4;

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);

        String[] optionArray;
        if(soundType == TYPE_SOUND_SPEED){
            optionArray = new String[] {
                    getContext().getResources().getString(R.string.veryslow),
                    getContext().getResources().getString(R.string.slow),
                    getContext().getResources().getString(R.string.normal),
                    getContext().getResources().getString(R.string.quick),
                    getContext().getResources().getString(R.string.veryquick)
            };
        } else {
            optionArray = new String[] {
                    getContext().getResources().getString(R.string.veryslow),
                    getContext().getResources().getString(R.string.slow),
                    getContext().getResources().getString(R.string.normal),
                    getContext().getResources().getString(R.string.high),
                    getContext().getResources().getString(R.string.veryhigh)
            };
        }

        // Tapping an item only records its index; nothing is reported until Save is pressed.
        builder.setSingleChoiceItems(optionArray, itemClicked,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        itemClicked = item;
                    }
                });
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Each index is mapped back to the same strings the preselection compares against;
                // for example, index 3 sends "1.5". An index outside 0 to 4 would send nothing,
                // but the dialog would still be dismissed.
                switch(itemClicked){

                    case 0: // Very Slow
                        listener.OnReceiveSoundSpeed("0.4");
                        break;
                    case 1: // Slow
                        listener.OnReceiveSoundSpeed("0.7");
                        break;
                    case 2: // Normal
                        listener.OnReceiveSoundSpeed("1.0");
                        break;
                    case 3: // Quick / High
                        listener.OnReceiveSoundSpeed("1.5");
                        break;
                    case 4: // Very Quick / Very High
                        listener.OnReceiveSoundSpeed("2.0");
                        break;
                }

                dismiss();
            }
        });


        return builder.create();
    }
}
