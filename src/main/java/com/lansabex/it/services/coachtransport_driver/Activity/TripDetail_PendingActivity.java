/*
 * Shows one reservation's details to a driver, moves the trip through its statuses on the server,
 * and tracks distance from location fixes. onCreate reads the trip fields from the launching
 * Intent's extras and maps the current status to the next status to send: Pending or Assigned go
 * to Acknowledged, then Arrived, Pickedup and Dropped. It then fills four expandable lists, each
 * with one group. The buttons post that next status, except the Pickedup step, which hands over to
 * SignatureActivity; the cancel button loads cancel reasons and posts the one chosen. Each call
 * uses the shared Volley queue with a bearer token read from UserSessionManager, and fused
 * location fixes feed both the miles sent with a status and a running total kept in the session
 * store.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.refactor.lib.colordialog.PromptDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.lansabex.it.services.coachtransport_driver.Adapter.CancelTripAdapter;
import com.lansabex.it.services.coachtransport_driver.Adapter.DataExpListAdapter;
import com.lansabex.it.services.coachtransport_driver.Adapter.TransporttationDataExpListAdapter;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.CancelReason;
import com.lansabex.it.services.coachtransport_driver.Helper.Data;
import com.lansabex.it.services.coachtransport_driver.Helper.DataHeader;
import com.lansabex.it.services.coachtransport_driver.Helper.GET_CURRENT_LOCATION;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.FancyDialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Play services connection callbacks and LocationListener so the same instance
 * receives the connection events from buildGoogleApiClient and the location fixes requested in
 * onConnected.
 */
