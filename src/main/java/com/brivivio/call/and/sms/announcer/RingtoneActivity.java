/*
 * Has no layout of its own. onCreate launches the system ringtone picker with the current default
 * preselected, and onActivityResult writes the picked URI back as the phone's default ringtone and
 * closes.
 */
package com.brivivio.call.and.sms.announcer;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens the system ringtone picker and makes the picked ringtone the phone's default one.
 */
public class RingtoneActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_RINGTONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        // Preselects the current default so the picker opens on it.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
        startActivityForResult(intent, REQUEST_RINGTONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are passed over and don't close the screen.
        if (requestCode != REQUEST_RINGTONE) return;
        if (resultCode == RESULT_OK && data != null) {
            Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked URI leaves the current default as it was.
            if (picked != null) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, picked);
            }
        }
        // The result is RESULT_OK in every case, cancelled picks included, and the screen closes
        // either way.
        setResult(RESULT_OK);
        finish();
    }
}
