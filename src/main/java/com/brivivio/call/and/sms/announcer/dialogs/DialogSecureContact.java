/*
 * Shows a dialog with no title and three buttons for one contact. Two of them toggle whether that
 * contact's calls and SMS are announced; the third is handed out through getDeleteButton for the
 * creator to wire up. Each toggle works in four steps: it flips the flag on the MyContacts object
 * passed in, swaps the button between the on and off drawables, saves the contact through
 * DatabaseHandler.updateContact, and then tells the adapter to refresh.
 */
package com.brivivio.call.and.sms.announcer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.balysv.materialripple.MaterialRippleLayout;
import com.brivivio.call.and.sms.announcer.R;
import com.brivivio.call.and.sms.announcer.adapter.AdapterMyContacts;
import com.brivivio.call.and.sms.announcer.classes.MyContacts;
import com.brivivio.call.and.sms.announcer.classes.db.DatabaseHandler;

public class DialogSecureContact extends Dialog{

    private Button btn_Call;
    private Button btn_SMS;
    private Button btn_Delete;

    private DatabaseHandler db;

    public DialogSecureContact(Context context, MyContacts contact, AdapterMyContacts adapter) {

        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_securecontact);

        // One database handle is created per dialog and shared by both click listeners.
        db = new DatabaseHandler(getContext());

        btn_Call = (Button)findViewById(R.id.call_btn);
        btn_SMS = (Button)findViewById(R.id.sms_btn);
        btn_Delete = (Button)findViewById(R.id.btn_delete);

        //Apply RIPPLE Effect
        ApplyMaterialEffect(btn_Call);
        ApplyMaterialEffect(btn_SMS);
        ApplyMaterialEffect(btn_Delete);


        //EFFECT for buttons
        if(contact.getAnnounceCall())
            btn_Call.setBackgroundResource(R.drawable.on);
        else
            btn_Call.setBackgroundResource(R.drawable.off);

        if(contact.getAnnounceSMS())
            btn_SMS.setBackgroundResource(R.drawable.on);
        else
            btn_SMS.setBackgroundResource(R.drawable.off);


        btn_Call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // The flag is read from the contact at click time rather than cached. Each tap
                // therefore inverts whatever value the contact currently holds, and the drawable
                // is set to match the new value.
                if(contact.getAnnounceCall()){
                    contact.setAnnounceCall(false);
                    btn_Call.setBackgroundResource(R.drawable.off);
                } else {
                    contact.setAnnounceCall(true);
                    btn_Call.setBackgroundResource(R.drawable.on);
                }

                // The contact is saved before notifyDataSetChanged is called, so the adapter
                // refreshes after the change is stored. The SMS listener below follows the same
                // order.
                db.updateContact(contact);
                adapter.notifyDataSetChanged();
            }

        });

        btn_SMS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(contact.getAnnounceSMS()){
                    contact.setAnnounceSMS(false);
                    btn_SMS.setBackgroundResource(R.drawable.off);
                } else {
                    contact.setAnnounceSMS(true);
                    btn_SMS.setBackgroundResource(R.drawable.on);
                }

                db.updateContact(contact);
                adapter.notifyDataSetChanged();
            }

        });
    }
    /**
     * The dialog attaches no listener to this button itself; whoever creates the dialog must set
     * the delete behaviour through this getter.
     */
    public Button getDeleteButton(){
        return btn_Delete;
    }

    /**
     * Wraps the view in a MaterialRippleLayout with a black overlay ripple at 0.30 alpha that is
     * not persistent. rippleDelayClick(true) makes the click fire only after the ripple animation
     * finishes.
     */
    private void ApplyMaterialEffect(View view){

        MaterialRippleLayout.on(view)
                .rippleColor(Color.BLACK)
                .rippleOverlay(true)
                .rippleDiameterDp(10)
                .rippleHover(true)
                .rippleDelayClick(true)
                .rippleFadeDuration(350)
                .rippleDuration(100)
                .rippleAlpha(0.30f)
                .ripplePersistent(false)
                .create();
    }
}
