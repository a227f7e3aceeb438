/*
 * Shows the locally stored liberated checks as an expandable list, one group per check with its
 * bank, amount, number and due date as child lines, and lets the user narrow the list to a date
 * range. On creation, getDataTask loads every stored check through DBHandler; the send button runs
 * searchDataTask, which asks DBHandler for the checks between the two picked dates. Both tasks
 * fill the shared listDataHeader and listDataChild fields off the main thread, then build a fresh
 * ExpandableListAdapter on the UI thread, and a shared progress dialog blocks the screen
 * meanwhile. A header row toggles a panel that slideAnimator grows or shrinks by changing its
 * layout height.
 */
package com.LANTABEX.tmg_android;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_LiberatedCheck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Fragment_Form_LiberatedChecks extends Fragment {
    /**
     * Activity captured in onCreateView; the background tasks use it for resources, DBHandler and
     * posting work back to the UI thread.
     */
    Activity act;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group titles in display order; each one is also the key into listDataChild, so both
     * collections must be filled together.
     */
    List<String> listDataHeader;
    /**
     * Maps each group title to its four detail lines. Two checks with the same number, amount and
     * due date give the same title, so the later put replaces the earlier child list.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Shared by getDataTask and searchDataTask: shown in onPreExecute and dismissed in
     * onPostExecute, and made non-cancelable so the user cannot leave it before loading ends.
     */
    ProgressDialog prgDialog;
    LinearLayout mLinearLayout;
    /**
     * Clickable header row whose handler toggles mLinearLayout between expand() and collapse().
     */
    LinearLayout mLinearLayoutHeader;
    ImageView send;
    EditText editText_dateFrom;
    EditText editText_dateTo;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Formats picked dates as yyyy-MM-dd with Locale.US, so the digits stay ASCII whatever the
     * device locale; searchData passes this text straight to the database queries.
     */
    private SimpleDateFormat dateFormatter;
    TextView textView_Collapse;
    ImageButton clear1;
    ImageButton clear2;
    TextView textView_dateFrom;
    TextView textView_dateTo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_form_liberatedchecks, container, false);
        getActivity().setTitle(getResources().getString(R.string.LiberatedChecks));
        LinearLayout linearLayout = rootView.findViewById(R.id.DuesLinear);
        // Any touch on the outer layout hides the soft keyboard; returning false lets the touch
        // carry on to normal handling.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent ev) {
                hideKeyboard(view);
                return false;
            }
        });
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/din-next-lt-arabic-light.otf");
        send = rootView.findViewById(R.id.btn_send);
        clear1 = rootView.findViewById(R.id.clear1);
        clear2 = rootView.findViewById(R.id.clear2);
        editText_dateFrom = rootView.findViewById(R.id.editText_dateFrom);
        editText_dateTo = rootView.findViewById(R.id.editText_dateTo);
        textView_Collapse = rootView.findViewById(R.id.textView_Collapse);
        textView_dateFrom = rootView.findViewById(R.id.textView_dateFrom);
        textView_dateTo = rootView.findViewById(R.id.textView_dateTo);


        textView_Collapse.setTypeface(tf);
        textView_dateFrom.setTypeface(tf);
        textView_dateTo.setTypeface(tf);

        // Created before onActivityCreated runs setDateTimeField, whose date listeners use it.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);

        // Get the listview
        expListView = rootView.findViewById(R.id.listView);
        mLinearLayout = rootView.findViewById(R.id.expandable);
        mLinearLayoutHeader = rootView.findViewById(R.id.header);

        // preparing list data
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        // Setting the list header and child data to list adapter
        new getDataTask().execute();
        collapse();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing sets the field to empty text, which searchData then passes to the database as
        // an empty bound.
        clear1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editText_dateFrom.setText(null);
            }
        });
        clear2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editText_dateTo.setText(null);
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                return false;
            }
        });

        // Must run before the date-field listeners below can fire, since they call show() on the
        // dialogs this creates.
        setDateTimeField();
        // Every touch on a date field opens its picker; returning false keeps the EditText's own
        // touch handling.
        editText_dateTo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toDatePickerDialog.show();
                return false;
            }
        });
        editText_dateFrom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fromDatePickerDialog.show();
                return false;
            }
        });
        // Without a connection the click does nothing. Otherwise both collections are replaced
        // with empty ones before the search task starts, for the same index pairing reason as in
        // onCreateView, and the filter panel collapses.
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {
                    listDataHeader = new ArrayList<>();
                    listDataChild = new HashMap<>();
                    // Setting the list header and child data to list adapter
                    new searchDataTask().execute();
                    collapse();
                }
            }
        });
        // A GONE panel counts as closed and is expanded; in any other state it is collapsed.
        mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mLinearLayout.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When Util reports the app has gone to the background, the activity is finished and the
        // whole process is ended with System.exit(0), so the next launch starts from scratch.
        if (Util.isApplicationBroughtToBackground(getActivity())) {// app into back ground
            getActivity().finish();
            System.exit(0);
        }
    }
    protected void hideKeyboard(View view)
    {
        // Hiding needs the window token of a view attached to the window, here the touched view.
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Loads every stored check. onPreExecute and onPostExecute run on the UI thread around the
     * background work.
     */
    private class getDataTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Database reads and string building run on the worker thread; only adapter creation
            // is sent back to the UI thread.
            getData(listDataHeader, listDataChild);
            // The Thread wrapper is never started. runOnUiThread just calls its run(), which hands
            // off to the inner Runnable on the UI thread.
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    listAdapter = new ExpandableListAdapter(act, listDataHeader,
                            listDataChild);

                    // setting list adapter
                    listAdapter.notifyDataSetChanged();
                    expListView.setAdapter(listAdapter);
                }
            }));
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            prgDialog.dismiss();
        }
    }

    /**
     * Same flow as getDataTask, but the list comes from searchData and is limited by the two date
     * fields.
     */
    private class searchDataTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            searchData(listDataHeader, listDataChild);
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    listAdapter = new ExpandableListAdapter(act, listDataHeader,
                            listDataChild);

                    // setting list adapter
                    listAdapter.notifyDataSetChanged();
                    expListView.setAdapter(listAdapter);
                }
            }));
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            prgDialog.dismiss();
        }
    }

    /**
     * Animates the panel from its current height down to 0, then marks it GONE so the header's
     * next click expands it.
     */
    private void collapse() {
        int finalHeight = mLinearLayout.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Height is 0 now; hide the layout so the header toggle can expand it again
                mLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.start();
    }

    private void expand() {
        //set Visible
        mLinearLayout.setVisibility(View.VISIBLE);

        // Measuring with UNSPECIFIED specs gives the panel's natural height with no parent limit,
        // which becomes the animation's end value.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());
        mAnimator.start();
    }

    /**
     * Runs on the worker thread. It fetches the checks once to test that the list is not empty,
     * fetches them again to iterate, and appends one title and one detail list per check to the
     * given collections.
     */
    public void getData(List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {

        String Request_Check, Value, On, bankName, Amount,
                CheckNo, Due_date;

        Resources resources = act.getResources();

        // Labels are read once here and reused for every row.
        Request_Check = resources.getString(R.string.Request_Check);
        Value = resources.getString(R.string.Value);
        On = resources.getString(R.string.On);
        bankName = resources.getString(R.string.bankName);
        Amount = resources.getString(R.string.Amount);
        CheckNo = resources.getString(R.string.CheckNo);
        Due_date = resources.getString(R.string.Due_date);

        DBHandler dbHandler = new DBHandler(act);
        if (dbHandler.getLiberatedChecks().size() > 0) {
            ArrayList<Model_LiberatedCheck> model_LiberatedChecks = dbHandler.getLiberatedChecks();
            for (int i = 0; i < model_LiberatedChecks.size(); i++) {

                // The title uses getAmount(), while the detail line below uses the raw Amount
                // field. Example: CheckNo "105", getAmount() "500" and due date D give
                // Request_Check + " 105" + Value + " 500" + On + " " + D, with no space added
                // between the number and the Value label.
                listDataHeader.add(Request_Check + " " + model_LiberatedChecks.get(i).CheckNo + Value +
                        " " + model_LiberatedChecks.get(i).getAmount() + On + " " +
                        model_LiberatedChecks.get(i).DueDate);
                List<String> child = new ArrayList<>();

                // Each missing field shows as "-" in its detail line. The title, by contrast,
                // concatenates the raw values, so a null there appears as the text "null".
                String Name = model_LiberatedChecks.get(i).Name != null ? model_LiberatedChecks.get(i).Name : "-";
                child.add(bankName + " : " + Name);

                String Amount_Sub = model_LiberatedChecks.get(i).Amount != null ? model_LiberatedChecks.get(i).Amount : "-";
                child.add(Amount + " : " + Amount_Sub);

                String CheckNo_Sub = model_LiberatedChecks.get(i).CheckNo != null ? model_LiberatedChecks.get(i).CheckNo : "-";
                child.add(CheckNo + " : " + CheckNo_Sub);

                String DueDate = model_LiberatedChecks.get(i).DueDate != null ? model_LiberatedChecks.get(i).DueDate : "-";
                child.add(Due_date + " : " + DueDate);

                // Keys the detail lines by the title just added at index i; this relies on the
                // list being empty on entry.
                listDataChild.put(listDataHeader.get(i), child);

            }
        } else
            act.runOnUiThread(new Runnable() {
                public void run() {
                    // An empty table shows an alert instead; posting it through runOnUiThread is
                    // needed because this method runs on the worker thread.
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);
                }
            });


    }

    /**
     * Same row building as getData, but the checks come from DBHandler's date-range search using
     * the raw text of the two date fields. A count query decides between filling the list and
     * showing the no-data alert.
     */
    public void searchData(List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {

        String Request_Check, Value, On, bankName, Amount,
                CheckNo, Due_date;

        Resources resources = act.getResources();

        Request_Check = resources.getString(R.string.Request_Check);
        Value = resources.getString(R.string.Value);
        On = resources.getString(R.string.On);
        bankName = resources.getString(R.string.bankName);
        Amount = resources.getString(R.string.Amount);
        CheckNo = resources.getString(R.string.CheckNo);
        Due_date = resources.getString(R.string.Due_date);

        DBHandler dbHandler = new DBHandler(act);

        // The count and the fetch are two separate queries with the same bounds, so the count only
        // gates the alert; the loop uses whatever the fetch returns.
        if (dbHandler.searchLiberatedCheckCounter(editText_dateFrom.getText().toString(), editText_dateTo.getText().toString()) > 0) {
            ArrayList<Model_LiberatedCheck> model_LiberatedChecks = dbHandler.searchLiberatedChecks
                    (editText_dateFrom.getText().toString(), editText_dateTo.getText().toString());
            for (int i = 0; i < model_LiberatedChecks.size(); i++) {

                List<String> child = new ArrayList<>();

                listDataHeader.add(Request_Check + " " + model_LiberatedChecks.get(i).CheckNo + Value +
                        " " + model_LiberatedChecks.get(i).getAmount() + On + " " +
                        model_LiberatedChecks.get(i).DueDate);

                String Name = model_LiberatedChecks.get(i).Name != null ? model_LiberatedChecks.get(i).Name : "-";
                child.add(bankName + " : " + Name);

                String Amount_Sub = model_LiberatedChecks.get(i).Amount != null ? model_LiberatedChecks.get(i).Amount : "-";
                child.add(Amount + " : " + Amount_Sub);

                String CheckNo_Sub = model_LiberatedChecks.get(i).CheckNo != null ? model_LiberatedChecks.get(i).CheckNo : "-";
                child.add(CheckNo + " : " + CheckNo_Sub);

                String DueDate = model_LiberatedChecks.get(i).DueDate != null ? model_LiberatedChecks.get(i).DueDate : "-";
                child.add(Due_date + " : " + DueDate);

                listDataChild.put(listDataHeader.get(i), child);

            }
        } else {
            act.runOnUiThread(new Runnable() {
                public void run() {
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);

                }
            });
        }
    }

    /**
     * Both pickers open on today's date. DatePicker months are zero-based, as Calendar.set
     * expects, so the picked values pass through unchanged.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The time-of-day fields keep the current time, but only the date part reaches the
                // text through dateFormatter.
                newDate.set(year, monthOfYear, dayOfMonth);
                editText_dateFrom.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editText_dateTo.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Creates an integer animator from start to end, in pixels. Each frame writes the animated
     * value into the panel's layout height and reassigns the params so the new height is laid out.
     * Callers start it themselves and may add listeners first.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
                layoutParams.height = value;
                mLinearLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
