/*
 * Collects a fuel receipt from the driver (total gallons, price per gallon, current mileage and a
 * camera photo) and posts it as a multipart request with the stored bearer token. onCreateView
 * reads the driver id, token and vehicle id from UserSessionManager, picks language-specific
 * images and wires the listeners through initAction. Tapping the image opens the camera, and
 * onActivityResult keeps the returned bitmap in photo and its PNG bytes in byteArray. Submit runs
 * textFeildsvalid, then a connectivity check, then AddReceipt, whose success handler resets the
 * form through updatePayDetailes.
 */
package com.lansabex.it.services.coachtransport_driver.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;
import com.lansabex.it.services.coachtransport_driver.Utils.VolleyMultipartRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecieptScreenFragment extends Fragment {

    private EditText totalGallonET, pricePerGallonET, currentVehicleMillageET;
    private CircleImageView uploadReciptIB;
    private Button submitButton;
    /**
     * Filled by textFeildsvalid from the inputs; AddReceipt reads the EditTexts again rather than
     * these copies.
     */
    private String totalGallonStr = "", pricePerGallonStr = "", currentVehicleMillageStr = "";
    Bitmap bitmapfile;
    Context mCurrentActivity;
    /**
     * PNG bytes of photo, set in onActivityResult and sent as the RecieptImage part; set back to
     * null together with photo after a successful upload.
     */
    byte[] byteArray;
    int TAKE_PHOTO_CODE = 0;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; results with
     * any other code are ignored.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    public static int count = 0;
    /**
     * Camera thumbnail; textFeildsvalid refuses to submit while it is null.
     */
    Bitmap photo;
    private Uri mImageCaptureUri;
    /**
     * Driver_ID, access_token and vehicleid come from UserSessionManager keys; getAccess_token is
     * access_token with a "Bearer " prefix, used as the Authorization header.
     */
    String access_token, getAccess_token,Driver_ID;
    UserSessionManager us;
    ImageView fuel,upload;
    private ImageView receiptForFuleImageView;

    /**
     * Path under the public Pictures folder; onCreateView creates it with mkdirs and ignores the
     * boolean result.
     */
    final String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/nemt_disptach_hospic_premium/";
    String vehicleid = null;
    File newdir = new File(dir);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.receipt_layout, container, false);
        us = new UserSessionManager();
        mCurrentActivity = getActivity();
        Driver_ID = us.getUserName(mCurrentActivity, "user_id");
        access_token = us.getUserName(mCurrentActivity, "access_token");
        vehicleid = us.getUserName(mCurrentActivity, "vehicleid");
        // Built here and rebuilt in AddReceipt, so a token that changes in the session after the
        // view is created is still picked up at submit time.
        getAccess_token = "Bearer " + access_token;
        totalGallonET = view.findViewById(R.id.totalGallonET);
        pricePerGallonET = view.findViewById(R.id.pricePerGallonET);
        currentVehicleMillageET = view.findViewById(R.id.currentVehicleMillageET);
        uploadReciptIB = view.findViewById(R.id.uploadReciptIB);
        submitButton = view.findViewById(R.id.submitButton);
        receiptForFuleImageView = view.findViewById(R.id.receiptForFuleImageView);

        // GetLanguage returns "" only when us is null, but us was assigned above, so the stored
        // code decides: "es" and "tr" pick translated images, and any other value uses the default
        // ones.
        if (GetLanguage().equals("es")) {
            uploadReciptIB.setImageResource(R.drawable.upload_spanish);
            receiptForFuleImageView.setImageResource(R.drawable.fuel_spanish);

        } else if (GetLanguage().equals("tr")) {
            uploadReciptIB.setImageResource(R.drawable.upload_turkey);
            receiptForFuleImageView.setImageResource(R.drawable.fuel_turkey);

        } else {
            uploadReciptIB.setImageResource(R.drawable.upload_img);
            receiptForFuleImageView.setImageResource(R.drawable.fuel_mainicon);
        }
        newdir.mkdirs();
        setToolBar(view);
        initAction();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    private void initAction() {
        uploadReciptIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app handles ACTION_IMAGE_CAPTURE; in that
                // case the tap does nothing instead of throwing.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Started from the fragment rather than the activity, so the result is
                    // delivered to this fragment's onActivityResult.
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs first, so a failed check shows only its own toast and both the
                // connectivity check and the upload are skipped.
                if (textFeildsvalid()) {
                if (APILinks.isInternetAvailable(mCurrentActivity)) {
                    AddReceipt();
                } else {
                    Toast.makeText(mCurrentActivity, "Please check internet connection ", Toast.LENGTH_LONG).show();
                }
            }
            }
        });
    }

    /**
     * Copies the three inputs into the *Str fields and returns true only when all three are
     * non-empty and a photo exists; each failure shows a toast and returns false. Only emptiness
     * is tested, so for example "abc" as total gallons passes.
     */
    private boolean textFeildsvalid() {
        totalGallonStr = totalGallonET.getText().toString();
        pricePerGallonStr = pricePerGallonET.getText().toString();
        currentVehicleMillageStr = currentVehicleMillageET.getText().toString();
        if (totalGallonStr.isEmpty() || pricePerGallonStr.isEmpty() || currentVehicleMillageStr.isEmpty()) {
            Toast.makeText(getActivity(), "Kindly enter valid text is Required feilds", Toast.LENGTH_LONG).show();
            return false;
        } else {
            try {
                if (photo != null) {
                    return true;
                } else {
                    Toast.makeText(getActivity(), "Kindly select Receipt Image", Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Kindly select Receipt Image", Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }

    /**
     * Returns the language code saved under Constant.Langauge, or "" while us has not been
     * created.
     */
    public String GetLanguage() {
        String Language_Code;
        if (us != null) {
            Language_Code = us.getLanguage(getActivity(), Constant.Langauge);
            return Language_Code;
        } else {
            return "";
        }

    }

    /**
     * On success it clears the inputs and the photo and always shows upload_img, whatever the
     * language.
     */
    private void updatePayDetailes(boolean result) {

        if (result) {
            totalGallonET.setText("");
            pricePerGallonET.setText("");
            currentVehicleMillageET.setText("");
            uploadReciptIB.setImageResource(R.drawable.upload_img);
            // With photo cleared, textFeildsvalid rejects the next submit until a new picture is
            // taken.
            photo = null;
            byteArray = null;

        } else {
            Toast.makeText(getActivity(), "Some Thing wrong Please submit again !", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled capture fails the RESULT_OK test, so the previous photo and byteArray stay
        // selected.
        if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK)
        {
            // Camera returns a thumbnail bitmap in the "data" extra
            photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
            uploadReciptIB.setImageBitmap(photo);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect; these bytes are what
            // getByteData uploads.
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();

        }
    }

    private void setToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView title_text = toolbar.findViewById(R.id.tv_toolbar);
        title_text.setText(getResources().getString(R.string.recipt_h));

    }

    /**
     * Shows the loader, queues one POST on the Volley queue and returns at once; the listeners run
     * later, and the success, JSON-error and network-error paths each dismiss the loader.
     */
    private void AddReceipt() {
        // Re-read here because getHeaders runs only when the request is sent and reads
        // getAccess_token at that point.
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;
        Dialogs.INSTANCE.showLoader(mCurrentActivity);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://fleet.example/api/vehiclereceipt",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // Success is shown only when the body parses as JSON. On a parse error
                            // the loader closes and the driver is asked to submit again.
                            JSONObject obj = new JSONObject(new String(response.data));
                            Log.d("myresponce", obj.toString());
                            Toast.makeText(mCurrentActivity, "Receipt Upload Successfully", Toast.LENGTH_SHORT).show();
                            updatePayDetailes(true);
                            Dialogs.INSTANCE.dismissDialog();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Dialogs.INSTANCE.dismissDialog();
                            Toast.makeText(mCurrentActivity, "Some Thing wrong Please submit again !", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {Dialogs.INSTANCE.dismissDialog();
                // The form is left as filled in, so the driver can press submit again without
                // re-entering anything.
                Toast.makeText(mCurrentActivity, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", getAccess_token);
                return headers;
            }

            // Reads the EditTexts at send time rather than the *Str copies, so the values sent are
            // whatever the fields hold when Volley builds the body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("vehicle_id", vehicleid);
                params.put("driver_id", Driver_ID);
                params.put("TotalGallon", totalGallonET.getText().toString());
                params.put("PricePerGallon", pricePerGallonET.getText().toString());
                params.put("CurrentVehicleMileage", currentVehicleMillageET.getText().toString());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // Millisecond clock value used as the file name; for example 123456 gives
                // "123456.png".
                long imagename = System.currentTimeMillis();
                if (byteArray != null && byteArray.toString().length() > 0) {
                    params.put("RecieptImage", new DataPart(imagename + ".png", byteArray));
                } else {
                    byte[] byte1 = new byte[0];
                    byteArray = byte1;
                    params.put("RecieptImage", new DataPart(imagename + ".png", byteArray));
                }
                return params;
            }
        };
        // Initial timeout of 0 ms, one retry, and Volley's default backoff multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue is obtained from MySingleton with the current activity as context.
        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        requestQueue.add(multipartRequest);
    }
}
