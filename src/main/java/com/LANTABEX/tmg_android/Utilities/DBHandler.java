/*
 * Keeps a local SQLite copy of account data (a user profile, five lookup lists plus
 * ReceiptProceduresReasons, SAB notifications, installments, liberated and bounced checks,
 * previous requests and notifications) in one database file run by an SQLiteOpenHelper. Each table
 * has a Create method that drops and rebuilds it, an insert method that maps one model object to
 * one row, a delete method that empties it, and readers that map rows back into model objects.
 * Some readers filter by date range or by payment rules, comparing dates as yyyy-MM-dd text
 * against today's date, which is formatted again on every call. No insert replaces an existing
 * row, so refreshing a table means calling its delete method before inserting again. Only the
 * notification flag and colour updates change rows in place.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.LANTABEX.tmg_android.models.Model_BouncedCheck;
import com.LANTABEX.tmg_android.models.Model_Installment;
import com.LANTABEX.tmg_android.models.Model_LiberatedCheck;
import com.LANTABEX.tmg_android.models.Model_Lookup;
import com.LANTABEX.tmg_android.models.Model_Notification;
import com.LANTABEX.tmg_android.models.Model_PreviousRequest;
import com.LANTABEX.tmg_android.models.Model_SABNotification;
import com.LANTABEX.tmg_android.models.Model_User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Because this extends SQLiteOpenHelper, the database file is opened, and onCreate run, lazily on
 * the first getWritableDatabase call made by any method below, not in the constructor. Every
 * method gets the database through that call, which returns the helper's cached connection while
 * it is open and opens a new one after an insert method has closed it. The constants that follow
 * hold only table and column names. Every SQL string is built from them, so renaming a constant
 * changes newly created tables but not a file already on a device until DATABASE_VERSION is
 * raised.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the one stored in the file on the device. Raising
     * it makes existing installs run onUpgrade, which here rebuilds every table empty, so all
     * cached rows are lost and must be inserted again. Lowering it makes the framework call
     * onDowngrade, which is not overridden here and by default throws.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * File name inside the app's private databases directory. Changing it makes the helper start a
     * separate empty database and leaves the old file where it is.
     */
    private static final String DATABASE_NAME = "tmg.db";

    /**
     * Users stores every profile field as a TEXT column, including sizes and dates, and
     * getUserByUserID reads each one back with getString, so no value is converted on the way in
     * or out.
     */
    private static final String TABLE_Users = "Users";
    private static final String KEY_userUserID = "UserID";
    private static final String KEY_userUserName = "UserName";
    private static final String KEY_userUserPassword = "UserPassword";
    private static final String KEY_userEmail = "Email";
    private static final String KEY_userHomeAddress = "HomeAddress";
    private static final String KEY_userHomeApartment = "HomeApartment";
    private static final String KEY_userHomeFloor = "HomeFloor";
    private static final String KEY_userMailingAddress = "MailingAddress";
    private static final String KEY_userMailingApartment = "MailingApartment";
    private static final String KEY_userMailingFloor = "MailingFloor";
    private static final String KEY_userMobile1 = "Mobile1";
    private static final String KEY_userMobile2 = "Mobile2";
    private static final String KEY_userOtherAddress = "OtherAddress";
    private static final String KEY_userOtherApartment = "OtherApartment";
    private static final String KEY_userOtherFloor = "OtherFloor";
    private static final String KEY_userPhone1 = "Phone1";
    private static final String KEY_userPhone2 = "Phone2";
    private static final String KEY_userPosition = "Position";
    private static final String KEY_userWorkAddress = "WorkAddress";
    private static final String KEY_userWorkApartment = "WorkApartment";
    private static final String KEY_userWorkFloor = "WorkFloor";
    private static final String KEY_userFChar = "FChar";
    private static final String KEY_userApartment_Villa = "Apartment_Villa";
    private static final String KEY_userGardenSize = "GardenSize";
    private static final String KEY_userSize = "Size";
    private static final String KEY_userModel = "Model";
    private static final String KEY_userReservationDate = "ReservationDate";
    private static final String KEY_userContractStatus = "ContractStatus";
    private static final String KEY_userBranchQuittanceStatus = "BranchQuittanceStatus";
    private static final String KEY_userReceiptDateInContract = "ReceiptDateInContract";
    private static final String KEY_userDeliveryStatus = "DeliveryStatus";
    private static final String KEY_userProject = "Project";
    private static final String KEY_userClientName = "ClientName";
    private static final String KEY_userPhase = "Phase";
    private static final String KEY_userGroup_Building_Floor = "Group_Building_Floor";

    /**
     * RefundReasons, Positions, Branches, RequestTypes and Departments share one shape: an INTEGER
     * ID, an INTEGER IsActive flag, and Name and NameAr text. Each of these is read into a
     * Model_Lookup, so a screen can treat any of them the same way.
     */
    private static final String TABLE_RefundReason = "RefundReasons";
    private static final String KEY_refundreasonID = "ID";
    private static final String KEY_refundreasonIsActive = "IsActive";
    private static final String KEY_refundreasonName = "Name";
    private static final String KEY_refundreasonNameAr = "NameAr";

    private static final String TABLE_Positions = "Positions";
    private static final String KEY_positionsID = "ID";
    private static final String KEY_positionsIsActive = "IsActive";
    private static final String KEY_positionsName = "Name";
    private static final String KEY_positionsNameAr = "NameAr";

    /**
     * This table has no column constants of its own. Its Create, read and insert methods use the
     * Positions keys, so its columns are also named ID, IsActive, Name and NameAr, and editing a
     * Positions constant renames them here too.
     */
    private static final String TABLE_ReceiptProceduresReasons = "ReceiptProceduresReasons";

    private static final String TABLE_Branches = "Branches";
    private static final String KEY_branchesID = "ID";
    private static final String KEY_branchesIsActive = "IsActive";
    private static final String KEY_branchesName = "Name";
    private static final String KEY_branchesNameAr = "NameAr";

    private static final String TABLE_RequestTypes = "RequestTypes";
    private static final String KEY_requesttypesID = "ID";
    private static final String KEY_requesttypesIsActive = "IsActive";
    private static final String KEY_requesttypesName = "Name";
    private static final String KEY_requesttypesNameAr = "NameAr";

    /**
     * Column names for SABNotifications are kept exactly as the model fields spell them. Every
     * column except ID is TEXT, and ID is the only declared primary key in this database.
     */
    private static final String TABLE_SABNotifications = "SABNotifications";
    private static final String KEY_sapID = "ID";
    private static final String KEY_sapBlock = "Block";
    private static final String KEY_sapBnkchrg = "Bnkchrg";
    private static final String KEY_sapBukrs = "Bukrs";
    private static final String KEY_sapCol_Amnt = "Col_Amnt";
    private static final String KEY_sapContsts = "Contsts";
    private static final String KEY_sapDelnp_Amnt = "Delnp_Amnt";
    private static final String KEY_sapDmbtr = "Dmbtr";
    private static final String KEY_sapLegchrg = "Legchrg";
    private static final String KEY_sapPenamnt = "Penamnt";
    private static final String KEY_sapPenlty = "Penlty";
    private static final String KEY_sapRecnnr = "Recnnr";
    private static final String KEY_sapRem_Amnt = "Rem_Amnt";
    private static final String KEY_sapSaltnr = "Saltnr";
    private static final String KEY_sapSwenr = "Swenr";
    private static final String KEY_sapTot_Amnt = "Tot_Amnt";
    private static final String KEY_sapXrsreason3 = "Xrsreason3";
    private static final String KEY_sapXrsreason4 = "Xrsreason4";
    private static final String KEY_sapXrsreason5 = "Xrsreason5";
    private static final String KEY_sapXrsreason6 = "Xrsreason6";
    private static final String KEY_sapXrsreason7 = "Xrsreason7";

    /**
     * Every installment column is TEXT, including ID, the amounts and DueDate. The date filters
     * below compare DueDate as text, which follows calendar order only while every value is a
     * zero-padded year-month-day string of the same form.
     */
    private static final String TABLE_Installments = "Installments";
    private static final String KEY_installmentsID = "ID";
    private static final String KEY_installmentsDueDate = "DueDate";
    private static final String KEY_installmentsInstallmentAmount = "InstallmentAmount";
    private static final String KEY_installmentsInstallmentNo = "InstallmentNo";
    private static final String KEY_installmentsInstallmentType = "InstallmentType";
    private static final String KEY_installmentsPartiallyPaid = "PartiallyPaid";
    private static final String KEY_installmentsPaymentMethod = "PaymentMethod";
    private static final String KEY_installmentsPaymentStatus = "PaymentStatus";
    private static final String KEY_installmentsPaymentStatusID = "PaymentStatusID";
    private static final String KEY_installmentsPenalty = "Penalty";

    /**
     * LiberatedChecks rows hold an INTEGER ID and text amount, check number, due date, name and
     * payment status. DueDate is compared as text by searchLiberatedChecks and by getFutureChecks.
     */
    private static final String TABLE_LiberatedChecks = "LiberatedChecks";
    private static final String KEY_liberatedchecksID = "ID";
    private static final String KEY_liberatedchecksAmount = "Amount";
    private static final String KEY_liberatedchecksCheckNo = "CheckNo";
    private static final String KEY_liberatedchecksDueDate = "DueDate";
    private static final String KEY_liberatedchecksName = "Name";
    private static final String KEY_liberatedchecksPaymentStatus = "PaymentStatus";

    /**
     * The order of these keys differs from the column order in CreateBouncedChecksTable: Penalty
     * comes last there. That does no harm, because every reader finds columns by name through
     * getColumnIndex, not by position.
     */
    private static final String TABLE_BouncedChecks = "BouncedChecks";
    private static final String KEY_bouncedchecksID = "ID";
    private static final String KEY_bouncedchecksCheckNo = "CheckNo";
    private static final String KEY_bouncedchecksMovements = "Movements";
    private static final String KEY_bouncedchecksDueDate = "DueDate";
    private static final String KEY_bouncedchecksTotalAmount = "TotalAmount";
    private static final String KEY_bouncedchecksCheckAmount = "CheckAmount";
    private static final String KEY_bouncedchecksPenalty = "Penalty";
    private static final String KEY_bouncedchecksBankCharges = "BankCharges";
    private static final String KEY_bouncedchecksLegalCharges = "LegalCharges";
    private static final String KEY_bouncedchecksBankName = "BankName";
    private static final String KEY_bouncedchecksEmployee = "Employee";
    private static final String KEY_bouncedchecksBouncedReason = "BouncedReason";
    private static final String KEY_bouncedchecksCheckStatus = "CheckStatus";
    private static final String KEY_bouncedchecksCheckStatusCode = "CheckStatusCode";
    private static final String KEY_bouncedchecksLegalStatus = "LegalStatus";
    private static final String KEY_bouncedchecksPaymentStatus = "PaymentStatus";

    /**
     * searchPreviousRequests filters this table on CreatedDate, not on a due date. ID is the only
     * INTEGER column; all the rest, including the ID-like RequestTypeID, DepartmentID and
     * ProjectID, are TEXT.
     */
    private static final String TABLE_PreviousRequests = "PreviousRequests";
    private static final String KEY_previousID = "ID";
    private static final String KEY_previousRequestTypeID = "RequestTypeID";
    private static final String KEY_previousUserID = "UserID";
    private static final String KEY_previousRequestTypeName = "RequestTypeName";
    private static final String KEY_previousRequestTypeNameAr = "RequestTypeNameAr";
    private static final String KEY_previousRequestStatusName = "RequestStatusName";
    private static final String KEY_previousRequestStatusNameAr = "RequestStatusNameAr";
    private static final String KEY_previousClientName = "ClientName";
    private static final String KEY_previousContractNumber = "ContractNumber";
    private static final String KEY_previousUnitNumber = "UnitNumber";
    private static final String KEY_previousDepartmentID = "DepartmentID";
    private static final String KEY_previousDepartmentName = "DepartmentName";
    private static final String KEY_previousDepartmentNameAR = "DepartmentNameAR";
    private static final String KEY_previousEmployeeName = "EmployeeName";
    private static final String KEY_previousEmployeeNameAr = "EmployeeNameAr";
    private static final String KEY_previousProjectID = "ProjectID";
    private static final String KEY_previousProjectName = "ProjectName";
    private static final String KEY_previousNotes = "Notes";
    private static final String KEY_previousStatus = "Status";
    private static final String KEY_previousExecutionPeriod = "ExecutionPeriod";
    private static final String KEY_previousCreatedDate = "CreatedDate";
    private static final String KEY_previousFinishedDate = "FinishedDate";
    private static final String KEY_previousIsCanceled = "IsCanceled";
    private static final String KEY_previousAssignedTo = "AssignedTo";
    private static final String KEY_previousRespone = "Respone";

    /**
     * Departments has the same four-column lookup shape as the tables above and is read into
     * Model_Lookup in the same way.
     */
    private static final String TABLE_Departments = "Departments";
    private static final String KEY_departmentsID = "ID";
    private static final String KEY_departmentsIsActive = "IsActive";
    private static final String KEY_departmentsName = "Name";
    private static final String KEY_departmentsNameAr = "NameAr";

    /**
     * Notifications stores ID, RequestID, UserID, RequestTypeID, ExecutionPeriod and Status as
     * INTEGER. IsViewed and IsNotified are held as 0 or 1 integers. insertNotifications always
     * writes IsNotified as 0, and only updateNotified sets it to 1.
     */
    private static final String TABLE_Notifications = "Notifications";
    private static final String KEY_notificationsUserID = "UserID";
    private static final String KEY_notificationsID = "ID";
    private static final String KEY_notificationsDescription = "Description";
    private static final String KEY_notificationsDescriptionAr = "DescriptionAr";
    private static final String KEY_notificationsRequestID = "RequestID";
    private static final String KEY_notificationsRequestTypeID = "RequestTypeID";
    private static final String KEY_notificationsRequestTypeName = "RequestTypeName";
    private static final String KEY_notificationsRequestTypeNameAr = "RequestTypeNameAr";
    private static final String KEY_notificationsExecutionPeriod = "ExecutionPeriod";
    private static final String KEY_notificationsRequestStatusName = "RequestStatusName";
    private static final String KEY_notificationsRequestStatusNameAr = "RequestStatusNameAr";
    private static final String KEY_notificationsStatus = "Status";
    private static final String KEY_notificationsResponse = "Response";
    private static final String KEY_notificationsCreatedDate = "CreatedDate";
    private static final String KEY_notificationsNotificationDate = "NotificationDate";
    private static final String KEY_notificationsIsViewed = "IsViewed";
    private static final String KEY_notificationsBGColor = "BGColor";
    private static final String KEY_notificationsIsNotified = "IsNotified";

    /**
     * Only records the file name and version with the helper; nothing is opened or created until a
     * method first asks for the database. A null factory makes SQLite use its default cursor type.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet, inside the helper's own transaction
     * and with the new database passed in. Each Create method must use that argument: calling
     * getWritableDatabase from here would re-enter the helper while it is still opening and throw.
     * The thirteen tables do not refer to each other, so their order here does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        CreateUsersTable(db);
        CreateRefundReasonTable(db);
        CreatePositionsTable(db);
        CreateReceiptProceduresReasonsTable(db);
        CreateBranchesTable(db);
        CreateRequestTypesTable(db);
        CreateSABNotificationsTable(db);
        CreateInstallmentsTable(db);
        CreateLiberatedChecksTable(db);
        CreateBouncedChecksTable(db);
        CreatePreviousRequestsTable(db);
        CreateDepartmentsTable(db);
        CreateNotificationsTable(db);
    }

    /**
     * Runs when DATABASE_VERSION is higher than the version stored in the file. Each Create call
     * drops its table and creates it empty, and onCreate then repeats the same drop-and-create for
     * all thirteen tables. The end state is the same as a fresh install: every table present with
     * its current columns and no rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CreateUsersTable(db);
        CreateRefundReasonTable(db);
        CreatePositionsTable(db);
        CreateReceiptProceduresReasonsTable(db);
        CreateBranchesTable(db);
        CreateRequestTypesTable(db);
        CreateSABNotificationsTable(db);
        CreateInstallmentsTable(db);
        CreateLiberatedChecksTable(db);
        CreateBouncedChecksTable(db);
        CreatePreviousRequestsTable(db);
        CreateDepartmentsTable(db);
        CreateNotificationsTable(db);
        onCreate(db);
    }

    //region Users
    public void CreateUsersTable(SQLiteDatabase db){

        // IF NOT EXISTS always creates here, because the DROP below runs first. No column has a
        // key, NOT NULL or UNIQUE constraint, so duplicate and null values are accepted, and
        // several rows can share one UserID.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_Users
                + "("
                + KEY_userUserID + " TEXT,"
                + KEY_userUserName + " TEXT,"
                + KEY_userUserPassword + " TEXT,"
                + KEY_userEmail + " TEXT,"
                + KEY_userHomeAddress + " TEXT,"
                + KEY_userHomeApartment + " TEXT,"
                + KEY_userHomeFloor + " TEXT,"
                + KEY_userMailingAddress + " TEXT,"
                + KEY_userMailingApartment + " TEXT,"
                + KEY_userMailingFloor + " TEXT,"
                + KEY_userMobile1 + " TEXT,"
                + KEY_userMobile2 + " TEXT,"
                + KEY_userOtherAddress + " TEXT,"
                + KEY_userOtherApartment + " TEXT,"
                + KEY_userOtherFloor + " TEXT,"
                + KEY_userPhone1 + " TEXT,"
                + KEY_userPhone2 + " TEXT,"
                + KEY_userPosition + " TEXT,"
                + KEY_userWorkAddress + " TEXT,"
                + KEY_userWorkApartment + " TEXT,"
                + KEY_userWorkFloor + " TEXT,"
                + KEY_userFChar + " TEXT,"
                + KEY_userApartment_Villa + " TEXT,"
                + KEY_userGardenSize + " TEXT,"
                + KEY_userSize + " TEXT,"
                + KEY_userModel + " TEXT,"
                + KEY_userReservationDate + " TEXT,"
                + KEY_userContractStatus + " TEXT,"
                + KEY_userBranchQuittanceStatus + " TEXT,"
                + KEY_userReceiptDateInContract + " TEXT,"
                + KEY_userDeliveryStatus + " TEXT,"
                + KEY_userProject + " TEXT,"
                + KEY_userClientName + " TEXT,"
                + KEY_userPhase + " TEXT,"
                + KEY_userGroup_Building_Floor + " TEXT"
                + ")";
        // Logs the full CREATE statement at info level under the tag text shown. Every Create
        // method below does the same, once per table creation.
        Log.i("createDB = ", createDB);
        try {
            // Dropping before creating makes each Create method a reset. Calling it on a live
            // database discards all rows of that table as well as its old schema, so it suits
            // first creation and upgrades, not routine clearing.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Users);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Looks up one profile by UserID. It returns a Model_User filled from the first matching row.
     * When nothing matches, the object is still returned, with its fields left at whatever
     * Model_User sets them to, so callers never get null from here.
     */
    public Model_User getUserByUserID(String UserID) {
        SQLiteDatabase db = getWritableDatabase();
        Model_User obj = new Model_User();
        String selectQuery = "SELECT * FROM " + TABLE_Users + " WHERE " + KEY_userUserID + " = ?";
        // The ID is bound as a ? parameter rather than pasted into the SQL. String.valueOf turns a
        // null UserID into the text null, so a null argument matches only a row whose UserID holds
        // that exact text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UserID)});

        // moveToFirst places the cursor on the first result only. If several rows share a UserID,
        // the later ones are never read, and which row comes first is not fixed, since the query
        // has no ORDER BY.
        if (cursor != null && cursor.moveToFirst()) {
            obj.UserID = cursor.getString(cursor.getColumnIndex(KEY_userUserID));
            obj.UserName = cursor.getString(cursor.getColumnIndex(KEY_userUserName));
            obj.UserPassword = cursor.getString(cursor.getColumnIndex(KEY_userUserPassword));
            obj.Email = cursor.getString(cursor.getColumnIndex(KEY_userEmail));
            obj.HomeAddress = cursor.getString(cursor.getColumnIndex(KEY_userHomeAddress));
            obj.HomeApartment = cursor.getString(cursor.getColumnIndex(KEY_userHomeApartment));
            obj.HomeFloor = cursor.getString(cursor.getColumnIndex(KEY_userHomeFloor));
            obj.MailingAddress = cursor.getString(cursor.getColumnIndex(KEY_userMailingAddress));
            obj.MailingApartment = cursor.getString(cursor.getColumnIndex(KEY_userMailingApartment));
            obj.MailingFloor = cursor.getString(cursor.getColumnIndex(KEY_userMailingFloor));
            obj.Mobile1 = cursor.getString(cursor.getColumnIndex(KEY_userMobile1));
            obj.Mobile2 = cursor.getString(cursor.getColumnIndex(KEY_userMobile2));
            obj.OtherAddress = cursor.getString(cursor.getColumnIndex(KEY_userOtherAddress));
            obj.OtherApartment = cursor.getString(cursor.getColumnIndex(KEY_userOtherApartment));
            obj.OtherFloor = cursor.getString(cursor.getColumnIndex(KEY_userOtherFloor));
            obj.Phone1 = cursor.getString(cursor.getColumnIndex(KEY_userPhone1));
            obj.Phone2 = cursor.getString(cursor.getColumnIndex(KEY_userPhone2));
            obj.Position = cursor.getString(cursor.getColumnIndex(KEY_userPosition));
            obj.WorkAddress = cursor.getString(cursor.getColumnIndex(KEY_userWorkAddress));
            obj.WorkApartment = cursor.getString(cursor.getColumnIndex(KEY_userWorkApartment));
            obj.WorkFloor = cursor.getString(cursor.getColumnIndex(KEY_userWorkFloor));
            obj.FChar = cursor.getString(cursor.getColumnIndex(KEY_userFChar));
            obj.Apartment_Villa = cursor.getString(cursor.getColumnIndex(KEY_userApartment_Villa));
            obj.GardenSize = cursor.getString(cursor.getColumnIndex(KEY_userGardenSize));
            obj.Size = cursor.getString(cursor.getColumnIndex(KEY_userSize));
            obj.Model = cursor.getString(cursor.getColumnIndex(KEY_userModel));
            obj.ReservationDate = cursor.getString(cursor.getColumnIndex(KEY_userReservationDate));
            obj.ContractStatus = cursor.getString(cursor.getColumnIndex(KEY_userContractStatus));
            obj.BranchQuittanceStatus = cursor.getString(cursor.getColumnIndex(KEY_userBranchQuittanceStatus));
            obj.ReceiptDateInContract = cursor.getString(cursor.getColumnIndex(KEY_userReceiptDateInContract));
            obj.DeliveryStatus = cursor.getString(cursor.getColumnIndex(KEY_userDeliveryStatus));
            obj.Group_Building_Floor = cursor.getString(cursor.getColumnIndex(KEY_userGroup_Building_Floor));
            obj.Project = cursor.getString(cursor.getColumnIndex(KEY_userProject));
            obj.ClientName = cursor.getString(cursor.getColumnIndex(KEY_userClientName));
            obj.Phase = cursor.getString(cursor.getColumnIndex(KEY_userPhase));
        }
        // Closes the cursor but leaves the helper's database open, so the next method call reuses
        // the same connection instead of reopening the file.
        cursor.close();
        return obj;
    }
    /**
     * Writes one profile row from the model without looking for an existing row with the same
     * UserID. Calling it twice without deleteUser in between leaves two rows, and getUserByUserID
     * then returns whichever one the query yields first.
     */
    public void insertUser(Model_User obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_userUserID, obj.UserID);
        values.put(KEY_userUserName, obj.UserName);
        values.put(KEY_userEmail, obj.Email);
        values.put(KEY_userHomeAddress, obj.HomeAddress);
        values.put(KEY_userHomeApartment, obj.HomeApartment);
        values.put(KEY_userHomeFloor, obj.HomeFloor);
        values.put(KEY_userMailingAddress, obj.MailingAddress);
        values.put(KEY_userMailingApartment, obj.MailingApartment);
        values.put(KEY_userMailingFloor, obj.MailingFloor);
        values.put(KEY_userMobile1, obj.Mobile1);
        values.put(KEY_userMobile2, obj.Mobile2);
        values.put(KEY_userOtherAddress, obj.OtherAddress);
        values.put(KEY_userOtherApartment, obj.OtherApartment);
        values.put(KEY_userOtherFloor, obj.OtherFloor);
        values.put(KEY_userPhone1, obj.Phone1);
        values.put(KEY_userPhone2, obj.Phone2);
        values.put(KEY_userPosition, obj.Position);
        values.put(KEY_userWorkAddress, obj.WorkAddress);
        values.put(KEY_userWorkApartment, obj.WorkApartment);
        values.put(KEY_userWorkFloor, obj.WorkFloor);
        values.put(KEY_userFChar, obj.FChar);
        values.put(KEY_userApartment_Villa, obj.Apartment_Villa);
        values.put(KEY_userGardenSize, obj.GardenSize);
        values.put(KEY_userSize, obj.Size);
        values.put(KEY_userModel, obj.Model);
        values.put(KEY_userReservationDate, obj.ReservationDate);
        values.put(KEY_userContractStatus, obj.ContractStatus);
        values.put(KEY_userBranchQuittanceStatus, obj.BranchQuittanceStatus);
        values.put(KEY_userReceiptDateInContract, obj.ReceiptDateInContract);
        values.put(KEY_userDeliveryStatus, obj.DeliveryStatus);
        values.put(KEY_userGroup_Building_Floor, obj.Group_Building_Floor);
        values.put(KEY_userProject, obj.Project);
        values.put(KEY_userClientName, obj.ClientName);
        values.put(KEY_userPhase, obj.Phase);

        db.insert(TABLE_Users, null, values);
        // Closing releases the helper's cached connection, and the next getWritableDatabase call
        // reopens it, so readers still work after an insert. Inserting N rows in a loop therefore
        // opens and closes the database N times.
        db.close();
    }
    /**
     * Removes every user row, since the where clause is null, and keeps the table and its columns,
     * unlike CreateUsersTable, which drops them. The database is left open.
     */
    public void deleteUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Users, null, null);
    }
    //endregion

    //region Refund Reasons
    public void CreateRefundReasonTable(SQLiteDatabase db){
        // Four-column lookup table with no primary key, so an ID inserted twice is stored twice
        // and both copies come back from getRefundReason.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_RefundReason
                + "("
                + KEY_refundreasonID + " INTEGER,"
                + KEY_refundreasonIsActive + " INTEGER,"
                + KEY_refundreasonName + " TEXT,"
                + KEY_refundreasonNameAr + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RefundReason);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns every refund reason in whatever order SQLite yields them, since there is no ORDER
     * BY. Rows with any IsActive value are included, so filtering on it is up to the caller. An
     * empty table gives an empty list, never null.
     */
    public ArrayList<Model_Lookup> getRefundReason() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Lookup> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_RefundReason;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToNext on a fresh cursor moves to the first row, so this loop visits each row
        // exactly once and stops when it returns false. For an empty result it returns false at
        // once and the loop body never runs.
        while (cursor != null && cursor.moveToNext()) {
            Model_Lookup obj = new Model_Lookup();
            // Columns are found by name for every row, so the column order in the CREATE statement
            // does not matter here. IsActive is read with getInt and kept as a number, not turned
            // into a boolean.
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_refundreasonID));
            obj.IsActive = cursor.getInt(cursor.getColumnIndex(KEY_refundreasonIsActive)) ;
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_refundreasonName));
            obj.NameAr = cursor.getString(cursor.getColumnIndex(KEY_refundreasonNameAr));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Appends one lookup row built from the model's four fields. Nothing here replaces a row with
     * the same ID, so a full refresh calls deleteRefundReasons first.
     */
    public void insertRefundReason(Model_Lookup obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_refundreasonID, obj.ID);
        values.put(KEY_refundreasonIsActive, obj.IsActive);
        values.put(KEY_refundreasonName, obj.Name);
        values.put(KEY_refundreasonNameAr, obj.NameAr);
        db.insert(TABLE_RefundReason, null, values);
        db.close();
    }
    /**
     * Empties the table with a null where clause and leaves the database open. The table and its
     * columns remain for the next insert.
     */
    public void deleteRefundReasons() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RefundReason, null, null);
    }
    //endregion

    //region Positions
    public void CreatePositionsTable(SQLiteDatabase db){
        // Same drop-and-create lookup shape as RefundReasons: INTEGER ID and IsActive, text Name
        // and NameAr, no key.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_Positions
                + "("
                + KEY_positionsID + " INTEGER,"
                + KEY_positionsIsActive + " INTEGER,"
                + KEY_positionsName + " TEXT,"
                + KEY_positionsNameAr + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Positions);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns every position in unspecified order, active or not, as Model_Lookup objects. An
     * empty table gives an empty list.
     */
    public ArrayList<Model_Lookup> getPositions() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Lookup> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_Positions;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Lookup obj = new Model_Lookup();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_positionsID));
            obj.IsActive = cursor.getInt(cursor.getColumnIndex(KEY_positionsIsActive)) ;
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_positionsName));
            obj.NameAr = cursor.getString(cursor.getColumnIndex(KEY_positionsNameAr));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Appends one position row. Repeated IDs are kept as separate rows, so a refresh needs
     * deletePositions beforehand.
     */
    public void insertPositions(Model_Lookup obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_positionsID, obj.ID);
        values.put(KEY_positionsIsActive, obj.IsActive);
        values.put(KEY_positionsName, obj.Name);
        values.put(KEY_positionsNameAr, obj.NameAr);
        db.insert(TABLE_Positions, null, values);
        db.close();
    }
    /**
     * Deletes all position rows without closing the database.
     */
    public void deletePositions() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Positions, null, null);
    }
    //endregion

    //region Receipt Procedures Reasons
    public void CreateReceiptProceduresReasonsTable(SQLiteDatabase db){
        // Built from the Positions key constants, so this table's column names are the same four
        // as the Positions table. Its reader and writer use the same constants, which keeps all
        // three methods agreeing with one another.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_ReceiptProceduresReasons
                + "("
                + KEY_positionsID + " INTEGER,"
                + KEY_positionsIsActive + " INTEGER,"
                + KEY_positionsName + " TEXT,"
                + KEY_positionsNameAr + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ReceiptProceduresReasons);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Reads every receipt procedures reason through the Positions column constants, in unspecified
     * order and without filtering on IsActive.
     */
    public ArrayList<Model_Lookup> getReceiptProceduresReasons() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Lookup> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ReceiptProceduresReasons;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Lookup obj = new Model_Lookup();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_positionsID));
            obj.IsActive = cursor.getInt(cursor.getColumnIndex(KEY_positionsIsActive)) ;
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_positionsName));
            obj.NameAr = cursor.getString(cursor.getColumnIndex(KEY_positionsNameAr));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Appends one row, keyed by the Positions constants so it lines up with the table built above.
     * Nothing here stops duplicate IDs.
     */
    public void insertReceiptProceduresReasons(Model_Lookup obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_positionsID, obj.ID);
        values.put(KEY_positionsIsActive, obj.IsActive);
        values.put(KEY_positionsName, obj.Name);
        values.put(KEY_positionsNameAr, obj.NameAr);
        db.insert(TABLE_ReceiptProceduresReasons, null, values);
        db.close();
    }
    /**
     * Deletes every row of ReceiptProceduresReasons while keeping the table.
     */
    public void deleteReceiptProceduresReasons() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ReceiptProceduresReasons, null, null);
    }
    //endregion

    //region Branches
    public void CreateBranchesTable(SQLiteDatabase db){
        // Branches lookup table: drop then create, with no key.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_Branches
                + "("
                + KEY_branchesID + " INTEGER,"
                + KEY_branchesIsActive + " INTEGER,"
                + KEY_branchesName + " TEXT,"
                + KEY_branchesNameAr + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Branches);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns all branches, active or not, in unspecified order. An empty table gives an empty
     * list.
     */
    public ArrayList<Model_Lookup> getBranches() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Lookup> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_Branches;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Lookup obj = new Model_Lookup();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_branchesID));
            obj.IsActive = cursor.getInt(cursor.getColumnIndex(KEY_branchesIsActive)) ;
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_branchesName));
            obj.NameAr = cursor.getString(cursor.getColumnIndex(KEY_branchesNameAr));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Appends one branch row. A refresh needs deleteBranches first, or earlier rows stay alongside
     * the new ones.
     */
    public void insertBranches(Model_Lookup obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_branchesID, obj.ID);
        values.put(KEY_branchesIsActive, obj.IsActive);
        values.put(KEY_branchesName, obj.Name);
        values.put(KEY_branchesNameAr, obj.NameAr);
        db.insert(TABLE_Branches, null, values);
        db.close();
    }
    /**
     * Deletes every branch row and leaves the database open.
     */
    public void deleteBranches() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Branches, null, null);
    }
    //endregion

    //region Request Types
    public void CreateRequestTypesTable(SQLiteDatabase db){
        // RequestTypes lookup table with the shared four-column shape.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_RequestTypes
                + "("
                + KEY_requesttypesID + " INTEGER,"
                + KEY_requesttypesIsActive + " INTEGER,"
                + KEY_requesttypesName + " TEXT,"
                + KEY_requesttypesNameAr + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RequestTypes);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns all request types, active or not, as Model_Lookup, in unspecified order.
     */
    public ArrayList<Model_Lookup> getRequestTypes() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Lookup> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_RequestTypes;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Lookup obj = new Model_Lookup();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_requesttypesID));
            obj.IsActive = cursor.getInt(cursor.getColumnIndex(KEY_requesttypesIsActive)) ;
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_requesttypesName));
            obj.NameAr = cursor.getString(cursor.getColumnIndex(KEY_requesttypesNameAr));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Appends one request type row. IDs are not checked, so the same ID inserted twice is stored
     * twice.
     */
    public void insertRequestTypes(Model_Lookup obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_requesttypesID, obj.ID);
        values.put(KEY_requesttypesIsActive, obj.IsActive);
        values.put(KEY_requesttypesName, obj.Name);
        values.put(KEY_requesttypesNameAr, obj.NameAr);
        db.insert(TABLE_RequestTypes, null, values);
        db.close();
    }
    /**
     * Deletes every request type row, keeping the table.
     */
    public void deleteRequestTypes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RequestTypes, null, null);
    }
    //endregion

    //region Departments
    public void CreateDepartmentsTable(SQLiteDatabase db){
        // Departments lookup table with the shared four-column shape. onCreate and onUpgrade build
        // it after the PreviousRequests table, but neither table refers to the other.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_Departments
                + "("
                + KEY_departmentsID + " INTEGER,"
                + KEY_departmentsIsActive + " INTEGER,"
                + KEY_departmentsName + " TEXT,"
                + KEY_departmentsNameAr + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Departments);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns all departments, active or not, in unspecified order.
     */
    public ArrayList<Model_Lookup> getDepartments() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Lookup> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_Departments;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Lookup obj = new Model_Lookup();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_departmentsID));
            obj.IsActive = cursor.getInt(cursor.getColumnIndex(KEY_departmentsIsActive)) ;
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_departmentsName));
            obj.NameAr = cursor.getString(cursor.getColumnIndex(KEY_departmentsNameAr));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Appends one department row with no duplicate check.
     */
    public void insertDepartments(Model_Lookup obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_departmentsID, obj.ID);
        values.put(KEY_departmentsIsActive, obj.IsActive);
        values.put(KEY_departmentsName, obj.Name);
        values.put(KEY_departmentsNameAr, obj.NameAr);
        db.insert(TABLE_Departments, null, values);
        db.close();
    }
    /**
     * Deletes every department row and leaves the database open.
     */
    public void deleteDepartments() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Departments, null, null);
    }
    //endregion

    //region SAB Notifications
    public void CreateSABNotificationsTable(SQLiteDatabase db){
        // Declaring ID as INTEGER with a table-level PRIMARY KEY makes it an alias of SQLite's
        // rowid. Each ID must therefore be unique, and a row inserted with a null ID is given the
        // next free integer automatically.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_SABNotifications
                + "("
                + KEY_sapID + " INTEGER,"
                + KEY_sapBlock + " TEXT,"
                + KEY_sapBnkchrg + " TEXT,"
                + KEY_sapBukrs + " TEXT,"
                + KEY_sapCol_Amnt + " TEXT,"
                + KEY_sapContsts + " TEXT,"
                + KEY_sapDelnp_Amnt + " TEXT,"
                + KEY_sapDmbtr + " TEXT,"
                + KEY_sapLegchrg + " TEXT,"
                + KEY_sapPenamnt + " TEXT,"
                + KEY_sapPenlty + " TEXT,"
                + KEY_sapRecnnr + " TEXT,"
                + KEY_sapRem_Amnt + " TEXT,"
                + KEY_sapSaltnr + " TEXT,"
                + KEY_sapSwenr + " TEXT,"
                + KEY_sapTot_Amnt + " TEXT,"
                + KEY_sapXrsreason3 + " TEXT,"
                + KEY_sapXrsreason4 + " TEXT,"
                + KEY_sapXrsreason5 + " TEXT,"
                + KEY_sapXrsreason6 + " TEXT,"
                + KEY_sapXrsreason7 + " TEXT, "
                + "PRIMARY KEY(" + KEY_sapID + ")"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SABNotifications);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns every SAB notification. ID is read with getLong and every other field as text,
     * matching the column types declared above.
     */
    public ArrayList<Model_SABNotification> getSABNotifications() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_SABNotification> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_SABNotifications;
        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor != null && cursor.moveToNext()) {
            Model_SABNotification obj = new Model_SABNotification();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_sapID));
            obj.Block = cursor.getString(cursor.getColumnIndex(KEY_sapBlock)) ;
            obj.Bnkchrg = cursor.getString(cursor.getColumnIndex(KEY_sapBnkchrg));
            obj.Bukrs = cursor.getString(cursor.getColumnIndex(KEY_sapBukrs));
            obj.Col_Amnt = cursor.getString(cursor.getColumnIndex(KEY_sapCol_Amnt));
            obj.Contsts = cursor.getString(cursor.getColumnIndex(KEY_sapContsts));
            obj.Delnp_Amnt = cursor.getString(cursor.getColumnIndex(KEY_sapDelnp_Amnt));
            obj.Dmbtr = cursor.getString(cursor.getColumnIndex(KEY_sapDmbtr));
            obj.Legchrg = cursor.getString(cursor.getColumnIndex(KEY_sapLegchrg));
            obj.Penamnt = cursor.getString(cursor.getColumnIndex(KEY_sapPenamnt));
            obj.Penlty = cursor.getString(cursor.getColumnIndex(KEY_sapPenlty));
            obj.Recnnr = cursor.getString(cursor.getColumnIndex(KEY_sapRecnnr));
            obj.Rem_Amnt = cursor.getString(cursor.getColumnIndex(KEY_sapRem_Amnt));
            obj.Saltnr = cursor.getString(cursor.getColumnIndex(KEY_sapSaltnr));
            obj.Swenr = cursor.getString(cursor.getColumnIndex(KEY_sapSwenr));
            obj.Tot_Amnt = cursor.getString(cursor.getColumnIndex(KEY_sapTot_Amnt));
            obj.Xrsreason3 = cursor.getString(cursor.getColumnIndex(KEY_sapXrsreason3)) ;
            obj.Xrsreason4 = cursor.getString(cursor.getColumnIndex(KEY_sapXrsreason4)) ;
            obj.Xrsreason5 = cursor.getString(cursor.getColumnIndex(KEY_sapXrsreason5)) ;
            obj.Xrsreason6 = cursor.getString(cursor.getColumnIndex(KEY_sapXrsreason6)) ;
            obj.Xrsreason7 = cursor.getString(cursor.getColumnIndex(KEY_sapXrsreason7)) ;
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Because ID is the primary key, inserting an ID that is already present breaks the
     * constraint. SQLiteDatabase.insert reports that by returning -1 rather than throwing, so the
     * stored row is kept and the new one is not written. A refresh with the same IDs therefore
     * needs deleteSABNotifications first.
     */
    public void insertSABNotifications(Model_SABNotification obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_sapID, obj.ID);
        values.put(KEY_sapBlock, obj.Block);
        values.put(KEY_sapBnkchrg, obj.Bnkchrg);
        values.put(KEY_sapBukrs, obj.Bukrs);
        values.put(KEY_sapCol_Amnt, obj.Col_Amnt);
        values.put(KEY_sapContsts, obj.Contsts);
        values.put(KEY_sapDelnp_Amnt, obj.Delnp_Amnt);
        values.put(KEY_sapDmbtr, obj.Dmbtr);
        values.put(KEY_sapLegchrg, obj.Legchrg);
        values.put(KEY_sapPenamnt, obj.Penamnt);
        values.put(KEY_sapPenlty, obj.Penlty);
        values.put(KEY_sapRecnnr, obj.Recnnr);
        values.put(KEY_sapRem_Amnt, obj.Rem_Amnt);
        values.put(KEY_sapSaltnr, obj.Saltnr);
        values.put(KEY_sapSwenr, obj.Swenr);
        values.put(KEY_sapTot_Amnt, obj.Tot_Amnt);
        values.put(KEY_sapXrsreason3, obj.Xrsreason3);
        values.put(KEY_sapXrsreason4, obj.Xrsreason4);
        values.put(KEY_sapXrsreason5, obj.Xrsreason5);
        values.put(KEY_sapXrsreason6, obj.Xrsreason6);
        values.put(KEY_sapXrsreason7, obj.Xrsreason7);
        db.insert(TABLE_SABNotifications, null, values);
        db.close();
    }
    /**
     * Deletes every SAB notification row. The primary key constraint stays, and IDs can be reused
     * by later inserts once the rows are gone.
     */
    public void deleteSABNotifications() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SABNotifications, null, null);
    }
    //endregion

    //region Installments
    public void CreateInstallmentsTable(SQLiteDatabase db){
        // Installments table, every column TEXT and with no key. Only the string content of
        // DueDate, PaymentStatus and PaymentMethod matters to the filtering queries below.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_Installments
                + "("
                + KEY_installmentsID + " TEXT,"
                + KEY_installmentsDueDate + " TEXT,"
                + KEY_installmentsInstallmentAmount + " TEXT,"
                + KEY_installmentsInstallmentNo + " TEXT,"
                + KEY_installmentsInstallmentType + " TEXT,"
                + KEY_installmentsPartiallyPaid + " TEXT,"
                + KEY_installmentsPaymentMethod + " TEXT,"
                + KEY_installmentsPaymentStatus + " TEXT,"
                + KEY_installmentsPaymentStatusID + " TEXT,"
                + KEY_installmentsPenalty + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Installments);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns every installment with each field read as a string, in unspecified order. An empty
     * table gives an empty list.
     */
    public ArrayList<Model_Installment> getInstallments() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Installment> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_Installments;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Installment obj = new Model_Installment();
            obj.ID = cursor.getString(cursor.getColumnIndex(KEY_installmentsID));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_installmentsDueDate)) ;
            obj.InstallmentAmount = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentAmount));
            obj.InstallmentNo = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentNo));
            obj.InstallmentType = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentType));
            obj.PartiallyPaid = cursor.getString(cursor.getColumnIndex(KEY_installmentsPartiallyPaid));
            obj.PaymentMethod = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentMethod));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentStatus));
            obj.Penalty = cursor.getString(cursor.getColumnIndex(KEY_installmentsPenalty));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Counts installment rows by stepping through a full SELECT *. The result equals the number of
     * rows, 0 for an empty table, and agrees with the size of the list getInstallments returns.
     */
    public int getInstallmentCounter() {
        SQLiteDatabase db = getWritableDatabase();
        int counter = 0;
        String selectQuery = "SELECT * FROM " + TABLE_Installments;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Selects installments whose PaymentStatus is an empty string, whose PaymentMethod is not
     * exactly three characters long, and whose DueDate runs from today through a fixed far-future
     * bound. In SQLite, Length of NULL is NULL, so a row with a null PaymentStatus or
     * PaymentMethod fails these tests and is left out, even though a null and an empty string can
     * look the same once shown.
     */
    public ArrayList<Model_Installment> getFutureNonCheckInstallments() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Installment> arrayList = new ArrayList<>();
        // An explicit en-US locale keeps the digits ASCII and the pattern zero-padded, so the
        // formatted text sorts in the same order as stored yyyy-MM-dd DueDate strings. Under some
        // device default locales the digits could come out in another script and no longer compare
        // with the stored text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
        String currentDate = simpleDateFormat.format(new Date());
        // Today's date is pasted into the SQL as a quoted literal, and BETWEEN includes both ends.
        // If today formats as D, a row with DueDate D, PaymentStatus empty and a four-character
        // PaymentMethod is returned. The same row with a three-character PaymentMethod is not, and
        // neither is one due the day before D.
        String selectQuery = "SELECT * FROM " + TABLE_Installments + " WHERE Length(" + KEY_installmentsPaymentStatus + ") = 0 AND  Length(" + KEY_installmentsPaymentMethod + ") <> 3 AND " + KEY_installmentsDueDate + " BETWEEN '" + currentDate + "' AND '2090-12-12'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Installment obj = new Model_Installment();
            obj.ID = cursor.getString(cursor.getColumnIndex(KEY_installmentsID));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_installmentsDueDate));
            obj.InstallmentAmount = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentAmount));
            obj.InstallmentNo = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentNo));
            obj.InstallmentType = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentType));
            obj.PartiallyPaid = cursor.getString(cursor.getColumnIndex(KEY_installmentsPartiallyPaid));
            obj.PaymentMethod = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentMethod));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentStatus));
            obj.Penalty = cursor.getString(cursor.getColumnIndex(KEY_installmentsPenalty));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Counts the rows getFutureNonCheckInstallments would return by running the same filter and
     * stepping through the result. Zero when nothing is due from today onward.
     */
    public int getFutureNonCheckInstallmentsCounter() {
        SQLiteDatabase db = getWritableDatabase();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
        String currentDate = simpleDateFormat.format(new Date());
        int counter = 0;
        // Same WHERE clause as getFutureNonCheckInstallments. The two have to change together, or
        // this count stops matching that list.
        String selectQuery = "SELECT * FROM " + TABLE_Installments + " WHERE Length(" + KEY_installmentsPaymentStatus + ") = 0 AND Length(" + KEY_installmentsPaymentMethod + ") <> 3 AND " + KEY_installmentsDueDate + " BETWEEN '" + currentDate + "' AND '2090-12-12'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Installments due from '1990-12-12' through today, with a PaymentMethod not three characters
     * long and a PaymentStatus nine characters long, as getDelayInstallmentWithoutCheckCounter
     * counts them. Today is an inclusive end both here and in the future
     * query, so an installment due today can appear in both.
     */
    public ArrayList<Model_Installment> getDelayInstallmentWithoutCheck() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Installment> arrayList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
        String currentDate = simpleDateFormat.format(new Date());
        // A PaymentStatus exactly nine characters long is the only status test. A status of any
        // other length, including empty or null, keeps the row out of this list even when its
        // DueDate is in range.
        String selectQuery = "SELECT * FROM " + TABLE_Installments + " WHERE Length(" + KEY_installmentsPaymentStatus + ") = 9 AND Length(" + KEY_installmentsPaymentMethod + ") <> 3 AND " + KEY_installmentsDueDate + " BETWEEN '1990-12-12' AND '" + currentDate + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_Installment obj = new Model_Installment();
            obj.ID = cursor.getString(cursor.getColumnIndex(KEY_installmentsID));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_installmentsDueDate));
            obj.InstallmentAmount = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentAmount));
            obj.InstallmentNo = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentNo));
            obj.InstallmentType = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentType));
            obj.PartiallyPaid = cursor.getString(cursor.getColumnIndex(KEY_installmentsPartiallyPaid));
            obj.PaymentMethod = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentMethod));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentStatus));
            obj.Penalty = cursor.getString(cursor.getColumnIndex(KEY_installmentsPenalty));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Counts the rows getDelayInstallmentWithoutCheck returns by repeating its filter, with today
     * inclusive as the upper end. The two queries have to be edited together.
     */
    public int getDelayInstallmentWithoutCheckCounter() {
        SQLiteDatabase db = getWritableDatabase();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
        String currentDate = simpleDateFormat.format(new Date());
        int counter = 0;
        String selectQuery = "SELECT * FROM " + TABLE_Installments + " WHERE Length(" + KEY_installmentsPaymentStatus + ") = 9 AND Length(" + KEY_installmentsPaymentMethod + ") <> 3 AND " + KEY_installmentsDueDate + " BETWEEN '1990-12-12' AND '" + currentDate + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Builds an optional DueDate range, then hands it to queryInstallmentsOfType to add the type
     * rule. Both date arguments must be non-null, because isEmpty is called on them. An empty
     * string leaves that end of the range open. For example, dateFrom empty and dateTo T give "
     * WHERE DueDate <= ?" with args {T}, and both empty leave the plain SELECT with null args.
     */
    public ArrayList<Model_Installment> searchInstallments(String dateFrom, String dateTo, int type) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Installment> arrayList = new ArrayList<>();
        String allInstallment = "SELECT * FROM " + TABLE_Installments;
        String[] args = null;
        // The three if tests are mutually exclusive through their isEmpty checks, so at most one
        // WHERE clause is added, and args always has exactly one value per ? in the query.
        if (!dateFrom.isEmpty() && dateTo.isEmpty()) {
            allInstallment += " WHERE DueDate >= ?";
            args = new String[]{dateFrom};
        }
        if (dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allInstallment += " WHERE DueDate <= ?";
            args = new String[]{dateTo};
        }
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allInstallment += " WHERE DueDate BETWEEN ? AND ?";
            args = new String[]{dateFrom, dateTo};
        }
        // The helper runs the query and applies the type rule. Type 0 returns every installment in
        // the range, and any other type narrows it with today's date.
        Cursor cursor = queryInstallmentsOfType(db, allInstallment, args, type);

        while (cursor != null && cursor.moveToNext()) {
            Model_Installment installment = new Model_Installment();
            installment.ID = cursor.getString(cursor.getColumnIndex(KEY_installmentsID));
            installment.DueDate = cursor.getString(cursor.getColumnIndex(KEY_installmentsDueDate)) ;
            installment.InstallmentAmount = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentAmount));
            installment.InstallmentNo = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentNo));
            installment.InstallmentType = cursor.getString(cursor.getColumnIndex(KEY_installmentsInstallmentType));
            installment.PartiallyPaid = cursor.getString(cursor.getColumnIndex(KEY_installmentsPartiallyPaid));
            installment.PaymentMethod = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentMethod));
            installment.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_installmentsPaymentStatus));
            installment.Penalty = cursor.getString(cursor.getColumnIndex(KEY_installmentsPenalty));
            arrayList.add(installment);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Runs a date search of the installments with the rules of the screen that asks: type 1 keeps
     * the future installments without checks, type 2 the delayed ones, and type 0 every one.
     */
    private Cursor queryInstallmentsOfType(SQLiteDatabase db, String dateQuery, String[] dateArgs, int type) {
        // Type 0 runs the date query unchanged, so its args array, null or not, is passed straight
        // to rawQuery with no extra placeholder.
        if (type == 0) {
            return db.rawQuery(dateQuery, dateArgs);
        }
        // Same en-US yyyy-MM-dd formatting as the other date queries, so today's date compares
        // correctly against the stored DueDate text.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US")).format(new Date());
        // Any type other than 1 takes the second branch, so 2 and also values such as 3 or -1 get
        // the delayed rule. Each rule holds one ? for today's date, where the public future and
        // delayed methods above paste the date in instead.
        String rule = type == 1
                ? "Length(" + KEY_installmentsPaymentStatus + ") = 0 AND Length(" + KEY_installmentsPaymentMethod + ") <> 3 AND " + KEY_installmentsDueDate + " BETWEEN ? AND '2090-12-12'"
                : "Length(" + KEY_installmentsPaymentStatus + ") = 9 AND Length(" + KEY_installmentsPaymentMethod + ") <> 3 AND " + KEY_installmentsDueDate + " BETWEEN '1990-12-12' AND ?";
        // Placeholders are bound in the order they appear in the text. The date query's ? marks
        // sit inside the subquery and come first, then the rule's single ?, so today's date must
        // be added after the caller's args. For type 1 with dates F and T, the args become {F, T,
        // today}.
        ArrayList<String> args = new ArrayList<>();
        if (dateArgs != null) {
            args.addAll(Arrays.asList(dateArgs));
        }
        args.add(currentDate);
        // Wrapping the date query as a subquery lets the rule be added with a plain WHERE, whether
        // or not the inner query already has one. With no date limits the SQL is SELECT * FROM
        // (SELECT * FROM Installments) WHERE followed by the rule, with args {today}.
        return db.rawQuery("SELECT * FROM (" + dateQuery + ") WHERE " + rule, args.toArray(new String[0]));
    }
    /**
     * Returns the size of the list searchInstallments would give for the same arguments. It builds
     * the identical range and type rule, so dateFrom and dateTo must again be non-null, with empty
     * meaning no limit.
     */
    public int searchInstallmentCounter(String dateFrom, String dateTo, int type) {
        SQLiteDatabase db = getWritableDatabase();
        String allInstallment = "SELECT * FROM " + TABLE_Installments;
        String[] args = null;
        if (!dateFrom.isEmpty() && dateTo.isEmpty()) {
            allInstallment += " WHERE DueDate >= ?";
            args = new String[]{dateFrom};
        }
        if (dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allInstallment += " WHERE DueDate <= ?";
            args = new String[]{dateTo};
        }
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allInstallment += " WHERE DueDate BETWEEN ? AND ?";
            args = new String[]{dateFrom, dateTo};
        }
        // Stepping through the cursor counts the matching rows. An empty range or a type rule that
        // nothing passes gives 0.
        Cursor cursor = queryInstallmentsOfType(db, allInstallment, args, type);

        int counter = 0;
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Appends one installment row with no duplicate check. A refresh needs deleteInstallments
     * before inserting again, or the counts and lists above will include the old rows too.
     */
    public void insertInstallments(Model_Installment obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_installmentsID, obj.ID);
        values.put(KEY_installmentsDueDate, obj.DueDate);
        values.put(KEY_installmentsInstallmentAmount, obj.InstallmentAmount);
        values.put(KEY_installmentsInstallmentNo, obj.InstallmentNo);
        values.put(KEY_installmentsInstallmentType, obj.InstallmentType);
        values.put(KEY_installmentsPartiallyPaid, obj.PartiallyPaid);
        values.put(KEY_installmentsPaymentMethod, obj.PaymentMethod);
        values.put(KEY_installmentsPaymentStatus, obj.PaymentStatus);
        values.put(KEY_installmentsPenalty, obj.Penalty);
        db.insert(TABLE_Installments, null, values);
        db.close();
    }
    /**
     * Deletes every installment row and leaves the database open.
     */
    public void deleteInstallments() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_Installments, null, null);
    }
    //endregion

    //region Liberated Checks
    public void CreateLiberatedChecksTable(SQLiteDatabase db){
        // LiberatedChecks table with an INTEGER ID and text fields, no key. DueDate is text and is
        // compared as text by the date queries.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_LiberatedChecks
                + "("
                + KEY_liberatedchecksID + " INTEGER,"
                + KEY_liberatedchecksAmount + " TEXT,"
                + KEY_liberatedchecksCheckNo + " TEXT,"
                + KEY_liberatedchecksDueDate + " TEXT,"
                + KEY_liberatedchecksName + " TEXT,"
                + KEY_liberatedchecksPaymentStatus + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LiberatedChecks);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns every liberated check in unspecified order. An empty table gives an empty list.
     */
    public ArrayList<Model_LiberatedCheck> getLiberatedChecks() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_LiberatedCheck> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_LiberatedChecks;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_LiberatedCheck obj = new Model_LiberatedCheck();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_liberatedchecksID));
            obj.Amount = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksAmount));
            obj.CheckNo = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksCheckNo));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksDueDate));
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksName));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksPaymentStatus));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Filters liberated checks by DueDate with the same open-ended rules as searchInstallments,
     * without any payment rule. Both arguments must be non-null. With dates F and T, BETWEEN keeps
     * rows due on F and on T as well as between them.
     */
    public ArrayList<Model_LiberatedCheck> searchLiberatedChecks(String dateFrom, String dateTo) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_LiberatedCheck> arrayList = new ArrayList<>();
        String allChecks = "SELECT * FROM " + TABLE_LiberatedChecks;
        String[] args = null;
        if (!dateFrom.isEmpty() && dateTo.isEmpty()) {
            allChecks += " WHERE DueDate >= ?";
            args = new String[]{dateFrom};
        }
        if (dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate <= ?";
            args = new String[]{dateTo};
        }
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate BETWEEN ? AND ?";
            args = new String[]{dateFrom, dateTo};
        }
        // args stays null when both dates are empty, which rawQuery accepts for a statement with
        // no placeholders, so every row is returned.
        Cursor cursor = db.rawQuery(allChecks, args);
        while (cursor != null && cursor.moveToNext()) {
            Model_LiberatedCheck obj = new Model_LiberatedCheck();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_liberatedchecksID));
            obj.Amount = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksAmount));
            obj.CheckNo = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksCheckNo));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksDueDate));
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksName));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksPaymentStatus));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Counts what searchLiberatedChecks returns for the same arguments by building the same query
     * and stepping through it.
     */
    public int searchLiberatedCheckCounter(String dateFrom, String dateTo) {
        SQLiteDatabase db = getWritableDatabase();
        String allChecks = "SELECT * FROM " + TABLE_LiberatedChecks;
        String[] args = null;
        if (!dateFrom.isEmpty() && dateTo.isEmpty()) {
            allChecks += " WHERE DueDate >= ?";
            args = new String[]{dateFrom};
        }
        if (dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate <= ?";
            args = new String[]{dateTo};
        }
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate BETWEEN ? AND ?";
            args = new String[]{dateFrom, dateTo};
        }
        Cursor cursor = db.rawQuery(allChecks, args);
        int counter = 0;
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Returns liberated checks due from today through the fixed far-future bound, both ends
     * included. Unlike the installment queries, it does not look at payment status.
     */
    public ArrayList<Model_LiberatedCheck> getFutureChecks() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_LiberatedCheck> arrayList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
        String currentDate = simpleDateFormat.format(new Date());
        // Today's date is pasted in as a quoted literal, formatted with the same en-US pattern so
        // it compares correctly with the stored DueDate text.
        String selectQuery = "SELECT * FROM " + TABLE_LiberatedChecks + " WHERE " + KEY_liberatedchecksDueDate + " BETWEEN '" + currentDate + "' AND '2090-12-12'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_LiberatedCheck obj = new Model_LiberatedCheck();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_liberatedchecksID));
            obj.Amount = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksAmount));
            obj.CheckNo = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksCheckNo));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksDueDate));
            obj.Name = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksName));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_liberatedchecksPaymentStatus));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Counts the rows getFutureChecks returns, using an identical WHERE clause that has to be kept
     * in step with it.
     */
    public int getFutureCheckCounter() {
        SQLiteDatabase db = getWritableDatabase();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
        String currentDate = simpleDateFormat.format(new Date());
        int counter = 0;
        String selectQuery = "SELECT * FROM " + TABLE_LiberatedChecks + " WHERE " + KEY_liberatedchecksDueDate + " BETWEEN '" + currentDate + "' AND '2090-12-12'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Appends one liberated check. IDs are not checked, so a refresh needs deleteLiberatedChecks
     * first.
     */
    public void insertLiberatedChecks(Model_LiberatedCheck obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_liberatedchecksID, obj.ID);
        values.put(KEY_liberatedchecksAmount, obj.Amount);
        values.put(KEY_liberatedchecksCheckNo, obj.CheckNo);
        values.put(KEY_liberatedchecksDueDate, obj.DueDate);
        values.put(KEY_liberatedchecksName, obj.Name);
        values.put(KEY_liberatedchecksPaymentStatus, obj.PaymentStatus);
        db.insert(TABLE_LiberatedChecks, null, values);
        db.close();
    }
    /**
     * Deletes every liberated check row, keeping the table, and leaves the database open.
     */
    public void deleteLiberatedChecks() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LiberatedChecks, null, null);
    }
    //endregion

    //region Bounced Checks
    public void CreateBouncedChecksTable(SQLiteDatabase db){
        // BouncedChecks table: INTEGER ID and all other fields TEXT, with no key, so duplicate
        // rows are allowed.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_BouncedChecks
                + "("
                + KEY_bouncedchecksID + " INTEGER,"
                + KEY_bouncedchecksCheckNo + " TEXT,"
                + KEY_bouncedchecksMovements + " TEXT,"
                + KEY_bouncedchecksDueDate + " TEXT,"
                + KEY_bouncedchecksTotalAmount + " TEXT,"
                + KEY_bouncedchecksCheckAmount + " TEXT,"
                + KEY_bouncedchecksBankCharges + " TEXT,"
                + KEY_bouncedchecksLegalCharges + " TEXT,"
                + KEY_bouncedchecksBankName + " TEXT,"
                + KEY_bouncedchecksEmployee + " TEXT,"
                + KEY_bouncedchecksBouncedReason + " TEXT,"
                + KEY_bouncedchecksCheckStatus + " TEXT,"
                + KEY_bouncedchecksCheckStatusCode + " TEXT,"
                + KEY_bouncedchecksLegalStatus + " TEXT,"
                + KEY_bouncedchecksPaymentStatus + " TEXT,"
                + KEY_bouncedchecksPenalty + " TEXT"

                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BouncedChecks);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns every bounced check in unspecified order, each field read by column name.
     */
    public ArrayList<Model_BouncedCheck> getBouncedChecks() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_BouncedCheck> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_BouncedChecks;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_BouncedCheck obj = new Model_BouncedCheck();
            // ID is declared INTEGER but read with getString, which gives the integer as decimal
            // text. A stored 42 comes back as "42".
            obj.ID = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksID));
            obj.CheckNo = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckNo));
            obj.Movements = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksMovements));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksDueDate));
            obj.TotalAmount = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksTotalAmount));
            obj.CheckAmount = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckAmount));
            obj.Penalty = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksPenalty));
            obj.BankCharges = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksBankCharges));
            obj.LegalCharges = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksLegalCharges));
            obj.BankName = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksBankName));
            obj.Employee = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksEmployee));
            obj.BouncedReason = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksBouncedReason));
            obj.CheckStatus = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckStatus));
            obj.CheckStatusCode = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckStatusCode));
            obj.LegalStatus = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksLegalStatus));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksPaymentStatus));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Counts all bounced check rows. The result equals the size of the list getBouncedChecks
     * returns.
     */
    public int getBouncedCheckCounter() {
        SQLiteDatabase db = getWritableDatabase();
        int counter = 0;
        String selectQuery = "SELECT * FROM " + TABLE_BouncedChecks;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Filters bounced checks by DueDate, using the same three open-ended cases as the other search
     * methods. Both arguments must be non-null, and empty means no limit on that side.
     */
    public ArrayList<Model_BouncedCheck> searchBouncedChecks(String dateFrom, String dateTo) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_BouncedCheck> arrayList = new ArrayList<>();
        String allChecks = "SELECT * FROM " + TABLE_BouncedChecks;
        String[] args = null;
        if (!dateFrom.isEmpty() && dateTo.isEmpty()) {
            allChecks += " WHERE DueDate >= ?";
            args = new String[]{dateFrom};
        }
        if (dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate <= ?";
            args = new String[]{dateTo};
        }
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate BETWEEN ? AND ?";
            args = new String[]{dateFrom, dateTo};
        }
        Cursor cursor = db.rawQuery(allChecks, args);
        while (cursor != null && cursor.moveToNext()) {
            Model_BouncedCheck obj = new Model_BouncedCheck();
            obj.ID = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksID));
            obj.CheckNo = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckNo));
            obj.Movements = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksMovements));
            obj.DueDate = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksDueDate));
            obj.TotalAmount = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksTotalAmount));
            obj.CheckAmount = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckAmount));
            obj.Penalty = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksPenalty));
            obj.BankCharges = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksBankCharges));
            obj.LegalCharges = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksLegalCharges));
            obj.BankName = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksBankName));
            obj.Employee = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksEmployee));
            obj.BouncedReason = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksBouncedReason));
            obj.CheckStatus = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckStatus));
            obj.CheckStatusCode = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksCheckStatusCode));
            obj.LegalStatus = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksLegalStatus));
            obj.PaymentStatus = cursor.getString(cursor.getColumnIndex(KEY_bouncedchecksPaymentStatus));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Counts what searchBouncedChecks returns for the same arguments. The query building is
     * duplicated, so the two methods have to change together.
     */
    public int searchBouncedCheckCounter(String dateFrom, String dateTo) {
        SQLiteDatabase db = getWritableDatabase();
        String allChecks = "SELECT * FROM " + TABLE_BouncedChecks;
        String[] args = null;
        if (!dateFrom.isEmpty() && dateTo.isEmpty()) {
            allChecks += " WHERE DueDate >= ?";
            args = new String[]{dateFrom};
        }
        if (dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate <= ?";
            args = new String[]{dateTo};
        }
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allChecks += " WHERE DueDate BETWEEN ? AND ?";
            args = new String[]{dateFrom, dateTo};
        }
        Cursor cursor = db.rawQuery(allChecks, args);
        int counter = 0;
        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Appends one bounced check. Every column is written by its key name, so the order of the put
     * calls does not matter.
     */
    public void insertBouncedChecks(Model_BouncedCheck obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_bouncedchecksID, obj.ID);
        values.put(KEY_bouncedchecksCheckNo, obj.CheckNo);
        values.put(KEY_bouncedchecksMovements, obj.Movements);
        values.put(KEY_bouncedchecksDueDate, obj.DueDate);
        values.put(KEY_bouncedchecksTotalAmount, obj.TotalAmount);
        values.put(KEY_bouncedchecksCheckAmount, obj.CheckAmount);
        values.put(KEY_bouncedchecksPenalty, obj.Penalty);
        values.put(KEY_bouncedchecksBankCharges, obj.BankCharges);
        values.put(KEY_bouncedchecksLegalCharges, obj.LegalCharges);
        values.put(KEY_bouncedchecksBankName, obj.BankName);
        values.put(KEY_bouncedchecksEmployee, obj.Employee);
        values.put(KEY_bouncedchecksBouncedReason, obj.BouncedReason);
        values.put(KEY_bouncedchecksCheckStatus, obj.CheckStatus);
        values.put(KEY_bouncedchecksCheckStatusCode, obj.CheckStatusCode);
        values.put(KEY_bouncedchecksLegalStatus, obj.LegalStatus);
        values.put(KEY_bouncedchecksPaymentStatus, obj.PaymentStatus);
        db.insert(TABLE_BouncedChecks, null, values);
        db.close();
    }
    /**
     * Deletes every bounced check row and leaves the database open.
     */
    public void deleteBouncedChecks() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BouncedChecks, null, null);
    }
    //endregion

    //region Previous Requests
    public void CreatePreviousRequestsTable(SQLiteDatabase db){
        // PreviousRequests table with an INTEGER ID and every other field, dates included, as
        // TEXT. There is no key, so re-inserting a request duplicates it.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_PreviousRequests
                + "("
                + KEY_previousID + " INTEGER,"
                + KEY_previousRequestTypeID + " TEXT,"
                + KEY_previousUserID + " TEXT,"
                + KEY_previousRequestTypeName + " TEXT,"
                + KEY_previousRequestTypeNameAr + " TEXT,"
                + KEY_previousRequestStatusName + " TEXT,"
                + KEY_previousRequestStatusNameAr + " TEXT,"
                + KEY_previousClientName + " TEXT,"
                + KEY_previousContractNumber + " TEXT,"
                + KEY_previousUnitNumber + " TEXT,"
                + KEY_previousDepartmentID + " TEXT,"
                + KEY_previousDepartmentName + " TEXT,"
                + KEY_previousDepartmentNameAR + " TEXT,"
                + KEY_previousEmployeeName + " TEXT,"
                + KEY_previousEmployeeNameAr + " TEXT,"
                + KEY_previousProjectID + " TEXT,"
                + KEY_previousProjectName + " TEXT,"
                + KEY_previousNotes + " TEXT,"
                + KEY_previousStatus + " TEXT,"
                + KEY_previousExecutionPeriod + " TEXT,"
                + KEY_previousCreatedDate + " TEXT,"
                + KEY_previousFinishedDate + " TEXT,"
                + KEY_previousIsCanceled + " TEXT,"
                + KEY_previousAssignedTo + " TEXT,"
                + KEY_previousRespone + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PreviousRequests);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns every previous request with all fields mapped by column name, in unspecified order.
     */
    public ArrayList<Model_PreviousRequest> getPreviousRequests() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_PreviousRequest> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_PreviousRequests;
        Cursor cursor = db.rawQuery(selectQuery, null);
        while (cursor != null && cursor.moveToNext()) {
            Model_PreviousRequest obj = new Model_PreviousRequest();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_previousID));
            obj.RequestTypeID = cursor.getString(cursor.getColumnIndex(KEY_previousRequestTypeID)) ;
            obj.UserID = cursor.getString(cursor.getColumnIndex(KEY_previousUserID)) ;
            obj.RequestTypeName = cursor.getString(cursor.getColumnIndex(KEY_previousRequestTypeName));
            obj.RequestTypeNameAr = cursor.getString(cursor.getColumnIndex(KEY_previousRequestTypeNameAr));
            obj.RequestStatusName = cursor.getString(cursor.getColumnIndex(KEY_previousRequestStatusName));
            obj.RequestStatusNameAr = cursor.getString(cursor.getColumnIndex(KEY_previousRequestStatusNameAr));
            obj.ClientName = cursor.getString(cursor.getColumnIndex(KEY_previousClientName));
            obj.ContractNumber = cursor.getString(cursor.getColumnIndex(KEY_previousContractNumber));
            obj.UnitNumber = cursor.getString(cursor.getColumnIndex(KEY_previousUnitNumber));
            obj.DepartmentID = cursor.getString(cursor.getColumnIndex(KEY_previousDepartmentID));
            obj.DepartmentName = cursor.getString(cursor.getColumnIndex(KEY_previousDepartmentName));
            obj.DepartmentNameAR = cursor.getString(cursor.getColumnIndex(KEY_previousDepartmentNameAR));
            obj.EmployeeName = cursor.getString(cursor.getColumnIndex(KEY_previousEmployeeName));
            obj.EmployeeNameAr = cursor.getString(cursor.getColumnIndex(KEY_previousEmployeeNameAr));
            obj.ProjectID = cursor.getString(cursor.getColumnIndex(KEY_previousProjectID));
            obj.ProjectName = cursor.getString(cursor.getColumnIndex(KEY_previousProjectName));
            obj.Notes = cursor.getString(cursor.getColumnIndex(KEY_previousNotes));
            obj.Status = cursor.getString(cursor.getColumnIndex(KEY_previousStatus));
            obj.ExecutionPeriod = cursor.getString(cursor.getColumnIndex(KEY_previousExecutionPeriod));
            obj.CreatedDate = cursor.getString(cursor.getColumnIndex(KEY_previousCreatedDate));
            obj.FinishedDate = cursor.getString(cursor.getColumnIndex(KEY_previousFinishedDate));
            obj.IsCanceled = cursor.getString(cursor.getColumnIndex(KEY_previousIsCanceled));
            obj.AssignedTo = cursor.getString(cursor.getColumnIndex(KEY_previousAssignedTo));
            obj.Respone = cursor.getString(cursor.getColumnIndex(KEY_previousRespone));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Filters previous requests by CreatedDate, with the same open-ended rules as the other
     * searches, and both arguments must be non-null. Comparison is on text. If CreatedDate carries
     * a time after the date, that text sorts after a bare date D, so a dateTo of D leaves out rows
     * created later on that same day.
     */
    public ArrayList<Model_PreviousRequest> searchPreviousRequests(String dateFrom, String dateTo) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_PreviousRequest> arrayList = new ArrayList<>();
        String allRequests = "SELECT * FROM " + TABLE_PreviousRequests;
        String[] args = null;
        if (!dateFrom.isEmpty() && dateTo.isEmpty()) {
            allRequests += " WHERE " + KEY_previousCreatedDate + " >= ?";
            args = new String[]{dateFrom};
        }
        if (dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allRequests += " WHERE " + KEY_previousCreatedDate + " <= ?";
            args = new String[]{dateTo};
        }
        if (!dateFrom.isEmpty() && !dateTo.isEmpty()) {
            allRequests += " WHERE " + KEY_previousCreatedDate + " BETWEEN ? AND ?";
            args = new String[]{dateFrom, dateTo};
        }
        // args is null only when both dates are empty. Otherwise it holds exactly the values for
        // the ? marks appended above.
        Cursor cursor = db.rawQuery(allRequests, args);
        while (cursor != null && cursor.moveToNext()) {
            Model_PreviousRequest obj = new Model_PreviousRequest();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_previousID));
            obj.RequestTypeID = cursor.getString(cursor.getColumnIndex(KEY_previousRequestTypeID)) ;
            obj.UserID = cursor.getString(cursor.getColumnIndex(KEY_previousUserID)) ;
            obj.RequestTypeName = cursor.getString(cursor.getColumnIndex(KEY_previousRequestTypeName));
            obj.RequestTypeNameAr = cursor.getString(cursor.getColumnIndex(KEY_previousRequestTypeNameAr));
            obj.RequestStatusName = cursor.getString(cursor.getColumnIndex(KEY_previousRequestStatusName));
            obj.RequestStatusNameAr = cursor.getString(cursor.getColumnIndex(KEY_previousRequestStatusNameAr));
            obj.ClientName = cursor.getString(cursor.getColumnIndex(KEY_previousClientName));
            obj.ContractNumber = cursor.getString(cursor.getColumnIndex(KEY_previousContractNumber));
            obj.UnitNumber = cursor.getString(cursor.getColumnIndex(KEY_previousUnitNumber));
            obj.DepartmentID = cursor.getString(cursor.getColumnIndex(KEY_previousDepartmentID));
            obj.DepartmentName = cursor.getString(cursor.getColumnIndex(KEY_previousDepartmentName));
            obj.DepartmentNameAR = cursor.getString(cursor.getColumnIndex(KEY_previousDepartmentNameAR));
            obj.EmployeeName = cursor.getString(cursor.getColumnIndex(KEY_previousEmployeeName));
            obj.EmployeeNameAr = cursor.getString(cursor.getColumnIndex(KEY_previousEmployeeNameAr));
            obj.ProjectID = cursor.getString(cursor.getColumnIndex(KEY_previousProjectID));
            obj.ProjectName = cursor.getString(cursor.getColumnIndex(KEY_previousProjectName));
            obj.Notes = cursor.getString(cursor.getColumnIndex(KEY_previousNotes));
            obj.Status = cursor.getString(cursor.getColumnIndex(KEY_previousStatus));
            obj.ExecutionPeriod = cursor.getString(cursor.getColumnIndex(KEY_previousExecutionPeriod));
            obj.CreatedDate = cursor.getString(cursor.getColumnIndex(KEY_previousCreatedDate));
            obj.FinishedDate = cursor.getString(cursor.getColumnIndex(KEY_previousFinishedDate));
            obj.IsCanceled = cursor.getString(cursor.getColumnIndex(KEY_previousIsCanceled));
            obj.AssignedTo = cursor.getString(cursor.getColumnIndex(KEY_previousAssignedTo));
            obj.Respone = cursor.getString(cursor.getColumnIndex(KEY_previousRespone));
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    /**
     * Appends one previous request row without checking whether its ID is already stored.
     */
    public void insertPreviousRequests(Model_PreviousRequest obj) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_previousID, obj.ID);
        values.put(KEY_previousRequestTypeID, obj.RequestTypeID);
        values.put(KEY_previousUserID, obj.UserID);
        values.put(KEY_previousRequestTypeName, obj.RequestTypeName);
        values.put(KEY_previousRequestTypeNameAr, obj.RequestTypeNameAr);
        values.put(KEY_previousRequestStatusName, obj.RequestStatusName);
        values.put(KEY_previousRequestStatusNameAr, obj.RequestStatusNameAr);
        values.put(KEY_previousClientName, obj.ClientName);
        values.put(KEY_previousContractNumber, obj.ContractNumber);
        values.put(KEY_previousUnitNumber, obj.UnitNumber);
        values.put(KEY_previousDepartmentID, obj.DepartmentID);
        values.put(KEY_previousDepartmentName, obj.DepartmentName);
        values.put(KEY_previousDepartmentNameAR, obj.DepartmentNameAR);
        values.put(KEY_previousEmployeeName, obj.EmployeeName);
        values.put(KEY_previousEmployeeNameAr, obj.EmployeeNameAr);
        values.put(KEY_previousProjectID, obj.ProjectID);
        values.put(KEY_previousProjectName, obj.ProjectName);
        values.put(KEY_previousNotes, obj.Notes);
        values.put(KEY_previousStatus, obj.Status);
        values.put(KEY_previousExecutionPeriod, obj.ExecutionPeriod);
        values.put(KEY_previousCreatedDate, obj.CreatedDate);
        values.put(KEY_previousFinishedDate, obj.FinishedDate);
        values.put(KEY_previousIsCanceled, obj.IsCanceled);
        values.put(KEY_previousAssignedTo, obj.AssignedTo);
        values.put(KEY_previousRespone, obj.Respone);

        db.insert(TABLE_PreviousRequests, null, values);
        db.close();
    }
    /**
     * Deletes every previous request row and leaves the database open.
     */
    public void deletePreviousRequests() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PreviousRequests, null, null);
    }
    //endregion

    //region Notifications
    public void CreateNotificationsTable(SQLiteDatabase db){

        // Notifications table. IsViewed and IsNotified are INTEGER flags holding 0 or 1, and there
        // is no key on ID.
        String createDB = "CREATE TABLE IF NOT EXISTS " + TABLE_Notifications
                + "("
                + KEY_notificationsID + " INTEGER,"
                + KEY_notificationsDescription + " TEXT,"
                + KEY_notificationsDescriptionAr + " TEXT,"
                + KEY_notificationsRequestID + " INTEGER,"
                + KEY_notificationsUserID + " INTEGER,"
                + KEY_notificationsRequestTypeID + " INTEGER,"
                + KEY_notificationsRequestTypeName + " TEXT,"
                + KEY_notificationsRequestTypeNameAr + " TEXT,"
                + KEY_notificationsExecutionPeriod + " INTEGER,"
                + KEY_notificationsRequestStatusName + " TEXT,"
                + KEY_notificationsRequestStatusNameAr + " TEXT,"
                + KEY_notificationsStatus + " INTEGER,"
                + KEY_notificationsCreatedDate + " TEXT,"
                + KEY_notificationsResponse + " TEXT,"
                + KEY_notificationsIsViewed + " INTEGER," //Boolean
                + KEY_notificationsBGColor + " TEXT,"
                + KEY_notificationsIsNotified + " INTEGER,"
                + KEY_notificationsNotificationDate + " TEXT"
                + ")";
        Log.i("createDB = ", createDB);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Notifications);
            db.execSQL(createDB);
        }
        catch (SQLException e) {

        }
    }
    /**
     * Returns one user's notifications, newest ID first.
     */
    public ArrayList<Model_Notification> getNotifications(String UserID) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<Model_Notification> arrayList = new ArrayList<>();
        // UserID is declared INTEGER, and a bound parameter has no type affinity, so SQLite
        // applies numeric affinity to it before comparing. A UserID passed as "42" therefore
        // matches rows storing the integer 42. Ordering by ID descending puts the highest ID
        // first. Rows with equal IDs, which inserts allow, come back in no fixed order.
        String selectQuery = "SELECT * FROM " + TABLE_Notifications + " WHERE " + KEY_notificationsUserID + " = ? ORDER BY " + KEY_notificationsID + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UserID)});

        while (cursor != null && cursor.moveToNext()) {
            Model_Notification obj = new Model_Notification();
            obj.ID = cursor.getLong(cursor.getColumnIndex(KEY_notificationsID));
            obj.Description = cursor.getString(cursor.getColumnIndex(KEY_notificationsDescription));
            obj.DescriptionAr = cursor.getString(cursor.getColumnIndex(KEY_notificationsDescriptionAr)) ;
            obj.RequestID = cursor.getLong(cursor.getColumnIndex(KEY_notificationsRequestID));
            obj.UserID = cursor.getLong(cursor.getColumnIndex(KEY_notificationsUserID));
            obj.RequestTypeID = cursor.getLong(cursor.getColumnIndex(KEY_notificationsRequestTypeID));
            obj.RequestTypeName = cursor.getString(cursor.getColumnIndex(KEY_notificationsRequestTypeName));
            obj.RequestTypeNameAr = cursor.getString(cursor.getColumnIndex(KEY_notificationsRequestTypeNameAr));
            obj.ExecutionPeriod = cursor.getLong(cursor.getColumnIndex(KEY_notificationsExecutionPeriod));
            obj.RequestStatusName = cursor.getString(cursor.getColumnIndex(KEY_notificationsRequestStatusName));
            obj.RequestStatusNameAr = cursor.getString(cursor.getColumnIndex(KEY_notificationsRequestStatusNameAr));
            obj.Status = cursor.getLong(cursor.getColumnIndex(KEY_notificationsStatus));
            obj.CreatedDate = cursor.getString(cursor.getColumnIndex(KEY_notificationsCreatedDate)) ;
            obj.NotificationDate = cursor.getString(cursor.getColumnIndex(KEY_notificationsNotificationDate)) ;
            obj.Response = cursor.getString(cursor.getColumnIndex(KEY_notificationsResponse)) ;
            // IsNotified is copied as the raw 0 or 1 integer, while IsViewed just below is turned
            // into a boolean.
            obj.IsNotified = cursor.getInt(cursor.getColumnIndex(KEY_notificationsIsNotified)) ;
            // booleans are stored as 1/0
            obj.IsViewed = cursor.getInt(cursor.getColumnIndex(KEY_notificationsIsViewed)) != 0;
            obj.BGColor = cursor.getString(cursor.getColumnIndex(KEY_notificationsBGColor)) ;
            arrayList.add(obj);
        }
        cursor.close();
        return arrayList;
    }
    // returns true when no notification with this ID is stored yet
    public Boolean isNotificationNew(Model_Notification notification) {
        // The result rests on moveToFirst. A cursor with no row means the ID is not stored, and
        // the column read afterwards is ID, which CreateNotificationsTable declares first.
        SQLiteDatabase db = this.getWritableDatabase();
        Boolean notExists = false;
        // The ID returned by getID is concatenated into the SQL text rather than bound, so the
        // comparison uses whatever text that value turns into.
        String selectQuery = "SELECT * FROM " + TABLE_Notifications + " WHERE " + KEY_notificationsID + " = " + notification.getID();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if ((cursor == null) || (!cursor.moveToFirst()) || (cursor.getInt(0) == 0)) {
            notExists = true;
        }
        cursor.close();
        return notExists;
    }
    /**
     * Returns 1 if at least one stored notification of any user still has IsNotified 0, otherwise
     * 0. It looks only at the first row found, so the result says whether such rows exist, not how
     * many.
     */
    public int getUnNotified() {
        SQLiteDatabase db = this.getWritableDatabase();
        int hasUnnotified = 0;
        String selectQuery = "SELECT * FROM " + TABLE_Notifications + " WHERE " + KEY_notificationsIsNotified + " = 0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            hasUnnotified = 1;
        }
        cursor.close();
        return hasUnnotified;
    }
    /**
     * Counts unviewed notifications across all users, since there is no UserID filter. The ORDER
     * BY does not change the count. After updateNotifications this returns 0 until a new row is
     * inserted.
     */
    public int getNotificationsCount() {
        SQLiteDatabase db = getWritableDatabase();
        int counter = 0;
        String selectQuery = "SELECT * FROM " + TABLE_Notifications + " WHERE " + KEY_notificationsIsViewed + " = 0 ORDER BY " + KEY_notificationsID + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor != null && cursor.moveToNext()) {
            counter = counter + 1;
        }
        cursor.close();
        return counter;
    }
    /**
     * Appends a row with no key check, so the same ID inserted twice is stored twice.
     * isNotificationNew is the lookup for an ID that is already present.
     */
    public void insertNotifications(Model_Notification obj) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_notificationsID, obj.ID);
        values.put(KEY_notificationsDescription, obj.Description);
        values.put(KEY_notificationsDescriptionAr, obj.DescriptionAr);
        values.put(KEY_notificationsRequestID, obj.RequestID);
        values.put(KEY_notificationsUserID, obj.UserID);
        values.put(KEY_notificationsRequestTypeID, obj.RequestTypeID);
        values.put(KEY_notificationsRequestTypeName, obj.RequestTypeName);
        values.put(KEY_notificationsRequestTypeNameAr, obj.RequestTypeNameAr);
        values.put(KEY_notificationsExecutionPeriod, obj.ExecutionPeriod);
        values.put(KEY_notificationsRequestStatusName, obj.RequestStatusName);
        values.put(KEY_notificationsRequestStatusNameAr, obj.RequestStatusNameAr);
        values.put(KEY_notificationsStatus, obj.Status);
        values.put(KEY_notificationsCreatedDate, obj.CreatedDate);
        values.put(KEY_notificationsNotificationDate, obj.NotificationDate);
        values.put(KEY_notificationsResponse, obj.Response);
        // The model's IsViewed goes through put as a Boolean, which SQLite stores as 1 or 0,
        // matching the != 0 test in getNotifications.
        values.put(KEY_notificationsIsViewed, obj.IsViewed);
        values.put(KEY_notificationsBGColor, obj.BGColor);
        // IsNotified always starts at 0 whatever the model holds. After any insert, getUnNotified
        // reports 1 until updateNotified runs.
        values.put(KEY_notificationsIsNotified, 0);

        db.insert(TABLE_Notifications, null, values);
        db.close();
    }
    /**
     * Deletes every notification of every user and leaves the database open.
     */
    public void deleteNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Notifications, null, null);
    }
    /**
     * Marks every stored notification, for all users, as viewed and sets its BGColor to one fixed
     * colour string. A null where clause means no row is skipped, and getNotificationsCount
     * returns 0 afterwards.
     */
    public void updateNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // true is stored as 1, matching the IsViewed = 0 test in getNotificationsCount and the !=
        // 0 check in getNotifications.
        values.put(KEY_notificationsIsViewed, true);
        values.put(KEY_notificationsBGColor, "#e7e7e7");
        db.update(TABLE_Notifications, values, null, null);
        db.close();
    }
    /**
     * Sets IsNotified to 1 on every row of every user. getUnNotified then returns 0 until
     * insertNotifications adds a row, which starts at 0 again.
     */
    public void updateNotified() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_notificationsIsNotified, 1);
        // The null where clause updates all rows. The helper's connection is then closed and
        // reopened by the next call.
        db.update(TABLE_Notifications, values, null, null);
        db.close();
    }
    //endregion
}
