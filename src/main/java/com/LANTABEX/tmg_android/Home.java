/*
 * Builds the home screen for the user whose id is saved under "UserID" in the default
 * SharedPreferences. It loads that user from DBHandler, fills in the unit details, picks a project
 * logo and wires four link rows that swap other fragments into R.id.content_frame. It then reads
 * the first stored SAB notification and shows only the rows whose reason text is non-empty or
 * whose amount is non-zero, hiding the no-data panel whenever any row is shown. A non-zero cheque
 * amount or remaining amount also posts a status bar notification, guarded by a static
 * MyApplication flag that is set to 1 after posting. All work happens in onCreateView; the fields
 * only hold views found there.
 */
package com.LANTABEX.tmg_android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.LANTABEX.tmg_android.Utilities.DBHandler;
import com.LANTABEX.tmg_android.Utilities.MyApplication;
import com.LANTABEX.tmg_android.Utilities.Util;
import com.LANTABEX.tmg_android.models.Model_SABNotification;
import com.LANTABEX.tmg_android.models.Model_User;

// Home fragment
public class Home extends Fragment {
    /**
     * Tappable rows. linA to linD open link screens, and linDMBTR and linREM_AMNT open payment
     * forms. The five linXrsreason rows open the unit information form. The amount and reason rows
     * are also hidden when their data is empty or zero.
     */
    LinearLayout linA , linB , linC , linD , linDMBTR , linREM_AMNT,
            linXrsreason3 , linXrsreason4 , linXrsreason5 , linXrsreason6 , linXrsreason7;
    /**
     * Each label view (Type, Stage, Build, Form, Groups, ApartmentNumber) pairs with a txt view
     * that receives the user's value; both get the Janna font in onCreateView.
     */
    TextView Type ,  txtType;
    /**
     * Message inside the no-data panel; only its font is set by this class.
     */
    TextView  txtNoData ;
    TextView Stage, txtStage;
    TextView Build, txtBuild;
    /**
     * Labels on the four link rows; only their font is set here.
     */
    TextView labelA, labelB, labelC,labelD;
    TextView Form, txtForm;
    TextView Groups, txtGroups;
    TextView ApartmentNumber, txtApartmentNumber;

