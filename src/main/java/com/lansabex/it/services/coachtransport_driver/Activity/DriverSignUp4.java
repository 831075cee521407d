/*
 * Collects a driver's emergency contact during sign-up and posts it to the server. onCreate binds
 * the views and lists the required fields. When a connection is detected, it also starts
 * GetStateResponse, whose reply fills the state spinner with a "Select State" placeholder followed
 * by the server's states. onItemSelected copies the chosen entry's id into StateId, and Submit
 * calls ForthScreen only when every listed field is filled and StateId is non-empty. ForthScreen
 * stores the bearer value in getAccess_token, which both requests' header builders read; it then
 * posts the form and, on success, opens DriverSignUp6 and finishes this screen.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lansabex.it.services.coachtransport_driver.Adapter.Sp_TagAdapter;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.TagHelper;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverSignUp4 extends BaseActivity implements AdapterView.OnItemSelectedListener{
    // Emergency Info activity
    @BindView(R.id.ed_pfname)
    EditText ed_pfname ;
    @BindView(R.id.ed_plname)
    EditText ed_plname;
    @BindView(R.id.ed_Emphonenumber)
    EditText ed_Emphonenumber;
    @BindView(R.id.ed_Emadd)
    EditText ed_Emadd;
    @BindView(R.id.ed_emadd2)
    EditText ed_emadd2;
    @BindView(R.id.ed_emcity)
    EditText ed_emcity;
    @BindView(R.id.emspinner_id)
    AppCompatSpinner emspinner_id;
    @BindView(R.id.ed_emzipcode)
    EditText ed_emzipcode;
    @BindView(R.id.ed_emrelationship)
    EditText ed_emrelationship;
    @BindView(R.id.btn_emnext)
    Button btn_emnext;
    @BindView(R.id.rootlay)
    RelativeLayout rootlay;
    /**
     * Set on onCreate. The listeners use it for snackbars and the loader.
     */
    Context mCurrentActivity;
    /**
     * Guards the phone watcher against itself. formatNumber rewrites the Editable, which fires
     * afterTextChanged again, and while this flag is true that nested call does nothing.
     */
    Boolean mFormatting=false;
    /**
     * The after count from the latest beforeTextChanged. Zero means the edit only removed
     * characters.
     */
    int mAfter;
    /**
     * Fields that must not be empty. ed_emadd2 is not added to this list, so the second address
     * line may be left blank.
     */
    ArrayList<EditText> editTexts;
    UserSessionManager us;
    String access_token;
    /**
     * Authorization header value, "Bearer " plus the stored token. ForthScreen sets it, and both
     * getHeaders overrides read it when their request is sent.
     */
    String getAccess_token=null;
    Sp_TagAdapter STAG;
    /**
     * Spinner data. Index 0 is the placeholder added in GetStateResponse, so a spinner position
     * maps directly onto this list.
     */
    ArrayList<TagHelper>StateList = new ArrayList<>();
    /**
     * Id of the selected state. It stays empty until a real state is chosen, and Submit treats
     * empty as missing.
     */
    String StateId ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been set.
        SetFullScreen();
        setContentView(R.layout.emergency_layout);
        ButterKnife.bind(this);
        editTexts = new ArrayList<>();
        editTexts.add(ed_Emadd);editTexts.add(ed_emcity);
        editTexts.add(ed_Emphonenumber);editTexts.add(ed_emrelationship);
        editTexts.add(ed_emzipcode);editTexts.add(ed_pfname);
        editTexts.add(ed_plname);
        setToolBar();
        mCurrentActivity = this;
        us = new UserSessionManager();

        // The state list is requested only here, and only when a connection is detected. Otherwise
        // the spinner has no adapter for the life of this screen.
        try {
            if(Constant.isInternetAvailable(mCurrentActivity)) {
                GetStateResponse();
            }else{
                Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Spinner item selection Listener
        emspinner_id.setOnItemSelectedListener(this);

        // Add onTextListener on emergency phone number to format as user type on your emergency number
        ed_Emphonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mAfter=after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!mFormatting){
                    mFormatting=true;
                    // Reformats only when characters were inserted. On a deletion (after is 0) the
                    // text is left as typed, so a backspace is not formatted straight back.
                    if(mAfter!=0){
                        // Formats the Editable in place, using the format type Android returns for
                        // the US locale.
                        PhoneNumberUtils.formatNumber(s,PhoneNumberUtils.getFormatTypeForLocale(Locale.US));
                    }
                    mFormatting=false;
                }
            }
        });
        // Add onTouchListener on spinner to hide keyboard when user select state from spinner
        emspinner_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(DriverSignUp4.this);
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown after the keyboard is hidden.
                return false;
            }
        });
    }
    @OnClick(R.id.btn_emnext)
    // Validate all fields and if valid send them to the server
    public void Submit(){
        // validateEditText always runs first, so every empty field gets its error mark even when
        // the state is also missing. Leaving the placeholder selected keeps StateId "" and also
        // lands here.
        if(validateEditText(editTexts)||StateId.equals("")) {
            // if user click on Btn_emnext and all fields not available then show message
            Constant.ShowSnackBar(rootlay,"Please Enter All Fields",mCurrentActivity);
        }else{
            if(Constant.isInternetAvailable(mCurrentActivity)) {
                try {
                    // all fields are valid, send the emergency contact info
                    ForthScreen();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
            }
        }
    }


    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar1);
        TextView toolbarTitle = toolbar.findViewById(R.id.tv_toolbar);
        toolbarTitle.setText(getResources().getString(R.string.emergency_contact_info));
    }


    public void SetFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity; on API 21 and above the slide animation then replaces the
        // default exit transition.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }
    // Get StateList from the server
    public void GetStateResponse() throws JSONException  {
        RequestQueue requestQueue= MySingleton.getInstance(getApplicationContext()).
                getRequestQueue();
        String url= "https://transit.example/api/states/1";
        // The reply is parsed as a JSON array of objects, each read for "title" and "id" strings.
        StringRequest stringRequest =new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Res",response);
                JSONArray array_data;
                JSONObject data_obj;
                // The placeholder with an empty id goes in first, so position 0 never yields a
                // usable StateId.
                TagHelper s = new TagHelper("","Select State");
                StateList.add(s);
                try {
                    array_data = new JSONArray(response);
                    for (int k = 0; k < array_data.length(); k++) {
                        data_obj = (JSONObject) array_data.get(k);
                        String title = data_obj.getString("title");
                        String id = data_obj.getString("id");
                        TagHelper sta= new TagHelper(id,title);
                        StateList.add(sta);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                STAG = new Sp_TagAdapter(
                        getApplicationContext(), R.layout.spinner_item_layout,
                        StateList);
                STAG.setDropDownViewResource(R.layout.spinner_item_layout);
                // Once the adapter is set, the spinner selects position 0. That reaches
                // onItemSelected with the placeholder, leaving StateId empty.
                emspinner_id.setAdapter(STAG);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Res",error.toString());
                // No HTTP response (e.g. timeout or no connection): the spinner gets no adapter.
                if (error.networkResponse == null) {
                    Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
                    return;
                }
                Constant.ShowSnackBar(rootlay, "Could not load the states", mCurrentActivity);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                return headers;
            }
        };
        // Each attempt times out after 15 seconds, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    // Sends the entered emergency contact info to the server and opens the next screen
    public void ForthScreen() throws JSONException  {
        // The loader stays up until a listener below dismisses it; every success, parse-failure
        // and error path does so.
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        RequestQueue requestQueue= MySingleton.getInstance(getApplicationContext()).
                getRequestQueue();
        String url= "https://transit.example/api/setemergencyinfo";
        // The token is read from the session store under "access_token" each time ForthScreen
        // runs, before the request is queued.
        access_token =us.getUserName(mCurrentActivity,"access_token");
        getAccess_token="Bearer "+access_token;
        StringRequest stringRequest =new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any reply carrying an "error" key counts as a failure. No other part of the
                    // body is inspected.
                    if (jsonObject.has("error")) {
                        // the server reported an error, show its message
                        Dialogs.INSTANCE.dismissDialog();
                        String errorMessage = jsonObject.optString("error");
                        Constant.ShowSnackBar(rootlay, errorMessage, mCurrentActivity);
                    } else {
                        // no error, move on to the next sign-up screen
                        Dialogs.INSTANCE.dismissDialog();
                        Intent intent = new Intent(DriverSignUp4.this, DriverSignUp6.class);
                        startActivity(intent);
                        // finish removes this screen, so Back from DriverSignUp6 does not return
                        // here.
                        finish();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                } catch (JSONException e) {
                    Dialogs.INSTANCE.dismissDialog();
                    Constant.ShowSnackBar(rootlay, "Some Thing wrong Please submit again !", mCurrentActivity);
                    e.printStackTrace();
                }
                Log.d("SignUpRes1", response);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                Log.d("Res",error.toString());

                NetworkResponse response = error.networkResponse;
                // Without an HTTP response (timeouts included) the user is asked to check the
                // connection.
                if (response == null) {
                    Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
                } else {
                    // This matches only an AuthFailureError with no message, because
                    // Throwable.toString then returns the bare class name.
                    if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                        Constant.ShowSnackBar(rootlay, "Invalid Credentials", mCurrentActivity);
                    } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                        Constant.ShowSnackBar(rootlay, "Invalid Credentials", mCurrentActivity);
                    } else {
                        // A 401 shows the error's message; other status codes say it was not saved.
                        int res = response.statusCode;
                        if (res == 401) {
                            Constant.ShowSnackBar(rootlay, " " + error.getMessage(), mCurrentActivity);
                        } else {
                            Constant.ShowSnackBar(rootlay, "Some Thing wrong Please submit again !", mCurrentActivity);
                        }
                    }
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("fname", ed_pfname.getText().toString());
                params.put("lname", ed_plname.getText().toString().trim());
                params.put("phone_number", ed_Emphonenumber.getText().toString().trim());
                params.put("address", ed_Emadd.getText().toString().trim());
                params.put("address2", ed_emadd2.getText().toString());
                params.put("city", ed_emcity.getText().toString().trim());
                params.put("zip", ed_emzipcode.getText().toString().trim());
                params.put("state_id", StateId);
                params.put("relation", ed_emrelationship.getText().toString().trim());
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept","application/json");
                headers.put("Authorization", getAccess_token);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(StateList.size()>0 && StateList!=null){
            // Child 0 is the view showing the current selection; it is recoloured white.
            TextView myText = (TextView) parent.getChildAt(0);
            myText.setTextColor(getResources().getColor(R.color.White));
            // Position indexes StateList directly because the adapter was built from it. Position
            // 0 gives the placeholder's empty id.
            StateId=StateList.get(position).getId().toString();
            hideKeyboard(DriverSignUp4.this);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  // Marks every empty field with an error; returns true if any field is empty
    public boolean validateEditText(ArrayList<EditText> editTexts) {
        // The loop visits every field without stopping early, so all empty ones are flagged at
        // once. A field holding only spaces counts as filled.
        boolean res = false;
        for (EditText et : editTexts) {
            if (TextUtils.isEmpty(et.getText().toString())) {
                et.setError("Must enter This Field");
                res = true;
            }
        }
        return res;
    }

    /**
     * Static, so it needs only an Activity. It runs on each spinner touch and after each
     * selection.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
