/*
 * Builds the home tab: a clock button that posts a clock-in or clock-out to the server and is
 * labelled with the opposite action, plus buttons that open other screens over the tabs or start
 * the inspection activity. The saved "isClockedIn" session value decides both the button label and
 * which endpoint the next press calls. That value changes only after a JSON reply with no "error"
 * key. Failed or unparsable replies leave the stored state and the label as they were.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Activity.Inspection_Activity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: clock in / clock out, and the entries to the week's trips, the fuel receipt, the
 * vehicle inspection and the messages. The session key "isClockedIn" holds "Clock In" while the
 * driver is clocked in and "Clock Out" after he clocked out.
 */
public class Home_Fragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView, so it is valid only while the fragment is attached;
     * used for the session, toasts and the request queue.
     */
    Context mCurrentActivity;
    UserSessionManager us;
    Button btn_clock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_layout, container, false);
        mCurrentActivity = getActivity();
        us = new UserSessionManager();
        TextView tv = view.findViewById(R.id.toolbar).findViewById(R.id.tv_toolbar);
        tv.setText(getResources().getString(R.string.home_h));
        btn_clock = view.findViewById(R.id.btn_clock);
        // The label is set from the stored state before the listener is added, so the first press
        // already matches what the button shows.
        ShowClockButton();
        btn_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the stored state: a stored "Clock In" gives clockIn false
                // and the logout endpoint, while any other stored text gives clockIn true and the
                // login endpoint.
                Clock(!IsClockedIn());
            }
        });
        view.findViewById(R.id.btn_weektrips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreen(new CompleteTrip_Fragment());
            }
        });
        view.findViewById(R.id.btn_receipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreen(new RecieptScreenFragment());
            }
        });
        view.findViewById(R.id.btn_messages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreen(new Chat_Fragment());
            }
        });
        view.findViewById(R.id.btn_inspection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Inspection_Activity.class));
            }
        });
        return view;
    }

    private boolean IsClockedIn() {
        // Case is ignored, so "clock in" also counts as clocked in; any other stored text means
        // clocked out.
        return us.getUserName(mCurrentActivity, "isClockedIn").equalsIgnoreCase("Clock In");
    }

    private void ShowClockButton() {
        // The label names the next action, not the current state: a driver who is clocked in sees
        // "Clock Out".
        btn_clock.setText(IsClockedIn() ? "Clock Out" : "Clock In");
    }

    /**
     * Shows the screen over the tabs; back closes it. Screens that load only when told they are
     * visible are told so once they are created.
     */
    private void OpenScreen(Fragment fragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        // Running the transaction now, instead of later on the main loop, ensures the fragment is
        // created before it receives the visible hint below.
        manager.executePendingTransactions();
        fragment.setUserVisibleHint(true);
    }

    private void Clock(final boolean clockIn) {
        final String getAccess_token = "Bearer " + us.getUserName(mCurrentActivity, "access_token");
        Dialogs.INSTANCE.showLoader(getActivity());
        // The caller works out clockIn from the stored state, and it picks the endpoint here; the
        // request carries no body parameters, only the headers below.
        StringRequest sr = new StringRequest(Request.Method.POST, clockIn ? APILinks.LogIN : APILinks.LogOUT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Dialogs.INSTANCE.dismissDialog();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            if (jObject.has("error")) {
                                Toast.makeText(mCurrentActivity, jObject.getString("error"), Toast.LENGTH_SHORT).show();
                            } else {
                                // The store and the label change only here, after the server
                                // accepted the request; for example, clockIn true stores "Clock
                                // In" and the button then reads "Clock Out".
                                us.setUserName(mCurrentActivity, "isClockedIn", clockIn ? "Clock In" : "Clock Out");
                                ShowClockButton();
                                Toast.makeText(mCurrentActivity, jObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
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
        // Waits up to 15000 ms per attempt and keeps Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(mCurrentActivity).getRequestQueue().add(sr);
    }
}
