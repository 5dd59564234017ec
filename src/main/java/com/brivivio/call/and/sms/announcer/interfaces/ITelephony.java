/*
 * Call-control contract. PhoneCallReceiver casts a telephony object obtained by reflection to this
 * type in order to call endCall.
 */
package com.brivivio.call.and.sms.announcer.interfaces;

public interface ITelephony {
    public boolean endCall();
    public void answerRingingCall();
    public void dial(String number);
}
