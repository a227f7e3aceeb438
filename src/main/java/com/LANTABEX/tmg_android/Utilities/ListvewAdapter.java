/*
 * Feeds a ListView with notification rows, one for each Model_Notification in the list given to
 * the constructor. A row is inflated once, together with a holder of its views and the custom
 * font. When the row is reused it is refilled with labelled request number, time, date, response,
 * status and type texts and a background colour taken from the item. Status and type come from the
 * English or the Arabic fields, depending on the device's display language.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LANTABEX.tmg_android.R;
import com.LANTABEX.tmg_android.models.Model_Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListvewAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * This is the caller's list itself, so count, items and row texts follow whatever that list
     * holds when the view refreshes.
     */
    private List<Model_Notification> list = null;
    /**
     * A separate copy of the items as they stood at construction; later changes to the caller's
     * list do not reach it.
     */
    private ArrayList<Model_Notification> arraylist;

    public ListvewAdapter(Context context, List<Model_Notification> notifications) {
        mContext = context;
        this.list = notifications;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(notifications);
    }

    /**
     * Caches a row's views so that findViewById and the font setup run only when the row is first
     * inflated.
     */
    public class ViewHolder {
        TextView  txtNumber,txtStatus,txtType, txtTime,txtDate,txtResponse  ;
        RelativeLayout layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Model_Notification getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored as the view tag; a recycled view already carries its holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item_notification, null);

            // The font is loaded from assets once for each newly inflated row and applied to all
            // six text views below.
            Typeface face = Typeface.createFromAsset(mContext.getAssets(),"fonts/JannaLT-Regular.ttf");

            // Locate the TextView
            holder.txtNumber = (TextView) view.findViewById(R.id.txtNumber);
            holder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            holder.txtType = (TextView) view.findViewById(R.id.txtType);
            holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.txtResponse = (TextView) view.findViewById(R.id.txtResponse);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);


            holder.txtNumber.setTypeface(face);
            holder.txtStatus.setTypeface(face);
            holder.txtType.setTypeface(face);
            holder.txtTime.setTypeface(face);
            holder.txtDate.setTypeface(face);
            holder.txtResponse.setTypeface(face);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // getDisplayLanguage names the default language in the default locale, so it equals
        // "English" only under an English locale; every other locale takes the Arabic branch
        // below.
        String language = Locale.getDefault().getDisplayLanguage();

        holder.txtNumber.setText(mContext.getResources().getString(R.string.Request_Number) + " : " +  String.valueOf(list.get(position).getRequestID()));
        holder.txtTime.setText(mContext.getResources().getString(R.string.Request_Time) + " : " + list.get(position).getExecutionPeriod());
        holder.txtDate.setText(mContext.getResources().getString(R.string.Request_Date) + " : " + list.get(position).getNotificationDate());
        // String.valueOf turns a null response into "null", so a missing response shows only the
        // label and the separator.
        if(!String.valueOf(list.get(position).getResponse()).equals("null")) {
            holder.txtResponse.setText(mContext.getResources().getString(R.string.Request_Response) + " : " + list.get(position).getResponse());
        }else{
            holder.txtResponse.setText(mContext.getResources().getString(R.string.Request_Response) + " : ");
        }

        if (language.equals("English")) {
            holder.txtStatus.setText(mContext.getResources().getString(R.string.Request_Status) + " : " + list.get(position).getRequestStatusName());
            holder.txtType.setText(mContext.getResources().getString(R.string.Request_Type) + " : " + list.get(position).getRequestTypeName());
        }else {
            holder.txtStatus.setText(mContext.getResources().getString(R.string.Request_Status) + " : " + list.get(position).getRequestStatusNameAr());
            holder.txtType.setText(mContext.getResources().getString(R.string.Request_Type) + " : " + list.get(position).getRequestTypeNameAr());
        }

        // The item's colour is turned into a string and parsed, so it must be a form
        // Color.parseColor accepts, such as "#RRGGBB"; anything else throws
        // IllegalArgumentException.
        holder.layout.setBackgroundColor(Color.parseColor(String.valueOf(list.get(position).getBGColor())));

        return view;
    }
}
