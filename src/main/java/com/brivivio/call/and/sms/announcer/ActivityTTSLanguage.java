/*
 * Builds the speech language list from MyApplication and turns a tap into two preference writes,
 * the row position as the language index and status 1, before closing.
 */
package com.brivivio.call.and.sms.announcer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivivio.call.and.sms.announcer.adapter.AdapterTTSLanguages;

/**
 * Lists the speech languages; a tap stores the pick as a manual choice and closes the list.
 */
public class ActivityTTSLanguage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_language);

        final MyApplication globV = (MyApplication) getApplicationContext();
        ListView list = (ListView) findViewById(R.id.list);
        // The availability shown on each row is computed once, from MainActivity's engine, when
        // this screen opens.
        list.setAdapter(new AdapterTTSLanguages(this, R.layout.listitem_tts, globV.getTTSLanguageList(this)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as is; it stays meaningful only because
                // getTTSLanguageList yields one row per locale in the same sorted order that
                // getCurrentLocale reads back.
                globV.setTTSLanguage(ActivityTTSLanguage.this, position);
                globV.setTTSLanguageStatus(ActivityTTSLanguage.this, 1);
                finish();
            }
        });
    }
}
