/*
 * Speaks the name of an incoming caller in response to phone-state broadcasts. On ringing, it
 * returns early for a stored secure contact whose call announcement is off. Otherwise it starts
 * MyService with the contact's name, or a localized unknown label, followed by the last stored
 * suffix message, but only when the ringer is normal or, for known contacts, the speak-on-call
 * setting is on. On off-hook, it stops MyService and ends the call ten seconds later; on idle, it
 * stops MyService.
 */
package com.brivivio.call.and.sms.announcer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivivio.call.and.sms.announcer.R;
import com.brivivio.call.and.sms.announcer.classes.MyContacts;
import com.brivivio.call.and.sms.announcer.classes.Readstatus;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;
import com.brivivio.call.and.sms.announcer.interfaces.ITelephony;
import com.brivivio.call.and.sms.announcer.services.MyService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PhoneCallReceiver extends BroadcastReceiver{
    private static final String TAG = "Phone call";
    /**
     * This field is shared: onReceive and answerPhoneHeadsethook set it from the intent, and
     * getcallername later compares contact numbers against it.
     */
    private String phoneNumber;
    private String callername;
    private Intent i;
    private DatabaseHandler db;

    @Override
    public void onReceive(Context context, Intent intent) {
        db = new DatabaseHandler(context);

        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                phoneNumber = intent.getExtras().getString("incoming_number");

                //Skip contacts that have call announcements turned off
                ArrayList<MyContacts> mySecureContacts = db.getAllSecureContacts();
                for(int i = 0; i < mySecureContacts.size(); i++){
                    MyContacts temp = mySecureContacts.get(i);
                    // This is a plain text comparison, not a phone-number comparison. A stored
                    // "5551234" does not match an incoming "+15551234", so that call is still
                    // announced.
                    if(temp.getContactNumber().equalsIgnoreCase(phoneNumber)){
                        // Only a matching contact with call announcement off stops the process. A
                        // match with it on, or no match at all, continues to the announcement.
                        if(!temp.getAnnounceCall()) {
                            //No announce call
                            return;
                        }
                    }
                }
                answerPhoneHeadsethook(context, intent);

            }
            else if(phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                Log.d(TAG, "CALL ANSWERED NOW!!");
                // Once the call is answered, the announcement service is stopped.
                i = new Intent(context, MyService.class);
                context.stopService(i);

                // Ten seconds later, end the call; the receiving thread is not held meanwhile.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This static method needs only the context, so the delayed task does not
                        // read any of this receiver's fields.
                        disconnectPhoneItelephony(context);
                    }
                }, 10000);
            }
            else if(phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE))
            {
                // CALL gets DISCONNECTED
                i = new Intent(context, MyService.class);
                context.stopService(i);
            }
        }

    }


    //Detect if the phone number belongs to a contact or not
    public boolean contactExists(Context context, String number) {

        // The match goes through the contacts provider's phone lookup rather than an exact text
        // comparison. The method returns true as soon as the lookup yields a row.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
        Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
        try {
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            // The cursor is closed in the finally block, after either return path.
            if (cur != null)
                cur.close();
        }
        return false;

    }

    /**
     * Reads the state and number again from the same intent, so an intent whose state is not
     * ringing does nothing here.
     */
    public void answerPhoneHeadsethook(Context context, Intent intent) {
        // Announce the caller through MyService while the phone is ringing
        String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            phoneNumber = intent.getExtras().getString("incoming_number");
            DatabaseHandler db= new DatabaseHandler(context);
            // Only the string of the last row is used as the suffix. For example, a contact named
            // Office and a last row of "is calling" give "Office is calling". With no rows,
            // messageAfterCall stays empty.
            List<Readstatus> messages = db.getAllmessegeaftercall();
            String messageAfterCall = "";
            if(messages.size()==0){
            }else{

                for (Readstatus message : messages) {
                    messageAfterCall=message.getValue();
                }
            }


            if (contactExists(context, phoneNumber)) {
                callername= getcallername(context);
                // With an empty suffix, the name still ends in a trailing space.
                callername=callername+" "+messageAfterCall;
                AudioManager am1 = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

                // A value of 1 means speak. Only RINGER_MODE_NORMAL sets it; silent and vibrate
                // leave it at 0.
                int silent = 0;
                switch (am1.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:

                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        silent = 1;

                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:

                        break;
                }

                // For known contacts, getSpeakOnCall overrides the ringer check and speaks even in
                // silent or vibrate mode. Unknown numbers get no such override.
                if(db.getSpeakOnCall())
                {
                    silent=1;
                }



                if(silent==1)
                {
                    // Passes the text to speak under the key KEY1 and tags the request with type
                    // "call".
                    Intent i = new Intent(context,MyService.class);
                    i.putExtra("KEY1",callername);
                    i.putExtra("type","call");
                    context.startService(i);
                }


            } else {
                String unknown = context.getResources().getString(R.string.unknown);
                String name = unknown+" "+messageAfterCall;
                AudioManager am1 = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
                int silent = 0;
                switch (am1.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:

                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        silent = 1;

                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:

                        break;
                }
                // This branch is for unknown numbers, so only RINGER_MODE_NORMAL can trigger the
                // announcement.
                if(silent==1)
                {
                    i = new Intent(context, MyService.class);
                    i.putExtra("KEY1",name);
                    i.putExtra("type","call");
                    context.startService(i);
                }
            }
        }
    }




    /**
     * Uses reflection to look up the non-public getITelephony method on the TelephonyManager's
     * runtime class, makes it accessible, casts the result to ITelephony and calls endCall. Any
     * failure, such as a missing method or a failed cast, is caught and only printed, and the call
     * then stays connected.
     */
    public  static void disconnectPhoneItelephony(Context context)
    {
        ITelephony telephonyService ;
        TelephonyManager telephony = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            Class c = Class.forName(telephony.getClass().getName());
            if (c != null) {
                Method m = c.getDeclaredMethod("getITelephony");
                if (m != null) {
                    m.setAccessible(true);
                    telephonyService = (ITelephony) m.invoke(telephony);
                    telephonyService.endCall();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans every phone row in the contacts provider and keeps the last display name whose number
     * matches phoneNumber. It returns the callername field, so if nothing matches it returns
     * whatever that field already held, which is null on a new receiver.
     */
    public String getcallername(Context ctx)
    {
        String name;
        String number;

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String str[] = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER };
        Cursor people = ctx.getContentResolver().query(uri, str , null, null, null);

        int indexName = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int indexNumber = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

        // The do-while reads the first row before any test, so it relies on the query returning at
        // least one row.
        people.moveToFirst();
        do
        {
            name = people.getString(indexName);
            number = people.getString(indexNumber);
            // PhoneNumberUtils.compare matches numbers loosely, so different formattings of the
            // same number can match. A later match overwrites an earlier one.
            if(PhoneNumberUtils.compare(phoneNumber, number))
            {
                callername=name;

            }

        }
        while(people.moveToNext());
        people.close();

        return callername;

    }
}
