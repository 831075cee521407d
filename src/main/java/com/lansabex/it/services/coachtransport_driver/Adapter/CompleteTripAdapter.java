/*
 * Supplies a ListView with completetrip_row_layout rows, one per TripHelper. getView inflates a
 * row only when the list view offers none to recycle, caches the row's views in a ViewHolder
 * stored in the view's tag, and on every bind tags the map button with the row's position and sets
 * a click listener on it. getCount, getItem and getItemId answer from the list passed to the
 * constructor, held by reference.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Helper.TripHelper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

public class CompleteTripAdapter extends BaseAdapter {
    Context context;
    List<TripHelper> rowItems;
    private List<TripHelper> itemsSnapshot = null;

    public CompleteTripAdapter(Context context, int resourceId,
                               List<TripHelper> items) {
        this.context = context;
        this.rowItems = items;
        itemsSnapshot = new ArrayList<TripHelper>();
        itemsSnapshot.addAll(items);
    }

    /**
     * Caches the row's looked-up views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView callIdTV, pickUpTimeTV, patientNameTV;
        TextView callIdTV1, pickUpTimeTV1, patientNameTV1;
        ImageView mapIB;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means a fresh row: its views are found once and the holder is saved
        // in its tag; a reused row gets its holder back from that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.completetrip_row_layout, null);
            holder = new ViewHolder();
            holder.callIdTV = convertView.findViewById(R.id.callIdTV);
            holder.patientNameTV = convertView.findViewById(R.id.patientNameTV);
            holder.pickUpTimeTV = convertView.findViewById(R.id.pickUpTimeTV);
            holder.mapIB = convertView.findViewById(R.id.mapIB);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        // Set on every bind, so a recycled view holds the position it now shows.
        holder.mapIB.setTag(position);
        TripHelper rowItem = (TripHelper) getItem(position);
        // holder is not final, so a final copy is made for the anonymous listener to capture.
        final ViewHolder finalHolder = holder;
        holder.mapIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position back from the tag rather than the captured parameter; since
                // the tag is reset on every bind, it gives the position the row shows at click
                // time.
                final int position = (int) finalHolder.mapIB.getTag();
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        // Size of the caller's list as it stands when the list view asks.
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first element equal to this position's item, which is position
        // unless an equal element comes earlier.
        return rowItems.indexOf(getItem(position));
    }

}
