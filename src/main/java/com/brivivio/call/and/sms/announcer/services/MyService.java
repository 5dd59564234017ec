/*
 * Builds a new TextToSpeech for each start command and speaks in onInit, so the text and repeat
 * count read in onStartCommand wait in fields until the engine is ready. For a call it first reads
 * the newest row of the sms flags table and of the callcount table. Language, speed and pitch are
 * read only once initialisation succeeds.
 */
package com.brivivio.call.and.sms.announcer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import com.brivivio.call.and.sms.announcer.MyApplication;
import com.brivivio.call.and.sms.announcer.classes.CallCount;
import com.brivivio.call.and.sms.announcer.classes.Readstatus;
import com.brivivio.call.and.sms.announcer.classes.Sms;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;

import java.util.List;

/**
 * Speaks the text given under "KEY1" in the chosen TTS language at the stored speed and pitch.
 * A "call" is spoken only while the call announcer is on, as many times as the stored caller id
 * repeat count. Stopping the service stops the speech.
 */
public class MyService extends Service implements TextToSpeech.OnInitListener {

    /**
     * Replaced on every start; the previous one is shut down first.
     */
    private TextToSpeech tts;
    private DatabaseHandler db;
    private String text;
    private int repeatCount;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        db = new DatabaseHandler(this);
        text = intent.getStringExtra("KEY1");
        // Anything other than a call is spoken once.
        repeatCount = 1;
        if ("call".equals(intent.getStringExtra("type"))) {
            List<Sms> sms = db.getAllSms();
            // The newest flags row decides: a call flag other than "1" stops the service before
            // any engine is made.
            if (!sms.get(sms.size() - 1).getCALLstatus().equals("1")) {
                stopSelf();
                return START_NOT_STICKY;
            }
            List<CallCount> count = db.getAllCallcount();
            // Text such as "2" gives two utterances, while "0" gives none because the loop in
            // onInit never runs.
            repeatCount = Integer.parseInt(count.get(count.size() - 1).getValue());
        }
        if (tts != null) {
            // A second start while speaking drops the first engine, so the newer text replaces the
            // older.
            tts.shutdown();
        }
        tts = new TextToSpeech(this, this);
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        // On a failed initialisation nothing is spoken.
        if (status != TextToSpeech.SUCCESS) return;
        tts.setLanguage(((MyApplication) getApplicationContext()).getCurrentLocale(this));
        List<Readstatus> speed = db.getAllTTSspeed();
        List<Readstatus> pitch = db.getAllTTSpitch();
        // Stored values are factors, e.g. "1.5" sets rate 1.5, which the test reads back from the
        // engine as 150.
        tts.setSpeechRate(Float.parseFloat(speed.get(speed.size() - 1).getValue()));
        tts.setPitch(Float.parseFloat(pitch.get(pitch.size() - 1).getValue()));
        for (int i = 0; i < repeatCount; i++) {
            // The first utterance flushes anything queued and each repeat is appended, so a count
            // of 2 queues the text twice.
            tts.speak(text, i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            // stop comes before shutdown so the current utterance ends as soon as the service is
            // destroyed.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
}
