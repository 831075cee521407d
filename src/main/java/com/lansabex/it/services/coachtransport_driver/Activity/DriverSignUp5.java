/*
 * Runs the vehicle insurance step of driver sign-up. The driver picks an expiry date in a managed
 * date dialog and takes a photo with the camera app, and Submit sends both, with a vehicle id read
 * from the session in onCreate, as one authenticated multipart POST. The date listener fills both
 * the visible field and Exp, and onActivityResult encodes the camera thumbnail as PNG bytes in
 * byteArray. Submit calls SendScreen only when the date is filled, a photo exists and the network
 * is up. A response without an "error" key opens DriverSignUp7 and finishes this screen; other
 * outcomes show a snackbar here.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;
import com.lansabex.it.services.coachtransport_driver.Utils.VolleyMultipartRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vehicle insurance step of driver sign-up. It collects the insurance expiry date and a camera
 * photo, uploads both with the vehicle id as one multipart POST, and on success moves on to
 * DriverSignUp5.
 */
public class DriverSignUp5 extends BaseActivity {
    /**
     * PNG bytes of the last accepted capture; null until a capture returns RESULT_OK, and Submit
     * refuses to send while it is null.
     */
    byte[] byteArray;
    String imagename;
    Bitmap photo;
    String access_token;
    /**
     * Filled in onCreate from the session under the key "VehcileId" and posted as vehicle_id.
     */
    String Vehicleid="";
    @BindView(R.id.ed_insexpirationdate)
    EditText ed_insexpirationdate;
    @BindView(R.id.img_insurance)
    CircleImageView img_insurance;
    @BindView(R.id.btn_inssave)
    Button btn_inssave;

