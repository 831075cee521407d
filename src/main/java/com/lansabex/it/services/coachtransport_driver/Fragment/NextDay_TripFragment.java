/*
 * Lists the driver's next-day reservations. onCreateView sets the toolbar title and, when online,
 * calls NextTripData, which sends a bearer-token GET. Each object in the reply's "reservations"
 * array becomes a CommonTrip_Helper in NextTripList, which CompleteTripAdapter1 displays; an
 * "error" key reveals tv_no instead. onAttach prepares the context and session manager before any
 * view exists. setUserVisibleHint refreshes the tab by detaching and reattaching the fragment,
 * which runs onCreateView and the request again.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Adapter.CompleteTripAdapter1;
import com.lansabex.it.services.coachtransport_driver.Helper.CommonTrip_Helper;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NextDay_TripFragment extends Fragment {


    /**
     * The activity this fragment was attached to or created in.
     */
    Context mCurrentActivity;
    /**
     * Holds the child found by R.id.view, which is made visible when reservations arrive. It is
     * not the root view, which onCreateView keeps in a local of the same name.
     */
    View view;
    ListView nextdaytriplistview;
    CompleteTripAdapter1 pendingTripAdapter;
    /**
     * Created once with the fragment and cleared at the start of each reply, so it always holds
     * only the latest fetch.
     */
    ArrayList<CommonTrip_Helper> NextTripList = new ArrayList<>();
    UserSessionManager us;
    /**
     * Set in onAttach and cleared in onDetach. mCurrentActivity is set from it in onAttach and
     * again from getActivity() in UIHandler.
     */
    protected FragmentActivity mActivity;
    String access_token;
    /**
     * "Bearer " plus the token, rebuilt before each request and read by getHeaders.
     */
    String getAccess_token=null;
    TextView tv_no;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.nextday_trips_layout, container, false);
        // Both setToolBar and UIHandler need the inflated layout to contain the ids they look up;
        // findViewById returns null otherwise and the next call throws.
        setToolBar(view);
        UIHandler(view);

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void UIHandler(View view) {

        mCurrentActivity = getActivity();
        us=new UserSessionManager();
        this.view =  view.findViewById(R.id.view);
        nextdaytriplistview = view.findViewById(R.id.nextdaytriplistview);
        tv_no = view.findViewById(R.id.tv_no);

        // Offline, no request is made and the layout keeps its default visibility, with no toast.
        if (APILinks.isInternetAvailable(mCurrentActivity)) {
            try {
                NextTripData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void setToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.tv_toolbar);
        mTitle.setText(getResources().getString(R.string.next_trip_h));


    }

    /**
     * Needs no arguments: the endpoint is fixed, and the token alone tells the server whose trips
     * to return. Unlike the chat fragment, it shows no loader.
     */
    public void  NextTripData() throws JSONException {
        access_token=us.getUserName(mCurrentActivity,"access_token");
        getAccess_token="Bearer "+access_token;

        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://transit-hub.example/api/reservations/next",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is cleared even when the body then fails to parse. In that case
                        // the adapter is not rebuilt, so the rows already on screen stay until the
                        // list view next redraws.
                        NextTripList.clear();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            JSONObject obj = new JSONObject(response);

                            // Any "reservations" array shows the list and hides tv_no. An empty
                            // array therefore gives an empty list rather than the no-trips text.
                            if (obj.has("reservations")) {
                                JSONArray jarraylaength = obj.getJSONArray("reservations");
                                view.setVisibility(View.VISIBLE);
                                tv_no.setVisibility(View.GONE);
                                for (int i = 0; i < jarraylaength.length(); i++) {
                                    JSONObject reservation = (JSONObject) jarraylaength.get(i);
                                    // optString returns "" for a missing or null key, so a
                                    // reservation with absent fields still produces a row with
                                    // empty strings in those fields.
                                    String rdetailid = reservation.optString("Rdetailid");
                                    String vehicle_type_id = reservation.optString("vehicle_type_id");
                                    String id = reservation.optString("id");
                                    String noofPassengers = reservation.optString("NoofPassengers");
                                    String pickupLocation = reservation.optString("PickupLocation");
                                    String pickupAddress = reservation.optString("PickupAddress");
                                    String dropLocation = reservation.optString("DropLocation");
                                    String dropoffAddress = reservation.optString("DropoffAddress");
                                    String pickupPoint = reservation.optString("PickupPoint");
                                    String miles = reservation.optString("Miles");
                                    String pickupTime = reservation.optString("PickupTime");
                                    String eTA = reservation.optString("ETA");
                                    String estimatedWaitTime = reservation.optString("EstimatedWaitTime");
                                    String status = reservation.optString("status");
                                    String reservationid = reservation.optString("reservation_id");
                                    String pickInstruction = reservation.optString("PickInstruction");
                                    String dropInstruction = reservation.optString("DropInstruction");
                                    String createdAt = reservation.optString("created_at");
                                    String updatedAt = reservation.optString("updated_at");
                                    String actualPickupTime = reservation.optString("ActualPickupTime");
                                    String vehicleid = reservation.optString("vehicleid");
                                    String flightCarrier = reservation.optString("FlightCarrier");
                                    String flightNumber = reservation.optString("FlightNumber");
                                    String flightTime = reservation.optString("FlightTime");
                                    String flightType = reservation.optString("FlightType");
                                    String dateofTransportation = reservation.optString("DateofTransportation");
                                    String terminalInfo = reservation.optString("TerminalInfo");
                                    String account_id = reservation.optString("account_id");
                                    String crewid = reservation.optString("crewid");
                                    String phoneNumber = reservation.optString("phone_number");
                                    String fname = reservation.optString("fname");
                                    String lname = reservation.optString("lname");
                                    String email = reservation.optString("Email");
                                    String companyName = reservation.optString("CompanyName");
                                    String specialInstruction = reservation.optString("SpecialInstruction");
                                    String billingType = reservation.optString("BillingType");
                                    String paymentType = reservation.optString("PaymentType");

                                    // The constructor is positional, so the order must follow
                                    // CommonTrip_Helper's signature.
                                    CommonTrip_Helper trip = new CommonTrip_Helper(rdetailid, id, noofPassengers,
                                            pickupLocation, pickupAddress, dropLocation, dropoffAddress, pickupPoint,
                                            miles, pickupTime, eTA, estimatedWaitTime, status, reservationid, pickInstruction,
                                            dropInstruction, createdAt, updatedAt, actualPickupTime, vehicleid,
                                            flightCarrier, flightNumber, flightTime, flightType, dateofTransportation,
                                            terminalInfo, account_id, crewid, phoneNumber, fname, lname, email, companyName,
                                            specialInstruction, billingType, paymentType);

                                    NextTripList.add(trip);
                                }
                                // A new adapter over the same list is bound on each successful
                                // reply.
                                pendingTripAdapter = new CompleteTripAdapter1(mCurrentActivity, R.layout.ctrip_row_layout, NextTripList);
                                nextdaytriplistview.setAdapter(pendingTripAdapter);
                                pendingTripAdapter.notifyDataSetChanged();
                            } else if (obj.has("error")) {
                                tv_no.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Log.d("ResNextDay", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error kind gets the same toast, unlike the chat fragment, which
                        // toasts only on authentication failures.
                        Log.d("Res", error.toString());
                        NetworkResponse response = error.networkResponse;
                        // String concatenation turns a null message into the text " null". The
                        // context stays set after the fragment is detached.
                        Toast.makeText(mCurrentActivity, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        int socketTimeout = 15000;// 15 seconds
        // Volley's default retry count and backoff multiplier apply on top of the 15-second
        // per-attempt timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }


    /**
     * No refresh happens here. Fresh data comes only from view creation and from
     * setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The cast requires a FragmentActivity host; any other Activity throws ClassCastException
     * here. The token read here is read again by NextTripData before each request.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
        mCurrentActivity = mActivity;
        us=new UserSessionManager();
        access_token=us.getUserName(mCurrentActivity,"access_token");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only mActivity is cleared. mCurrentActivity and us keep their values.
        mActivity = null;
    }

    /**
     * Pager-style hosts call this when the tab becomes visible or hidden. The hint can arrive
     * before the fragment is attached, which is why the refresh below also requires isAdded(),
     * since getFragmentManager and the transaction need an attached fragment.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and reattaching rebuilds the view, so onCreateView runs again and NextTripData
        // fetches anew. When offline, or not yet added, the tab keeps its current rows.
        if (isVisibleToUser && isAdded()) {
            // Refresh tab data:

            if (APILinks.isInternetAvailable(mCurrentActivity)) {
                // commit() schedules the transaction, so the detach and reattach, and the new
                // request, happen later on the main thread, not inside this call.
                getFragmentManager()
                        .beginTransaction()
                        .detach(this)
                        .attach(this)
                        .commit();
            }
        }
    }
}
