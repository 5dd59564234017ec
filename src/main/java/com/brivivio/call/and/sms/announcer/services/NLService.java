/*
 * Speaks incoming SMS aloud by watching notifications posted by the default SMS app, reading each
 * one's title and text, and skipping a repeat of the same title and text posted within ten
 * seconds. announceSMS then checks stored settings: the per-contact announce flag, the main SMS
 * switch, the read-message switch, and the ringer mode with the speak-on-silent option. If they
 * allow it, it builds the phrase in the shared toSpeak field and starts a TextToSpeech engine. The
 * engine's init listener applies the stored rate, pitch and locale, then speaks toSpeak. onDestroy
 * stops and shuts down any engine that was started.
 */
package com.brivivio.call.and.sms.announcer.services;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import com.brivivio.call.and.sms.announcer.MyApplication;
import com.brivivio.call.and.sms.announcer.R;
import com.brivivio.call.and.sms.announcer.classes.MyContacts;
import com.brivivio.call.and.sms.announcer.classes.Readstatus;
import com.brivivio.call.and.sms.announcer.classes.Sms;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NLService extends NotificationListenerService {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Created along with the service object and used by onCreate and the init listener;
     * announceSMS opens its own handler instead.
     */
    private DatabaseHandler db = new DatabaseHandler(this);
    private int silent = 0;
    private String smsStatus;
    private String batteryStatus;
    private String callStatus;
    private String battery_level_status;
    private String lastStatus;
    private TextToSpeech textToSpeech;
    private String ttsSpeechRate;
    private String ttsPitch;
    private MyApplication globV;
    /**
     * Title and text of the last SMS that passed the duplicate check, compared against each new
     * notification in onNotificationPosted.
     */
    private String title;
    private String message;
    /**
     * Post time in milliseconds of the last SMS that passed the duplicate check; -1 means none has
     * been handled yet.
     */
    private long lastMessageReceived = -1;
    /**
     * Carries the phrase from announceSMS to the init listener, which runs later once the engine
     * is ready.
     */
    private String toSpeak;

    @Override
    public void onCreate() {
        super.onCreate();

        // Each row overwrites the fields, so only the last row's values remain; an empty table
        // leaves them null.
        List<Sms> sms = db.getAllSms();
        if (sms.size() != 0) {
            for (Sms cn : sms) {
                smsStatus = cn.getSMSstatus();
                callStatus = cn.getCALLstatus();
                batteryStatus = cn.getBATTERYstatus();
                lastStatus = cn.getLASTstatus();
            }
        }
        // Kept so the init listener can ask it for the current locale.
        globV = (MyApplication)getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine exists only after the first announcement, hence the null check.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        String packageName = sbn.getPackageName();
        // If no default SMS app is set, this is null and equalsIgnoreCase returns false, so
        // nothing is announced.
        String defaultSMSApp = Telephony.Sms.getDefaultSmsPackage(this);
        String title = "";
        String message = "";

        Intent dialIntent = new Intent();
        dialIntent.setAction(Intent.ACTION_DIAL);
        ComponentName componentName = dialIntent.resolveActivity(getPackageManager());
        String defaultDialApp = "";
        if (componentName != null) {
            defaultDialApp = componentName.getPackageName();
        }

        try {
            if (packageName.equalsIgnoreCase(defaultSMSApp)) {

                Bundle extras = sbn.getNotification().extras;
                title = extras.getString(Notification.EXTRA_TITLE);
                // A missing text extra becomes an empty string, while a missing title stays null
                // and skips the duplicate check.
                message = extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();

                long timeSinceLastMessage;
                //then first time receiving sms
                if(lastMessageReceived == -1){
                    //so keep -1 and proceed with speaking.
                    timeSinceLastMessage = lastMessageReceived;
                }
                else {
                    // Example: a previous SMS posted at 1000 and this one at 8000 gives 7000,
                    // under 10000, so identical content is dropped; at 12000 it gives 11000 and is
                    // announced again.
                    timeSinceLastMessage = sbn.getPostTime() - lastMessageReceived;
                }

                //if time of messages are less than 10 seconds and titles and messages are the same, exit and do not proceed with speaking
                if(timeSinceLastMessage != -1 && title != null && message != null && timeSinceLastMessage < 10000 && title.equals(this.title) && message.equals(this.message)){
                    return;
                }

                //set last message to be current message
                this.title = title;
                this.message = message;

                //update time of last message
                lastMessageReceived = sbn.getPostTime();

                Log.i("TIME", sbn.getPostTime()+"");
                Log.i("TITLE", title);
                // The notification title is passed as the sender and matched against stored
                // contact numbers in announceSMS.
                announceSMS(title ,message);
            }
        } catch (Exception e) {
            // Any exception while reading extras or announcing is logged, and the listener keeps
            // serving later notifications.
            Log.e(TAG, "SMS notification not announced", e);
        }


    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    private void announceSMS(String from, String message) {
        // Shadows the field; the last read-status row decides, and an empty table leaves "" so
        // only the sender is spoken.
        String smsStatus = "";

        DatabaseHandler db = new DatabaseHandler(this);
        final List<Readstatus> smsreadstatus = db.getAllsmsreadstatus();
        db.close();
        if (smsreadstatus.size() != 0) {
            for (Readstatus cn : smsreadstatus) {
                smsStatus = cn.getValue();
            }
        }

        ArrayList<MyContacts> arr_contacts = db.getAllSecureContacts();

        // A stored contact whose number equals the sender, ignoring case, and whose announce flag
        // is off stops the announcement; senders not in the list are not blocked.
        for (int j = 0; j < arr_contacts.size(); j++) {
            MyContacts objContact = arr_contacts.get(j);
            if (objContact.getContactNumber().equalsIgnoreCase(from) && objContact.getAnnounceSMS() == false) {
                //if current contact does not have announce sms enabled, do not proceed further
                return;
            }
        }

        // Nothing is announced while the main screen's SMS announcer is off.
        List<Sms> sms = db.getAllSms();
        if (!sms.get(sms.size() - 1).getSMSstatus().equals("1")) {
            return;
        }

        // The message text is spoken only while reading SMS is on; else the sender alone.
        toSpeak = from;
        if (smsStatus.equals("1")) {
            toSpeak = buildSMSToSpeak(from, message, this);
        }


        // deviceIsInSilentMode ends up true only for RINGER_MODE_NORMAL; silent, vibrate and any
        // other mode leave it false, so those need speak-on-silent enabled.
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        boolean deviceIsInSilentMode = false;
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                deviceIsInSilentMode = false;
                Log.i("MyApp", "Silent mode");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                deviceIsInSilentMode = false;
                Log.i("MyApp", "Vibrate mode");
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                deviceIsInSilentMode = true;
                Log.i("MyApp", "Normal mode");
                break;
        }

        // speak when the ringer is in normal mode, or in silent or vibrate mode with speak on
        // silent SMS on
        if (deviceIsInSilentMode || db.getSpeakOnSMS()) {
            // A new engine is created for each announcement, and speaking happens later in
            // onSmsInitListener once initialization reports its status. The engine before is shut
            // down first, so the newer message takes over and the old engine never calls back.
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            textToSpeech = new TextToSpeech(this, this.onSmsInitListener);
        }


    }


    /**
     * Rate and pitch are read again on every init, so a settings change takes effect with the next
     * announcement.
     */
    private TextToSpeech.OnInitListener onSmsInitListener =
            new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // As with the other tables, the last row's value wins.
                    List<Readstatus> speechRate = db.getAllTTSspeed();
                    if (speechRate.size() != 0) {
                        for (Readstatus cn : speechRate) {
                            ttsSpeechRate = cn.getValue();

                        }
                    }

                    List<Readstatus> ttspitch = db.getAllTTSpitch();
                    if (ttspitch.size() != 0) {
                        for (Readstatus cn : ttspitch) {
                            ttsPitch = cn.getValue();

                        }
                    }

                    // If the engine fails to initialize, nothing is spoken for this message.
                    if (status == TextToSpeech.SUCCESS) {

                        Locale locale = globV.getCurrentLocale(getApplicationContext());
                        int result = textToSpeech.setLanguage(locale);
                        // When the language is missing or unsupported, a toast is shown and the
                        // stored rate and pitch are not applied, but the text is still spoken
                        // below.
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.lng_not_supported),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // The stored strings are parsed as floats, so a value of "1.0" gives
                            // the engine's normal rate or pitch.
                            float rate = Float.parseFloat(ttsSpeechRate);
                            float pitch = Float.parseFloat(ttsPitch);
                            textToSpeech.setSpeechRate(rate);
                            textToSpeech.setPitch(pitch);
                        }


                        // The text was built in announceSMS, since onInit runs asynchronously
                        // after the engine starts.
                        speakOut(toSpeak);
                    }

                }
            };

    private void speakOut(String txt) {
        // QUEUE_FLUSH drops anything still queued on this engine before speaking.
        textToSpeech.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Example: sender "X" and an empty message give "X", then the msg_is string, then "empty"; the
     * context is used only to look up that string.
     */
    public String buildSMSToSpeak(String from, String msg, Context context) {
        String msgToSpeak = msg;

        //if message does not have any text, speak "empty" instead
        if(msg.equals("")){
            msgToSpeak = "empty";
        }
        msgToSpeak = from + context.getResources().getString(R.string.msg_is) + msgToSpeak;

        return msgToSpeak;
    }


}
