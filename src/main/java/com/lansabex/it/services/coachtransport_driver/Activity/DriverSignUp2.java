/*
 * Second sign-up step for a driver: collects a primary address with a state picked from a
 * server-loaded list, posts it, then posts an additional address and opens DriverSignUp3. onCreate
 * loads the states into StateList and shows an eligibility dialog whose "no" returns to
 * Login_Activity. Submit checks the fields and StateId, then SecondScreen posts the address. On
 * success MoreThenTwoYearsPopup asks a follow-up: "yes" sends the same primary fields again
 * through AddtionalAddress, and "no" opens ShowPermanentAddress to collect a separate address
 * first. StateId, StateList, STAG, isMoreThenTwo and the bearer header are fields shared by these
 * steps and their Volley callbacks.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener so that picks on the main form's spinner reach this activity's
 * onItemSelected.
 */
public class DriverSignUp2 extends BaseActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.ch_eligible) CheckBox ch_eligible;
    @BindView(R.id.ed_piadd) EditText ed_piadd;
    @BindView(R.id.ed_piadd2) EditText ed_piadd2;
    @BindView(R.id.ed_picity) EditText ed_picity;
    @BindView(R.id.spinner_id) AppCompatSpinner spinner_id;
    @BindView(R.id.ed_pizip) EditText ed_pizip;
    @BindView(R.id.ch_living) CheckBox ch_living;
    @BindView(R.id.btn_pinext) Button btn_pinext;
    @BindView(R.id.rootlay) LinearLayout rootlay;
    Context mCurrentActivity;

    /**
     * Required fields of the main form; ed_piadd2 is left out, so the second address line may stay
     * empty.
     */
    ArrayList<EditText> editTexts;
    UserSessionManager us;
    /**
     * Once states load, index 0 holds a placeholder with an empty id and later entries follow the
     * server array in order, so a spinner position equals a list index.
     */
    ArrayList<TagHelper> StateList = new ArrayList<>();
    Sp_TagAdapter STAG;
    /**
     * Full Authorization header value, "Bearer " plus the stored token; SecondScreen and
     * AddtionalAddress assign it before they send.
     */
    String getAccess_token = null;
    String access_token;
    /**
     * Id of the state picked on whichever spinner fired last; an empty value means no real state,
     * and every submit path rejects it.
     */
    String StateId = "";

    /**
     * Becomes true only when the separate-address dialog's confirm is pressed; AddtionalAddress
     * then shows and dismisses its own loader.
     */
    Boolean isMoreThenTwo = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        SetFullScreen();
        setContentView(R.layout.prochinf1_layout);
        // Fills the @BindView fields and wires btn_pinext to Submit; the bound views are null
        // until this runs.
        ButterKnife.bind(this);
        editTexts = new ArrayList<>();
        editTexts.add(ed_piadd);
        editTexts.add(ed_picity);
        editTexts.add(ed_pizip);

        mCurrentActivity = this;
        us = new UserSessionManager();
        spinner_id.setOnItemSelectedListener(this);

        try {
            if (Constant.isInternetAvailable(mCurrentActivity)) {
                // The result arrives asynchronously; until it does, the spinner has no adapter and
                // StateId stays empty.
                GetStateResponse();
            }else{
                Constant.ShowSnackBar(rootlay,"No Internet Please Check Your Connection",mCurrentActivity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setToolBar();

        try {
            ShowEligiblePopup();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Hides the soft keyboard when the spinner is touched; returning false lets the spinner
        // still handle the touch and open.
        spinner_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(DriverSignUp2.this);
                return false;
            }
        });
    }


    /**
     * GETs the state list and fills StateList and the spinner adapter in the success callback. The
     * placeholder is added before parsing, so a malformed body still leaves a one-item list
     * showing "Select State". The body must be a JSON array of objects with "title" and "id"; a
     * parse error part way keeps the entries already read.
     */
    public void GetStateResponse() throws JSONException {

        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();


        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://driver-portal.example/api/states/1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Res", response);
                            TagHelper tag_name = new TagHelper("","Select State");
                            StateList.add(tag_name);

                        try {
                                JSONArray dataArray = new JSONArray(response);
                                for (int i = 0; i < dataArray.length(); i++)
                                {
                                    JSONObject itemObject = (JSONObject) dataArray.get(i);
                                    String title = itemObject.getString("title");
                                    String id = itemObject.getString("id");
                                    TagHelper tag_name2 = new TagHelper(id,title);
                                    StateList.add(tag_name2);

                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        STAG = new Sp_TagAdapter(getApplicationContext(), R.layout.spinner_item_layout, StateList);

                        STAG.setDropDownViewResource(R.layout.spinner_item_layout);
                        spinner_id.setAdapter(STAG);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Res", error.toString());
                        // A null networkResponse means no HTTP reply arrived; any HTTP error
                        // status gets the load-failure message instead.
                        if (error.networkResponse == null) {
                            Constant.ShowSnackBar(rootlay,"No Internet Please Check Your Connection",mCurrentActivity);
                        } else {
                            Constant.ShowSnackBar(rootlay,"Could not load the states",mCurrentActivity);
                        }

                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Reads the shared header field, which only SecondScreen and AddtionalAddress
                // assign.
                headers.put("Authorization", getAccess_token);
                return headers;
            }
        };

        // 15000 ms initial timeout with Volley's default retry count and backoff multiplier; both
        // POSTs below use the same policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }


    /**
     * Eligibility question: "yes" only closes the dialog, while "no" opens Login_Activity and
     * finishes this screen, so back does not return here.
     */
    public void  ShowEligiblePopup(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.eligible_popup);
        // Not cancelable, so back cannot close it without one of the two answers.
        dialog.setCancelable(false);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent in = new Intent(DriverSignUp2.this,Login_Activity.class);
                startActivity(in);
                finish();
            }
        });

        dialog.show();
    }


    /**
     * Collects a second address in a dialog with its own fields and spinner and posts it through
     * AddtionalAddress. The dialog spinner reuses StateList and writes the shared StateId,
     * replacing the value from the main form.
     */
    public void  ShowPermanentAddress(){

        ArrayList<EditText> editTexts1 = new ArrayList<>();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.permanent_address);
        dialog.setCancelable(false);
        final EditText ed_emcity = dialog.findViewById(R.id.ed_emcity2);
        final EditText ed_Emadd = dialog.findViewById(R.id.ed_Emadd2);
        final EditText ed_Emadd2 = dialog.findViewById(R.id.ed_Emadd3);
        final EditText ed_emzip = dialog.findViewById(R.id.ed_emzipcode2);

        // This local spinner shadows the bound field of the same name; only the dialog's spinner
        // is set up below.
        final AppCompatSpinner spinner_id = dialog.findViewById(R.id.emspinner_id);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);

        // The second address line is optional here too, so it is not added to the checked list.
        editTexts1.add(ed_emcity);
        editTexts1.add(ed_Emadd);
        editTexts1.add(ed_emzip);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before validation, so the flag stays on even when this attempt is rejected.
                isMoreThenTwo = true;
                try {
                    // validateEditText returns true when a field is empty, hence the negation; an
                    // empty StateId from the placeholder also falls to the else branch.
                    if (!validateEditText(editTexts1) && !TextUtils.isEmpty(StateId)) {
                        if (Constant.isInternetAvailable(mCurrentActivity)) {

                            String AddAddress = ed_Emadd2.getText().toString();
                            AddtionalAddress(
                                    ed_Emadd.getText().toString()
                                    ,AddAddress
                                    ,ed_emcity.getText().toString()
                                    ,ed_emzip.getText().toString()
                                    ,StateId);

                        }else{
                            Constant.ShowSnackBar(rootlay,"No Internet Please Check Your Connection",mCurrentActivity);
                        }
                    }else{
                        Constant.ShowSnackBar(rootlay,"Please Enter All Fields",mCurrentActivity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // An adapter is attached only once states have loaded; without one the dialog spinner
        // fires no selection and StateId keeps its earlier value.
        if (StateList.size() > 0) {
            STAG = new Sp_TagAdapter(mCurrentActivity, R.layout.spinner_item_layout, StateList);

            STAG.setDropDownViewResource(R.layout.spinner_item_layout);
            spinner_id.setAdapter(STAG);

        }

        spinner_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (StateList.size() > 0 && StateList!=null) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.White));
                    // Picking position 0, the placeholder, sets StateId empty, so confirm is
                    // rejected until a real state is picked.
                    StateId = StateList.get(i).getId().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dialog.show();
    }


    /**
     * Shown after the primary address is saved. "Yes" sends the main form's values again as the
     * additional address, with isMoreThenTwo false unless the separate-address confirm was pressed
     * earlier, so normally no loader appears. "No" opens ShowPermanentAddress for a separate
     * address.
     */
    public void  MoreThenTwoYearsPopup(){
        final Dialog dialog = new Dialog(this);
        // Unlike the other two dialogs this one stays cancelable, so back closes it without either
        // action.
        dialog.setContentView(R.layout.more_then_two_years_popup);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Same checks as Submit, applied to the main form's fields.
                    if (!validateEditText(editTexts) && !TextUtils.isEmpty(StateId)) {
                        if (Constant.isInternetAvailable(mCurrentActivity)) {

                            String AddAddress = ed_piadd2.getText().toString();
                            AddtionalAddress(
                                    ed_piadd.getText().toString()
                                    ,AddAddress
                                    ,ed_picity.getText().toString()
                                    ,ed_pizip.getText().toString()
                                    ,StateId);

                        }else{
                            Constant.ShowSnackBar(rootlay,"No Internet Please Check Your Connection",mCurrentActivity);
                        }
                    }else{
                        Constant.ShowSnackBar(rootlay,"Please Enter All Fields",mCurrentActivity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                ShowPermanentAddress();
            }
        });

        dialog.show();
    }



    /**
     * Click handler for btn_pinext, wired through the binding class. It proceeds only if address,
     * city and zip are non-empty and a real state is picked; for example, a filled form that still
     * shows "Select State" gets the fields message.
     */
    @OnClick(R.id.btn_pinext)
    public void Submit(){
        if (!validateEditText(editTexts) && !TextUtils.isEmpty(StateId)) {
            if (Constant.isInternetAvailable(mCurrentActivity)) {
                try {
                    SecondScreen();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Constant.ShowSnackBar(rootlay,"No Internet Please Check Your Connection",mCurrentActivity);
            }
        }else{
            Constant.ShowSnackBar(rootlay,"Please Enter All Feilds",mCurrentActivity);
        }
    }



    /**
     * Posts the primary address as form parameters with the bearer header. The loader shown first
     * is dismissed in every response and error branch. A JSON reply holding "error" shows that
     * value in a toast and keeps the user here; any other JSON object opens MoreThenTwoYearsPopup;
     * a non-JSON body only closes the loader.
     */
    public void SecondScreen() throws JSONException {

        Dialogs.INSTANCE.showLoader(mCurrentActivity);

        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();

        // The token is read again on each call, so a value stored after onCreate is still used.
        access_token  = us.getUserName(mCurrentActivity,"access_token");
        getAccess_token = "Bearer " + access_token;

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://driver-portal.example/api/setdriveraddress",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject personalRes = new JSONObject(response);

                            if(personalRes.has("error")){
                                Dialogs.INSTANCE.dismissDialog();
                                String Id = personalRes.optString("error");
                                Toast.makeText(mCurrentActivity,Id,Toast.LENGTH_SHORT).show();
                            }else{
                                Dialogs.INSTANCE.dismissDialog();
                                MoreThenTwoYearsPopup();
                            }
                        } catch (JSONException e) {
                            Dialogs.INSTANCE.dismissDialog();
                            e.printStackTrace();
                        }

                        Log.d("SignUpRes1", response);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Dialogs.INSTANCE.dismissDialog();
                        Log.d("Res", error.toString());

                        NetworkResponse response = error.networkResponse;
                        // A missing network response, such as after a timeout or lost connection,
                        // asks to check the connection. Among other responses only a 401 gets a
                        // message.
                        if (response == null)
                        {
                            Constant.ShowSnackBar(rootlay,"No Internet Please Check Your Connection",mCurrentActivity);
                        }
                        else if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError"))
                        {
                            Constant.ShowSnackBar(rootlay,"Invalid Credentials",mCurrentActivity);

                        }
                        else if("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())){
                            Constant.ShowSnackBar(rootlay,"Invalid Credentials",mCurrentActivity);
                        }
                        else if (response.statusCode == 401)
                        {
                            Toast.makeText(mCurrentActivity, error.getMessage()+"", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // Volley reads these values when it builds the body, so they reflect the fields at
                // send time, trimmed.
                params.put("address",ed_piadd.getText().toString().trim());
                params.put("address2",ed_piadd2.getText().toString().trim());
                params.put("city",ed_picity.getText().toString().trim());
                params.put("zip",ed_pizip.getText().toString().trim());
                params.put("state_id",StateId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                return headers;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);


    }


    /**
     * Posts an additional address with the values the caller passes, untrimmed, under keys that
     * start with "additional". isMoreThenTwo decides whether a loader is shown, and every branch
     * that follows dismisses it under the same flag. A JSON reply without "error" opens
     * DriverSignUp3 and finishes this activity on both branches; an "error" reply shows its text
     * and stays.
     */
    public void AddtionalAddress(final String Address1,final String Address2,final String City,final String Zip,final String State) throws JSONException {

        if (isMoreThenTwo){
            Dialogs.INSTANCE.showLoader(mCurrentActivity);
        }


        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();

        // Rebuilds the shared header field the same way SecondScreen does.
        access_token  = us.getUserName(mCurrentActivity,"access_token");
        getAccess_token = "Bearer " + access_token;

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://driver-portal.example/api/setdriveraddaddress",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject personalRes = new JSONObject(response);

                            if(personalRes.has("error")){

                                if (isMoreThenTwo){
                                    Dialogs.INSTANCE.dismissDialog();
                                }

                                String Id = personalRes.optString("error");
                                Toast.makeText(mCurrentActivity,Id,Toast.LENGTH_SHORT).show();
                            }else{
                                if (isMoreThenTwo){
                                    Dialogs.INSTANCE.dismissDialog();
                                    Intent intent = new Intent(DriverSignUp2.this, DriverSignUp3.class);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    Intent intent = new Intent(DriverSignUp2.this, DriverSignUp3.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        } catch (JSONException e) {
                            if (isMoreThenTwo){
                                Dialogs.INSTANCE.dismissDialog();
                            }
                            e.printStackTrace();
                        }

                        Log.d("SignUpRes1", response);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isMoreThenTwo){
                            Dialogs.INSTANCE.dismissDialog();
                        }
                        Log.d("Res", error.toString());

                        NetworkResponse response = error.networkResponse;
                        // Same error handling order as SecondScreen: no reply, an AuthFailureError
                        // with no message, the no-challenge IOException message, then 401.
                        if (response == null)
                        {
                            Constant.ShowSnackBar(rootlay,"No Internet Please Check Your Connection",mCurrentActivity);
                        }
                        else if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError"))
                        {
                            Constant.ShowSnackBar(rootlay,"Invalid Credentials",mCurrentActivity);

                        }
                        else if("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())){
                            Constant.ShowSnackBar(rootlay,"Invalid Credentials",mCurrentActivity);
                        }
                        else if (response.statusCode == 401)
                        {
                            Toast.makeText(mCurrentActivity, error.getMessage()+"", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("additionaladdress",Address1);
                params.put("additionaladdress2",Address2);
                params.put("additionalcity",City);
                params.put("additionalzip",Zip);
                params.put("additionalstate_id",State);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Unlike the primary address request, this one also asks for a JSON reply through
                // Accept.
                headers.put("Accept", "application/json");
                headers.put("Authorization", getAccess_token);
                return headers;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);


    }


    /**
     * Hides the title bar and sets the fullscreen flag for this window.
     */
    public void SetFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The layout must contain toolbar1 with a tv_toolbar text view; its text is set to the
     * personal-information title.
     */
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar1);
        TextView txtmenu = toolbar.findViewById(R.id.tv_toolbar);
        txtmenu.setText(getResources().getString(R.string.personal_information));
    }

    @Override
    public void onBackPressed() {
        // The transition override runs after super, so it applies to the closing animation, and
        // only on API 21 and up.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Listener for the main form's spinner. It colors the shown item's text white and copies the
     * id at the same index of StateList into StateId; the adapter keeps StateList's order, so
     * position i maps straight to that entry.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        if (StateList.size() > 0 && StateList!=null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.White));
            StateId = StateList.get(i).getId().toString();
            hideKeyboard(this);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Static, so any activity can be passed in. It falls back to a new View when nothing has
     * focus, which keeps getWindowToken from being called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns true when at least one field is empty, the opposite of "valid". The loop does not
     * stop at the first hit, so every empty field gets the error mark; for example, a filled
     * address with empty city and zip marks two fields and returns true. An empty list returns
     * false.
     */
    public boolean validateEditText(ArrayList<EditText> editTexts) {
        boolean foundErrors = false;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.setError("Must enter This Field");
                foundErrors = true;
            }
        }
        return foundErrors;
    }

}
