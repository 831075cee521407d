/*
 * Shows inspection sub-items as single-choice rows, each a radio button titled from the item with
 * a switch beside it. Tapping a radio button makes that row the only selection: the previously
 * selected button is unchecked, every switch the adapter has created is reset and disabled, and
 * only the tapped row's switch is enabled. The selection is shared with Interior_Dactivity through
 * its static SelectSubHelperList, which is cleared and given the tapped item. Turning the enabled
 * switch on asks that activity to capture an image for the item, so the context must be an
 * Interior_Dactivity. Two helpers save and load item lists as JSON in the default
 * SharedPreferences.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansabex.it.services.coachtransport_driver.Activity.Interior_Dactivity;
import com.lansabex.it.services.coachtransport_driver.Helper.Inspection_SubHelper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RadioButton_Adapter extends BaseAdapter {
    /**
     * Every switch this adapter has inflated. It grows by one per new row view and nothing shown
     * removes entries, so it also holds the switches of recycled views.
     */
    ArrayList<Switch> rowSwitches = new ArrayList<>();
    Context context;
    private List<Inspection_SubHelper> itemsSnapshot = null;
    /**
     * The radio button view last known to show the selected row; the next tap on a different row
     * unchecks it.
     */
    private RadioButton mSelectedRB;
    /**
     * Position of the selected row, or -1 before the first tap, when no row binds as checked.
     */
    private int mSelectedPosition = -1;
    List<Inspection_SubHelper> rowItems;
    private int mResourceId = 0;
    Inspection_SubHelper INP;
    private boolean[] mItemChecked;
    public RadioButton_Adapter(Context context, int resourceId, List<Inspection_SubHelper> items) {
        this.context = context;
        this.rowItems = items;

        this.itemsSnapshot = new ArrayList<>();
        this.itemsSnapshot.addAll(rowItems);
    }

    /* private view holder class */
    private class ViewHolder {
         RadioButton radiobutton;
         Switch sw;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        mItemChecked = new boolean[rowItems.size()];

        final ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.radiobutton_row_layout, null);




            holder = new ViewHolder();

            holder.radiobutton = convertView.findViewById(R.id.radiobutton);
            holder.sw=convertView.findViewById(R.id.switch1);
            rowSwitches.add(holder.sw);
            convertView.setTag(holder);
            for (int k1 = 0; k1 < rowItems.size(); k1++)
            {

                mItemChecked[k1] = false;
            }
            // A newly inflated row's switch starts unchecked and disabled.
            holder.sw.setChecked(false);
            holder.sw.setEnabled(false);



        }

        else {

            holder = (ViewHolder) convertView.getTag();

        }
        // Set on every bind, so a recycled view holds the position it now shows.
        holder.sw.setTag(position);
        holder.radiobutton.setTag(position);

        final Inspection_SubHelper helper = (Inspection_SubHelper)getItem(position);


        holder.radiobutton.setText(helper.getTitle());



        // Set on every bind, so the handler captures this bind's position and holder.
        holder.radiobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View tappedView) {






                // Selecting another row resets and disables every switch
                if (position != mSelectedPosition && mSelectedRB != null)

                {
                    mSelectedRB.setChecked(false);
                    holder.sw.setChecked(false);
                    for(int k=0;k<rowSwitches.size();k++)
                    {
                        Switch s=rowSwitches.get(k);
                        s.setChecked(false);
                        s.setEnabled(false);

                    }

                }

                // Runs for any tap, including a tap on the row already selected, so that row's
                // switch stays enabled.
                holder.sw.setEnabled(true);

                mSelectedPosition = position;
                mSelectedRB = (RadioButton)tappedView;

                // Both static lists are emptied so they describe only the current selection;
                // SelectSubHelperList then holds exactly the tapped item.
                Interior_Dactivity.SelectImageSubHelperList.clear();
                Interior_Dactivity.SelectSubHelperList.clear();

                Inspection_SubHelper item = (Inspection_SubHelper)getItem(position);

               Interior_Dactivity.SelectSubHelperList.add(item);




                // The switch gets its listener only after its row's radio button is tapped, and a
                // recycled view keeps whatever listener it last received. captureImage below casts
                // the context, which throws unless the context is an Interior_Dactivity.
                holder.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // Get pos/itemId of the switch item
                        int pos = (int) holder.sw.getTag();

                        // Turning the switch off does nothing here.
                        if (isChecked)
                        {

                            Inspection_SubHelper item1 = (Inspection_SubHelper)getItem(pos);

                            ((Interior_Dactivity)context).captureImage(item1,pos);
                        }



                    }
                });




            }
        });

        // Binding a non-selected row resets its own switch. The selected row re-enables its own
        // switch when it is bound.
        if (mSelectedPosition != position) {

            holder.radiobutton.setChecked(false);
            holder.sw.setChecked(false);
            holder.sw.setEnabled(false);

        } else {

            holder.radiobutton.setChecked(true);
            holder.sw.setEnabled(true);
            // When the selected row is rebound into another view, mSelectedRB is moved to that
            // view, so a later tap on a different row unchecks the button that is actually on
            // screen.
            if (mSelectedRB != null && holder.radiobutton != mSelectedRB) {

                mSelectedRB = holder.radiobutton;

            }

        }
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
        // Uses the same indexOf lookup as PendingTripAdapter, so equal items share the id of the
        // first match.
        return rowItems.indexOf(getItem(position));
    }


    /**
     * Returns null when nothing is stored under the key, because Gson maps a null JSON string to
     * null; otherwise it decodes the JSON written by saveInspectionList.
     */
    public ArrayList<Inspection_SubHelper> getInspectionList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<Inspection_SubHelper>>() {}.getType();
        return gson.fromJson(json, type);
    }


    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getInspectionList call right after it already sees the new list.
     */
    public void saveInspectionList(ArrayList<Inspection_SubHelper> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    }
