/*
 * Shows inspection sub-items as checkbox rows, each paired with a switch, and keeps the user's
 * picks in static state shared across instances: mItemChecked per position, SelectedID, and
 * Interior_Dactivity.SelectSubHelperList. Checking a row adds its item to SelectSubHelperList and
 * enables its switch; unchecking removes the matching item and leaves the switch off and disabled.
 * Turning an enabled switch on calls captureImage on the hosting Interior_Dactivity and turning it
 * off calls GetDeleteID, so the context passed in must be that activity. A list of items can also
 * be saved to or loaded from the default shared preferences as JSON.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansabex.it.services.coachtransport_driver.Activity.Interior_Dactivity;
import com.lansabex.it.services.coachtransport_driver.Helper.Inspection_SubHelper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CheckBox_Adapter extends BaseAdapter {


    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Whether the row at each position is checked. Static, so every instance of this adapter
     * shares it; each new adapter starts it all false.
     */
    public static boolean[] mItemChecked;
    Context context;
    List<Inspection_SubHelper> rowItems;
    private List<Inspection_SubHelper> itemsSnapshot = null;
    Inspection_SubHelper INP;
    public ArrayList<Inspection_SubHelper> Test = new ArrayList<>();
    /**
     * Static and shared by every instance; the checkbox listener appends the row's position,
     * written as a string, each time a row becomes checked.
     */
    static public List<String> SelectedID = new ArrayList<>();

    public CheckBox_Adapter(Context context, int resourceId, List<Inspection_SubHelper> items) {
        this.context = context;
        this.rowItems = items;
        // Sized to the list at construction, so every position getView receives must be below that
        // size.
        mItemChecked = new boolean[items.size()];


        itemsSnapshot = new ArrayList<Inspection_SubHelper>();
        itemsSnapshot.addAll(items);


    }


    private class ViewHolder {
        CheckBox cb;
        Switch sw;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.checkbox_row_layout, null);
            holder = new ViewHolder();
            holder.cb = convertView.findViewById(R.id.checkBox1);
            holder.sw = convertView.findViewById(R.id.switch1);
            convertView.setTag(holder);

            // A newly inflated row's switch starts disabled.
            holder.sw.setEnabled(false);


        } else
            holder = (ViewHolder) convertView.getTag();
        // Set on every bind, so a recycled view holds the position it now shows, and shows that
        // position's state. The listeners of the last position are taken off first.
        holder.sw.setTag(position);
        holder.cb.setTag(position);
        // The listener is taken off before setChecked, so restoring the saved state does not run
        // the listener below or add the item to the selection again.
        holder.cb.setOnCheckedChangeListener(null);
        holder.cb.setChecked(mItemChecked[position]);
        // The switch can only be used while its row is checked.
        holder.sw.setEnabled(mItemChecked[position]);
        // For an unchecked row the switch listener is detached first, so forcing the switch off
        // here calls neither captureImage nor GetDeleteID.
        if (!mItemChecked[position]) {
            holder.sw.setOnCheckedChangeListener(null);
            holder.sw.setChecked(false);
        }
        final Inspection_SubHelper rowItem = (Inspection_SubHelper) getItem(position);
        holder.cb.setText(rowItem.getTitle());


        // A new listener is made on each bind and captures this holder, so it acts on the views of
        // the row as bound now.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Uses the switch's tag, which is the position now bound.
                final int rowPosition = (int) holder.sw.getTag();
                Inspection_SubHelper head = (Inspection_SubHelper) getItem(rowPosition);
                // Recorded before the branch, so the saved state already matches when the row is
                // next bound.
                mItemChecked[rowPosition] = isChecked;
                if (!mItemChecked[rowPosition]) {
                    // Removes only the first entry whose id matches this row's item, ignoring
                    // case; if none matches, the list is left as it was.
                    for (int i = 0; i < Interior_Dactivity.SelectSubHelperList.size(); i++) {
                        if (Interior_Dactivity.SelectSubHelperList.get(i).getId().equalsIgnoreCase(head.getId())) {
                            // The switch listener is still attached here, so if the switch was on,
                            // turning it off calls GetDeleteID for this row.
                            holder.sw.setChecked(false);
                            Interior_Dactivity.SelectSubHelperList.remove(i);
                            break;
                        }

                    }
                    // Runs even when no entry matched, so an unchecked row always ends with its
                    // switch off and disabled.
                    holder.sw.setChecked(false);
                    holder.sw.setEnabled(false);
                    // The checkbox is already off, since isChecked was false, so this does not
                    // fire the listener again.
                    holder.cb.setChecked(false);


                } else {

                    SelectedID.add(String.valueOf(rowPosition));
                    holder.cb.setClickable(true);
                    holder.sw.setEnabled(true);
                    // Looks the item up again by position and appends it to the activity's shared
                    // selection list.
                    final Inspection_SubHelper checkedItem = (Inspection_SubHelper) getItem(rowPosition);

                    Interior_Dactivity.SelectSubHelperList.add(checkedItem);
                    // The switch gets its listener only here, once the row is checked; on each
                    // toggle the switch's tag picks the item and position handed to the activity.
                    holder.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

                            final int rowPosition = (int) holder.sw.getTag();
                            // Reads the switch itself rather than the isChecked parameter; inside
                            // this callback both give the new state.
                            if (holder.sw.isChecked()) {
                                ((Interior_Dactivity) context).captureImage((Inspection_SubHelper) getItem(rowPosition), rowPosition);

                            } else {
                                ((Interior_Dactivity) context).GetDeleteID((Inspection_SubHelper) getItem(rowPosition), rowPosition);

                            }

                        }
                    });

                }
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
        return rowItems.indexOf(getItem(position));
    }


    /**
     * Reads the JSON string stored under key in the default shared preferences and turns it back
     * into a list; Gson returns null when nothing is stored under that key.
     */
    public ArrayList<Inspection_SubHelper> getInspectionList(String key) {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<Inspection_SubHelper>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Stores the list as JSON under key, replacing any earlier value; apply updates the in-memory
     * preferences at once and writes to disk in the background, so a following getInspectionList
     * call already sees it.
     */
    public void saveInspectionList(ArrayList<Inspection_SubHelper> sh, String key) {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();

        String designSavedList = gson.toJson(sh);
        editor.putString(key, designSavedList);
        editor.apply();
    }


}
