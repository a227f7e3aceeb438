/*
 * Shows installment records from DBHandler in an expandable list. It first shows the full set from
 * getFutureNonCheckInstallments, then on demand a date-range search through searchInstallments
 * with a flag of 1. onCreateView builds the views and starts getDataTask, while onActivityCreated
 * wires the clear buttons, the date pickers, the send button and the header that slides the filter
 * panel open or shut. Both tasks fill the shared header list and child map on a worker thread,
 * then build a fresh ExpandableListAdapter on the UI thread. The send button must replace those
 * collections before each search, because the fill methods append to them and read titles back by
 * index.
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

public class Fragment_Form_FutureNonCheckInstallments extends Fragment {
    /**
     * Captured in onCreateView; the worker-thread methods use it for resources, the database
     * handler and runOnUiThread, so they rely on onCreateView having run first.
     */
    Activity act;

    EditText editText_dateFrom, editText_dateTo;
    TextView textView_Collapse, textView_dateFrom, textView_dateTo;
    ImageView send;
    ImageButton clear1, clear2;
    /**
     * Built with Locale.US in onCreateView so picked dates are written as yyyy-MM-dd with Western
     * digits whatever the device locale; these strings go unchanged to the database search.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Both dialogs are created by setDateTimeField in onActivityCreated, and only the touch
     * listeners wired after that call show them.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Not cancelable, so it stays on screen from each task's onPreExecute until its onPostExecute.
     */
    ProgressDialog prgDialog;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Group titles, one per installment in the order the database returns them; each title is also
     * the key of its detail lines in listDataChild.
     */
    List<String> listDataHeader;
    /**
     * Maps a group title to its six detail lines; titles that come out identical share one key, so
     * the later installment's lines replace the earlier ones.
     */
    HashMap<String, List<String>> listDataChild;

    /**
     * mLinearLayout is the panel whose height is animated; mLinearLayoutHeader is the tappable bar
     * that toggles it.
     */
    LinearLayout mLinearLayout,mLinearLayoutHeader;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because getData and searchData run off the UI thread and need the
        // activity there.
        act = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_form_installment, container, false);
        getActivity().setTitle(getResources().getString(R.string.FuturesInstallmentWithoutCheck));

        LinearLayout mainLayout = rootView.findViewById(R.id.DuesLinear);

        // Returning false leaves the touch unconsumed, so the layout's normal touch handling still
        // runs after the keyboard is hidden.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        // Loaded from the app assets on each onCreateView and applied only to the three labels
        // below.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/din-next-lt-arabic-light.otf");




        send = (ImageView) rootView.findViewById(R.id.btn_send);
        clear1 = (ImageButton) rootView.findViewById(R.id.clear1);
        clear2 = (ImageButton) rootView.findViewById(R.id.clear2);



        editText_dateFrom = (EditText) rootView.findViewById(R.id.editText_dateFrom);
        editText_dateTo = (EditText) rootView.findViewById(R.id.editText_dateTo);



        textView_Collapse = (TextView) rootView.findViewById(R.id.textView_Collapse);
        textView_dateFrom = (TextView) rootView.findViewById(R.id.textView_dateFrom);
        textView_dateTo = (TextView) rootView.findViewById(R.id.textView_dateTo);



        textView_Collapse.setTypeface(type);
        textView_dateFrom.setTypeface(type);
        textView_dateTo.setTypeface(type);



        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        prgDialog.setCancelable(false);

        expListView = (ExpandableListView) rootView.findViewById(R.id.listView);

        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.expandable);
        mLinearLayoutHeader = (LinearLayout) rootView.findViewById(R.id.header);



        // Fresh, empty collections for the first load; getData appends to them and reads each
        // title back at its index.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // The first load lists every record from getFutureNonCheckInstallments, with no date
        // filter.
        new getDataTask().execute();
        // Runs before the first layout, when getHeight is 0, so the animation goes from 0 to 0 and
        // its end listener just sets the panel GONE; the filter panel therefore starts hidden.
        collapse();


        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        clear1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null text leaves the field empty, so the next search receives an empty
                        // string for that bound.
                        editText_dateFrom.setText(null);
                    }
                }
        );

        clear2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editText_dateTo.setText(null);
                    }
                }
        );



        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {


            }
        });


        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {


            }
        });


        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {



                // Returning false reports the click as not handled, so the list keeps its default
                // behaviour.
                return false;
            }
        });



        // This method will initialize Date Pickers
        setDateTimeField();



        // Shows the picker on each touch event of the field and returns false, so the field's own
        // touch handling still runs.
        editText_dateTo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                toDatePickerDialog.show();
                return false;
            }
        });


        editText_dateFrom.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                fromDatePickerDialog.show();
                return false;
            }
        });




        send.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // searchData appends and reads each title back at index i, so both
                        // collections must start empty; the adapter on screen keeps the old lists
                        // until the task sets a new one.
                        listDataHeader = new ArrayList<String>();
                        listDataChild = new HashMap<String, List<String>>();
                        new searchDataTask().execute();
                        // Closes the filter panel as the search starts.
                        collapse();



                    }
                }
        );




        mLinearLayoutHeader.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Only a GONE panel counts as closed; collapse() hides it at the end.
                        if (mLinearLayout.getVisibility() == View.GONE) {

                            expand();
                        } else {
                            collapse();
                        }
                    }
                }
        );


        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false lets the list expand or collapse the tapped group as usual.
                return false;
            }
        });

    }


    @Override
    public void onStop() {
        super.onStop();
        // When Util.isApplicationBroughtToBackground reports true, the activity is finished and
        // the process ended, so the next launch starts from scratch.
        if (Util.isApplicationBroughtToBackground(getActivity())){
            getActivity().finish();
            System.exit(0);
        }
    }


    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Animates the panel from its current height to 0, then sets it GONE.
     */
    private void collapse() {
        // The panel's current on-screen height is the start value; it is 0 if the panel has not
        // been laid out yet.
        int finalHeight = mLinearLayout.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE is set only after the height reaches 0, so the panel stays VISIBLE while it
                // shrinks, and a header tap mid-animation starts another collapse rather than an
                // expand.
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

        // UNSPECIFIED in both directions asks the panel for its natural size with no limit, and
        // that measured height is the target; a natural height of 240 px makes the height step
        // from 0 up to 240.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());
        mAnimator.start();
    }


    /**
     * Runs on getDataTask's worker thread. It asks for a count first and loads the records only
     * when the count is above zero. Otherwise it posts a no-data alert to the UI thread, because
     * dialogs must be shown there, and leaves both collections empty so the list shows no groups.
     * Each installment yields one title and six "label : value" lines.
     */
    public void getData(List<String> listDataHeader,HashMap<String, List<String>> listDataChild) {


        Resources r = act.getResources();
        DBHandler dbHandler = new DBHandler(act);


        if(dbHandler.getFutureNonCheckInstallmentsCounter()>0){
            ArrayList<Model_Installment> installments = dbHandler.getFutureNonCheckInstallments();


            for(int i=0; i < installments.size(); i++) {

                List<String> details = new ArrayList<String>();
                // The title joins the type, the Value string, the amount, the On string and the
                // due date with single spaces.
                listDataHeader.add(installments.get(i).InstallmentType +" "+r.getString(R.string.Value)+" "+installments.get(i).getInstallmentAmount() +" "
                        +r.getString(R.string.On)+" "+installments.get(i).DueDate);

                details.add(r.getString(R.string.Due_date) + " : " + installments.get(i).DueDate);
                details.add(r.getString(R.string.Installment_ammount) + " : " + installments.get(i).InstallmentAmount);
                details.add(r.getString(R.string.Partially_Paid) + " : " + installments.get(i).PartiallyPaid);
                details.add(r.getString(R.string.PaymentStatus) + " : " + installments.get(i).PaymentStatus);
                details.add(r.getString(R.string.PaymentMethod) + " : " + installments.get(i).PaymentMethod);
                details.add(r.getString(R.string.Penalty) + " : " + installments.get(i).getPenalty());

                // Index i points at the title just appended only because the list was empty on
                // entry.
                listDataChild.put(listDataHeader.get(i), details);

            }


        }else {

            act.runOnUiThread(new Runnable() {
                public void run() {

                    // Creates AlertDialog
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);
                }
            });
        }
    }


    /**
     * Same flow as getData, but filtered. The two field texts, taken as entered and empty after a
     * clear, are passed with flag 1 to both the counter and the search, so the count and the list
     * use the same bounds.
     */
    public void searchData(List<String> listDataHeader,HashMap<String, List<String>> listDataChild) {


        Resources r = act.getResources();
        DBHandler dbHandler = new DBHandler(act);


        // The records are fetched only when this count is positive; a zero count leads to the
        // no-data alert instead.
        if(dbHandler.searchInstallmentCounter(editText_dateFrom.getText().toString(),editText_dateTo.getText().toString(),1)>0){
            ArrayList<Model_Installment> installments = dbHandler.searchInstallments(editText_dateFrom.getText().toString()
                    ,editText_dateTo.getText().toString(),1);


            for(int i=0; i < installments.size(); i++) {

                List<String> details = new ArrayList<String>();
                listDataHeader.add(installments.get(i).InstallmentType+" "+ r.getString(R.string.Value)+" "+  installments.get(i).getInstallmentAmount()+" "
                        +r.getString(R.string.On)+" "+installments.get(i).DueDate);

                details.add(r.getString(R.string.Due_date) + " : " + installments.get(i).DueDate);
                details.add(r.getString(R.string.Installment_ammount) + " : " + installments.get(i).InstallmentAmount);
                details.add(r.getString(R.string.Partially_Paid) + " : " + installments.get(i).PartiallyPaid);
                details.add(r.getString(R.string.PaymentStatus) + " : " + installments.get(i).PaymentStatus);
                details.add(r.getString(R.string.PaymentMethod) + " : " + installments.get(i).PaymentMethod);
                details.add(r.getString(R.string.Penalty) + " : " + installments.get(i).getPenalty());

                // As in getData, this index lookup relies on the title list having been empty when
                // searchData began.
                listDataChild.put(listDataHeader.get(i), details);

            }


        }else {

            act.runOnUiThread(new Runnable() {
                public void run() {

                    // Creates AlertDialog
                    Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData), act);
                }
            });
        }
    }



    /**
     * Both pickers open on the date taken once when this runs, not on the date already in the
     * field.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();


        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based like the picker's monthOfYear, so the value
                // passes straight through and the formatter prints month index 2 as 03. The
                // current time of day stays set but is dropped by the pattern.
                newDate.set(year, monthOfYear, dayOfMonth);
                editText_dateFrom.setText(dateFormatter.format(newDate.getTime()));

            }

        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));






        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editText_dateTo.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));




    }


    /**
     * Builds but does not start an animator from start to end pixels. On each frame it writes the
     * value into the panel's layout height and reassigns the params so the view is laid out again.
     * Callers add their own listeners and call start.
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



    /**
     * Runs getData off the UI thread between showing and dismissing the progress dialog. The
     * adapter is built inside runOnUiThread because views may only be touched on the UI thread;
     * the wrapping Thread object serves only as a Runnable there.
     */
    private class getDataTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            // Shows Progress Screen
            prgDialog.show();

        }
        @Override
        protected Object doInBackground(Object... params) {

            getData(listDataHeader,listDataChild );
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    // A new adapter over the current collections replaces the previous one on the
                    // list.
                    listAdapter = new ExpandableListAdapter(act, listDataHeader, listDataChild);
                    listAdapter.notifyDataSetChanged();
                    expListView.setAdapter(listAdapter);
                } // public void run() {
            })); // act...
            return null;
        }

        /**
         * Runs on the UI thread once doInBackground has returned.
         */
        @Override
        protected void onPostExecute(Object result) {
            // Close Progress Screen
            prgDialog.dismiss();
        }

    }



    /**
     * Same flow as getDataTask but calls searchData, so it uses the date fields and depends on
     * send having replaced the collections first.
     */
    private class searchDataTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            // Shows Progress Screen
            prgDialog.show();

        }
        @Override
        protected Object doInBackground(Object... params) {

            searchData(listDataHeader,listDataChild );
            act.runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    listAdapter = new ExpandableListAdapter(act, listDataHeader, listDataChild);
                    listAdapter.notifyDataSetChanged();
                    expListView.setAdapter(listAdapter);
                } // public void run() {
            })); // act...
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Close Progress Screen
            prgDialog.dismiss();
        }

    }


}
