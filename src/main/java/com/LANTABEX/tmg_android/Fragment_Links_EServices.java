/*
 * Builds a menu screen of tappable rows, each of which swaps a specific request-form fragment into
 * the host activity's content_frame container. onCreateView inflates the layout, sets the activity
 * title, loads one Typeface from the app assets and applies it to all seventeen labels, then wires
 * one click listener per row. Every listener runs the same sequence: create a new form fragment,
 * replace whatever occupies content_frame, push the transaction onto the back stack under the
 * form's class name, commit, then flush pending transactions at once. The view fields are assigned
 * only inside onCreateView, so they stay null until the framework has called it.
 */
package com.LANTABEX.tmg_android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class Fragment_Links_EServices extends Fragment {
    /**
     * Fourteen clickable rows grouped by letter: A has seven, B four, C two and D one, and each
     * receives exactly one click listener in onCreateView.
     */
    LinearLayout linA1, linA2, linA3, linA4, linA5, linA6, linA7, linB1, linB2, linB3, linB4, linC1, linC2,linD;
    /**
     * Three section headers plus one label per row, seventeen in all, every one of which gets the
     * single typeface created in onCreateView.
     */
    TextView txtHeaderA, txtHeaderB, txtHeaderC, txtA1, txtA2, txtA3, txtA4, txtA5, txtA6, txtA7, txtB1, txtB2, txtB3, txtB4, txtC1, txtC2, txtD;

    /**
     * Called by the fragment manager when it needs this fragment's view; lookups go through
     * rootView because getView() still returns null until this method returns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing true would make that later add fail, since the view would already have a
        // parent.
        View rootView = inflater.inflate(R.layout.fragment_links_eservices, container, false);
        getActivity().setTitle(getResources().getString(R.string.b));
        // createFromAsset throws a RuntimeException when the asset cannot be found, so this path
        // must match a font file shipped in the app's assets folder.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JannaLT-Regular.ttf");

        // findViewById returns null for an id that is absent from the inflated layout, and the
        // setTypeface calls below would then throw NullPointerException, so every id here must
        // exist in fragment_links_eservices.
        txtHeaderA = (TextView) rootView.findViewById(R.id.txtHeaderA);
        txtHeaderB = (TextView) rootView.findViewById(R.id.txtHeaderB);
        txtHeaderC = (TextView) rootView.findViewById(R.id.txtHeaderC);

        txtA1 = (TextView) rootView.findViewById(R.id.txtA1);
        txtA2 = (TextView) rootView.findViewById(R.id.txtA2);
        txtA3 = (TextView) rootView.findViewById(R.id.txtA3);
        txtA4 = (TextView) rootView.findViewById(R.id.txtA4);
        txtA5 = (TextView) rootView.findViewById(R.id.txtA5);
        txtA6 = (TextView) rootView.findViewById(R.id.txtA6);
        txtA7 = (TextView) rootView.findViewById(R.id.txtA7);
        txtB1 = (TextView) rootView.findViewById(R.id.txtB1);
        txtB2 = (TextView) rootView.findViewById(R.id.txtB2);
        txtB3 = (TextView) rootView.findViewById(R.id.txtB3);
        txtB4 = (TextView) rootView.findViewById(R.id.txtB4);
        txtC1 = (TextView) rootView.findViewById(R.id.txtC1);
        txtC2 = (TextView) rootView.findViewById(R.id.txtC2);
        txtD = (TextView) rootView.findViewById(R.id.txtD);

        // Rows are cast to LinearLayout, so if the layout declares one of these ids on a different
        // view type the cast throws ClassCastException at creation time.
        linA1 = (LinearLayout) rootView.findViewById(R.id.linA1);
        linA2 = (LinearLayout) rootView.findViewById(R.id.linA2);
        linA3 = (LinearLayout) rootView.findViewById(R.id.linA3);
        linA4 = (LinearLayout) rootView.findViewById(R.id.linA4);
        linA5 = (LinearLayout) rootView.findViewById(R.id.linA5);
        linA6 = (LinearLayout) rootView.findViewById(R.id.linA6);
        linA7 = (LinearLayout) rootView.findViewById(R.id.linA7);

        linB1 = (LinearLayout) rootView.findViewById(R.id.linB1);
        linB2 = (LinearLayout) rootView.findViewById(R.id.linB2);
        linB3 = (LinearLayout) rootView.findViewById(R.id.linB3);
        linB4 = (LinearLayout) rootView.findViewById(R.id.linB4);

        linC1 = (LinearLayout) rootView.findViewById(R.id.linC1);
        linC2 = (LinearLayout) rootView.findViewById(R.id.linC2);
        linD = (LinearLayout) rootView.findViewById(R.id.linD);

        // A single Typeface instance is shared by all labels, so the font asset is read once per
        // onCreateView call instead of once per label.
        txtHeaderA.setTypeface(tf);
        txtHeaderB.setTypeface(tf);
        txtHeaderC.setTypeface(tf);
        txtA1.setTypeface(tf);
        txtA2.setTypeface(tf);
        txtA3.setTypeface(tf);
        txtA4.setTypeface(tf);
        txtA5.setTypeface(tf);
        txtA6.setTypeface(tf);
        txtA7.setTypeface(tf);
        txtB1.setTypeface(tf);
        txtB2.setTypeface(tf);
        txtB3.setTypeface(tf);
        txtB4.setTypeface(tf);
        txtC1.setTypeface(tf);
        txtC2.setTypeface(tf);
        txtD.setTypeface(tf);

        // A fresh form fragment is built on every tap, so no field values carry over from an
        // earlier visit to the same form.
        linA1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_WaiverRequest forms_waiverRequest = new Forms_WaiverRequest();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // replace removes whatever fragment sits in content_frame, this menu included, and
                // adds the form with its class name as tag so findFragmentByTag can locate it
                // later.
                fragmentTransaction.replace(R.id.content_frame, forms_waiverRequest, "Forms_WaiverRequest");
                // Recording the transaction lets the Back button reverse the replace and restore
                // this menu; the back-stack name equals the tag, so popBackStack with that name
                // can target this entry.
                fragmentTransaction.addToBackStack("Forms_WaiverRequest");
                // commit only schedules the transaction, and it throws IllegalStateException if
                // called after the activity has saved its instance state.
                fragmentTransaction.commit();
                // Runs the scheduled replace immediately rather than on a later main-thread pass,
                // so the form is already attached when onClick returns.
                getFragmentManager().executePendingTransactions();
            }
        });

        // Same five-step sequence as linA1, but the fragment created, its tag and its back-stack
        // name all use Form_ConvertUnitsRequest.
        linA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Form_ConvertUnitsRequest form_convertUnitRequest = new Form_ConvertUnitsRequest();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, form_convertUnitRequest, "Form_ConvertUnitsRequest");
                fragmentTransaction.addToBackStack("Form_ConvertUnitsRequest");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_Quittance forms_quittance = new Forms_Quittance();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_quittance, "Forms_Quittance");
                fragmentTransaction.addToBackStack("Forms_Quittance");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_CancellationRequest forms_cancellationRequest = new Forms_CancellationRequest();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_cancellationRequest, "Forms_CancellationRequest");
                fragmentTransaction.addToBackStack("Forms_CancellationRequest");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linA5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_RefundsRequest forms_refundsRequest = new Forms_RefundsRequest();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_refundsRequest, "Forms_RefundsRequest");
                fragmentTransaction.addToBackStack("Forms_RefundsRequest");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linA6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag and back-stack name use the class name Fragment_Form_PersonalInformation,
                // not the local variable's name, which matters for any lookup by tag.
                Fragment_Form_PersonalInformation forms_personalInformationRequest = new Fragment_Form_PersonalInformation();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_personalInformationRequest, "Fragment_Form_PersonalInformation");
                fragmentTransaction.addToBackStack("Fragment_Form_PersonalInformation");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linA7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_ChangePaymentSystem forms_changePaymentSystemRequest = new Forms_ChangePaymentSystem();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_changePaymentSystemRequest, "Forms_ChangePaymentSystem");
                fragmentTransaction.addToBackStack("Forms_ChangePaymentSystem");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        // Section B rows repeat the identical create, replace, back stack, commit and execute
        // sequence used for section A.
        linB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_ReceiptProceduresRequest forms_receiptProceduresRequest = new Forms_ReceiptProceduresRequest();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_receiptProceduresRequest, "Forms_ReceiptProceduresRequest");
                fragmentTransaction.addToBackStack("Forms_ReceiptProceduresRequest");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_DuesPaymentRequest forms_duesPaymentRequest = new Forms_DuesPaymentRequest();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_duesPaymentRequest, "Forms_DuesPaymentRequest");
                fragmentTransaction.addToBackStack("Forms_DuesPaymentRequest");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_EarlyPayment forms_earlyPayment = new Forms_EarlyPayment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_earlyPayment, "Forms_EarlyPayment");
                fragmentTransaction.addToBackStack("Forms_EarlyPayment");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linB4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_ContractsProcessingRequest forms_contractsProcessingRequest = new Forms_ContractsProcessingRequest();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_contractsProcessingRequest, "Forms_ContractsProcessingRequest");
                fragmentTransaction.addToBackStack("Forms_ContractsProcessingRequest");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        linC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Form_BouncedChecks fragment_form_bouncedChecks = new Fragment_Form_BouncedChecks();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment_form_bouncedChecks, "Fragment_Form_BouncedChecks");
                fragmentTransaction.addToBackStack("Fragment_Form_BouncedChecks");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        // linC2 creates the same Fragment_Form_BouncedChecks class under the same tag and
        // back-stack name as linC1, so both rows lead to the same form.
        linC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Form_BouncedChecks fragment_form_bouncedChecks = new Fragment_Form_BouncedChecks();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment_form_bouncedChecks, "Fragment_Form_BouncedChecks");
                fragmentTransaction.addToBackStack("Fragment_Form_BouncedChecks");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });

        // linD is the single row of section D and follows the same replace and back-stack sequence
        // as every other row.
        linD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forms_OtherRequests forms_otherRequests = new Forms_OtherRequests();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, forms_otherRequests, "Forms_OtherRequests");
                fragmentTransaction.addToBackStack("Forms_OtherRequests");
                fragmentTransaction.commit();
                getFragmentManager().executePendingTransactions();
            }
        });
        // The listeners only fire after this view is returned and attached, so getFragmentManager
        // is evaluated at tap time rather than while the view is being created.
        return rootView;
    }

    /**
     * The three lifecycle overrides below only call through to Fragment and add no behavior of
     * their own.
     */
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
