package com.brivivio.call.and.sms.announcer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows what the app reads and that it keeps its settings on the device.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
