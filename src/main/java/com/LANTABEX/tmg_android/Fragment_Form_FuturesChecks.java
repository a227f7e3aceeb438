/*
 * Lists future-dated checks from the local database in an expandable list, and lets the user
 * narrow that list to a date range. onCreateView binds the views, builds the progress dialog and
 * empty header and child collections, starts getDataTask and collapses the filter panel.
 * onActivityCreated wires the listeners; the send button replaces both collections and starts
 * searchDataTask. Both tasks fill the collections on a worker thread through getData or
 * searchData, then post work to the UI thread that builds a new ExpandableListAdapter over them.
 * The filter panel opens and closes through expand and collapse, which share slideAnimator to
 * animate its layout height.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Fragment_Form_FuturesChecks extends Fragment {
    Activity act;
    ProgressDialog prgDialog;
    /**
     * Both dialogs are built in setDateTimeField and shown from the touch listeners on the two
     * date fields, so they stay null until onActivityCreated runs.
     */
    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
    /**
     * Pattern yyyy-MM-dd with Locale.US writes picked dates into the fields, and formats today's
     * date for the string comparison in searchData. Because the year, month and day are fixed
     * width and ordered from largest to smallest, string order matches date order for texts in
     * this pattern.
     */
    private SimpleDateFormat dateFormatter;
    ExpandableListAdapter listAdapter;
    ImageView send;
    LinearLayout mLinearLayout,mLinearLayoutHeader;
    ExpandableListView expListView;
    /**
     * Header texts in display order; each one is a key into listDataChild, whose value is that
     * check's four detail lines.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ImageButton clear1, clear2;
    EditText editText_dateFrom, editText_dateTo;
    TextView textView_dateFrom, textView_dateTo, textView_Collapse;



    public Fragment_Form_FuturesChecks() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the background tasks can reach resources, DBHandler and runOnUiThread through a
        // stored reference instead of calling getActivity from the worker thread.
        act = getActivity();
        View view = inflater.inflate(R.layout.fragment_form_liberatedchecks, container, false);
        {
            getActivity().setTitle(getResources().getString(R.string.FuturesChecks));
            LinearLayout liner = (LinearLayout) view.findViewById(R.id.DuesLinear);
            // Touching the root layout hides the soft keyboard; returning false lets the touch
            // continue to other handlers.
            liner.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(v);
                    return false;
                }
            });
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/din-next-lt-arabic-light.otf");
            send = (ImageView)view.findViewById(R.id.btn_send);
            clear1 = (ImageButton)view.findViewById(R.id.clear1);
            clear2 = (ImageButton)view.findViewById(R.id.clear2);
            editText_dateFrom =(EditText)view.findViewById(R.id.editText_dateFrom);
            editText_dateTo = (EditText)view.findViewById(R.id.editText_dateTo);
            textView_Collapse = (TextView)view.findViewById(R.id.textView_Collapse);
            textView_dateFrom = (TextView)view.findViewById(R.id.textView_dateFrom);
            textView_dateTo = (TextView)view.findViewById(R.id.textView_dateTo);
            textView_Collapse.setTypeface(font);
            textView_dateFrom.setTypeface(font);
            textView_dateTo.setTypeface(font);
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            prgDialog = new ProgressDialog(getActivity());
            prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
            // Not cancelable, so the user cannot dismiss it while a task runs; each task's
            // onPostExecute dismisses it.
            prgDialog.setCancelable(false);
            // get the listview
            expListView = (ExpandableListView) view.findViewById(R.id.listView);
            mLinearLayout =(LinearLayout) view.findViewById(R.id.expandable);
            mLinearLayoutHeader =(LinearLayout) view.findViewById(R.id.header);
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();
            // Load the future checks in the background
            new getDataTask().execute();
            // Starts the panel collapsed. Before the first layout getHeight() is 0, so this pins
            // the height at 0 and hides the panel.
            collapse();
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing a field leaves the other field and the current list unchanged; the cleared text
        // only matters at the next send.
        clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        // Must run before the touch listeners below can fire, because they call show() on the
        // dialogs it creates.
        setDateTimeField();
        // Each touch event reaching the field calls show(); returning false lets the EditText also
        // handle the touch.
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
        // searchData only appends, so fresh collections are needed here or the new results would
        // be added after the old ones. The panel is then collapsed so the results are visible.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDataHeader = new ArrayList<String>();
                listDataChild = new HashMap<String, List<String>>();
                new searchDataTask().execute();
                collapse();
            }
        });
        // Toggles on visibility. collapse sets GONE only when its animation ends, so a tap during
        // a collapse animation starts another collapse instead of an expand.
        mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLinearLayout.getVisibility() == View.GONE)
                    expand();
                else
                    collapse();
            }
        });
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // When Util.isApplicationBroughtToBackground returns true, the activity is finished and
        // the process ends, so returning to the app starts it fresh.
        if (Util.isApplicationBroughtToBackground(getActivity())){
            getActivity().finish();
            System.exit(0);
        }
    }

    /**
     * Uses the touched view's window token; HIDE_NOT_ALWAYS leaves the keyboard up if the user
     * opened it explicitly.
     */
    protected void hideKeyboard (View view){
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * The start height is whatever the panel currently has, so collapsing an expanded panel
     * animates from its expanded height down to 0.
     */
    private void collapse() {
        // Animates from the current height down to 0, then hides the panel.
        int finalHeight = mLinearLayout.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mLinearLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }
    /**
     * The panel is made visible first so it takes part in layout. It is then measured with
     * UNSPECIFIED specs to get its natural content height, and its height animates from 0 up to
     * that value. For example, content that measures 300 px gives heights from 0 to 300. The final
     * height stays fixed in the layout params afterwards.
     */
    private void expand() {
        mLinearLayout.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());
        mAnimator.start();
    }
    /**
     * Runs on getDataTask's worker thread. It asks for the count first and only fetches the checks
     * when that count is above zero. For each check it appends one header and four detail lines,
     * in the same order as the database list. With no checks it appends nothing and posts the
     * NoData alert to the UI thread, because dialogs cannot be shown from this thread.
     */
    public void getData(final List<String> listDataHeader,HashMap<String, List<String>> listDataChild ) {
        final Resources resources = act.getResources();
        DBHandler dbHandler = new DBHandler(act);
        if(dbHandler.getFutureCheckCounter() >0) {

            ArrayList<Model_LiberatedCheck> arrayList = dbHandler.getFutureChecks();

            for (int i = 0; i < arrayList.size(); i++) {
                List<String> details = new ArrayList<>();
                String  bankName,Amount,CheckNo,Due_date;
                // The header is built from the Request_Check, Value and On strings around the
                // check number, getAmount() and due date. It uses the raw fields without the "-"
                // substitution, so a null field shows as null here.
                listDataHeader.add(resources.getString(R.string.Request_Check)+" "
                        +arrayList.get(i).CheckNo+" "
                        +resources.getString(R.string.Value)+" "
                        +arrayList.get(i).getAmount()+" "
                        + resources.getString(R.string.On)+" "
                        +arrayList.get(i).DueDate);

                {
                    // Each null field becomes "-" only in the detail lines below.
                    bankName = arrayList.get(i).Name!=null ? arrayList.get(i).Name :"-";
                    Amount = arrayList.get(i).Amount!=null ? arrayList.get(i).Amount :"-";
                    CheckNo = arrayList.get(i).CheckNo!=null ? arrayList.get(i).CheckNo :"-";
                    Due_date = arrayList.get(i).DueDate!=null ? arrayList.get(i).DueDate :"-";
                    details.add(resources.getString(R.string.bankName)+ " : " + bankName );
                    details.add(resources.getString(R.string.Amount)+ " : " + Amount);
                    details.add(resources.getString(R.string.CheckNo)+ " : " + CheckNo);
                    details.add(resources.getString(R.string.Due_date)+ " : " + Due_date);
                    // Requires listDataHeader to start empty, so that get(i) is the header added
                    // in this same iteration. Two checks with identical header text share one key,
                    // and the later check's details replace the earlier ones.
                    listDataChild.put(listDataHeader.get(i), details); // Header, Child data
                }

            }



        }else{
            act.runOnUiThread(new Runnable() {
                public void run() {
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);
                }
            });
        }
    }
    /**
     * Same as getData, but only for the checks searchLiberatedChecks returns for the two date
     * texts, from today on.
     */
    public void searchData(final List<String> listDataHeader,HashMap<String, List<String>> listDataChild ) {
        final Resources resources = act.getResources();
        DBHandler dbHandler = new DBHandler(act);
        // Read from the EditText; the from date is raised to today when it sorts before today, so
        // past checks are never requested even if an earlier date was picked.
        String dateFrom = editText_dateFrom.getText().toString();
        String currentDate = dateFormatter.format(new Date());
        if (dateFrom.compareTo(currentDate) < 0) {
            dateFrom = currentDate;
        }
        // The count and the fetch use the same clamped from date and raw to text, so the list
        // matches what was counted. A zero count shows the NoData alert and leaves the collections
        // empty.
        if(dbHandler.searchLiberatedCheckCounter(dateFrom, editText_dateTo.getText().toString()) >0) {

            ArrayList<Model_LiberatedCheck> arrayList = dbHandler.searchLiberatedChecks(dateFrom, editText_dateTo.getText().toString());

            for (int i = 0; i < arrayList.size(); i++) {
                List<String> details = new ArrayList<>();
                String  bankName,Amount,CheckNo,Due_date;
                // The header uses the same format as in getData, so search results look like the
                // initial list.
                listDataHeader.add(resources.getString(R.string.Request_Check)+" "
                        +arrayList.get(i).CheckNo+" "
                        +resources.getString(R.string.Value)+" "
                        +arrayList.get(i).getAmount()+" "
                        + resources.getString(R.string.On)+" "
                        +arrayList.get(i).DueDate);

                {
                    bankName = arrayList.get(i).Name!=null ? arrayList.get(i).Name :"-";
                    Amount = arrayList.get(i).Amount!=null ? arrayList.get(i).Amount :"-";
                    CheckNo = arrayList.get(i).CheckNo!=null ? arrayList.get(i).CheckNo :"-";
                    Due_date = arrayList.get(i).DueDate!=null ? arrayList.get(i).DueDate :"-";
                    details.add(resources.getString(R.string.bankName)+ " : " + bankName );
                    details.add(resources.getString(R.string.Amount)+ " : " + Amount);
                    details.add(resources.getString(R.string.CheckNo)+ " : " + CheckNo);
                    details.add(resources.getString(R.string.Due_date)+ " : " + Due_date);
                    // The same keying rule as getData applies: the header list must start empty,
                    // which the send button ensures by replacing it first.
                    listDataChild.put(listDataHeader.get(i), details); // Header, Child data
                }

            }



        }else{
            act.runOnUiThread(new Runnable() {
                public void run() {
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);
                }
            });
        }
    }
    /**
     * Both pickers open on the date at setup time, taken once from newCalendar, not on the date
     * already in the field.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar months, so monthOfYear passes
                // straight into set(); the time of day stays at the current time and is dropped by
                // the date-only format.
                newDate.set(year, monthOfYear, dayOfMonth);
                editText_dateFrom.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editText_dateTo.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns an unstarted animator that interpolates integers from start to end. It uses
     * ValueAnimator's default duration because none is set. On each frame it writes the value into
     * the panel's layout height and reassigns the params, which requests a new layout.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
                layoutParams.height = value;
                mLinearLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
    /************* searchData in Background Thread **************/
    private class searchDataTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
            // the search starts.
            prgDialog.show();
        }
        @Override
        protected Object doInBackground(Object... params) {
            // Runs on the worker thread and fills the fields that the send button replaced just
            // before execute.
            searchData(listDataHeader, listDataChild);
            // The adapter is built and attached on the UI thread because views may only be changed
            // there. The Thread object is only passed as a Runnable and is never started, so its
            // run executes on the UI thread.
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    listAdapter = new ExpandableListAdapter(act, listDataHeader, listDataChild);
                    listAdapter.notifyDataSetChanged();
                    expListView.setAdapter(listAdapter);
                }
            }));

            return null;
        }
        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after doInBackground returns; the adapter work posted above
            // may still be queued at that point.
            prgDialog.dismiss();
        }
    }
    /**
     * Started once from onCreateView with the collections created there; it shows and dismisses
     * the progress dialog and posts the adapter in the same way as searchDataTask, but fills the
     * list through getData.
     */
    private class getDataTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }
        @Override
        protected Object doInBackground(Object... params) {
            // getData fills the collections created in onCreateView, which are still empty at this
            // point, so the index-based keying in getData holds.
            getData(listDataHeader, listDataChild);
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    listAdapter = new ExpandableListAdapter(act, listDataHeader, listDataChild);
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
}