    /**
     * Text views inside the amount and reason rows; each is made visible and filled only when its
     * row has data.
     */
    TextView txtDMBTR , txtREM_AMNT , txtXrsreason3 , txtXrsreason4,
            txtXrsreason5 , txtXrsreason6 , txtXrsreason7;
    /**
     * Shows a logo chosen by the prefix of the user's project name.
     */
    ImageView imgProject ;
     /**
      * Created in onCreateView and used for both the user lookup and the SAB notification query.
      */
     DBHandler db;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.home, container, false);
        getActivity().setTitle(getResources().getString(R.string.home));
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An empty string is used as the user id when none has been saved.
        String userid = sharedPrefs.getString("UserID", "");
        db = new DBHandler(getActivity());
        // user must be non-null here, since its fields are read directly on the next line and
        // below.
        Model_User  user = db.getUserByUserID(userid);
        // One string holds group, building and apartment number separated by "/". For example,
        // "G1/B12/5" splits into {"G1","B12","5"}. String.split drops trailing empty pieces, so
        // "G1/B12/" yields only two parts.
        String[] Group_Building_Floor= user.Group_Building_Floor.split("/");
        // The font asset is loaded once and shared by every view that gets a typeface below.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JannaLT-Regular.ttf");
        imgProject=(ImageView)rootView.findViewById(R.id.imgProject);
        linXrsreason3 = (LinearLayout)rootView.findViewById(R.id.linXrsreason3);
        txtXrsreason3 = (TextView) rootView.findViewById(R.id.txtXrsreason3);
        linXrsreason4 = (LinearLayout)rootView.findViewById(R.id.linXrsreason4);
        txtXrsreason4 = (TextView) rootView.findViewById(R.id.txtXrsreason4);
        linXrsreason5 = (LinearLayout)rootView.findViewById(R.id.linXrsreason5);
        txtXrsreason5 = (TextView) rootView.findViewById(R.id.txtXrsreason5);
        linXrsreason6 = (LinearLayout)rootView.findViewById(R.id.linXrsreason6);
        txtXrsreason6 = (TextView) rootView.findViewById(R.id.txtXrsreason6);
        linXrsreason7 = (LinearLayout)rootView.findViewById(R.id.linXrsreason7);
        txtXrsreason7 = (TextView) rootView.findViewById(R.id.txtXrsreason7);

        linDMBTR = (LinearLayout)rootView.findViewById(R.id.linDMBTR);
        txtDMBTR = (TextView) rootView.findViewById(R.id.txtDMBTR);

        linREM_AMNT = (LinearLayout)rootView.findViewById(R.id.linREM_AMNT);
        txtREM_AMNT = (TextView) rootView.findViewById(R.id.txtREM_AMNT);

        Type = (TextView) rootView.findViewById(R.id.Type);
        txtType = (TextView) rootView.findViewById(R.id.txtType);

        Stage=(TextView) rootView.findViewById(R.id.Stage);
        txtStage = (TextView) rootView.findViewById(R.id.txtStage);

        Build=(TextView) rootView.findViewById(R.id.Build);
        txtBuild = (TextView) rootView.findViewById(R.id.txtBuild);

        Form=(TextView) rootView.findViewById(R.id.Form);
        txtForm = (TextView) rootView.findViewById(R.id.txtForm);

        Groups=(TextView) rootView.findViewById(R.id.Groups);
        txtGroups = (TextView) rootView.findViewById(R.id.txtGroups);

        ApartmentNumber=(TextView) rootView.findViewById(R.id.ApartmentNumber);
        txtApartmentNumber = (TextView) rootView.findViewById(R.id.txtApartmentNumber);

        txtNoData = (TextView) rootView.findViewById(R.id.txtNoData);


        labelA =(TextView) rootView.findViewById(R.id.a);
        labelB =(TextView) rootView.findViewById(R.id.b);
        labelC =(TextView) rootView.findViewById(R.id.c);
        labelD =(TextView) rootView.findViewById(R.id.d);


        linA = (LinearLayout) rootView.findViewById(R.id.linA);
        linB = (LinearLayout) rootView.findViewById(R.id.linB);
        linC = (LinearLayout) rootView.findViewById(R.id.linC);
        linD = (LinearLayout) rootView.findViewById(R.id.linD);


        // Only the detail labels and values, the no-data text and the four link labels get the
        // custom font; the amount and reason texts keep whatever font the layout gives them.
        Type.setTypeface(typeface);
        txtType.setTypeface(typeface);
        Stage.setTypeface(typeface);
        txtStage.setTypeface(typeface);
        Build.setTypeface(typeface);
        txtBuild.setTypeface(typeface);
        Form.setTypeface(typeface);
        txtForm.setTypeface(typeface);
        Groups.setTypeface(typeface);
        txtGroups.setTypeface(typeface);
        ApartmentNumber.setTypeface(typeface);
        txtApartmentNumber.setTypeface(typeface);
        txtNoData.setTypeface(typeface);


        labelA.setTypeface(typeface);
        labelB.setTypeface(typeface);
        labelC.setTypeface(typeface);
        labelD.setTypeface(typeface);


        // Form, type and stage come straight from the user record; group, building and apartment
        // come from the split above.
        txtForm.setText(user.getModel());
        txtType.setText(user.Apartment_Villa);
        txtStage.setText(user.getPhase());

        // Each part is set only if present, so a string with fewer than three parts leaves the
        // missing fields unchanged. An empty string splits into one empty element, so txtGroups is
        // set to "".
        if (Group_Building_Floor.length>0)
        {
            txtGroups.setText(Group_Building_Floor[0]);
        }
        if (Group_Building_Floor.length>1)
        {
            txtBuild.setText(Group_Building_Floor[1]);
        }
        if (Group_Building_Floor.length>2) {
            txtApartmentNumber.setText(Group_Building_Floor[2]);
        }

        // Each link row replaces whatever is in R.id.content_frame and adds the change to the back
        // stack, so Back returns to this screen. executePendingTransactions runs the commit at
        // once instead of waiting for the main loop.
        linA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_Links_BouncedChecks();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Links_BouncedChecks");
                transaction.addToBackStack( "Fragment_Links_BouncedChecks" );
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        // Same steps as linA but opens Fragment_Links_EServices; the tag and back stack name
        // passed are "Fragment_Links_BouncedChecks".
        linB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_Links_EServices();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Links_BouncedChecks");
                transaction.addToBackStack( "Fragment_Links_BouncedChecks" );
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        linC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_Links_Departments();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Links_Departments");
                transaction.addToBackStack( "Fragment_Links_Departments" );
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        // Unlike the other links, this row first checks connectivity through Util. When offline,
        // it shows the Tryagain alert with an empty title instead of navigating.
        linD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isConnectingToInternet(getActivity())) {
                    Fragment fragment = new Fragment_Links_Procedures();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, fragment, "Fragment_Links_Procedures");
                    transaction.addToBackStack("Fragment_Links_Procedures");
                    transaction.commit();
                    fragmentManager.executePendingTransactions();
                } else {
                    Util.showAlertDialog("", getResources().getString(R.string.Tryagain), getActivity());
                }
            }
        });


        // Matching is by case-sensitive prefix in this order. For example, "Madinaty" matches
        // "Mad" and "Noor" matches "N". A name starting with "M" but not "Mad", or with any other
        // letter, falls back to rehab_logo.
        String ProjectName=user.getProject();
        if(ProjectName.startsWith("Mad"))
        {
            imgProject.setImageResource(R.drawable.madinaty_logo);
        }else if(ProjectName.startsWith("C"))
        {
            imgProject.setImageResource(R.drawable.celia);
        }else if(ProjectName.startsWith("N"))
        {
            imgProject.setImageResource(R.drawable.noor);
        }else
        {
            imgProject.setImageResource(R.drawable.rehab_logo);
        }


        // Checks
        LinearLayout linNoData=(LinearLayout) rootView.findViewById(R.id.linNoData);
        // Only the first SAB notification in the list is shown. With none, the else branch shows
        // the no-data panel and hides every amount and reason row.
        if(!db.getSABNotifications().isEmpty()){

            // The five reason fields below follow one rule: empty text hides its row, and any text
            // fills it and hides the no-data panel.
            Model_SABNotification sabNotification=db.getSABNotifications().get(0);

            // The reason getters must return non-null strings, since isEmpty is called on them
            // directly.
            if(sabNotification.getXrsreason3().isEmpty())
            {
                linXrsreason3.setVisibility(View.GONE);
            }else{
                linNoData.setVisibility(View.GONE);
                txtXrsreason3.setVisibility(View.VISIBLE);
                txtXrsreason3.setText(sabNotification.getXrsreason3().toString());
            }

            if(sabNotification.getXrsreason4().isEmpty())
            {
                linXrsreason4.setVisibility(View.GONE);
            }else{
                linNoData.setVisibility(View.GONE);
                txtXrsreason4.setVisibility(View.VISIBLE);
                txtXrsreason4.setText(sabNotification.getXrsreason4().toString());
            }

            if(sabNotification.getXrsreason5().isEmpty())
            {
                linXrsreason5.setVisibility(View.GONE);
            }else{
                linNoData. setVisibility(View.GONE);
                txtXrsreason5.setVisibility(View.VISIBLE);
                txtXrsreason5.setText(sabNotification.getXrsreason5().toString());
            }

            if(sabNotification.getXrsreason6().isEmpty())
            {
                linXrsreason6.setVisibility(View.GONE);
            }else{
                linNoData.setVisibility(View.GONE);
                txtXrsreason6.setVisibility(View.VISIBLE);
                txtXrsreason6.setText(sabNotification.getXrsreason6().toString());
            }
            if(sabNotification.getXrsreason7().isEmpty())
            {
                linXrsreason7.setVisibility(View.GONE);
            }else{
                linNoData.setVisibility(View.GONE);
                txtXrsreason7.setVisibility(View.VISIBLE);
                txtXrsreason7.setText(sabNotification.getXrsreason7().toString());
            }

            // getDmbtr must hold text that Double.parseDouble accepts, or a NumberFormatException
            // ends onCreateView. "0", "0.0" and "0.00" all compare equal to 0 and hide the row,
            // while "1500" shows it.
            if(Double.parseDouble(sabNotification.getDmbtr())==0)
            {
                linDMBTR.setVisibility(View.GONE);
            }else{
                linNoData.setVisibility(View.GONE);
                txtDMBTR.setVisibility(View.VISIBLE);
                // The text is joined from A1, dmbtr, A2, penlty, A3, bnkchrg and A4 with single
                // spaces; the same text is reused as the notification body.
                txtDMBTR.setText(getResources().getString(R.string.A1) +" "+ sabNotification.getDmbtr().toString() +" "+ getResources().getString(R.string.A2) +" "+ sabNotification.getPenlty().toString() +" "+ getResources().getString(R.string.A3) +" "+ sabNotification.getBnkchrg().toString() +" "+ getResources().getString(R.string.A4));

                // Status bar notification
                if (MyApplication.Notification_Flag_Checks==0) {
                    // The static flag is 0 until the first post and is set to 1 right after
                    // notify, so recreating this fragment in the same process does not post again.
                    // Tapping the notification starts MainActivity with Flag_Fragment "1".
                    Intent nextIntent = new Intent(getActivity(), MainActivity.class);
                    nextIntent.putExtra("Flag_Fragment", "1");
                    // Request code 1 keeps this PendingIntent separate from the installments one,
                    // which uses request code 2. FLAG_UPDATE_CURRENT replaces the extras of an
                    // existing matching PendingIntent with these.
                    PendingIntent nextPendingIntent = PendingIntent.getActivity(getActivity(), 1, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
                    builder.setSmallIcon(R.drawable.logo);
                    builder.setContentIntent(nextPendingIntent);
                    // setAutoCancel removes the notification from the status bar when the user
                    // taps it.
                    builder.setAutoCancel(true);
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    builder.setLargeIcon(icon);
                    builder.setContentTitle("TMG " + getResources().getString(R.string.check1));
                    builder.setContentText(getResources().getString(R.string.A1) + " " + sabNotification.getDmbtr().toString() + " " + getResources().getString(R.string.A2) + " " + sabNotification.getPenlty().toString() + " " + getResources().getString(R.string.A3) + " " + sabNotification.getBnkchrg().toString() + " " + getResources().getString(R.string.A4));
                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification id 1 differs from the installments id 2, so both can show at
                    // once; posting id 1 again replaces the earlier one.
                    notificationManager.notify(1, builder.build());
                    MyApplication.Notification_Flag_Checks=1;
                }
            }

            // Same parsing rule as getDmbtr: getRem_Amnt must be numeric text, and a value equal
            // to 0 hides the remaining-amount row.
            if(Double.parseDouble(sabNotification.getRem_Amnt())==0)
            {
                linREM_AMNT.setVisibility(View.GONE);
            }else{
                linNoData.setVisibility(View.GONE);
                txtREM_AMNT.setVisibility(View.VISIBLE);
                // The text is joined from B1, rem_amnt, B2, penamnt and B3 with single spaces, and
                // is reused as the notification body.
                txtREM_AMNT.setText(getResources().getString(R.string.B1) +" "+ sabNotification.getRem_Amnt().toString() +" "+ getResources().getString(R.string.B2) +" "+ sabNotification.getPenamnt().toString() +" "+ getResources().getString(R.string.B3));

                // Status bar notification
                if (MyApplication.Notification_Flag_Installments==0) {
                    // Same once-per-process pattern as the checks notification, here using
                    // Notification_Flag_Installments, request code 2, notification id 2 and
                    // Flag_Fragment "2".
                    Intent nextIntent = new Intent(getActivity(), MainActivity.class);
                    nextIntent.putExtra("Flag_Fragment", "2");
                    PendingIntent nextPendingIntent = PendingIntent.getActivity(getActivity(), 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
                    builder.setSmallIcon(R.drawable.logo);
                    builder.setContentIntent(nextPendingIntent);
                    builder.setAutoCancel(true);
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    builder.setLargeIcon(icon);
                    builder.setContentTitle("TMG " + getResources().getString(R.string.aksat));
                    builder.setContentText(getResources().getString(R.string.B1) + " " + sabNotification.getRem_Amnt().toString() + " " + getResources().getString(R.string.B2) + " " + sabNotification.getPenamnt().toString() + " " + getResources().getString(R.string.B3));
                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(2, builder.build());
                    MyApplication.Notification_Flag_Installments=1;
                }
                    }

        }else {
            // With no SAB notification, every data row is hidden and the no-data panel is made
            // visible explicitly.
            linNoData.setVisibility(View.VISIBLE);
            linDMBTR.setVisibility(View.GONE);
            linREM_AMNT.setVisibility(View.GONE);
            linXrsreason3.setVisibility(View.GONE);
            linXrsreason4.setVisibility(View.GONE);
            linXrsreason5.setVisibility(View.GONE);
            linXrsreason6.setVisibility(View.GONE);
            linXrsreason7.setVisibility(View.GONE);
        }

        // The amount and reason rows get listeners even when hidden; a GONE view receives no taps,
        // so these fire only for rows shown above.
        linDMBTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_Form_BouncedChecks();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Form_BouncedChecks");
                transaction.addToBackStack("Fragment_Form_BouncedChecks");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });

        // Opens the delayed-installment form with the same replace, back stack and
        // immediate-execute steps as the link rows.
        linREM_AMNT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_Form_DelayInstallmentWithoutCheck();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Form_DelayInstallmentWithoutCheck");
                transaction.addToBackStack("Fragment_Form_DelayInstallmentWithoutCheck");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        // All five reason rows open a new Fragment_Form_UnitInformation under the same tag,
        // whichever reason was tapped.
        linXrsreason3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =  new Fragment_Form_UnitInformation();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Form_UnitInformation");
                transaction.addToBackStack("Fragment_Form_UnitInformation");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        linXrsreason4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_Form_UnitInformation();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Form_UnitInformation");
                transaction.addToBackStack("Fragment_Form_UnitInformation");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        linXrsreason5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Fragment_Form_UnitInformation();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Form_UnitInformation");
                transaction.addToBackStack("Fragment_Form_UnitInformation");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        linXrsreason6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =   new Fragment_Form_UnitInformation();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Form_UnitInformation");
                transaction.addToBackStack("Fragment_Form_UnitInformation");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        linXrsreason7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =   new Fragment_Form_UnitInformation();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment,"Fragment_Form_UnitInformation");
                transaction.addToBackStack("Fragment_Form_UnitInformation");
                transaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });

        return rootView;
    }

    /**
     * Adds nothing to the base class; all setup is done in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



}
