/*
 * Lists Model_SABNotification items, one single-text row each showing the item's reason, and
 * filters them by block. The constructor keeps a copy of all items. filter rebuilds the displayed
 * list from that copy and then notifies the ListView.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LANTABEX.tmg_android.R;
import com.LANTABEX.tmg_android.models.Model_SABNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PDAAdapter extends BaseAdapter {

	Context mContext;
    LayoutInflater inflater;
	private List<Model_SABNotification> notifications = null;
	/**
	 * A snapshot taken at construction; filter always searches this copy, never the displayed list
	 * it has already narrowed.
	 */
	private ArrayList<Model_SABNotification> arraylist;

	public PDAAdapter(Context context, List<Model_SABNotification> notifications) {
        mContext = context;
      this.notifications = notifications;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<Model_SABNotification>();
		this.arraylist.addAll(notifications);
    }

    public class ViewHolder {
        TextView reasonText;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Model_SABNotification getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already holds its holder in the tag, so its text view is not looked up
        // again.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item2, null);
            // Locate the TextView
            holder.reasonText = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.reasonText.setText(notifications.get(position).getXrsreason3());
        return view;
    }

    // Filters the list by block
    public void filter(String charText) {
        // The match is a case-insensitive substring test on the block: "a1" keeps an item whose
        // block is "Block-A12". An empty text restores every item, and a null argument throws
        // here. The displayed list is the caller's own list, so clearing and refilling it also
        // changes that list.
        charText = charText.toLowerCase(Locale.getDefault());
		notifications.clear();
        if (charText.length() == 0) {
			notifications.addAll(arraylist);
        }
        else
        {
            for (Model_SABNotification notification : arraylist)
            {
                if (notification.getBlock().toLowerCase(Locale.getDefault()).contains(charText))
                {
					notifications.add(notification);
                }
            }
        }
        notifyDataSetChanged();
    }

}
