/*
 * Runs the settings screen: a slider tied to the music-stream volume, a spinner that switches the
 * app's display language, buttons that open the TTS language and blocked-number screens, and a
 * test button that asks MyService to speak a fixed string. onCreate wires all of it. Picking a new
 * spinner language stores its index through MyApplication, sets the resource locale and recreates
 * the activity, so onCreate runs again and the spinner is restored from the stored index. The TTS
 * language label is refreshed when the screen opened with request code 22 returns, and the back
 * key reports RESULT_OK to the caller.
 */
package com.brivivio.call.and.sms.announcer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.Slider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivivio.call.and.sms.announcer.classes.Bat;
import com.brivivio.call.and.sms.announcer.classes.Readstatus;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;
import com.brivivio.call.and.sms.announcer.services.MyService;

import java.util.List;
import java.util.Locale;

public class SettingActivity extends AppCompatActivity {

    //region Fields

    private LinearLayout btn_TTSCheck, btn_TTSLanguages;
    private Spinner spinnerLanguage;
    /**
     * Captures the activity itself at construction; the test-button listener uses it to build and
     * start the service intent.
     */
    private Context context = this;
    private Slider ttsVolumeSeekBar;
    private LinearLayout seekbarlayout;
    private DatabaseHandler db;
    private AudioManager audioManager;
    private String[] languageCodeArray;
    private String smsreadstatus, batterylevelstatus;
    private MyApplication globV;
    private RelativeLayout btn_BlockContact;
    private TextView txt_TTS_LangName;
    private Locale myLocale;
    private int Volume = 0;
    /**
     * Mirrors the index stored through MyApplication, so onItemSelected can ignore a selection of
     * the language already in use and avoid a second recreate.
     */
    private int SelectedLanguageIndex = 0;
    private AdView adView;
    private Button btn_SpeakOnSilent;
    //endregion Fields

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        setContentView(R.layout.activity_setting);

