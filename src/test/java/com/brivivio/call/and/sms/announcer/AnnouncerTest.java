/*
 * Runs the announcer end to end under Robolectric. setUp opens MainActivity, forces normal ringer
 * mode, turns on the SMS and call flags and SMS read status in row 1, installs FakeContacts and
 * names a default SMS app. ring delivers a phone-state broadcast to each receiver the manifest
 * registers and returns the service it started. speak runs that service and fires the engine's
 * init, and post feeds a notification to NLService and returns any new engine. The tests check the
 * spoken text, its count, rate and pitch, and each way a call or SMS stays silent.
 */
package com.brivivio.call.and.sms.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.brivivio.call.and.sms.announcer.classes.CallCount;
import com.brivivio.call.and.sms.announcer.classes.MyContacts;
import com.brivivio.call.and.sms.announcer.classes.Readstatus;
import com.brivivio.call.and.sms.announcer.classes.Sms;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;
import com.brivivio.call.and.sms.announcer.services.MyService;
import com.brivivio.call.and.sms.announcer.services.NLService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Jobs 18 and 19: incoming calls through PhoneCallReceiver and MyService, SMS through NLService. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncerTest {

    /**
     * Set as the default SMS app; the last check of the SMS test shows notifications from another
     * package are not spoken.
     */
    private static final String SMS_APP = "com.example.sms";
    /**
     * A number the tests expect to be spoken as unknown.
     */
    private static final String UNKNOWN_NUMBER = "5559999";

    private Application app;
    private DatabaseHandler db;
    private AudioManager audio;

    @Before
    public void setUp() {
        // MainActivity is set up first; the updates below change rows by id 1, so they take effect
        // only if those rows already exist.
        Robolectric.buildActivity(MainActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHandler(app);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Row 1 of the flags table: SMS on, call on, battery and last empty.
        db.updateSms(new Sms(1, "1", "1", "", ""));
        // Read status "1"; smsFollowsTheMainScreenSettings sets "0" and expects only the sender to
        // be spoken.
        db.updatesmsreadstatus(new Readstatus(1, "1"));
        FakeContacts.install();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS_APP);
    }

    /** Delivers a PHONE_STATE broadcast to the receivers that the manifest declares, as Android does. */
    private Intent ring(String state, String number) throws Exception {
        // "incoming_number" is the value of TelephonyManager.EXTRA_INCOMING_NUMBER.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", number);
        // Each manifest receiver is built by reflection and called directly, so a receiver missing
        // from the manifest is never reached.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
        // Null when no receiver started a service, which the silent-mode tests assert.
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the service as Android does and lets its engine start. */
    private static TextToSpeech speak(ServiceController<MyService> service) {
        // startCommand delivers the intent the controller was built with; the engine exists
        // afterwards but has not been initialised.
        service.create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init callback is fired by hand with SUCCESS so that MyService.onInit speaks.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void ringingContactIsSpokenByCountSpeedAndPitch() throws Exception {
        // Count "2" should give two utterances; speed 1.5 and pitch 0.7 come back from the
        // engine's params as 150 and 70, the factor times 100.
        db.updateCallcount(new CallCount(1, "2"));
        db.updatemessegeaftercall(new Readstatus(1, "is calling"));
        db.updateTTSspeed(new Readstatus(1, "1.5"));
        db.updateTTSpitch(new Readstatus(1, "0.7"));

        Intent started = ring(TelephonyManager.EXTRA_STATE_RINGING, FakeContacts.NUMBER);
        // The receiver joins the contact's name to the message-after-call text.
        assertEquals("Alice is calling", started.getStringExtra("KEY1"));
        TextToSpeech tts = speak(Robolectric.buildService(MyService.class, started));
        assertEquals(Arrays.asList("Alice is calling", "Alice is calling"), shadowOf(tts).getSpokenTextList());
        // mParams is read by reflection to see the rate and pitch that setSpeechRate and setPitch
        // stored.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(70, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
    }

    @Test
    public void unknownCallerIsSpokenAsUnknown() throws Exception {
        Intent started = ring(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN_NUMBER);
        TextToSpeech tts = speak(Robolectric.buildService(MyService.class, started));
        // Expects the unknown-caller string followed by " Calling".
        assertEquals(app.getString(R.string.unknown) + " Calling", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void callAnnouncerOffSpeaksNothing() throws Exception {
        // Call flag "0": the receiver still starts MyService, but the service stops itself before
        // creating an engine.
        db.updateSms(new Sms(1, "1", "0", "", ""));
        Intent started = ring(TelephonyManager.EXTRA_STATE_RINGING, FakeContacts.NUMBER);
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        // Null shows that no TextToSpeech was built during this test.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void silentModeSpeaksOnlyContactsWithSpeakOnSilentCall() throws Exception {
        // In vibrate mode the SMS switch alone doesn't let a call through; the call switch does,
        // and only for a known contact.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertNull(ring(TelephonyManager.EXTRA_STATE_RINGING, FakeContacts.NUMBER));
        db.SetSpeakOnSilentSMS(true);
        assertNull(ring(TelephonyManager.EXTRA_STATE_RINGING, FakeContacts.NUMBER));
        db.SetSpeakOnSilentCall(true);
        assertEquals("Alice Calling", ring(TelephonyManager.EXTRA_STATE_RINGING, FakeContacts.NUMBER).getStringExtra("KEY1"));
        // Even with the switch on, an unknown number stays silent in vibrate mode.
        assertNull(ring(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN_NUMBER));
    }

    @Test
    public void blockedContactWithCallsOffIsNotSpoken() throws Exception {
        // A secure contact with calls off and SMS on: ringing starts no service.
        db.addContact(new MyContacts(0, FakeContacts.NAME, FakeContacts.NUMBER, false, true));
        assertNull(ring(TelephonyManager.EXTRA_STATE_RINGING, FakeContacts.NUMBER));
    }

    @Test
    public void answeringOrHangingUpStopsTheSpeech() throws Exception {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class,
                ring(TelephonyManager.EXTRA_STATE_RINGING, FakeContacts.NUMBER));
        TextToSpeech tts = speak(service);

        // Timing the OFFHOOK delivery checks that the receiver doesn't hold the caller for five
        // seconds or more.
        long answeredAt = System.nanoTime();
        ring(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue("the receiver returns at once", System.nanoTime() - answeredAt < 5_000_000_000L);
        // OFFHOOK and IDLE each stop MyService.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ring(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service must stop the engine through onDestroy.
        service.destroy();
        assertTrue(shadowOf(tts).isStopped());
    }

    /**
     * Created with each test instance and shared by every post call in that test.
     */
    private final NLService listener = Robolectric.buildService(NLService.class).create().get();

    /** Posts an SMS notification and returns the engine it started, if any. */
    private TextToSpeech post(String packageName, String sender, String text, long postTime) {
        // Comparing with the engine seen before tells whether this notification started a new one.
        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        Notification notification = new Notification.Builder(app, "sms")
                .setContentTitle(sender).setContentText(text).build();
        // postTime in milliseconds feeds the repeat check: the same text at 1000 and 6000 is
        // spoken once.
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, postTime));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == before) return null;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void smsIsSpokenWithSenderAndTextOnceWithinTenSeconds() {
        TextToSpeech tts = post(SMS_APP, FakeContacts.NUMBER, "See you at six", 1000);
        assertEquals(FakeContacts.NUMBER + app.getString(R.string.msg_is) + "See you at six", shadowOf(tts).getLastSpokenText());
        // Same sender and text 5000 ms later: no new engine.
        assertNull(post(SMS_APP, FakeContacts.NUMBER, "See you at six", 6000));
        // A different text 1000 ms after the repeat is spoken through a new engine.
        assertEquals(FakeContacts.NUMBER + app.getString(R.string.msg_is) + "Make it seven",
                shadowOf(post(SMS_APP, FakeContacts.NUMBER, "Make it seven", 7000)).getLastSpokenText());
        // The first engine was shut down when a new one started.
        assertTrue("the engine before is shut down", shadowOf(tts).isShutdown());
        // A package other than the default SMS app is not spoken.
        assertNull(post("com.example.other", FakeContacts.NUMBER, "Other app", 30000));
    }

    @Test
    public void smsFollowsTheMainScreenSettings() {
        // With read status "0" only the sender is spoken, not the message text.
        db.updatesmsreadstatus(new Readstatus(1, "0"));
        assertEquals(FakeContacts.NUMBER, shadowOf(post(SMS_APP, FakeContacts.NUMBER, "one", 1000)).getLastSpokenText());

        // SMS flag "0" turns SMS announcing off until the next line turns it back on.
        db.updateSms(new Sms(1, "0", "1", "", ""));
        // Post times here are 20 seconds apart, so the ten-second repeat check never hides a
        // message.
        assertNull(post(SMS_APP, FakeContacts.NUMBER, "two", 20000));
        db.updateSms(new Sms(1, "1", "1", "", ""));

        // In silent mode an SMS is spoken only after SetSpeakOnSilentSMS(true).
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertNull(post(SMS_APP, FakeContacts.NUMBER, "three", 40000));
        db.SetSpeakOnSilentSMS(true);
        assertEquals(FakeContacts.NUMBER, shadowOf(post(SMS_APP, FakeContacts.NUMBER, "four", 60000)).getLastSpokenText());

        // A secure contact with SMS announcing off silences its messages even with every other
        // switch on.
        db.addContact(new MyContacts(0, FakeContacts.NAME, FakeContacts.NUMBER, true, false));
        assertNull(post(SMS_APP, FakeContacts.NUMBER, "five", 80000));
    }
}
