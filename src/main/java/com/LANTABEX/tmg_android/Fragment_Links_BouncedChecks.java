/*
 * Builds a hub screen for the user's payment records: it shows the user's unit details, a count
 * beside each of six record categories and a project logo, and each of six tappable rows opens a
 * detail fragment. All of the data comes from the local DBHandler: the user row found by the
 * stored user ID, plus a list or counter for each category. The six click handlers share one
 * pattern, replacing the content frame with a new fragment and adding it to the back stack so that
 * the back button returns here. Because the view is rebuilt on return, the counts are read again
 * each time.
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
import com.LANTABEX.tmg_android.models.Model_User;

public class Fragment_Links_BouncedChecks extends Fragment {
    DBHandler db;
    /**
     * linA to linF are the tappable rows; each row is matched by letter to the count view txtA to
     * txtF and to the fragment opened by its click handler below.
     */
    LinearLayout linA, linB, linC, linD, linE, linF;

    /**
     * Views without the txt prefix are captions; txt-prefixed views hold unit values, row titles
     * or counts.
     */
    TextView ApartmentNumber, Build, Form, Groups, Stage, Type, txtA, txtApartmentNumber, txtB, txtBouncedChecks, txtBuild, txtC, txtD, txtDelayInstallmentWithoutCheck, txtE, txtF, txtForm, txtFuturesChecks, txtFuturesInstallmentWithoutCheck, txtGroups, txtInstallment, txtLiberatedChecks, txtStage, txtType;
    ImageView imgProject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_links_bouncedchecks,
                container, false);
        getActivity().setTitle(getResources().getString(R.string.section3));

        // The ID saved in default shared preferences under the key UserID selects the user row, so
        // that key must have been written before this screen opens.
        String UserID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("UserID", "");
        db = new DBHandler(getActivity());
        Model_User myUser = db.getUserByUserID(UserID);
        // For "A/B/C" this gives three parts: group A, building B, apartment C. String.split drops
        // trailing empty pieces, so "A/B/" gives only two parts, and the length checks below guard
        // against that.
        String[] parts = myUser.Group_Building_Floor.split("/");

        // The font is loaded from the app's assets on every view creation and is applied to the
        // captions, unit values and row titles; the six count views txtA to txtF keep the font
        // from the layout.
        Typeface ArabicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JannaLT-Regular.ttf");

        imgProject = (ImageView) rootView.findViewById(R.id.imgProject);

        txtA = (TextView) rootView.findViewById(R.id.txtA);
        txtB = (TextView) rootView.findViewById(R.id.txtB);
        txtC = (TextView) rootView.findViewById(R.id.txtC);
        txtD = (TextView) rootView.findViewById(R.id.txtD);
        txtE = (TextView) rootView.findViewById(R.id.txtE);
        txtF = (TextView) rootView.findViewById(R.id.txtF);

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
        txtInstallment = (TextView) rootView.findViewById(R.id.txtInstallment);
        txtLiberatedChecks = (TextView) rootView.findViewById(R.id.txtLiberatedChecks);
        txtFuturesChecks = (TextView) rootView.findViewById(R.id.txtFuturesChecks);
        txtFuturesInstallmentWithoutCheck = (TextView) rootView.findViewById(R.id.txtFuturesInstallmentWithoutCheck);
        txtDelayInstallmentWithoutCheck = (TextView) rootView.findViewById(R.id.txtDelayInstallmentWithoutCheck);

        linA = (LinearLayout) rootView.findViewById(R.id.linA);
        linB = (LinearLayout) rootView.findViewById(R.id.linB);
        linC = (LinearLayout) rootView.findViewById(R.id.linC);
        linD = (LinearLayout) rootView.findViewById(R.id.linD);
        linE = (LinearLayout) rootView.findViewById(R.id.linE);
        linF = (LinearLayout) rootView.findViewById(R.id.linF);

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
        txtInstallment.setTypeface(ArabicTypeface);
        txtLiberatedChecks.setTypeface(ArabicTypeface);
        txtFuturesChecks.setTypeface(ArabicTypeface);
        txtFuturesInstallmentWithoutCheck.setTypeface(ArabicTypeface);
        txtDelayInstallmentWithoutCheck.setTypeface(ArabicTypeface);

        // Model, type and phase come straight from the user row. Group, building and apartment
        // come from the split string, and each is set only when its part exists, so a short string
        // leaves the later views as the layout set them.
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

        // Row A opens the bounced-checks form. The same string is used as the tag and as the
        // back-stack name, so the fragment can be found by tag or popped by name later.
        linA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment_Form_BouncedChecks ObjectedBouncedChecks = new Fragment_Form_BouncedChecks();
                // getFragmentManager returns the manager that holds this fragment, so the new
                // fragment takes this one's place in R.id.content_frame instead of being nested
                // inside it.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, ObjectedBouncedChecks, "Fragment_Form_BouncedChecks");
                fragmentTransaction.addToBackStack("Fragment_Form_BouncedChecks");
                fragmentTransaction.commit();
                // executePendingTransactions applies the committed replace at once rather than on
                // a later pass of the main thread, so the new fragment is already in place when
                // the handler returns.
                getFragmentManager().executePendingTransactions();

            }
        });
        // Row B opens the installment form, following the same replace, back stack and execute
        // sequence as row A.
        linB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment_Form_Installment ObjectedInstallment = new Fragment_Form_Installment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, ObjectedInstallment, "Fragment_Form_Installment");
                fragmentTransaction.addToBackStack("Fragment_Form_Installment");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();

            }
        });
        // Row C opens the liberated-checks form.
        linC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment_Form_LiberatedChecks ObjectedLiberatedChecks = new Fragment_Form_LiberatedChecks();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, ObjectedLiberatedChecks, "Fragment_Form_LiberatedChecks");
                fragmentTransaction.addToBackStack("Fragment_Form_LiberatedChecks");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();

            }
        });

        // Row D opens the future-checks form.
        linD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment_Form_FuturesChecks ObjectedFuturesChecks = new Fragment_Form_FuturesChecks();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, ObjectedFuturesChecks, "Fragment_Form_FuturesChecks");
                fragmentTransaction.addToBackStack("Fragment_Form_FuturesChecks");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();

            }
        });
        // Row E opens the future non-check installments form, whose count comes from a counter
        // method rather than a list size.
        linE.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment_Form_FutureNonCheckInstallments ObjectedFutureNonCheckInstallments = new Fragment_Form_FutureNonCheckInstallments();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, ObjectedFutureNonCheckInstallments, "Fragment_Form_FutureNonCheckInstallments");
                fragmentTransaction.addToBackStack("Fragment_Form_FutureNonCheckInstallments");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();

            }
        });

        // Row F opens the delayed-installment-without-check form.
        linF.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment_Form_DelayInstallmentWithoutCheck ObjectedDelayInstallmentWithoutCheck = new Fragment_Form_DelayInstallmentWithoutCheck();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, ObjectedDelayInstallmentWithoutCheck, "Fragment_Form_DelayInstallmentWithoutCheck");
                fragmentTransaction.addToBackStack("Fragment_Form_DelayInstallmentWithoutCheck");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();

            }
        });

        // Five counts are the sizes of lists returned by DBHandler, and row E shows the value of a
        // separate counter method, so its number need not equal the size of any list. For example,
        // a bounced-checks list of three entries shows the text "3".
        txtA.setText(String.valueOf(db.getBouncedChecks().size()));
        txtB.setText(String.valueOf(db.getInstallments().size()));
        txtC.setText(String.valueOf(db.getLiberatedChecks().size()));
        txtD.setText(String.valueOf(db.getFutureChecks().size()));
        txtE.setText(String.valueOf(db.getFutureNonCheckInstallmentsCounter()));
        txtF.setText(String.valueOf(db.getDelayInstallmentWithoutCheck().size()));

        // The logo is chosen by the start of the project string: "Mad" is tested first, then "C",
        // then "N", and any other value gets the last logo. startsWith is case-sensitive, so a
        // value that starts "n" also falls through to the last logo.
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

    /**
     * Apart from the inherited behavior, stopping this screen does nothing, so it does not end the
     * app the way the unit-information screen does.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
