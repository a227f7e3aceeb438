/*
 * Hosts the app's main screen: a navigation drawer whose expandable list of sections swaps
 * fragments into content_frame, an action bar with a notification badge, and buttons for changing
 * language, logging out and exiting. onCreate picks the English or Arabic layout and drawer side
 * from the default locale's display language. It can first open a fragment named by the launch
 * extra Flag_Fragment, then builds the drawer data in prepareListData, and otherwise pushes Home.
 * Drawer child clicks pass through DrawerItemClickListener to selectItem, which maps group and
 * child positions to fragments. Those fragments are pushed with their class name as both tag and
 * back-stack name, while Home is pushed with a null name, and onBackPressed reads that name to
 * choose between popping, going Home, or asking to exit or log out. Shared preferences tie it to
 * other screens: UserID gates the sync service, and isChooseLang and Lang set the locale in
 * onResume.
 */
package com.LANTABEX.tmg_android;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.LANTABEX.tmg_android.Utilities.AutoSyncService;
import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.MyApplication;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding the drawer and content_frame; every screen change here is a fragment
 * transaction on the support fragment manager, mostly committed and then executed at once so the
 * back stack is current when the next call reads it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Written by the update-result callbacks in DrawerItemClickListener; it is looked up before
     * setContentView runs.
     */
    TextView result;

    /**
     * Header texts of the drawer groups, in display order; index 0 is the greeting and has no
     * child list.
     */
    List<String> listDataHeader;
    /**
     * Child labels keyed by header text, so two headers with the same text would share one entry
     * and the later put would replace the earlier list.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Drawer container; its open side is left for English and right for any other language.
     */
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    /**
     * Links the drawer to the action bar home button; it is created inside the try block in
     * onCreate and used again in onPostCreate and onConfigurationChanged.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;

    /**
     * Static typeface shared by all instances; it is reloaded from assets on every call to
     * initializeFonts.
     */
    static Typeface FONT_REGULAR;

    /**
     * View passed to closeDrawer before each fragment switch made from the menu or drawer.
     */
    RelativeLayout ratafeia;
    DBHandler db;
    /**
     * Notification count read from DBHandler each time the options menu is created.
     */
    private int mNotificationsCount = 0;
    LinearLayout linLang, logout, exit;
    private WindowManager windowManager;
    private ImageView chatHead;

    /**
     * Loads the Arabic light font from the assets folder into FONT_REGULAR. It runs outside any
     * try block, so if the asset cannot be loaded the exception reaches whoever called
     * overrideFonts.
     */
    private static void initializeFonts(final Context context) {
        FONT_REGULAR = Typeface.createFromAsset(context.getAssets(),
                "fonts/din-next-lt-arabic-light.otf"); //font file in "assets/fonts" folder
    }


    /**
     * Walks the view tree depth first and sets FONT_REGULAR on every TextView, including
     * subclasses such as Button and EditText. For example, a LinearLayout holding a Button and a
     * nested layout with a TextView leads to three recursive calls, and both leaves get the font.
     * The font is reloaded on every call, recursive ones included. An exception inside one subtree
     * is printed and swallowed in that call, so its siblings are still visited.
     */
    public static void overrideFonts(final Context context, final View v) {
        initializeFonts(context);
        try {
            // ViewGroup is tested first; TextView is not a ViewGroup, so the two branches never
            // overlap and a container is never given a typeface itself.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {

                ((TextView) v).setTypeface(FONT_REGULAR);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content with a fresh Home and pushes the transaction with a null back-stack
     * name, which onBackPressed reads as the cue to offer exit. It only stores the title in
     * mTitle; the action bar title is not changed here.
     */
    private void displayView() {

        mTitle = getResources().getString(R.string.home);
        Home home = new Home();

        FragmentTransaction tx = getSupportFragmentManager()
                .beginTransaction();

        tx.replace(R.id.content_frame, home, null);

        // A null name here is what onBackPressed checks for when Home is on top.
        tx.addToBackStack(null);
        tx.commit();

        // Runs the commit right away so that Home is attached and counted on the back stack before
        // onCreate goes on.
        getSupportFragmentManager().executePendingTransactions();

    }

    /**
     * On API 17 and above, sets the window's layout direction to follow the current locale, so an
     * Arabic locale lays the views out right to left. Older devices keep their default direction.
     */
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }

    /**
     * Installs a StrictMode thread policy with every check permitted on the calling thread, which
     * is the main thread when onCreate calls it. The Build check limits this to versions newer
     * than Gingerbread.
     */
    public void networkerror() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }

    /**
     * Slide menu item click listener
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, UpdateCheckerResult {
        /**
         * Receives drawer child clicks and also carries the update-checker result callbacks, which
         * show their outcome as text in result. Plain item clicks do nothing.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        /**
         * Looks up the child label through the group's header text and shows it as the title, then
         * opens the matching screen. For example, group 2 and child 0 give the first label of g3,
         * and selectItem(2, 0) opens Fragment_Form_Installment.
         */
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            String title = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
            setTitle(title);
            selectItem(groupPosition, childPosition);

            // Returning false reports the click as not consumed by this listener.
            return false;
        }


        /**
         * Each update callback builds its message from the store version it was given and
         * getVersionInstalled; a null installed version shows as the text "null".
         */
        @Override
        public void foundUpdateAndShowIt(String versionDonwloadable) {
            result.setText("Update available" + "\nVersion downloadable: " + versionDonwloadable + "\nVersion installed: " + getVersionInstalled());
        }

        @Override
        public void foundUpdateAndDontShowIt(String versionDonwloadable) {
            result.setText("Already Shown" + "\nVersion downloadable: " + versionDonwloadable + "\nVersion installed: " + getVersionInstalled());
        }

        @Override
        public void returnUpToDate(String versionDonwloadable) {
            result.setText("Updated" + "\nVersion downloadable: " + versionDonwloadable + "\nVersion installed: " + getVersionInstalled());
        }

        @Override
        public void returnMultipleApksPublished() {
            result.setText("Error #1");
        }

        @Override
        public void returnNetworkError() {
            result.setText("Network Error");
        }

        @Override
        public void returnAppUnpublished() {
            result.setText("App unpublished");
        }

        @Override
        public void returnStoreError() {
            result.setText("Store Error");
        }


    }

    /**
     * Decides based on the name of the top back-stack entry. An empty stack asks to log out. A
     * null name, as pushed by displayView, asks to exit the app. The notification, bounced-checks
     * and delay-installment names push a new Home instead of popping. Any other name hides the
     * keyboard and pops. For example, opening notifications from Home gives a stack of [null,
     * ListViewNotificationFragment]; Back then adds a third, null entry rather than popping, and a
     * second Back shows the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The name is read from the last entry, the one most recently added.
            String entryName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            if (entryName == null) {
                showAlertDialogExit();
            } else {
                if (entryName.equals("ListViewNotificationFragment") || entryName.equals("Fragment_Form_BouncedChecks") || entryName.equals("Fragment_Form_DelayInstallmentWithoutCheck")) {

                    // Pushed with a null name, so the next Back press from this Home shows the
                    // exit dialog.
                    Home fragment = new Home();
                    FragmentTransaction tx = getSupportFragmentManager()
                            .beginTransaction();
                    tx.replace(R.id.content_frame, fragment, null);
                    tx.addToBackStack(null);
                    tx.commit();

                    getSupportFragmentManager().executePendingTransactions();


                } else {
                    // Hides the soft keyboard first, using the focused view's window token, so it
                    // does not stay open over the screen that is shown after the pop.
                    View view = MainActivity.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    getSupportFragmentManager().popBackStack();
                }
            }


        } else {
            showAlertDialogLogout();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the whole screen in a fixed order. First the action bar, the update check and the
     * sync service. Then a fragment requested by Flag_Fragment. Then the layout chosen by
     * language, fonts and layout direction, the button listeners, and the drawer with its adapter
     * and toggle. Last, Home is pushed when the launch intent has no extras. A failure while
     * building the drawer is caught and shown as a toast, and the steps after the try block still
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting a window feature has to happen before super.onCreate and before any content
        // is set, which is why this line comes first.
        getWindow().requestFeature(android.view.Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        result = (TextView) findViewById(R.id.result);

        // Starts a store update check that counts an update only after two successful checks; the
        // created checker object is not used again in this method.
        UpdateChecker checker = new UpdateChecker(this);
        UpdateChecker.setSuccessfulChecksRequired(2);
        UpdateChecker.start();

        // An empty UserID, the default when none is stored and the value logout writes, skips the
        // receiver and the sync service.
        String userId = PreferenceManager.getDefaultSharedPreferences(this).getString("UserID", "");

        if (!userId.isEmpty()) {

            PackageManager pm = this.getPackageManager();
            // Enables the BroadcastManager component with DONT_KILL_APP so the running process is
            // not stopped by the change, then starts AutoSyncService.
            ComponentName componentName = new ComponentName(this, BroadcastManager.class);

            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            Intent intent = new Intent(getBaseContext(), AutoSyncService.class);
            startService(intent);
        }


        // bundle holds the launch intent's extras, not savedInstanceState, so the Home push near
        // the end of this method depends on whether the activity was launched with extras.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (intent != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                String value = extras.getString("Flag_Fragment");

                // Values 1, 2 and 3 each switch the default locale and resource configuration to
                // Arabic before pushing their fragment. This runs before the language check below,
                // so getDisplayLanguage no longer returns "English" and the Arabic layout and
                // right-hand drawer are chosen.
                if (value.equals("1")) {
                    String languageToLoad = "ar";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config,
                            getResources().getDisplayMetrics());
                    // Pushed under the name Fragment_Form_BouncedChecks, which onBackPressed maps
                    // to a return to Home.
                    Fragment_Form_BouncedChecks request = new Fragment_Form_BouncedChecks();
                    FragmentTransaction tx = getSupportFragmentManager()
                            .beginTransaction();
                    tx.replace(R.id.content_frame, request, "Fragment_Form_BouncedChecks");
                    tx.addToBackStack("Fragment_Form_BouncedChecks");
                    tx.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (value.equals("2")) {
                    String languageToLoad = "ar";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config,
                            getResources().getDisplayMetrics());
                    // Pushed under the name Fragment_Form_DelayInstallmentWithoutCheck, another
                    // name that Back sends to Home.
                    Fragment_Form_DelayInstallmentWithoutCheck request = new Fragment_Form_DelayInstallmentWithoutCheck();
                    FragmentTransaction tx = getSupportFragmentManager()
                            .beginTransaction();
                    tx.replace(R.id.content_frame, request, "Fragment_Form_DelayInstallmentWithoutCheck");
                    tx.addToBackStack("Fragment_Form_DelayInstallmentWithoutCheck");
                    tx.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (value.equals("3")) {
                    String languageToLoad = "ar";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config,
                            getResources().getDisplayMetrics());
                    // Opens the notification list under the name ListViewNotificationFragment,
                    // which Back also sends to Home.
                    Fragment fragment = new ListViewNotificationFragment();
                    FragmentTransaction tx = getSupportFragmentManager()
                            .beginTransaction();
                    tx.replace(R.id.content_frame, fragment, "ListViewNotificationFragment");

                    tx.addToBackStack("ListViewNotificationFragment");

                    tx.commit();
                    getSupportFragmentManager().executePendingTransactions();


                }

            }
        }


        db = new DBHandler(this);
        // getDisplayLanguage returns the language name in the default locale, so the value is
        // "English" only when the default locale is English. Every other language, Arabic
        // included, takes the else branches here, in the drawer toggle and in the options menu.
        final String lang = Locale.getDefault().getDisplayLanguage();

        if (lang.equals("English")) {
            setContentView(R.layout.activity_main_en);
        } else {

            setContentView(R.layout.activity_main);

        }

        // The home button settings are set again after setContentView.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        initializeFonts(getBaseContext());
        // Applies the font to every text view under the content root that the chosen layout has
        // just inflated.
        overrideFonts(this, this.findViewById(android.R.id.content));
        // Runs after setContentView so that it acts on the inflated decor view.
        forceRTLIfSupported();
        linLang = (LinearLayout) findViewById(R.id.linLang);
        logout = (LinearLayout) findViewById(R.id.logout);
        exit = (LinearLayout) findViewById(R.id.exit);
        // Exit button: after the user confirms, it sends the task to the back, kills this process
        // and calls System.exit. Cancel only closes the dialog.
        exit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(MainActivity.this.getResources().getString(R.string.Exit_Tittle))
                        .setMessage(MainActivity.this.getResources().getString(R.string.Exit_Message))
                        .setPositiveButton(MainActivity.this.getResources().getString(R.string.ALERT_OK),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        moveTaskToBack(true);
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(1);

                                    }
                                }).setNegativeButton(MainActivity.this.getResources().getString(R.string.ALERT_CANCEL),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        }).show();
            }
        });
        // Logout button: shows the same confirmation dialog that Back shows on an empty back
        // stack.
        logout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showAlertDialogLogout();

            }
        });


        // Applies the permissive StrictMode policy before the drawer is set up.
        networkerror();
        try {
            ratafeia = (RelativeLayout) findViewById(R.id.ratafeia);
            // Both titles start as the activity title; mTitle is replaced later by setTitle or
            // displayView.
            mTitle = mDrawerTitle = getTitle();

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);


            // preparing list data
            prepareListData();

            // The English adapter goes with the left drawer and the other adapter with the right
            // one; both read the same header list and child map.
            if (lang.equals("English")) {
                ExpandableListAdapterMenuEn listAdapter = new ExpandableListAdapterMenuEn(this,
                        listDataHeader, listDataChild);
                // setting list adapter
                mDrawerList.setAdapter(listAdapter);
            } else {
                ExpandableListAdapterMenu listAdapter = new ExpandableListAdapterMenu(this,
                        listDataHeader, listDataChild);
                // setting list adapter
                mDrawerList.setAdapter(listAdapter);
            }


            // Listview Group collapsed listener
            mDrawerList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });

            // Listview Group expanded listener
            mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {

                }
            });


            // Listview on child click listener
            mDrawerList.setOnChildClickListener(new DrawerItemClickListener());

            // Fixed blue action-bar background, used for both languages.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1369B4")));


            // The same string resource is passed for both the open and close descriptions.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,

                    R.drawable.ic_drawer, // nav drawer image to replace 'Up' caret
                    R.string.drawer_close, // "open drawer" description for accessibility
                    R.string.drawer_close // "close drawer" description for accessibility

            ) {

                // Toggles the drawer on the side that matches the language when the home item
                // arrives. It always returns false, so in MainActivity.onOptionsItemSelected the
                // true branch is never taken for this toggle and control reaches super.
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {

                    if (item != null && item.getItemId() == android.R.id.home) {

                        String lang = Locale.getDefault().getDisplayLanguage();
                        if (lang.equals("English")) {

                            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {


                                mDrawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                mDrawerLayout.openDrawer(Gravity.LEFT);
                            }
                        } else {

                            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {


                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                mDrawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        }

                    }


                    return false;
                }
            };
            // Registers the toggle as the drawer listener so it tracks drawer slides and the open
            // and closed states.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // Home is pushed only when the launch intent carried no extras; a launch with
            // Flag_Fragment has already shown its own fragment.
            if (bundle == null) {
                displayView();
            }

        } catch (Exception ex) {
            // Any exception from the drawer setup is shown to the user as a long toast with its
            // message.
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();

        }


        // Language button: clears isChooseLang, opens SplashScreen and finishes this activity. The
        // next onResume of a MainActivity then falls back to English until a language is chosen
        // again.
        linLang.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(MainActivity.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("isChooseLang", false);

                // apply queues the write in the background; commit then writes the same edits
                // synchronously before the new activity starts.
                editor.apply();
                editor.commit();


                Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                startActivity(intent);

                finish();


            }
        });

    }


    /**
     * Inflates the English or Arabic menu and draws the notification count from DBHandler onto the
     * notification icon. The icon has to be a LayerDrawable, or the cast throws
     * ClassCastException. The menu is created again after invalidateOptionsMenu, which refreshes
     * the count.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String lang = Locale.getDefault().getDisplayLanguage();
        if (lang.equals("English")) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_my_en, menu);
            final MenuItem menuItem = menu.findItem(R.id.action_notifications);

            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            mNotificationsCount = db.getNotificationsCount();
            Utils.setBadgeCount(this, icon, mNotificationsCount);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_my, menu);
            final MenuItem menuItemAr = menu.findItem(R.id.action_notifications);

            LayerDrawable iconAr = (LayerDrawable) menuItemAr.getIcon();

            mNotificationsCount = db.getNotificationsCount();
            Utils.setBadgeCount(this, iconAr, mNotificationsCount);
        }

        return true;
    }

    /**
     * Handles menu items in order: notifications, home, the back action, then the drawer toggle,
     * then super. The notification and back-action branches return true. The home branch toggles
     * the drawer and then keeps going through the later checks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Closes the drawer and pushes the notification list under its name, so Back from it goes
        // to Home.
        if (item.getItemId() == R.id.action_notifications) {

            mDrawerLayout.closeDrawer(ratafeia);
            Fragment fragment = new ListViewNotificationFragment();

            FragmentTransaction tx = getSupportFragmentManager()
                    .beginTransaction();
            tx.replace(R.id.content_frame, fragment, "ListViewNotificationFragment");

            tx.addToBackStack("ListViewNotificationFragment");

            tx.commit();
            getSupportFragmentManager().executePendingTransactions();


            return true;
        }

        // Home button: opens or closes the left drawer for English and the right drawer otherwise,
        // matching the side chosen in onCreate.
        if (item != null && item.getItemId() == android.R.id.home) {

            String lang = Locale.getDefault().getDisplayLanguage();
            if (lang.equals("English")) {

                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {


                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            } else {

                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {


                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }

        }
        // Back action: closes the drawer, hides the keyboard and replaces the content with Home
        // without adding a back-stack entry. The top entry still carries the name of the screen
        // that was left, and onBackPressed acts on that name.
        if (item != null && item.getItemId() == R.id.aback_action) {
            mDrawerLayout.closeDrawer(ratafeia);
            View view = MainActivity.this.getCurrentFocus();

            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }


            Home fragment = new Home();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
            return true;
        }

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }


        // Items not handled above go to the framework's default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate; it relies on mDrawerToggle having been created there.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(ratafeia);
        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {

        // Builds the drawer data. It adds six headers, with the greeting at index 0, then five
        // child lists stored under headers 1 to 5. The lists are stored out of declaration order:
        // header 2 gets g3, header 3 gets g4 and header 4 gets g2. selectItem's group numbers
        // follow that header order.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // If no displayName is stored, the default "displayName" is used and appended to the
        // greeting.
        String Name = preferences.getString("displayName", "displayName");
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add(getResources().getString(R.string.Hellow) + Name);
        listDataHeader.add(getResources().getString(R.string.section1));
        listDataHeader.add(getResources().getString(R.string.section3));
        listDataHeader.add(getResources().getString(R.string.section4));
        listDataHeader.add(getResources().getString(R.string.section2));
        listDataHeader.add(getResources().getString(R.string.d));

        // Group 1 children, six in all; selectItem case 1 handles indices 0 to 5.
        List<String> g1 = new ArrayList<String>();

        g1.add(getResources().getString(R.string.ProfileInformation));
        g1.add(getResources().getString(R.string.PrevRequests));
        g1.add(getResources().getString(R.string.UnitInformation));
        g1.add(getResources().getString(R.string.PersonalInformation));
        g1.add(getResources().getString(R.string.InquiriesAndSuggestions));
        g1.add(getResources().getString(R.string.Current_Offers));


        // Request forms, fourteen in all, shown under header 4; selectItem case 4 handles indices
        // 0 to 13.
        List<String> g2 = new ArrayList<String>();

        g2.add(getResources().getString(R.string.WaiverRequest));
        g2.add(getResources().getString(R.string.ConvertUnitsRequest));
        g2.add(getResources().getString(R.string.CancellationRequest));
        g2.add(getResources().getString(R.string.Refunds));
        g2.add(getResources().getString(R.string.ChangePaymentSystem));
        g2.add(getResources().getString(R.string.Quittance));
        g2.add(getResources().getString(R.string.ReceiptProcedures));
        g2.add(getResources().getString(R.string.EarlyPayment));
        g2.add(getResources().getString(R.string.DuesPayment));
        g2.add(getResources().getString(R.string.ContractsProcessing));
        g2.add(getResources().getString(R.string.SendChecksToBranchRequest));
        g2.add(getResources().getString(R.string.SetDateForPaymentRequest));
        g2.add(getResources().getString(R.string.UpdatePersonalDataRequest));
        g2.add(getResources().getString(R.string.OtherRequest));


        // Installment and check screens, six in all, shown under header 2 and handled by
        // selectItem case 2.
        List<String> g3 = new ArrayList<String>();

        g3.add(getResources().getString(R.string.Installments));
        g3.add(getResources().getString(R.string.LiberatedChecks));
        g3.add(getResources().getString(R.string.Bounced_checks));
        g3.add(getResources().getString(R.string.FuturesChecks));
        g3.add(getResources().getString(R.string.FuturesInstallmentWithoutCheck));
        g3.add(getResources().getString(R.string.DelayInstallmentWithoutCheck));


        // Three department entries shown under header 3; selectItem case 3 checks the internet
        // connection before each one.
        List<String> g4 = new ArrayList<String>();

        g4.add(getResources().getString(R.string.URL_BouncedChecks));
        g4.add(getResources().getString(R.string.URL_CustomerService));
        g4.add(getResources().getString(R.string.URL_DeliveriesCollections));


        // A single entry under header 5; selectItem case 5 opens the links screen for child 0.
        List<String> g5 = new ArrayList<String>();

        g5.add(getResources().getString(R.string.Section5));


        // Header 0 gets no entry in the map, so the greeting group has no children and cannot
        // produce a child click.
        listDataChild.put(listDataHeader.get(1), g1); // Header, Child data
        listDataChild.put(listDataHeader.get(2), g3);
        listDataChild.put(listDataHeader.get(3), g4);
        listDataChild.put(listDataHeader.get(4), g2);
        listDataChild.put(listDataHeader.get(5), g5);


    }

    /**
     * Closes the drawer, then maps a group and child position to a fragment. Each branch replaces
     * content_frame and pushes the fragment with its class name as tag and back-stack name, then
     * runs the commit at once. Positions with no branch, such as group 0 or a child index above a
     * group's range, only close the drawer.
     */
    private void selectItem(int gposition, int chpostion) {
        mDrawerLayout.closeDrawer(ratafeia);
        switch (gposition) {

            // Group 0 is the greeting header and opens nothing.
            case 0:

                break;
            // Profile group: child 0 opens Fragment_Form_PersonalInformation and child 3 opens
            // UpdateUserInfo.
            case 1:

                if (chpostion == 0) {
                    Fragment_Form_PersonalInformation fragment = new Fragment_Form_PersonalInformation();

                    FragmentTransaction tx = getSupportFragmentManager()
                            .beginTransaction();
                    tx.replace(R.id.content_frame,
                            fragment,
                            "Fragment_Form_PersonalInformation");

                    tx.addToBackStack("Fragment_Form_PersonalInformation");

                    tx.commit();

                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 1) {

                    Fragment_Form_PreviousRequests fragment2 = new Fragment_Form_PreviousRequests();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_PreviousRequests");
                    tx2.addToBackStack("Fragment_Form_PreviousRequests");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 2) {

                    Fragment_Form_UnitInformation fragment2 = new Fragment_Form_UnitInformation();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_UnitInformation");
                    tx2.addToBackStack("Fragment_Form_UnitInformation");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }

                if (chpostion == 3) {

                    UpdateUserInfo fragment2 = new UpdateUserInfo();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "UpdateUserInfo");
                    tx2.addToBackStack("UpdateUserInfo");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 4) {

                    Forms_InquiriesAndSuggestions fragment2 = new Forms_InquiriesAndSuggestions();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_InquiriesAndSuggestions");
                    tx2.addToBackStack("Forms_InquiriesAndSuggestions");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                // Offers need a connection; without one, an alert with an empty title and the
                // Tryagain text is shown and the screen stays as it was.
                if (chpostion == 5) {

                    if (Util.isConnectingToInternet(MainActivity.this)) {
                        Fragment_Offers fragment2 = new Fragment_Offers();

                        FragmentTransaction tx2 = getSupportFragmentManager()
                                .beginTransaction();
                        tx2.replace(R.id.content_frame,
                                fragment2,
                                "Fragment_Offers");
                        tx2.addToBackStack("Fragment_Offers");
                        tx2.commit();
                        getSupportFragmentManager().executePendingTransactions();

                    } else {
                        Util.showAlertDialog("", getResources().getString(R.string.Tryagain), MainActivity.this);

                    }
                }


                break;
            // Installment and check screens. Child 2 and child 5 use names that onBackPressed
            // sends to Home instead of popping.
            case 2:

                if (chpostion == 0) {
                    Fragment_Form_Installment fragment = new Fragment_Form_Installment();
                    FragmentTransaction tx = getSupportFragmentManager()
                            .beginTransaction();
                    tx.replace(R.id.content_frame,
                            fragment,
                            "Fragment_Form_Installment");

                    tx.addToBackStack("Fragment_Form_Installment");

                    tx.commit();

                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 1) {

                    Fragment_Form_LiberatedChecks fragment2 = new Fragment_Form_LiberatedChecks();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_LiberatedChecks");
                    tx2.addToBackStack("Fragment_Form_LiberatedChecks");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 2) {

                    Fragment_Form_BouncedChecks fragment2 = new Fragment_Form_BouncedChecks();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_BouncedChecks");
                    tx2.addToBackStack("Fragment_Form_BouncedChecks");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }


                if (chpostion == 3) {

                    Fragment_Form_FuturesChecks fragment2 = new Fragment_Form_FuturesChecks();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_FuturesChecks");
                    tx2.addToBackStack("Fragment_Form_FuturesChecks");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 4) {

                    Fragment_Form_FutureNonCheckInstallments fragment2 = new Fragment_Form_FutureNonCheckInstallments();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_FutureNonCheckInstallments");
                    tx2.addToBackStack("Fragment_Form_FutureNonCheckInstallments");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 5) {

                    Fragment_Form_DelayInstallmentWithoutCheck fragment2 = new Fragment_Form_DelayInstallmentWithoutCheck();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_DelayInstallmentWithoutCheck");
                    tx2.addToBackStack("Fragment_Form_DelayInstallmentWithoutCheck");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                break;
            // Department screens: each child checks the internet connection first and shows the
            // Tryagain alert instead when there is none.
            case 3:

                if (chpostion == 0) {
                    if (Util.isConnectingToInternet(MainActivity.this)) {
                        Fragment_Department_BouncedChecks fragment2 = new Fragment_Department_BouncedChecks();

                        FragmentTransaction tx2 = getSupportFragmentManager()
                                .beginTransaction();
                        tx2.replace(R.id.content_frame,
                                fragment2,
                                "Fragment_Department_BouncedChecks");
                        tx2.addToBackStack("Fragment_Department_BouncedChecks");
                        tx2.commit();
                        getSupportFragmentManager().executePendingTransactions();
                    } else {
                        Util.showAlertDialog("", getResources().getString(R.string.Tryagain), MainActivity.this);

                    }
                }
                if (chpostion == 1) {
                    if (Util.isConnectingToInternet(MainActivity.this)) {
                        Fragment_Department_CustomerService fragment2 = new Fragment_Department_CustomerService();

                        FragmentTransaction tx2 = getSupportFragmentManager()
                                .beginTransaction();
                        tx2.replace(R.id.content_frame,
                                fragment2,
                                "Fragment_Department_CustomerService");
                        tx2.addToBackStack("Fragment_Department_CustomerService");
                        tx2.commit();
                        getSupportFragmentManager().executePendingTransactions();
                    } else {
                        Util.showAlertDialog("", getResources().getString(R.string.Tryagain), MainActivity.this);

                    }
                }
                if (chpostion == 2) {
                    if (Util.isConnectingToInternet(MainActivity.this)) {
                        Fragment_Department_DeliveriesCollections fragment2 = new Fragment_Department_DeliveriesCollections();

                        FragmentTransaction tx2 = getSupportFragmentManager()
                                .beginTransaction();
                        tx2.replace(R.id.content_frame,
                                fragment2,
                                "Fragment_Department_DeliveriesCollections");
                        tx2.addToBackStack("Fragment_Department_DeliveriesCollections");
                        tx2.commit();
                        getSupportFragmentManager().executePendingTransactions();
                    } else {
                        Util.showAlertDialog("", getResources().getString(R.string.Tryagain), MainActivity.this);

                    }
                }


                break;
            // Request forms, indexed the same way as the g2 labels.
            case 4:

                if (chpostion == 0) {
                    Forms_WaiverRequest fragment = new Forms_WaiverRequest();
                    FragmentTransaction tx = getSupportFragmentManager()
                            .beginTransaction();
                    tx.replace(R.id.content_frame,
                            fragment,
                            "Forms_WaiverRequest");

                    tx.addToBackStack("Forms_WaiverRequest");

                    tx.commit();

                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 1) {

                    Form_ConvertUnitsRequest fragment2 = new Form_ConvertUnitsRequest();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Form_ConvertUnitsRequest");
                    tx2.addToBackStack("Form_ConvertUnitsRequest");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 2) {

                    Forms_CancellationRequest fragment2 = new Forms_CancellationRequest();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_CancellationRequest");
                    tx2.addToBackStack("Forms_CancellationRequest");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }


                if (chpostion == 3) {

                    Forms_RefundsRequest fragment2 = new Forms_RefundsRequest();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_RefundsRequest");
                    tx2.addToBackStack("Forms_RefundsRequest");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 4) {

                    Forms_ChangePaymentSystem fragment2 = new Forms_ChangePaymentSystem();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_ChangePaymentSystem");
                    tx2.addToBackStack("Forms_ChangePaymentSystem");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 5) {

                    Forms_Quittance fragment2 = new Forms_Quittance();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_Quittance");
                    tx2.addToBackStack("Forms_Quittance");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 6) {

                    Forms_ReceiptProceduresRequest fragment2 = new Forms_ReceiptProceduresRequest();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_ReceiptProceduresRequest");
                    tx2.addToBackStack("Forms_ReceiptProceduresRequest");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 7) {

                    Forms_EarlyPayment fragment2 = new Forms_EarlyPayment();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_EarlyPayment");
                    tx2.addToBackStack("Forms_EarlyPayment");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 8) {

                    Forms_DuesPaymentRequest fragment2 = new Forms_DuesPaymentRequest();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_DuesPaymentRequest");
                    tx2.addToBackStack("Forms_DuesPaymentRequest");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 9) {

                    Forms_ContractsProcessingRequest fragment2 = new Forms_ContractsProcessingRequest();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_ContractsProcessingRequest");
                    tx2.addToBackStack("Forms_ContractsProcessingRequest");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                // Children 10 and 11 both open Fragment_Form_BouncedChecks under that name, so
                // Back from them goes to Home.
                if (chpostion == 10) {

                    Fragment_Form_BouncedChecks fragment2 = new Fragment_Form_BouncedChecks();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_BouncedChecks");
                    tx2.addToBackStack("Fragment_Form_BouncedChecks");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 11) {

                    Fragment_Form_BouncedChecks fragment2 = new Fragment_Form_BouncedChecks();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_BouncedChecks");
                    tx2.addToBackStack("Fragment_Form_BouncedChecks");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                // Child 12 opens Fragment_Form_PersonalInformation, the same screen as group 1
                // child 0.
                if (chpostion == 12) {

                    Fragment_Form_PersonalInformation fragment2 = new Fragment_Form_PersonalInformation();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Fragment_Form_PersonalInformation");
                    tx2.addToBackStack("Fragment_Form_PersonalInformation");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }
                if (chpostion == 13) {

                    Forms_OtherRequests fragment2 = new Forms_OtherRequests();

                    FragmentTransaction tx2 = getSupportFragmentManager()
                            .beginTransaction();
                    tx2.replace(R.id.content_frame,
                            fragment2,
                            "Forms_OtherRequests");
                    tx2.addToBackStack("Forms_OtherRequests");
                    tx2.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }

                break;
            // Single-entry group; it opens the links screen only when a connection is available.
            case 5:

                if (chpostion == 0) {
                    if (Util.isConnectingToInternet(MainActivity.this)) {
                        Fragment_Links_Procedures fragment2 = new Fragment_Links_Procedures();

                        FragmentTransaction tx2 = getSupportFragmentManager()
                                .beginTransaction();
                        tx2.replace(R.id.content_frame,
                                fragment2,
                                "Fragment_Links_Procedures");
                        tx2.addToBackStack("Fragment_Links_Procedures");
                        tx2.commit();
                        getSupportFragmentManager().executePendingTransactions();
                    } else {
                        Util.showAlertDialog("", getResources().getString(R.string.Tryagain), MainActivity.this);

                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Stores the title and shows it in the support action bar; onChildClick calls it with the
     * clicked child's label.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }


    /**
     * Asks for confirmation before logging out. OK sets isRemember to false and empties the stored
     * user id, name, password, display name and email, then opens Login and finishes. Because
     * UserID is now empty, a later onCreate skips starting the sync service.
     */
    public void showAlertDialogLogout() {

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.Logout_Tittle))
                .setMessage(getResources().getString(R.string.Logout_Message))
                .setPositiveButton(getResources().getString(R.string.ALERT_OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SharedPreferences pref = PreferenceManager
                                        .getDefaultSharedPreferences(MainActivity.this);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("isRemember", false);
                                editor.putString("UserID", "");
                                editor.putString("UserName", "");
                                editor.putString("UserPassword", "");
                                editor.putString("displayName", "");
                                editor.putString("Email", "");


                                // apply queues the write; commit then writes the same edits
                                // synchronously before Login is started.
                                editor.apply();
                                editor.commit();
                                Intent i = new Intent(MainActivity.this, Login.class);
                                startActivity(i);
                                finish();
                            }
                        }).setNegativeButton(getResources().getString(R.string.ALERT_CANCEL),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                }).show();

    }

    /**
     * Exit confirmation shown by Back when the top entry has a null name. OK sends the task to the
     * back, then kills the process and calls System.exit; Cancel only closes the dialog.
     */
    public void showAlertDialogExit() {

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.Exit_Tittle))
                .setMessage(getResources().getString(R.string.Exit_Message))
                .setPositiveButton(getResources().getString(R.string.ALERT_OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }).setNegativeButton(getResources().getString(R.string.ALERT_CANCEL),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                }).show();

    }

    /**
     * Reports the resume to MyApplication, then sets the default locale and the resource
     * configuration. When isChooseLang is false or missing, English is forced. Otherwise the
     * stored Lang is used, defaulting to "en". For example, isChooseLang true with Lang "ar" gives
     * an Arabic locale. The layout already inflated is not rebuilt here.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        String savedLang = pref.getString("Lang", "en");
        if (pref.getBoolean("isChooseLang", false) == false) {
            String languageToLoad = "en";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {
            String languageToLoad = savedLang;
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());

        }

    }

    /**
     * Reports the pause to MyApplication, matching the activityResumed call in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();

    }


    /**
     * Removes chatHead from the window manager only when it is non-null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatHead != null)
            windowManager.removeView(chatHead);
    }


    /**
     * Returns the installed versionName from the package manager, used in the update messages. It
     * returns null if this package's own info cannot be found.
     */
    public String getVersionInstalled() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }


}
