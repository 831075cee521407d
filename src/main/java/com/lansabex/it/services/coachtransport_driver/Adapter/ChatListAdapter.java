/*
 * Lists ChatList_Helper entries by name, one chatlist_row_layout row each, and also collects each
 * bound row's counter TextView into a list the caller passed in. The constructor empties that
 * list, and every getView call appends the counter view, tagged with the entry's id, so a counter
 * can be matched to its entry through the tag. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lansabex.it.services.coachtransport_driver.Helper.ChatList_Helper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    Context context;
    List<ChatList_Helper> rowItems;
    /**
     * The same list object the caller passed in; getView fills it, so the caller sees every
     * addition.
     */
    List<TextView> chatCounterList;

    private List<ChatList_Helper> itemsSnapshot = null;

    public ChatListAdapter(Context context, int resourceId, List<ChatList_Helper> items, ArrayList<TextView> counterList) {
        this.context = context;
        this.chatCounterList=counterList;
        this.rowItems = items;
        itemsSnapshot = new ArrayList<ChatList_Helper>();
        itemsSnapshot.addAll(items);

        // Empties the caller's list, so views left from an earlier adapter are dropped before any
        // row is bound.
        chatCounterList.clear();

    }

    private class ViewHolder {
        TextView tv_name , tv_chatcounter;

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatlist_row_layout, null);
            holder = new ViewHolder();

            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_chatcounter = convertView.findViewById(R.id.tv_chatcounter);


            // store the holder with the view.
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        ChatList_Helper rowItem = (ChatList_Helper) getItem(position);
        // The id tag is set on every bind, so a recycled counter view carries the id of the entry
        // it shows now.
        holder.tv_chatcounter.setTag(rowItem.getId());
        holder.tv_name.setText(rowItem.getName());
        // Appended on every bind, so one view can be in the list several times and the list grows
        // with scrolling rather than with the entry count.
        chatCounterList.add(holder.tv_chatcounter);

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

        // Index of the first equal entry, which matches position unless an earlier entry is equal.
        return rowItems.indexOf(getItem(position));
    }


}
