/*
 * Shows a driver's trips for today in two tabbed lists, current and pending, loaded from a
 * reservations web service. Every load goes through ScheduleCurrrentTripData, which sends an
 * authenticated GET for today's date through the shared Volley queue. A load is started by
 * onResume, by setUserVisibleHint when the page becomes visible, by a local "update-message"
 * broadcast, or by UIHandler when a stored notification id is present. The response callback sorts
 * reservations by status into the two shared lists, updates the count badges and rebuilds both
 * list adapters. The two tab buttons only switch which list is visible, and session values such as
 * the access token and notification id are read and written through UserSessionManager.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Adapter.CurrentTripAdapter;
import com.lansabex.it.services.coachtransport_driver.Adapter.PendingTripAdapter;
import com.lansabex.it.services.coachtransport_driver.Helper.CommonTrip_Helper;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so the two tab buttons share one handler, onClick, which tells
 * them apart by view id.
 */
public class TripsFragment extends Fragment implements View.OnClickListener {

    /**
     * Session store for the access token and notification id; a new instance is assigned in
     * UIHandler, onAttach and each fetch.
     */
    UserSessionManager us;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onAttach and UIHandler, and used by the request callbacks.
     */
    Context mCurrentActivity;
    /**
     * Badges on the tabs that show how many current and pending trips the last response held.
     */
    Button p_counter, c_counter;

    /**
     * triplistview shows CurrentTripList and pendingtriplistview shows PendingTripList; after a
     * tab click exactly one of them is visible.
     */
    ListView triplistview;
    ListView pendingtriplistview;
    /**
     * Empty-state text: shown when the server answers with an "error" key, hidden as soon as one
     * reservation row is parsed.
     */
    TextView tv_no;
    Button btn_current, btn_pending;
    /**
     * Strips under the two tabs; the active tab's strip is painted white and the other
     * transparent.
     */
    View cview, pview;

    CurrentTripAdapter currentTripAdapter;
    PendingTripAdapter pendingTripAdapter;

    /**
     * Backing lists handed to the adapters; each response clears and refills these same objects
     * instead of creating new ones.
     */
    ArrayList<CommonTrip_Helper> CurrentTripList = new ArrayList<>();
    ArrayList<CommonTrip_Helper> PendingTripList = new ArrayList<>();

    /**
     * Notification id kept in the session; a non-empty value makes UIHandler clear it and fetch at
     * once.
     */
    String Noti_id = null;

    /**
     * Badge counts for pending and current trips, reset to 0 at the start of each response and
     * incremented once per matching row.
     */
    int pp_counter = 0, cc_counter;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //******************* Set Layout ***********//
        View view = inflater.inflate(R.layout.trips_layout, container, false);
        //*************  Set Toolbar *****************//
        setToolBar(view);

