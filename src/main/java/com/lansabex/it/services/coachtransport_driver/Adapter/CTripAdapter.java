/*
 * Feeds a ListView with one row per TripHelper, showing the trip's id, patient name and pick-up
 * time from ctrip_row_layout. The list view calls getCount, getItem and getView as rows scroll
 * into sight. getView reuses the view it is handed when there is one, so child views are looked up
 * once per inflated row and kept in a ViewHolder stored in the view's tag. Tapping a row opens
 * TripDetail_Activity for that row's trip.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_Activity;
import com.lansabex.it.services.coachtransport_driver.Helper.TripHelper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

public class CTripAdapter extends BaseAdapter {
    int pos;
    Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show once the list
     * view redraws.
     */
    List<TripHelper> rowItems;
    private List<TripHelper> itemsSnapshot = null;

    public CTripAdapter(Context context, int resourceId,
                        List<TripHelper> items) {
        this.context = context;
        this.rowItems = items;
        itemsSnapshot = new ArrayList<TripHelper>();
        itemsSnapshot.addAll(items);
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView callIdTV, pickUpTimeTV, patientNameTV;
        ImageView mapIB;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no row is free for reuse, so a new one is inflated; otherwise
        // the holder saved in its tag is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ctrip_row_layout, null);
            holder = new ViewHolder();
            holder.callIdTV = convertView.findViewById(R.id.callIdTV);
            holder.patientNameTV = convertView.findViewById(R.id.patientNameTV);
            holder.pickUpTimeTV = convertView.findViewById(R.id.pickUpTimeTV);
            holder.mapIB = convertView.findViewById(R.id.mapIB);
            holder.mapIB.setTag(position);
            this.pos = position;
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        // Final so the click listener below can capture it; a new listener is set on each bind, so
        // a recycled row opens the trip it shows now.
        final TripHelper rowItem = (TripHelper) getItem(position);
        holder.callIdTV.setText(rowItem.getID());
        holder.patientNameTV.setText(rowItem.getPname());
        holder.pickUpTimeTV.setText(rowItem.getPTime());
        ((Activity) context).getFragmentManager();

        // The intent carries the row's trip id and pick-up time to the detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TripDetail_Activity.class);
                intent.putExtra("id", rowItem.getID());
                intent.putExtra("PickupTime", rowItem.getPTime());
                context.startActivity(intent);
            }
        });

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
        // Returns the index of the first element equal to this position's item, which equals
        // position unless an earlier element is equal to it.
        return rowItems.indexOf(getItem(position));
    }

}
