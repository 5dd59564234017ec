/*
 * Main settings screen of a call and SMS announcer. On the first run it seeds one default row in
 * each settings table, using the current SMS and contact permission grants for the two main flags.
 * It then copies the stored strings into fields, draws each flag as an on/off image and shows the
 * speed, pitch, repeat-count and after-call-message values. Click handlers check the needed
 * permission, flip the stored flag and read it back, or open dialogs whose callbacks save the
 * chosen value. It also asks the platform to check text-to-speech voice data when the app locale
 * differs from the device locale, then matches the engine language against the app's language
 * list.
 */
package com.brivivio.call.and.sms.announcer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivivio.call.and.sms.announcer.classes.Bat;
import com.brivivio.call.and.sms.announcer.classes.CallCount;
import com.brivivio.call.and.sms.announcer.classes.Readstatus;
import com.brivivio.call.and.sms.announcer.classes.Sms;
import com.brivivio.call.and.sms.announcer.classes.TTSLanguage;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;
import com.brivivio.call.and.sms.announcer.dialogs.DialogCallerId;
import com.brivivio.call.and.sms.announcer.dialogs.DialogMessageAfterCall;
import com.brivivio.call.and.sms.announcer.dialogs.DialogSoundSpeed;
import com.brivivio.call.and.sms.announcer.interfaces.OnReceiveResponse;
import com.brivivio.call.and.sms.announcer.utils.PERMISSION;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements
        TextToSpeech.OnInitListener {

    /**
     * Request code for the text-to-speech voice data check, kept apart in onActivityResult from
     * code 0, which the settings, volume and ringtone screens use.
     */
    private static final int MY_DATA_CHECK_CODE = 123;
    static final int RQS_1 = 1;
    static String name;
    /**
     * Static, so one engine is shared by every instance of this activity; it is created in
     * onActivityResult, used in onInit and shut down in onDestroy.
     */
    static TextToSpeech tts;
    private ImageView btn_Setting,btn_SpeakOnSilentCall,btn_SpeakOnSilentSms,btnReadSMS,btnSMSAnnouncer,btnCallAnnouncer,btn_Volume,btn_Ringtone;
    private TextView smstxt,calltxt,messegeaftercalltxt,messegeaftercallvalue,calleridrepeatingtxt,calleridrepeatingvalue;
    private TextView setspeedtxt,setspeedvalue,setpitchtxt,setpitchvalue;
    private RelativeLayout btnSoundSpeed, btnSoundPitch,Rlmessegeaftercall,numberofcallrepeat;
    DatabaseHandler dbHandler;
    /**
     * Cached copies of stored settings, all as strings; the flags are tested with equals("1"), so
     * any stored value other than "1" shows as off.
     */
    private String numberofcallingcount,messegeaftercall,smsstatus,smsreadstatus,callstatus,soundSpeed,soundPitch,Startdate;
    private MyApplication globV;
    private AdView adView;
    private BroadcastReceiver closeReceiver;
    private int eventcallerstatus = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw the system bar backgrounds itself.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        globV = (MyApplication) getApplicationContext();
        globV.displayInterstitial();

        dbHandler = new DatabaseHandler(this);
        // Writes "1" into the battery-level status row with id 1; onResume writes the same value
        // each time the screen comes back.
        dbHandler.updateBatlevelstatus(new Bat(1,"1"));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView = (AdView) findViewById(R.id.adView);
        // The banner stays hidden until the listener reports a loaded ad, so a failed load leaves
        // no blank space in the layout.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        // Force the overflow menu even on devices with a hardware menu key
        try {
            // Clears a private static flag on ViewConfiguration through reflection so the toolbar
            // shows its overflow menu; any exception, such as the field being absent, is ignored
            // and the default menu behaviour stays.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }

        // First-run seeding, triggered by an empty SMS table; every settings table gets its single
        // row in this block. The SMS and call flags start as "1" only if the matching permission
        // is already granted, SMS read-out starts off ("0"), pitch and speed start at "1.0",
        // repeat count at "1" and the after-call message at "Calling".
        if(dbHandler.getSmsCount() <= 0){
            dbHandler.addBat(new Bat("20"));
            boolean isSmsState = PERMISSION.hasSMSPermission(this,null);
            dbHandler.addSms(new Sms(isSmsState?"1":"0",PERMISSION.hasContactPermission(this,null)?"1":"0", "1","1"));
            dbHandler.addBatlevelstatus(new Bat("1"));
            dbHandler.addCallcount(new CallCount("1"));
            dbHandler.addsmsreadstatus(new Readstatus("0"));
            dbHandler.addMessegeaftercall(new Readstatus("Calling"));
            dbHandler.addTTSpitch(new Readstatus("1.0"));
            dbHandler.addTTSspeed(new Readstatus("1.0"));

        }
        // Each of these loops walks every stored row and keeps the last row's value; after seeding
        // each table holds one row, so that row's value is used. The battery and call-count loops
        // only log.
        List<Bat> batteryLevels = dbHandler.getAllBat();
        if(batteryLevels.size()!=0){
            for (Bat cn : batteryLevels) {
                String level = cn.getBATTERYlevel();
                Log.d("Battery Level", level );
            }
        }
        List<CallCount> callcount = dbHandler.getAllCallcount();
        if(callcount.size()!=0){
            for (CallCount cn : callcount) {
                String count = cn.getValue();
                Log.d("call count", count );
            }
        }
        // The SMS and call announcer flags are stored in the same row, so both fields are filled
        // from a single read.
        List<Sms> smsRows = dbHandler.getAllSms();
        if(smsRows.size()!=0){
            for (Sms cn : smsRows) {
                smsstatus = cn.getSMSstatus();
                callstatus = cn.getCALLstatus();
            }
        }
        List<Readstatus> speedRows = dbHandler.getAllTTSspeed();
        if(speedRows.size()!=0){
            for (Readstatus cn : speedRows) {
                soundSpeed  = cn.getValue();
                Log.d("tts speed ", soundSpeed  );
            }
        }
        List<Readstatus> pitchRows = dbHandler.getAllTTSpitch();
        if(pitchRows.size()!=0){
            for (Readstatus cn : pitchRows) {
                soundPitch  = cn.getValue();
                Log.d("tts pitch ", soundPitch  );
            }
        }
        List<Readstatus> readStatusRows = dbHandler.getAllsmsreadstatus();
        if(readStatusRows.size()!=0){
            for (Readstatus cn : readStatusRows) {
                smsreadstatus = cn.getValue();
                Log.d("sms read status is ", smsreadstatus );
            }
        }
        // This count becomes the starting value of the caller-id repeat dialog.
        List<CallCount> callCountRows = dbHandler.getAllCallcount();
        if(callCountRows.size()!=0){
            for (CallCount cn : callCountRows) {
                numberofcallingcount = cn.getValue();

            }
        }
        List<Readstatus> messageRows = dbHandler.getAllmessegeaftercall();
        if(messageRows.size()!=0){
            for (Readstatus cn : messageRows) {
                messegeaftercall = cn.getValue();
                Log.d("sms read status is ", smsreadstatus );
            }
        }
        smstxt = (TextView) findViewById(R.id.sms_txtview);
        calltxt = (TextView) findViewById(R.id.call_txtview);
        messegeaftercalltxt = (TextView) findViewById(R.id.TextViewmsgaftercalltxt);
        messegeaftercallvalue = (TextView) findViewById(R.id.TextViewmsgaftercallvalue);
        calleridrepeatingtxt = (TextView) findViewById(R.id.numberofcallstxt);
        calleridrepeatingvalue = (TextView) findViewById(R.id.numberofcallsvalue);
        btn_Setting = (ImageView) findViewById(R.id.btn_setting);
        btn_Volume = (ImageView) findViewById(R.id.btn_volume);
        btn_Ringtone = (ImageView) findViewById(R.id.btn_ringtone);
        btnReadSMS = (ImageView) findViewById(R.id.readsms_btn);
        btn_SpeakOnSilentCall = (ImageView) findViewById(R.id.btn_speak_on_silent_call);
        btn_SpeakOnSilentSms = (ImageView) findViewById(R.id.btn_speak_on_silent_sms);
        btnSoundSpeed  = (RelativeLayout) findViewById(R.id.layout2);
        btnSoundPitch  = (RelativeLayout) findViewById(R.id.layout3);
        Rlmessegeaftercall  = (RelativeLayout) findViewById(R.id.LinearLayout6);
        numberofcallrepeat = (RelativeLayout) findViewById(R.id.LinearLayout5);
        setspeedtxt = (TextView) findViewById(R.id.Setspeedtxt);
        setspeedvalue = (TextView) findViewById(R.id.Setspeedvalue);
        setpitchtxt = (TextView) findViewById(R.id.setpitchtxt);
        setpitchvalue = (TextView) findViewById(R.id.setpitchvalue);

        btnSMSAnnouncer = (ImageView) findViewById(R.id.sms_btn);
        btnCallAnnouncer = (ImageView) findViewById(R.id.call_btn);

        // Each view gets the ripple configured in ApplyMaterialEffect.
        ApplyMaterialEffect(btn_Setting);
        ApplyMaterialEffect(btnReadSMS);
        ApplyMaterialEffect(btnCallAnnouncer);
        ApplyMaterialEffect(btn_Ringtone);
        ApplyMaterialEffect(btnSMSAnnouncer);
        ApplyMaterialEffect(btn_SpeakOnSilentCall);
        ApplyMaterialEffect(btn_SpeakOnSilentSms);
        ApplyMaterialEffect(btn_Volume);
        ApplyMaterialEffect(numberofcallrepeat);
        ApplyMaterialEffect(Rlmessegeaftercall);
        ApplyMaterialEffect(btnSoundSpeed);
        ApplyMaterialEffect(btnSoundPitch);

        // A value of "1" shows the on image; anything else shows off.
        if (smsreadstatus.equals("1")) {
            btnReadSMS.setImageResource(R.drawable.on);
        } else {
            btnReadSMS.setImageResource(R.drawable.off);
        }
        // The speak-on-silent states come straight from the database getters rather than from
        // cached fields, and the click handlers query them again, so the image and the stored flag
        // change together.
        if (dbHandler.getSpeakOnCall()) {
            btn_SpeakOnSilentCall.setImageResource(R.drawable.on);
        } else {
            btn_SpeakOnSilentCall.setImageResource(R.drawable.off);
        }

        if (dbHandler.getSpeakOnSMS()) {
            btn_SpeakOnSilentSms.setImageResource(R.drawable.on);
        } else {
            btn_SpeakOnSilentSms.setImageResource(R.drawable.off);
        }
        setspeedvalue.setText(soundSpeed);
        setpitchvalue.setText(soundPitch);

        calleridrepeatingvalue.setText(numberofcallingcount);
        messegeaftercallvalue.setText(messegeaftercall);

        // Passes the value TextView so the dialog callback can update the label once a count is
        // accepted.
        numberofcallrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialogforrepeatcount(calleridrepeatingvalue);
            }
        });

        Rlmessegeaftercall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialogformessege(messegeaftercallvalue);
            }
        });

        // The settings, volume and ringtone screens are all started with request code 0;
        // onActivityResult restarts this activity when one of them returns RESULT_OK after a
        // language change.
        btn_Setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(i, 0);
            }
        });
        btn_Volume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(MainActivity.this, VolumeActivity.class);
                startActivityForResult(i, 0);
            }
        });
        btn_Ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, RingtoneActivity.class);

                startActivityForResult(i, 0);
            }
        });

        btn_SpeakOnSilentCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toggle runs only when the permission check returns true; otherwise nothing
                // is stored. The listener shows a toast explaining why the permission is needed
                // when its dialog button is pressed.
                if(PERMISSION.hasContactPermission(MainActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MainActivity.this, "Sorry we can not speak caller name without this permission", Toast.LENGTH_LONG).show();
                    }
                }))
                {
                    // Reads the current stored flag, shows the opposite image and stores the
                    // opposite value.
                    if (dbHandler.getSpeakOnCall()) {
                        btn_SpeakOnSilentCall.setImageResource(R.drawable.off);
                        dbHandler.SetSpeakOnSilentCall(false);
                    } else {
                        btn_SpeakOnSilentCall.setImageResource(R.drawable.on);
                        dbHandler.SetSpeakOnSilentCall(true);
                    }
                }
            }
        });

        btn_SpeakOnSilentSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(PERMISSION.hasSMSPermission(MainActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MainActivity.this, "Sorry we cant announce SMS Contents without this permission", Toast.LENGTH_LONG).show();
                    }
                })){
                    if (dbHandler.getSpeakOnSMS()) {
                        btn_SpeakOnSilentSms.setImageResource(R.drawable.off);
                        dbHandler.SetSpeakOnSilentSMS(false);
                    } else {
                        btn_SpeakOnSilentSms.setImageResource(R.drawable.on);
                        dbHandler.SetSpeakOnSilentSMS(true);
                    }
                }
            }
        });



        btnReadSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(PERMISSION.hasSMSPermission(MainActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MainActivity.this, "Sorry we cant announce SMS Contents without this permission", Toast.LENGTH_LONG).show();
                    }
                })){
                    // Toggles from the cached value, writes the new value to row 1, then reads it
                    // back so the field matches storage for the next click. Example: cached "1"
                    // leads to writing "0", and the re-read sets smsreadstatus to "0".
                    if (smsreadstatus.equals("1")) {
                        btnReadSMS.setImageResource(R.drawable.off);
                        dbHandler.updatesmsreadstatus(new Readstatus(1,"0"));
                        List<Readstatus> readStatusRows = dbHandler.getAllsmsreadstatus();
                        if(readStatusRows.size()!=0){
                            for (Readstatus cn : readStatusRows) {
                                smsreadstatus = cn.getValue();
                            }
                        }
                    } else {
                        btnReadSMS.setImageResource(R.drawable.on);
                        dbHandler.updatesmsreadstatus(new Readstatus(1,"1"));
                        List<Readstatus> readStatusRows = dbHandler.getAllsmsreadstatus();
                        if(readStatusRows.size()!=0){
                            for (Readstatus cn : readStatusRows) {
                                smsreadstatus = cn.getValue();
                            }
                        }
                    }
                }
            }
        });
        //////sms and call btns code.........
        if (smsstatus.equals("1")) {
            btnSMSAnnouncer.setImageResource(R.drawable.on);
        } else {
            btnSMSAnnouncer.setImageResource(R.drawable.off);
        }
        if (callstatus.equals("1")) {
            btnCallAnnouncer.setImageResource(R.drawable.on);
        } else {
            btnCallAnnouncer.setImageResource(R.drawable.off);
        }

        btnSMSAnnouncer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(PERMISSION.hasSMSPermission(MainActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MainActivity.this, "Sorry we can not announce SMS sender name without this permission", Toast.LENGTH_LONG).show();
                    }
                })) {
                    // updateSms rewrites row 1 as a whole, so the current callstatus is passed
                    // through to keep the call flag. Example: sms "1" and call "0" writes
                    // Sms(1,"0","0","",""), and the re-read leaves smsstatus "0" and callstatus
                    // "0".
                    if (smsstatus.equals("1")) {
                        btnSMSAnnouncer.setImageResource(R.drawable.off);
                        dbHandler.updateSms(new Sms(1, "0", callstatus, "", ""));
                        List<Sms> smsRows = dbHandler.getAllSms();
                        if(smsRows.size()!=0){
                            for (Sms cn : smsRows) {
                                smsstatus = cn.getSMSstatus();
                                callstatus = cn.getCALLstatus();
                            }
                        }
                    } else {
                        btnSMSAnnouncer.setImageResource(R.drawable.on);
                        dbHandler.updateSms(new Sms(1, "1", callstatus, "", ""));
                        List<Sms> smsRows = dbHandler.getAllSms();
                        if(smsRows.size()!=0){
                            for (Sms cn : smsRows) {
                                smsstatus = cn.getSMSstatus();
                                callstatus = cn.getCALLstatus();
                            }
                        }
                    }
                }
            }
        });


        btnCallAnnouncer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(PERMISSION.hasContactPermission(MainActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MainActivity.this, "Sorry we can not speak caller name without this permission", Toast.LENGTH_LONG).show();
                    }
                }))
                {
                    // Mirrors the SMS toggle: smsstatus is passed unchanged and only the call flag
                    // flips before both fields are read back.
                    if (callstatus.equals("1")) {
                        btnCallAnnouncer.setImageResource(R.drawable.off);
                        dbHandler.updateSms(new Sms(1, smsstatus, "0", "", ""));
                        List<Sms> smsRows = dbHandler.getAllSms();
                        if(smsRows.size()!=0){
                            for (Sms cn : smsRows) {
                                smsstatus = cn.getSMSstatus();
                                callstatus = cn.getCALLstatus();
                            }
                        }
                    } else {
                        btnCallAnnouncer.setImageResource(R.drawable.on);
                        dbHandler.updateSms(new Sms(1, smsstatus, "1", "", ""));
                        List<Sms> smsRows = dbHandler.getAllSms();
                        if(smsRows.size()!=0){
                            for (Sms cn : smsRows) {
                                smsstatus = cn.getSMSstatus();
                                callstatus = cn.getCALLstatus();
                            }
                        }
                    }
                }
            }
        });

        btnSoundSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getResources().getString(R.string.setspeedlevel);
                // Reloads the stored speed so the dialog opens at the latest saved value; the same
                // dialog class serves pitch, told apart by the third argument (1 here, 2 for
                // pitch).
                List<Readstatus> speedRows = dbHandler.getAllTTSspeed();
                if(speedRows.size()!=0){
                    for (Readstatus cn : speedRows) {
                        soundSpeed  = cn.getValue();
                    }
                }
                DialogSoundSpeed dialog = DialogSoundSpeed.newInstance(title,soundSpeed,1);

                dialog.setListener(new OnReceiveResponse() {
                    @Override
                    public void OnReceiveSoundSpeed(String soundLevel) {
                        super.OnReceiveSoundSpeed(soundLevel);
                        // Stores the chosen level in row 1, then reads it back and shows the
                        // stored value.
                        dbHandler.updateTTSspeed(new Readstatus(1,soundLevel));
                        List<Readstatus> speedRows = dbHandler.getAllTTSspeed();
                        if(speedRows.size()!=0){
                            for (Readstatus cn : speedRows) {
                                soundSpeed  = cn.getValue();
                            }
                        }
                        setspeedvalue.setText(soundSpeed );
                    }
                });
                // The dialog is shown under an empty fragment tag.
                dialog.show(getSupportFragmentManager(), "");

            }
        });

        btnSoundPitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getResources().getString(R.string.setpitchlevel);
                // Same flow as speed, using mode 2 and the pitch table.
                List<Readstatus> pitchRows = dbHandler.getAllTTSpitch();
                if(pitchRows.size()!=0){
                    for (Readstatus cn : pitchRows) {
                        soundPitch  = cn.getValue();
                    }
                }
                DialogSoundSpeed dialog = DialogSoundSpeed.newInstance(title,soundPitch,2);
                dialog.setListener(new OnReceiveResponse() {
                    @Override
                    public void OnReceiveSoundSpeed(String soundLevel) {
                        super.OnReceiveSoundSpeed(soundLevel);

                        dbHandler.updateTTSpitch(new Readstatus(1,soundLevel));
                        List<Readstatus> pitchRows = dbHandler.getAllTTSpitch();
                        if(pitchRows.size()!=0){
                            for (Readstatus cn : pitchRows) {
                                soundPitch  = cn.getValue();
                            }
                        }
                        // The label shows the level the dialog returned, which was just written to
                        // row 1.
                        setpitchvalue.setText(soundLevel);
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            }
        });

        // Runs only while the language status is 0. The voice data check starts only when both the
        // ISO3 country and the ISO3 language of the app locale differ from the device default.
        // Example: app fra/FRA on a device set to eng/USA starts the check; app fra/CAN against
        // device fra/FRA does not, because the languages match.
        if (globV.getTTSLanguageStatus(this) == 0) {
            String Country_ISO = Locale.getDefault().getISO3Country();
            String Lang_ISO = Locale.getDefault().getISO3Language();
            Locale currentLocale = globV.getCurrentLocale(this);
            if (!currentLocale.getISO3Country().equalsIgnoreCase(Country_ISO) && !currentLocale.getISO3Language().equalsIgnoreCase(Lang_ISO))
            {
                try {
                    // The result comes back to onActivityResult under MY_DATA_CHECK_CODE; any
                    // exception, such as no activity handling the action, is ignored.
                    Intent checkIntent = new Intent();
                    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
                }
                catch (Exception e) {
                }
            }
        }
    }

    protected void showCustomDialogforrepeatcount(final TextView _textDialog)
    {
        // The dialog starts from the cached count and reports the raw text through
        // OnReceiveMessage.
        final DialogCallerId dialog= new DialogCallerId(this,"Caller Id Repeating", numberofcallingcount);

        dialog.setListener(new OnReceiveResponse() {
            @Override
            public void OnReceiveMessage(String callingcount) {
                super.OnReceiveMessage(callingcount);

                // Empty input shows a toast. Otherwise the text is parsed and only 1 to 5
                // inclusive is accepted: "3" updates the label, the field and row 1, while "0" or
                // "6" only shows the range toast. The dialog is dismissed on every path.
                if (!callingcount.equals(""))
                {
                    int l = Integer.parseInt(callingcount);
                    if (  l > 0 && l < 6 ) {
                        _textDialog.setText(callingcount);
                        numberofcallingcount = callingcount;
                        dbHandler.updateCallcount(new CallCount(1, callingcount));
                        dialog.dismiss();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.value_between), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.value_not_empty), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void showCustomDialogformessege(final TextView _textDialog)
    {
        // Any text the dialog returns, including an empty string, is shown, cached and written to
        // row 1 with no checks.
        final DialogMessageAfterCall dialog= new DialogMessageAfterCall(this,"Message After Call", messegeaftercall);

        dialog.setListener(new OnReceiveResponse() {
            @Override
            public void OnReceiveMessage(String message) {
                super.OnReceiveMessage(message);
                _textDialog.setText(message);
                messegeaftercall = message;
                dbHandler.updatemessegeaftercall(new Readstatus(1,message));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the privacy policy entry.
        getMenuInflater().inflate(R.menu.privacy_policy, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the privacy policy screen; the event is still passed to super, whose return value
        // is used.
        if (item.getItemId() == R.id.menu_privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MY_DATA_CHECK_CODE) {
            // The voice data is installed.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                try {
                    // The three-argument constructor that names an engine package exists from API
                    // 14 onward. It registers this activity as the init listener, so onInit runs
                    // once the engine is ready, and exceptions are ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tts = new TextToSpeech(this, this, "com.google.android.tts");
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            tts.setEngineByPackageName("com.google.android.tts");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Request code 0 comes from the three child screens. The language-updated flag is cleared
        // before restarting so the new instance does not restart again, and the activity finishes
        // and relaunches itself so it is built again.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (globV == null)
                globV = (MyApplication) getApplicationContext();

            if (globV.IsLanguagedUpdated()) {
                globV.setLanguageStatus(false);
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        // Written before super.onResume, so the battery-level status row is reset to "1" each time
        // the screen comes back into view.
        dbHandler.updateBatlevelstatus(new Bat(1, "1"));
        super.onResume();
        // Resume the AdView.
        adView.resume();
    }

    @Override
    protected void onPause() {
        // Pause the AdView.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        // The engine is static and stays null until a passing voice data check creates it; stop
        // then shutdown releases it when this screen is destroyed.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Nothing happens unless the engine started. It is set to the device locale; missing data
        // or an unsupported language leaves the stored settings alone. Otherwise the first list
        // entry whose ISO3 country and language both match the device is saved by its index, and
        // the status returns to 0. Example: with device eng/USA and entry 2 being eng/USA, index 2
        // is stored.
        if (status == TextToSpeech.SUCCESS) {
            String isoCountry = Locale.getDefault().getISO3Country();
            String iso_Lang = Locale.getDefault().getISO3Language();
            // The engine is asked for the device default locale, and its ISO3 language and country
            // codes are matched against the language list below.
            Locale locale = Locale.getDefault();
            int result = tts.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

            } else {
                ArrayList<TTSLanguage> lngList = globV.getTTSLanguageList(this);
                for (int i = 0; i < lngList.size(); i++) {
                    if (lngList.get(i).getCountryCode().equalsIgnoreCase(isoCountry) && lngList.get(i).getLanguageCode().equalsIgnoreCase(iso_Lang)) {
                        globV.setTTSLanguage(this, i);
                        globV.setTTSLanguageStatus(this, 0);
                        break;
                    }
                }
            }
        }
    }
    ///////animation for buttons/////
    private void ApplyMaterialEffect(View view)
    {
        // Wraps the view in a black ripple at 30% alpha drawn over its content, 10 dp in diameter,
        // with hover enabled, clicks delayed until the ripple finishes, a 350 ms fade, a 500 ms
        // duration and no persistence after release.
        MaterialRippleLayout.on(view)
                .rippleColor(Color.BLACK)
                .rippleOverlay(true)
                .rippleDiameterDp(10)
                .rippleHover(true)
                .rippleDelayClick(true)
                .rippleFadeDuration(350)
                .rippleDuration(500)
                .rippleAlpha(0.3f)
                .ripplePersistent(false)
                .create();
    }
}
