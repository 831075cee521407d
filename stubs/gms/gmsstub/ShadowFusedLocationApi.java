/*
 * Hands location requests to the platform GPS provider and keeps each platform listener on the
 * client so removeLocationUpdates can find it; both calls return an immediate success.
 */
package gmsstub;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Google Play services device app, which is not on these machines: the served
 * FusedLocationApi (class zzq of play-services-location 17.0.0) delivers the fixes of the
 * platform GPS provider to its listeners.
 */
@Implements(className = "com.google.android.gms.internal.location.zzq")
public class ShadowFusedLocationApi {

    @SuppressLint("MissingPermission")
    @Implementation
    protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        StandInGoogleApiClient standIn = (StandInGoogleApiClient) client;
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        // Only the interval is passed on; the request's priority is ignored, unlike in the fused
        // provider.
        standIn.locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                platformListener, Looper.getMainLooper());
        standIn.platformListeners.put(listener, platformListener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Implementation
    protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        StandInGoogleApiClient standIn = (StandInGoogleApiClient) client;
        android.location.LocationListener platformListener = standIn.platformListeners.remove(listener);
        if (platformListener != null) standIn.locationManager().removeUpdates(platformListener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
