/*
 * Single-method callback that hands a string message to its implementer.
 */
package com.brivivio.call.and.sms.announcer.interfaces;

public interface MyEventListener {
    public void handleMyEvent(String customMessage);
}
