/*
 * Holds one secure-contacts row. DatabaseHandler fills it from the table, writes its fields back
 * and sets its id after insertion, while the screens change the two announce flags.
 */
package com.brivivio.call.and.sms.announcer.classes;

/**
 * A contact kept in the secure contacts table, with whether its calls and SMS are announced.
 */
public class MyContacts {

    /**
     * Row id in the securecontacts table; it is 0 until DatabaseHandler.addContact sets it, and it
     * is the value that update and delete match on.
     */
    private int id;
    private String contactName;
    private String contactNumber;
    /**
     * Stored as 1 or 0 in the table; true means this contact's calls are announced.
     */
    private boolean announceCall;
    private boolean announceSMS;

    public MyContacts(int id, String contactName, String contactNumber, boolean announceCall, boolean announceSMS) {
        this.id = id;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.announceCall = announceCall;
        this.announceSMS = announceSMS;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public boolean getAnnounceCall() {
        return announceCall;
    }

    public void setAnnounceCall(boolean announceCall) {
        this.announceCall = announceCall;
    }

    public boolean getAnnounceSMS() {
        return announceSMS;
    }

    public void setAnnounceSMS(boolean announceSMS) {
        this.announceSMS = announceSMS;
    }
}
