package gmsstub;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Google Play services device app, which is not on these machines: a client
 * that connects at once on the main looper and whose location listeners ride on the platform
 * LocationManager, so the fixes it reports reach FusedLocationApi listeners.
 */
public class StandInGoogleApiClient extends GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    /** The platform listener that carries each FusedLocationApi listener's fixes. */
    final Map<com.google.android.gms.location.LocationListener, LocationListener> platformListeners = new HashMap<>();
    private boolean connected;

    StandInGoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    @Override
    public void disconnect() {
        connected = false;
        for (LocationListener listener : platformListeners.values()) locationManager().removeUpdates(listener);
        platformListeners.clear();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        // Always false here, while a real GoogleApiClient reports true until its connection
        // completes.
        return false;
    }

    @Override
    public void reconnect() {
        disconnect();
        connect();
    }

    @Override
    public ConnectionResult blockingConnect() {
        connected = true;
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    @Override
    public ConnectionResult blockingConnect(long time, TimeUnit unit) {
        // The time limit is ignored and the call returns at once.
        return blockingConnect();
    }

    @Override
    public boolean hasConnectedApi(Api<?> api) {
        return connected;
    }

    @Override
    public ConnectionResult getConnectionResult(Api<?> api) {
        return new ConnectionResult(connected ? ConnectionResult.SUCCESS : ConnectionResult.API_UNAVAILABLE);
    }

    @Override
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        // Always throws, where the real client clears the default account and reconnects.
        throw new UnsupportedOperationException("no accounts in this stand-in");
    }

    @Override
    public void stopAutoManage(FragmentActivity activity) {
    }

    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.add(callback);
    }

    @Override
    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
        return callbacks.contains(callback);
    }

    @Override
    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    /**
     * Ignored here, unlike the real client, which keeps the listener for failures; the check below
     * thus always gives false.
     */
    @Override
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    @Override
    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
        return false;
    }

    @Override
    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
