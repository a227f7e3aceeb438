/*
 * Robolectric tests for the request forms in drawer group 4: each test fills a form, sends it,
 * reads the new request number from the success message, then syncs previous requests from the
 * portal and checks the stored type and notes. openForm and openFromCheck wait until the form's
 * pending-request check has finished, seen as no dialog text left, before any field is typed.
 * Further tests cover refusals for missing or invalid fields, a pending request that hides its
 * form, a portal error caused by swapping the stored user id, and the branch dialogs of the two
 * check list adapters.
 */
package com.LANTABEX.tmg_android;

import android.app.Dialog;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.models.Model_PreviousRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Requests group of the drawer: each form sends its request and shows the new number. */
public class RequestFormsTest extends AppTestBase {

    /**
     * Set by each test before any helper runs; every helper finds its views through it.
     */
    MainActivity main;

    /** Taps the Requests group's child in the drawer and waits for the form's pending-request check. */
    void openForm(int child) throws Exception {
        clickDrawer(main, 4, child);
        waitForCheck();
    }

    /**
     * The form's pending-request check counts as finished once dialogText is empty.
     */
    static void waitForCheck() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dialogText().isEmpty();
            }
        });
    }

    /** Opens bounced checks from the drawer and taps a button under the first check. */
    void openFromCheck(int child, int button) throws Exception {
        // Children 10 and 11 open bounced-check lists, not forms; the button comes from the last
        // child row of group 0, and the opened form's own check is awaited again.
        openForm(child);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        adapter.getChildView(0, adapter.getChildrenCount(0) - 1, true, null, list).findViewById(button).performClick();
        waitForCheck();
    }

    void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    String message() {
        return ((TextView) main.findViewById(R.id.txtMessage)).getText().toString();
    }

    /** Clicks send on a shown form, waits for the success alert and the new request's number, and returns it. */
    long send() throws Exception {
        // linRow shown means no pending request has hidden the form.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linRow).getVisibility());
        main.findViewById(R.id.btn_send).performClick();
        // The success message is Alert_3, a space, then the number: prefix followed by 1004 parses
        // to 1004, and anything else after the prefix makes parseLong throw.
        final String prefix = main.getString(R.string.Alert_3) + " ";
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return message().startsWith(prefix);
            }
        });
        // The success dialog must be showing too, not just the message line.
        assertTrue(dialogText().contains(main.getString(R.string.SendRequestStauts)));
        return Long.parseLong(message().substring(prefix.length()));
    }

    /** Clicks send, waits for the alert with this message, closes it and sees the form shown again. */
    void sendRefused(String message) throws Exception {
        main.findViewById(R.id.btn_send).performClick();
        waitForDialog(message);
        // The alert is dismissed and the form must still be shown, so a refusal leaves it ready
        // for another attempt in the same test.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linRow).getVisibility());
    }

    /** The request's type and notes as the previous-requests sync brings them from the portal. */
    String stored(long id) {
        // Credentials come from the stored preferences, so the sync follows whichever user the
        // test signed in, such as FIRST_USER in refunds.
        APIs.syncPreviousRequests(prefs().getString("UserName", ""), prefs().getString("UserPassword", ""), prefs().getString("UserID", ""), main);
        for (Model_PreviousRequest r : new DBHandler(main).getPreviousRequests()) {
            if (r.ID == id) {
                return r.RequestTypeName + ": " + r.Notes;
            }
        }
        // "none" means no synced request has this id; the refusal tests look up 1005 to show
        // nothing was saved.
        return "none";
    }

    static String inDays(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    @Test
    public void waiver() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(0);
        type(R.id.EditTextNotes, "To my brother");
        // The number returned by send is the id that stored then looks up after syncing.
        assertEquals("Waiver: To my brother", stored(send()));
    }

    @Test
    public void convertUnits() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(1);
        type(R.id.EditTextNotes, "To a villa");
        assertEquals("Convert unit: To a villa", stored(send()));
    }

    @Test
    public void cancellation() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(2);
        type(R.id.EditTextNotes, "Moving abroad");
        assertEquals("Cancellation: Moving abroad", stored(send()));
    }

    @Test
    public void refunds() throws Exception {
        // The first user is needed here because USER already has refund request 1003 pending,
        // which hides this form.
        main = syncedMain("en", FIRST_USER, FIRST_PASSWORD, FIRST_USER_ID);
        openForm(3);
        type(R.id.EditTextNotes, "Paid twice");
        assertEquals("Refunds: Paid twice", stored(send()));
    }

    @Test
    public void changePaymentSystem() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(4);
        type(R.id.EditTextFromSysytem, "Monthly");
        type(R.id.EditTextToSysytem, "Quarterly");
        type(R.id.EditTextNotes, "Salary moves");
        assertEquals("Change payment system: Salary moves", stored(send()));
    }

    @Test
    public void quittance() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(5);
        type(R.id.EditTextNotes, "Final stage");
        assertEquals("Quittance: Final stage", stored(send()));
    }

    @Test
    public void receiptProcedures() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(6);
        type(R.id.EditTextNotes, "Keys please");
        assertEquals("Receipt procedures: Keys please", stored(send()));
    }

    @Test
    public void earlyPayment() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(7);
        // Early payment takes either an amount with one date, or a from and to range as the next
        // test shows.
        type(R.id.EditTextMonySysytem, "50000");
        type(R.id.EditTextDateSysytem, inDays(9));
        type(R.id.EditTextNotes, "Bonus");
        assertEquals("Early payment: Bonus", stored(send()));
    }

    @Test
    public void earlyPaymentForADateRange() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(7);
        type(R.id.EditTextFromSysytem, inDays(30));
        type(R.id.EditTextToSysytem, inDays(90));
        type(R.id.EditTextNotes, "Next quarter");
        assertEquals("Early payment: Next quarter", stored(send()));
    }

    @Test
    public void duesPayment() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(8);
        type(R.id.EditTextNotes, "All dues");
        assertEquals("Dues payment: All dues", stored(send()));
    }

    @Test
    public void contractsProcessing() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(9);
        type(R.id.EditTextNotes, "Sign at the branch");
        assertEquals("Contracts processing: Sign at the branch", stored(send()));
    }

    @Test
    public void sendChecksToBranch() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openFromCheck(10, R.id.btn_sendCheckToBrnch);
        assertEquals("300398", ((TextView) main.findViewById(R.id.EditTextCheckNo)).getText().toString());
        // This form sends no notes, so the stored text ends after the colon.
        assertEquals("Send checks to branch: ", stored(send()));
    }

    @Test
    public void setDateForPayment() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openFromCheck(11, R.id.btn_setDateForpayemnt);
        type(R.id.EditTextDueDate, inDays(5));
        assertEquals("Set date for payment: ", stored(send()));
    }

    @Test
    public void updatePersonalData() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(12);
        type(R.id.editText_Mobile2, "01099998888");
        main.findViewById(R.id.btn_update).performClick();
        waitForDialog(main.getString(R.string.SendRequestStauts));
        // This form saves through btn_update and shows no number, so the request is looked up by
        // the fixed id 1005.
        assertEquals("Update personal data: ", stored(1005));
    }

    @Test
    public void otherRequest() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        openForm(13);
        type(R.id.EditTextNotes, "Visit on Friday");
        assertEquals("Other request: Visit on Friday", stored(send()));
    }

    @Test
    public void formsRefuseMissingFieldsAndSendNothing() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        String required = main.getString(R.string.RequiredFields);
        openForm(0);
        sendRefused(required);
        // A missing target system alone still counts as a missing required field.
        openForm(4);
        type(R.id.EditTextFromSysytem, "Monthly");
        type(R.id.EditTextNotes, "No target system");
        sendRefused(required);
        openForm(7);
        type(R.id.EditTextMonySysytem, "50000");
        // An amount without a payment date fails with its own message, not the general one.
        sendRefused(main.getString(R.string.Payment_Date_Required));
        openForm(9);
        sendRefused(required);
        openForm(13);
        // With the notes still empty the form is refused even though a request name is typed.
        type(R.id.EditText_Request, "A name besides the chosen type");
        sendRefused(required);
        openFromCheck(11, R.id.btn_setDateForpayemnt);
        // Yesterday is refused as not later than today; text that is no date gives Tryagain.
        type(R.id.EditTextDueDate, inDays(-1));
        sendRefused(main.getString(R.string.Choose_Date_Greater));
        type(R.id.EditTextDueDate, "next week");
        sendRefused(main.getString(R.string.Tryagain));
        // No request 1005 exists after all the refusals, so none of them sent anything.
        assertEquals("none", stored(1005));
    }

    @Test
    public void aPendingRequestHidesItsFormAndShowsItsNumber() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        // USER's pending refund 1003 keeps the refund form hidden and puts its number in the
        // message.
        openForm(3);
        assertEquals(View.GONE, main.findViewById(R.id.linRow).getVisibility());
        // The pending message is Alert_1, the number and Alert_2, joined by spaces.
        String pending = main.getString(R.string.Alert_1) + " %d " + main.getString(R.string.Alert_2);
        assertEquals(String.format(pending, 1003), message());

        openFromCheck(11, R.id.btn_setDateForpayemnt);
        type(R.id.EditTextDueDate, inDays(5));
        // The request just sent must then block a second set-date request for the same check,
        // showing its own number.
        long number = send();
        openFromCheck(11, R.id.btn_setDateForpayemnt);
        assertEquals(View.GONE, main.findViewById(R.id.linRow).getVisibility());
        assertEquals(String.format(pending, number), message());
    }

    @Test
    public void aSaveThePortalRefusesShowsTheFormsErrorAndStoresNothing() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        // The stored user id becomes 9999 only after the form's check, so the save itself fails on
        // the portal.
        openWithUnknownUser(0);
        type(R.id.EditTextNotes, "To my brother");
        // The waiver form shows the general Tryagain text, while early payment and other request
        // show the portal's own message.
        sendRefused(main.getString(R.string.Tryagain));
        openWithUnknownUser(7);
        type(R.id.EditTextDateSysytem, inDays(9));
        sendRefused("Unknown user 9999");
        openWithUnknownUser(13);
        sendRefused("Unknown user 9999");
        // The real id is put back so stored syncs this user's requests.
        prefs().edit().putString("UserID", USER_ID).commit();
        assertEquals("none", stored(1005));
    }

    @Test
    public void theBranchDialogsOfTheCheckListAdaptersSendTheChosenBranch() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        // One check with one child row is enough for each adapter to build a row holding the
        // branch button.
        HashMap<String, List<String>> children = new HashMap<String, List<String>>();
        children.put("300398", Arrays.asList("Due"));
        sendBranch(new ExpandableListOneButtonAdapter(main, Arrays.asList("300398"), children));
        sendBranch(new ExpandableListTwoButtonAdapter(main, Arrays.asList("300398"), children));
    }

    /** Opens the adapter's branch dialog, picks the first branch and sends it. */
    void sendBranch(BaseExpandableListAdapter adapter) throws Exception {
        // No list hosts these adapters, so the row is built with a new FrameLayout as parent.
        adapter.getChildView(0, 0, true, null, new FrameLayout(main)).findViewById(R.id.btn_SendCheckToBranch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final Spinner branches = (Spinner) dialog.findViewById(R.id.Spinner_branchs);
        // The branch list fills after the dialog opens; a count above one is awaited because
        // position 1 is the one selected.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return branches.getCount() > 1;
            }
        });
        branches.setSelection(1);
        // The selection is awaited too, so save reads the chosen branch.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return branches.getSelectedItemPosition() == 1;
            }
        });
        dialog.findViewById(R.id.btn_save).performClick();
        waitForDialog("Success");
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Opens the form; after its check, the stored user id becomes one the portal does not know. */
    void openWithUnknownUser(int child) throws Exception {
        // The real id must be stored while the form runs its pending-request check.
        prefs().edit().putString("UserID", USER_ID).commit();
        openForm(child);
        prefs().edit().putString("UserID", "9999").commit();
    }
}
