/*
 * Robolectric tests that sign in through a synced MainActivity, open screens in the drawer's
 * Profile and Financial groups, and check the fields, list group titles, dialogs and portal
 * records those screens produce. Each test sets main before calling open, which clicks the drawer,
 * lets the looper run and returns the fragment in the content frame. List checks go through
 * groups, which waits for a fresh adapter and joins its group titles one per line so they compare
 * against lines. search fills the date fields, clicks send and passes the old adapter to groups so
 * a stale list is never read. Expected dates come from day, relative to today, so the assertions
 * hold on any run date.
 */
package com.LANTABEX.tmg_android;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.models.Model_PreviousRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Profile (group 1) and Financial (group 2) screens, after a sync for m.hassan. */
public class ProfileAndFinancialTest extends AppTestBase {

    /**
     * Activity under test: each test assigns it before calling open, and a test that signs in
     * again replaces it.
     */
    MainActivity main;

    /** Taps a child of the drawer menu and returns the screen it opens. */
    Fragment open(int group, int child) {
        // The drawer click alone does not finish the fragment transaction and layout; settle runs
        // the main looper so findFragmentById returns the new screen and not the previous one.
        clickDrawer(main, group, child);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets animations and layout run. */
    static void settle() {
        // Three rounds of 200 ms advance the shadow clock 600 ms in all, idling the main looper
        // after each step so that work posted by an earlier round, such as an animation's next
        // frame, also runs.
        for (int i = 0; i < 3; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * ISO date offset from today: day(-30) is the date thirty days back as yyyy-MM-dd, the form
     * the tests type into date fields and expect in titles.
     */
    static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /**
     * Every list screen used here holds its list under R.id.listView; getView must be non-null, so
     * the screen must already be attached.
     */
    static ExpandableListView list(Fragment screen) {
        return (ExpandableListView) screen.getView().findViewById(R.id.listView);
    }

    /** Waits until the list has an adapter other than the given one, and returns its group titles. */
    static String groups(Fragment screen, final ExpandableListAdapter before) throws Exception {
        final ExpandableListView list = list(screen);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Comparing against before, and not only against null, lets a search wait for the
                // adapter its click installs; passing null waits only for the first adapter to
                // appear.
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter() != before;
            }
        });
        StringBuilder out = new StringBuilder();
        // Each title gets a newline, the last one included, matching the trailing newline that
        // lines adds.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            out.append(list.getExpandableListAdapter().getGroup(i)).append('\n');
        }
        return out.toString();
    }

    /** Types the dates into the search panel, taps search, and returns the new group titles. */
    static String search(Fragment screen, String from, String to) throws Exception {
        View v = screen.getView();
        // Taken before the click so groups can wait until the search has replaced the adapter; an
        // empty date string leaves that end of the range open, as the tests expect.
        ExpandableListAdapter before = list(screen).getExpandableListAdapter();
        ((EditText) v.findViewById(R.id.editText_dateFrom)).setText(from);
        ((EditText) v.findViewById(R.id.editText_dateTo)).setText(to);
        v.findViewById(R.id.btn_send).performClick();
        return groups(screen, before);
    }

    static void setText(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /**
     * lines("a", "b") gives "a\nb\n", the same shape that groups returns.
     */
    static String lines(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    @Test
    public void personalInformationShowsTheSyncedRecordAndSavesItToThePortal() throws Exception {
        // Sync runs before the drawer opens, so the form shows the stored user record.
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(1, 0);
        assertEquals("mona.hassan@mail.example", text(screen, R.id.editText_Email));
        assertEquals("01112345678", text(screen, R.id.editText_Mobile2));
        setText(screen, R.id.editText_Mobile2, "01099887766");
        screen.getView().findViewById(R.id.btn_update).performClick();
        waitForDialog(main.getString(R.string.SendRequestStauts));

        // Syncing the user again after the save checks that the new mobile number reached the
        // portal and came back into the local database, not only that the success dialog appeared.
        APIs.syncUser(USER, PASSWORD, USER_ID, main);
        assertEquals("01099887766", new DBHandler(main).getUserByUserID(USER_ID).getMobile2());
    }

    @Test
    public void previousRequestsShowTheNamesInTheUsersLanguageAndNarrowByDate() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(1, 1);
        // Without dates all three requests show; from day(-30) keeps 1002 and 1003 and up to
        // day(-30) keeps only 1001, so the range splits the synced requests at that date.
        assertEquals(lines("Request type Other request / Request no. 1001 / Completed",
                "Request type Inquiry / Request no. 1002 / In Progress",
                "Request type Refunds / Request no. 1003 / Not Viewed"), groups(screen, null));
        assertEquals(lines("Request type Inquiry / Request no. 1002 / In Progress",
                "Request type Refunds / Request no. 1003 / Not Viewed"), search(screen, day(-30), ""));
        assertEquals(lines("Request type Other request / Request no. 1001 / Completed"), search(screen, "", day(-30)));

        // Signing in again in Arabic and starting a fresh MainActivity checks that the same synced
        // requests get Arabic type and status names.
        loggedIn("ar", USER, PASSWORD, USER_ID);
        main = start(new Intent(main, MainActivity.class), MainActivity.class);
        screen = open(1, 1);
        assertEquals(lines("نوع الطلب طلب آخر / رقم الطلب 1001 / تم التنفيذ",
                "نوع الطلب استفسار / رقم الطلب 1002 / جاري التنفيذ",
                "نوع الطلب استرداد مبالغ / رقم الطلب 1003 / لم يتم الاطلاع"), groups(screen, null));
        // Group 1 is request 1002; its child 2 holds the status line, which ends with " : " and
        // the status name.
        String status = (String) list(screen).getExpandableListAdapter().getChild(1, 2);
        assertTrue(status, status.endsWith(" : جاري التنفيذ"));
    }

    @Test
    public void unitInformationSplitsGroupBuildingAndUnit() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(1, 2);
        // The unit's group, building and unit number each land in their own field.
        assertEquals("G12", text(screen, R.id.EditTextGroup));
        assertEquals("B118", text(screen, R.id.EditTextBuilding));
        assertEquals("21", text(screen, R.id.EditTextUnit));
        assertEquals("Ready for handover", text(screen, R.id.EditTextDeliveryStatus));
    }

    @Test
    public void updateUserInfoValidatesThenChangesThePasswordOnThePortal() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(1, 3);
        setText(screen, R.id.txtName, "Mona Hassan");
        // The password carries a trailing space, and the first confirmation differs in more than
        // that, so the mismatch alert is expected; the stored password checked later lacks the
        // space.
        setText(screen, R.id.txtPassword, "River#2026 ");
        setText(screen, R.id.txtConfirmPassword, "River#2025");
        screen.getView().findViewById(R.id.btnStatus).performClick();
        waitForDialog(main.getString(R.string.validation_Password_Not_Matches));
        setText(screen, R.id.txtConfirmPassword, "River#2026 ");
        // With the passwords now equal, emptying the email makes the email check the one that
        // fails.
        setText(screen, R.id.txtEmail, "");
        screen.getView().findViewById(R.id.btnStatus).performClick();
        waitForDialog(main.getString(R.string.validation_Enter_Email));

        setText(screen, R.id.txtEmail, "mona@mail.example");
        screen.getView().findViewById(R.id.btnStatus).performClick();
        waitForDialog(main.getString(R.string.SendRequestStauts));
        // The trailing space typed into both password fields is gone from the stored value.
        assertEquals("River#2026", prefs().getString("UserPassword", ""));

        // Logging in with the new password on a fresh Login activity and reaching
        // Activity_Settings shows the portal accepted the change.
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.username)).setText(USER);
        ((EditText) login.findViewById(R.id.password)).setText("River#2026");
        login.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity_Settings.class.getName(), waitForNextActivity(login).getComponent().getClassName());
    }

    @Test
    public void inquiriesAndSuggestionsSendsToTheDepartmentChosenFromTheSyncedList() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(1, 4);
        Spinner departments = (Spinner) screen.getView().findViewById(R.id.spnLookup);
        // Four entries come from the synced department list; the final assertion shows that index
        // 2 is Deliveries.
        assertEquals(4, departments.getCount());
        departments.setSelection(2);
        ((Spinner) screen.getView().findViewById(R.id.Spinner_Content)).setSelection(1);
        // settle lets the spinners' selection callbacks run before send; with the notes still
        // empty the form refuses with the required-fields alert.
        settle();
        screen.getView().findViewById(R.id.btn_send).performClick();
        waitForDialog(main.getString(R.string.RequiredFields));

        setText(screen, R.id.EditTextNotes, "Is the club house open on Fridays?");
        screen.getView().findViewById(R.id.btn_send).performClick();
        waitForDialog(main.getString(R.string.SendRequestStauts));

        APIs.syncPreviousRequests(USER, PASSWORD, USER_ID, main);
        // The last request whose notes match wins; if none matches, sent stays null and the next
        // assertion throws a NullPointerException.
        Model_PreviousRequest sent = null;
        for (Model_PreviousRequest r : new DBHandler(main).getPreviousRequests()) {
            sent = r.Notes.equals("Is the club house open on Fridays?") ? r : sent;
        }
        assertEquals("Inquiry", sent.RequestTypeName);
        assertEquals("Deliveries", sent.DepartmentName);
    }

    @Test
    public void currentOffersShowsTheOffersPage() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(1, 5);
        WebView page = (WebView) screen.getView().findViewById(R.id.my_webview);
        // Only the loaded URL is checked, through the WebView shadow, because Robolectric loads no
        // real page.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/offers"));
        assertEquals(main.getString(R.string.Current_Offers), main.getSupportActionBar().getTitle());
    }

    @Test
    public void installmentsListAndTheDateSearchPanelOpensClosesAndOpensAgain() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(2, 0);
        String all = groups(screen, null);
        // split drops the trailing empty string, so the array length is the number of groups, five
        // here.
        assertEquals(all, 5, all.split("\n").length);

        View panel = screen.getView().findViewById(R.id.expandable);
        View header = screen.getView().findViewById(R.id.header);
        // The date panel starts collapsed and each header tap toggles it; the third tap checks
        // that it opens again after closing.
        assertEquals(View.GONE, panel.getVisibility());
        header.performClick();
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        header.performClick();
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        header.performClick();
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Dates go in through the picker, not by typing, so the touch listener that opens it is
        // exercised too.
        pickDate(screen, R.id.editText_dateFrom, LocalDate.now().minusDays(30));
        pickDate(screen, R.id.editText_dateTo, LocalDate.now().plusDays(30));
        assertEquals(day(-30), text(screen, R.id.editText_dateFrom));
        ExpandableListAdapter before = list(screen).getExpandableListAdapter();
        screen.getView().findViewById(R.id.btn_send).performClick();
        // Within day(-30) to day(30) only the installments due day(-12) and day(20) remain; titles
        // use non-breaking spaces around amount and due.
        assertEquals(lines("Quarterly \u00a0amount\u00a0 25000.00 \u00a0due " + day(-12),
                "Maintenance \u00a0amount\u00a0 8000.00 \u00a0due " + day(20)), groups(screen, before));
        // After the search results arrive, the panel is expected to collapse again.
        settle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Touches a date field and sets the date in the picker it opens. */
    static void pickDate(Fragment screen, int field, LocalDate date) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (0, 0) is sent, with no ACTION_UP, and the test relies on it
        // opening the picker.
        screen.getView().findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from 0, so LocalDate's 1 to 12 month is reduced by one;
        // March, 3, becomes 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button writes the chosen date into the field, which the test then reads
        // back.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void bouncedChecksOpenTheSendToBranchAndSetDateFormsForTheirCheck() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        Fragment screen = open(2, 2);
        // Both bounced checks are listed: 300398 due day(-40) and 300402 due day(-130).
        assertEquals(lines("Check 300398 \u00a0amount\u00a0 12000.00 \u00a0due " + day(-40),
                "Check 300402 \u00a0amount\u00a0 8000.00 \u00a0due " + day(-130)), groups(screen, null));
        // From day(-60) only check 300398, due day(-40), remains, so in the adapter fetched next
        // it is group 0.
        assertEquals(lines("Check 300398 \u00a0amount\u00a0 12000.00 \u00a0due " + day(-40)), search(screen, day(-60), ""));
        ExpandableListAdapter checks = list(screen).getExpandableListAdapter();
        // Only the last child row carries the action buttons; row 0 is expected to hide the
        // send-to-branch button.
        int last = checks.getChildrenCount(0) - 1;
        assertEquals(View.GONE, checks.getChildView(0, 0, false, null, list(screen)).findViewById(R.id.btn_sendCheckToBrnch).getVisibility());
        checks.getChildView(0, last, true, null, list(screen)).findViewById(R.id.btn_sendCheckToBrnch).performClick();
        Fragment form = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(form instanceof Forms_SendChecksToBranchRequest);
        assertEquals("300398", text(form, R.id.EditTextCheckNo));
        assertEquals("12000.00", text(form, R.id.EditTextAmount));
        // The form's dialog must close before going back, so the next steps do not act under it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // Going back restores the full list, where check 300402 is group 1 again; groups(null)
        // here only waits for an adapter to exist.
        main.onBackPressed();
        settle();
        screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        groups(screen, null);
        checks = list(screen).getExpandableListAdapter();
        // last was computed for group 0 and is reused for group 1, so both groups must have the
        // same number of child rows.
        checks.getChildView(1, last, true, null, list(screen)).findViewById(R.id.btn_setDateForpayemnt).performClick();
        form = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(form instanceof Forms_SetDateForPaymentRequest);
        assertEquals("300402", text(form, R.id.EditTextCheckNo));
        assertEquals("8000.00", text(form, R.id.EditTextAmount));
    }

    @Test
    public void futureAndDelayedInstallmentsAndFutureChecksSplitByDueDate() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        // Future installments (child 4) hold the ones due after today and delayed installments
        // (child 5) the one due day(-12).
        assertEquals(lines("Maintenance \u00a0amount\u00a0 8000.00 \u00a0due " + day(20),
                "Quarterly \u00a0amount\u00a0 25000.00 \u00a0due " + day(78)), groups(open(2, 4), null));
        assertEquals(lines("Quarterly \u00a0amount\u00a0 25000.00 \u00a0due " + day(-12)), groups(open(2, 5), null));

        // Only the number of liberated items, four, is fixed.
        String liberated = groups(open(2, 1), null);
        assertEquals(liberated, 4, liberated.split("\n").length);
        Fragment future = open(2, 3);
        assertEquals(lines("Check 300415 \u00a0amount\u00a0 25000.00 \u00a0due " + day(170),
                "Check 300416 \u00a0amount\u00a0 25000.00 \u00a0due " + day(260)), groups(future, null));
        // From day(200) only check 300416, due day(260), remains.
        assertEquals(lines("Check 300416 \u00a0amount\u00a0 25000.00 \u00a0due " + day(260)), search(future, day(200), ""));
    }

    @Test
    public void financialSearchesKeepTheirScreensRulesAndTheDelayedTileAgreesWithItsScreen() throws Exception {
        main = syncedMain("en", USER, PASSWORD, USER_ID);
        // Each range spans past and future, yet each screen keeps its own side: future screens
        // stay future, and future checks up to day(200) drop 300416 at day(260).
        assertEquals(lines("Maintenance \u00a0amount\u00a0 8000.00 \u00a0due " + day(20),
                "Quarterly \u00a0amount\u00a0 25000.00 \u00a0due " + day(78)), search(open(2, 4), day(-100), day(200)));
        assertEquals(lines("Quarterly \u00a0amount\u00a0 25000.00 \u00a0due " + day(-12)), search(open(2, 5), day(-100), day(100)));
        assertEquals(lines("Check 300415 \u00a0amount\u00a0 25000.00 \u00a0due " + day(170)), search(open(2, 3), day(-200), day(200)));

        // A second user's sync: after tapping linA the txtF count reads 0 and tapping linF gives
        // the no-data alert, so the tile and its screen agree.
        main = syncedMain("en", FIRST_USER, FIRST_PASSWORD, FIRST_USER_ID);
        main.findViewById(R.id.linA).performClick();
        settle();
        assertEquals("0", ((TextView) main.findViewById(R.id.txtF)).getText().toString());
        main.findViewById(R.id.linF).performClick();
        waitForDialog(main.getString(R.string.NoData));
    }
}
