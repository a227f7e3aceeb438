/*
 * Shows the user's bounced checks, read from the local database, as an expandable list, with a
 * collapsible form of from/to dates for filtering them. onCreateView builds the views, a progress
 * dialog and empty header/child collections, starts getDataTask to load every check, and collapses
 * the form. onActivityCreated then wires up the clear buttons, the date pickers, the send button
 * and the header toggle. Each AsyncTask fills listDataHeader and listDataChild on a background
 * thread through getData or searchData, then posts a new adapter over those collections to the UI
 * thread. Each header string is also the map key for that check's detail lines.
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
import com.LANTABEX.tmg_android.models.Model_BouncedCheck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Fragment_Form_BouncedChecks extends Fragment {
	/**
	 * Activity cached in onCreateView. getData, searchData and the tasks use it, including on
	 * background threads.
	 */
	Activity act;
	
	ProgressDialog prgDialog;
	
	/**
	 * Replaced by each task with a new adapter over the current header and child collections.
	 */
	bouncedExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Maps each header string to that check's ten "label : value" lines. If two checks produce the
     * same header, put keeps only the later child list, while listDataHeader keeps both entries.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * One summary string per check, in the order the DBHandler query returns the checks.
     */
    List<String> listDataHeader;
    
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Uses yyyy-MM-dd with Locale.US, so digits stay ASCII on any device locale. The date fields
     * hold this exact text, and searchData passes it unchanged to the database search.
     */
    private SimpleDateFormat dateFormatter;
    EditText editText_dateFrom, editText_dateTo;
    ImageView send;
	TextView textView_Collapse, textView_dateFrom, textView_dateTo;
	ImageButton clear1, clear2;

	/**
	 * mLinearLayout is the collapsible form body, animated by height. mLinearLayoutHeader is the
	 * tap target that toggles it.
	 */
	LinearLayout mLinearLayout, mLinearLayoutHeader;
	
	public Fragment_Form_BouncedChecks(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		act = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_form_bouncedchecks, container, false);
		
		getActivity().setTitle(getResources().getString(R.string.title_activity_forms_bouncedchecks));
		
		LinearLayout mainLinearLayout = (LinearLayout) rootView.findViewById(R.id.DuesLinear);
		// A touch on the background hides the keyboard. Returning false lets the touch continue to
		// other handlers.
		mainLinearLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});
		
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/din-next-lt-arabic-light.otf");
		
		send = (ImageView) rootView.findViewById(R.id.btn_send);
		clear1 = (ImageButton) rootView.findViewById(R.id.clear1);
		clear2 = (ImageButton) rootView.findViewById(R.id.clear2);
		editText_dateFrom = (EditText) rootView.findViewById(R.id.editText_dateFrom);
		editText_dateTo = (EditText) rootView.findViewById(R.id.editText_dateTo);
		textView_Collapse = (TextView) rootView.findViewById(R.id.textView_Collapse);
		textView_dateFrom = (TextView) rootView.findViewById(R.id.textView_dateFrom);
		textView_dateTo = (TextView) rootView.findViewById(R.id.textView_dateTo);
		
		textView_Collapse.setTypeface(tf);
		textView_dateFrom.setTypeface(tf);
		textView_dateTo.setTypeface(tf);
		
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		
		// Not cancelable, so the user cannot dismiss it while a task runs. Each task shows it in
		// onPreExecute and dismisses it in onPostExecute.
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
		prgDialog.setCancelable(false);
		
		// get the listview
        expListView = (ExpandableListView) rootView.findViewById(R.id.listView);
        mLinearLayout = (LinearLayout) rootView.findViewById(R.id.expandable);
        mLinearLayoutHeader = (LinearLayout) rootView.findViewById(R.id.header);
        
        // preparing list data
 		listDataHeader = new ArrayList<String>();
		// Both collections must exist before the task starts, because its doInBackground fills
		// these fields.
		listDataChild = new HashMap<String, List<String>>();
		
		new getDataTask().execute();

        // At this point the view has not been laid out, so getHeight() returns 0 and the animation
        // runs from 0 to 0. Its end listener still sets the form to GONE, so the form starts
        // closed.
        collapse();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		clear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null text shows as empty, and searchData then passes "" for that bound.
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
        
        // Must run before the touch listeners below, because they show the dialogs it creates.
        setDateTimeField();
        
        // Every touch event on the field calls show(). Returning false still lets the EditText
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
        
        send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fresh collections are created so search results do not append to the previous
				// list. The old adapter keeps the old collections until the task posts its new
				// adapter.
				listDataHeader = new ArrayList<String>();
				listDataChild = new HashMap<String, List<String>>();
				
				new searchDataTask().execute();
				
				collapse();
			}
		});
        
        // to expand and collapse the form
        mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a form whose visibility is GONE counts as closed; collapse() hides it at the end.
				if (mLinearLayout.getVisibility() == View.GONE)
		            expand();
		        else
		        	collapse();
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
	public void onStop() { 
	    super.onStop();       
	    // finish() followed by System.exit(0) ends the whole process, not only this screen.
	    if (Util.isApplicationBroughtToBackground(getActivity())) {
	    	getActivity().finish();
		    System.exit(0);
	    }
	}
	
	/**
	 * HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
	 */
	protected void hideKeyboard(View v) {
        // Hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    } 
	
	// shrink the form from its current height down to zero
    private void collapse() {
        // Animates from the current laid-out height down to 0. The end listener sets GONE so that
        // the header toggle sees the form as closed. The height layout parameter stays at 0
        // afterwards.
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
     * Sets VISIBLE first, then measures with UNSPECIFIED specs to get the form's full natural
     * height, and animates from 0 up to it. The height parameter ends as that fixed pixel value,
     * not WRAP_CONTENT.
     */
    private void expand() {
        //set Visible
    	mLinearLayout.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());
        mAnimator.start();
    }
    
    /**
     * Runs on getDataTask's background thread. It counts the checks first and, when there are any,
     * loads all of them. For each check it builds a header (Request_Check label, check number,
     * Value label, getCheckAmount(), On label, due date) and ten child lines. A null field shows
     * as "-", and any other value is trimmed, so a check number " 123 " becomes "… : 123".
     */
    public void getData(List<String> listDataHeader, HashMap<String, List<String>> listDataChild)
	{
		Resources res = act.getResources();
		
		DBHandler db = new DBHandler(act);
		
		if(db.getBouncedCheckCounter() > 0)
		{
			ArrayList<Model_BouncedCheck> bouncedChecks = db.getBouncedChecks();
			
			for(int i=0; i < bouncedChecks.size(); i++)
			{
				// Adding header data
				listDataHeader.add(res.getString(R.string.Request_Check)+" "+bouncedChecks.get(i).CheckNo+" "+res.getString(R.string.Value)+" "+bouncedChecks.get(i).getCheckAmount()+" "+res.getString(R.string.On)+" "+bouncedChecks.get(i).DueDate);
				
				// Adding child data
		        List<String> child = new ArrayList<String>();
		        
		        String CheckNo = "-";
				if(bouncedChecks.get(i).CheckNo != null)
					CheckNo = bouncedChecks.get(i).CheckNo.toString().trim();
				child.add(res.getString(R.string.CheckNo)+" : "+CheckNo);
		        
		        String CheckAmount = "-";
				if(bouncedChecks.get(i).CheckAmount != null)
					CheckAmount = bouncedChecks.get(i).CheckAmount.toString().trim();
		        child.add(res.getString(R.string.CheckAmount)+" : "+CheckAmount);
		        
		        String Penalty = "-";
				if(bouncedChecks.get(i).Penalty != null)
					Penalty = bouncedChecks.get(i).Penalty.toString().trim();
				child.add(res.getString(R.string.Penalty)+" : "+Penalty);
				
				String BankCharges = "-";
				if(bouncedChecks.get(i).BankCharges != null)
					BankCharges = bouncedChecks.get(i).BankCharges.toString().trim();
				child.add(res.getString(R.string.BankCharges)+" : "+BankCharges);
				
				String LegalCharges = "-";
				if(bouncedChecks.get(i).LegalCharges != null)
					LegalCharges = bouncedChecks.get(i).LegalCharges.toString().trim();
				child.add(res.getString(R.string.LegalCharges)+" : "+LegalCharges);
				
				String BankName = "-";
				if(bouncedChecks.get(i).BankName != null)
					BankName = bouncedChecks.get(i).BankName.toString().trim();
				child.add(res.getString(R.string.BankName)+" : "+BankName);
				
				String BouncedReason = "-";
				if(bouncedChecks.get(i).BouncedReason != null)
					BouncedReason = bouncedChecks.get(i).BouncedReason.toString().trim();
				child.add(res.getString(R.string.Bounced_Reason)+" : "+BouncedReason);
				
				String CheckStatus = "-";
				if(bouncedChecks.get(i).CheckStatus != null)
					CheckStatus = bouncedChecks.get(i).CheckStatus.toString().trim();
				child.add(res.getString(R.string.CheckStatus)+" : "+CheckStatus);
				
				String LegalStatus = "-";
				if(bouncedChecks.get(i).LegalStatus != null)
					LegalStatus = bouncedChecks.get(i).LegalStatus.toString().trim();
				child.add(res.getString(R.string.LegalStatus)+" : "+LegalStatus);
				
				String Employee = "-";
				if(bouncedChecks.get(i).Employee != null)
					Employee = bouncedChecks.get(i).Employee.toString().trim();
				child.add(res.getString(R.string.Employee)+" : "+Employee);
				
		        
				// Uses the header added at index i as the key. This only lines up when the header
				// list passed in starts empty, as it does from onCreateView and from the send
				// button.
				listDataChild.put(listDataHeader.get(i), child); // Header, Child data
			}
		}
		else
		{
			// This code runs off the UI thread, so the alert is posted. The collections stay
			// empty, and the task still sets an adapter with no groups.
			act.runOnUiThread(new Runnable() {
				public void run() {
					Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData) ,act);
				}
			});
		}
	}
    
    /**
     * Same flow as getData, but the count and the rows come from the two date fields' text as
     * typed or picked, which may be "". The child lines come in a different order: CheckNo,
     * CheckAmount, BankCharges, BankName, BouncedReason, CheckStatus, Employee, LegalCharges,
     * LegalStatus, Penalty.
     */
    public void searchData(List<String> listDataHeader, HashMap<String, List<String>> listDataChild)
	{
		Resources res = act.getResources();
		
		DBHandler db = new DBHandler(act);
		
		if(db.searchBouncedCheckCounter(editText_dateFrom.getText().toString(), editText_dateTo.getText().toString()) > 0)
		{
			ArrayList<Model_BouncedCheck> bouncedChecks = db.searchBouncedChecks(editText_dateFrom.getText().toString(), editText_dateTo.getText().toString());
			
			for(int i=0; i < bouncedChecks.size(); i++)
			{
				// Adding header data
				listDataHeader.add(res.getString(R.string.Request_Check)+" "+bouncedChecks.get(i).CheckNo+" "+res.getString(R.string.Value)+" "+bouncedChecks.get(i).getCheckAmount()+" "+res.getString(R.string.On)+" "+bouncedChecks.get(i).DueDate);
				
				// Adding child data
		        List<String> child = new ArrayList<String>();
		        
		        String CheckNo = "-";
				if(bouncedChecks.get(i).CheckNo != null)
					CheckNo = bouncedChecks.get(i).CheckNo.toString().trim();
				child.add(res.getString(R.string.CheckNo)+" : "+CheckNo);
		        
		        String CheckAmount = "-";
				if(bouncedChecks.get(i).CheckAmount != null)
					CheckAmount = bouncedChecks.get(i).CheckAmount.toString().trim();
		        child.add(res.getString(R.string.CheckAmount)+" : "+CheckAmount);
				
				String BankCharges = "-";
				if(bouncedChecks.get(i).BankCharges != null)
					BankCharges = bouncedChecks.get(i).BankCharges.toString().trim();
				child.add(res.getString(R.string.BankCharges)+" : "+BankCharges);
				
				String BankName = "-";
				if(bouncedChecks.get(i).BankName != null)
					BankName = bouncedChecks.get(i).BankName.toString().trim();
				child.add(res.getString(R.string.BankName)+" : "+BankName);
				
				String BouncedReason = "-";
				if(bouncedChecks.get(i).BouncedReason != null)
					BouncedReason = bouncedChecks.get(i).BouncedReason.toString().trim();
				child.add(res.getString(R.string.Bounced_Reason)+" : "+BouncedReason);
				
				String CheckStatus = "-";
				if(bouncedChecks.get(i).CheckStatus != null)
					CheckStatus = bouncedChecks.get(i).CheckStatus.toString().trim();
				child.add(res.getString(R.string.CheckStatus)+" : "+CheckStatus);
				
				String Employee = "-";
				if(bouncedChecks.get(i).Employee != null)
					Employee = bouncedChecks.get(i).Employee.toString().trim();
				child.add(res.getString(R.string.Employee)+" : "+Employee);
				
				String LegalCharges = "-";
				if(bouncedChecks.get(i).LegalCharges != null)
					LegalCharges = bouncedChecks.get(i).LegalCharges.toString().trim();
				child.add(res.getString(R.string.LegalCharges)+" : "+LegalCharges);
				
				String LegalStatus = "-";
				if(bouncedChecks.get(i).LegalStatus != null)
					LegalStatus = bouncedChecks.get(i).LegalStatus.toString().trim();
				child.add(res.getString(R.string.LegalStatus)+" : "+LegalStatus);
				
				String Penalty = "-";
				if(bouncedChecks.get(i).Penalty != null)
					Penalty = bouncedChecks.get(i).Penalty.toString().trim();
				child.add(res.getString(R.string.Penalty)+" : "+Penalty);
		        
				listDataChild.put(listDataHeader.get(i), child); // Header, Child data
			}
		}
		else
		{
			act.runOnUiThread(new Runnable() {
				public void run() {
					Util.showAlertDialog(act.getResources().getString(R.string.Attention), act.getResources().getString(R.string.NoData) ,act);
				}
			});
		}
	}
    
    /**
     * onPreExecute shows the dialog on the UI thread. doInBackground fills the collections, then
     * posts the adapter setup to the UI thread, because views may only be changed there.
     * onPostExecute dismisses the dialog.
     */
    private class searchDataTask extends AsyncTask<Object, Object, Object> {
		
		@Override
		protected void onPreExecute() {
			prgDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			searchData(listDataHeader, listDataChild);
			
	        // Run on UI thread
			act.runOnUiThread(new java.lang.Thread(new Runnable() {
				public void run() {
			        // setAdapter attaches the new adapter and redraws the list with the new
			        // groups.
			        listAdapter = new bouncedExpandableListAdapter(act, listDataHeader, listDataChild);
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
     * Same sequence as searchDataTask, but it loads every check through getData. onCreateView
     * starts it once.
     */
    private class getDataTask extends AsyncTask<Object, Object, Object> {
		
		@Override
		protected void onPreExecute() {
			prgDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			// Fills the collections created in onCreateView.
			getData(listDataHeader, listDataChild);
			
	        // Run on UI thread
			act.runOnUiThread(new java.lang.Thread(new Runnable() {
				public void run() {
			        listAdapter = new bouncedExpandableListAdapter(act, listDataHeader, listDataChild);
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
     * Both dialogs open on today's date. The picker's month is zero-based, like Calendar's, so it
     * passes straight through: monthOfYear 0 with day 7 is formatted as "-01-07" after the year.
     */
    private void setDateTimeField() {
    	
    	final Calendar newCalendar = Calendar.getInstance();
    	
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance keeps the current time of day, but the formatter prints only the
                // date part.
                Calendar newDate = Calendar.getInstance();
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
     * Builds an int animator between two pixel heights, with the platform's default duration. On
     * each frame it writes the value into mLinearLayout's layoutParams.height and sets the params
     * again, which forces a new layout. Callers start the animator themselves.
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
