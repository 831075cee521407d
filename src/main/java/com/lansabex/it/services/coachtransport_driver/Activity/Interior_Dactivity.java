/*
 * Loads one group of vehicle inspection items from a maintenance-types web service, shows its
 * subtypes as a checkbox or radio list, lets the driver attach camera thumbnails to items, and
 * uploads the selection one item at a time. The launching intent's "ActivityName" extra, or a
 * session value under the same key, picks the group at load time. Captures and selections live in
 * static lists shared with code outside this file: SelectSubHelperList holds the chosen items and
 * SelectImageSubHelperList the captured ones. On submit, both are merged into SenderList, which
 * AddInspection drains one POST at a time before returning to Inspection_Activity. captureImage
 * must run before each camera result, because the result handler reads the item that captureImage
 * stored.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansabex.it.services.coachtransport_driver.Adapter.CheckBox_Adapter;
import com.lansabex.it.services.coachtransport_driver.Adapter.RadioButton_Adapter;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.Inspection_Helper;
import com.lansabex.it.services.coachtransport_driver.Helper.Inspection_SubHelper;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.APILinks;
import com.lansabex.it.services.coachtransport_driver.Utils.Dialogs;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;
import com.lansabex.it.services.coachtransport_driver.Utils.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one inspection group, driven from its list adapters through the public captureImage
 * and GetDeleteID callbacks.
 */
