/*
 * Drives MainActivity under Robolectric as a user would, by tapping views and typing into the
 * dialogs they open. Each test checks two things: what the view shows and what DatabaseHandler
 * then holds. JUnit builds a new instance for each test, so every test starts from the state
 * onCreate leaves on a first run. Buttons that need permissions are tapped once without them, to
 * catch the request, and again after grant. The TTS tests answer the activity's voice-data check
 * by hand and fire the engine's init callback themselves.
 */
package com.brivivio.call.and.sms.announcer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Jobs 1 to 10: the main screen, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * assertArrayEquals compares in order, so this order must match the order in which the
     * activity requests the permissions.
     */
    private static final String[] SMS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    /**
     * setup takes the activity through create, start and resume before the test body runs, so
     * first-run seeding is already done.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Opened on the activity's own context, so the test reads back the rows the activity wrote.
     */
    private final DatabaseHandler db = new DatabaseHandler(activity);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // getCreatedFromResId returns the resource the drawable was loaded from, so the on/off
        // state can be compared against R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void grant(String... permissions) {
        // Granting on the application makes later permission checks pass; before this, a tap only
        // records a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Relies on the click having just opened a dialog, because getLatestDialog would otherwise
     * return an older one.
     */
    private void enterInDialog(int opener, String value) {
        activity.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_text)).setText(value);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void firstRunSeedsTheSettingsAndShowsThem() {
        // These are the first-run defaults: speed and pitch 1.0, one repeat, and "Calling" as the
        // message after a call.
        assertEquals("1.0", text(R.id.Setspeedvalue));
        assertEquals("1.0", text(R.id.setpitchvalue));
        assertEquals("1", text(R.id.numberofcallsvalue));
        assertEquals("Calling", text(R.id.TextViewmsgaftercallvalue));
        // The first run leaves exactly one settings row, with SMS off.
        assertEquals(1, db.getSmsCount());
        assertEquals("0", db.getAllSms().get(0).getSMSstatus());
        assertEquals(R.drawable.off, image(R.id.sms_btn));
        assertEquals("0", db.getAllsmsreadstatus().get(0).getValue());
    }

    @Test
    public void smsAnnouncerAsksForPermissionThenToggles() {
        activity.findViewById(R.id.sms_btn).performClick();
        // The request is recorded but never answered, so the stored status stays "0".
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(SMS, request.requestedPermissions);
        assertEquals("0", db.getAllSms().get(0).getSMSstatus());

        grant(SMS);
        activity.findViewById(R.id.sms_btn).performClick();
        assertEquals("1", db.getAllSms().get(0).getSMSstatus());
        assertEquals(R.drawable.on, image(R.id.sms_btn));
        activity.findViewById(R.id.sms_btn).performClick();
        assertEquals("0", db.getAllSms().get(0).getSMSstatus());
        assertEquals(R.drawable.off, image(R.id.sms_btn));
    }

    @Test
    public void callAnnouncerAsksForPermissionThenToggles() {
        activity.findViewById(R.id.call_btn).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("0", db.getAllSms().get(0).getCALLstatus());

        grant(CONTACTS);
        activity.findViewById(R.id.call_btn).performClick();
        assertEquals("1", db.getAllSms().get(0).getCALLstatus());
        // The call toggle writes its own column of the shared row and leaves the SMS flag
        // untouched.
        assertEquals("0", db.getAllSms().get(0).getSMSstatus());
        assertEquals(R.drawable.on, image(R.id.call_btn));
    }

    @Test
    public void readSmsTogglesItsStoredStatus() {
        // The read-SMS toggle only changes its status once SMS permission is held.
        grant(SMS);
        activity.findViewById(R.id.readsms_btn).performClick();
        assertEquals("1", db.getAllsmsreadstatus().get(0).getValue());
        assertEquals(R.drawable.on, image(R.id.readsms_btn));
        activity.findViewById(R.id.readsms_btn).performClick();
        assertEquals("0", db.getAllsmsreadstatus().get(0).getValue());
    }

    @Test
    public void speakOnSilentTogglesFlipTheirOwnFlags() {
        // Both permission sets are granted so each silent-mode toggle can act on its own.
        grant(SMS);
        grant(CONTACTS);
        activity.findViewById(R.id.btn_speak_on_silent_call).performClick();
        assertTrue(db.getSpeakOnCall());
        assertFalse(db.getSpeakOnSMS());
        activity.findViewById(R.id.btn_speak_on_silent_sms).performClick();
        assertTrue(db.getSpeakOnSMS());
        activity.findViewById(R.id.btn_speak_on_silent_call).performClick();
        assertFalse(db.getSpeakOnCall());
        assertEquals(R.drawable.off, image(R.id.btn_speak_on_silent_call));
    }

    @Test
    public void repeatCountTakesOneToFiveOnly() {
        enterInDialog(R.id.LinearLayout5, "3");
        assertEquals("3", text(R.id.numberofcallsvalue));
        assertEquals("3", db.getAllCallcount().get(0).getValue());

        // Empty input is rejected with a value_not_empty toast.
        enterInDialog(R.id.LinearLayout5, "");
        assertEquals(activity.getString(R.string.value_not_empty), ShadowToast.getTextOfLatestToast());

        // 6 lies outside 1 to 5, so it is rejected with a toast, and both the label and the stored
        // value keep 3.
        enterInDialog(R.id.LinearLayout5, "6");
        assertEquals(activity.getString(R.string.value_between), ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(R.id.numberofcallsvalue));
        assertEquals("3", db.getAllCallcount().get(0).getValue());
    }

    @Test
    public void messageAfterCallIsStoredAndShown() {
        enterInDialog(R.id.LinearLayout6, "is calling you");
        assertEquals("is calling you", text(R.id.TextViewmsgaftercallvalue));
        assertEquals("is calling you", db.getAllmessegeaftercall().get(0).getValue());
    }

    /**
     * Opens a list dialog, picks a row and confirms it. idleMainLooper runs the queued main-thread
     * work before the dialog is read and again after OK, so the new value is both shown and
     * stored.
     */
    private void chooseRate(int opener, int row) {
        activity.findViewById(opener).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void speedAndPitchAreStoredAndShown() {
        // Row 4 of the speed list gives 2.0; row 0 of the pitch list gives 0.4.
        chooseRate(R.id.layout2, 4);
        assertEquals("2.0", text(R.id.Setspeedvalue));
        assertEquals("2.0", db.getAllTTSspeed().get(0).getValue());
        chooseRate(R.id.layout3, 0);
        assertEquals("0.4", text(R.id.setpitchvalue));
        assertEquals("0.4", db.getAllTTSpitch().get(0).getValue());
        // Picking a pitch must leave the speed already stored as it was.
        assertEquals("2.0", db.getAllTTSspeed().get(0).getValue());
    }

    @Test
    public void passedTtsDataCheckPicksTheDeviceLanguage() {
        // On start the activity asks for the TTS voice-data check for a result; the test takes
        // that intent and answers it with CHECK_VOICE_DATA_PASS.
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());

        // Without this, the engine does not report the default locale as available, which is the
        // case missingTtsLanguageStoresNothing covers.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        // MainActivity.tts is static; the test invokes the init listener itself with SUCCESS.
        shadowOf(MainActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        MyApplication app = (MyApplication) activity.getApplication();
        assertEquals(Locale.getDefault(), app.getCurrentLocale(activity));
        assertEquals(0, app.getTTSLanguageStatus(activity));
    }

    @Test
    public void missingTtsLanguageStoresNothing() {
        Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        shadowOf(MainActivity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        MyApplication app = (MyApplication) activity.getApplication();
        assertFalse(Locale.getDefault().equals(app.getCurrentLocale(activity)));
    }

    @Test
    public void privacyPolicyMenuOpensThePolicy() {
        // The menu item must start PrivacyPolicyActivity, which is then built from that same
        // intent to check the text it shows.
        shadowOf(activity).clickMenuItem(R.id.menu_privacy_policy);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy),
                ((TextView) policy.findViewById(R.id.txt_privacy_policy)).getText().toString());
    }
}
