package com.brivivio.call.and.sms.announcer.dialogs;

import android.content.Context;
import android.text.InputType;

/**
 * The text dialog of DialogMessageAfterCall for the caller id repeat count: its field takes
 * digits only.
 */
public class DialogCallerId extends DialogMessageAfterCall {

    public DialogCallerId(Context context, String title, String value) {
        super(context, title, value);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
