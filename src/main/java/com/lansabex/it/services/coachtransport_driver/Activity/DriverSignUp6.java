/*
 * Collects a driver's vehicle details and sends them to the server. When the screen opens it loads
 * the vehicle types into the spinner. Tapping the date field opens a date picker, which fills both
 * the shown text and Exp. Tapping the image takes a camera photo and keeps it as PNG bytes in
 * byteArray. Submit requires every text field, a photo and a real type before it posts one
 * multipart request. On success the returned id is stored and the flow moves to DriverSignUp5, so
 * the request callbacks depend on byteArray, VehicleTypeId, Exp and the token fields set earlier.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.lansabex.it.services.coachtransport_driver.Utils.VolleyMultipartRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields start null and are filled by the bind call in onCreate, so no method may read
 * them before that call.
 */
public class DriverSignUp6 extends BaseActivity implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.ed_odometer)
    EditText ed_odometer;
    @BindView(R.id.ed_platno)
    EditText ed_platno;
    @BindView(R.id.ed_regno)
    EditText ed_regno;
    @BindView(R.id.ed_trim)
    EditText ed_trim;
    @BindView(R.id.ed_vd2color)
    EditText ed_vd2color;
    @BindView(R.id.ed_vd2make)
    EditText ed_vd2make;
    @BindView(R.id.ed_vd2model)
    EditText ed_vd2model;
    @BindView(R.id.ed_vd2regexpirationdate)
    EditText ed_vd2regexpirationdate;
    @BindView(R.id.ed_vd2year)
    EditText ed_vd2year;
    @BindView(R.id.vin_no)
    EditText vin_no;
    @BindView(R.id.img_pcinfo2)
    CircleImageView img_pcinfo2;
    @BindView(R.id.btn_vd2save)
    Button btn_vd2save;
    @BindView(R.id.emspinner_id)
    AppCompatSpinner emspinner_id;
    @BindView(R.id.rootlay)
    LinearLayout rootlay;
    /**
     * Holds the PNG bytes of the last camera photo and stays null until one is taken; Submit will
     * not send while it is null.
     */
    byte[] byteArray;
    Sp_TagAdapter STAG;
    Context mCurrentActivity;
    UserSessionManager us;
    /**
     * getAccess_token is the full Authorization header value and is rebuilt from the stored access
     * token before each request. Exp is the expiration date as year-month-day with no zero padding
     * and is set only by the date picker.
     */
    String getAccess_token = null, access_token, Exp;
    /**
     * Backs the spinner, so spinner position i maps straight to index i here, and index 0 is the
     * placeholder.
     */
    ArrayList<TagHelper> VehicleTypeList = new ArrayList();
    Bitmap photo;
    String imagename;
    /**
     * These are the fields Submit checks for text; a field not in this list is sent even when
     * empty.
     */
    ArrayList<EditText> editTexts;
    /**
     * Stays empty until a real type is chosen, and choosing the placeholder sets it back to empty.
     */
    String VehicleTypeId = "";
    /**
     * onCreateDialog answers only to DATE_DIALOG_IDD, and the date field opens the picker with
     * that id.
     */
    static final int DATE_DIALOG_ID = 999, DATE_DIALOG_IDD = 888;
    /**
     * These hold the last picked date. They start at 0 and only onDateSet changes them;
     * onDateChanged uses them as the lowest date allowed.
     */
    private int myear;
    private int mmonth;
    private int mday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        SetFullScreen();
        setContentView(R.layout.vehicle_detaillayout2);
        // Binding must come before the list is built, or editTexts would hold nulls.
        ButterKnife.bind(this);
        editTexts = new ArrayList<>();
        editTexts.add(ed_odometer);
        editTexts.add(ed_platno);
        editTexts.add(ed_regno);
        editTexts.add(ed_trim);
        editTexts.add(ed_vd2color);
        editTexts.add(ed_vd2make);
        editTexts.add(ed_vd2model);
        editTexts.add(ed_vd2regexpirationdate);
        editTexts.add(ed_vd2year);
        editTexts.add(vin_no);
        setToolBar();
        mCurrentActivity = DriverSignUp6.this;
        us = new UserSessionManager();
        // This is the only place the types are requested. If the device is offline at start the
        // spinner stays empty, VehicleTypeId stays empty, and Submit shows the fill-all message.
        if (Constant.isInternetAvailable(mCurrentActivity)) {
            try {
                VehicalListData();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
        }
        emspinner_id.setOnItemSelectedListener(this);
        ed_vd2regexpirationdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the field before the picker opens. If the picker is cancelled the field
                // stays empty and Submit flags it, while Exp keeps any earlier date.
                ed_vd2regexpirationdate.setText("");
                // showDialog keeps the dialog it creates for this id, so onCreateDialog runs once
                // and later taps reuse that dialog.
                showDialog(DATE_DIALOG_IDD);
            }
        });
    }

    @OnClick(R.id.btn_vd2save)
    public void Submit() {
        // validateEditText returns true when a field is empty, hence the negation. It runs first,
        // so every empty field gets its error mark even when the photo or type is also missing.
        if (!validateEditText(editTexts) && (byteArray != null) && VehicleTypeId != "") {
            if (Constant.isInternetAvailable(mCurrentActivity)) {
                SizthScreen();
            } else {
                Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
            }
        } else {
            Constant.ShowSnackBar(rootlay, "Please Enter All Fields", mCurrentActivity);
        }
    }

    public void SetFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Counts text of only spaces as empty, while validateEditText checks the untrimmed text.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() <= 0;
    }

    private void setToolBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar1);
        TextView tv_toolbar = mToolbar.findViewById(R.id.tv_toolbar);
        tv_toolbar.setText(getResources().getString(R.string.provide_vehicle_details));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * GETs the vehicle types with the stored bearer token and rebuilds VehicleTypeList: a
     * placeholder first, then one entry per type in server order.
     */
    public void VehicalListData() throws JSONException, ParseException {
        // Each branch of the response listener and the error listener dismisses this loader.
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                "https://api.transit-service.example/api/vehicletypes",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clears the list before rebuilding it, so a repeated response does not
                        // add the entries twice.
                        VehicleTypeList.clear();
                        try {
                            JSONObject reader = new JSONObject(response);
                        } catch (JSONException e) {
                            Dialogs.INSTANCE.dismissDialog();
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("Types")) {
                                JSONArray data = obj.getJSONArray("Types");
                                Dialogs.INSTANCE.dismissDialog();
                                // The placeholder has an empty id, so leaving it selected keeps
                                // VehicleTypeId empty and blocks Submit.
                                VehicleTypeList.add(new TagHelper("", getResources().getString(R.string.select_vehicle)));
                                // When Types is an empty array no adapter is set, so the spinner
                                // keeps whatever it showed before (nothing on first load).
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject obj0 = (JSONObject) data.get(i);
                                        // optString gives an empty string when "id" is missing, so
                                        // such a type carries the same empty id as the placeholder
                                        // and selecting it blocks Submit.
                                        String id = obj0.optString("id");
                                        String stcode = obj0.optString("Title");
                                        TagHelper tgg = new TagHelper(id, stcode);
                                        VehicleTypeList.add(tgg);
                                    }
                                    STAG = new Sp_TagAdapter(getApplicationContext(), R.layout.spinner_item_layout, VehicleTypeList);
                                    STAG.setDropDownViewResource(R.layout.spinner_item_layout);
                                    emspinner_id.setAdapter(STAG);
                                }
                            } else {
                                Dialogs.INSTANCE.dismissDialog();
                                if (obj.has("error")) {
                                    String Error = obj.getString("error");
                                    Constant.ShowSnackBar(rootlay, Error, mCurrentActivity);
                                }
                            }
                        } catch (JSONException e) {
                            Dialogs.INSTANCE.dismissDialog();
                            e.printStackTrace();
                        }
                        // The raw response is logged after both parse attempts, whatever their
                        // outcome.
                        Log.d("ResComplete", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialogs.INSTANCE.dismissDialog();
                Log.d("Res", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                // Errors are told apart by their text. Three 401 forms show a message; any other
                // error says the types could not be loaded, or asks to check the connection.
                if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    Constant.ShowSnackBar(rootlay, " Error 401 - Unauthorized: Access is denied due to invalid credentials", mCurrentActivity);
                } else {
                    if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                        Constant.ShowSnackBar(rootlay, " Error 401 - Unauthorized: Access is denied due to invalid credentials", mCurrentActivity);
                    } else {
                        // When a 401 status reaches here, the error's own message is shown.
                        // Otherwise, no networkResponse (no reply from the server) is treated as a
                        // connection problem, and any other status as a load failure.
                        if (networkResponse != null && networkResponse.statusCode == 401) {
                            Constant.ShowSnackBar(rootlay, "" + error.getMessage(), mCurrentActivity);
                        } else {
                            Constant.ShowSnackBar(rootlay, networkResponse == null ? "Please Check Your Internet Connection" : "Could not load the vehicle types", mCurrentActivity);
                        }
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", getAccess_token);
                params.put("Accept", "application/json");
                return params;
            }
        };
        // The first attempt waits 15000 ms and there is one retry. Volley adds timeout times the
        // multiplier on each retry, so with 1f the retry waits 15000 + 15000 = 30000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1f));
        requestQueue.add(postRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position i indexes VehicleTypeList directly, so position 0 (the placeholder) gives
        // an empty VehicleTypeId.
        if (VehicleTypeList.size() > 0 && VehicleTypeList != null) {
            ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.White));
            VehicleTypeId = VehicleTypeList.get(i).getId().toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @OnClick(R.id.img_pcinfo2)
    public void OpenCamera() {
        // Installs a VM policy with no detections enabled, which replaces any earlier VM policy
        // for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // With no output location set, the camera returns only a small bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the picture, the tap does nothing and shows no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DATE_DIALOG_IDD is handled; any other id gets null.
        switch (id) {
            case DATE_DIALOG_IDD: {
                DatePickerDialog _date = new DatePickerDialog(this,
                        datePickerListener, myear, mmonth, mday) {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int month, int day) {
                        // These checks snap any date earlier than the last picked one back to it,
                        // comparing year, then month within the same year, then day within the
                        // same month. Before the first pick all three values are 0, so none of
                        // these checks fires.
                        if (year < myear) {
                            view.updateDate(myear, mmonth, mday);
                        }
                        if (month < mmonth && year == myear) {
                            view.updateDate(myear, mmonth, mday);
                        }
                        if (day < mday && year == myear && month == mmonth) {
                            view.updateDate(myear, mmonth, mday);
                        }
                    }
                };
                // Sets the minimum to one second before now, so today can still be picked while
                // earlier days cannot.
                _date.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return _date;
            }
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        // when a date is picked in the dialog, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            myear = selectedYear;
            mmonth = selectedMonth;
            mday = selectedDay;
            // DatePicker months count from 0, so month index 2 with day 5 in year Y gives Exp
            // "Y-3-5" and the field text "3-5-Y".
            Exp = myear + "-" + (mmonth + 1) + "-" + mday;
            ed_vd2regexpirationdate.setText(new StringBuilder()
                    .append(mmonth + 1).append("-").append(mday).append("-")
                    .append(myear));
        }
    };

    private void SizthScreen() {
        // Reads the token again here, so the request uses the value stored at the time of submit.
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://api.transit-service.example/api/setvehicle",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        JSONObject obj = null;
                        try {
                            // The response bytes are decoded with the platform default charset
                            // before JSON parsing.
                            obj = new JSONObject(new String(response.data));
                            if (obj.has("error")) {
                                Dialogs.INSTANCE.dismissDialog();
                                String Error = obj.getString("error");
                                Constant.ShowSnackBar(rootlay, Error, mCurrentActivity);
                            } else {
                                // A reply with neither "error" nor "id" throws here. The catch
                                // below dismisses the loader and tells the user, who stays on
                                // this screen.
                                String ID = obj.getString("id").toString();
                                // Stored under the key spelled exactly "VehcileId", so any code
                                // that reads it must use the same spelling.
                                us.setUserName(mCurrentActivity, "VehcileId", ID);
                                Dialogs.INSTANCE.dismissDialog();
                                // finish follows startActivity so that Back does not return to
                                // this form; the slide animation is applied afterwards.
                                startActivity(new Intent(DriverSignUp6.this, DriverSignUp5.class));
                                finish();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                }
                            }
                            Log.d("myresponce", obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Dialogs.INSTANCE.dismissDialog();
                            Constant.ShowSnackBar(rootlay, "Some Thing wrong Please submit again !", mCurrentActivity);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Dialogs.INSTANCE.dismissDialog();
                        Toast.makeText(mCurrentActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Make, Model, Year, Color and OdoMeter are trimmed, while PlateNumber, VINNumber,
                // Trim and RegistrationNumber are sent exactly as typed.
                params.put("PlateNumber", ed_platno.getText().toString());
                params.put("VINNumber", vin_no.getText().toString());
                params.put("Make", ed_vd2make.getText().toString().trim());
                params.put("Model", ed_vd2model.getText().toString().trim());
                params.put("Trim", ed_trim.getText().toString());
                params.put("Year", ed_vd2year.getText().toString().trim());
                params.put("Color", ed_vd2color.getText().toString().trim());
                params.put("RegistrationNumber", ed_regno.getText().toString());
                // Exp is set only by the date picker, so this value comes from the last picked
                // date.
                params.put("RegistrationEDate", Exp);
                params.put("OdoMeter", ed_odometer.getText().toString().trim());
                params.put("type_id", VehicleTypeId);
                // Capacity is sent as "5" for every vehicle, whatever the form holds.
                params.put("Capacity", "5");


                return params;
            }

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The part is named after the current time in milliseconds plus ".png".
                long imagename = System.currentTimeMillis();
                // Attaches the photo only when bytes exist; Submit already refuses to send without
                // them.
                if (byteArray != null && byteArray.toString().length() > 0) {
                    params.put("VehicleRegistrationPic", new DataPart(imagename + ".png", byteArray));
                }
                return params;
            }
        };
        MySingleton.getInstance(mCurrentActivity).getRequestQueue().add(multipartRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches OpenCamera. A cancelled capture leaves the earlier photo and
        // bytes unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            photo = (Bitmap) data.getExtras().get("data");
            img_pcinfo2.setImageBitmap(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
        }
    }

    /**
     * Returns true when at least one field is empty. It checks every field rather than stopping at
     * the first empty one, so all missing fields are marked at once.
     */
    public boolean validateEditText(ArrayList<EditText> viewList) {
        boolean validationFailed = false;
        for (EditText v : viewList) {
            // Checks the untrimmed text, so a field that holds only spaces passes.
            if (TextUtils.isEmpty(v.getText().toString())) {
                v.setError("Must enter This Field");
                validationFailed = true;
            }
        }
        return validationFailed;
    }
}
