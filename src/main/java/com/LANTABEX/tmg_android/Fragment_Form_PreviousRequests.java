/*
 * Shows the user's previous requests from the local database as an expandable list, with one group
 * per request and detail lines as its children. On creation, and only when Util reports a
 * connection, getDataTask loads every stored request. The send button runs searchDataTask, which
 * filters by the two date fields. Both tasks fill the shared listDataHeader and listDataChild in
 * the background and then attach a new Adapter_prevRequests on the UI thread. A header row toggles
 * a collapsible panel whose height is animated frame by frame through slideAnimator.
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
import android.preference.PreferenceManager;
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
import com.LANTABEX.tmg_android.models.Model_PreviousRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The views are bound in onCreateView and their listeners are wired in onActivityCreated, so the
 * fields set in the first are assumed non-null by the second.
 */
public class Fragment_Form_PreviousRequests extends Fragment {
	/**
	 * Cached host activity, used by the tasks and data methods for resources, the database and
	 * runOnUiThread.
	 */
	Activity act;

	ExpandableListView expListView;
	Adapter_prevRequests listAdapter;
	/**
	 * Group titles in display order; getData and searchData use each title's index to key its
	 * children into listDataChild.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each group title to its detail lines. Two requests with identical titles share one key,
	 * so the later request's lines replace the earlier ones.
	 */
	HashMap<String, List<String>> listDataChild;
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	/**
	 * ASCII yyyy-MM-dd formatter. It fills the date fields whose text is later passed to
	 * searchPreviousRequests.
	 */
	private SimpleDateFormat dateFormatter;
	EditText editText_dateFrom, editText_dateTo;
	TextView textView_Collapse,textView_dateFrom,textView_dateTo;
	/**
	 * One non-cancelable dialog shared by both tasks; it is shown in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog prgDialog;
	/**
	 * mLinearLayout is the collapsible panel and mLinearLayoutHeader is the row that toggles it.
	 */
	LinearLayout mLinearLayout,mLinearLayoutHeader;
	ImageView send;
	ImageButton clear1,clear2;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    act = getActivity();

