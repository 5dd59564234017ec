package com.brivivio.call.and.sms.announcer.classes;

/**
 * Same id-plus-string shape as Bat. The string passed as name is what getBATTERYlevel returns, and
 * the id defaults to 0.
 */
public class CallCount {

    //fields
    int _id;
    String _level;
    // Empty constructor
    public CallCount(){

    }
    // constructor
    public CallCount(int id, String name){
        this._id = id;
        this._level = name;
    }

    // constructor
    public CallCount(String name){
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
