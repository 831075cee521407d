/*
 * Shows a trip's details as four expandable lists, each holding one header group: account, flight,
 * transportation and payment. onCreateView sets the toolbar title. UIHandler then finds the four
 * lists and moves each group indicator to the right edge of the screen. AddData builds the rows
 * from fixed values in code and attaches one adapter per list. The transportation group uses
 * TransporttationDataExpListAdapter, and the other three use DataExpListAdapter.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lansabex.it.services.coachtransport_driver.Adapter.DataExpListAdapter;
import com.lansabex.it.services.coachtransport_driver.Adapter.TransporttationDataExpListAdapter;
import com.lansabex.it.services.coachtransport_driver.Helper.Data;
import com.lansabex.it.services.coachtransport_driver.Helper.DataHeader;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

public class Detail_Fragment  extends Fragment {
    private ExpandableListView expandableListView;
    private ExpandableListView expandableListView1;
    private ExpandableListView expandableListView2;
    private ExpandableListView expandableListView3;
    private List<DataHeader> HeaderList;
    private List<DataHeader> AccountHeaderList;
    private List<DataHeader> PaymentHeaderList;
    private List<DataHeader> TransportationHeaderList;
    private List<Data> DataList;
    private List<Data> AccountList;
    private List<Data> PaymentList;
    private List<Data> TransportationList;
    TransporttationDataExpListAdapter TransportationAdapter;
    /**
     * Reassigned for each of the three lists that use DataExpListAdapter, so after AddData it
     * refers to the payment list's adapter.
     */
    DataExpListAdapter expandableListViewAdapter1;
    /**
     * Bound from the layout; no click handler is set in this class.
     */
    Button btn_cancel;
    Context mCurrentActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tripdetail_layout, container, false);
        setToolBar(view);
        UIHandler(view);
        return view;
    }

    private void UIHandler(View view) {
        mCurrentActivity = getActivity();
        expandableListView1 = view.findViewById(R.id.expandableListView1);
        expandableListView = view.findViewById(R.id.expandableListView);
        expandableListView2 = view.findViewById(R.id.expandableListView2);
        expandableListView3 = view.findViewById(R.id.expandableListView3);

        btn_cancel = view.findViewById(R.id.btn_cancel);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // Before API 18, setIndicatorBounds takes absolute left and right positions. From API 18,
        // setIndicatorBoundsRelative takes start and end positions, which follow the layout
        // direction. Both place the indicator from 40 dp to 5 dp in from the screen's edge, so at
        // a width of 1080 and a density of 2.0 it spans 1000 to 1070.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //< 18
            expandableListView.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView1.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView2.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView3.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
        } else {
           // >= 18
            expandableListView.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView1.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView2.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView3.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
        }

        AddData();
    }
    private void setToolBar(View view){
        Toolbar toolBar = view.findViewById(R.id.toolbar);
        TextView tv = toolBar.findViewById(R.id.tv_toolbar);
        tv.setText(getResources().getString(R.string.trip_d_h));
    }
    /**
     * The argument is in dp despite its name. Adding 0.5 before the int cast rounds to the nearest
     * pixel, so 40 dp at density 2.0 gives 80.5 and then 80, and 5 dp at 1.5 gives 8.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    public void AddData() {
        // Each call builds new lists, so calling AddData again replaces every group instead of
        // adding rows.
        PaymentHeaderList = new ArrayList<>();
        PaymentList = new ArrayList<>();
        AccountHeaderList = new ArrayList<>();
        AccountList = new ArrayList<>();
        TransportationHeaderList = new ArrayList<>();
        TransportationList = new ArrayList<>();

        HeaderList = new ArrayList<>();
        DataList = new ArrayList<>();



        // The account group holds one row whose value is empty.
        Data data1 = new Data("International AirLine", "");
        AccountList.add(data1);

        // The flight rows go into DataList, which becomes the "Flight Details" group shown in
        // expandableListView1.
        Data data2 = new Data("Flight Carrier:", "Arizona USA");
        DataList.add(data2);

        Data data3 = new Data("Flight No", "Dy 7045");
        DataList.add(data3);

        Data data7 = new Data("Departure/Arrival", "Arrival");
        DataList.add(data7);

        Data data11 = new Data("Flight Time", "12:00 PM MST");
        DataList.add(data11);

        Data data18 = new Data("Terminal Information", "DY 7045");
        DataList.add(data18);


        Data data14 = new Data("First Name:", "John");
        TransportationList.add(data14);

        Data data19 = new Data("Last Name", "Doe");
        TransportationList.add(data19);

        Data data20 = new Data("No of Passengers", "6");
        TransportationList.add(data20);

        Data data21 = new Data("Phone No", "555.010.0100");
        TransportationList.add(data21);

        Data data22 = new Data("Pick Up Location", "100 Example Street Suite 100");
        TransportationList.add(data22);

        Data data23 = new Data("Pick Up Address", "100 Example Street Suite 100");
        TransportationList.add(data23);

        Data data24 = new Data("Drop  Location", "100 Example Street Suite 100");
        TransportationList.add(data24);

        Data data251 = new Data("Drop off Address", "100 Example Street Suite 100");
        TransportationList.add(data251);

        Data data26 = new Data("Special Instructions", "This is Dummy text");
        TransportationList.add(data26);



        Data data31 = new Data("Payment Method", "Cash");
        PaymentList.add(data31);


        // The casts to ArrayList hold because every list was created as an ArrayList above.
        DataHeader header57 = new DataHeader("Transportation Details", (ArrayList<Data>) TransportationList);
        TransportationHeaderList.add(header57);
        TransportationAdapter = new TransporttationDataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) TransportationHeaderList);
        expandableListView2.setAdapter(TransportationAdapter);


        // Account data is shown in expandableListView, not expandableListView1; which list shows
        // which group follows these setAdapter calls, not the view names.
        DataHeader header3 = new DataHeader("Account/AirLine", (ArrayList<Data>) AccountList);
        AccountHeaderList.add(header3);
        expandableListViewAdapter1 = new DataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) AccountHeaderList);
        expandableListView.setAdapter(expandableListViewAdapter1);

        DataHeader header2 = new DataHeader("Flight Details", (ArrayList<Data>) DataList);
        HeaderList.add(header2);
        expandableListViewAdapter1 = new DataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) HeaderList);
        expandableListView1.setAdapter(expandableListViewAdapter1);

        DataHeader header4 = new DataHeader("Payment Method", (ArrayList<Data>) PaymentList);
        PaymentHeaderList.add(header4);
        expandableListViewAdapter1 = new DataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) PaymentHeaderList);
        expandableListView3.setAdapter(expandableListViewAdapter1);

    }

}