	    View v = inflater.inflate(R.layout.fragment_form_perviuosrequests, container, false);
		getActivity().setTitle(getResources().getString(R.string.PrevRequests));
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.DuesLinear);
		// Touching the background hides the soft keyboard; returning false lets the touch continue
		// to other handlers.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});
		Typeface typeFace =Typeface.createFromAsset(getActivity().getAssets(),"fonts/din-next-lt-arabic-light.otf");
		send=(ImageView) v.findViewById(R.id.btn_send);
		clear1=(ImageButton) v.findViewById(R.id.clear1);
		clear2=(ImageButton) v.findViewById(R.id.clear2);
		editText_dateFrom =(EditText) v.findViewById(R.id.editText_dateFrom);
		editText_dateTo =(EditText) v.findViewById(R.id.editText_dateTo);
		textView_Collapse = (TextView)v.findViewById(R.id.textView_Collapse);
		textView_dateFrom =(TextView)v.findViewById(R.id.textView_dateFrom);
		textView_dateTo =(TextView)v.findViewById(R.id.textView_dateTo);
		textView_Collapse.setTypeface(typeFace);
		textView_dateFrom.setTypeface(typeFace);
		textView_dateTo.setTypeface(typeFace);
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		prgDialog = new ProgressDialog(getActivity());
		prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
		// The dialog cannot be dismissed by the user, so it stays up until a task's onPostExecute
		// dismisses it.
		prgDialog.setCancelable(false);
		expListView = (ExpandableListView) v.findViewById(R.id.listView);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.expandable);
		mLinearLayoutHeader= (LinearLayout) v.findViewById(R.id.header);
		// When offline, nothing is loaded and the two lists stay null; the send handler makes the
		// same check before searching.
		if(Util.isConnectingToInternet(getActivity())) {
			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();
			new getDataTask().execute();
			// The panel starts collapsed. Before the first layout its height is 0, so this
			// animates from 0 to 0 and then hides it.
			collapse();
		}
		return  v;
    }
 
    /**
     * Public no-argument constructor, which the Fragment framework uses when it recreates the
     * fragment.
     */
    public Fragment_Form_PreviousRequests(){}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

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
				return false;
			}
		});
		// The dialogs must exist before the touch listeners below are able to call show() on them.
		setDateTimeField();
		editText_dateTo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText keep its normal touch handling while the
				// picker opens.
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
				if (Util.isConnectingToInternet(getActivity())) {
					// Fresh lists are needed because searchData pairs each header with
					// listDataHeader.get(i), which works only when the list starts empty.
					listDataHeader = new ArrayList<String>();
					listDataChild = new HashMap<String, List<String>>();
					new searchDataTask().execute();
					collapse();
				}
			}
		});
		mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The panel's visibility decides the direction, because collapse sets it to GONE
				// at the end of its animation.
				if (mLinearLayout.getVisibility() == View.GONE) {
					expand();
				} else {
					collapse();
				}
			}
		});

		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {

				return false;
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// When Util reports the app went to the background, the activity is finished and the
		// process is terminated.
		if (Util.isApplicationBroughtToBackground(getActivity()))
        {
			getActivity().finish();
			System.exit(0);
        }
	}
    /**
     * Background search by date range. The list update is posted to the UI thread from
     * doInBackground, and the progress dialog is dismissed afterwards in onPostExecute.
     */
    private class searchDataTask extends AsyncTask {
		protected void onPreExecute() {
			prgDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] o) {
			try {
				// A ParseException stops the loop early; whatever was added before it is still
				// shown.
				searchData(listDataHeader, listDataChild);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 // The Thread is used only as a Runnable: runOnUiThread calls its run() on the main
			 // thread, where the adapter is replaced with one over the current lists.
			 act.runOnUiThread(new Thread(new Runnable() {
				 @Override
				 public void run() {
					 listAdapter = new Adapter_prevRequests(act, listDataHeader,
							 listDataChild);
					 listAdapter.notifyDataSetChanged();
					 expListView.setAdapter(listAdapter);
				 }
			 }));
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			prgDialog.dismiss();

		}
    }
    /**
     * Same flow as searchDataTask, but it loads all stored requests through getData.
     */
    private class getDataTask extends AsyncTask {

		protected void onPreExecute() {
			prgDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] o) {
			try {
				getData(listDataHeader, listDataChild);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 act.runOnUiThread(new Thread(new Runnable() {

				 @Override
				 public void run() {
					 listAdapter = new Adapter_prevRequests(act, listDataHeader,
							 listDataChild);
					 listAdapter.notifyDataSetChanged();
					 expListView.setAdapter(listAdapter);
				 }
			 }));
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			prgDialog.dismiss();
		}
     }
    /**
     * Uses the given view's window token to ask the input method to hide the keyboard.
     */
    protected void hideKeyboard(View view)
    {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
	/**
	 * Animates the panel's height from its current value down to 0 and marks it GONE when the
	 * animation ends, so the next header click expands it.
	 */
	private void collapse() {

		int finalHeight =  mLinearLayout.getHeight();

		ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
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

	/**
	 * Makes the panel visible first so that it can be measured. It then measures with UNSPECIFIED
	 * specs to get its natural height and animates from 0 up to that height.
	 */
	private void expand() {
		// set Visible
		mLinearLayout.setVisibility(View.VISIBLE);

		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mLinearLayout.measure(widthSpec, heightSpec);
		ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());

		mAnimator.start();
	}

	/**
	 * Builds one group per stored request: a title of type, number and raw status, plus five lines
	 * for number, type, status, created date and response. The values that equal the text "null"
	 * are shown as "-". When there are no rows, it shows a no-data alert on the UI thread and
	 * leaves the lists empty.
	 */
	public void getData(List<String> listDataHeader,
						HashMap<String, List<String>> listDataChild) throws ParseException {
		Resources res = act.getResources();
		DBHandler db = new DBHandler(act);
		// The query runs twice: once to check the size and once to get the rows it iterates over.
		if (db.getPreviousRequests().size() > 0) {
			ArrayList<Model_PreviousRequest> requests = db.getPreviousRequests();
			for (int i = 0; i < requests.size(); i++) {
				List<String> child = new ArrayList<String>();
				final String CreatedDate;
				String ID = "-";
				if (!requests.get(i).ID.equals("null")) {
					ID = String.valueOf(requests.get(i).ID);
				}
				String Tdate=requests.get(i).CreatedDate;

			    // Parsing with yyyy-MM-dd reads only the leading date part, so a stored value like
			    // yyyy-MM-ddTHH:mm:ss is reformatted to its date alone. A value that does not
			    // start with that pattern throws ParseException.
			    SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
				Date date=dateformat.parse(Tdate);
				CreatedDate=dateformat.format(date);

				String requestNo = "-";
				if (!requests.get(i).ID.equals(null)) {
					requestNo = String.valueOf(requests.get(i).ID);
				}
				// The request-number line ends in ":0" when the English status is "Not Viewed" and
				// ":1" otherwise. searchData adds no such suffix.
				if (requests.get(i).getRequestStatusName().equals(
						"Not Viewed")) {
					child.add(res.getString(R.string.RequestNo) + " : " + requestNo
							+ ":0");
				} else {
					child.add(res.getString(R.string.RequestNo) + " : " + requestNo
							+ ":1");
				}
				// Only the value "en" selects the English fields. Any other value, including the
				// empty default, selects the Ar fields.
				String Lang= PreferenceManager.getDefaultSharedPreferences(act).getString("Lang", "");

				if(Lang.equals("en")) {
					String RequestName = "-";
					if (!requests.get(i).RequestTypeName
							.equals("null")) {
						RequestName = requests.get(i).RequestTypeName;
					}
					child.add(res.getString(R.string.RequestTypeName) + " : "
							+ RequestName);
				}
				else
				{
					String RequestName = "-";
					if (!requests.get(i).RequestTypeNameAr
							.equals("null")) {
						RequestName = requests.get(i).RequestTypeNameAr;
					}
					child.add(res.getString(R.string.RequestTypeNameAr) + " : "
							+ RequestName);
				}
				String RequestStatusName = "-";
				if (!(Lang.equals("en") ? requests.get(i).RequestStatusName : requests.get(i).RequestStatusNameAr).equals("null")) {
					RequestStatusName = Lang.equals("en") ? requests.get(i).RequestStatusName : requests.get(i).RequestStatusNameAr;
				}
				// A resolved status of "Not Viewed" or an empty string is replaced by the
				// localized Not_Viewed text.
				if(RequestStatusName.equals("Not Viewed")||RequestStatusName.equals("")) {
					RequestStatusName = res.getString(R.string.Not_Viewed);
				}
				child.add(res.getString(R.string.RequestStatusName) + " : "
						+ RequestStatusName);
				child.add(res.getString(R.string.CreatedDate) + " : "
						+ CreatedDate);
				String Respone = "-";
				if (!requests.get(i).Respone.equals("null")) {
					Respone = requests.get(i).Respone;
				}
				child.add(res.getString(R.string.Response) + " : "
						+ Respone);
				if(Lang.equals("en")) {
					// The title uses the raw type and status names without the "-" or Not_Viewed
					// substitutions. The request number is the only part checked for "null".
					listDataHeader.add(res.getString(R.string.Request_Type)+" "+ requests.get(i).RequestTypeName + " / "+res.getString(R.string.RequestNo)+" " + ID + " / "
							+ requests.get(i).RequestStatusName);
				}
				else {
				listDataHeader.add(res.getString(R.string.Request_Type)+" "+ requests.get(i).RequestTypeNameAr + " / "+res.getString(R.string.RequestNo)+" " + ID + " / "
						+ requests.get(i).RequestStatusNameAr);
				}
				listDataChild.put(listDataHeader.get(i), child); // Header,
				// Child data
			}
		} else {
			// The alert has to be posted, because this method runs on the task's background
			// thread.
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.showAlertDialog(
							act.getResources().getString(R.string.Attention),
							act.getResources().getString(R.string.NoData),
							act);
				}
			});
		}
	}
	/**
	 * Same mapping as getData, but it reads the rows that searchPreviousRequests returns for the
	 * current text of the from and to fields. It reads that text directly from the views, and an
	 * empty field is passed as an empty string.
	 */
	public void searchData(List<String> listDataHeader,
						   HashMap<String, List<String>> listDataChild) throws ParseException {
		Resources res = act.getResources();
		DBHandler db = new DBHandler(act);
		if (db.searchPreviousRequests(
				editText_dateFrom.getText().toString(),
				editText_dateTo.getText().toString()).size() > 0) {
			ArrayList<Model_PreviousRequest> requests = db
					.searchPreviousRequests(
							editText_dateFrom.getText()
									.toString(),
							editText_dateTo.getText().toString());
			for (int i = 0; i < requests.size(); i++) {
				final String CreatedDate;
				List<String> child = new ArrayList<String>();
				String ID = "-";
				if (!requests.get(i).ID.equals("null")) {
					ID = String.valueOf(requests.get(i).ID);
				}
				String Tdate=requests.get(i).CreatedDate;

				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
				Date date=dateformat.parse(Tdate);
				CreatedDate=dateformat.format(date);

				String requestNo = "-";
				if (!requests.get(i).ID.equals(null)) {
					requestNo = String.valueOf(requests.get(i).ID);
				}
				// Unlike getData, the number line has no ":0" or ":1" viewed marker.
				child.add(res.getString(R.string.RequestNo) + " : "
						+ requestNo);
				String Lang= PreferenceManager.getDefaultSharedPreferences(act).getString("Lang", "");

				if(Lang.equals("en")) {
					String RequestName = "-";
					if (!requests.get(i).RequestTypeName
							.equals("null")) {
						RequestName = requests.get(i).RequestTypeName;
					}
					child.add(res.getString(R.string.RequestTypeName) + " : "
							+ RequestName);
				}
				else
				{
					String RequestName = "-";
					if (!requests.get(i).RequestTypeNameAr
							.equals("null")) {
						RequestName = requests.get(i).RequestTypeNameAr;
					}
					child.add(res.getString(R.string.RequestTypeNameAr) + " : "
							+ RequestName);
				}
				String RequestStatusName = "-";
				if (!(Lang.equals("en") ? requests.get(i).RequestStatusName : requests.get(i).RequestStatusNameAr).equals("null")) {
					RequestStatusName = Lang.equals("en") ? requests.get(i).RequestStatusName : requests.get(i).RequestStatusNameAr;
				}
				if(RequestStatusName.equals("Not Viewed")||RequestStatusName.equals("")) {
					RequestStatusName = res.getString(R.string.Not_Viewed);
				}
				child.add(res.getString(R.string.RequestStatusName) + " : "
						+ RequestStatusName);
				child.add(res.getString(R.string.CreatedDate) + " : "
						+ CreatedDate);
				String Respone = "-";
				if (!requests.get(i).Respone.equals("null")) {
					Respone = requests.get(i).Respone;
				}
				child.add(res.getString(R.string.Response) + " : "
						+ Respone);
				if(Lang.equals("en")) {
					listDataHeader.add(res.getString(R.string.Request_Type)+" "+ requests.get(i).RequestTypeName + " / "+res.getString(R.string.RequestNo)+" " + ID + " / "
							+ requests.get(i).RequestStatusName);
				}
				else {
					listDataHeader.add(res.getString(R.string.Request_Type)+" "+ requests.get(i).RequestTypeNameAr + " / "+res.getString(R.string.RequestNo)+" " + ID + " / "
							+ requests.get(i).RequestStatusNameAr);
				}
				// Keyed by index i, which is correct only because the caller passed a new, empty
				// header list.
				listDataChild.put(listDataHeader.get(i), child); // Header,
				// Child data
			}
		} else {
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.showAlertDialog(
							act.getResources().getString(R.string.Attention),
							act.getResources().getString(R.string.NoData),
							act);
				}
			});
		}
	}
	/**
	 * Creates the two date dialogs, both starting at today's date. On selection, each writes its
	 * date into its own field through dateFormatter.
	 */
	private void setDateTimeField() {
		// setDate Dialog
		final Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// DatePicker's monthOfYear is zero-based, like Calendar's month, so it can
						// be passed to set unchanged. The time of day stays at the current time
						// but is dropped by the format.
						newDate.set(year, monthOfYear, dayOfMonth);
						editText_dateFrom.setText(dateFormatter.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
				.get(Calendar.MONTH), newCalendar
				.get(Calendar.DAY_OF_MONTH));
		toDatePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						editText_dateTo.setText(dateFormatter.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
				.get(Calendar.MONTH), newCalendar
				.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Returns an unstarted integer animator from start to end that writes each animated value into
	 * the panel's layout height. The caller adds any end listener and starts it.
	 */
	private ValueAnimator slideAnimator(int start, int end) {

		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Update Height
				int value = (Integer) valueAnimator.getAnimatedValue();

				// Setting the params again is what triggers a relayout at the new height on each
				// frame.
				ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
				layoutParams.height = value;
				mLinearLayout.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
}
