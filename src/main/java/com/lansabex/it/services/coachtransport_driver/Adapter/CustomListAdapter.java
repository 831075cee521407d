/*
 * Lists chat entries in rows inflated from completetrip_row_layout. The trip row's text views are
 * reused for chat data: the account id goes in the id view, the name in the name view and
 * created_at in the time view. getView inflates or reuses a row and reads items from rowItems by
 * position. The map button is tagged with the row's position on every bind.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Helper.ChatList_Helper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends BaseAdapter {

    /**
     * Only used to get the layout inflater.
     */
    Context context;
    List<ChatList_Helper> rowItems;
    private List<ChatList_Helper> itemsSnapshot = null;

    /**
     * The list is kept by reference, so the caller's later changes show after
     * notifyDataSetChanged(). An empty list shows nothing.
     */
    public CustomListAdapter(Context context, int resourceId,
                             List<ChatList_Helper> items) {

        this.context = context;
        this.rowItems = items;
        this.itemsSnapshot = new ArrayList<ChatList_Helper>();
        this.itemsSnapshot.addAll(items);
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
        // The first index of an equal entry, so equal entries at different positions report the
        // same id.
        return rowItems.indexOf(getItem(position));
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView callIdTV;
        TextView patientNameTV;
        TextView pickUpTimeTV;
        ImageView mapIB;
        TextView callIdTV1;
        TextView patientNameTV1;
        TextView pickUpTimeTV1;



    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With no row to recycle, one is inflated and its views are cached in a holder stored as
        // the tag; a recycled row supplies that holder back.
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
        // Set on every bind so a recycled row's button carries the position it now shows.
        holder.mapIB.setTag(position);

        ChatList_Helper rowItem = (ChatList_Helper) getItem(position);

        // The values are placed directly into the row's text views, with no formatting.
        holder.callIdTV.setText(rowItem.getAccount_id());
        holder.patientNameTV.setText(rowItem.getName());
        holder.pickUpTimeTV.setText(rowItem.getCreated_at());

        final ViewHolder finalHolder = holder;
        holder.mapIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position =(int)finalHolder.mapIB.getTag();
            }

        });

        return convertView;
    }
}
