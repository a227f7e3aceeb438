/*
 * Plain data holder of sixteen String fields, each with a setter and getter that only assign or
 * return it. Nothing here parses, checks or relates the values. The fields are public, so callers
 * may read and write them directly or through the accessors with the same effect.
 */
package com.LANTABEX.tmg_android.models;

public class Model_BouncedCheck {

    /**
     * Every field starts as null until it is assigned, including ID, which is a String here rather
     * than a number.
     */
    public String ID;
    public String BouncedReason;
    public String DueDate;
    /**
     * Values such as charges and amounts are kept as text, so the caller must parse them before
     * any sum or comparison and must cope with null or non-numeric text.
     */
    public String BankCharges;
    public String BankName;
    public String CheckStatus;
    public String CheckAmount;
    public String Employee;
    public String LegalCharges;
    public String LegalStatus;
    public String CheckNo;
    /**
     * This is stored apart from CheckStatus, and setting one never updates the other, so a caller
     * that changes the status must set both to keep them in step.
     */
    public String CheckStatusCode;
    public String Movements;
    public String PaymentStatus;
    public String TotalAmount;
    public String Penalty;

    /**
     * Setters store the argument as given, with no trimming or validation, and a null argument is
     * simply stored.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setDueDate(String DueDate) {
        this.DueDate = DueDate;
    }

    public String getDueDate() {
        return this.DueDate;
    }

    public void setCheckAmount(String CheckAmount) {
        this.CheckAmount = CheckAmount;
    }

    public String getCheckAmount() {
        return this.CheckAmount;
    }

    public void setBankCharges(String BankCharges) {
        this.BankCharges = BankCharges;
    }

    public String getBankCharges() {
        return this.BankCharges;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankName() {
        return this.BankName;
    }

    public void setBouncedReason(String BouncedReason) {
        this.BouncedReason = BouncedReason;
    }

    public String getBouncedReason() {
        return this.BouncedReason;
    }

    public void setCheckStatus(String CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public String getCheckStatus() {
        return this.CheckStatus;
    }

    public void setEmployee(String Employee) {
        this.Employee = Employee;
    }

    public String getEmployee() {
        return this.Employee;
    }

    public void setLegalCharges(String LegalCharges) {
        this.LegalCharges = LegalCharges;
    }

    public String getLegalCharges() {
        return this.LegalCharges;
    }

    public void setLegalStatus(String LegalStatus) {
        this.LegalStatus = LegalStatus;
    }

    public String getLegalStatus() {
        return this.LegalStatus;
    }

    public void setCheckNo(String CheckNo) {
        this.CheckNo = CheckNo;
    }

    public String getCheckNo() {
        return this.CheckNo;
    }

    public void setCheckStatusCode(String CheckStatusCode) {
        this.CheckStatusCode = CheckStatusCode;
    }

    public String getCheckStatusCode() {
        return this.CheckStatusCode;
    }

    public void setMovements(String Movements) {
        this.Movements = Movements;
    }

    public String getMovements() {
        return this.Movements;
    }

    public void setPaymentStatus(String PaymentStatus) {
        this.PaymentStatus = PaymentStatus;
    }

    public String getPaymentStatus() {
        return this.PaymentStatus;
    }

    public void setTotalAmount(String TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getTotalAmount() {
        return this.TotalAmount;
    }

    public void setPenalty(String Penalty) {
        this.Penalty = Penalty;
    }

    public String getPenalty() {
        return this.Penalty;
    }
}
