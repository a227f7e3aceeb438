/*
 * Plain data holder of eighteen fields of type long, int, boolean and String, each with a setter
 * and getter that only assign or return it. Fields ending in Ar sit beside their plain
 * counterparts and are stored separately, so nothing here picks one of them for display.
 */
package com.LANTABEX.tmg_android.models;

public class Model_Notification {
    /**
     * The numeric fields are primitive long, so an unset value reads as 0 and can't be told apart
     * from a real 0.
     */
    public long ID;
    public String Description;
    public String DescriptionAr;
    public long RequestID;
    public long UserID;
    public long RequestTypeID;
    public String RequestTypeName;
    public String RequestTypeNameAr;
    /**
     * The period is stored as a bare long with no unit attached, so any conversion is left to the
     * caller.
     */
    public long ExecutionPeriod;
    public String RequestStatusName;
    public String RequestStatusNameAr;
    public long Status;
    /**
     * Dates are kept as text in whatever form the caller supplies, with no parsing or format
     * check. Comparing them as strings only orders them correctly if every value uses the same
     * sortable layout.
     */
    public String CreatedDate;
    public String NotificationDate;
    public String Response;
    /**
     * IsViewed is a primitive boolean that defaults to false, while IsNotified below is an int
     * that defaults to 0. The two flags use different types and are set independently.
     */
    public boolean IsViewed;
    /**
     * The colour is kept as raw text and is not parsed here, so a bad value only shows up wherever
     * it is later used.
     */
    public String BGColor;
    public int IsNotified;

    public void setID(long value) {
        this.ID = value;
    }

    public long getID() {
        return this.ID;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescriptionAr(String value) {
        this.DescriptionAr = value;
    }

    public String getDescriptionAr() {
        return this.DescriptionAr;
    }

    public void setRequestID(long value) {
        this.RequestID = value;
    }

    public long getRequestID() {
        return this.RequestID;
    }

    public void setUserID(long value) {
        this.UserID = value;
    }

    public long getUserID() {
        return this.UserID;
    }

    public void setRequestTypeID(long value) {
        this.RequestTypeID = value;
    }

    public long getRequestTypeID() {
        return this.RequestTypeID;
    }

    public void setRequestTypeName(String value) {
        this.RequestTypeName = value;
    }

    public String getRequestTypeName() {
        return this.RequestTypeName;
    }

    public void setRequestTypeNameAr(String value) {
        this.RequestTypeNameAr = value;
    }

    public String getRequestTypeNameAr() {
        return this.RequestTypeNameAr;
    }

    public void setExecutionPeriod(long value) {
        this.ExecutionPeriod = value;
    }

    public long getExecutionPeriod() {
        return this.ExecutionPeriod;
    }

    public void setRequestStatusName(String value) {
        this.RequestStatusName = value;
    }

    public String getRequestStatusName() {
        return this.RequestStatusName;
    }

    public void setRequestStatusNameAr(String value) {
        this.RequestStatusNameAr = value;
    }

    public String getRequestStatusNameAr() {
        return this.RequestStatusNameAr;
    }

    public void setStatus(long value) {
        this.Status = value;
    }

    public long getStatus() {
        return this.Status;
    }

    public void setCreatedDate(String value) {
        this.CreatedDate = value;
    }

    public String getCreatedDate() {
        return this.CreatedDate;
    }

    public void setNotificationDate(String value) {
        this.NotificationDate = value;
    }

    public String getNotificationDate() {
        return this.NotificationDate;
    }

    public void setResponse(String value) {
        this.Response = value;
    }

    public String getResponse() {
        return this.Response;
    }

    public void setIsViewed(boolean value) {
        this.IsViewed = value;
    }

    public boolean getIsViewed() {
        return this.IsViewed;
    }

    public void setBGColor(String value) {
        this.BGColor = value;
    }

    public String getBGColor() {
        return this.BGColor;
    }

    public void setIsNotified(int value) {
        this.IsNotified = value;
    }

    public int getIsNotified() {
        return this.IsNotified;
    }
}
