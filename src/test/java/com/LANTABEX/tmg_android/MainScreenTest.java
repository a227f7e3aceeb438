/*
 * Drives the main screen end to end under Robolectric, against the local portal server that the
 * base class starts for each test. Each test stores a login, usually syncs through the shared
 * helpers, opens MainActivity, and checks what the screens show, where taps lead and what the
 * portal records. The small helpers at the top wrap common steps, and most of them idle the main
 * looper afterwards so fragment transactions and posted work finish before the next assertion.
 * Preferences, static flags and the default locale carry over from step to step, so the order of
 * steps inside a test matters.
 */
package com.LANTABEX.tmg_android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.APIs;
import com.LANTABEX.tmg_android.Utilities.AutoSyncService;
import com.LANTABEX.tmg_android.Utilities.CustomWebView;
import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.InternetConnector_Receiver;
import com.LANTABEX.tmg_android.Utilities.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Locale;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null intent opens the plain main screen, while an intent taken from a notification's
     * pending intent is passed in unchanged; idling lets the first fragment commit.
     */
    static MainActivity main(Intent intent) {
        MainActivity main = start(intent != null ? intent : new Intent(app(), MainActivity.class), MainActivity.class);
        idle();
        return main;
    }

    /**
     * The fragment in the content frame, which is the screen currently shown.
     */
    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks an options-menu or action-bar item by id through the shadow activity.
     */
    static void menuItem(MainActivity main, int id) {
        shadowOf(main).clickMenuItem(id);
        idle();
    }

    static void drawerItem(MainActivity main, int group, int child) {
        clickDrawer(main, group, child);
        idle();
    }

    /** Presses the home (drawer) button and lets the drawer's slide finish. */
    static boolean toggleDrawer(MainActivity main, int gravity) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Runs 40 steps of 25 ms, one simulated second in total, calling computeScroll by hand
        // after each step so the drawer's slide can advance.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // Returns the drawer state after the slide, so two calls check both opening and closing.
        return drawer.isDrawerOpen(gravity);
    }

    /** Checks which layout and menu adapter the main screen took, and that home opens and closes its drawer. */
    static void assertDrawer(MainActivity main, int gravity, Class<?> adapter) {
        View menu = main.findViewById(R.id.ratafeia);
        // Gravity and layout direction must match: right with right-to-left for Arabic, and left
        // with left-to-right for English.
        assertEquals(gravity, ((DrawerLayout.LayoutParams) menu.getLayoutParams()).gravity);
        assertEquals(gravity == Gravity.RIGHT ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR, menu.getLayoutDirection());
        assertEquals(adapter, ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter().getClass());
        assertTrue(toggleDrawer(main, gravity));
        assertFalse(toggleDrawer(main, gravity));
    }

    static int badge(MainActivity main) {
        ActionMenuItemView bell = (ActionMenuItemView) main.findViewById(R.id.action_notifications);
        // The bell icon is a LayerDrawable whose ic_badge layer was swapped in by
        // Utils.setBadgeCount, so its count is the number shown.
        LayerDrawable icon = (LayerDrawable) bell.getItemData().getIcon();
        return ((Utils.BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).count;
    }

    static Notification notice(int id) {
        // Null when no notification with this id has been posted.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Posts to the portal stand-in as the user, and returns its answer. */
    static String portal(String action, String body) throws Exception {
        // Calls the portal directly with the test user's basic credentials, bypassing the app, so
        // a test can read or change server state.
        HttpURLConnection http = (HttpURLConnection) new URL(APIs.domain + "DesktopModules/TMGWebAPI/API/" + action).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes("UTF-8")));
        OutputStream out = http.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // The "\\A" delimiter makes Scanner return the whole response body as one token.
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void arabicHomeShowsTheUnitAndSapNoticesEachNoticeOpensItsScreenAndTheLanguageSwitches() throws Exception {
        // These flags are static and may still be set from an earlier test, so they are reset
        // before the sync that posts notices 1 and 2.
        MyApplication.Notification_Flag_Checks = 0;
        MyApplication.Notification_Flag_Installments = 0;
        synced("ar", USER, PASSWORD, USER_ID);
        MainActivity main = main(null);
        assertTrue(top(main) instanceof Home);
        String home = texts(main.findViewById(R.id.content_frame));
        // Each value must be a full line; the leading newline in "\n21\n" stops 21 from matching
        // inside a longer value such as 121.
        assertTrue(home, home.contains("G12\n") && home.contains("B118\n") && home.contains("\n21\n") && home.contains("Phase 2\n"));
        // Amounts appear with two decimals, joined to the label strings by single spaces.
        assertTrue(home, home.contains(main.getString(R.string.A1) + " 12000.00 " + main.getString(R.string.A2) + " 240.00 "
                + main.getString(R.string.A3) + " 50.00 " + main.getString(R.string.A4)));
        assertTrue(home, home.contains(main.getString(R.string.B1) + " 20000.00 " + main.getString(R.string.B2) + " 375.00 " + main.getString(R.string.B3)));
        // The three notice texts must appear one per line, in this order.
        assertTrue(home, home.contains("A returned check is waiting to be settled.\nAn installment is past its due date.\nYour unit is ready for handover.\n"));
        assertEquals(View.GONE, main.findViewById(R.id.linXrsreason6).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linNoData).getVisibility());
        assertEquals("الملف الشخصي", ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter().getGroup(1));
        // Arabic puts the drawer on the right and uses the adapter that draws the group icon on
        // the right.
        assertDrawer(main, Gravity.RIGHT, ExpandableListAdapterMenu.class);

        // Notices 1 and 2 open these screens in order, and each pending intent uses its notice id
        // as its request code.
        Class<?>[] screens = {Fragment_Form_BouncedChecks.class, Fragment_Form_DelayInstallmentWithoutCheck.class};
        for (int id = 1; id <= 2; id++) {
            ShadowPendingIntent tap = shadowOf(notice(id).contentIntent);
            assertEquals(id, tap.getRequestCode());
            // Starts a fresh main activity from the intent saved in the pending intent, as tapping
            // the notice would.
            MainActivity opened = main(tap.getSavedIntent());
            assertEquals(screens[id - 1], top(opened).getClass());
            opened.onBackPressed();
            assertTrue(top(opened) instanceof Home);
        }

        // Back on Home asks before exiting, and the negative button keeps the activity open, so
        // the exit button can be checked the same way.
        main.onBackPressed();
        assertTrue(waitForDialog(main.getString(R.string.Exit_Message)).contains(main.getString(R.string.Exit_Tittle)));
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        click(main, R.id.exit);
        waitForDialog(main.getString(R.string.Exit_Message));
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);

        // The language row opens the splash screen and finishes this activity. Choosing English
        // there stores "en", and with no remembered login it goes on to Login.
        click(main, R.id.linLang);
        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The splash screen shows its buttons only while no language choice is stored, so this
        // step relies on the language row having cleared that flag.
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        splash.findViewById(R.id.btnEnglish).performClick();
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("en", prefs().getString("Lang", ""));
        // A main activity started after the switch must use the left-hand drawer and English
        // labels.
        MainActivity english = main(null);
        assertEquals(Gravity.LEFT, ((DrawerLayout.LayoutParams) english.findViewById(R.id.ratafeia).getLayoutParams()).gravity);
        assertEquals("Profile", ((ExpandableListView) english.findViewById(R.id.left_drawer)).getExpandableListAdapter().getGroup(1));
    }

    @Test
    public void englishMainScreenCountsUnreadNotificationsListsThemMarksThemReadAndLogsOut() throws Exception {
        synced("en", USER, PASSWORD, USER_ID);
        MainActivity main = main(null);
        assertTrue(texts(main.findViewById(R.id.content_frame)).contains(main.getString(R.string.B1)));
        assertEquals("Profile", ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter().getGroup(1));
        assertDrawer(main, Gravity.LEFT, ExpandableListAdapterMenuEn.class);
        // After the sync, the boot receiver is enabled and the background sync service has been
        // started.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                main.getPackageManager().getComponentEnabledSetting(new ComponentName(main, BroadcastManager.class)));
        assertEquals(AutoSyncService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // One unread notice for this user shows as a badge of 1 on the bell.
        assertEquals(1, badge(main));

        menuItem(main, R.id.action_notifications);
        assertTrue(top(main) instanceof ListViewNotificationFragment);
        String list = texts(main.findViewById(R.id.content_frame));
        // The list must include notices 1002 and 1001 and leave out 1004.
        assertTrue(list, list.contains(" : 1002\n") && list.contains(" : 1001\n") && !list.contains("1004"));
        assertEquals(0, badge(main));
        // Marking notices as read happens in the background, so the portal is polled until none
        // for the user remains unviewed.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !portal("LatestNotifications/Get", "{\"UserID\":" + USER_ID + "}").contains("\"IsViewed\":false");
            }
        });
        main.onBackPressed();
        assertTrue(top(main) instanceof Home);

        // Confirming logout opens Login and finishes the activity. It also leaves UserID stored as
        // an empty string, which the "x" default would reveal if the key were removed instead.
        click(main, R.id.logout);
        waitForDialog(main.getString(R.string.Logout_Message));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs().getString("UserID", "x"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTilesAndTheDrawerOpenTheirScreensAndWebScreensNeedAConnection() throws Exception {
        synced("en", USER, PASSWORD, USER_ID);
        MainActivity main = main(null);
        // Each route taps a home tile, checks the links screen it shows, then taps an item there
        // and checks the screen that opens. aback_action is pressed before every pass, so each
        // route starts from the same place.
        Object[][] routes = {
                {R.id.linA, Fragment_Links_BouncedChecks.class, R.id.linA, Fragment_Form_BouncedChecks.class},
                {R.id.linA, Fragment_Links_BouncedChecks.class, R.id.linB, Fragment_Form_Installment.class},
                {R.id.linA, Fragment_Links_BouncedChecks.class, R.id.linC, Fragment_Form_LiberatedChecks.class},
                {R.id.linA, Fragment_Links_BouncedChecks.class, R.id.linD, Fragment_Form_FuturesChecks.class},
                {R.id.linA, Fragment_Links_BouncedChecks.class, R.id.linE, Fragment_Form_FutureNonCheckInstallments.class},
                {R.id.linA, Fragment_Links_BouncedChecks.class, R.id.linF, Fragment_Form_DelayInstallmentWithoutCheck.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linA1, Forms_WaiverRequest.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linA2, Form_ConvertUnitsRequest.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linA3, Forms_Quittance.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linA4, Forms_CancellationRequest.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linA5, Forms_RefundsRequest.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linA6, Fragment_Form_PersonalInformation.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linA7, Forms_ChangePaymentSystem.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linB1, Forms_ReceiptProceduresRequest.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linB2, Forms_DuesPaymentRequest.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linB3, Forms_EarlyPayment.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linB4, Forms_ContractsProcessingRequest.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linC1, Fragment_Form_BouncedChecks.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linC2, Fragment_Form_BouncedChecks.class},
                {R.id.linB, Fragment_Links_EServices.class, R.id.linD, Forms_OtherRequests.class},
                {R.id.linC, Fragment_Links_Departments.class, R.id.linA, Fragment_Department_BouncedChecks.class},
                {R.id.linC, Fragment_Links_Departments.class, R.id.linB, Fragment_Department_CustomerService.class},
                {R.id.linC, Fragment_Links_Departments.class, R.id.linC, Fragment_Department_DeliveriesCollections.class},
        };
        for (Object[] route : routes) {
            menuItem(main, R.id.aback_action);
            click(main, (Integer) route[0]);
            assertEquals(route[1], top(main).getClass());
            click(main, (Integer) route[2]);
            assertEquals(route[3], top(main).getClass());
        }
        // These home rows open their screens directly, with no links screen in between.
        int[] rows = {R.id.linDMBTR, R.id.linREM_AMNT, R.id.linXrsreason3};
        Class<?>[] rowScreens = {Fragment_Form_BouncedChecks.class, Fragment_Form_DelayInstallmentWithoutCheck.class, Fragment_Form_UnitInformation.class};
        for (int i = 0; i < rows.length; i++) {
            menuItem(main, R.id.aback_action);
            click(main, rows[i]);
            assertEquals(rowScreens[i], top(main).getClass());
        }

        // Each page is opened from the drawer by group and child position, then checked for
        // fragment type, action-bar title, the start of the loaded address, and the WebView
        // client.
        Object[][] pages = {
                {3, 0, Fragment_Department_BouncedChecks.class, R.string.URL_BouncedChecks, "%D8%A5%D8%AF%D8%A7%D8%B1%D8%A9-"},
                {3, 1, Fragment_Department_CustomerService.class, R.string.URL_CustomerService, "customer-service?"},
                {3, 2, Fragment_Department_DeliveriesCollections.class, R.string.URL_DeliveriesCollections, "deliveries-collections?"},
                {5, 0, Fragment_Links_Procedures.class, R.string.Section5, "procedures?"},
        };
        for (Object[] page : pages) {
            drawerItem(main, (Integer) page[0], (Integer) page[1]);
            assertEquals(page[2], top(main).getClass());
            assertEquals(main.getString((Integer) page[3]), main.getSupportActionBar().getTitle().toString());
            WebView web = (WebView) main.findViewById(R.id.my_webview);
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://realestate.portal.example/" + page[4]));
            assertTrue(shadowOf(web).getWebViewClient() instanceof CustomWebView);
            // The client must claim the link by returning true and load it into the same view.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://realestate.portal.example/next"));
            assertEquals("https://realestate.portal.example/next", shadowOf(web).getLastLoadedUrl());
        }
        menuItem(main, R.id.aback_action);
        // The linD tile on Home leads to the procedures page too.
        click(main, R.id.linD);
        assertEquals(Fragment_Links_Procedures.class, top(main).getClass());

        menuItem(main, R.id.aback_action);
        // With the default network marked inactive, opening a web page from a tile or from the
        // drawer shows the retry alert, and after the drawer attempt Home is still shown.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        click(main, R.id.linD);
        waitForDialog(main.getString(R.string.Tryagain));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        drawerItem(main, 3, 1);
        waitForDialog(main.getString(R.string.Tryagain));
        assertTrue(top(main) instanceof Home);
    }

    @Test
    public void backgroundSyncAndBootReceiverPostANoticeThatOpensTheNotificationList() throws Exception {
        // Only the login is stored, with no sync, so the notice must come from the service's own
        // run.
        loggedIn("en", USER, PASSWORD, USER_ID);
        // startCommand takes the start flags and the start id.
        AutoSyncService service = Robolectric.buildService(AutoSyncService.class).create().startCommand(0, 1).get();
        try {
            waitForNotice(" 1 ");
        } finally {
            // The service's private timer is cancelled through reflection so its scheduled work
            // stops once the test has what it needs.
            Field timer = AutoSyncService.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(service)).cancel();
        }
        assertEquals("en", Locale.getDefault().getLanguage());
        // Notice 3 is the one Util.makeNotification posts, and tapping it opens the notification
        // list.
        MainActivity opened = main(shadowOf(notice(3).contentIntent).getSavedIntent());
        assertTrue(top(opened) instanceof ListViewNotificationFragment);

        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Clears the shown notices and saves a request through the portal directly, so the notice
        // checked next has to come from the sync started by the boot broadcast.
        portal("Waiver/Save", "{\"UserID\":" + USER_ID + ",\"Notes\":\"waiver\"}");
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BroadcastManager.class.getName(), app().getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        // Started services are cleared so the next check sees only the service started by the boot
        // broadcast.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(boot);
        idle();
        assertEquals(AutoSyncService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Runs ten simulated seconds of scheduled main-looper work before waiting for the notice.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        waitForNotice(" 1 ");
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A receiver for connectivity changes must also be registered.
        assertEquals(InternetConnector_Receiver.class.getName(), app().getPackageManager().queryBroadcastReceivers(connectivity, 0).get(0).activityInfo.name);
    }

    /** Waits until a sync has posted the notice with this count and finished. */
    static void waitForNotice(final String count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The text must contain the count with a space on each side, and the local
                // database must report nothing left un-notified, so a half-finished sync does not
                // pass.
                return notice(3) != null && shadowOf(notice(3)).getContentText().toString().contains(count)
                        && new DBHandler(app()).getUnNotified() == 0;
            }
        });
    }
}