public class Interior_Dactivity extends BaseActivity {
    ListView listview;
    CheckBox_Adapter CB_Adapter;
    RadioButton_Adapter RadioAdapter;
    /**
     * Static copy of the same subtypes built into SubHelperList, refilled on every successful
     * load.
     */
    static List<Inspection_SubHelper> SubHelperListstatic;
    private List<Inspection_SubHelper> SubHelperList;
    Button submit;
    ArrayList<Inspection_Helper> InspactionList = new ArrayList<Inspection_Helper>();
    /**
     * Holds the application context, not the activity, and is used for toasts, session reads,
     * network checks and the shared request queue.
     */
    static Context mCurrentActivity;
    String getarrayname, getAccess_token, RadioOrCheckbox;
    String Driver_ID = null;
    UserSessionManager us;
    /**
     * AdapterListData holds exactly one entry, the item waiting for a camera result, because
     * captureImage clears it before adding.
     */
    ArrayList<Inspection_SubHelper> AdapterListData = new ArrayList<>(), AdapterListData1 = new ArrayList<>();
    /**
     * Items the driver has chosen; this file only resets and reads it, while the adapters given
     * this activity can reach it through the public static field.
     */
    public static ArrayList<Inspection_SubHelper> SelectSubHelperList = new ArrayList<>();
    /**
     * One entry per successful capture, in capture order, so the same id can appear more than
     * once.
     */
    public static ArrayList<Inspection_SubHelper> SelectImageSubHelperList = new ArrayList<>();
    /**
     * Upload queue; the head is always the entry being sent, and it is removed only after the
     * server answers with valid JSON.
     */
    public static ArrayList<Inspection_SubHelper> SenderList = new ArrayList<>();
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Id of the item last passed to captureImage or GetDeleteID.
     */
    String SelectedDataID = "", access_token;
    int position;
    /**
     * Scratch buffer reused for fresh empty image arrays and for the latest captured PNG bytes.
     */
    byte[] byteArray;
    String ParentActivityName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.inspection_dlayout);
        getWindow().getDecorView().clearFocus();

        mCurrentActivity = getApplicationContext();

        us = new UserSessionManager();

        //get from intent
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ParentActivityName = bundle.getString("ActivityName");
        } else {
            // Without extras, for example when the activity is recreated from a launcher path that
            // sends none, the group name comes from the session store.
            ParentActivityName = us.getUserName(mCurrentActivity, "ActivityName");
        }

        setToolBar();

        //init UI
        UIHandler();

    }

    private void UIHandler() {
        // The lists are static and outlive any single activity instance, so they are replaced here
        // to drop selections and photos left by an earlier visit.
        SelectSubHelperList = new ArrayList<>();
        SelectImageSubHelperList = new ArrayList<>();
        submit = findViewById(R.id.btn_submit);
        listview = findViewById(R.id.listview);
        // Without a connection the list is never loaded, but the submit button is still wired;
        // with nothing selected, submit sends nothing.
        if (APILinks.isInternetAvailable(mCurrentActivity)) {
            try {
                GetpData();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mCurrentActivity, "Please check internet connection ", Toast.LENGTH_LONG).show();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so repeated taps rebuild the queue instead of appending
                // duplicates.
                SenderList.clear();
                // Example: selected [A, B] and captures [(A, img1), (A, img2)] give SenderList [A
                // with img2, B with its own array], which is the empty array set when the list was
                // loaded.
                for (int i = 0; i < SelectSubHelperList.size(); i++) {
                    // prefer the entry that carries a captured image
                    Boolean aBoolean = false;
                    // The last captured entry with a matching id is used, so a retaken photo of the
                    // same item replaces the earlier one.
                    for (int j = SelectImageSubHelperList.size() - 1; j >= 0; j--) {
                        if (SelectImageSubHelperList.get(j).getId().equalsIgnoreCase(SelectSubHelperList.get(i).getId())) {
                            Inspection_SubHelper Helper = new Inspection_SubHelper(
                                    SelectImageSubHelperList.get(j).getId(),
                                    SelectImageSubHelperList.get(j).getTitle(),
                                    SelectImageSubHelperList.get(j).getRadioOrCheckbox(),
                                    SelectImageSubHelperList.get(j).getParent_id(),
                                    SelectImageSubHelperList.get(j).getCreated_at(),
                                    SelectImageSubHelperList.get(j).getUpdated_at(),
                                    SelectImageSubHelperList.get(j).getImagearray()
                            );
                            SenderList.add(Helper);
                            aBoolean = true;
                            break;
                        }
                    }
                    if (!aBoolean) {
                        Inspection_SubHelper Helper = new Inspection_SubHelper(
                                SelectSubHelperList.get(i).getId(),
                                SelectSubHelperList.get(i).getTitle(),
                                SelectSubHelperList.get(i).getRadioOrCheckbox(),
                                SelectSubHelperList.get(i).getParent_id(),
                                SelectSubHelperList.get(i).getCreated_at(),
                                SelectSubHelperList.get(i).getUpdated_at(),
                                SelectSubHelperList.get(i).getImagearray()
                        );
                        SenderList.add(Helper);
                    }
                }

                // With an empty selection, AddToCart below does nothing and no loader or message
                // appears.
                Log.d("pidsize", String.valueOf(SenderList.size()));
                AddToCart(SenderList);

            }
        });
    }


    private void AddToCart(ArrayList<Inspection_SubHelper> senderList) {
        // Only the head is sent here; the response listener in AddInspection removes it and sends
        // the next, so uploads never overlap.
        if (senderList.size() > 0) {
            if (APILinks.isInternetAvailable(mCurrentActivity)) {
                AddInspection(senderList.get(0).getId(), senderList.get(0).getImagearray());
                Log.d("FunctionSize", String.valueOf(senderList.size()));
            }
        }
    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textview = toolbar.findViewById(R.id.tv_toolbar);
        textview.setText(getResources().getString(R.string.inspect_h));
    }

    public void GetpData() throws JSONException, ParseException {
        // The token is re-read on each load so a refreshed session value is picked up.
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;


        // The group label chosen here then selects a fixed position in the server's Types array:
        // 0, 1 or 2.
        if (ParentActivityName.equalsIgnoreCase("interior")) {
            getarrayname = "Interior/Exterior";
        } else if (ParentActivityName.equalsIgnoreCase("fluid")) {
            getarrayname = "Fluids";
        } else if (ParentActivityName.equalsIgnoreCase("gass")) {
            getarrayname = "Gas";
        }

        RequestQueue requestQueue = MySingleton.getInstance(mCurrentActivity).getRequestQueue();
        StringRequest jsonObjReq1 = new StringRequest(Request.Method.GET, "https://service.example/api/maintenancetypes",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        InspactionList.clear();
                        SubHelperList = new ArrayList<>();
                        SubHelperListstatic = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Types")) {
                                JSONArray JArray = jsonObject.getJSONArray("Types");
                                if (JArray.length() > 0) {
                                    JSONObject c = null;
                                    // Groups are chosen by position, not by title, so the server
                                    // must list Interior/Exterior, Fluids and Gas in that order.
                                    if (getarrayname.equalsIgnoreCase("Interior/Exterior")) {
                                        c = (JSONObject) JArray.get(0);
                                    } else if (getarrayname.equalsIgnoreCase("Fluids")) {
                                        c = (JSONObject) JArray.get(1);
                                    } else if (getarrayname.equalsIgnoreCase("Gas")) {
                                        c = (JSONObject) JArray.get(2);
                                    }
                                    String id = c.optString("id");
                                    String Title = c.optString("Title");
                                    // The parent's RadioOrCheckbox value, not the subtypes' own
                                    // values, decides which list style is shown below.
                                    RadioOrCheckbox = c.optString("RadioOrCheckbox");
                                    String parent_id = c.optString("parent_id");
                                    String created_at = c.optString("created_at");
                                    String updated_at = c.optString("updated_at");
                                    JSONArray jsonArray = c.getJSONArray("subtypes");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject data1 = (JSONObject) jsonArray.get(j);
                                        String subid = data1.optString("id");
                                        String subTitle = data1.optString("Title");
                                        String subRadioOrCheckbox = data1.optString("RadioOrCheckbox");
                                        String subparent_id = data1.optString("parent_id");
                                        String subcreated_at = data1.optString("created_at");
                                        String subupdated_at = data1.optString("updated_at");
                                        // Every subtype starts with an empty image array so an
                                        // item uploaded without a photo still carries a byte
                                        // array.
                                        byteArray = new byte[0];
                                        Inspection_SubHelper MainHelper = new Inspection_SubHelper(subid, subTitle, subRadioOrCheckbox, subparent_id, subcreated_at, subupdated_at, byteArray);
                                        SubHelperList.add(MainHelper);
                                        SubHelperListstatic.add(MainHelper);
                                    }
                                }
                                // "2" means multiple choice with checkboxes and "1" means a single
                                // choice with radio buttons; any other value leaves the list
                                // without an adapter.
                                if (RadioOrCheckbox.equalsIgnoreCase("2")) {
                                    CB_Adapter = new CheckBox_Adapter(Interior_Dactivity.this, R.layout.checkbox_row_layout, SubHelperList);
                                    listview.setAdapter(CB_Adapter);
                                    CB_Adapter.notifyDataSetChanged();
                                } else if (RadioOrCheckbox.equalsIgnoreCase("1")) {
                                    RadioAdapter = new RadioButton_Adapter(Interior_Dactivity.this, R.layout.checkbox_row_layout, SubHelperList);
                                    listview.setAdapter(RadioAdapter);
                                    RadioAdapter.notifyDataSetChanged();
                                }

                            } else if (jsonObject.has("error")) {
                                String errmsg = jsonObject.getString("error");
                                Toast.makeText(mCurrentActivity, errmsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("ResResCTrip", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Res", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                // Throwable.toString() returns only the class name when there is no message, so
                // this matches an auth failure that carries no text.
                if (error.toString().equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();

                } else if ("java.io.IOException: No authentication challenges found".equalsIgnoreCase(error.getMessage())) {
                    Toast.makeText(mCurrentActivity, " Error 401 - Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();

                } else if (networkResponse != null && networkResponse.statusCode == 401) {
                    Toast.makeText(mCurrentActivity, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // Each attempt may wait 15000 ms, and Volley's default retry count and backoff multiplier
        // apply.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq1.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq1);
    }


    /**
     * Stores a copy of the tapped item with an empty image as the pending entry, then opens the
     * camera with request code 100, which onActivityResult checks.
     */
    public void captureImage(Inspection_SubHelper mainH, int position) {
        AdapterListData.clear();
        this.position = position;
        SelectedDataID = mainH.getId();
        byteArray = new byte[0];
        Inspection_SubHelper MainHelper = new Inspection_SubHelper(mainH.getId(), mainH.getTitle(), mainH.getRadioOrCheckbox(), mainH.getParent_id(), mainH.getCreated_at(), mainH.getUpdated_at(), byteArray);
        AdapterListData.add(MainHelper);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipping a cancelled capture keeps an entry without an image out of
        // SelectImageSubHelperList.
        if (resultCode != RESULT_CANCELED) {
            // Results for other request codes are ignored here, after the superclass has seen
            // them.
            if (requestCode == 100) {
                onCaptureImageResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        byteArray = new byte[0];
        // Without an output location, the camera intent returns only a small thumbnail Bitmap
        // under the "data" extra.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byteArray = bytes.toByteArray();
        // Adds a new entry rather than replacing an older capture of the same item; submit then
        // picks the newest one for that id.
        Inspection_SubHelper Helper = new Inspection_SubHelper(AdapterListData.get(0).getId(), AdapterListData.get(0).getTitle(), AdapterListData.get(0).getRadioOrCheckbox(), AdapterListData.get(0).getParent_id(), AdapterListData.get(0).getCreated_at(), AdapterListData.get(0).getUpdated_at(), byteArray);
        SelectImageSubHelperList.add(Helper);
    }


    /**
     * Serializes the list with Gson as JSON text under the given key in the default preferences;
     * apply() writes to disk asynchronously.
     */
    public void saveInspectionList(ArrayList<Inspection_SubHelper> list, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mCurrentActivity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }


    /**
     * Returns null when nothing is stored under the key, since the preference default is null and
     * Gson returns null for null input.
     */
    public ArrayList<Inspection_SubHelper> getInspectionList(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mCurrentActivity);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key, null);
        Type type = new TypeToken<ArrayList<Inspection_SubHelper>>() {
        }.getType();
        return gson.fromJson(json, type);

    }

    /**
     * Sends one multipart POST for a single item and, on success, starts the next request for
     * whatever remains in SenderList.
     */
    private void AddInspection(final String id, final byte[] imagearray) {
        // Driver id and token are read again for each item, so every request in a chain uses the
        // current session values.
        Driver_ID = us.getUserName(mCurrentActivity, "user_id");
        access_token = us.getUserName(mCurrentActivity, "access_token");
        getAccess_token = "Bearer " + access_token;

        // The loader is dismissed in both the success and the error listener, so each request
        // shows it for its own duration.
        Dialogs.INSTANCE.showLoader(Interior_Dactivity.this);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://service.example/api/vehiclemaintenance",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            JSONObject obj = new JSONObject(new String(response.data));
                            Log.d("myresponce", obj.toString());
                            Dialogs.INSTANCE.dismissDialog();
                            // Example: with three queued items this removes the first, posts the
                            // second, and after the third success shows the toast and leaves for
                            // Inspection_Activity.
                            if (SenderList.size() > 0) {
                                SenderList.remove(0);
                            }
                            // upload the remaining entries one after another
                            if (SenderList.size() > 0) {
                                // If the connection drops mid-chain, sending stops quietly with
                                // the unsent items left in SenderList until the next submit clears
                                // it.
                                if (APILinks.isInternetAvailable(mCurrentActivity)) {
                                    AddInspection(SenderList.get(0).getId(), SenderList.get(0).getImagearray());
                                }
                            } else {
                                Toast.makeText(mCurrentActivity, "Successfully Uploading", Toast.LENGTH_SHORT).show();
                                SenderList.clear();
                                Intent intent = new Intent(Interior_Dactivity.this, Inspection_Activity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Dialogs.INSTANCE.dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error also stops the chain; nothing is retried beyond
                // Volley's retry policy.
                Dialogs.INSTANCE.dismissDialog();
                Toast.makeText(mCurrentActivity, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the bearer token is sent here; unlike the list request, no Accept header is
                // set.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getAccess_token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // vehicle_id is the driver's vehicle from the session. Type_id is the subtype id of
                // the entry being uploaded.
                params.put("vehicle_id", us.getUserName(mCurrentActivity, "vehicleid"));
                // driver_id comes from the session user id read when this request was built.
                params.put("driver_id", Driver_ID);
                params.put("Type_id", id);
                Log.d("pid", id);
                return params;
            }

            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The part name is the current time in milliseconds plus ".png", so each upload
                // gets a different file name.
                long imagename = System.currentTimeMillis();
                // Both branches add a SensorImage part; a null array is replaced by an empty one,
                // so the request always carries the image field.
                if (imagearray != null && imagearray.toString().length() > 0) {
                    params.put("SensorImage", new DataPart(imagename + ".png", imagearray));
                } else {
                    Interior_Dactivity.this.byteArray = new byte[0];
                    params.put("SensorImage", new DataPart(imagename + ".png", Interior_Dactivity.this.byteArray));
                }
                Log.d("pidimg", String.valueOf(imagearray));
                return params;
            }
        };

        MySingleton.getInstance(mCurrentActivity).getRequestQueue().add(volleyMultipartRequest);

    }

    /**
     * Removes only the first capture whose id matches; with captures [(A, img1), (A, img2)], img1
     * is dropped and submit still sends img2.
     */
    public void GetDeleteID(Inspection_SubHelper mainH, int position) {
        AdapterListData.clear();
        this.position = position;
        SelectedDataID = mainH.getId();
        // Ids are compared ignoring case, as in the submit merge.
        for (int i = 0; i < SelectImageSubHelperList.size(); i++) {
            if (SelectImageSubHelperList.get(i).getId().equalsIgnoreCase(SelectedDataID)) {
                SelectImageSubHelperList.remove(i);
                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Inspection_Activity is started explicitly and this
        // screen finishes, so back always leads there.
        super.onBackPressed();
        startActivity(new Intent(Interior_Dactivity.this, Inspection_Activity.class));
        finish();
    }
}
