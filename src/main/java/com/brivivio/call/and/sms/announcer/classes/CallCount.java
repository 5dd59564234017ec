package com.brivivio.call.and.sms.announcer.classes;

/**
 * Same id-plus-string shape as Bat. The string passed as value is what getValue returns, and
 * the id defaults to 0.
 */
public class CallCount {

    //fields
    int _id;
    String _value;
    // Empty constructor
    public CallCount(){

    }
    // constructor
    public CallCount(int id, String value){
        this._id = id;
        this._value = value;
    }

    // constructor
    public CallCount(String value){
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
