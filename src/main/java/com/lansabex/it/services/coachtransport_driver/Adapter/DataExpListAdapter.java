package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.content.Context;

import com.lansabex.it.services.coachtransport_driver.Helper.DataHeader;

import java.util.ArrayList;

/**
 * The trip detail list adapter under the name the detail screens also use.
 */
public class DataExpListAdapter extends TransporttationDataExpListAdapter {

    public DataExpListAdapter(Context context, ArrayList<DataHeader> list) {
        super(context, list);
    }
}