        // The cast only succeeds when the manifest's application class is MyApplication; otherwise
        // it throws ClassCastException.
        globV = (MyApplication) getApplicationContext();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.setLogo(R.drawable.ic_launcher);
            setSupportActionBar(toolbar);
        }

        // Runs on every creation, including each recreate after a language change.
        globV.displayInterstitial();


        //region Initialize
        btn_TTSCheck = (LinearLayout) findViewById(R.id.btn_tts_check);
        seekbarlayout = (LinearLayout) findViewById(R.id.layout_tts_volume);

        btn_BlockContact= (RelativeLayout) findViewById(R.id.btn_block_contacts);

        btn_TTSLanguages = (LinearLayout) findViewById(R.id.btn_select_tts_lang);

        ttsVolumeSeekBar = (Slider) findViewById(R.id.tts_volumebar);

        spinnerLanguage = (Spinner) findViewById(R.id.spinner1);

        txt_TTS_LangName = (TextView) findViewById(R.id.txt_lng_name);

        // Filled once here from MyApplication; onActivityResult refreshes it after the TTS
        // language screen returns.
        txt_TTS_LangName.setText(globV.getTTSLanguageName(SettingActivity.this));

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        ApplyMaterialEffect(btn_TTSCheck);
        ApplyMaterialEffect(btn_BlockContact);
        ApplyMaterialEffect(btn_TTSLanguages);


        db = new DatabaseHandler(this);

        // Read before the spinner listener is attached and before setSelection, so the duplicate
        // check in onItemSelected already holds the stored value.
        SelectedLanguageIndex=MyApplication.getLanguageIndex(this);

        // The slider spans 0 to the music stream's maximum and starts at its current level, e.g. a
        // maximum of 15 and a current level of 7 put the thumb at 7 of 15.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        ttsVolumeSeekBar.setMax(maxVolume);
        ttsVolumeSeekBar.setValue(curVolume);

        ttsVolumeSeekBar.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // Flags 0 change the level without showing the system volume panel or playing a
                // tone.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                Volume = value;
            }
        });

        List<Readstatus> readStatusRows = db.getAllsmsreadstatus();


        // Each row overwrites the field, so with several rows the last one wins; an empty table
        // leaves the field null.
        if (readStatusRows.size() != 0) {
            for (Readstatus bt : readStatusRows) {
                smsreadstatus = bt.getValue();
                Log.d("sms read status is ", smsreadstatus);
            }
        }

        List<Bat> batteryLevels = db.getAllBat();


        // Same last-row-wins rule as above; no rows leave the field null.
        if (batteryLevels.size() != 0) {
            for (Bat bt : batteryLevels) {
                batterylevelstatus = bt.getBATTERYlevel();
            }
        }


        // A new ad request is made on every onCreate, so each language recreate loads the banner
        // again.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        //endregion Initialize

        languageCodeArray = getResources().getStringArray(R.array.languages_codes);

        //region Events
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {

                // Position 0 never changes the language.
                if (pos == 0) return;
                // Also swallows the callback that setSelection below triggers, which would
                // otherwise recreate the activity in an endless loop after each language change.
                if (pos == SelectedLanguageIndex) return;

                // Stored before the recreate so the new instance reads this index back in
                // onCreate.
                MyApplication.setLanguageIndex(SettingActivity.this, pos);

                SelectedLanguageIndex = pos;

                globV.setLanguageStatus(true);

                // pos indexes languages_codes directly, so the spinner's entries and that array
                // must keep the same order and at least the same length, or this throws
                // ArrayIndexOutOfBoundsException.
                setLocale(languageCodeArray[pos]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Moves the spinner to the stored index; the callback this fires matches
        // SelectedLanguageIndex and returns early.
        spinnerLanguage.setSelection(SelectedLanguageIndex);

        seekbarlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        //endregion

        btn_TTSLanguages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SettingActivity.this, ActivityTTSLanguage.class);
                // Request code 22 is the value onActivityResult checks before refreshing the
                // language label.
                startActivityForResult(intent, 22);
            }
        });

        btn_BlockContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SettingActivity.this, ActivityBlockNumbers.class);
                startActivity(intent);
            }
        });


        btn_TTSCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loaded from resources at tap time, so the spoken text follows the current
                // locale.
                String test = getResources().getString(R.string.ttscheck);

                int Pmode = 0;


                AudioManager am1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // Silent and vibrate both give 0 and normal gives 1; any other ringer value keeps
                // the initial 0, so nothing is announced.
                switch (am1.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        Log.i("MyApp", "Silent mode");
                        Pmode = 0;
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        Log.i("MyApp", "Vibrate mode");
                        Pmode = 0;
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        Log.i("MyApp", "Normal mode");
                        Pmode = 1;

                        break;
                }

                // Only announce the test text when the ringer is in normal mode
                if (Pmode == 1) {
                    // The service gets the text under KEY1 and the type tag "test"; each tap sends
                    // a fresh intent.
                    Intent i = new Intent(context, MyService.class);
                    i.putExtra("KEY1", test);
                    i.putExtra("type", "test");
                    context.startService(i);
                }
            }
        });
    }


    /**
     * Sets the given language code on the app resources, then recreates the activity so that
     * onCreate rebuilds the layout and all listeners with the new strings.
     */
    public void setLocale(String lang) {

        // The language code comes from languages_codes; an unknown code still builds a Locale
        // without error.
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        recreate();
    }


    @Override
    public void onDestroy() {
        // Recreating for a language change destroys this instance, so its ad view goes with it.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Set before super finishes the activity, so the caller gets RESULT_OK whether or not
        // anything was changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The result code and data are ignored, so the label is refreshed even when the language
        // screen was cancelled.
        if (requestCode == 22) {

            if (txt_TTS_LangName != null) {

                if (this.globV != null)
                    txt_TTS_LangName.setText(this.globV.getTTSLanguageName(this));
            }

        }
    }

    /**
     * Black ripple at 30% alpha lasting 500 ms with a 350 ms fade; delayed click lets the ripple
     * play before the click listener runs. The returned wrapper is not kept here.
     */
    private void ApplyMaterialEffect(View view) {

        MaterialRippleLayout.on(view).rippleColor(Color.BLACK).
                rippleOverlay(true).rippleDiameterDp(10).rippleHover(true).
                rippleDelayClick(true).
                rippleFadeDuration(350).rippleDuration(500).rippleAlpha(0.3f).
                ripplePersistent(false).
                create();
    }

}
