/*
 * Shows one trip's details to the driver in four expandable lists: account, flight, transportation
 * and payment. onCreate makes the window full-screen with no title bar and sets the toolbar title,
 * then calls UIHandler. UIHandler finds the four lists, moves their group indicators to the right
 * edge, copies the trip fields from the launching Intent's extras into String fields, and calls
 * AddData. AddData builds one header with its rows for each list and attaches an adapter, so it
 * relies on the views being found and the fields being filled first. A child-click listener on the
 * transportation list opens the dialer or turn-by-turn navigation from the stored phone number and
 * addresses.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lansabex.it.services.coachtransport_driver.Adapter.DataExpListAdapter;
import com.lansabex.it.services.coachtransport_driver.Adapter.TransporttationDataExpListAdapter;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.Data;
import com.lansabex.it.services.coachtransport_driver.Helper.DataHeader;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

public class TripDetail_Activity extends BaseActivity {
    /**
     * Row and header lists for the four sections. AddData recreates each one as an ArrayList,
     * which is what makes its casts to ArrayList succeed when it hands them to the adapters.
     */
    private List<Data> DataList;
    private List<DataHeader> HeaderList;
    private List<Data> AccountList;
    private List<DataHeader> AccountHeaderList;
    private List<Data> PaymentList;
    private List<DataHeader> PaymentHeaderList;
    /**
     * expandableListView shows the account section, expandableListView1 the flight section,
     * expandableListView2 the transportation section and expandableListView3 the payment section.
     */
    private ExpandableListView expandableListView;
    private ExpandableListView expandableListView1;
    private ExpandableListView expandableListView2;
    private ExpandableListView expandableListView3;
    private List<Data> TransportationList;
    private List<DataHeader> TransportationHeaderList;
    /**
     * AddData assigns this field three times, so once it returns the field holds only the payment
     * list's adapter.
     */
    DataExpListAdapter expandableListViewAdapter1;
    TransporttationDataExpListAdapter TransportationAdapter;
    /**
     * UIHandler sets this static field to the application context. The window-service lookup and
     * all four adapters receive that context, not the activity.
     */
    static Context mCurrentActivity;
    /**
     * Trip values are copied from the Intent extras under keys of the same names. Each stays null
     * when there are no extras or its key is missing, and that null goes straight into the Data
     * rows.
     */
    String fname, lname, phone_number, crewid, account_id, created_at, updated_at, TerminalInfo, DateofTransportation, FlightType, FlightTime, FlightNumber, FlightCarrier,
            status, ETA, EstimatedWaitTime, reservation_id, id, PickupLocation, PickupAddress, DropLocation, DropoffAddress, NoofPassengers, PickupPoint, PickupTime,
            PaymentType, BillingType, SpecialInstruction, CompanyName, Email, vehicleid, ActualPickupTime, DropInstruction, PickInstruction, Miles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because the framework
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //Remove notification bar
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tripdetail_layout);
        setToolBar();
        // UIHandler runs after setContentView because it looks up the list views in the inflated
        // layout.
        UIHandler();

    }

    /**
     * Steps run in this order: find views, set indicator bounds, load extras, fill the lists
     * through AddData, and only then attach the transportation click listener.
     */
    private void UIHandler() {
        mCurrentActivity = getApplicationContext();
        expandableListView1 = findViewById(R.id.expandableListView1);
        expandableListView = findViewById(R.id.expandableListView);
        expandableListView2 = findViewById(R.id.expandableListView2);
        expandableListView3 = findViewById(R.id.expandableListView3);
        // Place the group indicators at the right edge of the screen
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mCurrentActivity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Each indicator spans from 40dp to 5dp short of the display width. At 1080 px wide and
        // density 2.0, the bounds are 1080-80=1000 to 1080-10=1070.
        int width = dm.widthPixels;
        // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2), so older devices
        // use the absolute setIndicatorBounds. The relative form reads the values as start and
        // end, which follow the layout direction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableListView.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView1.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView2.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView3.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
        } else {
            expandableListView.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView1.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView2.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
            expandableListView3.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(5));
        }
        // getExtras returns null when the Intent has no extras. In that case every trip field
        // keeps its null default.
        Bundle b = getIntent().getExtras();
        if (b != null) {

            PaymentType = b.getString("PaymentType");
            BillingType = b.getString("BillingType");
            SpecialInstruction = b.getString("SpecialInstruction");
            CompanyName = b.getString("CompanyName");
            Email = b.getString("Email");
            lname = b.getString("lname");
            fname = b.getString("fname");
            phone_number = b.getString("phone_number");
            crewid = b.getString("crewid");
            account_id = b.getString("account_id");
            TerminalInfo = b.getString("TerminalInfo");
            DateofTransportation = b.getString("DateofTransportation");
            FlightType = b.getString("FlightType");
            FlightTime = b.getString("FlightTime");
            FlightNumber = b.getString("FlightNumber");
            FlightCarrier = b.getString("FlightCarrier");
            vehicleid = b.getString("vehicleid");
            ActualPickupTime = b.getString("ActualPickupTime");
            updated_at = b.getString("updated_at");
            created_at = b.getString("created_at");
            DropInstruction = b.getString("DropInstruction");
            PickInstruction = b.getString("PickInstruction");
            reservation_id = b.getString("reservation_id");
            status = b.getString("status");
            EstimatedWaitTime = b.getString("EstimatedWaitTime");
            ETA = b.getString("ETA");
            id = b.getString("id");
            NoofPassengers = b.getString("NoofPassengers");
            PickupLocation = b.getString("PickupLocation");
            PickupAddress = b.getString("PickupAddress");
            DropLocation = b.getString("DropLocation");
            DropoffAddress = b.getString("DropoffAddress");
            PickupPoint = b.getString("PickupPoint");
            PickupTime = b.getString("PickupTime");
            Miles = b.getString("Miles");


        }
        // AddData reads the field values once while building the rows, so it has to run after the
        // extras are loaded.
        AddData();
        expandableListView2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // The id parameter hides the String field id inside this method. It is the child
                // id the adapter reports, and only 3, 4 and 5 lead to an action.
                if (id == 3) {
                    if (phone_number != null) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, so no call permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phone_number));
                        startActivity(callIntent);
                    }
                }
                if (id == 4) {
                    if (PickupAddress != null) {
                        try {
                            // Uri.encode escapes spaces, commas and other reserved characters so
                            // the whole address stays in the q parameter. If no app handles the
                            // navigation URI, startActivity throws ActivityNotFoundException, and
                            // the catch logs it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(PickupAddress)));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (id == 5) {
                    if (DropoffAddress != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(DropoffAddress)));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Returning true marks every child click as handled, including ids that trigger no
                // action.
                return true;
            }
        });
    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title goes into the toolbar's own tv_toolbar TextView, not into an action bar title.
        TextView titleTextview = toolbar.findViewById(R.id.tv_toolbar);
        titleTextview.setText(getResources().getString(R.string.trip_d_h));
    }

    /**
     * Converts a dp value to whole pixels. Adding 0.5 before the int cast rounds positive results
     * to the nearest pixel, so at density 1.5, 5 dp gives 7.5+0.5=8.0, which becomes 8.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Each call starts all eight lists afresh, so a repeat call replaces rows instead of adding to
     * them. Each section is a single DataHeader holding its rows, placed in a one-element header
     * list for its adapter.
     */
    public void AddData(){
        PaymentHeaderList = new ArrayList<>();
        PaymentList = new ArrayList<>();
        AccountHeaderList = new ArrayList<>();
        AccountList = new ArrayList<>();
        TransportationHeaderList = new ArrayList<>();
        TransportationList = new ArrayList<>();
        HeaderList = new ArrayList<>();
        DataList = new ArrayList<>();
        // The account row has a fixed label and an empty value.
        Data acc = new Data("International Airline", "");
        AccountList.add(acc);

        // Flight rows in display order: carrier, flight number, departure or arrival type, time,
        // terminal and pickup point.
        Data dataflightairline = new Data(getResources().getString(R.string.flight_airline), FlightCarrier);
        DataList.add(dataflightairline);
        Data datafno = new Data(getResources().getString(R.string.flight_no), FlightNumber);
        DataList.add(datafno);
        Data dataDep = new Data(getResources().getString(R.string.dep_arrival), FlightType);
        DataList.add(dataDep);
        Data datafTime = new Data(getResources().getString(R.string.flight_time), FlightTime);
        DataList.add(datafTime);
        Data dataTerminalInfo = new Data(getResources().getString(R.string.terminal_information), TerminalInfo);
        DataList.add(dataTerminalInfo);
        Data dataPickup = new Data(getResources().getString(R.string.pick_up_point), PickupPoint);
        DataList.add(dataPickup);

        // Transportation rows in display order: first and last name, trip type, passengers, phone,
        // pickup and drop-off addresses, extra passengers and special instructions. FlightType and
        // NoofPassengers each feed two rows.
        Data dfname = new Data(getResources().getString(R.string.first_name_detai), fname);
        TransportationList.add(dfname);
        Data doftrip = new Data(getResources().getString(R.string.last_name_detail), lname);
        TransportationList.add(doftrip);
        Data tripType = new Data(getResources().getString(R.string.trip_type), FlightType);
        TransportationList.add(tripType);
        Data nopasss = new Data(getResources().getString(R.string.no_passenger_detail), NoofPassengers);
        TransportationList.add(nopasss);
        Data phoneNum = new Data(getResources().getString(R.string.phone_no_detail), phone_number);
        TransportationList.add(phoneNum);

        Data pickupaD = new Data(getResources().getString(R.string.pickup_address_detail), PickupAddress);
        TransportationList.add(pickupaD);
        Data dropPadd = new Data(getResources().getString(R.string.drop_of_address_detail), DropoffAddress);
        TransportationList.add(dropPadd);
        Data dataexl = new Data(getResources().getString(R.string.extraPassengers), NoofPassengers);
        TransportationList.add(dataexl);
        Data datainstr = new Data(getResources().getString(R.string.sepecial_intruction_detail), SpecialInstruction);
        TransportationList.add(datainstr);


        String HeaderTranspro = getResources().getString(R.string.tranp_detail);
        DataHeader TransportationInfo = new DataHeader(HeaderTranspro, (ArrayList<Data>) TransportationList);
        TransportationHeaderList.add(TransportationInfo);

        // Only the transportation list uses TransporttationDataExpListAdapter, and its child ids
        // drive the click listener. The other three lists use DataExpListAdapter.
        TransportationAdapter = new TransporttationDataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) TransportationHeaderList);
        expandableListView2.setAdapter(TransportationAdapter);

        String HeaderStr = getResources().getString(R.string.account_airline);
        DataHeader newCategoryheader = new DataHeader(HeaderStr, (ArrayList<Data>) AccountList);
        AccountHeaderList.add(newCategoryheader);

        expandableListViewAdapter1 = new DataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) AccountHeaderList);
        expandableListView.setAdapter(expandableListViewAdapter1);


        String Header = getResources().getString(R.string.filght_detail_j);
        DataHeader newheader = new DataHeader(Header, (ArrayList<Data>) DataList);
        HeaderList.add(newheader);
        expandableListViewAdapter1 = new DataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) HeaderList);
        expandableListView1.setAdapter(expandableListViewAdapter1);


        // The payment section has one row holding PaymentType, labelled with the same string as
        // its header.
        Data payby = new Data(getResources().getString(R.string.payment_mode_detail), PaymentType);
        PaymentList.add(payby);
        String HeaderStr2 = getResources().getString(R.string.payment_mode_detail);
        DataHeader paymentline = new DataHeader(HeaderStr2, (ArrayList<Data>) PaymentList);
        PaymentHeaderList.add(paymentline);
        expandableListViewAdapter1 = new DataExpListAdapter(mCurrentActivity, (ArrayList<DataHeader>) PaymentHeaderList);
        expandableListView3.setAdapter(expandableListViewAdapter1);
    }
}
