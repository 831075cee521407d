/*
 * Fetches the driver's reservations for the next seven days and lists them when its page becomes
 * visible in a pager. onAttach stores the activity and the session manager, and onCreateView binds
 * the list and the empty-state text. setUserVisibleHint starts CompleteTripData and then detaches
 * and re-attaches the fragment so that its view is rebuilt. CompleteTripData builds the date range
 * and sends an authorized GET through the shared Volley queue. Its listener flattens the
 * date-keyed reservation groups into CurrentTripList for CompleteTripAdapter1.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Adapter.CompleteTripAdapter1;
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

public class CompleteTrip_Fragment extends Fragment  {
    Context mCurrentActivity;
    ListView completetriplistview;
    /**
     * Rebuilt on every response. It holds reservations in the order of the "dates" array, then in
     * their order within each date.
     */
    ArrayList<CommonTrip_Helper> CurrentTripList = new ArrayList<>();
    CompleteTripAdapter1 completeTripAdapter1;
    protected FragmentActivity mActivity;
    UserSessionManager us;
    String access_token;
    String getAccess_token = null;
    TextView tv_no;
    /**
     * Holds the keys read from the response's "dates" array; each one names a group inside
     * "reservations".
     */
    ArrayList<String> DateList = new ArrayList<>();
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.completetrip_layout, container, false);
        setToolBar(view);
        UIHandler(view);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void UIHandler(View view) {
        // Also set in onAttach; it is refreshed here each time the view is built.
        mCurrentActivity = getActivity();
        us = new UserSessionManager();
        completetriplistview = view.findViewById(R.id.completetriplistview);
        tv_no = view.findViewById(R.id.tv_no);

    }
    private void setToolBar(View view){
        Toolbar toolBar = view.findViewById(R.id.toolbar);
        TextView tv = toolBar.findViewById(R.id.tv_toolbar);
        tv.setText(getResources().getString(R.string.complete_w_h));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void CompleteTripData() throws JSONException, ParseException {
        // The window runs from today to seven days later, both formatted as yyyy-MM-dd. A call
        // made on the 25th of a 30-day month therefore asks for the 25th through the 2nd of the
        // next month, because Calendar carries the overflow into the month and year.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, 7);
        Date endDate = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String EndData = df.format(endDate);
        String StartData = df.format(new Date());
        // The token is read again on each call, so a token saved after onAttach is used.
        // getHeaders reads the getAccess_token field when Volley builds the request.
        access_token = us.getUserName(mCurrentActivity,"access_token");
        getAccess_token = "Bearer"+" "+access_token;
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        String url = "https://api.example/api/reservations/"+StartData+"/"+EndData;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both lists are cleared before parsing, so repeated loads never duplicate
                        // rows.
                        DateList.clear();
                        CurrentTripList.clear();
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jobj = new JSONObject(response);

                            // Only a "reservations" key or an "error" key changes the screen; a
                            // response with neither leaves the list view and tv_no as they were.
                            if (jobj.has("reservations")) {
                                tv_no.setVisibility(View.GONE);
                                // getJSONArray throws if "dates" is missing, and the catch below
                                // then skips the rest of the update.
                                JSONArray dateArray = jobj.getJSONArray("dates");
                                if (dateArray.length()>0){
                                    for (int j=0;j<dateArray.length();j++){
                                        String dateS = dateArray.getString(j);
                                        DateList.add(dateS);
                                    }
                                }

                                JSONObject dataArray = jobj.getJSONObject("reservations");




                                for (int k = 0; k<DateList.size();k++){
                                    // Every date in "dates" must be a key of "reservations". A
                                    // missing group throws and stops the parse, leaving
                                    // CurrentTripList with only the rows read so far and no new
                                    // adapter set.
                                    JSONArray json_array = dataArray.getJSONArray(DateList.get(k));
                                    for (int i = 0; i < json_array.length(); i++) {
                                        // The cast requires each entry to be a JSON object;
                                        // optString turns every absent field into "".
                                        JSONObject jsondata = (JSONObject) json_array.get(i);
                                        String Rdetailid = jsondata.optString("Rdetailid");
                                        String id = jsondata.optString("id");
                                        String NoofPassengers = jsondata.optString("NoofPassengers");
                                        String PickupLocation = jsondata.optString("PickupLocation");
                                        String PickupAddress = jsondata.optString("PickupAddress");
                                        String DropLocation = jsondata.optString("DropLocation");
                                        String DropoffAddress = jsondata.optString("DropoffAddress");
                                        String PickupPoint = jsondata.optString("PickupPoint");
                                        String Miles = jsondata.optString("Miles");
                                        String PickupTime = jsondata.optString("PickupTime");
                                        String ETA = jsondata.optString("ETA");
                                        String EstimatedWaitTime = jsondata.optString("EstimatedWaitTime");
                                        String status = jsondata.optString("status");
                                        String reservation_id = jsondata.optString("reservation_id");
                                        String PickInstruction = jsondata.optString("PickInstruction");
                                        String DropInstruction = jsondata.optString("DropInstruction");
                                        String created_at = jsondata.optString("created_at");
                                        String updated_at = jsondata.optString("updated_at");
                                        String ActualPickupTime = jsondata.optString("ActualPickupTime");
                                        String vehicleid = jsondata.optString("vehicleid");
                                        String FlightCarrier = jsondata.optString("FlightCarrier");
                                        String FlightNumber = jsondata.optString("FlightNumber");
                                        String FlightTime = jsondata.optString("FlightTime");
                                        String FlightType = jsondata.optString("FlightType");
                                        String DateofTransportation = jsondata.optString("DateofTransportation");
                                        String TerminalInfo = jsondata.optString("TerminalInfo");
                                        String account_id = jsondata.optString("account_id");
                                        String crewid = jsondata.optString("crewid");
                                        String phone_number = jsondata.optString("phone_number");
                                        String fname = jsondata.optString("fname");
                                        String lname = jsondata.optString("lname");
                                        String Email = jsondata.optString("Email");
                                        String CompanyName = jsondata.optString("CompanyName");
                                        String SpecialInstruction = jsondata.optString("SpecialInstruction");
                                        String BillingType = jsondata.optString("BillingType");
                                        String PaymentType = jsondata.optString("PaymentType");

                                        // The arguments follow the constructor's fixed positional
                                        // order, so a new field must be inserted at the matching
                                        // position in both places.
                                        CommonTrip_Helper helper = new CommonTrip_Helper(Rdetailid,id,NoofPassengers,PickupLocation,PickupAddress,DropLocation,DropoffAddress,PickupPoint,
                                                Miles,PickupTime,ETA,EstimatedWaitTime,status,reservation_id,PickInstruction,DropInstruction,created_at,updated_at,ActualPickupTime,vehicleid,
                                                FlightCarrier,FlightNumber,FlightTime,FlightType,DateofTransportation,TerminalInfo,account_id,crewid,phone_number,fname,lname,Email,CompanyName,
                                                SpecialInstruction,BillingType,PaymentType);
                                        CurrentTripList.add(helper);


                                    }
                                }



                                // A new adapter is created for each response, so the list view
                                // reflects the latest CurrentTripList.
                                completeTripAdapter1 = new CompleteTripAdapter1(mCurrentActivity, R.layout.completetrip_row_layout, CurrentTripList);
                                completetriplistview.setAdapter(completeTripAdapter1);
                                completeTripAdapter1.notifyDataSetChanged();

                            } else if (jobj.has("error")) {
                                tv_no.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("ResComplete",response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Res",error.toString());
                NetworkResponse response = error.networkResponse;
                // Three checks lead to an unauthorized message: a toString equal to the
                // AuthFailureError class name, an IOException whose message matches the quoted
                // text, or a 401 status code. The last shows the error's own message, which may be
                // "null". Any other error is only logged.
                if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
                } else if (response != null && response.statusCode == 401) {
                    Toast.makeText(mCurrentActivity, ""+error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization",getAccess_token);
                headers.put("Accept","application/json");
                return headers;
            }
        };
        // Each attempt may take up to 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity. The session manager and token are
        // prepared here, so they exist before a pager calls setUserVisibleHint.
        mActivity = (FragmentActivity) activity;
        mCurrentActivity = mActivity;
        us = new UserSessionManager();
        access_token = us.getUserName(mCurrentActivity,"access_token");

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Only mActivity is cleared. mCurrentActivity keeps its reference.
        mActivity = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // This is called by a pager when the page visibility changes; nothing is done before the
        // fragment is added. The request uses mCurrentActivity for its queue, toasts and adapter.
        if (isVisibleToUser && isAdded())
        {
            // Without a connection only a toast is shown, but the detach and attach below still
            // run.
            if (APILinks.isInternetAvailable(mCurrentActivity)) {
                try {
                    CompleteTripData();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(mCurrentActivity, "Please check internet connection ",Toast.LENGTH_LONG).show();
            }
            // Detaching and attaching in one transaction destroys and re-creates the view, so
            // onCreateView and UIHandler run again and rebind completetriplistview and tv_no. The
            // response listener reads those fields when it runs, so it fills whichever view is
            // current at that time.
            FragmentTransaction fragTransaction =   (getFragmentManager()).beginTransaction();
            fragTransaction.detach(this);
            fragTransaction.attach(this);
            fragTransaction.commit();
        }
    }
}
