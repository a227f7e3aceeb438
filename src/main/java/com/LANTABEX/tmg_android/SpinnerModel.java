/*
 * Holds one selectable item: an integer ID and two names, Name and NameAR.
 */
package com.LANTABEX.tmg_android;

public class SpinnerModel {

    public String Name;
    public String NameAR;
    public int ID;

    public void setName(String value) {
        this.Name = value;
    }

    public String getName() {
        return this.Name;
    }

    public void setNameAR(String value) {
        this.NameAR = value;
    }

    public String getNameAR() {
        return this.NameAR;
    }

    public void setID(int value) {
        this.ID = value;
    }

    public int getID() {
        return this.ID;
    }

    @Override
    public String toString() {
        return NameAR;
    }

}
