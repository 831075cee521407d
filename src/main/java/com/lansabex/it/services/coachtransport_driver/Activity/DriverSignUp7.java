/*
 * Collects a vehicle inspection expiry date and a camera photo of the inspection report, uploads
 * both as a multipart POST, and opens DriverSignUp8 when the server reply has no "error" key. The
 * date picker's listener fills both the shown field (month-day-year) and Exp, the value sent to
 * the server (year-month-day). The camera result fills byteArray. Submit sends only once the date
 * field is non-empty and a photo exists. SizthScreen reads the access token from the session
 * store, and Volley then pulls the headers, form fields and file part from the anonymous request's
 * overrides.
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

public class DriverSignUp7 extends BaseActivity {
    /**
     * PNG bytes of the last captured photo; stays null until onActivityResult gets a successful
     * camera result, and Submit refuses to send while it is null.
     */
    byte[] byteArray;
    String imagename;
    Bitmap photo;
    String access_token;
    /**
     * Replaced in onCreate by the session value stored under the key "VehcileId" and sent as the
     * vehicle_id form field.
     */
    String Vehicleid="";
    @BindView(R.id.ed_vd3xpirationdate)
    EditText ed_vd3xpirationdate;
    @BindView(R.id.vd3img_pcinfo)
    CircleImageView vd3img_pcinfo;
    @BindView(R.id.btn_vd3save)
    Button btn_vd3save;

    Context mCurrentActivity;
    UserSessionManager us;
    @BindView(R.id.rootlay)
    LinearLayout rootlay;
    String getAccess_token=null;
    /**
     * Expiry in year-month-day form with a 1-based month and no zero padding; only the date
     * listener sets it, so it is null until a date is picked.
     */
    String Exp;
    ArrayList<EditText> editTexts;
    /**
     * Last picked date; these start at zero and serve both as the picker's initial date and as the
     * lower bound that onDateChanged pulls the picker back to.
     */
    private int mday;
    private int mmonth;
    private int myear;
    /**
     * Id passed to showDialog in onCreate and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_IDD = 888;
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetFullScreen();
        setContentView(R.layout.vehicle_detaillayout3);
        ButterKnife.bind(this);
        setToolBar();
        // Fields checked by validateEditText on submit; here only the expiry field.
        editTexts = new ArrayList<EditText>();
        editTexts.add(ed_vd3xpirationdate);
         mCurrentActivity=this;
        us=new UserSessionManager();
        // Read once at creation, so a vehicle id stored later in the session is not seen by this
        // screen.
        Vehicleid = us.getUserName(mCurrentActivity, "VehcileId");
        ed_vd3xpirationdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog builds the dialog through onCreateDialog the first time and reuses
                // that same dialog on later taps.
                showDialog(DATE_DIALOG_IDD);
            }
        });

    }

    @OnClick(R.id.btn_vd3save)
    public void Submit (){
        // validateEditText returns true when any field is empty, so the negation means all are
        // filled; a missing photo falls through to the same "enter all fields" message.
        if (!validateEditText(editTexts) && byteArray!=null) {
            if (Constant.isInternetAvailable(mCurrentActivity)) {
                SizthScreen();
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
        TextView title = findViewById(R.id.toolbar1).findViewById(R.id.tv_toolbar);
        title.setText(getResources().getString(R.string.provide_vehicle_details));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    @OnClick(R.id.vd3img_pcinfo)
    public void OpenCamera() {
        // Installs a VM policy built with no detections enabled, replacing any VM policy the
        // process had before opening the camera.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle image capture; the tap then does
        // nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(takePictureIntent, 1);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case DATE_DIALOG_IDD:

                DatePickerDialog dia=new DatePickerDialog(this, datePickerListener,
                        myear, mmonth, mday){
                    @Override
                    public void onDateChanged(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Pulls the picker back to the stored date when the user scrolls before
                        // it: year is compared first, then month within the same year, then day
                        // within the same month and year.
                        if(selectedYear <  myear)
                            datePicker.updateDate(myear, mmonth, mday);
                        if(selectedMonth <  mmonth && selectedYear ==  myear)
                            datePicker.updateDate(myear, mmonth, mday);
                        if(selectedDay <  mday && selectedYear ==  myear && selectedMonth ==  mmonth)
                            datePicker.updateDate(myear, mmonth, mday);
                    }
                };
                //set min date to system current time
                dia.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                // Any other id produces no dialog.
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
            // The leading unary plus is a no-op, so this is plain concatenation; month index 2 and
            // day 7 give year + "-3-7", since the picker's month is 0-based.
            Exp= +myear + "-" + (mmonth + 1) + "-" + mday;
            // The displayed text uses month-day-year order, so the same pick shows as "3-7-" +
            // year while Exp keeps year first.
            ed_vd3xpirationdate.setText(new StringBuilder().append(mmonth + 1)
                    .append("-").append(mday).append("-")
                    .append(myear));
        }
    };
    /**
     * Builds and queues the multipart upload; the loader shown here is dismissed in the success,
     * server-error, parse-failure and network-error paths.
     */
    private void SizthScreen() {
        access_token = us.getUserName(mCurrentActivity, "access_token");
        // Stored in a field because getHeaders runs later on Volley's side and reads it from
        // there.
        getAccess_token = "Bearer " + access_token;
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        String url = "https://api.fleet-portal.example/api/setvehicleInspection";
        VolleyMultipartRequest mRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // The body is decoded with the platform default charset; a body that is not a
                    // JSON object goes to the catch block and asks the user to resubmit.
                    JSONObject json = new JSONObject(new String(response.data));
                        if (json.has("error")) {
                            Dialogs.INSTANCE.dismissDialog();
                            String message = json.getString("error");
                            Constant.ShowSnackBar(rootlay, message, mCurrentActivity);
                        } else {
                            Dialogs.INSTANCE.dismissDialog();
                            Intent intent = new Intent(DriverSignUp7.this, DriverSignUp8.class);
                            startActivity(intent);
                            // Finishing removes this step from the back stack, so Back on the next
                            // screen does not return here.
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
                // Sent in year-month-day form, unlike the month-day-year text shown in the field.
                params.put("InspectionExpiry", Exp);
                params.put("vehicle_id", Vehicleid);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // This local long shadows the String field of the same name; the uploaded file is
                // named by the current millisecond count plus ".png".
                long imagename = System.currentTimeMillis();
                if (byteArray != null) {
                    if (byteArray.toString().length() > 0) {
                        params.put("InspectionReport", new DataPart(imagename + ".png", byteArray));
                    }
                }
                return params;
            }

        };
        // Uses the app-wide queue from MySingleton, so the request runs asynchronously and the
        // listeners above fire later on the main thread.
        MySingleton.getInstance(mCurrentActivity).getRequestQueue().add(mRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Without an output URI the camera app returns only a small thumbnail bitmap in the
            // "data" extra.
            photo = (Bitmap) data.getExtras().get("data");
            vd3img_pcinfo.setImageBitmap(photo);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        }
    }
/**
 * Marks every empty field with an error rather than stopping at the first, and returns true if any
 * was empty; whitespace counts as filled because only an empty string fails TextUtils.isEmpty.
 */
public boolean validateEditText(ArrayList<EditText> editTexts) {
    boolean flag = false;
    for (EditText editText : editTexts) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError("Must enter This Field");
            flag = true;
        }
    }
    return flag;
    }
}
