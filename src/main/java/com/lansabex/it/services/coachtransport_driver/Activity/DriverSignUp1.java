/*
 * First step of driver registration: collects name, phone, email and password, checks them on the
 * device, then POSTs them with Volley. On success it stores the returned access and refresh tokens
 * and moves on to DriverSignUp2. onCreate builds the list of required text fields and attaches a
 * formatter to the phone field. The next button runs Submit, whose chain of checks must all pass
 * before FirstScreen sends the request. Both Volley listeners dismiss the loader that FirstScreen
 * shows, and report problems in a snackbar anchored on rootlay or in a toast.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;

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
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverSignUp1 extends BaseActivity {

    @BindView(R.id.ed_pFname)
    EditText FirstName;
    @BindView(R.id.ed_pLname)
    EditText LastName;
    @BindView(R.id.ed_phonenumber)
    EditText PhoneNumber;
    @BindView(R.id.ed_email)
    EditText Email;
    @BindView(R.id.ed_password)
    EditText Password;
    @BindView(R.id.ed_Cpassword)
    EditText ConfrimPassword;
    @BindView(R.id.dynamic_spinner)
    Spinner DynamicSpinner;
    @BindView(R.id.ch_agreepolicy)
    CheckBox ChAgreePolicy;
    @BindView(R.id.btn_next)
    Button BtnNext;
    @BindView(R.id.rootlay)
    LinearLayout rootlay;
    /**
     * Activity used as the Context for dialogs, snackbars, toasts, preference storage and the
     * connectivity check.
     */
    Context mCurrentActivity;
    UserSessionManager us;
    /**
     * Number of characters about to be inserted, captured in beforeTextChanged so afterTextChanged
     * can tell typing from deletion.
     */
    int mAfter;
    /**
     * Re-entry guard: formatting edits the same Editable, which fires afterTextChanged again;
     * while this is true, those nested calls return without formatting.
     */
    Boolean mFormatting = false;
    /**
     * Fields that must be non-empty; filled in onCreate after binding, and checked in this order
     * by validateEditText.
     */
    ArrayList<EditText> editTexts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature is rejected once content
        // has been added to the window.
        SetFullScreen();
        setContentView(R.layout.reg_layout);
        // Binding comes after setContentView so the annotated views exist; the EditText fields are
        // null until this call.
        ButterKnife.bind(this);
        editTexts = new ArrayList<>();
        editTexts.add(FirstName);
        editTexts.add(LastName);
        editTexts.add(PhoneNumber);

        editTexts.add(Email);
        editTexts.add(Password);
        editTexts.add(ConfrimPassword);
        mCurrentActivity = this;
        us = new UserSessionManager();


        setToolBar();

        // Formats the phone number in place as the user types, using the grouping that
        // getFormatTypeForLocale returns for the US (NANP).
        PhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                mAfter = after;
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (!mFormatting) {
                    mFormatting = true;
                    if (mAfter != 0) // skip formatting when characters were deleted
                        PhoneNumberUtils.formatNumber(editable, PhoneNumberUtils.getFormatTypeForLocale(Locale.US));
                    mFormatting = false;
                }
            }
        });


    }

    @OnClick(R.id.btn_next)
    public void Submit() {
        // Checks run in a fixed order and stop at the first failure: email format, empty fields,
        // password match, policy checkbox, minimum length, connectivity. An invalid email
        // therefore only marks the email field, and empty fields are flagged only once the email
        // passes.
        if (isEmailValid(Email.getText().toString())) {
            // validateEditText returns true when at least one field is empty, hence the negation.
            if (!validateEditText(editTexts)) {
                if (Password.getText().toString().equals(ConfrimPassword.getText().toString())) {
                    try {
                        if(!ChAgreePolicy.isChecked()){
                            Constant. ShowSnackBar(rootlay,"Please Agree to terms and condition" ,this);

                        }
                        else if(Password.getText().toString().length()<6){
                            Constant. ShowSnackBar(rootlay,"Password not less then 6 characters" ,this);
                        }else if(!Constant.isInternetAvailable(mCurrentActivity)){
                            Constant. ShowSnackBar(rootlay,"Check Your Internet Connection" ,this);
                        }else {
                            FirstScreen();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.ShowSnackBar(rootlay, "Password Not Matched", this);
                }
            } else {
                Constant.ShowSnackBar(rootlay, "Please Enter All Fields", mCurrentActivity);
            }
        } else {

            Email.setError("Please Enter Valid Email");
        }

    }

    /**
     * Only sets the title text of the toolbar included in the layout; the toolbar is not installed
     * as the action bar here.
     */
    private void setToolBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar1);
        TextView tv_toolbar = mToolbar.findViewById(R.id.tv_toolbar);
        tv_toolbar.setText(getResources().getString(R.string.driver_information));
    }

    public void SetFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Default back handling finishes the activity first, then the slide pair replaces the closing
     * animation; the override has to follow super to apply to that transition.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //requires api level 21 or higher
            DriverSignUp1.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }


    }


    /**
     * Shows the loader and queues one POST on the app-wide queue from MySingleton. The answer
     * arrives later on the listeners below, so this method returns before the server responds.
     */
    public void FirstScreen() throws JSONException {
        Dialogs.INSTANCE.showLoader(mCurrentActivity);

        final RequestQueue queue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();

        StringRequest sr = new StringRequest(Request.Method.POST,
                "https://signup.service.example/api/createdriver",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(response);
                            // A JSON body with an error key counts as a failure even on a 2xx
                            // status; its text is shown as is.
                            if (jObject.has("error")) {
                                Dialogs.INSTANCE.dismissDialog();
                                String errMsg = jObject.optString("error");
                                Constant.ShowSnackBar(rootlay, errMsg, mCurrentActivity);
                            } else {
                                Dialogs.INSTANCE.dismissDialog();
                                // getString throws when either token is missing, which lands in
                                // the catch below and asks the user to submit again.
                                String access_token = jObject.getString("access_token");
                                String refresh_token = jObject.getString("refresh_token");
                                us.setUserName(mCurrentActivity, "access_token", access_token);//save driver access token on local prefrences
                                us.setUserName(mCurrentActivity, "refresh_token", refresh_token);//save driver refresh token on local prefrences

                                Intent i = new Intent(DriverSignUp1.this, DriverSignUp2.class);
                                startActivity(i);
                                // finish removes this screen, so going back from DriverSignUp2
                                // does not return to the filled form; the transition is overridden
                                // afterwards so it applies to this switch.
                                finish();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    //requires api level 21 or higher
                                    DriverSignUp1.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                }
                            }
                        } catch (JSONException e) {
                            Dialogs.INSTANCE.dismissDialog();
                            Constant.ShowSnackBar(rootlay, "Some Thing wrong Please submit again !", mCurrentActivity);
                            e.printStackTrace();
                        }

                        Log.d("SignUpRes1", "Sign up response received");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error handling
                        Dialogs.INSTANCE.dismissDialog();
                        Log.d("Res", error.toString());
                        // networkResponse is null when no HTTP answer arrived, such as after a
                        // timeout or with no connection; that null later selects the connectivity
                        // message.
                        NetworkResponse response = error.networkResponse;
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            // A 422 carries validation errors as JSON under an errors object; only
                            // its email entry is read and shown.
                            if (error.networkResponse.statusCode == 422) {
                                String body = new String(error.networkResponse.data);
                                JSONObject resp = trimMessage(body, "json");
                                JSONObject Jobj1 = null;
                                try {
                                    if (resp != null) {
                                        Jobj1 = resp.getJSONObject("errors");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (Jobj1 != null && Jobj1.has("email")) {
                                    try {
                                        // getString on an array returns its JSON text, so ["The
                                        // email has already been taken."] becomes The email has
                                        // already been taken. once quotes and brackets are
                                        // removed.
                                        String value = Jobj1.getString("email").replace("\"", "").replaceAll("\\[|\\]", "");
                                        Constant.ShowSnackBar(rootlay, value, mCurrentActivity);
                                    } catch (JSONException e) {
                                        // Something went wrong!
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Runs after the 422 handling, not instead of it; none of the toast
                        // branches below tests for 422.
                        if (response == null) {

                            Constant.ShowSnackBar(rootlay, "Check Your Internet Connection", DriverSignUp1.this);

                        } else if (error.getMessage() != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {

                                Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();

                            } else if (error.getMessage().equalsIgnoreCase("java.io.IOException: No authentication challenges found")) {

                                Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();

                            } else if (response.statusCode == 401) {

                                Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();


                            }

                        }

                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", Email.getText().toString().trim());
                params.put("fname", FirstName.getText().toString().trim());
                params.put("lname", LastName.getText().toString().trim());
                params.put("password", Password.getText().toString().trim());
                params.put("country_code", "1");
                params.put("phone_number", PhoneNumber.getText().toString().trim());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        // 15-second timeout with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(sr);


    }


    /**
     * Parses the whole body into a JSON object, returning null instead of throwing when it is not
     * valid JSON; the 422 handler checks for that null.
     */
    public JSONObject trimMessage(String json, String key) {
        JSONObject trimmedString = null;

        try {
            trimmedString = new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }


    public static boolean isEmailValid(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Builds a two-entry tint list for the box. ColorStateList picks the first state set that
     * matches, and the empty set matches every state, so the checked entry must come first or it
     * would never be used.
     */
    public void setCheckBoxColor(CheckBox checkBox, int checkedColor, int unCheckedColor) {


        int[][] states = new int[][]{

                new int[]{android.R.attr.state_checked}, // checked

                new int[]{}  // unchecked

        };
        int[] colors = new int[]{

                checkedColor,

                unCheckedColor
        };
        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));

    }

    /**
     * Visits every field rather than stopping at the first empty one, so all empty fields get an
     * error at once. A field holding only spaces is not empty to TextUtils.isEmpty and passes.
     * Returns true when any field was empty.
     */
    public boolean validateEditText(ArrayList<EditText> editTexts) {
        boolean emptyFieldsAvailable = false;
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                editText.setError("Must enter This Field");
                emptyFieldsAvailable = true;
            }
        }
        return emptyFieldsAvailable;
    }


}
