/*
 * Pairs an integer id with a string value. PhoneCallReceiver reads getValue from the list that
 * DatabaseHandler.getAllmessegeaftercall returns, and only the last element's value is spoken
 * after the caller's name.
 */
package com.brivivio.call.and.sms.announcer.classes;

public class Readstatus {

    //fields
    int _id;
    String _value;
    // Empty constructor
    public Readstatus(){

    }
    // constructor
    public Readstatus(int id, String value){
        this._id = id;
        this._value = value;
    }

    // constructor
    public Readstatus(String value){
        // The id is left at 0 here.
        this._value = value;
    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting value
    public String getValue(){
        return this._value;
    }

    // setting value
    public void setValue(String value){

        this._value = value;
    }
}
