/*
 * Lets the user set ringtone, music and alarm volumes through three sliders, each tied to one
 * AudioManager stream. onCreate sizes each slider to its stream's maximum and current level and
 * attaches listeners that write changes straight back. onKeyDown re-reads all three levels when a
 * hardware volume key is pressed so the sliders follow the streams. A banner ad stays hidden until
 * it loads and is paused, resumed and destroyed with the activity.
 */
package com.brivivio.call.and.sms.announcer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.gc.materialdesign.views.Slider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class VolumeActivity extends AppCompatActivity {

    private AudioManager amanager;
    private Slider volumeBarRingtone, volumeBarMusic, volumeBarAlarm;
    private MyApplication globV;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        setContentView(R.layout.activity_volume);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.setLogo(R.drawable.ic_launcher);
            setSupportActionBar(toolbar);
        }

        // Succeeds only if the manifest's application class is MyApplication.
        globV = (MyApplication) getApplicationContext();

        globV.displayInterstitial();

        AdRequest adRequest = new AdRequest.Builder().build();
        adView=(AdView) this.findViewById(R.id.adView);
        // Hidden until onAdLoaded makes it visible, so a failed load leaves no empty space.
        adView.setVisibility(View.GONE);

        // The listener is attached before loadAd so the loaded callback cannot be missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);


        volumeBarRingtone = (Slider) findViewById(R.id.sb_volumebar);
        volumeBarMusic=(Slider) findViewById(R.id.sb_Music);
        volumeBarAlarm=(Slider) findViewById(R.id.sb_Alarm);

        amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Each slider gets its own stream's range, e.g. a ring maximum of 7 and a current level of
        // 5 put that thumb at 5 of 7.
        volumeBarRingtone.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_RING));
        volumeBarMusic.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBarAlarm.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_ALARM));

        volumeBarRingtone.setValue(amanager.getStreamVolume(AudioManager.STREAM_RING));
        volumeBarMusic.setValue(amanager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBarAlarm.setValue(amanager.getStreamVolume(AudioManager.STREAM_ALARM));

        volumeBarRingtone.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // Flags 5 combine FLAG_SHOW_UI (1) and FLAG_PLAY_SOUND (4): the system volume
                // panel appears and a sample tone plays, unlike the silent 0 used in
                // SettingActivity.
                amanager.setStreamVolume(AudioManager.STREAM_RING, value, 5);
            }
        });

        volumeBarMusic.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 5);
            }
        });

        volumeBarAlarm.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                amanager.setStreamVolume(AudioManager.STREAM_ALARM, value, 5);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key refreshes all three sliders, whichever stream the key itself adjusts.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {

            volumeBarRingtone.setValue(amanager
                    .getStreamVolume(AudioManager.STREAM_RING));

            volumeBarAlarm.setValue(amanager
                    .getStreamVolume(AudioManager.STREAM_ALARM));

            volumeBarMusic.setValue(amanager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

        }

        // Every key, volume keys included, is still passed on to the default handling.
        return super.onKeyDown(keyCode, event);

    }




    @Override
    protected void onResume() {
        super.onResume();
        // The ad resumes after the activity and pauses before it, so it only runs while the screen
        // is active.
        adView.resume();
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        super.onDestroy();
    }

}
