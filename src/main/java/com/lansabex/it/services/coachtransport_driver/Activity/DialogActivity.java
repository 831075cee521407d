/*
 * Shows a ride alert for the reservation id passed in the launching intent and lets the driver
 * acknowledge or reject it. Accept posts the id with status "Acknowledged" to the server through
 * the queue from MySingleton, signed with a bearer token read from UserSessionManager. Reject and
 * the 30 second timer only close the screen. Every path that ends the alert, other than Accept
 * while offline, sets the shared "dialog1" session value back to "". The reply and error listeners
 * also do this, and they still run after Accept has already called finish.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity implements View.OnClickListener {

    DialogActivity mCurrentActivity = this;

    Button Accept, Reject;
    TextView Title_txt;
    String Title, Rid, access_token;
    UserSessionManager us;
    String getAccess_token;
    Handler closeHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ride_alert);
        // Rid is only kept here and later posted as "reservationid"; getString gives null for a
        // missing key, and Init treats a null Title like an empty one.
        Rid = getIntent().getExtras().getString("Rid");
        Title = getIntent().getExtras().getString("title");

        // Closes the dialog 30 seconds (1000 * 30 = 30000 ms) after it opens, clearing the
        // "dialog1" flag, unless the screen is gone before (onDestroy removes the callback).
        closeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                us.setUserName(DialogActivity.this, "dialog1", "");
                finish();

            }
        }, 1000 * 30);
        // Init runs within onCreate, so us exists long before the 30 second callback uses it.
        Init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending close callback so it cannot clear "dialog1" or call finish after the
        // activity is destroyed.
        closeHandler.removeCallbacksAndMessages(null);
    }

    public void Init() {

        us = new UserSessionManager();
        Accept = findViewById(R.id.btn_yes);
        Reject = findViewById(R.id.btn_no);

        Accept.setOnClickListener(this);
        Reject.setOnClickListener(this);
        Title_txt = findViewById(R.id.txt_dia);

        // A missing or empty title keeps the text the layout already gives txt_dia.
        if (Title == null || Title.equals("")) {

        } else {

            Title_txt.setText(Title);
        }
        // Sets "dialog1" to "1" while the ride alert is shown. Every server reply that has
        // "message" or "error", every Volley error, Reject and the 30 second timer reset it to "".
        us.setUserName(DialogActivity.this, "dialog1", "1");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Accept only queues the request and closes at once, without waiting for the reply.
            // Offline, it only shows a toast, and "dialog1" keeps the value "1".
            case R.id.btn_yes:
                try {
                    if (Constant.isInternetAvailable(DialogActivity.this)) {
                        CreateUserResponse(Rid);
                    } else {
                        Toast.makeText(mCurrentActivity, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               finish();
                break;


            case R.id.btn_no:
                Toast.makeText(DialogActivity.this, "Rejected", Toast.LENGTH_SHORT).show();
                // Reject sends nothing to the server; it only clears the flag and closes.
                us.setUserName(DialogActivity.this, "dialog1", "");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the header value into the field getAccess_token, which getHeaders reads when Volley
     * sends the request, so it has to be set before queue.add. For example, a stored token "abc"
     * gives "Bearer abc".
     */
    public void CreateUserResponse(final String Rid) throws JSONException {


        access_token = us.getUserName(mCurrentActivity, "access_token");

        getAccess_token = "Bearer " + access_token;



        RequestQueue queue = MySingleton.getInstance(DialogActivity.this).getRequestQueue();
        StringRequest req = new StringRequest(Request.Method.POST, "https://api.example/api/acknowledge", new com.android.volley.Response.Listener<String>() {
            @Override

            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);

                    // "message" is checked first, so a body holding both keys is treated as a
                    // message. A body with neither key, or one that is not JSON, leaves "dialog1"
                    // as "1" and is only logged.
                    if (object.has("message")) {

                        us.setUserName(DialogActivity.this, "dialog1", "");
                        String message = object.optString("message");

                        Toast.makeText(mCurrentActivity, message, Toast.LENGTH_SHORT).show();

                        finish();

                    } else if (object.has("error")) {

                        us.setUserName(DialogActivity.this, "dialog1", "");
                        String message = object.getString("error");

                        Toast.makeText(mCurrentActivity, message, Toast.LENGTH_SHORT).show();

                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Logs the raw body even when JSON parsing failed.
                Log.d("ResBillingAgre", response);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Res", error.toString());

                us.setUserName(DialogActivity.this, "dialog1", "");
                finish();
                NetworkResponse response = error.networkResponse;
                // With no HTTP response at all, the connection is to be checked.
                if (response == null) {

                    Toast.makeText(DialogActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

                } else {
                    // Throwable.toString adds ": message" when a message exists, so this exact
                    // match holds only for an AuthFailureError without a message. The next two
                    // checks catch the IOException text and a plain 401 status.
                    if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {

                        Toast.makeText(DialogActivity.this, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();

                    } else {
                        String err = error.getMessage();
                        if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(err)) {
                            Toast.makeText(DialogActivity.this, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();

                        } else {
                            // For any status other than 401 no toast is shown; the flag was
                            // already cleared above.
                            int code = response.statusCode;

                            if (code == 401) {

                                Toast.makeText(DialogActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // StringRequest URL-encodes these pairs as the POST form body.
                params.put("reservationid", Rid);
                params.put("status", "Acknowledged");
                return params;


            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;

            }

        };
        // With Volley's defaults (one retry, backoff multiplier 1), the first try waits 15000 ms
        // and the retry waits 15000 + 15000 × 1 = 30000 ms before the error listener runs.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        queue.add(req);
    }
}
