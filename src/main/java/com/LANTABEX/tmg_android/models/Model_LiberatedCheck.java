/*
 * Plain data holder of a numeric ID and five String fields, each with a setter and getter that
 * only assign or return it.
 */
package com.LANTABEX.tmg_android.models;

public class Model_LiberatedCheck {
    /**
     * The ID is a primitive long, so an unset ID reads as 0 rather than null, while the String
     * fields default to null.
     */
    public long ID;
    public String PaymentStatus;
    public String Amount;
    public String CheckNo;
    public String DueDate;
    public String Name;

    public void setID(long value) {
        this.ID = value;
    }

    public long getID() {
        return this.ID;
    }

    /**
     * The amount is kept as text, and no parsing happens here.
     */
    public void setAmount(String value) {
        this.Amount = value;
    }

    public String getAmount() {
        return this.Amount;
    }

    public void setCheckNo(String value) {
        this.CheckNo = value;
    }

    public String getCheckNo() {
        return this.CheckNo;
    }

    public void setDueDate(String value) {
        this.DueDate = value;
    }

    public String getDueDate() {
        return this.DueDate;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getName() {
        return this.Name;
    }

    public void setPaymentStatus(String value) {
        this.PaymentStatus = value;
    }

    public String getPaymentStatus() {
        return this.PaymentStatus;
    }
}
