/*
 * Shows a read-only summary of the signed-in user's unit. The stored user ID selects a user row
 * from the local database, and that row's fields fill a set of disabled text boxes. Values are
 * written only when the device reports a network connection; otherwise the boxes are left as the
 * layout created them. The group, building and unit boxes come from splitting one slash-separated
 * string. When the whole app moves to the background, stopping this screen finishes the activity
 * and ends the process.
 */
package com.LANTABEX.tmg_android;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_User;

public class Fragment_Form_UnitInformation extends Fragment {
    /**
     * Each box is disabled right after it is looked up in onCreateView, so the user can read every
     * value but cannot edit any of them.
     */
    EditText Project, VillaAppartment, Model, Group, Building, Unit, Size, GardenSize, ReservationDate, ContractStatus, BranchQuittanceStatus, ReceiptDateInContract, DeliveryStatus;
    Button send;
    DBHandler db;
    ProgressDialog prgDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it here and then again when the fragment is
        // shown.
        View rootView = inflater.inflate(R.layout.fragment_formunitlinformation, container, false);
        getActivity().setTitle(getResources().getString(R.string.UnitInformation));

        db = new DBHandler(getActivity());

        Project = (EditText) rootView.findViewById(R.id.EditTextProject);
        Project.setEnabled(false);
        VillaAppartment = (EditText) rootView.findViewById(R.id.EditTextVillaAppartment);
        VillaAppartment.setEnabled(false);
        Model = (EditText) rootView.findViewById(R.id.EditTextModel);
        Model.setEnabled(false);
        Group = (EditText) rootView.findViewById(R.id.EditTextGroup);
        Group.setEnabled(false);
        Building = (EditText) rootView.findViewById(R.id.EditTextBuilding);
        Building.setEnabled(false);
        Unit = (EditText) rootView.findViewById(R.id.EditTextUnit);
        Unit.setEnabled(false);
        Size = (EditText) rootView.findViewById(R.id.EditTextSize);
        Size.setEnabled(false);
        GardenSize = (EditText) rootView.findViewById(R.id.EditTextGardenSize);
        GardenSize.setEnabled(false);
        ReservationDate = (EditText) rootView.findViewById(R.id.EditTextReservationDate);
        ReservationDate.setEnabled(false);
        ContractStatus = (EditText) rootView.findViewById(R.id.EditTextContractStatus);
        ContractStatus.setEnabled(false);
        BranchQuittanceStatus = (EditText) rootView.findViewById(R.id.EditTextBranchQuittanceStatus);
        BranchQuittanceStatus.setEnabled(false);
        ReceiptDateInContract = (EditText) rootView.findViewById(R.id.EditTextReceiptDateInContract);
        ReceiptDateInContract.setEnabled(false);
        DeliveryStatus = (EditText) rootView.findViewById(R.id.EditTextDeliveryStatus);
        DeliveryStatus.setEnabled(false);


        send = (Button) rootView.findViewById(R.id.btn_update);

        prgDialog = new ProgressDialog(getActivity());
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.Pleasewait));
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        // The ID saved in default shared preferences under the key UserID is the only link to the
        // user row, so this screen depends on that key having been written earlier.
        String UserID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserID", "");
        Model_User myUser = db.getUserByUserID(UserID);

        // String.split drops trailing empty pieces, so "A/B/" gives two parts and leaves the unit
        // box unfilled; the length checks further down keep a short array from throwing.
        String[] parts = myUser.Group_Building_Floor.split("/");


        // All the setText calls below run only in this branch, so on an offline device none of the
        // boxes receives a value.
        if (Util.isConnectingToInternet(getActivity())) {
            String FChar = String.valueOf(myUser.getFChar());
            // The project label is chosen from the user's first character: each branch accepts a
            // Latin letter or a second listed character sequence, and any other value falls
            // through to the last project label.
            if (FChar.equals("M") || FChar.equals("\u00d9\u0085")) {
                Project.setText(getResources().getString(R.string.ProjectM));
            } else if (FChar.equals("C") || FChar.equals("\u00d8\u00b3")) {
                Project.setText(getResources().getString(R.string.ProjectC));
            } else if (FChar.equals("N") || FChar.equals("\u00d9\u0086")) {
                Project.setText(getResources().getString(R.string.ProjectN));
            } else {
                Project.setText(getResources().getString(R.string.ProjectR));
            }
            // String.valueOf turns each getter's result into text before it goes into its box.
            VillaAppartment.setText(String.valueOf(myUser.getApartment_Villa()));
            GardenSize.setText(String.valueOf(myUser.getGardenSize()));
            Size.setText(String.valueOf(myUser.getSize()));
            Model.setText(String.valueOf(myUser.getModel()));
            ReservationDate.setText(String.valueOf(myUser.getReservationDate()));
            ContractStatus.setText(String.valueOf(myUser.getContractStatus()));
            BranchQuittanceStatus.setText(String.valueOf(myUser.getBranchQuittanceStatus()));
            ReceiptDateInContract.setText(String.valueOf(myUser.getReceiptDateInContract()));
            DeliveryStatus.setText(String.valueOf(myUser.getDeliveryStatus()));
            // The first part is the group, the second the building and the third the unit:
            // "A/B/C" gives Group A, Building B, Unit C.
            if (parts.length > 0) {
                Group.setText(parts[0]);
            }
            if (parts.length > 1) {
                Building.setText(parts[1]);
            }
            if (parts.length > 2) {
                Unit.setText(parts[2]);
            }
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when another activity covers this one, so the shutdown happens only
        // when Util.isApplicationBroughtToBackground returns true; the activity is then finished
        // and System.exit(0) ends the process, so the next launch starts again from the beginning.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
            getActivity().finish();
            System.exit(0);
        }
    }

}