public class TripDetail_PendingActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
     * result carrying any other code is ignored there.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    LinearLayout accept_layout, accknowledge_layout;
    Button btn_accept, btn_deny, btn_acknowledge, btn_cancel;
    String updated_at;
    String created_at;
    /**
     * Despite the name, UIHandler assigns the application context here, not this activity; it is
     * used for the connectivity check, session reads and the list adapters.
     */
    static Context mCurrentActivity;
    /**
     * Only Rdetailid has an initializer in this declaration; the other fields start as null. When
     * extras are present every one is overwritten by getString, which gives null for a key the
     * Intent did not carry.
     */
    String PaymentType, BillingType, SpecialInstruction, CompanyName, Email, lname, fname, phone_number, account_id, DropInstruction, PickInstruction, reservation_id, status, ETA, id,
            crewid, vehicleid, ActualPickupTime, EstimatedWaitTime, Rdetailid = "";
    String PickupLocation, PickupAddress, DropLocation, DropoffAddress, PickupPoint;
    String FlightType, FlightNumber, FlightCarrier, FlightTime, TerminalInfo, NoofPassengers;
    String Miles, PickupTime, DateofTransportation;
    TextView tv_totalmiles;
    GET_CURRENT_LOCATION location;

    DataExpListAdapter expandableListViewAdapter1;
    TransporttationDataExpListAdapter TransportationAdapter;
    private List<DataHeader> PaymentHeaderList;
    private List<Data> PaymentList;

    private List<DataHeader> AccountHeaderList;
    private List<Data> AccountList;

    private List<DataHeader> TransportationHeaderList;
    private List<Data> TransportationList;

    private List<DataHeader> HeaderList;
    private List<Data> DataList;
    private ExpandableListView expandableListView;
    private ExpandableListView expandableListView1;
    private ExpandableListView expandableListView2;
    private ExpandableListView expandableListView3;
    String access_token;
    /**
     * um and us are two separate UserSessionManager instances. um handles the trip-distance keys
     * and previousmiles, while us handles the access token and the clock-in state.
     */
    UserSessionManager um;
    String getAccess_token = null;

    UserSessionManager us;
    /**
     * The next status this screen will post, chosen in UIHandler from the incoming status. An
     * empty value means neither button sends anything, which is the case for Missed or any
     * unlisted status.
     */
    String ServerStatus = "";
    /**
     * Free text from the Others cancel dialog, sent as reasondetail by SubmitReason. It stays
     * empty unless an Others submission has filled it, so a plain reason sends an empty detail.
     */
    String OtherDescrtption = "";
    /**
     * Latest straight-line distance in miles from StartLocation, rewritten on every accepted fix
     * and sent as the miles parameter with a status update or passed on to SignatureActivity.
     */
    String OdometerReading = "";
    String FinalOdometer = "";
    /**
     * Reference point for OdometerReading. Only the Pickedup branch of UIHandler gives it
     * coordinates, taken from the current position when the screen opens.
     */
    Location StartLocation;
    /**
     * Both this list and cancelTripAdapter are recreated by every ShowCancelReason call. The
     * reasons response appends to whichever list this field holds when the response arrives.
     */
    List<CancelReason> cancelReasonList;
    CancelTripAdapter cancelTripAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; the
        // full-screen flag is set in the same step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tripdetail_layout);
        um = new UserSessionManager();
        StartLocation = new Location("Location");
        // On Marshmallow and later, the permission is asked for at runtime. The grant result
        // arrives later in onRequestPermissionsResult, which builds the API client if this check
        // found the permission missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkLocationPermission();
            }
        }
        // Both calls look up views, so they must follow setContentView; UIHandler also needs the
        // session managers, which it creates itself.
        setToolBar();
        UIHandler();
    }

    private void UIHandler() {
        mCurrentActivity = getApplicationContext();
        us = new UserSessionManager();
        tv_totalmiles = findViewById(R.id.tv_totalmiles);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_accept = findViewById(R.id.btn_accept);
        btn_deny = findViewById(R.id.btn_deny);
        btn_acknowledge = findViewById(R.id.btn_acknowledge);
        accknowledge_layout = findViewById(R.id.accknowledge_layout);
       // The initial visibility of the acknowledge row comes from the stored clock-in state. The
       // status branches below override it for Pending, Assigned, Acknowledged, Arrived and
       // Pickedup.
       if (us.getUserName(mCurrentActivity, "isClockedIn").equalsIgnoreCase("Clock In")) {
           accknowledge_layout.setVisibility(View.VISIBLE);
       } else {
           accknowledge_layout.setVisibility(View.GONE);
       }
        accept_layout = findViewById(R.id.accept_layout);

        expandableListView1 = findViewById(R.id.expandableListView1);
        expandableListView = findViewById(R.id.expandableListView);
        expandableListView2 = findViewById(R.id.expandableListView2);
        expandableListView3 = findViewById(R.id.expandableListView3);

        //Checking API Version for indicator setup
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) mCurrentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        // Screen width in pixels, used to pin the group indicators near the right edge. For
        // example, width 1080 at density 2.0 gives a left bound of 1080 - 80 = 1000 and a right
        // bound of 1080 - 10 = 1070.
        int width = displaymetrics.widthPixels;

        // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2), so older devices
        // fall back to setIndicatorBounds with the same values.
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

        // Without extras, every trip field stays null and ServerStatus stays empty, so the buttons
        // do nothing. The lists are still built, with null values.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            Rdetailid = extras.getString("Rdetailid");
            PaymentType = extras.getString("PaymentType");
            BillingType = extras.getString("BillingType");
            SpecialInstruction = extras.getString("SpecialInstruction");
            CompanyName = extras.getString("CompanyName");
            Email = extras.getString("Email");
            lname = extras.getString("lname");
            fname = extras.getString("fname");
            phone_number = extras.getString("phone_number");
            crewid = extras.getString("crewid");
            account_id = extras.getString("account_id");
            TerminalInfo = extras.getString("TerminalInfo");
            DateofTransportation = extras.getString("DateofTransportation");

            FlightType = extras.getString("FlightType");
            FlightTime = extras.getString("FlightTime");
            FlightNumber = extras.getString("FlightNumber");
            FlightCarrier = extras.getString("FlightCarrier");


            vehicleid = extras.getString("vehicleid");


            ActualPickupTime = extras.getString("ActualPickupTime");
            updated_at = extras.getString("updated_at");
            created_at = extras.getString("created_at");

            DropInstruction = extras.getString("DropInstruction");
            PickInstruction = extras.getString("PickInstruction");


            reservation_id = extras.getString("reservation_id");
            status = extras.getString("status");
            EstimatedWaitTime = extras.getString("EstimatedWaitTime");
            ETA = extras.getString("ETA");
            id = extras.getString("id");
            NoofPassengers = extras.getString("NoofPassengers");
            PickupLocation = extras.getString("PickupLocation");
            PickupAddress = extras.getString("PickupAddress");
            DropLocation = extras.getString("DropLocation");
            DropoffAddress = extras.getString("DropoffAddress");
            PickupPoint = extras.getString("PickupPoint");
            PickupTime = extras.getString("PickupTime");
            Miles = extras.getString("Miles");

            String title, info;
            // The extras must carry a status, because equalsIgnoreCase is called on it directly. A
            // Missed trip only gets a warning, and ServerStatus stays empty.
            if (status.equalsIgnoreCase("Missed")) {
                info = "This trip is missed !";
                title = "Warning";
                FancyDialogs.StaticShowWarringPromt(this, title, info).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
            // This check stands apart from the if/else chain below. Pending and Assigned show only
            // the acknowledge row, and pressing btn_acknowledge then posts Acknowledged.
            if (status.equalsIgnoreCase("Pending") || status.equalsIgnoreCase("Assigned")) {

                ServerStatus = "Acknowledged";

                accknowledge_layout.setVisibility(View.VISIBLE);
                accept_layout.setVisibility(View.GONE);
            }
            // Each later status shows the accept row, relabels btn_accept with the next status and
            // stores that status in ServerStatus. The sequence is Acknowledged to Arrived, Arrived
            // to Pickedup, and Pickedup to Dropped.
            if (status.equalsIgnoreCase("Acknowledged")) {

                ServerStatus = "Arrived";

                btn_accept.setText("Arrived");
                accknowledge_layout.setVisibility(View.GONE);
                accept_layout.setVisibility(View.VISIBLE);

            } else if (status.equalsIgnoreCase("Arrived")) {

                ServerStatus = "Pickedup";

                btn_accept.setText("Pickedup");
                accknowledge_layout.setVisibility(View.GONE);
                accept_layout.setVisibility(View.VISIBLE);

            } else if (status.equalsIgnoreCase("Pickedup")) {
                // When the passenger is already on board, the start point for OdometerReading is
                // the position at the moment this screen opens. It is set only if the permission
                // is held and GET_CURRENT_LOCATION reports that it can get a location.
                if (ContextCompat.checkSelfPermission(TripDetail_PendingActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    GET_CURRENT_LOCATION location = new GET_CURRENT_LOCATION(TripDetail_PendingActivity.this);
                    if (location.canGetLocation()) {
                        StartLocation.setLatitude(location.getLatitude());
                        StartLocation.setLongitude(location.getLongitude());
                    }
                }
                ServerStatus = "Dropped";

                btn_accept.setText("Dropped");
                accknowledge_layout.setVisibility(View.GONE);
                accept_layout.setVisibility(View.VISIBLE);
            }
        }

        // AddData has to run after the extras are read, because each Data row takes the field's
        // value at the moment the row is built; later changes to the fields do not reach the
        // lists.
        AddData();

        btn_acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without connectivity the click is dropped silently, and no message is shown.
                if (APILinks.isInternetAvailable(mCurrentActivity)) {
                    try {
                        // The empty check stops a Missed or unrecognised status from posting.
                        if (!ServerStatus.isEmpty())
                            TripStatusResponse(ServerStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (APILinks.isInternetAvailable(mCurrentActivity)) {

                    try {
                        // For the Pickedup step, the status is not posted from here.
                        // SignatureActivity receives the same three values that TripStatusResponse
                        // would send, and this screen closes.
                        if (ServerStatus.equalsIgnoreCase("Pickedup")) {
                            Intent i = new Intent(TripDetail_PendingActivity.this, SignatureActivity.class);
                            i.putExtra("status", ServerStatus);
                            i.putExtra("reservationid", Rdetailid);
                            i.putExtra("miles", OdometerReading);
                            startActivity(i);
                            finish();

                        } else {
                            if (!ServerStatus.isEmpty()) {
                                TripStatusResponse(ServerStatus);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        expandableListView2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // 3, 4 and 5 are the positions of the phone, pickup address and drop-off address
                // rows in TransportationList as AddData builds it. Reordering those rows means
                // changing these numbers too.
                if (id == 3 && phone_number != null) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phone_number));
                    startActivity(callIntent);
                }
                if (id == 4 && PickupAddress != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + Uri.encode(PickupAddress)));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                if (id == 5 && DropoffAddress != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + Uri.encode(DropoffAddress)));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true marks every child click as handled, including clicks on rows with
                // no action.
                return true;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCancelReason();
            }
        });
    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tv_toolbar);
        tvTitle.setText(getResources().getString(R.string.trip_d_h));
    }

    /**
     * Rounds dp to the nearest pixel: 40 dp at density 2.0 gives 40 * 2.0 + 0.5 = 80.5, truncated
     * to 80; 5 dp gives 10.5, truncated to 10.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Builds four independent lists, each with a single header group: account for
     * expandableListView, flight for expandableListView1, transportation for expandableListView2
     * and payment for expandableListView3. All lists are recreated on each call.
     */
    public void AddData() {

        //---setup payment list

        PaymentHeaderList = new ArrayList<DataHeader>();
        PaymentList = new ArrayList<Data>();

        //-AccountList-------------
        AccountHeaderList = new ArrayList<DataHeader>();
        AccountList = new ArrayList<Data>();
        //---Trasportation Data list


        TransportationHeaderList = new ArrayList<DataHeader>();
        TransportationList = new ArrayList<Data>();
        //
        // --Flight deatil --------------------------------
        HeaderList = new ArrayList<DataHeader>();
        DataList = new ArrayList<Data>();
        // The account group holds one row, the company name, under a fixed label rather than a
        // string resource.
        Data detail3 = new Data("International Airline: ", CompanyName);
        AccountList.add(detail3);

        Data detail6 = new Data(getResources().getString(R.string.flight_airline), FlightCarrier);
        DataList.add(detail6);

        Data detail4 = new Data(getResources().getString(R.string.flight_no), FlightNumber);
        DataList.add(detail4);

        Data detail = new Data(getResources().getString(R.string.dep_arrival), FlightType);
        DataList.add(detail);

        Data detail2 = new Data(getResources().getString(R.string.flight_time), FlightTime);
        DataList.add(detail2);

        Data detail1 = new Data(getResources().getString(R.string.terminal_information), TerminalInfo);
        DataList.add(detail1);

        Data detail5 = new Data(getResources().getString(R.string.pick_up_point), PickupPoint);
        DataList.add(detail5);

        //_________ Transportation data------------
        Data TDetail0 = new Data(getResources().getString(R.string.first_name_detai), fname);
        TransportationList.add(TDetail0);

        Data TDetail1 = new Data(getResources().getString(R.string.last_name_detail), lname);
        TransportationList.add(TDetail1);

        // The trip type row shows FlightType, the same value that the flight group shows as
        // departure or arrival.
        Data TDetail2 = new Data(getResources().getString(R.string.trip_type), FlightType);
        TransportationList.add(TDetail2);

        Data TDetail3 = new Data(getResources().getString(R.string.phone_no_detail), phone_number);
        TransportationList.add(TDetail3);

        Data TDetail4 = new Data(getResources().getString(R.string.pickup_address_detail), PickupAddress);
        TransportationList.add(TDetail4);

        Data TDetail5 = new Data(getResources().getString(R.string.drop_of_address_detail), DropoffAddress);
        TransportationList.add(TDetail5);

        Data TDetail6 = new Data(getResources().getString(R.string.extraPassengers), NoofPassengers);
        TransportationList.add(TDetail6);

        Data TDetail9 = new Data(getResources().getString(R.string.sepecial_intruction_detail), SpecialInstruction);
        TransportationList.add(TDetail9);

        String head1 = getResources().getString(R.string.tranp_detail);
        // The casts hold because every list in this method is created as an ArrayList.
        DataHeader TransportationHeader = new DataHeader(head1, (ArrayList<Data>) TransportationList);
        TransportationHeaderList.add(TransportationHeader);

        TransportationAdapter = new TransporttationDataExpListAdapter(
                mCurrentActivity, (ArrayList<DataHeader>) TransportationHeaderList);
        expandableListView2.setAdapter(TransportationAdapter);

        // ----Account _detail----------
        String head = getResources().getString(R.string.account_airline);
        DataHeader AccountHeader = new DataHeader(head, (ArrayList<Data>) AccountList);
        AccountHeaderList.add(AccountHeader);
        expandableListViewAdapter1 = new DataExpListAdapter(
                mCurrentActivity, (ArrayList<DataHeader>) AccountHeaderList);
        expandableListView.setAdapter(expandableListViewAdapter1);


        // ----flight _detail----------
        String head5 = getResources().getString(R.string.flight_detail);
        DataHeader FlightHeader = new DataHeader(head5, (ArrayList<Data>) DataList);
        HeaderList.add(FlightHeader);
        // The same adapter field is reassigned three times, so afterwards it refers only to the
        // payment list's adapter, while each view keeps its own.
        expandableListViewAdapter1 = new DataExpListAdapter(
                mCurrentActivity, (ArrayList<DataHeader>) HeaderList);
        expandableListView1.setAdapter(expandableListViewAdapter1);


        //_------------PAYMENT data add---
        Data ddetail = new Data(BillingType + ": ", PaymentType);
        PaymentList.add(ddetail);


        String head0 = getResources().getString(R.string.payment_mode_detail);
        DataHeader PaymentHeader = new DataHeader(head0, (ArrayList<Data>) PaymentList);
        PaymentHeaderList.add(PaymentHeader);
        expandableListViewAdapter1 = new DataExpListAdapter(
                mCurrentActivity, (ArrayList<DataHeader>) PaymentHeaderList);
        expandableListView3.setAdapter(expandableListViewAdapter1);
    }


    /**
     * Posts TripStatus for Rdetailid with the current OdometerReading and shows a loader until the
     * reply. A message reply shows a prompt that cannot be cancelled, and its OK closes the
     * screen. An error reply shows an error prompt that also closes it. A failed request is
     * classified in the error listener below.
     */
    public void TripStatusResponse(final String TripStatus) throws JSONException {
        // Any Dialogs dialog still on screen is dismissed before the loader is shown, so only one
        // is up at a time.
        if (Dialogs.INSTANCE != null) {
            Dialogs.INSTANCE.dismissDialog();
            Dialogs.INSTANCE.showLoader(TripDetail_PendingActivity.this);
        } else {
            Dialogs.INSTANCE.showLoader(TripDetail_PendingActivity.this);
        }
        // The token is read again on every call and stored in the shared getAccess_token field,
        // which getHeaders reads when Volley sends the request.
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/setreservationstatus",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.

                        try {
                            JSONObject jsonObjD = new JSONObject(response);

                            // The reply is expected as JSON with either a message or an error key.
                            // A reply with neither key only dismisses nothing and is logged,
                            // leaving the loader showing.
                            if (jsonObjD.has("message")) {
                                if (Dialogs.INSTANCE.isShowing())
                                    Dialogs.INSTANCE.dismissDialog();
                                String Msg = jsonObjD.getString("message");
                                PromptDialog promptDialog = FancyDialogs.StaticShowWarringPromt(TripDetail_PendingActivity.this, "Information !", Msg).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        // A confirmed drop clears the running mileage total, so
                                        // the next trip's CalculateMiles starts from an empty
                                        // previousmiles.
                                        if (TripStatus.equalsIgnoreCase("Dropped")) {
                                            um.setUserName(TripDetail_PendingActivity.this, "previousmiles", "");
                                        }
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                // The prompt cannot be cancelled, so the driver must press OK.
                                // That guarantees the mileage reset and finish run before leaving.
                                promptDialog.setCancelable(false);
                                promptDialog.show();
                            } else if (jsonObjD.has("error")) {
                                if (Dialogs.INSTANCE.isShowing())
                                    Dialogs.INSTANCE.dismissDialog();
                                String Error = jsonObjD.getString("error");
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", Error).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (Dialogs.INSTANCE.isShowing())
                                Dialogs.INSTANCE.dismissDialog();
                        }
                        Log.d("Res", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (Dialogs.INSTANCE.isShowing())
                            Dialogs.INSTANCE.dismissDialog();
                        Log.d("Res", error.toString());
                        NetworkResponse errorRes = error.networkResponse;
                        if (error.getMessage() != null) {
                            if (errorRes == null) {
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            } else if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            } else if (!error.getMessage().equalsIgnoreCase("java.io.IOException: No authentication challenges found")) {
                                // errorRes cannot be null here, because the first branch already
                                // handled a missing network response.
                                if (errorRes.statusCode == 401) {
                                    FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", "" + error.getMessage()).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                                }
                            }
                        } else {
                            FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", "Unkown error from server !").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("status", TripStatus);
                MyData.put("reservationid", Rdetailid);
                MyData.put("miles", OdometerReading);
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // Sets a 15-second initial timeout, with Volley's default retry count and backoff
        // multiplier. The same policy is used by every request in this class.
        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens a fresh dialog listing cancel reasons. The list is empty at first and fills when
     * CancelTripReason_Response returns. Picking Others leads to a free-text dialog; any other
     * reason is posted at once.
     */
    public void ShowCancelReason() {
        cancelReasonList = new ArrayList<>();
        cancelTripAdapter = new CancelTripAdapter(this, cancelReasonList);
        final android.app.Dialog dialog = new android.app.Dialog(this);

        dialog.setContentView(R.layout.cancel_trip_reason);
        ListView cancel_list = dialog.findViewById(R.id.cancel_list);
        cancel_list.setAdapter(cancelTripAdapter);
        // The fetch starts only after the list and adapter fields exist, because its response
        // appends to cancelReasonList and refreshes cancelTripAdapter.
        CancelTripReason_Response();

        cancel_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CancelReason CR = cancelReasonList.get(position);
                // The reason title is compared case-insensitively. Only the Others reason asks for
                // typed detail before submitting.
                if (CR.getCTitle().equalsIgnoreCase("Others")) {
                    dialog.dismiss();
                    ShowOtherReasons(CR.getCId());
                } else {
                    SubmitReason(CR.getCId());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Loads the cancel reasons for reservation_id, note, not Rdetailid, into cancelReasonList. A
     * missing-response, auth or no-challenges failure, or a 401, shows an error whose OK closes
     * the screen. Any other failure leaves the list empty.
     */
    public void CancelTripReason_Response() {
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        String url = "https://api.example/api/tripcancelreasons/" + reservation_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.

                        try {
                            JSONObject jsonObjD = new JSONObject(response);

                            if (jsonObjD.has("reasons")) {

                                JSONArray EquiArray = jsonObjD.getJSONArray("reasons");

                                // Each reason needs id, title and type. A missing key throws
                                // inside the loop: earlier reasons stay in the list, but
                                // notifyDataSetChanged is skipped, so the dialog may not show
                                // them.
                                for (int k = 0; k < EquiArray.length(); k++) {
                                    JSONObject menuItem = (JSONObject) EquiArray.get(k);
                                    String id = menuItem.getString("id");

                                    String title = menuItem.getString("title");
                                    String type = menuItem.getString("type");
                                    CancelReason CR = new CancelReason(id, type, title);
                                    cancelReasonList.add(CR);
                                }
                                cancelTripAdapter.notifyDataSetChanged();

                            }


                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Res", error.toString());
                        NetworkResponse errorRes = error.networkResponse;
                        if (errorRes == null) {
                            FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        } else if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                            FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                            FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        } else {
                            if (errorRes.statusCode == 401) {
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", "" + error.getMessage()).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            }
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a dialog for typing the detail of the Others reason. Submit posts ReasonId with the
     * typed text, while Cancel closes this dialog and reopens the reason list.
     */
    public void ShowOtherReasons(final String ReasonId) {
        final android.app.Dialog dialog = new android.app.Dialog(this);

        dialog.setContentView(R.layout.other_reason_dialog);
        final EditText Reason = dialog.findViewById(R.id.ed_note);
        Button submit_others = dialog.findViewById(R.id.submit_others);
        Button cancel_others = dialog.findViewById(R.id.cancel_others);
        submit_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is stored in OtherDescrtption before SubmitReason runs, because that
                // request's getParams reads the field. The dialog itself stays open while the
                // request runs.
                if (!Reason.getText().toString().isEmpty()) {
                    OtherDescrtption = Reason.getText().toString();
                    SubmitReason(ReasonId);
                } else {
                    // With an empty note, the error prompt's OK also finishes the whole activity,
                    // not just this dialog.
                    FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", "Please Enter Details").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
                }
            }
        });
        cancel_others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopening the list calls ShowCancelReason, which builds a new adapter and
                // fetches the reasons again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    ShowCancelReason();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Posts the cancellation of reservation_id with ReasonId in the path and OtherDescrtption as
     * reasondetail. A message reply shows a toast and closes the screen, clearing the clock-in
     * state first for some statuses. An error reply, or a recognised failure, shows an error
     * prompt whose OK closes it.
     */
    public void SubmitReason(final String ReasonId) {
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        String url = "https://api.example/api/tripcancel/" + reservation_id + "/" + ReasonId;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.

                        try {
                            JSONObject jsonObjD = new JSONObject(response);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        Log.d("Res", response);


                        try {
                            JSONObject jsonObjD = new JSONObject(response);
                            // A reply with neither key, or one that is not valid JSON, leaves the
                            // screen open with no feedback beyond the log.
                            if (jsonObjD.has("message")) {

                                String Msg = jsonObjD.getString("message");
                                Toast.makeText(TripDetail_PendingActivity.this, Msg, Toast.LENGTH_SHORT).show();

                                // The check uses the status this screen was opened with.
                                // Cancelling an Acknowledged or Arrived trip also marks the driver
                                // as clocked out, both in the session store and in a separate
                                // preferences file.
                                if (status.equalsIgnoreCase("Acknowledged") || status.equalsIgnoreCase("Arrived")) {
                                    us.setUserName(mCurrentActivity, "isClockedIn", "Clock Out");
                                    SharedPreferences settings;
                                    settings = getSharedPreferences("com.hybridit.nemt_disptach_hospic", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putBoolean("UserClockIn", false);
                                    // commit writes synchronously, so the flag is saved before
                                    // finish runs.
                                    editor.commit();
                                    finish();
                                } else {
                                    finish();
                                }
                            } else if (jsonObjD.has("error")) {
                                String Error = jsonObjD.getString("error");
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", Error).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Res", error.toString());
                        NetworkResponse errorRes = error.networkResponse;

                        // Here a missing network response gets no fixed message of its own. It
                        // falls through to the final branch, which is why errorRes is null-checked
                        // there.
                        if (error.getMessage() != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            } else if (error.getMessage().equalsIgnoreCase("java.io.IOException: No authentication challenges found")) {
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            } else {
                                if (errorRes != null && errorRes.statusCode == 401) {
                                    FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", "" + error.getMessage()).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                                }
                            }
                        } else {
                            FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Unknown Error!").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("reasondetail", OtherDescrtption);
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                // Unlike the status update, this request sends only the Authorization header, with
                // no Accept header.
                return headers;
            }
        };
        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * Posts a logout with the stored bearer token. A message reply clears the login flag and opens
     * Login_Activity. An error reply, auth failure or 401 shows a prompt whose OK closes this
     * screen. Other failures are only logged.
     */
    public void LogOut() throws JSONException {
        access_token = us.getUserName(TripDetail_PendingActivity.this, "access_token");
        getAccess_token = "Bearer " + access_token;


        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.

                        try {
                            JSONObject jsonObjD = new JSONObject(response);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        Log.d("Res", response);
                        try {

                            JSONObject jsonObjD = new JSONObject(response);
                            if (jsonObjD.has("message")) {
                                // The login flag is cleared before Login_Activity starts, so the
                                // login screen opens with the session marked as logged out.
                                us.setLogin(mCurrentActivity, "login", false);
                                Intent i = new Intent(TripDetail_PendingActivity.this, Login_Activity.class);
                                startActivity(i);
                                finish();

                            } else if (jsonObjD.has("error")) {
                                String Error = jsonObjD.getString("error");
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", Error).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        Log.d("Res", error.toString());
                        NetworkResponse errorRes = error.networkResponse;
                        // error.toString is compared, not the message, because an AuthFailureError
                        // built without a message prints as just its class name.
                        if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                            FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                            FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", " Error 401 - Unauthorized: Access is denied due to invalid credentials").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                        } else {
                            if (errorRes != null && errorRes.statusCode == 401) {
                                FancyDialogs.StaticShowErrorPromt(TripDetail_PendingActivity.this, "Error !", "" + error.getMessage()).setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            }
                        }
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                return headers;
            }


        };
        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * Returns true only when fine location is already granted. Otherwise it asks for the
     * permission the same way whether or not a rationale applies, and returns false while that
     * request is pending.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission is requested whether or not a rationale should be shown
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A cancelled request gives empty result arrays, which the length check turns into the
        // denied path and its toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The permission is checked again because the location calls made after
                    // connecting need it, not just the grant result.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        //Request location updates:
                        if(mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                } else {

                    // permission denied
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Building the client triggers an asynchronous connect. Location updates are requested only
     * once onConnected reports the connection.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the location updates requested in onConnected, then the connection.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("yyy", "onconnected");
        // Asks for a fix about every 10 seconds at balanced power accuracy. The fixes go to
        // onLocationChanged on this activity until onDestroy removes them.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("yyy", "onchange call");
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        }
    }

    /**
     * Left empty, so a suspended connection is not handled here.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Left empty, so a failed connection gives no message and no location updates.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i("yyy", "Yes");
        // A fix with a latitude or longitude of exactly 0 is skipped, so neither OdometerReading
        // nor the running total changes for it.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            Log.i("yyy", "Yes IN");
            // While the opening status is Acknowledged, every fix overwrites the stored start
            // point. CalculateMiles then measures from that same point to the fix, a distance of
            // 0. For example, a first fix with an empty previousmiles stores "0.0" and displays
            // "0.00".
            if (status.equalsIgnoreCase("Acknowledged")) {
                //start trip
                if (location != null) {
                    um.setUserName(this, "starttripmlatitude", String.valueOf(location.getLatitude()));
                    um.setUserName(this, "starttripmlongitude", String.valueOf(location.getLongitude()));
                }
            }
            float distance = 0;
            // distanceTo gives metres. For example, 5000 m becomes 5 km, then 5 * 0.621371 =
            // 3.106855 miles, which is formatted as "3.11".
            distance = StartLocation.distanceTo(location) / 1000;
            // kilometres to miles, rounded to 2 decimal places
            String m0 = String.format("%.2f", distance * 0.621371);
            OdometerReading = m0;
           CalculateMiles(location);
        }

    }

    /**
     * Adds the straight-line leg from the stored start point to this fix onto previousmiles, shows
     * the total, and then moves the start point to this fix. It runs only when start coordinates
     * are stored, which first happens while the status is Acknowledged.
     */
    public void CalculateMiles(Location location) {
        Log.i("GGGG", "call");
        final double KmsToMiles = 0.621371;
        if (location != null) {
            String starttripmlatitude = um.getUserName(this, "starttripmlatitude");
            String starttripmlongitude = um.getUserName(this, "starttripmlongitude");
            if (!starttripmlatitude.isEmpty() && starttripmlatitude != null && !starttripmlongitude.isEmpty() && starttripmlongitude != null) {
                String PreviousMileDistance = um.getUserName(this, "previousmiles");
                Location temLocation = new Location("");
                temLocation.setLatitude(Double.parseDouble(starttripmlatitude));
                temLocation.setLongitude(Double.parseDouble(starttripmlongitude));

                Location nLocation = new Location("");
                nLocation.setLatitude(location.getLatitude());
                nLocation.setLongitude(location.getLongitude());
                float distance = 0;
                distance = temLocation.distanceTo(nLocation) / 1000;

                double distanceMes = distance * KmsToMiles;
                Log.i("TTd", "" + distanceMes);
                Log.i("TTp", "" + PreviousMileDistance);
                // For example, previousmiles "2.5" and a 1.2 km leg give 1.2 * 0.621371 =
                // 0.7456452 miles. The total is 3.2456452, displayed as "3.25" and stored at full
                // precision.
                if (!PreviousMileDistance.isEmpty()) {
                    double TotalMiles = Double.parseDouble(PreviousMileDistance)+ distanceMes;
                    Log.i("TT", "" + TotalMiles);
                    String m0 = String.format("%.2f", TotalMiles);
                    tv_totalmiles.setText(m0);
                    um.setUserName(this, "previousmiles", String.valueOf(TotalMiles));
                } else {
                    Log.i("TTt", "" + distanceMes);
                    String m0 = String.format("%.2f", distanceMes);
                    tv_totalmiles.setText(m0);
                    //----insert for the first time || PreviousMiles
                    um.setUserName(this, "previousmiles", String.valueOf(distanceMes));
                }
                // Moving the start point to this fix makes the next call measure only the leg
                // since this fix, so the sum follows the route rather than the distance from the
                // first point.
                um.setUserName(this, "starttripmlatitude", String.valueOf(location.getLatitude()));
                um.setUserName(this, "starttripmlongitude", String.valueOf(location.getLongitude()));
            }
        }
    }
}
