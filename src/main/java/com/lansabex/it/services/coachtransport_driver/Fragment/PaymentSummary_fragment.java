/*
 * Shows a driver's pay summary for six periods fetched from a pay-summary endpoint, and fetches it
 * again when the page becomes visible or the user pulls to refresh. onCreateView inflates the
 * layout, titles the toolbar and has UIHandler bind the TextView fields and the session manager
 * that PaySummaryData later relies on. PaySummaryData sends an authorized GET through the shared
 * Volley queue, and its listener parses each period object present in the response. For each one
 * it writes hours, trips, miles, amount and a date range into that period's views.
 * setUserVisibleHint and onRefresh are the two callers, and both check connectivity before
 * fetching.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Base.MyApplication;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener itself so the swipe container registered in UIHandler calls
 * onRefresh on this fragment.
 */
public class PaymentSummary_fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set when UIHandler runs or the page becomes visible; toasts and the request queue use it.
     */
    Context mCurrentActivity;

    /**
     * Session store read for the access token; it is created in UIHandler, so PaySummaryData needs
     * UIHandler to have run first or this is null.
     */
    UserSessionManager us;

    /**
     * Full Authorization header value, "Bearer " plus the stored token; set in PaySummaryData
     * before the request is queued and read by getHeaders when Volley sends it.
     */
    String getAccess_token = null;

    /**
     * Raw token as read from the session; only used to build getAccess_token.
     */
    String access_token;
    /**
     * Targets for the parsed values. Each period (today, yesterday, week, year, thirty, eighty)
     * has a date label plus hours, trips, miles and amount views, assigned in UIHandler.
     */
    TextView yearly_trips1, yearly_reciveableAmount1, yearly_reciveableAmount, yaerPeriodLabeldate, yesterdayPayPeriodLabeldate,
            paysummarycolor, weekly_reciveableAmount, lastPayPeriodLabeldate, currentPayPeriodLabeldate, weekly_trips,
            yearly_milesdriven, yesterday_recievableAmount, yearly_activetime, yearly_trips, weekly_milesdriven,
            weekly_activetime, today_trips, today_milesdriven, today_reciveableAmount, today_activetime,
            yesterday_trips, yesterday_milesdriven, yesterday_activetime, weekly_milesdriven1, weekly_activetime1,
            six_reciveableAmount,
            six_trips,
            six_miledriven, sixPeriodLabeldate, sixPay_totalHours, monthly_reciveableAmount,
            monthly_trips,
            monthly_miledriven, monthlyPay_totalHours, monthlyPeriodLabeldate, mPayPeriodLabel1;

    /**
     * Runs each time the view is created, including the rebuild caused by the detach and attach in
     * setUserVisibleHint, so the view fields are reassigned to the new views every time.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_layout, container, false);

        setToolBar(view);

        UIHandler(view);
        return view;
    }

    /**
     * Captures the host activity for toasts and the request queue, creates the session manager,
     * and binds every TextView the response listener writes to.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void UIHandler(View view) {
        mCurrentActivity = getActivity();
        us = new UserSessionManager();

        six_reciveableAmount = view.findViewById(R.id.six_reciveableAmount);
        six_trips = view.findViewById(R.id.six_trips);
        six_miledriven = view.findViewById(R.id.six_miledriven);
        sixPeriodLabeldate = view.findViewById(R.id.sixPeriodLabeldate);
        sixPay_totalHours = view.findViewById(R.id.sixPay_totalHours);
        monthly_reciveableAmount = view.findViewById(R.id.monthly_reciveableAmount);
        monthly_trips = view.findViewById(R.id.monthly_trips);
        monthly_miledriven = view.findViewById(R.id.monthly_miledriven);
        monthlyPay_totalHours = view.findViewById(R.id.monthlyPay_totalHours);
        monthlyPeriodLabeldate = view.findViewById(R.id.monthlyPeriodLabeldate);
        yaerPeriodLabeldate = view.findViewById(R.id.yaerPeriodLabeldate);
        yesterdayPayPeriodLabeldate = view.findViewById(R.id.yesterdayPayPeriodLabeldate);
        currentPayPeriodLabeldate = view.findViewById(R.id.currentPayPeriodLabeldate);
        lastPayPeriodLabeldate = view.findViewById(R.id.lastPayPeriodLabeldate);
        // Field names follow the data while the layout ids carry other column names: the today,
        // yesterday, week and year rows put miles into the overTimeHours views and trips into the
        // hourlyRate or yesterday_amount views.
        today_activetime = view.findViewById(R.id.currentPay_totalHours);
        today_milesdriven = view.findViewById(R.id.currentPay_overTimeHours);
        today_trips = view.findViewById(R.id.currentPay_hourlyRate);
        today_reciveableAmount = view.findViewById(R.id.currentPay_payableAmount);
        weekly_activetime = view.findViewById(R.id.lastPay_totalHours);
        weekly_milesdriven = view.findViewById(R.id.lastPay_overTimeHours);
        yearly_trips = view.findViewById(R.id.yaerPay_hourlyRate);
        weekly_reciveableAmount = view.findViewById(R.id.lastPay_payableAmount);
        yearly_activetime = view.findViewById(R.id.yaerPay_totalHours);
        yearly_milesdriven = view.findViewById(R.id.yaerPay_overTimeHours);
        weekly_trips = view.findViewById(R.id.lastPay_hourlyRate);
        yearly_reciveableAmount = view.findViewById(R.id.yaerPay_payableAmount);
        yesterday_activetime = view.findViewById(R.id.yesterday_hours);
        yesterday_milesdriven = view.findViewById(R.id.yesterday_overTimeHours);
        yesterday_trips = view.findViewById(R.id.yesterday_amount);
        yesterday_recievableAmount = view.findViewById(R.id.yesterday_payableAmount);

        // The swipe gesture calls onRefresh on this fragment.
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Puts the payment summary title string into the text view inside the layout's toolbar; it
     * does not make the toolbar the activity's action bar.
     */
    private void setToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbar_textview = toolbar.findViewById(R.id.tv_toolbar);
        toolbar_textview.setText(getResources().getString(R.string.payment_s_h));
    }


    /**
     * Builds and queues the request, then returns at once; the views are filled later, on the main
     * thread, by the listener, which catches its own JSON and number errors.
     */
    public void PaySummaryData() throws JSONException, ParseException {
        // The token is read again on every call, so a token updated in the session is used by the
        // next request.
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        // GET to the pay summary endpoint; the anonymous subclass below supplies the headers.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/api/paysummary", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    // Each period key is handled on its own and in order; a missing key leaves
                    // that period's views showing what they showed before.
                    JSONObject jsonRootObject = new JSONObject(response);

                    if (jsonRootObject.has("week")) {
                        JSONObject last_pay = jsonRootObject.getJSONObject("week");
                        String totalHours = last_pay.optString("TotalHours");
                        String overTimeHours = last_pay.optString("OverTimeHours");
                        String hourlyRate = last_pay.optString("HourlyRate");
                        String payableAmount = last_pay.optString("PayableAmount");
                        final String startor_Date = last_pay.optString("startdate");
                        final String enddate = last_pay.optString("enddate");
                        // GetDate returns null for an empty or unparseable date, and string
                        // concatenation then shows that end of the range as the text null, e.g.
                        // "null to ...".
                        final String startDate = GetDate(startor_Date);
                        final String end_Date = GetDate(enddate);
                        final String trips = last_pay.optString("trips");
                        final String weekly_Miles = last_pay.optString("miles");

                        String date = startDate + " to " + end_Date;
                        lastPayPeriodLabeldate.setText(date);
                        // optString returns an empty string for a missing key, and
                        // Double.parseDouble throws NumberFormatException on that or on any
                        // non-numeric text; it is caught below with the JSONException, and every
                        // later section is skipped.
                        Double miles_driven_val = Double.parseDouble(weekly_Miles);
                        // String.format uses the default locale, so the value gets two decimals
                        // with that locale's separator; miles "12.3" shows as 12.30 in an English
                        // locale.
                        weekly_milesdriven.setText(String.valueOf(String.format("%.2f", miles_driven_val)));
                        weekly_trips.setText(trips);
                        weekly_activetime.setText(totalHours);
                        // The amount gets the same two-decimal formatting plus a dollar prefix:
                        // PayableAmount "250" becomes "$ 250.00".
                        Double aDouble = Double.parseDouble(payableAmount);
                        payableAmount = String.valueOf(String.format("%.2f", aDouble));
                        weekly_reciveableAmount.setText("$ " + payableAmount);
                    }
                    // Same steps as the week section, writing into the current-pay row.
                    if (jsonRootObject.has("today")) {
                        JSONObject last_pay = jsonRootObject.getJSONObject("today");
                        String totalHours = last_pay.optString("TotalHours");
                        String overTimeHours = last_pay.optString("OverTimeHours");
                        String hourlyRate = last_pay.optString("HourlyRate");
                        String payableAmount = last_pay.optString("PayableAmount");
                        String startor_Date = last_pay.optString("startdate");
                        String enddate = last_pay.optString("enddate");
                        String trips = last_pay.optString("trips");
                        String miles = last_pay.optString("miles");
                        String startDate = GetDate(startor_Date);
                        String end_Date = GetDate(enddate);
                        String date = startDate + " to " + end_Date;
                        currentPayPeriodLabeldate.setText(date);
                        Double miles_driven_val = Double.parseDouble(miles);
                        today_milesdriven.setText(String.valueOf(String.format("%.2f", miles_driven_val)));
                        today_trips.setText(trips);
                        today_activetime.setText(totalHours);
                        Double aDouble = Double.parseDouble(payableAmount);
                        payableAmount = String.valueOf(String.format("%.2f", aDouble));
                        today_reciveableAmount.setText("$ " + payableAmount);
                    }

                    // Same steps again, writing into the yesterday row.
                    if (jsonRootObject.has("yesterday")) {
                        JSONObject last_pay = jsonRootObject.getJSONObject("yesterday");
                        String totalHours = last_pay.optString("TotalHours");
                        String overTimeHours = last_pay.optString("OverTimeHours");
                        String hourlyRate = last_pay.optString("HourlyRate");
                        String payableAmount = last_pay.optString("PayableAmount");
                        String startor_Date = last_pay.optString("startdate");
                        String enddate = last_pay.optString("enddate");
                        String trips = last_pay.optString("trips");
                        String miles = last_pay.optString("miles");
                        String startDate = GetDate(startor_Date);
                        String end_Date = GetDate(enddate);
                        String date = startDate + " to " + end_Date;
                        yesterdayPayPeriodLabeldate.setText(date);
                        Double miles_driven_val = Double.parseDouble(miles);
                        yesterday_milesdriven.setText(String.valueOf(String.format("%.2f", miles_driven_val)));
                        yesterday_trips.setText(trips);
                        yesterday_activetime.setText(totalHours);
                        Double aDouble = Double.parseDouble(payableAmount);
                        payableAmount = String.valueOf(String.format("%.2f", aDouble));
                        yesterday_recievableAmount.setText("$ " + payableAmount);
                    }

                    // Same steps again, writing into the year row.
                    if (jsonRootObject.has("year")) {
                        JSONObject last_pay = jsonRootObject.getJSONObject("year");
                        String totalHours = last_pay.optString("TotalHours");
                        String overTimeHours = last_pay.optString("OverTimeHours");
                        String hourlyRate = last_pay.optString("HourlyRate");
                        String payableAmount = last_pay.optString("PayableAmount");
                        String startor_Date = last_pay.optString("startdate");
                        String enddate = last_pay.optString("enddate");
                        String startDate = GetDate(startor_Date);
                        String end_Date = GetDate(enddate);
                        String trips = last_pay.optString("trips");
                        String miles = last_pay.optString("miles");
                        String date = startDate + " to " + end_Date;
                        yaerPeriodLabeldate.setText(date);
                        Double miles_driven_val = Double.parseDouble(miles);
                        yearly_milesdriven.setText(String.valueOf(String.format("%.2f", miles_driven_val)));
                        yearly_trips.setText(trips);
                        yearly_activetime.setText(totalHours);
                        Double aDouble = Double.parseDouble(payableAmount);
                        payableAmount = String.valueOf(String.format("%.2f", aDouble));
                        yearly_reciveableAmount.setText("$ " + payableAmount);
                    }


                    // The "thirty" object fills the monthly row.
                    if (jsonRootObject.has("thirty")) {
                        JSONObject last_pay = jsonRootObject.getJSONObject("thirty");
                        String totalHours = last_pay.optString("TotalHours");
                        String overTimeHours = last_pay.optString("OverTimeHours");
                        String hourlyRate = last_pay.optString("HourlyRate");
                        String payableAmount = last_pay.optString("PayableAmount");
                        String startor_Date = last_pay.optString("startdate");
                        String enddate = last_pay.optString("enddate");
                        String startDate = GetDate(startor_Date);
                        String end_Date = GetDate(enddate);
                        String trips = last_pay.optString("trips");
                        String miles = last_pay.optString("miles");
                        String date = startDate + " to " + end_Date;
                        monthlyPeriodLabeldate.setText(date);
                        Double miles_driven_val = Double.parseDouble(miles);
                        monthly_miledriven.setText(String.valueOf(String.format("%.2f", miles_driven_val)));
                        monthly_trips.setText(trips);
                        monthlyPay_totalHours.setText(totalHours);
                        Double aDouble = Double.parseDouble(payableAmount);
                        payableAmount = String.valueOf(String.format("%.2f", aDouble));
                        monthly_reciveableAmount.setText("$ " + payableAmount);
                    }

                    // The "eighty" object fills the six row. Its else branch is the only place the
                    // error key is checked, so an error message is shown only when the response
                    // has no eighty object.
                    if (jsonRootObject.has("eighty")) {
                        JSONObject last_pay = jsonRootObject.getJSONObject("eighty");
                        String totalHours = last_pay.optString("TotalHours");
                        String overTimeHours = last_pay.optString("OverTimeHours");
                        String hourlyRate = last_pay.optString("HourlyRate");
                        String payableAmount = last_pay.optString("PayableAmount");
                        String startor_Date = last_pay.optString("startdate");
                        String enddate = last_pay.optString("enddate");
                        String startDate = GetDate(startor_Date);
                        String end_Date = GetDate(enddate);
                        String trips = last_pay.optString("trips");
                        String miles = last_pay.optString("miles");
                        String date = startDate + " to " + end_Date;
                        sixPeriodLabeldate.setText(date);
                        Double miles_driven_val = Double.parseDouble(miles);
                        six_miledriven.setText(String.valueOf(String.format("%.2f", miles_driven_val)));
                        six_trips.setText(trips);
                        sixPay_totalHours.setText(totalHours);
                        Double aDouble = Double.parseDouble(payableAmount);
                        payableAmount = String.valueOf(String.format("%.2f", aDouble));
                        six_reciveableAmount.setText("$ " + payableAmount);

                    } else if (jsonRootObject.has("error")) {
                        String message = jsonRootObject.getString("error");
                        Toast.makeText(mCurrentActivity, message, Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d("Respay", response);
            }


        }, new Response.ErrorListener() {
            // Runs for network failures, for timeouts after the retries and for non-2xx statuses.
            // A VolleyError with no message is reported to the user as being clocked out.
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Res", error.toString());
                NetworkResponse networkResponse = error.networkResponse;

                if (error.getMessage() != null) {
                    Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mCurrentActivity, "You are currently Clocked out ,Please Clock in ", Toast.LENGTH_LONG).show();
                }

            }
        }
        ) {
            // Returns an empty map, so the request adds no parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> Params = new HashMap<>();
                return Params;
            }

            // Called when Volley sends the request, so it uses the getAccess_token value set just
            // before queueing.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        // 15 second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    /**
     * Reformats a yyyy-MM-dd string as weekday, abbreviated month, day and year using the ICU
     * formatter, which needs API 24. The same formatter instance is reused by switching its
     * pattern after parsing. Any parse failure, including the empty string optString gives for a
     * missing key, returns null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    String GetDate(String vdate1) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        String date = null;
        try {
            d = sdf.parse(vdate1);

            sdf.applyPattern("EEE MMM dd yyyy");
            date = sdf.format(d);

        } catch (ParseException e) {
        }
        return date;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming hidden does nothing; becoming visible refreshes the activity reference before
        // any request needs it.
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden does nothing, nor does becoming visible before the fragment is added.
        if (isVisibleToUser) {
            mCurrentActivity = getActivity();
            // The reattach runs whether or not a request was started. It recreates the view, and
            // because UIHandler reassigns the TextView fields, a response that arrives afterward
            // writes into the rebuilt views.
            if (isAdded()) {
                if (APILinks.isInternetAvailable(MyApplication.getAppContext())) {
                    try {
                        PaySummaryData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(MyApplication.getAppContext(), "Please check internet connection ", Toast.LENGTH_LONG).show();
                }

                // Re-attach the fragment so its view is rebuilt
                getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
        }
    }

    /**
     * Requests run asynchronously, so the spinner is cleared right after queuing rather than when
     * the response arrives. When offline nothing is fetched and no toast is shown, unlike in
     * setUserVisibleHint.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (APILinks.isInternetAvailable(MyApplication.getAppContext())) {
            try {
                PaySummaryData();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        swipeRefreshLayout.setRefreshing(false);
    }
}
