/*
 * Spinner adapter for TagHelper items that shows each item's name as plain text. Both the closed
 * spinner view and each drop-down row are built as a new TextView on every call, ignoring the
 * recycled view and the layout id given to the constructor.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Helper.TagHelper;

import java.util.ArrayList;

public class Sp_TagAdapter extends ArrayAdapter<TagHelper> {

	private Context context;
	private ArrayList<TagHelper> values;

	public Sp_TagAdapter(Context context, int textViewResourceId, ArrayList<TagHelper> values) {
		super(context, textViewResourceId, values);
		this.values = values;
		this.context = context;
	}

	@Override
	public int getCount(){
		// values is the same list handed to ArrayAdapter, which getItem reads from.
		return values.size();
	}
   
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(context);
		tv.setText(getItem(position).getName());
       		// setTextSize(float) takes scaled sp units, while the padding is in pixels.
       		tv.setTextSize(17);
		tv.setPadding(0, 5, 0, 5);
		return tv;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(context);
		tv.setText(getItem(position).getName());
 
		tv.setTextSize(17);
        tv.setPadding(0, 5, 0, 5);
		return tv;
	}

	@Override
	public long getItemId(int position){
		// Ids are just the positions.
		return position;
	}

}
