/*
 * Logs a driver in and opens MainActivity. A session flag set on an earlier login skips the form
 * entirely. Otherwise the login button checks the fields and the network, then LogIn posts a
 * password grant and stores the access and refresh tokens, and only then GetUserInfo fetches the
 * driver's id and vehicle id with that token. The login flag is set last, after both calls
 * succeed, so a failure at either step leaves the driver logged out. One loader covers both
 * requests and is dismissed on each way out.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Logs the driver in with email and password, stores his tokens, id and vehicle, and
 * opens MainActivity; a driver already logged in goes straight on.
 */
public class Login_Activity extends BaseActivity {
    static Context mCurrentActivity;
    UserSessionManager us;
    EditText Email, Password;
    LinearLayout rootlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners and callbacks below all pass this static reference as their context.
        mCurrentActivity = this;
        us = new UserSessionManager();
        // With the flag set the form is never inflated; returning right after OpenMain keeps the
        // view lookups below from running.
        if (us.getLogin(this, "login")) {
            OpenMain();
            return;
        }
        setContentView(R.layout.login_layout);
        Email = findViewById(R.id.ed_email);
        Password = findViewById(R.id.ed_password);
        rootlay = findViewById(R.id.rootlay);
        Button login = findViewById(R.id.btn_login);
        TextView signUp = findViewById(R.id.tv_signup);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is checked after trimming, the password as typed, so a password of
                // spaces passes.
                if (TextUtils.isEmpty(Email.getText().toString().trim()) || TextUtils.isEmpty(Password.getText().toString())) {
                    Constant.ShowSnackBar(rootlay, "Please Enter All Fields", mCurrentActivity);
                } else if (!Constant.isInternetAvailable(mCurrentActivity)) {
                    Constant.ShowSnackBar(rootlay, "Check Your Internet Connection", mCurrentActivity);
                } else {
                    LogIn();
                }
            }
        });
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login_Activity.this, DriverSignUp1.class));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            }
        });
    }

    private void LogIn() {
        // Stays up through GetUserInfo when the token call succeeds; that call dismisses it.
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        RequestQueue queue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST, APILinks.LOG_IN_Token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // An "error" key marks a rejected grant; its text is shown as is.
                            if (jObject.has("error")) {
                                Dialogs.INSTANCE.dismissDialog();
                                Constant.ShowSnackBar(rootlay, jObject.optString("error"), mCurrentActivity);
                            } else {
                                // getString throws if either token is missing, which lands in the
                                // catch before anything else is stored.
                                us.setUserName(mCurrentActivity, "access_token", jObject.getString("access_token"));
                                us.setUserName(mCurrentActivity, "refresh_token", jObject.getString("refresh_token"));
                                // Runs only after both tokens are stored, because it reads the
                                // access token back from the session.
                                GetUserInfo();
                            }
                        } catch (JSONException e) {
                            Dialogs.INSTANCE.dismissDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                // Any Volley failure, including a timeout, shows this same message.
                Constant.ShowSnackBar(rootlay, "Invalid Credentials", mCurrentActivity);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as form fields of an OAuth-style password grant; the username is the
                // trimmed email.
                params.put("grant_type", "password");
                params.put("username", Email.getText().toString().trim());
                params.put("password", Password.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // Waits 15 seconds for the first attempt and keeps Volley's default retry count and
        // backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    private void GetUserInfo() {
        final String getAccess_token = "Bearer " + us.getUserName(mCurrentActivity, "access_token");
        RequestQueue queue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.GET, APILinks.GetUserInfo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the loader is gone on both the success and
                        // the parse-failure path.
                        Dialogs.INSTANCE.dismissDialog();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // "id" is required and a missing one throws, while a missing
                            // vehicle_id is stored as an empty string.
                            us.setUserName(mCurrentActivity, "user_id", jObject.getString("id"));
                            us.setUserName(mCurrentActivity, "vehicleid", jObject.optString("vehicle_id"));
                            // Set only after the id is stored, so the next launch skips the form
                            // only for a fully loaded session.
                            us.setLogin(mCurrentActivity, "login", true);
                            OpenMain();
                        } catch (JSONException e) {
                            // On a parse failure nothing is marked logged in and the driver stays
                            // on the form with no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                // Prefixing "" turns a null message into the text "null" instead of passing null
                // to the snackbar.
                Constant.ShowSnackBar(rootlay, "" + error.getMessage(), mCurrentActivity);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        queue.add(sr);
    }

    private void OpenMain() {
        startActivity(new Intent(Login_Activity.this, MainActivity.class));
        // Finishing removes the login screen, so Back from MainActivity does not return to it.
        finish();
    }
}
