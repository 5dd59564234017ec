package com.brivivio.call.and.sms.announcer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivio.call.and.sms.announcer.R;
import com.brivivio.call.and.sms.announcer.interfaces.OnReceiveResponse;

/**
 * A titled text field, filled with the given value, whose button hands the text to the listener's
 * OnReceiveMessage. The listener decides when the dialog is dismissed.
 */
public class DialogMessageAfterCall extends Dialog {

    protected EditText editText;
    private OnReceiveResponse listener;

    public DialogMessageAfterCall(Context context, String title, String value) {
        super(context);
        setContentView(R.layout.dialog_text_input);
        ((TextView) findViewById(R.id.txt_title)).setText(title);

        editText = (EditText) findViewById(R.id.edit_text);
        editText.setText(value);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnReceiveMessage(editText.getText().toString());
            }
        });
    }

    public void setListener(OnReceiveResponse listener) {
        this.listener = listener;
    }
}