    Context mCurrentActivity;
    UserSessionManager us;
    @BindView(R.id.rootlay)
    LinearLayout rootlay;
    /**
     * Holds the "Bearer " prefix followed by the stored token; set in SendScreen before queueing
     * because getHeaders reads it from here.
     */
    String getAccess_token=null;
    /**
     * Expiry in year-month-day form for the server, set only by the date listener, so it stays
     * null until a date is picked.
     */
    String Exp;
    ArrayList<EditText> editTexts;
    /**
     * Last picked date, month zero-based; all three stay 0 until the first pick.
     */
    private int mday;
    private int mmonth;
    private int myear;
    static final int DATE_DIALOG_IDD = 888;
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView or the platform throws.
        SetFullScreen();
        setContentView(R.layout.insurance_layout);
        // Binding needs the inflated layout, so it follows setContentView and precedes every use
        // of the bound fields.
        ButterKnife.bind(this);
        setToolBar();
        editTexts = new ArrayList<EditText>();
        // The date field is the only one checked here; the photo is checked separately in Submit.
        editTexts.add(ed_insexpirationdate);
         mCurrentActivity=this;
        us=new UserSessionManager();
        Vehicleid = us.getUserName(mCurrentActivity, "VehcileId");
        ed_insexpirationdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_IDD);
            }
        });

    }

    @OnClick(R.id.btn_inssave)
    public void Submit (){
        // validateEditText returns true on an empty field, hence the negation; it runs first, so
        // the field is marked even when the photo is missing.
        if (!validateEditText(editTexts) && byteArray!=null) {
            if (Constant.isInternetAvailable(mCurrentActivity)) {
                SendScreen();
            } else {
                Constant.ShowSnackBar(rootlay, "Please Check Your Internet Connection", mCurrentActivity);
            }
        } else {
            Constant.ShowSnackBar(rootlay, "Please Enter All Feilds", mCurrentActivity);
        }
    }

    public void SetFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setToolBar(){
        // The title view is looked up inside the toolbar1 include.
        TextView title = findViewById(R.id.toolbar1).findViewById(R.id.tv_toolbar);
        title.setText(getResources().getString(R.string.insurance_h));
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the override right after it animates that finish.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @OnClick(R.id.img_insurance)
    public void OpenCamera() {
        // Replaces the active VM policy with one built with no detections.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starts the capture only when some app can handle it; request code 1 is what
        // onActivityResult checks.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 1);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Managed dialogs are created once per id and reused, so the start date passed here is the
        // one current at first open.
        switch (id) {
            case DATE_DIALOG_IDD:

                DatePickerDialog dia=new DatePickerDialog(this, datePickerListener,
                        myear, mmonth, mday){
                    @Override
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Snaps the picker back when a choice falls before the last picked date,
                        // comparing year, then month, then day; while the fields are 0 nothing
                        // fires.
                        if(selectedYear <  myear)
                            datePicker.updateDate(myear, mmonth, mday);
                        if(selectedMonth <  mmonth && selectedYear ==  myear)
                            datePicker.updateDate(myear, mmonth, mday);
                        if(selectedDay <  mday && selectedYear ==  myear && selectedMonth ==  mmonth)
                            datePicker.updateDate(myear, mmonth, mday);
                    }
                };
                // The minimum sits one second before now, keeping today selectable and earlier
                // days not.
                dia.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return dia;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            myear = selectedYear;
            mmonth = selectedMonth;
            mday = selectedDay;
            // Month index 0 and day 9 in year yyyy give "yyyy-1-9" for the server and "1-9-yyyy"
            // on screen.
            Exp= +myear + "-" + (mmonth + 1) + "-" + mday;
            ed_insexpirationdate.setText(new StringBuilder().append(mmonth + 1)
                    .append("-").append(mday).append("-")
                    .append(myear));
        }
    };
    /**
     * Posts the insurance expiry date, the vehicle id and the photo to the insurance endpoint.
     */
    private void SendScreen() {
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        // Each response path below dismisses this loader.
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        String url = APILinks.SetInsurance;
        VolleyMultipartRequest mRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    JSONObject json = new JSONObject(new String(response.data));
                        // Failure is signalled by an "error" key; any other JSON object counts as
                        // success.
                        if (json.has("error")) {
                            Dialogs.INSTANCE.dismissDialog();
                            String message = json.getString("error");
                            Constant.ShowSnackBar(rootlay, message, mCurrentActivity);
                        } else {
                            Dialogs.INSTANCE.dismissDialog();
                            Intent intent = new Intent(DriverSignUp5.this, DriverSignUp7.class);
                            startActivity(intent);
                            // Finishing drops this step from the back stack, so Back from
                            // DriverSignUp7 skips it.
                            finish();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                            }
                    }
                    Log.d("myresponce", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Dialogs.INSTANCE.dismissDialog();
                    Constant.ShowSnackBar(rootlay, "Some Thing wrong Please submit again !", mCurrentActivity);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here, showing the Volley error's message.
                Dialogs.INSTANCE.dismissDialog();
                Constant.ShowSnackBar(rootlay, error.getMessage(), mCurrentActivity);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", getAccess_token);
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley reads these params when it builds the body, after SendScreen has
                // returned.
                params.put("InsuranceExpiry", Exp);
                params.put("vehicle_id", Vehicleid);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // Names the upload after the millisecond clock value plus ".png"; the local
                // shadows the imagename field.
                long imagename = System.currentTimeMillis();
                if (byteArray != null) {
                    params.put("InsurancePic", new DataPart(imagename + ".png", byteArray));
                }
                return params;
            }

        };
        // The shared queue runs the request off the main thread and calls both listeners back on
        // it.
        MySingleton.getInstance(mCurrentActivity).getRequestQueue().add(mRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture keeps the previous photo and bytes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Without an output URI the camera app returns only a thumbnail in the "data" extra,
            // and that is what gets uploaded.
            photo = (Bitmap) data.getExtras().get("data");
            img_insurance.setImageBitmap(photo);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument does not change the bytes.
            photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        }
    }
/**
 * Returns true if any field is empty. Every field is checked, so each empty one gets its own error
 * marker rather than only the first.
 */
public boolean validateEditText(ArrayList<EditText> editTexts) {
    boolean flag = false;
    for (EditText editText : editTexts) {
        // Not trimmed, so spaces alone count as filled.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError("Must enter This Field");
            flag = true;
        }
    }
    return flag;
    }
}
