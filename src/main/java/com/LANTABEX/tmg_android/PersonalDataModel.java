/*
 * Holds one person's contact data: an integer ID, email, position, two phone and two mobile
 * numbers, and floor, apartment and address strings for each of four locations (home, mailing,
 * other and work). Every field is public and also has a getter and setter that read or write it
 * directly with no checks, so callers can use either access style and see the same value.
 */
package com.LANTABEX.tmg_android;

public class PersonalDataModel {
    /**
     * Each String field stays null until it is set; nothing in this class converts, trims or
     * validates what it holds.
     */
    public String HomeFloor;
    public String HomeApartment;
    public String HomeAddress;
    public String Email;
    public String MailingFloor;
    public String MailingApartment;
    public String MailingAddress;
    public String Mobile1;
    public String OtherFloor;
    public String OtherApartment;
    public String OtherAddress;
    public String Position;
    public String Phone1;
    public String Phone2;
    /**
     * ID is a primitive int, so an unset record reads 0 rather than null.
     */
    public int ID;
    public String Mobile2;
    public String WorkFloor;
    public String WorkApartment;
    public String WorkAddress;

    /**
     * The accessor pairs are grouped by location; each setter stores its argument as given, so
     * null and empty strings are kept unchanged.
     */
    public void setWorkFloor(String value) {
        this.WorkFloor = value;
    }

    public String getWorkFloor() {
        return this.WorkFloor;
    }

    public void setWorkApartment(String value) {
        this.WorkApartment = value;
    }

    public String getWorkApartment() {
        return this.WorkApartment;
    }


    public void setWorkAddress(String value) {
        this.WorkAddress = value;
    }

    public String getWorkAddress() {
        return this.WorkAddress;
    }

    public void setPosition(String value) {
        this.Position = value;
    }

    public String getPosition() {
        return this.Position;
    }

    public void setPhone2(String value) {
        this.Phone2 = value;
    }

    public String getPhone2() {
        return this.Phone2;
    }

    public void setPhone1(String value) {
        this.Phone1 = value;
    }

    public String getPhone1() {
        return this.Phone1;
    }

    public void setOtherFloor(String value) {
        this.OtherFloor = value;
    }

    public String getOtherFloor() {
        return this.OtherFloor;
    }

    public void setOtherApartment(String value) {
        this.OtherApartment = value;
    }

    public String getOtherApartment() {
        return this.OtherApartment;
    }

    public void setOtherAddress(String value) {
        this.OtherAddress = value;
    }

    public String getOtherAddress() {
        return this.OtherAddress;
    }

    public void setMobile2(String value) {
        this.Mobile2 = value;
    }

    public String getMobile2() {
        return this.Mobile2;
    }

    public void setMobile1(String value) {
        this.Mobile1 = value;
    }

    public String getMobile1() {
        return this.Mobile1;
    }

    public void setMailingFloor(String value) {
        // Assigns without this., which has the same effect because no parameter shadows the field.
        MailingFloor = value;
    }

    public String getMailingFloor() {
        return this.MailingFloor;
    }

    public void setMailingApartment(String value) {
        this.MailingApartment = value;
    }

    public String getMailingApartment() {
        return this.MailingApartment;
    }

    public void setMailingAddress(String value) {
        this.MailingAddress = value;
    }

    public String getMailingAddress() {
        return this.MailingAddress;
    }

    public void setHomeFloor(String value) {
        this.HomeFloor = value;
    }

    public String getHomeFloor() {
        return this.HomeFloor;
    }

    public void setHomeApartment(String value) {
        this.HomeApartment = value;
    }

    public String getHomeApartment() {
        return this.HomeApartment;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public String getEmail() {
        return this.Email;
    }

    public void setHomeAddress(String value) {
        this.HomeAddress = value;
    }

    public String getHomeAddress() {
        return this.HomeAddress;
    }

    /**
     * Setting and reading ID goes straight to the public field, so a direct write to ID is visible
     * through getID.
     */
    public void setID(int value) {
        this.ID = value;
    }

    public int getID() {
        return this.ID;
    }
}
