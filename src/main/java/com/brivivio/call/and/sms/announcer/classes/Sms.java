package com.brivivio.call.and.sms.announcer.classes;

/**
 * Four string slots plus an id. The four-string constructor fills sms, call, battery and last in
 * that order, whatever its parameter names say, and leaves the id at 0.
 */
public class Sms {

    //fields
    int _id;
    String _sms;
    String _call;
    String _battery;
    String _last;
    // Empty constructor
    public Sms(){

    }
    // constructor
    public Sms(int id, String sms,String call,String battery, String last){
        this._id = id;
        this._sms = sms;
        this._call = call;
        this._battery=battery;
        this._last=last;
    }

    // constructor
    public Sms(String name, String phone_number,String date,String status){
        this._sms = name;
        this._call = phone_number;
        this._battery=date;
        this._last=status;
    }
    // getting ID
    public int getNAMEID(){
        return this._id;
    }

    // setting id
    public void setNAMEID(int id){
        this._id = id;
    }

    // getting sms status
    public String getSMSstatus(){
        return this._sms;
    }

    // setting sms status
    public void setSMSstatus(String name){

        this._sms = name;
    }

    // getting call status
    public String getCALLstatus(){
        return this._call;
    }

    // setting call status
    public void setCALLstatus(String phone_number){
        this._call = phone_number;
    }

    // getting battery status
    public String getBATTERYstatus(){
        return this._battery;
    }

    // setting battery status
    public void setBATTERYstatus(String date){

        this._battery = date;
    }

    // getting status
    public String getLASTstatus(){
        return this._last;
    }

    // setting status
    public void setLASTstatus(String status){
        this._last = status;
    }

}
