/*
 * Shows installment records from the local database as an expandable list: first every record the
 * DBHandler counts for this screen, then, on demand, only those between two picked dates. A
 * background task fills the shared listDataHeader and listDataChild collections, then posts a new
 * adapter built on them to the UI thread. onCreateView binds the views and starts the first load,
 * and onActivityCreated, which runs after it, wires every listener to those views. Tapping the
 * header slides the date filter panel open or shut by animating its height, and sending a search
 * hides the panel again.
 */
package com.LANTABEX.tmg_android;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.LANTABEX.tmg_android.models.Model_Installment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Fragment_Form_DelayInstallmentWithoutCheck extends Fragment {
    /**
     * Host activity captured in onCreateView; the background tasks use it for resources, for
     * database access and for posting work to the UI thread.
     */
    Activity act;
    /**
     * Non-cancelable wait dialog, shown in each task's onPreExecute and dismissed in its
     * onPostExecute.
     */
    ProgressDialog prgDialog;
    EditText editText_dateFrom , editText_dateTo;
    TextView textView_Collapse, textView_dateFrom, textView_dateTo;
    ImageView send;
    ImageButton clear1, clear2;

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group titles in display order; listDataChild maps each title to its six detail lines. A
     * background thread writes both, then the adapter reads them on the UI thread, and the send
     * button replaces both with new instances before each search.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    LinearLayout mLinearLayout, mLinearLayoutHeader;
    /**
     * Writes picked dates as yyyy-MM-dd with US digits, and that text goes unchanged to the
     * database search.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_form_installment, container, false);

        //change title
        getActivity().setTitle(getResources().getString(R.string.DelayInstallmentWithoutCheck));

        LinearLayout mainLayout = (LinearLayout)view.findViewById(R.id.DuesLinear);
        // Touching empty space in the form closes the soft keyboard; returning false leaves the
        // event unconsumed, so other handling still runs.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        // Loaded from the app assets each time the view is created, and applied only to the three
        // labels below.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/din-next-lt-arabic-light.otf");
        //id
        send = (ImageView) view.findViewById(R.id.btn_send);
        clear1 = (ImageButton) view.findViewById(R.id.clear1);
        clear2 = (ImageButton) view.findViewById(R.id.clear2);
        editText_dateFrom = (EditText) view.findViewById(R.id.editText_dateFrom);
        editText_dateTo = (EditText) view.findViewById(R.id.editText_dateTo);
        textView_Collapse = (TextView) view.findViewById(R.id.textView_Collapse);
        textView_dateFrom = (TextView) view.findViewById(R.id.textView_dateFrom);
        textView_dateTo = (TextView) view.findViewById(R.id.textView_dateTo);

        //typeface
        textView_Collapse.setTypeface(custom_font);
        textView_dateFrom.setTypeface(custom_font);
        textView_dateTo.setTypeface(custom_font);

        //set date format
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        //progress dialog
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);

        expListView = (ExpandableListView) view.findViewById(R.id.listView);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.expandable);
        mLinearLayoutHeader = (LinearLayout) view.findViewById(R.id.header);

        // preparing list data
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding child data
        new getDataTask().execute();

        // The view has not been laid out yet, so getHeight is 0 and the animation runs from 0 to
        // 0. Its end listener then sets the panel GONE, so the filter panel starts hidden.
        collapse();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These listeners are attached here rather than in onCreateView, which relies on
        // onCreateView having already assigned every view field.
        clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, so the next search sends an empty string for
                // this bound.
                editText_dateFrom.setText(null);
            }
        });

        clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText_dateTo.setText(null);
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // This listener and the other list listeners below take no action; the click handlers
            // return false, so the list still expands and collapses groups by itself.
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

        // DatePicker
        setDateTimeField();
        // setDateTimeField, just above, creates both dialogs, and these handlers use them, so that
        // call must come before any touch. Returning false lets the EditText process the touch as
        // well.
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

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh collections are swapped in before the task starts, so the search fills
                // empty lists instead of adding to the previous results, and the index-based keys
                // in searchData line up with the new headers.
                listDataHeader = new ArrayList<String>();
                listDataChild = new HashMap<String, List<String>>();

                // Adding child data
                new searchDataTask().execute();
                // Hides the filter panel while the results load, starting the animation from the
                // panel's current height.
                collapse();
            }
        });

        mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the direction by visibility; collapse() sets GONE at the end.
                if (mLinearLayout.getVisibility() == View.GONE) {
                    expand();
                }
                else {
                    collapse();
                }
            }

        });

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // When Util reports that the app has moved to the background, the activity is finished and
        // the process is ended, so all in-memory state of this screen is dropped.
        if (Util.isApplicationBroughtToBackground(getActivity()))
        {
            getActivity().finish();
            System.exit(0);
        }
    }

    protected void hideKeyboard(View view)
    {
        // hide keyboard
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the touched view; HIDE_NOT_ALWAYS leaves the keyboard up if it
        // was shown with SHOW_FORCED.
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void collapse() {
        // Starts from the panel's current height, so a collapse that begins partway through an
        // expand shrinks from that partial height.
        int finalHeight = mLinearLayout.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The panel stays visible while it shrinks so the motion can be seen; the header
                // handler's GONE check only turns true here.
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
        // The panel must be VISIBLE before it is measured, and the UNSPECIFIED specs give its full
        // content height, whatever height of 0 the last collapse left in its params.
        mLinearLayout.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);

        // Grows from 0 to the measured height. For example, a panel measuring 240 px animates its
        // layout height from 0 up to 240 and ends with that fixed pixel height rather than
        // wrap_content.
        ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());
        mAnimator.start();
    }

    /*
     * Preparing the list data
     */
    public void getData(List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        // Runs on the getDataTask background thread. Both collections must start empty, because
        // each child list is keyed by listDataHeader.get(i) using the loop index.
        Resources res = act.getResources();
        DBHandler db = new DBHandler(act);
        // Adding child data
        if (db.getDelayInstallmentWithoutCheckCounter() > 0) {
            // Rows are fetched only when the counter query reports at least one; otherwise the
            // else branch shows the no-data alert and both collections stay empty.
            ArrayList<Model_Installment> data = db.getDelayInstallmentWithoutCheck();

            for (int i = 0; i < data.size(); i++) {
                List<String> mylist = new ArrayList<>();
                // The header joins the type, the Value label, the amount, the On label and the due
                // date; the six detail lines below repeat those fields and add the payment
                // details.
                listDataHeader.add(data.get(i).InstallmentType + " " + res.getString(R.string.Value)+ " " + data.get(i).getInstallmentAmount() + " " + res.getString(R.string.On)+ " " + data.get(i).DueDate);
                mylist.add(res.getString(R.string.Due_date)+ " : " + data.get(i).DueDate);
                mylist.add(res.getString(R.string.Installment_ammount)+ " : " + data.get(i).InstallmentAmount);
                mylist.add(res.getString(R.string.Partially_Paid)+ " : " + data.get(i).PartiallyPaid);
                mylist.add(res.getString(R.string.PaymentStatus)+ " : " + data.get(i).PaymentStatus);
                mylist.add(res.getString(R.string.PaymentMethod)+ " : " + data.get(i).PaymentMethod);
                mylist.add(res.getString(R.string.Penalty)+ " : " + data.get(i).getPenalty());
                // Two records with the same type, amount and due date give equal headers, so the
                // later put replaces the earlier child list while both headers stay in the list.
                listDataChild.put(listDataHeader.get(i), mylist);
            }
        }
        else
        {
            // Dialogs must be shown from the UI thread, and this method runs in the background, so
            // the alert is posted there.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);
                }
            });
        }
    }

    /*
     * Preparing the list data
     */
    public void searchData(List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        // Formats rows the same way as getData, but the rows come from a date-range search. The
        // two EditText values are read here, on the background thread.
        Resources res = act.getResources();
        DBHandler db = new DBHandler(act);
        // Adding child data
        if (db.searchInstallmentCounter(editText_dateFrom.getText().toString(),editText_dateTo.getText().toString(), 2) > 0) {
            // The counter and the fetch both receive the raw field text, possibly empty, plus the
            // constant 2, so both calls query with the same arguments.
            ArrayList<Model_Installment> data = db.searchInstallments(editText_dateFrom.getText().toString(),editText_dateTo.getText().toString(), 2);

            for (int i = 0; i < data.size(); i++) {
                List<String> mylist = new ArrayList<>();
                listDataHeader.add(data.get(i).InstallmentType + " " + res.getString(R.string.Value)+ " " + data.get(i).getInstallmentAmount() + " " + res.getString(R.string.On)+ " " + data.get(i).DueDate);
                mylist.add(res.getString(R.string.Due_date)+ " : " + data.get(i).DueDate);
                mylist.add(res.getString(R.string.Installment_ammount)+ " : " + data.get(i).InstallmentAmount);
                mylist.add(res.getString(R.string.Partially_Paid)+ " : " + data.get(i).PartiallyPaid);
                mylist.add(res.getString(R.string.PaymentStatus)+ " : " + data.get(i).PaymentStatus);
                mylist.add(res.getString(R.string.PaymentMethod)+ " : " + data.get(i).PaymentMethod);
                mylist.add(res.getString(R.string.Penalty)+ " : " + data.get(i).getPenalty());
                listDataChild.put(listDataHeader.get(i), mylist);
            }
        }
        else
        {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);
                }
            });
        }
    }

    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        // Both dialogs open on the date at the moment this method runs, not on the date at the
        // moment they are shown.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's monthOfYear is zero-based like Calendar's, so it passes through
                // unchanged; month index 0 comes out of the formatter as 01.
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

    private ValueAnimator slideAnimator(int start, int end) {
        // ofInt interpolates between the two integer heights, and each frame writes the current
        // value into the panel's layout params.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
                layoutParams.height = value;
                // Reassigning the params is what requests a new layout, so the height change
                // appears on screen each frame.
                mLinearLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Search path: onPreExecute shows the wait dialog on the UI thread, doInBackground queries and
     * formats the rows, then it posts the adapter build back to the UI thread.
     */
    private class searchDataTask extends AsyncTask<Object, Void, Object> {
        protected void onPreExecute() {
            prgDialog.show();
        }

        protected Object doInBackground(Object... arg0) {
            searchData(listDataHeader, listDataChild);

            // runOnUiThread calls the Thread's run(), which hands off to the inner Runnable on the
            // UI thread; no new thread is started.
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    // A new adapter over the current collections is built each time rather than
                    // refreshing the old one, because the send button replaces those collections.
                    listAdapter = new ExpandableListAdapter(act, listDataHeader, listDataChild);

                    // Setting list adapter
                    listAdapter.notifyDataSetChanged();
                    expListView.setAdapter(listAdapter);
                }
            }));
            return null;
        }

        protected void onPostExecute(Object result) {
            // Runs on the UI thread after doInBackground returns, closing the dialog opened in
            // onPreExecute.
            prgDialog.dismiss();
        }
    }

    /**
     * Initial load path: the same steps as searchDataTask, but getData fills the collections with
     * no date filter.
     */
    private class getDataTask extends AsyncTask<Object, Void, Object> {
        protected void onPreExecute() {
            prgDialog.show();
        }

        protected Object doInBackground(Object... arg0) {
            getData(listDataHeader, listDataChild);

            // Adapter creation and setAdapter touch views, so they are posted to the UI thread
            // instead of running in this background method.
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    listAdapter = new ExpandableListAdapter(act, listDataHeader, listDataChild);

                    // Setting list adapter
                    listAdapter.notifyDataSetChanged();
                    expListView.setAdapter(listAdapter);
                }
            }));
            return null;
        }

        protected void onPostExecute(Object result) {
            prgDialog.dismiss();
        }
    }
}
