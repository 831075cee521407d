/*
 * Wraps the location service so that each start command first puts the service in the foreground
 * with a low-importance notification and then runs the inherited start logic.
 */
package com.lansabex.it.services.coachtransport_driver.Location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lansabex.it.services.coachtransport_driver.R;

/**
 * The location service MainActivity and SchedulerJjob1 start: LocationService2 run in the
 * foreground with its notification.
 */
public class TestServices1 extends LocationService2 {

    private static final String CHANNEL_ID = "location";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from Android 8.0; creating a channel whose id
            // already exists does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Location", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Sharing your location with dispatch")
                .setSmallIcon(R.drawable.app_icon)
                .build();
        // Runs before the inherited start logic; 1 is the notification's id, and a later call with
        // the same id replaces that notification.
        startForeground(1, notification);
        return super.onStartCommand(intent, flags, startId);
    }
}
