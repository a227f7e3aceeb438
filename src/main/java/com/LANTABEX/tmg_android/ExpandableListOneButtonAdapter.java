/*
 * Adapter for an expandable list whose groups are header strings and whose children are strings
 * looked up in a map by header. The last child row of each group shows a button that opens a
 * dialog for sending checks to a branch. Opening that dialog loads the branch list from the server
 * in an AsyncTask and puts it into a spinner with a placeholder first entry. Picking an entry
 * stores its ID in selectID, and the send button posts that ID with the stored user ID from a
 * worker thread. Both requests use HTTP Basic auth built from the UserName and UserPassword in
 * default SharedPreferences, and alerts are posted to the main looper so worker threads can raise
 * them.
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

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandableListOneButtonAdapter extends BaseExpandableListAdapter {

    /**
     * Scratch holder reused by getAllBranchesList for each item it builds.
     */
    SpinnerModel branchItem;
    /**
     * Recreated each time the send dialog opens; it is shown during the branch load and during the
     * send.
     */
    ProgressDialog prgDialog;
    /**
     * Filled by LoadBranchesTask, and the spinner's positions index straight into this list, with
     * the placeholder at position 0.
     */
    List<SpinnerModel> Branchs;
    Button btn_send, btn_cancel;
    Spinner Spinner_branchs;
    Dialog myDialog;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public ExpandableListOneButtonAdapter(Context context, List<String> listDataHeader,
                                          HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Every header in _listDataHeader needs a list in _listDataChild; otherwise get returns
        // null here and the call throws NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same precondition as getChild: the header must have a child list in the map.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // Recycled rows keep their inflated layout, so the layout is inflated only when no view is
        // handed in.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_one_button, null);
        }
        Button btn_SendChecksToBranches = (Button) convertView
                .findViewById(R.id.btn_SendCheckToBranch);

        // These fields are set again to the dialog's buttons in showSendToBranchDialog, so they refer to
        // whichever view was set last.
        btn_send = (Button) convertView.findViewById(R.id.btn_save);
        btn_cancel = (Button) convertView.findViewById(R.id.btn_close);
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        txtListChild.setTypeface(Typeface.createFromAsset(_context.getAssets(), "fonts/din-next-lt-arabic-light.otf"), Typeface.BOLD);
        // Only a group's last child shows the send button; for example, with 3 children, position
        // 2 gives 2+1 == 3. Both branches set visibility because recycled rows keep whatever an
        // earlier bind left.
        if(this.getChildrenCount(groupPosition) == (childPosition+1)) {
            btn_SendChecksToBranches.setVisibility(View.VISIBLE);
        }
        else{
            btn_SendChecksToBranches.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it never refers to an earlier row.
        btn_SendChecksToBranches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showSendToBranchDialog();
            }
        });
        return convertView;
    }

    private void showSendToBranchDialog() {
        // A new Dialog is built on each click, so nothing carries over between openings except the
        // adapter fields.
        myDialog = new Dialog(_context);
        myDialog.setContentView(R.layout.dialog_send_checks_to_branch);
        myDialog.setTitle(R.string.SendCheckToBranch);
        // The back button cannot close it; only btn_cancel or a send closes it.
        myDialog.setCancelable(false);
        // These replace the row values set in getChildView, so from here on the fields point at
        // the dialog's buttons.
        btn_send = (Button) myDialog.findViewById(R.id.btn_save);
        btn_cancel = (Button) myDialog.findViewById(R.id.btn_close);
        Spinner_branchs = (Spinner) myDialog.findViewById(R.id.Spinner_branchs);
        // SendDialogData and LoadBranchesTask both use the progress dialog from the most recent
        // opening.
        prgDialog = new ProgressDialog(_context);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        // With no connection, the spinner gets no adapter and the dialog opens empty.
        if (isConnectingToInternet()) {
            // Load the branch list in the background
            new LoadBranchesTask().execute();
        }
        // Shown right away; LoadBranchesTask fills the spinner when the load finishes.
        myDialog.show();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send does network I/O, so it runs off the main thread.
                new Thread() {
                    public void run() {
                        SendDialogData();
                    }
                }.start();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * ID of the branch last picked in the spinner; null until something is picked, and 0 for the
     * placeholder entry.
     */
    Integer selectID;

    /**
     * Posts the chosen branch together with the stored user ID. No selection or placeholder ID 0 is
     * refused with a validation alert and nothing is sent. Runs on a worker thread.
     */
    public void SendDialogData(){

        if(selectID==null||selectID==0){
            prgDialog.dismiss();
            showAlertDialog("Validation","Please Fill Required Fields");
        }else {
            // Show Progress Dialog
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    prgDialog.show();
                }
            });
            // The branch dialog is closed before the request, so the user sees only the progress
            // dialog and then the result alert.
            myDialog.dismiss();
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient client = new DefaultHttpClient(httpParameters);
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 10000;
            // The same 10000 ms value serves as both the connect timeout and the socket read
            // timeout.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), timeoutConnection);
            HttpConnectionParams.setSoTimeout(client.getParams(), timeoutConnection);
            System.out.println("Sending proxy request: " +client);
            JSONObject paramsObject = new JSONObject();
            HttpResponse response = null;
            try {
                String url = new String(APIs.domain + "DesktopModules/TMGWebAPI/API/SendChecksToBranch/Save");
                HttpPost post = new HttpPost(url);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
                String headerUserName = prefs.getString("UserName", "");
                String headerPassword = prefs.getString("UserPassword", "");


                UsernamePasswordCredentials creds = new UsernamePasswordCredentials(headerUserName, headerPassword);
                // Builds an Authorization header from the stored credentials, encoded as UTF-8;
                // false marks it as a server header, not a proxy header.
                Header header = BasicScheme.authenticate(creds, "UTF-8", false);
                post.addHeader(header);
                System.out.println("Sending Post proxy request: " + post);

                paramsObject.put("UserID",prefs.getString("UserID", ""));
                // Both values are sent as JSON strings; UserID is "" if it was never saved.
                paramsObject.put("BranchID",String.valueOf(selectID));
                System.out.println("JSON VALUE " + paramsObject.toString());
                StringEntity entity = new StringEntity(paramsObject.toString(),"UTF-8");
                entity.setContentType("application/json");
                post.setEntity(entity);
                response = client.execute(post);

            /* Checking response */
                int statusCode = response.getStatusLine().getStatusCode();
                System.out.println("Http Execute finish " + statusCode);
                // Success needs both status 200 and an empty "Exceptions" array in the body; a
                // non-empty array counts as a server-side failure.
                if (statusCode == 200) {
                    String jsonString = EntityUtils.toString(response.getEntity());
                    JSONObject jsonObj = new JSONObject(jsonString);
                    JSONArray jsonArray = jsonObj.getJSONArray("Exceptions");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject exceptionItem = jsonArray.getJSONObject(i);
                    }

                    System.out.println(" Post Response Text from Server : " + jsonString);
                    prgDialog.dismiss();

                    if(jsonArray.length()==0){
                        prgDialog.dismiss();
                        showAlertDialog("Send Request", "Success");
                    }else{
                        showAlertDialog("Send Faild", "Please Try Again Later");
                    }
                } else {
                    prgDialog.dismiss();
                    showAlertDialog("Send Request","Error");
                }
            } catch (Exception e) {
                prgDialog.dismiss();
                showAlertDialog("Send Request","Exception Happen");
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs getAllBranchesList off the main thread; onPreExecute and onPostExecute run on the main
     * thread, so the progress dialog and spinner are touched there.
     */
    public class LoadBranchesTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Branchs = getAllBranchesList();

            return null;
        }

        protected void onPreExecute() {
            prgDialog.show();
        }

        protected void onPostExecute(final Void result) {
            // The list is empty both when the server returns [] and when getAllBranchesList hit an
            // exception before adding anything, so both cases end in this alert.
            if (!Branchs.isEmpty()) {
                ArrayAdapter<SpinnerModel> dataAdapter = new ArrayAdapter<SpinnerModel>(_context, android.R.layout.simple_spinner_item, Branchs);
                dataAdapter.setDropDownViewResource(android.R.layout
                        .simple_spinner_dropdown_item);
                dataAdapter.notifyDataSetChanged();
                Spinner_branchs.setAdapter(dataAdapter);
                Spinner_branchs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int myPosition, long myID) {

                        Log.i("renderSpinner -> ", "onItemSelected: " + myPosition + "/" + myID);

                        // Positions map directly onto Branchs because the adapter was built on the
                        // same list; position 0 is the placeholder, whose ID 0 SendDialogData
                        // rejects.
                        SpinnerModel selected = Branchs.get(myPosition);

                        selectID = selected.getID();

                        Log.i("you select", String.valueOf(selectID));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
            }else{
                showAlertDialog("Error Happen","Please Try Again Later");
            }
            prgDialog.dismiss();

        }
    }

    /**
     * Returns the placeholder followed by one SpinnerModel per JSON object. For example,
     * [{"ID":5,...},{"ID":7,...}] gives three items with IDs 0, 5 and 7.
     */
    public ArrayList<SpinnerModel> getAllBranchesList() {
        ArrayList<SpinnerModel> aList = new ArrayList<SpinnerModel>();
        Resources res = _context.getResources();
        try
        {
            String urlString = APIs.domain + "DesktopModules/TMGWebAPI/API/SendChecksToBranch/GetBranches"; // URL to call
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(_context);
            String UserName = Preferences.getString("UserName", "");
            String UserPassword = Preferences.getString("UserPassword", "");
            String login = UserName+":"+UserPassword;
            // NO_WRAP keeps the encoded credentials on one line, so the header value contains no
            // line break.
            String base64login = new String(Base64.encode(login.getBytes(), Base64.NO_WRAP));
            urlConnection.setRequestProperty("Authorization", "Basic "+ base64login);
            // getInputStream sends the request; an HTTP error status throws here and lands in the
            // catch.
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // The server answers with the whole JSON array on a single line
            String content = reader.readLine();
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                // The placeholder is added only at i == 0, so it appears only when at least one
                // branch came back.
                if (i == 0) {
                    branchItem = new SpinnerModel();
                    branchItem.setName("Choose Value");
                    branchItem.setNameAR(res.getString(R.string.spinner_choose));
                    branchItem.setID(0);
                    aList.add(branchItem);
                }
                JSONObject row = (JSONObject) jsonArray.get(i);
                branchItem = new SpinnerModel();
                branchItem.setName(row.getString("Name"));
                branchItem.setNameAR(row.getString("NameAr"));
                branchItem.setID(row.getInt("ID"));
                aList.add(branchItem);
            }
        } catch (Exception e) {
            // Reached from doInBackground; showAlertDialog posts to the main thread. If the loop
            // fails partway, the items added so far are still returned.
            prgDialog.dismiss();
            showAlertDialog("Send Request","Exception Happen");
            e.printStackTrace();
        }
        return aList;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if(this._listDataHeader.isEmpty()){
            return 0;
        }
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        // Both icons are loaded on every bind, and isExpanded picks which one is shown.
        Drawable imgOpen = _context.getResources().getDrawable(
                R.drawable.minus);
        Drawable imgClose = _context.getResources().getDrawable(
                R.drawable.plus);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(Typeface.createFromAsset(_context.getAssets(), "fonts/din-next-lt-arabic-light.otf"), Typeface.BOLD);
        lblListHeader.setGravity(Gravity.CENTER_VERTICAL);
        lblListHeader.setTextSize(17);
        lblListHeader.setTextColor(Color.WHITE);
        // Either branch below overwrites this colour, so the header is #2989DD whether it is
        // expanded or not; only the icon differs.
        lblListHeader.setBackgroundColor(Color.parseColor("#1369B4"));
        if (isExpanded) {
            lblListHeader.setBackgroundColor(Color.parseColor("#2989DD"));
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(imgOpen,
                    null, null, null);
        } else {
            lblListHeader.setBackgroundColor(Color.parseColor("#2989DD"));
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(imgClose,
                    null, null, null);
        }

        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // false tells the list view that IDs are plain positions and may change when the data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null manager or a null array gives
     * false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this._context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    public void showalert(String s) {
        Toast.makeText(_context, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Posting to the main looper lets callers on worker threads, such as SendDialogData and
     * getAllBranchesList, show the dialog.
     */
    public void showAlertDialog(final String Title,final String message){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(_context).
                        setTitle(Title).setMessage(message).setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
    }
}
