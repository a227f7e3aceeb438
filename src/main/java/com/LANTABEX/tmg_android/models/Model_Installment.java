/*
 * Plain data holder of ten String fields, each with a setter and getter that only assign or return
 * it. The public fields can also be used directly.
 */
package com.LANTABEX.tmg_android.models;

public class Model_Installment {

    public String ID;
    public String DueDate;
    public String InstallmentAmount;
    /**
     * Numbers such as this one and InstallmentAmount stay as text, so sorting them as strings puts
     * "10" before "2". Parse them before ordering or arithmetic.
     */
    public String InstallmentNo;
    public String InstallmentType;
    /**
     * This flag is held as text, not boolean, so any check on it depends on the exact string a
     * caller stored. It defaults to null.
     */
    public String PartiallyPaid;
    public String PaymentMethod;
    /**
     * PaymentStatus and PaymentStatusID are independent fields, and nothing here keeps them
     * consistent when only one is set.
     */
    public String PaymentStatus;
    public String PaymentStatusID;
    public String Penalty;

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

    public void setInstallmentAmount(String InstallmentAmount) {
        this.InstallmentAmount = InstallmentAmount;
    }

    public String getInstallmentAmount() {
        return this.InstallmentAmount;
    }

    public void setInstallmentNo(String InstallmentNo) {
        this.InstallmentNo = InstallmentNo;
    }

    public String getInstallmentNo() {
        return this.InstallmentNo;
    }

    public void setInstallmentType(String InstallmentType) {
        this.InstallmentType = InstallmentType;
    }

    public String getInstallmentType() {
        return this.InstallmentType;
    }

    public void setPartiallyPaid(String PartiallyPaid) {
        this.PartiallyPaid = PartiallyPaid;
    }

    public String getPartiallyPaid() {
        return this.PartiallyPaid;
    }

    public void setPaymentMethod(String PaymentMethod) {
        this.PaymentMethod = PaymentMethod;
    }

    public String getPaymentMethod() {
        return this.PaymentMethod;
    }

    public void setPaymentStatus(String PaymentStatus) {
        this.PaymentStatus = PaymentStatus;
    }

    public String getPaymentStatus() {
        return this.PaymentStatus;
    }

    public void setPaymentStatusID(String PaymentStatusID) {
        this.PaymentStatusID = PaymentStatusID;
    }

    public String getPaymentStatusID() {
        return this.PaymentStatusID;
    }

    public void setPenalty(String Penalty) {
        this.Penalty = Penalty;
    }

    public String getPenalty() {
        return this.Penalty;
    }
}
