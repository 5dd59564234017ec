/*
 * Acts as the phone's contacts provider inside Robolectric tests. install registers it under the
 * contacts authority, and query then answers every query with a MatrixCursor built for whatever
 * projection the caller passes. A phone lookup for any number other than NUMBER gets an empty
 * cursor. Every other query gets one row for Alice. insert, delete and update store nothing: they
 * return null or 0.
 */
package com.brivivio.call.and.sms.announcer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for the tests: one contact, Alice, answering phone lookups by number and
 * every other query with her row, in the columns asked for.
 */
public class FakeContacts extends ContentProvider {

    static final String NAME = "Alice";
    static final String NUMBER = "5551234";

    /**
     * Must run before the code under test first asks for contacts, or those queries never reach
     * this class.
     */
    static void install() {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // PhoneNumberUtils.compare matches numbers loosely rather than as exact strings, so the
        // lookup number need not be spelled exactly as NUMBER.
        if (uri.getPath().startsWith("/phone_lookup/") && !PhoneNumberUtils.compare(uri.getLastPathSegment(), NUMBER)) {
            return cursor;
        }
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            // Each column gets a value by its name, so a projection {DISPLAY_NAME,
            // PhoneLookup.NUMBER, _id} yields the row {"Alice", "5551234", 1}.
            row[i] = projection[i].equals(ContactsContract.PhoneLookup.DISPLAY_NAME) ? NAME
                    : projection[i].equals(ContactsContract.PhoneLookup.NUMBER)
                    || projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? NUMBER : 1;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
