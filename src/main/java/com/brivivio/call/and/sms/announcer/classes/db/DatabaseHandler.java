/*
 * Wraps one SQLite database holding nine single-column value tables with the same id/value shape,
 * an sms table whose row carries the SMS, call, battery and last announcer flags as text, and the
 * securecontacts table. The value-table methods all go through insertValue, updateValue and
 * getValues, so the settings differ only in table name and in how the caller wraps the id/value
 * pairs. onCreate seeds rows only in the two silent-mode tables; every other table stays empty
 * until one of its add methods runs.
 */
package com.brivivio.call.and.sms.announcer.classes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivivio.call.and.sms.announcer.classes.Bat;
import com.brivivio.call.and.sms.announcer.classes.CallCount;
import com.brivivio.call.and.sms.announcer.classes.MyContacts;
import com.brivivio.call.and.sms.announcer.classes.Readstatus;
import com.brivivio.call.and.sms.announcer.classes.Sms;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, one table a setting whose first row (id 1) holds the value, and the secure
 * contacts whose calls or SMS may be left unannounced.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * With onUpgrade empty, raising this version would change no tables.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "announcer";

    private static final String TABLE_BAT = "bat";
    private static final String TABLE_BAT_LEVEL_STATUS = "batlevelstatus";
    private static final String TABLE_SMS = "sms";
    private static final String TABLE_CALL_COUNT = "callcount";
    private static final String TABLE_SMS_READ_STATUS = "smsreadstatus";
    private static final String TABLE_MESSAGE_AFTER_CALL = "messageaftercall";
    private static final String TABLE_TTS_PITCH = "ttspitch";
    private static final String TABLE_TTS_SPEED = "ttsspeed";
    private static final String TABLE_SPEAK_ON_SILENT_CALL = "speakonsilentcall";
    private static final String TABLE_SPEAK_ON_SILENT_SMS = "speakonsilentsms";
    private static final String TABLE_CONTACTS = "securecontacts";

    /**
     * Every table created with the id/value columns; the sms and securecontacts tables have their
     * own schemas and are created separately.
     */
    private static final String[] VALUE_TABLES = {TABLE_BAT, TABLE_BAT_LEVEL_STATUS, TABLE_CALL_COUNT,
            TABLE_SMS_READ_STATUS, TABLE_MESSAGE_AFTER_CALL, TABLE_TTS_PITCH, TABLE_TTS_SPEED,
            TABLE_SPEAK_ON_SILENT_CALL, TABLE_SPEAK_ON_SILENT_SMS};

    private static final String KEY_ID = "id";
    private static final String KEY_VALUE = "value";
    private static final String KEY_SMS = "sms";
    private static final String KEY_CALL = "call";
    private static final String KEY_BATTERY = "battery";
    private static final String KEY_LAST = "last";
    private static final String KEY_NAME = "name";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_ANNOUNCE_CALL = "announcecall";
    private static final String KEY_ANNOUNCE_SMS = "announcesms";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives the first row of each fresh table id 1, the id that
        // SetSpeakOnSilentCall and SetSpeakOnSilentSMS address directly.
        for (String table : VALUE_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_VALUE + " TEXT)");
        }
        db.execSQL("CREATE TABLE " + TABLE_SMS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_SMS + " TEXT, " + KEY_CALL + " TEXT, " + KEY_BATTERY + " TEXT, " + KEY_LAST + " TEXT)");
        // The announce flags are INTEGER 1 or 0, unlike the settings tables, which keep every
        // value as TEXT.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_NUMBER + " TEXT, " + KEY_ANNOUNCE_CALL + " INTEGER, "
                + KEY_ANNOUNCE_SMS + " INTEGER)");
        // Both silent-mode switches start off.
        insertValue(db, TABLE_SPEAK_ON_SILENT_CALL, "0");
        // Seeding inside onCreate gives both silent-mode tables a row with id 1 before any getter
        // runs, so getSpeakOnCall and getSpeakOnSMS find a row on a new database.
        insertValue(db, TABLE_SPEAK_ON_SILENT_SMS, "0");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //region one value a row

    private static void insertValue(SQLiteDatabase db, String table, String value) {
        // Takes the database as a parameter so onCreate can use the instance it is given instead
        // of calling getWritableDatabase while the database is still being created.
        ContentValues values = new ContentValues();
        values.put(KEY_VALUE, value);
        db.insert(table, null, values);
    }

    private void addValue(String table, String value) {
        // SQLiteOpenHelper keeps the opened database, so calling getWritableDatabase on each write
        // doesn't reopen it.
        insertValue(getWritableDatabase(), table, value);
    }

    private void updateValue(String table, int id, String value) {
        ContentValues values = new ContentValues();
        values.put(KEY_VALUE, value);
        // Matches on id only; if no row has that id nothing changes and nothing is inserted, so an
        // update on an empty table has no effect.
        getWritableDatabase().update(table, values, KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Each row as an id and a value, for the caller to wrap. */
    private List<Readstatus> getValues(String table) {
        List<Readstatus> list = new ArrayList<>();
        // Ordered by id, so index 0 is the oldest row and the last index the newest.
        Cursor cursor = getReadableDatabase().query(table, new String[]{KEY_ID, KEY_VALUE},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // Values come back as strings, since the column is TEXT.
            list.add(new Readstatus(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    public void addBat(Bat bat) {
        // Only the battery level string is stored; the Bat's own id plays no part in the insert.
        addValue(TABLE_BAT, bat.getBATTERYlevel());
    }

    public List<Bat> getAllBat() {
        List<Bat> list = new ArrayList<>();
        for (Readstatus row : getValues(TABLE_BAT)) {
            list.add(new Bat(row.getID(), row.getValue()));
        }
        return list;
    }

    public void addBatlevelstatus(Bat bat) {
        addValue(TABLE_BAT_LEVEL_STATUS, bat.getBATTERYlevel());
    }

    public void updateBatlevelstatus(Bat bat) {
        // Updates the row whose id is the Bat's id, e.g. id 1 for the first inserted row.
        updateValue(TABLE_BAT_LEVEL_STATUS, bat.getBATID(), bat.getBATTERYlevel());
    }

    public void addCallcount(CallCount count) {
        addValue(TABLE_CALL_COUNT, count.getValue());
    }

    public List<CallCount> getAllCallcount() {
        List<CallCount> list = new ArrayList<>();
        for (Readstatus row : getValues(TABLE_CALL_COUNT)) {
            list.add(new CallCount(row.getID(), row.getValue()));
        }
        return list;
    }

    public void updateCallcount(CallCount count) {
        updateValue(TABLE_CALL_COUNT, count.getID(), count.getValue());
    }

    public void addsmsreadstatus(Readstatus status) {
        addValue(TABLE_SMS_READ_STATUS, status.getValue());
    }

    public List<Readstatus> getAllsmsreadstatus() {
        return getValues(TABLE_SMS_READ_STATUS);
    }

    public void updatesmsreadstatus(Readstatus status) {
        updateValue(TABLE_SMS_READ_STATUS, status.getID(), status.getValue());
    }

    public void addMessegeaftercall(Readstatus message) {
        addValue(TABLE_MESSAGE_AFTER_CALL, message.getValue());
    }

    public List<Readstatus> getAllmessegeaftercall() {
        return getValues(TABLE_MESSAGE_AFTER_CALL);
    }

    public void updatemessegeaftercall(Readstatus message) {
        updateValue(TABLE_MESSAGE_AFTER_CALL, message.getID(), message.getValue());
    }

    public void addTTSpitch(Readstatus pitch) {
        addValue(TABLE_TTS_PITCH, pitch.getValue());
    }

    public List<Readstatus> getAllTTSpitch() {
        return getValues(TABLE_TTS_PITCH);
    }

    public void updateTTSpitch(Readstatus pitch) {
        updateValue(TABLE_TTS_PITCH, pitch.getID(), pitch.getValue());
    }

    public void addTTSspeed(Readstatus speed) {
        addValue(TABLE_TTS_SPEED, speed.getValue());
    }

    public List<Readstatus> getAllTTSspeed() {
        return getValues(TABLE_TTS_SPEED);
    }

    public void updateTTSspeed(Readstatus speed) {
        updateValue(TABLE_TTS_SPEED, speed.getID(), speed.getValue());
    }

    public boolean getSpeakOnCall() {
        // Reads the first row only: "1" means on, and any other text means off.
        return getValues(TABLE_SPEAK_ON_SILENT_CALL).get(0).getValue().equals("1");
    }

    public void SetSpeakOnSilentCall(boolean speak) {
        // Writes row id 1, the row seeded by onCreate.
        updateValue(TABLE_SPEAK_ON_SILENT_CALL, 1, speak ? "1" : "0");
    }

    public boolean getSpeakOnSMS() {
        return getValues(TABLE_SPEAK_ON_SILENT_SMS).get(0).getValue().equals("1");
    }

    public void SetSpeakOnSilentSMS(boolean speak) {
        updateValue(TABLE_SPEAK_ON_SILENT_SMS, 1, speak ? "1" : "0");
    }

    //endregion

    //region Sms: the announcer flags

    private static ContentValues smsValues(Sms sms) {
        ContentValues values = new ContentValues();
        values.put(KEY_SMS, sms.getSMSstatus());
        values.put(KEY_CALL, sms.getCALLstatus());
        values.put(KEY_BATTERY, sms.getBATTERYstatus());
        values.put(KEY_LAST, sms.getLASTstatus());
        return values;
    }

    public void addSms(Sms sms) {
        // The Sms id plays no part in the insert; the row id comes from AUTOINCREMENT.
        getWritableDatabase().insert(TABLE_SMS, null, smsValues(sms));
    }

    public List<Sms> getAllSms() {
        List<Sms> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_SMS,
                new String[]{KEY_ID, KEY_SMS, KEY_CALL, KEY_BATTERY, KEY_LAST}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            list.add(new Sms(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }

    public void updateSms(Sms sms) {
        // Keyed by the Sms id, e.g. id 1 for the first row.
        getWritableDatabase().update(TABLE_SMS, smsValues(sms), KEY_ID + " = ?",
                new String[]{String.valueOf(sms.getID())});
    }

    public int getSmsCount() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_SMS);
    }

    //endregion

    //region secure contacts

    private static ContentValues contactValues(MyContacts contact) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getContactName());
        values.put(KEY_NUMBER, contact.getContactNumber());
        values.put(KEY_ANNOUNCE_CALL, contact.getAnnounceCall() ? 1 : 0);
        values.put(KEY_ANNOUNCE_SMS, contact.getAnnounceSMS() ? 1 : 0);
        return values;
    }

    /** Stores the contact and gives it the id of its new row. */
    public void addContact(MyContacts contact) {
        // insert returns the new row id, or -1 when the insert fails, and that value becomes the
        // contact's id.
        contact.setId((int) getWritableDatabase().insert(TABLE_CONTACTS, null, contactValues(contact)));
    }

    public ArrayList<MyContacts> getAllSecureContacts() {
        ArrayList<MyContacts> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, new String[]{KEY_ID, KEY_NAME, KEY_NUMBER,
                KEY_ANNOUNCE_CALL, KEY_ANNOUNCE_SMS}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // Any stored flag other than 1 reads back as false.
            list.add(new MyContacts(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(3) == 1, cursor.getInt(4) == 1));
        }
        cursor.close();
        return list;
    }

    public void updateContact(MyContacts contact) {
        // Rewrites all four columns of the row with the contact's id, so name and number are
        // written again along with the flags.
        getWritableDatabase().update(TABLE_CONTACTS, contactValues(contact), KEY_ID + " = ?",
                new String[]{String.valueOf(contact.getId())});
    }

    public void deleteContact(MyContacts contact) {
        // Deletes by id alone; a contact whose id is 0 or -1 matches no row, because AUTOINCREMENT
        // ids start at 1.
        getWritableDatabase().delete(TABLE_CONTACTS, KEY_ID + " = ?", new String[]{String.valueOf(contact.getId())});
    }

    //endregion
}
