/*
 * Runs as a started background service that connects to Google Play services and asks the fused
 * location provider for a fix about every 40 seconds. For each fix more accurate than 500 m, it
 * stores the position in a static field and posts latitude and longitude, with the saved access
 * token, to the server through Volley. It also keeps a running distance total and the last
 * coordinates in shared preferences. Control flows from onStartCommand to startTracking, then to
 * the connection callbacks, then to onLocationChanged for each update.
 */
package com.lansabex.it.services.coachtransport_driver.Location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.lansabex.it.services.coachtransport_driver.Services.LocationService;
import com.lansabex.it.services.coachtransport_driver.Utils.MySingleton;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService2 extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = "LocationService2";
    private AsyncHttpClient asHclient = new AsyncHttpClient();

    private GoogleApiClient mGoogleApiClient;

    /**
     * Static, so other classes can read the latest accepted fix. It stays null until a fix better
     * than 500 m arrives and keeps its last value when worse fixes follow.
     */
    public static Location current_location;
    private LocationRequest locationRequest;

    /**
     * Cleared at the end of each sendLocationDataToWebsite call, and set again when a server reply
     * contains a "message" key.
     */
    private boolean locationSendingStatus = true;

    UserSessionManager um;
    String getAccess_token = null, access_token;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Guards startTracking so repeated start commands do not build a second GoogleApiClient; this
     * class never resets it.
     */
    private boolean currentlyProcessingLocation = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // if we are already tracking, no need to start processing a new location.
        if (!currentlyProcessingLocation) {
            currentlyProcessingLocation = true;
            startTracking();
        }

        // START_NOT_STICKY tells the system not to recreate the service after killing it, so
        // tracking resumes only when something starts the service again.
        return START_NOT_STICKY;
    }

    private void startTracking() {
        Log.d(TAG, "startTracking");

        // If Play services are unavailable, no client is built and no updates are requested; the
        // service only logs the error and stays started.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } else {
            Log.e(TAG, "unable to connect to google play services.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.e(TAG, "position: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

            // only positions more accurate than 500 meters are stored and sent
            if (location.getAccuracy() < 500.0F) {
                // For example, a fix reported with 30 m accuracy is stored and sent, while one at
                // 650 m is dropped and the previous value is kept.
                current_location = location;

                sendLocationDataToWebsite(location);
            }
        }
    }

    @Override
    public void onConnected(@NonNull Bundle bundle) {
        Log.d(TAG, "onConnected");

        locationRequest = LocationRequest.create();
        // Both intervals are 40000 ms, so updates arrive no more often than every 40 seconds, even
        // when other apps request faster ones.
        locationRequest.setInterval(40000L);
        locationRequest.setFastestInterval(40000L);

        // Request location updates
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine or coarse location permission, the method returns before requesting
            // updates, so onLocationChanged is not called for this client.
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed");

        // quit because there is no connection to google api,
        // can not get info about the user location
        LocationService2.this.stopSelf();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "GoogleApiClient connection has been suspend");
    }

    protected void sendLocationDataToWebsite(Location location) {

        try {
            // The server post comes first. A JSONException from it is printed, and the distance
            // bookkeeping below still runs.
            SendLocation(location);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getDefault());
        Date date = new Date(location.getTime());

        // Distance state lives in shared preferences, so the running total and the last position
        // outlast this service instance.
        SharedPreferences prefs = getSharedPreferences("com.websmithing.gpstracker.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The first fix only clears the flag and saves its coordinates. From the second fix on,
        // the distance from the stored previous point is added to the total.
        Boolean firstTimeGettingPosition = prefs.getBoolean("firstTimeGettingPosition", true);

        float totalDistanceInMeters = prefs.getFloat("totalDistanceInMeters", 0f);

        if (firstTimeGettingPosition) {
            editor.putBoolean("firstTimeGettingPosition", false);
        } else {
            Location previousLocation = new Location("");

            previousLocation.setLatitude(prefs.getFloat("plat", 0f));
            previousLocation.setLongitude(prefs.getFloat("plong", 0f));

            // For example, a stored total of 1000 m plus a 609 m step gives 1609 m, which becomes
            // "1.0" below.
            float distanceInMeters = location.distanceTo(previousLocation);
            totalDistanceInMeters += distanceInMeters;

            editor.putFloat("totalDistanceInMeters", totalDistanceInMeters);
        }

        editor.putFloat("plat", (float) location.getLatitude());
        editor.putFloat("plong", (float) location.getLongitude());
        editor.apply();

        RequestParams params = new RequestParams();
        params.put("latitude", Double.toString(location.getLatitude()));
        params.put("longitude", Double.toString(location.getLongitude()));
        // Multiplying by 2.2369 converts metres per second to miles per hour, truncated to an int:
        // 10 m/s gives 22.
        params.put("speed", Integer.toString(((int) (location.getSpeed() * 2.2369))));

        try {
            params.put("date", URLEncoder.encode(formatter.format(date), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        params.put("location_method", location.getProvider());
        if (totalDistanceInMeters > 0) {
            // There are 1609 metres to the mile, so a total of 3218 m gives "2.0"; a zero total is
            // written directly as "0.0".
            params.put("distance", String.format("%.1f", totalDistanceInMeters / 1609F));
        } else {
            params.put("distance", "0.0");
        }

        params.put("username", prefs.getString("userName", ""));
        params.put("phonenumber", prefs.getString("appID", ""));
        params.put("sessionid", prefs.getString("sessionID", ""));
        // Multiplying by 3.28 converts metres to feet before truncating, so an accuracy of 10 m
        // becomes 32; altitude on the next line is converted the same way.
        params.put("accuracy", Integer.toString(((int) (location.getAccuracy() * 3.28))) + "Percentage");
        params.put("extrainfo", Integer.toString(((int) (location.getAltitude() * 3.28))));
        params.put("eventtype", "android");
        params.put("direction", Integer.toString((int) location.getBearing()));

        if (locationSendingStatus) {
            locationSendingStatus = false;
        }
    }

    private void SendLocation(final Location location) throws JSONException {

        // The token is read again on every call, so a token stored elsewhere is picked up with the
        // next fix.
        um = new UserSessionManager();

        access_token = um.getUserName(getApplicationContext(), "access_token");
        getAccess_token = "Bearer " + access_token;
        RequestQueue requestQueue = MySingleton.getInstance(getApplicationContext()).
                getRequestQueue();

        if (location != null) {

            // The coordinates pass through LocationService.round with 5 and are sent as the "lat"
            // and "lng" form fields. They are final so the anonymous request can read them.
            final String latitude = String.valueOf(LocationService.round(location.getLatitude(), 5));
            final String longitude = String.valueOf(LocationService.round(location.getLongitude(), 5));

            StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/setcurrentlocation", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Only a JSON reply with a "message" key sets the flag back. A non-JSON
                        // body throws JSONException, which is caught and printed.
                        if (obj.has("message")) {
                            locationSendingStatus = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("ResLocz", response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("Res", volleyError.toString());
                }
            }) {
                @Override
                @NonNull
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", getAccess_token);
                    headers.put("Accept", "application/json");
                    return headers;
                }

                @Override
                @NonNull
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("lat", latitude);
                    params.put("lng", longitude);
                    return params;
                }
            };
            // Each attempt waits up to 15 seconds, with Volley's default retry count and backoff
            // multiplier.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(mStringRequest);
        }
    }
}
