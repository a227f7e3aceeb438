/*
 * Shows installment records read through DBHandler in an expandable list: each record becomes one
 * group header line plus six labelled detail lines as its children, and the list can be narrowed
 * by a from/to date pair. onCreateView finds the views and starts getDataTask, which fills the
 * shared listDataHeader and listDataChild fields off the UI thread and then binds a new
 * ExpandableListAdapter on the UI thread. The send button replaces those two fields and runs
 * searchDataTask the same way, using the text of both date fields. onActivityCreated wires the
 * listeners to views found in onCreateView, so it depends on that method having run first. A
 * header strip toggles a collapsible panel with a height animation.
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

public class Fragment_Form_Installment extends Fragment {
    /**
     * Host activity captured in onCreateView; the background tasks and their UI-thread runnables
     * use this field for resources, the database and alerts.
     */
    Activity act;

    ExpandableListView expListView;
    LinearLayout mLinearLayout, mLinearLayoutHeader;
    ImageView send;
    ImageButton clear1, clear2;
    ExpandableListAdapter listAdapter;
    /**
     * Group titles in display order; getData and searchData index this list by loop position, so
     * it must be empty when either method starts.
     */
    List<String> listDataHeader;
    /**
     * Maps each group title to its detail lines; because the key is the title text, two records
     * that produce identical titles share one entry and the later record's details replace the
     * earlier ones.
     */
    HashMap<String, List<String>> listDataChild;
    EditText editText_dateFrom, editText_dateTo;
    TextView textView_Collapse, textView_dateFrom, textView_dateTo;
    /**
     * Formats picked dates as yyyy-MM-dd; Locale.US keeps the digits and pattern the same whatever
     * the device locale.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Single dialog shared by both tasks: each task shows it before its work and dismisses it
     * afterwards.
     */
    ProgressDialog prgDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before any task is started, since getDataTask reads it from its background
        // thread.
        act = getActivity();

        View rootView = inflater.inflate(R.layout.fragment_form_installment,
                container, false);
       getActivity().setTitle(getResources().getString(R.string.title_activity_forms_installment));

        LinearLayout mainLayout= (LinearLayout) rootView.findViewById(R.id.DuesLinear);
        // Touching empty space in the main layout hides the soft keyboard; returning false leaves
        // the event for the layout's own handling.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        // The font is loaded from assets on each onCreateView call and applied only to the three
        // label views.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/din-next-lt-arabic-light.otf");
        send = (ImageView) rootView.findViewById(R.id.btn_send);
        clear1 = (ImageButton)rootView.findViewById(R.id.clear1);
        clear2 = (ImageButton)rootView.findViewById(R.id.clear2);
        editText_dateFrom = (EditText)rootView.findViewById(R.id.editText_dateFrom);
        editText_dateTo = (EditText)rootView.findViewById(R.id.editText_dateTo);
        textView_Collapse = (TextView)rootView.findViewById(R.id.textView_Collapse);
        textView_dateFrom = (TextView)rootView.findViewById(R.id.textView_dateFrom);
        textView_dateTo = (TextView)rootView.findViewById(R.id.textView_dateTo);

        textView_Collapse.setTypeface(typeface);
        textView_dateFrom.setTypeface(typeface);
        textView_dateTo.setTypeface(typeface);

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));

        // Set Cancelable as False
        prgDialog.setCancelable(false);

        // get the listview
        expListView = (ExpandableListView) rootView.findViewById(R.id.listView);
        mLinearLayout = (LinearLayout)rootView.findViewById(R.id.expandable);
        mLinearLayoutHeader = (LinearLayout)rootView.findViewById(R.id.header);

        // Both collections must exist before getDataTask runs, because the task reads these fields
        // rather than taking them as parameters.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Runs asynchronously: onCreateView returns before the list is bound, and the adapter
        // appears later via the task's UI-thread runnable.
        new getDataTask().execute();

        collapse();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null text leaves the field empty, so the next search passes an empty string
                // for this bound.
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

            // Returning false reports the child click as not handled.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        // Must run before the date-field touch listeners can fire, since they call show() on the
        // dialogs created here.
        setDateTimeField();

        // onTouch fires for each motion event of a gesture, not only for a completed tap, and
        // returning false lets the EditText process the touch as usual.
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

            public void onClick(View view) {

                // Fresh collections are assigned instead of clearing the old ones, so the adapter
                // still bound keeps its own lists until searchDataTask binds a new adapter over
                // these.
                listDataHeader = new ArrayList<String>();

                listDataChild = new HashMap<String, List<String>>();
                new searchDataTask().execute();
                // The panel is shrunk as soon as a search starts, without waiting for results.
                collapse();

            }
        });

        mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility only becomes GONE when a collapse animation ends, so a tap during a
                // running collapse starts another collapse from the current height instead of
                // expanding.
                if (mLinearLayout.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                }
            }
        });

        // Returning false lets the list perform its default expand or collapse of the tapped
        // group.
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
        // Close the app entirely once it has gone to the background
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            // finish() lets the activity close, and System.exit(0) then ends the whole process,
            // stopping any task that is still running.
            System.exit(0);
        }
    }
    protected void hideKeyboard(View view)
    {
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly; the window
        // token of the touched view identifies which window to act on.
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Shrinks the panel's height to 0 with the default animator duration, then hides it.
     */
    private void collapse() {
        // Before the first layout pass getHeight() is 0, so the call from onCreateView animates
        // from 0 to 0, pins the height to 0 and hides the panel.
        int finalHeight = mLinearLayout.getHeight();

        // The end listener below hides the panel only after the last frame, so it stays visible
        // while shrinking.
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
     * Makes the panel visible, measures its natural height and animates its height from 0 up to
     * that value; after the animation the height stays fixed at the measured number rather than
     * wrapping content.
     */
    private void expand() {
        //set Visible
        mLinearLayout.setVisibility(View.VISIBLE);

        // UNSPECIFIED width and height let the panel report its full content height without parent
        // limits, which is needed because collapse left its layout height at 0.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());
        mAnimator.start();
    }
    /**
     * Builds, but does not start, an animator whose every frame writes the current integer into
     * the panel's layout height; for example slideAnimator(0, 240) grows the panel from 0 to 240
     * pixels over the default duration.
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
                // Setting the params back triggers a new layout pass so the height change is
                // drawn.
                mLinearLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
    /**
     * Called from getDataTask's background thread; appends one title and one detail list per
     * record in the order the database returns them, or posts a no-data alert to the UI thread
     * when the counter call returns zero or less.
     */
    public void getData(List<String> listDataHeader,
                        HashMap<String, List<String>> listDataChild) {

        Resources res = act.getResources();
        // A new handler is created on each call.
        DBHandler db = new DBHandler(act);
        if (db.getInstallmentCounter() > 0) {
            ArrayList<Model_Installment> installmentDetailslist = db
                    .getInstallments();

            for (int j = 0; j < installmentDetailslist.size(); j++) {
                List<String> duesDetails = new ArrayList<String>();
                // Title is built as type, the Value label, the amount, the On label and the due
                // date; no space is added between the Value label and the amount here.
                listDataHeader.add(installmentDetailslist.get(j).InstallmentType+" "+
                        res.getString(R.string.Value)+
                      installmentDetailslist.get(j).getInstallmentAmount()+" "+
                        res.getString(R.string.On)+" "+installmentDetailslist.get(j).DueDate);

                duesDetails.add(res.getString(R.string.Due_date)+" : "+ installmentDetailslist
                        .get(j).DueDate);
                duesDetails.add(res.getString(R.string.Installment_ammount)+" : "+ installmentDetailslist
                        .get(j).InstallmentAmount);

                duesDetails.add(res.getString(R.string.Partially_Paid)+ " : "+installmentDetailslist
                        .get(j).PartiallyPaid);
                duesDetails.add(res.getString(R.string.PaymentStatus)+ " : "+installmentDetailslist
                        .get(j).PaymentStatus);
                duesDetails.add(res.getString(R.string.PaymentMethod)+  " : "+installmentDetailslist
                        .get(j).PaymentMethod);
                duesDetails.add(res.getString(R.string.Penalty)+  " : "+installmentDetailslist
                        .get(j).getPenalty());

                // get(j) returns this iteration's title only because the list was empty on entry,
                // so title j and record j line up.
                listDataChild.put(listDataHeader.get(j), duesDetails);
            }
        } else {
            // The alert must be shown on the UI thread, since this method runs on the background
            // thread.
            act.runOnUiThread(new Runnable() {
                public void run() {
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);

                }
            });
        }


    }

    /**
     * Same output as getData, but the count and the records both come from the date-range search
     * using the current text of both date fields and a third argument of 0; the title has a space
     * after the Value label.
     */
    public void searchData(List<String> listDataHeader,
                           HashMap<String, List<String>> listDataChild) {
        Resources res = act.getResources();
        DBHandler db = new DBHandler(act);
        // The date fields are read twice, once for the count and once for the records, so each
        // call sees whatever text they hold at that moment.
        if (db.searchInstallmentCounter(editText_dateFrom.getText().toString(),editText_dateTo.getText().toString(),0) > 0)
        {
            ArrayList<Model_Installment>searchInstallmentList = db.searchInstallments(editText_dateFrom.getText().toString(),editText_dateTo.getText().toString(),0);

            for (int j = 0; j < searchInstallmentList.size(); j++) {
                List<String> installmentDetails = new ArrayList<String>();
                listDataHeader.add(searchInstallmentList.get(j).InstallmentType+" "+
                        res.getString(R.string.Value)+" "+
                        searchInstallmentList.get(j).getInstallmentAmount()+" "+
                        res.getString(R.string.On)+" "+ searchInstallmentList .get(j).DueDate);

                installmentDetails.add(res.getString(R.string.Due_date)+" : "+  searchInstallmentList
                        .get(j).DueDate);
                installmentDetails.add(res.getString(R.string.Installment_ammount)+" : "+  searchInstallmentList
                        .get(j).InstallmentAmount);

                installmentDetails.add(res.getString(R.string.Partially_Paid)+ " : "+ searchInstallmentList
                        .get(j).PartiallyPaid);
                installmentDetails.add(res.getString(R.string.PaymentStatus)+ " : "+ searchInstallmentList
                        .get(j).PaymentStatus);
                installmentDetails.add(res.getString(R.string.PaymentMethod)+  " : "+  searchInstallmentList
                        .get(j).PaymentMethod);
                installmentDetails.add(res.getString(R.string.Penalty)+  " : "+  searchInstallmentList
                        .get(j).getPenalty());

                // Relies on the same empty-list-on-entry rule as getData for the index to match.
                listDataChild.put(listDataHeader.get(j),
                        installmentDetails);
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
     * Both dialogs open on today's date, taken once when this method runs, not when a dialog is
     * shown.
     */
    private void setDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The month is zero-based: a picked month index of 2 and day 5 are written by the
                // formatter as -03-05 in the field.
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
     * Reloads the list from the date-range search; it reads the listDataHeader and listDataChild
     * fields at run time, so the send handler must assign fresh collections before executing it.
     */
    private class searchDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Show Progress Dialog
            prgDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fetch data from the database
            searchData(listDataHeader, listDataChild);

            // Wrapping the runnable in a Thread starts no new thread: runOnUiThread calls the
            // Thread's run(), which runs the wrapped runnable on the UI thread.
            act.runOnUiThread(new Thread(
                    new Runnable() {
                        public void run() {
                            // Binding the data to ListAdapter

                            listAdapter = new ExpandableListAdapter(
                                    act, listDataHeader,
                                    listDataChild);

                            // Then setAdapter replaces whatever adapter was bound before, so
                            // earlier results disappear even when the search found nothing.
                            listAdapter.notifyDataSetChanged();
                            // setting list adapter
                            expListView.setAdapter(listAdapter);
                        }
                    }));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progess dialog
            prgDialog.dismiss();
        }
    }
    /**
     * Initial load of all installments, started from onCreateView; it follows the same
     * fill-then-bind path as searchDataTask.
     */
    private class getDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Show Progress Dialog
            prgDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fetch data from the database
            getData(listDataHeader, listDataChild);
            // The adapter is built from the lists getData has finished filling, since this post
            // happens only after getData returns.
            act.runOnUiThread(new Thread(
                    new Runnable() {
                        public void run() {

                            listAdapter = new ExpandableListAdapter(
                                    act, listDataHeader,
                                    listDataChild);

                            listAdapter.notifyDataSetChanged();
                            // setting list adapter
                            expListView.setAdapter(listAdapter);

                        }
                    }));
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progess dialog
            prgDialog.dismiss();
        }
    }
}
