/*
 * Both callbacks default to doing nothing, so subclasses override only what they need.
 */
package com.brivivio.call.and.sms.announcer.interfaces;

public abstract class OnReceiveResponse {
    public void OnReceiveSoundSpeed(String soundSpeed) { }
    public void OnReceiveMessage(String textMessage) {}
}
