/*
 * Shows a list of CancelReason entries, one cancel_trip_item row each, with the row's text set
 * from the entry's title. A view is inflated only when the list view supplies none to recycle, and
 * its text view is cached in a ViewHolder stored in the view's tag. The adapter sets no click
 * handling on its rows.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Helper.CancelReason;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

public class CancelTripAdapter extends BaseAdapter {


    Context context;
    /**
     * Held by reference, so the caller's later edits to this list are what getCount and getView
     * read.
     */
    List<CancelReason> rowItems;
    private List<CancelReason> itemsSnapshot = null;
    int pos;

    public CancelTripAdapter(Context context, List<CancelReason> items) {

        this.context = context;
        this.rowItems = items;
        itemsSnapshot = new ArrayList<CancelReason>();
        itemsSnapshot.addAll(items);


    }

    /**
     * Holds the row's title view so a recycled row needs no lookup.
     */
    private class ViewHolder {
        TextView Item;
        ImageView imageView;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cancel_trip_item, null);
            holder = new ViewHolder();
            holder.Item = convertView.findViewById(R.id.cancel_item);
            convertView.setTag(holder);


        } else
            holder = (ViewHolder) convertView.getTag();


        // Reads the list directly; getItem would return the same element.
        CancelReason rowItem = rowItems.get(position);
        holder.Item.setText(rowItem.getCTitle());

        return convertView;
    }

    @Override
    public int getCount() {

        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Index of the first element equal to the item at position, so equal entries share the
        // first one's id.
        return rowItems.indexOf(getItem(position));
    }


}