        //******************* Function Call For Initialization / your widgets to show ********//
        UIHandler(view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @TargetApi(Build.VERSION_CODES.N)
    private void UIHandler(View view) {
        us = new UserSessionManager();

        //************Intialization ******************//
        mCurrentActivity = getActivity();

        tv_no = view.findViewById(R.id.tv_no);
        c_counter = view.findViewById(R.id.c_counter);
        p_counter = view.findViewById(R.id.p_counter);
        btn_current = view.findViewById(R.id.btn_current);
        btn_pending = view.findViewById(R.id.btn_pending);
        cview = view.findViewById(R.id.cview);
        pview = view.findViewById(R.id.pview);
        // The current tab starts highlighted, matching triplistview being made visible below.
        cview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        triplistview = view.findViewById(R.id.triplistview);
        pendingtriplistview = view.findViewById(R.id.pendingtriplistview);
        triplistview.setVisibility(View.VISIBLE);

        //*************  Set Click listener    **********//
        btn_current.setOnClickListener(this);
        btn_pending.setOnClickListener(this);
        // Reads the notification id that broadcastReceiverLoadTodays saves; isEmpty is called on
        // the result below, so the session must return a string here.
        Noti_id = us.getUserName(mCurrentActivity, "noti_id");

        //************* For Notification ******************//
        if (!Noti_id.isEmpty()) {
            if (APILinks.isInternetAvailable(mCurrentActivity)) {
                try {
                    try {
                        // The id is cleared before fetching, so one notification triggers only one
                        // load from this path; when offline it stays stored for the next time the
                        // view is created.
                        us.setUserName(mCurrentActivity, "noti_id", "");
                        // The checked exceptions declared by ScheduleCurrrentTripData are only
                        // printed; no message is shown to the user.
                        ScheduleCurrrentTripData();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Set Page Title Into Action Bar
    private void setToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar, so the layout must nest tv_toolbar in
        // it.
        TextView title = toolbar.findViewById(R.id.tv_toolbar);
        title.setText(getResources().getString(R.string.today_trip_h));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_current:
                //Show current trip
                cview.setBackgroundColor(mCurrentActivity.getColor(R.color.White));
                pview.setBackgroundColor(mCurrentActivity.getColor(R.color.transparent));
                // Both lists stay loaded; switching tabs only changes visibility, so no request is
                // made here.
                pendingtriplistview.setVisibility(View.GONE);
                triplistview.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_pending:
                //Show pending trip
                triplistview.setVisibility(View.GONE);
                pendingtriplistview.setVisibility(View.VISIBLE);
                cview.setBackgroundColor(mCurrentActivity.getColor(R.color.transparent));
                pview.setBackgroundColor(mCurrentActivity.getColor(R.color.White));
                break;
        }
    }

    //Web Service Call to Access Reservation List
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void ScheduleCurrrentTripData() throws JSONException, ParseException {
        // Today's date in the default time zone, formatted as four-digit year, two-digit month and
        // two-digit day joined by hyphens; it is the last path segment of the request URL and
        // selects the day.
        Date myDate = new Date();
        String strDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        strDate = simpleDateFormat.format(myDate);
        us = new UserSessionManager();
        // The token is reread on every call so a token saved after onAttach is used;
        // getAccess_token holds the full header value that getHeaders sends.
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;

        // One shared queue serves all triggers, so several fetches may be in flight; each response
        // fully replaces the lists and counts.
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        String Url = "https://coach.dispatch.example/api/reservations/" + strDate;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Lists and counts are reset before parsing, so a response with an "error" key or
                // unparsable JSON leaves both lists empty instead of showing the previous load.
                CurrentTripList.clear();
                PendingTripList.clear();
                if (currentTripAdapter != null) currentTripAdapter.notifyDataSetChanged();
                if (pendingTripAdapter != null) pendingTripAdapter.notifyDataSetChanged();
                pp_counter = 0;
                cc_counter = 0;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a top-level "reservations" array fills the lists; an "error" key shows
                    // the empty message and hides both badges; a body with neither leaves the
                    // cleared lists and keeps the badges as they were.
                    if (jsonObject.has("reservations")) {
                        JSONArray CUTrip = jsonObject.getJSONArray("reservations");
                        for (int r = 0; r < CUTrip.length(); r++) {
                            // Hidden once per row, so any non-empty array hides the empty message,
                            // while an empty array leaves it as it was.
                            tv_no.setVisibility(View.GONE);
                            JSONObject jsonObject2 = (JSONObject) CUTrip.get(r);
                            // optString returns an empty string for a missing key, so absent
                            // fields become "" rather than throwing.
                            String Rdetailid = jsonObject2.optString("Rdetailid");
                            String vehicle_type_id = jsonObject2.optString("vehicle_type_id");
                            String id = jsonObject2.optString("id");
                            String NoofPassengers = jsonObject2.optString("NoofPassengers");
                            String PickupLocation = jsonObject2.optString("PickupLocation");
                            String PickupAddress = jsonObject2.optString("PickupAddress");
                            String DropLocation = jsonObject2.optString("DropLocation");
                            String DropoffAddress = jsonObject2.optString("DropoffAddress");
                            String PickupPoint = jsonObject2.optString("PickupPoint");
                            String Miles = jsonObject2.optString("Miles");
                            String PickupTime = jsonObject2.optString("PickupTime");
                            String ETA = jsonObject2.optString("ETA");
                            String EstimatedWaitTime = jsonObject2.optString("EstimatedWaitTime");
                            String status = jsonObject2.optString("status");
                            String reservation_id = jsonObject2.optString("reservation_id");
                            String PickInstruction = jsonObject2.optString("PickInstruction");
                            String DropInstruction = jsonObject2.optString("DropInstruction");
                            String created_at = jsonObject2.optString("created_at");
                            String updated_at = jsonObject2.optString("updated_at");
                            String ActualPickupTime = jsonObject2.optString("ActualPickupTime");
                            String vehicleid = jsonObject2.optString("vehicleid");
                            String FlightCarrier = jsonObject2.optString("FlightCarrier");
                            String FlightNumber = jsonObject2.optString("FlightNumber");
                            String FlightTime = jsonObject2.optString("FlightTime");
                            String FlightType = jsonObject2.optString("FlightType");
                            String DateofTransportation = jsonObject2.optString("DateofTransportation");
                            String TerminalInfo = jsonObject2.optString("TerminalInfo");
                            String account_id = jsonObject2.optString("account_id");
                            String crewid = jsonObject2.optString("crewid");
                            String phone_number = jsonObject2.optString("phone_number");
                            String fname = jsonObject2.optString("fname");
                            String lname = jsonObject2.optString("lname");
                            String Email = jsonObject2.optString("Email");

                            String CompanyName = jsonObject2.optString("CompanyName");
                            String SpecialInstruction = jsonObject2.optString("SpecialInstruction");
                            String BillingType = jsonObject2.optString("BillingType");
                            String PaymentType = jsonObject2.optString("PaymentType");

                            // Status is compared ignoring case: "Assigned" or "Pending" goes to
                            // the pending list, and every other value, including an empty status,
                            // goes to the current list. Example: statuses Pending, ASSIGNED,
                            // Completed give pp_counter 2 and cc_counter 1.
                            if (status.equalsIgnoreCase("Assigned") || status.equalsIgnoreCase("Pending")) {
                                pp_counter = pp_counter + 1;
                                CommonTrip_Helper po = new CommonTrip_Helper(Rdetailid, id, NoofPassengers, PickupLocation, PickupAddress, DropLocation, DropoffAddress,
                                        PickupPoint, Miles, PickupTime, ETA, EstimatedWaitTime, status, reservation_id, PickInstruction, DropInstruction, created_at, updated_at, ActualPickupTime,
                                        vehicleid, FlightCarrier, FlightNumber, FlightTime, FlightType, DateofTransportation, TerminalInfo, account_id,
                                        crewid, phone_number, fname, lname, Email, CompanyName, SpecialInstruction, BillingType, PaymentType);
                                PendingTripList.add(po);
                            } else if (!status.equalsIgnoreCase("Assigned")) {
                                cc_counter = cc_counter + 1;
                                CommonTrip_Helper c = new CommonTrip_Helper(Rdetailid, id, NoofPassengers, PickupLocation, PickupAddress, DropLocation, DropoffAddress,
                                        PickupPoint, Miles, PickupTime, ETA, EstimatedWaitTime, status, reservation_id, PickInstruction, DropInstruction, created_at, updated_at, ActualPickupTime,
                                        vehicleid, FlightCarrier, FlightNumber, FlightTime, FlightType, DateofTransportation, TerminalInfo, account_id,
                                        crewid, phone_number, fname, lname, Email, CompanyName, SpecialInstruction, BillingType, PaymentType);
                                CurrentTripList.add(c);
                                Log.d("CCOUNTER", String.valueOf(cc_counter));
                            }
                        }
                        // A zero count hides its badge, otherwise the number is shown; with the
                        // example above the current badge shows 1 and the pending badge 2.
                        if (cc_counter == 0) {
                            c_counter.setText(String.valueOf(cc_counter));
                            c_counter.setVisibility(View.GONE);
                        } else {
                            c_counter.setText(String.valueOf(cc_counter));
                            c_counter.setVisibility(View.VISIBLE);
                        }
                        if (pp_counter == 0) {
                            p_counter.setText(String.valueOf(pp_counter));
                            p_counter.setVisibility(View.GONE);
                        } else {
                            p_counter.setText(String.valueOf(pp_counter));
                            p_counter.setVisibility(View.VISIBLE);
                        }
                        //Set current Trip list to list view
                        currentTripAdapter = new CurrentTripAdapter(mCurrentActivity, R.layout.ctrip_row_layout, CurrentTripList);
                        triplistview.setAdapter(currentTripAdapter);
                        currentTripAdapter.notifyDataSetChanged();
                        //Set pending TripList to list view
                        pendingTripAdapter = new PendingTripAdapter(mCurrentActivity, R.layout.ctrip_row_layout, PendingTripList);
                        pendingtriplistview.setAdapter(pendingTripAdapter);
                        pendingTripAdapter.notifyDataSetChanged();

                    } else if (jsonObject.has("error")) {
                        // The empty message is shown and both badges are hidden, while the lists
                        // stay cleared from the start of this callback.
                        tv_no.setVisibility(View.VISIBLE);
                        String errorMsg = jsonObject.getString("error");
                        p_counter.setVisibility(View.GONE);
                        c_counter.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("ResResCTrip", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, plus a toast when the error carries a message; the lists
                // are not cleared here, so they keep the rows from the last response.
                Log.d("Res", error.toString());
                NetworkResponse response = error.networkResponse;
                if (error.getMessage() != null) {
                    Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No form parameters are sent; the date travels in the URL path.
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                //For reservation list the authorization key is required, so it is passed here
                hashMap.put("Authorization", getAccess_token);
                // Asks the server for JSON, which the response parser above requires.
                hashMap.put("Accept", "application/json");
                return hashMap;
            }
        };
        //If the request is not answered within the timeout, this policy handles it
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));
        // With the policy above Volley waits 15000 ms, then retries once with the same 15000 ms
        // timeout because the backoff multiplier is 1.0, so about 30 seconds can pass before
        // onErrorResponse runs.
        requestQueue.add(stringRequest);
    }


    /******************************************* Life Cycle  ********************************************/

    @Override
    public void onStart() {
        super.onStart();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume; getActivity() must still return the host here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiverLoadTodays);
    }

    /**
     * mActivity is the host cast in onAttach; access_token is the raw token, and getAccess_token
     * is the "Bearer " value built from it in each fetch.
     */
    protected FragmentActivity mActivity;
    String getAccess_token;
    String access_token;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) activity;
        mCurrentActivity = mActivity;
        us = new UserSessionManager();
        // First read of the token; every fetch reads it again.
        access_token = us.getUserName(mCurrentActivity, "access_token");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can be called before the fragment is attached, when the context
            // may still be unset; nothing is done until it is added.
            if (mCurrentActivity == null) {
                mCurrentActivity = getActivity();
            }
            // The fetch and the transaction below run only while the fragment is added, because
            // getFragmentManager needs an attached fragment.
            if (isAdded()) {
                if (APILinks.isInternetAvailable(mCurrentActivity)) {
                    try {
                        try {
                            //******************************  For  Hitting Webservice **********************************//
                            ScheduleCurrrentTripData();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike onResume, this path tells the user when there is no connection.
                    Toast.makeText(mCurrentActivity, "Please check internet connection ",
                            Toast.LENGTH_LONG).show();
                }
                // Detaching and reattaching destroys and rebuilds the fragment's view through
                // onCreateView, so the widget setup and notification check in UIHandler run again.
                getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        // Registered once, however often the fragment resumes, for local "update-message"
        // broadcasts, and released in onDestroy. Each one stores a notification id and refetches
        // today's trips.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiverLoadTodays);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiverLoadTodays,
                new IntentFilter("update-message"));
        // Every resume starts a fetch when online, and nothing is shown when offline.
        if (APILinks.isInternetAvailable(mCurrentActivity)) {
            try {
                try {
                    ScheduleCurrrentTripData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives local "update-message" broadcasts; it reads the "title" and "body" extras from the
     * intent, so a broadcast must carry extras, and "body" is saved as the notification id.
     */
    private BroadcastReceiver broadcastReceiverLoadTodays = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onReceive(Context context, Intent intent) {

            String title = intent.getExtras().getString("title");
            String notiid = intent.getExtras().getString("body");
            // Saving the id makes the next UIHandler run fetch again and clear it, even when the
            // fetch below is skipped for lack of a connection.
            us.setUserName(mCurrentActivity, "noti_id", notiid);
            if (APILinks.isInternetAvailable(mCurrentActivity)) {
                try {
                    try {
                        // Refetches today's trips so the lists and badges reflect the notified
                        // change while the fragment is registered.
                        ScheduleCurrrentTripData();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
}
