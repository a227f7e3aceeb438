/*
 * Builds a screen that links to three department fragments and shows the user's unit details and
 * project logo above them. The user row is loaded from the local DBHandler by the user ID kept in
 * shared preferences, and its slash-separated group, building and unit string is split into three
 * labels. Each row opens its fragment only when the device reports a network connection; otherwise
 * an alert asks the user to try again and the screen stays as it is. Opened fragments are placed
 * on the back stack, so the back button returns here and rebuilds this view.
 */
package com.LANTABEX.tmg_android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_User;

public class Fragment_Links_Departments extends Fragment {
    DBHandler db;
    /**
     * linA, linB and linC are the tappable rows for the bounced-checks, customer-service and
     * deliveries-and-collections departments, in that order.
     */
    LinearLayout linA, linB, linC;

    TextView ApartmentNumber, Build, Form, Groups, Stage, Type, txtApartmentNumber, txtBouncedChecks, txtBuild, txtCustomerService, txtDeliveriesCollections, txtForm, txtGroups, txtStage, txtType;
    ImageView imgProject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_links_departments,
                container, false);
        getActivity().setTitle(getResources().getString(R.string.c));

        // The ID saved under the key UserID selects the user row, so this screen relies on that
        // key having been stored earlier.
        String UserID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserID", "");
        db = new DBHandler(getActivity());
        Model_User myUser = db.getUserByUserID(UserID);
        // For "A/B/C" the parts are group A, building B and apartment C. Trailing empty pieces are
        // dropped, so "A/B/" yields two parts, which the length checks below allow for.
        String[] parts = myUser.Group_Building_Floor.split("/");

        // The font asset is loaded once per view creation and applied to every caption, value and
        // department title looked up above.
        Typeface ArabicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JannaLT-Regular.ttf");

        imgProject = (ImageView) rootView.findViewById(R.id.imgProject);


        Type = (TextView) rootView.findViewById(R.id.Type);
        txtType = (TextView) rootView.findViewById(R.id.txtType);
        Stage = (TextView) rootView.findViewById(R.id.Stage);
        txtStage = (TextView) rootView.findViewById(R.id.txtStage);
        Build = (TextView) rootView.findViewById(R.id.Build);
        txtBuild = (TextView) rootView.findViewById(R.id.txtBuild);
        Form = (TextView) rootView.findViewById(R.id.Form);
        txtForm = (TextView) rootView.findViewById(R.id.txtForm);
        Groups = (TextView) rootView.findViewById(R.id.Groups);
        txtGroups = (TextView) rootView.findViewById(R.id.txtGroups);
        ApartmentNumber = (TextView) rootView.findViewById(R.id.ApartmentNumber);
        txtApartmentNumber = (TextView) rootView.findViewById(R.id.txtApartmentNumber);

        txtBouncedChecks = (TextView) rootView.findViewById(R.id.txtBouncedChecks);
        txtCustomerService = (TextView) rootView.findViewById(R.id.txtCustomerService);
        txtDeliveriesCollections = (TextView) rootView.findViewById(R.id.txtDeliveriesCollections);

        linA = (LinearLayout) rootView.findViewById(R.id.linA);
        linB = (LinearLayout) rootView.findViewById(R.id.linB);
        linC = (LinearLayout) rootView.findViewById(R.id.linC);


        Type.setTypeface(ArabicTypeface);
        txtType.setTypeface(ArabicTypeface);
        Stage.setTypeface(ArabicTypeface);
        txtStage.setTypeface(ArabicTypeface);
        Build.setTypeface(ArabicTypeface);
        txtBuild.setTypeface(ArabicTypeface);
        Form.setTypeface(ArabicTypeface);
        txtForm.setTypeface(ArabicTypeface);
        Groups.setTypeface(ArabicTypeface);
        txtGroups.setTypeface(ArabicTypeface);
        ApartmentNumber.setTypeface(ArabicTypeface);
        txtApartmentNumber.setTypeface(ArabicTypeface);
        txtBouncedChecks.setTypeface(ArabicTypeface);
        txtCustomerService.setTypeface(ArabicTypeface);
        txtDeliveriesCollections.setTypeface(ArabicTypeface);

        // Each of the three split parts is written only if it exists, so a string with fewer
        // slashes leaves the later labels untouched.
        txtForm.setText(myUser.getModel());
        txtType.setText(myUser.Apartment_Villa);
        txtStage.setText(myUser.getPhase());
        if (parts.length > 0) {
            txtGroups.setText(parts[0]);
        }
        if (parts.length > 1) {
            txtBuild.setText(parts[1]);
        }
        if (parts.length > 2) {
            txtApartmentNumber.setText(parts[2]);
        }

        // Row A opens the bounced-checks department. The same string is used as the tag and the
        // back-stack name, so the fragment can later be found by tag or popped by name.
        linA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked when the row is tapped, not when the view is built, so a
                // connection that drops after the screen opens is still caught.
                if (Util.isConnectingToInternet(getActivity())) {
                    Fragment_Department_BouncedChecks ObjectedBouncedChecks = new Fragment_Department_BouncedChecks();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, ObjectedBouncedChecks, "Fragment_Department_BouncedChecks");
                    fragmentTransaction.addToBackStack("Fragment_Department_BouncedChecks");
                    fragmentTransaction.commit();
                    // executePendingTransactions applies the replace at once instead of on a later
                    // pass of the main thread.
                    getFragmentManager().executePendingTransactions();
                } else {
                    // When offline, the alert has an empty title and the retry message, and no
                    // transaction is started, so the screen and back stack stay unchanged.
                    Util.showAlertDialog("", getResources().getString(R.string.Tryagain), getActivity());
                }
            }
        });

        // Row B opens customer service, with the same connectivity gate and fallback alert as row
        // A.
        linB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Util.isConnectingToInternet(getActivity())) {
                    Fragment_Department_CustomerService ObjectedCustomerService = new Fragment_Department_CustomerService();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, ObjectedCustomerService, "Fragment_Department_CustomerService");
                    fragmentTransaction.addToBackStack("Fragment_Department_CustomerService");
                    fragmentTransaction.commit();
                    getFragmentManager().executePendingTransactions();
                } else {
                    Util.showAlertDialog("", getResources().getString(R.string.Tryagain), getActivity());
                }

            }
        });

        // Row C opens deliveries and collections, with the same connectivity gate and fallback
        // alert.
        linC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Util.isConnectingToInternet(getActivity())) {
                    Fragment_Department_DeliveriesCollections ObjectedDeliveriesCollections = new Fragment_Department_DeliveriesCollections();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, ObjectedDeliveriesCollections, "Fragment_Department_DeliveriesCollections");
                    fragmentTransaction.addToBackStack("Fragment_Department_DeliveriesCollections");
                    fragmentTransaction.commit();
                    getFragmentManager().executePendingTransactions();
                } else {
                    Util.showAlertDialog("", getResources().getString(R.string.Tryagain), getActivity());
                }

            }
        });

        // The logo is chosen by the start of the project string, testing "Mad", then "C", then
        // "N"; any other value, including a lowercase start, gets the last logo.
        if (myUser.getProject().startsWith("Mad")) {
            imgProject.setImageResource(R.drawable.madinaty_logo);
        } else if (myUser.getProject().startsWith("C")) {
            imgProject.setImageResource(R.drawable.celia);
        } else if (myUser.getProject().startsWith("N")) {
            imgProject.setImageResource(R.drawable.noor);
        } else {
            imgProject.setImageResource(R.drawable.rehab_logo);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
