/*
 * Backs an expandable list of transportation details. Each DataHeader is a group that shows its
 * heading, and its getCh_list entries are the child rows, each a title and a value. Group and
 * child ids are their positions, and both views reuse the recycled view when one is passed in.
 * Child rows show N/A in place of a stored value of "null", except for the drop-off address.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Helper.Data;
import com.lansabex.it.services.coachtransport_driver.Helper.DataHeader;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;

public class TransporttationDataExpListAdapter extends BaseExpandableListAdapter{

    private Context context;
    private ArrayList<DataHeader> list;

    public TransporttationDataExpListAdapter(Context context, ArrayList<DataHeader> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every header's child list is non-null.
        return list.get(groupPosition).getCh_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getCh_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DataHeader headerInfo = (DataHeader) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.group_layout, null);
        }

        TextView heading = convertView.findViewById(R.id.groupName);
        heading.setText(headerInfo.getHeading());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        Data row = (Data)getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.transpottationitem_layout, null);
        }

        // Looked up on every call, since no view holder is cached.
        TextView name=convertView.findViewById(R.id.name);
        TextView value=convertView.findViewById(R.id.value);

        // A value of "null" from the server is shown as N/A
        if(row.getTitle().equalsIgnoreCase("Vehicle Type")){
            if(row.getValue().equalsIgnoreCase("null")) {
                value.setText("N/A");
            }
            else {
            name.setText(row.getTitle());
            value.setText(row.getValue());
            }
        }

        if(row.getTitle().equalsIgnoreCase("Pick Up Address")) {
            if(row.getValue().equalsIgnoreCase("null")) {
                value.setText("N/A");
            }
            else{
            name.setText(row.getTitle());
            value.setText(row.getValue());
            }
        }


        if(row.getTitle().equalsIgnoreCase("Special Instructions")) {
            if(row.getValue().equalsIgnoreCase("null")) {
                value.setText("N/A");
            }
            else{
                name.setText(row.getTitle());
                value.setText(row.getValue());
            }
        }

        // Drop off Address is the only title shown as is, so its "null" value appears literally.
        // Every other title takes the else branch; for example a "Vehicle Type" row with value
        // "NULL" ends with name "Vehicle Type" and value "N/A".
        if(row.getTitle().equalsIgnoreCase("Drop off Address")) {
            name.setText(row.getTitle());
            value.setText(row.getValue());
        }
        else {
            if(row.getValue().equalsIgnoreCase("null")) {
                name.setText(row.getTitle());
                value.setText("N/A");
            }
            else{
                name.setText(row.getTitle());
                value.setText(row.getValue());
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list delivers child clicks.
        return true;
    }
}
