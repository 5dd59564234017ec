/*
 * Keeps the on-screen list of secure contacts and their database rows in step. onCreate loads
 * every stored contact into one list that backs the adapter. Each later change, whether a pick
 * from the phone's contacts or a delete from the dialog, goes to the database first, then to that
 * same list, then to the adapter through notifyDataSetChanged. Adding goes through the system
 * contact picker and comes back in onActivityResult; the per-contact dialog also receives the
 * adapter.
 */
package com.brivivio.call.and.sms.announcer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivivio.call.and.sms.announcer.adapter.AdapterMyContacts;
import com.brivivio.call.and.sms.announcer.classes.MyContacts;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;
import com.brivivio.call.and.sms.announcer.dialogs.DialogSecureContact;

import java.util.ArrayList;

/**
 * The secure contacts: added from the contact picker with call and SMS announcing on, changed or
 * deleted through DialogSecureContact.
 */
public class ActivityBlockNumbers extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to tell the picker's answer apart from any other
     * result.
     */
    private static final int REQUEST_PICK_CONTACT = 1;

    private DatabaseHandler db;
    /**
     * The same list instance the adapter shows, so a click position indexes straight into it;
     * change it only together with notifyDataSetChanged.
     */
    private ArrayList<MyContacts> contacts;
    private AdapterMyContacts adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_numbers);

        db = new DatabaseHandler(this);
        contacts = db.getAllSecureContacts();
        adapter = new AdapterMyContacts(this, R.layout.listitem_filtercontact, contacts);

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MyContacts contact = contacts.get(position);
                final DialogSecureContact dialog = new DialogSecureContact(ActivityBlockNumbers.this, contact, adapter);
                dialog.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed by the contact's id; remove(contact) then drops that
                        // same object from the list, so the row and the shown item go together.
                        db.deleteContact(contact);
                        contacts.remove(contact);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the phone-number content URI returns a URI for a single phone row,
                // which is what the two-column projection in onActivityResult reads.
                Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK_CONTACT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a missing result.
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != RESULT_OK || data == null) return;

        Cursor cursor = getContentResolver().query(data.getData(), new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor.moveToFirst()) {
            // Columns 0 and 1 follow the projection order, name then number; a picked contact
            // starts with both call and SMS announcing on, and id 0 is overwritten by addContact.
            MyContacts contact = new MyContacts(0, cursor.getString(0), cursor.getString(1), true, true);
            // Must run before contacts.add so the kept object already carries its new row id,
            // which a later delete or update matches on.
            db.addContact(contact);
            contacts.add(contact);
            adapter.notifyDataSetChanged();
        }
        cursor.close();
    }
}
