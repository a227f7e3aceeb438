/*
 * Holds one account's record as 35 public String fields, each with a setter and getter that only
 * assign or return that field. There is no constructor logic, validation or conversion, so a field
 * stays null until set, and callers may use the fields directly or through the accessors with the
 * same effect.
 */
package com.LANTABEX.tmg_android.models;

public class Model_User
{
    /**
     * Identity and sign-in values are kept exactly as given; nothing here checks format, length or
     * uniqueness, and null is accepted.
     */
    public String UserID;
    public String UserName;
    public String UserPassword;
    public String Email;
    /**
     * The home, mailing, other and work locations each use three parallel fields: address,
     * apartment and floor. Apartment and floor are text, so a floor like "3" is never parsed as a
     * number.
     */
    public String HomeAddress;
    public String HomeApartment;
    public String HomeFloor;
    public String MailingAddress;
    public String MailingApartment;
    public String MailingFloor;
    /**
     * Two mobile slots and two phone slots; a slot that is never set reads back as null.
     */
    public String Mobile1;
    public String Mobile2;
    public String OtherAddress;
    public String OtherApartment;
    public String OtherFloor;
    public String Phone1;
    public String Phone2;
    public String Position;
    public String WorkAddress;
    public String WorkApartment;
    public String WorkFloor;
    public String FChar;
    /**
     * Property details, including both size fields, are text, so any arithmetic or numeric
     * comparison needs the caller to parse them first.
     */
    public String Apartment_Villa;
    public String GardenSize;
    public String Size;
    public String Model;
    /**
     * Dates and statuses are stored as raw strings with no format enforced, so any date ordering
     * or status matching depends entirely on what the caller put in.
     */
    public String ReservationDate;
    public String ContractStatus;
    public String BranchQuittanceStatus;
    public String ReceiptDateInContract;
    public String DeliveryStatus;
    public String Group_Building_Floor;
    public String  Project;
    public String ClientName;
    public String  Phase;

    /**
     * Every accessor pair follows this pattern: no copying, no side effects and no checks, and
     * passing null simply clears the field.
     */
    public void setUserID(String value) { UserID = value; }
    public String getUserID() { return UserID; }

    public void setUserName(String value) { UserName = value; }
    public String getUserName() { return UserName; }

    public void setUserPassword(String value) { UserPassword = value; }
    public String getUserPassword() { return UserPassword; }

    public void setEmail(String value) { Email = value; }
    public String getEmail() { return Email; }

    public void setHomeAddress(String value) { HomeAddress = value; }
    public String getHomeAddress() { return HomeAddress; }

    public void setHomeApartment(String value) { HomeApartment = value; }
    public String getHomeApartment() { return HomeApartment; }

    public void setHomeFloor(String value) { HomeFloor = value; }
    public String getHomeFloor() { return HomeFloor; }

    public void setMailingAddress(String value) { MailingAddress = value; }
    public String getMailingAddress() { return MailingAddress; }

    public void setMailingApartment(String value) { MailingApartment = value; }
    public String getMailingApartment() { return MailingApartment; }

    public void setMailingFloor(String value) { MailingFloor = value; }
    public String getMailingFloor() { return MailingFloor; }

    public void setMobile1(String value) { Mobile1 = value; }
    public String getMobile1() { return Mobile1; }

    public void setMobile2(String value) { Mobile2 = value; }
    public String getMobile2() { return Mobile2; }

    public void setOtherAddress(String value) { OtherAddress = value; }
    public String getOtherAddress() { return OtherAddress; }

    public void setOtherApartment(String value) { OtherApartment = value; }
    public String getOtherApartment() { return OtherApartment; }

    public void setOtherFloor(String value) { OtherFloor = value; }
    public String getOtherFloor() { return OtherFloor; }

    public void setPhone1(String value) { Phone1 = value; }
    public String getPhone1() { return Phone1; }

    public void setPhone2(String value) { Phone2 = value; }
    public String getPhone2() { return Phone2; }

    public void setPosition(String value) { Position = value; }
    public String getPosition() { return Position; }

    public void setWorkAddress(String value) { WorkAddress = value; }
    public String getWorkAddress() { return WorkAddress; }

    public void setWorkApartment(String value) { WorkApartment = value; }
    public String getWorkApartment() { return WorkApartment; }

    public void setWorkFloor(String value) { WorkFloor = value; }
    public String getWorkFloor() { return WorkFloor; }

    /**
     * FChar is handled like every other field: a plain assignment and a plain return.
     */
    public void setFChar(String value) { FChar = value; }
    public String getFChar() { return FChar; }

    public void setApartment_Villa(String value) { Apartment_Villa = value; }
    public String getApartment_Villa() { return Apartment_Villa; }

    public void setGardenSize(String value) { GardenSize = value; }
    public String getGardenSize() { return GardenSize; }

    public void setSize(String value) { Size = value; }
    public String getSize() { return Size; }

    public void setModel(String value) { Model = value; }
    public String getModel() { return Model; }

    public void setReservationDate(String value) { ReservationDate = value; }
    public String getReservationDate() { return ReservationDate; }

    public void setContractStatus(String value) { ContractStatus = value; }
    public String getContractStatus() { return ContractStatus; }

    public void setBranchQuittanceStatus(String value) { BranchQuittanceStatus = value; }
    public String getBranchQuittanceStatus() { return BranchQuittanceStatus; }

    public void setReceiptDateInContract(String value) { ReceiptDateInContract = value; }
    public String getReceiptDateInContract() { return ReceiptDateInContract; }

    public void setDeliveryStatus(String value) { DeliveryStatus = value; }
    public String getDeliveryStatus() { return DeliveryStatus; }

    public void setGroup_Building_Floor(String value) { Group_Building_Floor = value; }
    public String getGroup_Building_Floor() { return Group_Building_Floor; }

    /**
     * Project and Phase behave like the rest, so writing the public field directly has the same
     * effect as calling these setters.
     */
    public void setProject(String value) { Project = value; }
    public String getProject() { return Project; }

    public void setClientName(String value) { ClientName = value; }
    public String getClientName() { return ClientName; }

    public void setPhase(String value) { Phase = value; }
    public String getPhase() { return Phase; }
}
