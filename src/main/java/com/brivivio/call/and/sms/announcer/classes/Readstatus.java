package com.brivivio.call.and.sms.announcer.classes;

/**
 * Id-plus-string record. PhoneCallReceiver takes the string of the last row from
 * getAllmessegeaftercall and appends it to the spoken caller name.
 */
public class Readstatus {

    //fields
    int _id;
    String _level;
    // Empty constructor
    public Readstatus(){

    }
    // constructor
    public Readstatus(int id, String name){
        this._id = id;
        this._level = name;
    }

    // constructor
    public Readstatus(String name){
        this._level = name;
    }
    // getting ID
    public int getBATID(){
        return this._id;
    }

    // setting id
    public void setBATID(int id){
        this._id = id;
    }

    // getting level
    public String getBATTERYlevel(){
        return this._level;
    }

    // setting level
    public void setBATTERYlevel(String name){

        this._level = name;
    }
}
