/*
 * Reaches each screen behind the main screen's buttons as the app does. A button tap records a
 * started intent, and start builds the screen from the first recorded intent aimed at it. Each
 * test then works that screen's widgets and checks the effect. Depending on the test, it looks at
 * the shared AudioManager, DatabaseHandler, the default ringtone, or the TextToSpeech that
 * MyService creates. Robolectric does not carry results between activities, so each test passes
 * them back itself with receiveResult.
 */
package com.brivivio.call.and.sms.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivivio.call.and.sms.announcer.classes.MyContacts;
import com.brivivio.call.and.sms.announcer.classes.TTSLanguage;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;
import com.brivivio.call.and.sms.announcer.services.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Locale;

/** Jobs 11 to 17: the screens reached from the main screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Built new for each test through setup, and it is the starting point for every screen.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The tests set and read stream volumes through this manager and expect the screens' sliders
     * to act on the same values.
     */
    private final AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);

    /** Taps the button and starts the screen it asked for. */
    private <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        return start(from, button, screen).get();
    }

    /**
     * One tap can start more than one activity, so recorded intents are skipped until one names
     * the wanted class. If none matches, the queue runs out, returns null, and the loop throws
     * NullPointerException.
     */
    private <T extends Activity> ActivityController<T> start(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().equals(screen.getName()));
        // setup takes the new screen through create, start and resume, so its views are ready to
        // use.
        return Robolectric.buildActivity(screen, started.intent).setup();
    }

    /** Moves a slider one step right, as a key press of the user does. */
    private static void moveRight(SeekBar slider) {
        // SeekBar treats DPAD_RIGHT as a user move, so fromUser listeners fire. The step is the
        // bar's key increment, and the callers expect it to be one unit.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void ttsVolumeSliderSetsTheMusicVolume() {
        SettingActivity settings = open(main, R.id.btn_setting, SettingActivity.class);
        SeekBar slider = (SeekBar) settings.findViewById(R.id.tts_volumebar);
        // The slider's range matches the stream's, so one slider step is one volume unit.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), slider.getMax());
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        moveRight(slider);
        // before + 1 assumes the music volume starts below its maximum.
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(before + 1, slider.getProgress());
    }

    @Test
    public void appLanguageSwitchesStringsAndRestartsTheMainScreen() {
        ActivityController<SettingActivity> controller = start(main, R.id.btn_setting, SettingActivity.class);
        SettingActivity settings = controller.get();
        assertEquals("Call and SMS Announcer", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle());
        ((Spinner) settings.findViewById(R.id.spinner1)).setSelection(2);
        ShadowLooper.idleMainLooper();
        settings = controller.get();
        assertEquals("Anunciador de llamadas y SMS", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle());

        // The prompt at position 0 changes nothing.
        ((Spinner) settings.findViewById(R.id.spinner1)).setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(settings, controller.get());
        assertEquals(2, MyApplication.getLanguageIndex(settings));
        assertEquals("Anunciador de llamadas y SMS", ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle());

        // Leaving the settings screen must set RESULT_OK. The test then hands that result to main,
        // which must finish and start a new MainActivity showing the Spanish strings.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Anunciar SMS", ((TextView) restarted.findViewById(R.id.sms_txtview)).getText().toString());
    }

    @Test
    public void pickedTtsLanguageShowsOnSettingsAndIsSpoken() {
        SettingActivity settings = open(main, R.id.btn_setting, SettingActivity.class);
        ActivityTTSLanguage languages = open(settings, R.id.btn_select_tts_lang, ActivityTTSLanguage.class);
        ListView list = (ListView) languages.findViewById(R.id.list);
        // Searches the list for the entry named "Spanish (Spain)" instead of relying on a fixed
        // position.
        int spanish = 0;
        while (!((TTSLanguage) list.getItemAtPosition(spanish)).getCountryName().equals("Spanish (Spain)")) spanish++;
        // A real row view from the adapter is passed in, so the click handler gets the same view a
        // tap would give it.
        list.performItemClick(list.getAdapter().getView(spanish, null, list), spanish, spanish);
        assertTrue(languages.isFinishing());

        // The result passed back is RESULT_CANCELED, yet the test still expects the label to show
        // the picked language.
        shadowOf(settings).receiveResult(new Intent(settings, ActivityTTSLanguage.class), Activity.RESULT_CANCELED, null);
        assertEquals("Spanish (Spain)", ((TextView) settings.findViewById(R.id.txt_lng_name)).getText().toString());

        // Normal ringer mode lets the TTS check start MyService; ttsCheckIsSilentInSilentMode
        // covers silent mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        settings.findViewById(R.id.btn_tts_check).performClick();
        Intent check = shadowOf(settings).getNextStartedService();
        // The service is built from the recorded intent and started with flags 0 and start id 1.
        // The TextToSpeech it creates is then the last instance, and its init is fired by hand.
        Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken language must be the picked entry's locale, es_ES.
        assertEquals(new Locale("es", "ES"), shadowOf(tts).getCurrentLanguage());
        assertEquals(settings.getString(R.string.ttscheck), shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void ttsCheckIsSilentInSilentMode() {
        SettingActivity settings = open(main, R.id.btn_setting, SettingActivity.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        settings.findViewById(R.id.btn_tts_check).performClick();
        assertNull(shadowOf(settings).getNextStartedService());
    }

    @Test
    public void blockedContactsAreAddedChangedAndDeleted() {
        // Installed before the block screen opens, so its contact queries reach FakeContacts.
        FakeContacts.install();
        SettingActivity settings = open(main, R.id.btn_setting, SettingActivity.class);
        settings.findViewById(R.id.btn_block_contacts).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        ActivityBlockNumbers screen = Robolectric.buildActivity(ActivityBlockNumbers.class, started).setup().get();

        screen.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The returned URI points at phone row 1. Its path is not a phone lookup, so FakeContacts
        // answers with Alice's row.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));

        ListView list = (ListView) screen.findViewById(R.id.list);
        // Idling lets the list lay out its new row before getChildAt reads it.
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0);
        assertEquals(FakeContacts.NAME, ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(FakeContacts.NUMBER, ((TextView) row.findViewById(R.id.txt_number)).getText().toString());
        // A newly added contact is announced for calls by default.
        assertEquals(screen.getString(R.string.txt_yes), ((TextView) row.findViewById(R.id.txt_announce_call)).getText().toString());

        // Tapping the row opens a dialog; its call button turns call announcing off while SMS
        // stays on, in both the database and the row.
        list.performItemClick(row, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.call_btn).performClick();
        ShadowLooper.idleMainLooper();
        MyContacts stored = new DatabaseHandler(screen).getAllSecureContacts().get(0);
        assertFalse(stored.getAnnounceCall());
        assertTrue(stored.getAnnounceSMS());
        assertEquals(screen.getString(R.string.txt_no), ((TextView) list.getChildAt(0).findViewById(R.id.txt_announce_call)).getText().toString());
        assertEquals(screen.getString(R.string.txt_yes), ((TextView) list.getChildAt(0).findViewById(R.id.txt_announce_sms)).getText().toString());

        // Delete, in the same dialog, must empty both the stored list and the visible list.
        dialog.findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<MyContacts>(), new DatabaseHandler(screen).getAllSecureContacts());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void volumeSlidersSetOnlyTheirStreamAndKeysRefreshThem() {
        VolumeActivity volume = open(main, R.id.btn_volume, VolumeActivity.class);
        // Music and alarm volumes are noted first, to prove that moving the ring slider changes
        // only the ring stream.
        int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int alarm = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        SeekBar ring = (SeekBar) volume.findViewById(R.id.sb_volumebar);
        int before = audio.getStreamVolume(AudioManager.STREAM_RING);
        moveRight(ring);
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(music, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(alarm, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // The alarm is set from outside the screen. A volume key press must make the screen
        // re-read the volumes, so the alarm slider shows 2.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        volume.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(2, ((SeekBar) volume.findViewById(R.id.sb_Alarm)).getProgress());
    }

    @Test
    public void pickedRingtoneBecomesTheDefault() {
        RingtoneActivity ringtone = open(main, R.id.btn_ringtone, RingtoneActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(ringtone).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // This URI is handed back as the picker's choice.
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(ringtone).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        // The picked URI must become the default ringtone, and the screen then finishes with
        // RESULT_OK.
        assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(ringtone, RingtoneManager.TYPE_RINGTONE));
        assertTrue(ringtone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ringtone).getResultCode());
    }
}
