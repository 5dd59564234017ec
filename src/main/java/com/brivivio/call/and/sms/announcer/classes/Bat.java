/*
 * Holds an integer id and a level string. The one-argument constructor sets only the level, so the
 * id stays at its default of 0.
 */
package com.brivivio.call.and.sms.announcer.classes;

public class Bat {

    //fields
    int _id;
    String _level;
    // Empty constructor
    public Bat(){

    }
    // constructor
    public Bat(int id, String level){
        // Neither value is checked, so a null or empty level is stored exactly as given.
        this._id = id;
        this._level = level;
    }

    // constructor
    public Bat(String level){
        this._level = level;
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
    public void setBATTERYlevel(String level){

        this._level = level;
    }
}
