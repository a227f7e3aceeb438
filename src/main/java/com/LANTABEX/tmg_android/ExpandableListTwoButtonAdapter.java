/*
 * Shows group titles with their string children in an expandable list, and lets the user send a
 * request from the last row of each group. The send button on that row opens a dialog.
 * LoadBranchesTask fetches the branch list from the web API and binds it to the dialog's spinner,
 * and the spinner records the chosen ID in selectID. The save button then runs SendDialogData on a
 * worker thread, which posts that ID with the stored user ID. myDialog, prgDialog,
 * Spinner_branchs, Branchs and selectID are shared fields, so showSendToBranchDialog must run
 * before the task or the send can use them. Results are reported through showAlertDialog, which
 * hands the dialog to the main thread.
 */
package com.LANTABEX.tmg_android;

import com.LANTABEX.tmg_android.Utilities.APIs;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandableListTwoButtonAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflating rows, loading fonts and resources, reading default shared preferences and
     * building every dialog, so it must be a context that can show dialogs.
     */
    private Context _context;
    /**
     * Each title here must have an entry in _listDataChild, because getChild and getChildrenCount
     * look the title up and call a method on the result without a null check.
     */
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
   Button btn_save,btn_close;
    Dialog myDialog;
    Spinner Spinner_branchs;
    SpinnerModel branchItem;
    List<SpinnerModel> Branchs;
    ProgressDialog prgDialog;
    /**
     * Set only by the spinner listener in LoadBranchesTask; SendDialogData treats null or 0 as
     * nothing chosen.
     */
    Integer selectID;
    public ExpandableListTwoButtonAdapter(Context context, List<String> listDataHeader,
                                          HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group's title, then indexes its child list, so a title missing from the map
        // throws a NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's position is its ID; hasStableIds returns false, so these IDs are not
        // promised to stay the same when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when no recycled row is given, so a reused row keeps its old button
            // visibility until the check below sets it again.
            convertView = infalInflater.inflate(R.layout.list_item_two_button, null);
        }
        Button btn_SendToBranch = (Button) convertView
                .findViewById(R.id.btn_SendCheckToBranch);
         // These shared button fields are overwritten by showSendToBranchDialog with the dialog's
         // own buttons, and click listeners are attached only there.
         btn_save = (Button) convertView
                .findViewById(R.id.btn_save);

         btn_close = (Button) convertView
                .findViewById(R.id.btn_close);
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        // The font asset is loaded again on every bind; the same asset path is used for group
        // headers.
        Typeface tf = Typeface.createFromAsset(_context.getAssets(),
                "fonts/din-next-lt-arabic-light.otf");
        txtListChild.setTypeface(tf, Typeface.BOLD);
 // Only the last child shows the send button; with 3 children, position 2 gives 2 + 1 == 3, so it
 // is visible, and positions 0 and 1 hide it.
 if (getChildrenCount(groupPosition) == childPosition + 1) {
     btn_SendToBranch.setVisibility(View.VISIBLE);
        } else
            btn_SendToBranch.setVisibility(View.GONE);


        // The listener is set again on every bind; each press opens a new dialog through
        // showSendToBranchDialog.
        btn_SendToBranch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
            showSendToBranchDialog();
            }
        });

        return convertView;
    }
    /**
     * Builds a new dialog on every click. It is not cancelable, so only btn_close dismisses it.
     * prgDialog must exist before LoadBranchesTask runs, because its onPreExecute shows prgDialog.
     */
    private void showSendToBranchDialog() {
        myDialog = new Dialog(_context);
        myDialog.setContentView(R.layout.dialog_send_checks_to_branch);
        myDialog.setCancelable(false);
        myDialog.setTitle(R.string.SendCheckToBranch);
        btn_save = (Button) myDialog.findViewById(R.id.btn_save);
                btn_close= (Button) myDialog.findViewById(R.id.btn_close);
        Spinner_branchs= (Spinner) myDialog.findViewById(R.id.Spinner_branchs);
        // A new progress dialog replaces the previous one on each open, and LoadBranchesTask and
        // SendDialogData both show and dismiss it.
        prgDialog = new ProgressDialog(_context);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        // When no network reports CONNECTED, no branches are loaded, so the spinner stays empty
        // and selectID keeps whatever value it had before.
        if (isConnectingToInternet()) {
            new LoadBranchesTask().execute();

        }
        myDialog.show();
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
                // The send does network I/O, so it runs off the main thread.
                new Thread() {
                    public void run() {
                        SendDialogData();
                    }
                }.start();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
                myDialog.dismiss();
            }
        });
    }
    /**
     * Runs on the worker thread started by btn_save. With no branch chosen, or the "Choose Value"
     * entry (ID 0) selected, it shows a validation alert and sends nothing. Otherwise it POSTs
     * {UserID, BranchID}, sending the branch ID as a string. It reports success only when the
     * reply is HTTP 200 and its "Exceptions" array is empty.
     */
    public void SendDialogData() {
        if (selectID == null || selectID == 0 ) {
            prgDialog.dismiss();
            showAlertDialog("Validation", "Please Fill Required Fields");
        } else {
            // The progress dialog is shown through the main looper because this method runs on a
            // worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    prgDialog.show();
                }
            });
            myDialog.dismiss();
            BasicHttpParams HttpPARAMS = new BasicHttpParams();
            HttpClient httpClient = new DefaultHttpClient(HttpPARAMS);
            // Connect and read timeouts of 10000 ms each; a timeout throws and ends in the
            // "Exception Happen" alert.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
            System.out.println("Sending proxy request: " + (httpClient));
            JSONObject obj = new JSONObject();
            try {
                String sURL = new String(
                        APIs.domain + "DesktopModules/WebAPI/API/SendChecksToBranch/Save");
                HttpPost httppost = new HttpPost(sURL);
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_context);
                // Credentials come from default shared preferences; missing values become empty
                // strings, so the request is still sent with a blank user name and password.
                UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(sp.getString("UserName", ""), sp.getString("UserPassword", ""));
                httppost.addHeader(BasicScheme.authenticate(credentials,
                        "UTF-8", false));
                System.out.println("Sending Post proxy request: " + httppost);
                obj.put("UserID", sp.getString("UserID", ""));
                // selectID is unboxed here; a selected ID of 5 is sent as "5".
                obj.put("BranchID", String.valueOf(selectID));
                System.out.println("JSON VALUE " + obj.toString());
                // Set the json object as an entity of the HttpPost object
                StringEntity se = new StringEntity(obj.toString(), "UTF-8");
                se.setContentType("application/json");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpClient.execute(httppost);
                int resp = httpresponse.getStatusLine().getStatusCode();
                System.out.println("Http Execute finish " + resp);
                // Only status 200 reads the body; any other status, such as 401 or 500, goes to
                // the "Error" alert.
                if (resp == 200) {
                    String responseText = EntityUtils.toString(httpresponse
                            .getEntity());
                    JSONObject json = new JSONObject(responseText);
                    // getJSONArray throws if the reply has no "Exceptions" key, which lands in the
                    // catch block.
                    JSONArray ExceptionsARR = json
                            .getJSONArray("Exceptions");
                    for (int j = 0; j < ExceptionsARR.length(); j++) {
                        JSONObject errorobject = ExceptionsARR.getJSONObject(j);
                    }
                    System.out.println(" Post Response Text from Server : "
                            + responseText);
                    prgDialog.dismiss();

                // An empty array means the server accepted the request; a single entry is enough
                // to show the failure alert.
                if (ExceptionsARR.length() == 0) {
                    prgDialog.dismiss();
                    showAlertDialog("Send Request", "Success");
                } else {
                    showAlertDialog("Send Faild", "Please Try Again Later");
                }
            } else {
                prgDialog.dismiss();
                showAlertDialog("Send Request", "Error");
            }
        } catch (Exception e) {
            prgDialog.dismiss();
            showAlertDialog("Send Request", "Exception Happen");
            e.printStackTrace();
        }
        }
    }

    /**
     * Called from LoadBranchesTask.doInBackground, so it runs off the main thread. It returns the
     * branches for the spinner, or an empty list when the reply is an empty array or fails before
     * any item is added.
     */
    public ArrayList<SpinnerModel> getAllBranchesList() {
        ArrayList<SpinnerModel> list = new ArrayList<SpinnerModel>();
        Resources res = _context.getResources();

        try {
            URL url = new URL(APIs.domain + "DesktopModules/WebAPI/API/SendChecksToBranch/GetBranches");
            URLConnection urlConnection = url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(_context);
            // Builds "user:password" from preferences, then Base64-encodes it with NO_WRAP so no
            // line break ends up in the header.
            String Credendtials=sharedPref.getString("UserName","")+":"+sharedPref.getString("UserPassword","");
            urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(Credendtials.getBytes(),Base64.NO_WRAP)));

            BufferedReader myReader = new   BufferedReader(new
                    InputStreamReader(urlConnection.getInputStream()));
            // Only the first line of the response is parsed, so the whole JSON array must arrive
            // on one line.
            String line = myReader.readLine();
            JSONArray jsonArray = new JSONArray(line);
            for (int i = 0; i < jsonArray.length(); i++) {

                /*********** Process each JSON Node ************/
                if(i==0)
                {
                    branchItem = new SpinnerModel();
                    branchItem.setName("Choose Value");
                    branchItem.setNameAR(res.getString(R.string.spinner_choose));
                    branchItem.setID(0);
                    list.add(branchItem);
                }
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                branchItem= new SpinnerModel();
                // Each element must have Name, NameAr and an integer ID; a missing key throws and
                // stops the loop, leaving the items added so far.
                branchItem.setName(jsonObject.getString("Name"));
                branchItem.setNameAR(jsonObject.getString("NameAr"));
                branchItem.setID(jsonObject.getInt("ID"));
                list.add(branchItem);
            }

        } catch (Exception e) {
            // runs on a background thread, so the dialogs are handled on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    prgDialog.dismiss();
                    showAlertDialog("Send Request", "Exception Happen");
                }
            });
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same lookup as getChild, so it has the same need for every title to have a child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if ( this._listDataHeader.isEmpty() )
            return 0;
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        // Minus is shown for an expanded group and plus for a collapsed one, set as the left
        // compound drawable below.
        Drawable imgOpen = _context.getResources().getDrawable(R.drawable.minus);
        Drawable imgClose = _context.getResources().getDrawable(R.drawable.plus);

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        Typeface tf = Typeface.createFromAsset(_context.getAssets(),
                "fonts/din-next-lt-arabic-light.otf");
        lblListHeader.setTypeface(tf, Typeface.BOLD);
        lblListHeader.setGravity(Gravity.CENTER_VERTICAL);
        lblListHeader.setTextSize(17);
        lblListHeader.setTextColor(Color.WHITE);

        lblListHeader.setBackgroundColor(Color.parseColor("#1369B4"));

        if (isExpanded) {
            lblListHeader.setBackgroundColor(Color.parseColor("#2989DD"));
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(imgOpen, null, null, null);
        } else {
            lblListHeader.setBackgroundColor(Color.parseColor("#2989DD"));
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(imgClose, null, null, null);
        }
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Returns true on the first network whose state is CONNECTED; a missing service, a null array
     * or no connected entry gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }
            }
        }
        return false;
    }
    public void showalert(String msg) {
        // Toast.makeText needs a thread with a Looper, so this is meant for the main thread,
        // unlike showAlertDialog.
        Toast toast = Toast.makeText(_context, msg, Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Builds and shows a dialog on the main thread, so it may be called from any thread.
     */
    public void showAlertDialog(final String title, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);

                // set title
                alertDialogBuilder.setTitle(title);

                // set dialog message
                alertDialogBuilder.setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The single "ok" button only closes the dialog and triggers nothing else.
                        dialog.cancel();
                    }
                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
    }
    /**
     * Runs the branch fetch off the main thread and fills the spinner. onPreExecute and
     * onPostExecute run on the main thread, so prgDialog must already exist, which
     * showSendToBranchDialog ensures.
     */
    public class LoadBranchesTask  extends AsyncTask<Void, Integer, Void> {
        // Before the tasks execution
        protected void onPreExecute() {
            // Display the progress dialog on async task start
            prgDialog.show();
        }
        // Do the task in background/non UI thread
        protected Void doInBackground(final Void... empty) {
            // Stored in the shared field, so the spinner listener indexes the same list the
            // adapter shows.
            Branchs = getAllBranchesList();
            return null;
        }
        protected void onPostExecute(final Void unused) {
            // An empty list means the fetch failed or returned no branches, because a successful
            // non-empty reply always adds the placeholder.
            if (Branchs.isEmpty() ) {
                showAlertDialog("Error Happen", "Please Try Again Later");
            } else {
                ArrayAdapter adapter = new ArrayAdapter(_context,
                        android.R.layout.simple_spinner_item, Branchs);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                adapter.notifyDataSetChanged();
                Spinner_branchs.setAdapter(adapter);
                Spinner_branchs.setOnItemSelectedListener(
                        new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    final AdapterView<?> parentView, final View selectedItemView,
                                    final int myPosition, final long myID) {
                                Log.i("renderSpinner -> ", "onItemSelected: " + myPosition
                                        + "/" + myID);
                                // Position maps straight to a list index; picking position 0
                                // stores the placeholder's ID 0, which SendDialogData rejects.
                                selectID = Branchs.get(myPosition).getID();
                                Log.i("you select", String.valueOf(selectID));
                            }

                            @Override
                            public void onNothingSelected(
                                    final AdapterView<?> parentView) {
                            }
                        });


            }
            // Dismissed on both paths; when the fetch threw, getAllBranchesList has already posted
            // a dismiss as well.
            prgDialog.dismiss();
        }

    }

}
