/*
 * Plain data holder of twenty-five fields, a boxed Long ID plus String fields, each with a setter
 * and getter that only assign or return it. Unlike Model_Notification, the IDs, status and
 * execution period here are all text, so values copied between the two types need converting.
 */
package com.LANTABEX.tmg_android.models;

public class Model_PreviousRequest {
    /**
     * The ID is a boxed Long, so an unset ID is null rather than 0. Assigning getID() to a
     * primitive long unboxes it and throws NullPointerException when it is null, and comparing two
     * Long values with == compares references, not values.
     */
    public Long ID;
    /**
     * IDs here are text, so numeric comparisons or lookups need parsing first; the String "7" is
     * not equal to a long 7 held elsewhere.
     */
    public String RequestTypeID;
    public String UserID;
    public String RequestTypeName;
    public String RequestTypeNameAr;
    public String RequestStatusName;
    public String RequestStatusNameAr;
    public String ClientName;
    public String  ContractNumber;
    public String UnitNumber;
    public String DepartmentID;
    public String DepartmentName;
    /**
     * This field ends in a capital AR, unlike the Ar suffix on the other fields. Its accessors use
     * the same spelling, so code that looks fields up by name must match it exactly.
     */
    public String DepartmentNameAR;
    public String EmployeeName;
    public String EmployeeNameAr;
    public String ProjectID;
    public String ProjectName;
    public String Notes;
    /**
     * Status is text here and is separate from RequestStatusName, so setting one leaves the other
     * unchanged.
     */
    public String Status;
    public String ExecutionPeriod;
    public String CreatedDate;
    /**
     * Both dates are kept as text with no format check. FinishedDate stays null until a caller
     * sets it, and no field links it to Status.
     */
    public String FinishedDate;
    /**
     * This is a string, not a boolean, so a cancel check depends on the exact text stored and must
     * also handle null.
     */
    public String IsCanceled;
    public String AssignedTo;
    /**
     * The field and its accessors share this spelling, so renaming one without the others breaks
     * callers that use the other name.
     */
    public String Respone;

    public void setID(Long value) {
        this.ID = value;
    }

    public Long getID() {
        return this.ID;
    }

    public void setRequestTypeID(String value) {
        this.RequestTypeID = value;
    }

    public String getRequestTypeID() {
        return this.RequestTypeID;
    }

    public void setUserID(String value) {
        this.UserID = value;
    }

    public String getUserID() {
        return this.UserID;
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

    public void setClientName(String value) {
        this.ClientName = value;
    }

    public String getClientName() {
        return this.ClientName;
    }

    public void setContractNumber(String value) {
        this.ContractNumber = value;
    }

    public String getContractNumber() {
        return this.ContractNumber;
    }

    public void setUnitNumber(String value) {
        this.UnitNumber = value;
    }

    public String getUnitNumber() {
        return this.UnitNumber;
    }

    public void setDepartmentID(String value) {
        this.DepartmentID = value;
    }

    public String getDepartmentID() {
        return this.DepartmentID;
    }

    public void setDepartmentName(String value) {
        this.DepartmentName = value;
    }

    public String getDepartmentName() {
        return this.DepartmentName;
    }

    public void setDepartmentNameAR(String value) {
        this.DepartmentNameAR = value;
    }

    public String getDepartmentNameAR() {
        return this.DepartmentNameAR;
    }

    public void setEmployeeName(String value) {
        this.EmployeeName = value;
    }

    public String getEmployeeName() {
        return this.EmployeeName;
    }

    public void setEmployeeNameAr(String value) {
        this.EmployeeNameAr = value;
    }

    public String getEmployeeNameAr() {
        return this.EmployeeNameAr;
    }

    public void setProjectID(String value) {
        this.ProjectID = value;
    }

    public String getProjectID() {
        return this.ProjectID;
    }

    public void setProjectName(String value) {
        this.ProjectName = value;
    }

    public String getProjectName() {
        return this.ProjectName;
    }

    public void setNotes(String value) {
        this.Notes = value;
    }

    public String getNotes() {
        return this.Notes;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setExecutionPeriod(String value) {
        this.ExecutionPeriod = value;
    }

    public String getExecutionPeriod() {
        return this.ExecutionPeriod;
    }

    public void setCreatedDate(String value) {
        this.CreatedDate = value;
    }

    public String getCreatedDate() {
        return this.CreatedDate;
    }

    public void setFinishedDate(String value) {
        this.FinishedDate = value;
    }

    public String getFinishedDate() {
        return this.FinishedDate;
    }

    public void setIsCanceled(String value) {
        this.IsCanceled = value;
    }

    public String getIsCanceled() {
        return this.IsCanceled;
    }

    public void setAssignedTo(String value) {
        this.AssignedTo = value;
    }

    public String getAssignedTo() {
        return this.AssignedTo;
    }

    public void setRespone(String value) {
        this.Respone = value;
    }

    public String getRespone() {
        return this.Respone;
    }
}
