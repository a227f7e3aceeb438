/*
 * Plain data holder of an ID, an int active flag and two name strings, with accessors that only
 * assign or return each field.
 */
package com.LANTABEX.tmg_android.models;

public class Model_Lookup {
    public long ID;
    /**
     * This is an int, not a boolean, so an unset object reads as 0.
     */
    public int IsActive;
    public String Name;
    public String NameAr;

    public void setID(long value) {
        this.ID = value;
    }

    public long getID() {
        return this.ID;
    }

    public void setIsActive(int value) {
        this.IsActive = value;
    }

    public int getIsActive() {
        return this.IsActive;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getName() {
        return this.Name;
    }

    public void setNameAr(String value) {
        this.NameAr = value;
    }

    public String getNameAr() {
        return this.NameAr;
    }
}
