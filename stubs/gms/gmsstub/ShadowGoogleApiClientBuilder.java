package gmsstub;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play services device app, which is not on these machines: the clients
 * the served library builds get connected by StandInGoogleApiClient instead of the device app.
 */
@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {
    @RealObject
    private GoogleApiClient.Builder realBuilder;
    private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

    @Implementation
    protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
        callbacks.add(listener);
        return realBuilder;
    }

    @Implementation
    protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
        return realBuilder;
    }

    @Implementation
    protected GoogleApiClient build() {
        Context context = ReflectionHelpers.getField(realBuilder, "mContext");
        return new StandInGoogleApiClient(context, callbacks);
    }
}
