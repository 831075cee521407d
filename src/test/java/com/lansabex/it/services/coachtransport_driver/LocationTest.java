/*
 * Checks location tracking end to end. Logging in makes the main screen start TestServices1, which
 * the tests build and start themselves, and GPS fixes are then fed in through the shadow
 * LocationManager. The assertions follow each fix to the server's driver record, to the distance
 * total in shared preferences and to the miles on a trip's detail screen. Other tests cover fixes
 * that must be ignored and SchedulerJjob1 starting the service.
 */
package com.lansabex.it.services.coachtransport_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_PendingActivity;
import com.lansabex.it.services.coachtransport_driver.Location.SchedulerJjob1;
import com.lansabex.it.services.coachtransport_driver.Location.TestServices1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

public class LocationTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fix of the device's GPS at that place and accuracy in metres. */
    private static void fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // The fix carries the current wall and elapsed times, so code that judges a fix by its age
        // takes it as fresh; the idle after it runs any work the listeners post.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in and runs the location service that the main screen starts. */
    private ServiceController<TestServices1> trackingStartedByMain() {
        logIn();
        // Robolectric records the service start without running it, so the test builds
        // TestServices1 from the same intent; startCommand(0, 1) passes no flags and start id 1.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(TestServices1.class.getName(), started.getComponent().getClassName());
        ServiceController<TestServices1> service = Robolectric.buildService(TestServices1.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void fixesReachTheServerThroughTheForegroundService() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<TestServices1> service = trackingStartedByMain();
        // A foreground notification shows the service called startForeground.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        fix(36.1699412, -115.1398296, 12f);
        // The posted values carry five decimals and are rounded, not cut: -115.1398296 gives
        // -115.13983, where cutting would give -115.13982.
        waitUntil(() -> "36.16994".equals(server.driver("driver@coach.test").get("lat")));
        assertEquals("-115.13983", server.driver("driver@coach.test").get("lng"));

        // The next fix, 40 s on and 0.01 degrees north, adds its step to the distance driven.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        fix(36.1799412, -115.1398296, 12f);
        waitUntil(() -> "36.17994".equals(server.driver("driver@coach.test").get("lat")));
        float total = app().getSharedPreferences("com.websmithing.gpstracker.prefs", Context.MODE_PRIVATE).getFloat("totalDistanceInMeters", 0f);
        // 0.01 degree of latitude is about 1112 m, so a total of 1110 ± 10 m holds that one step
        // and no more.
        assertEquals(1110, total, 10);
    }

    /** Gives a request that was sent the time to reach the server. */
    private static void settle() throws InterruptedException {
        // Absence cannot be waited for as a condition, so a fixed second of real time is given
        // instead.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inaccurateFixesAndRefusedPermissionSendNothing() throws InterruptedException {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<TestServices1> service = trackingStartedByMain();
        // A fix with 500 m accuracy must not be sent, while the 12 m fixes in the other tests are.
        fix(36.17, -115.14, 500f);
        settle();
        assertNull(server.driver("driver@coach.test").get("lat"));

        // The first service is destroyed so its listener cannot send the later fix; the new
        // instance starts with the permission denied, under start id 2.
        service.destroy();
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(TestServices1.class).create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        fix(36.17, -115.14, 12f);
        settle();
        assertNull(server.driver("driver@coach.test").get("lat"));
    }

    @Test
    public void schedulerJobStartsTheServiceOnlyWhenItIsNotRunning() {
        SchedulerJjob1 job = Robolectric.setupService(SchedulerJjob1.class);
        // The job parameters are passed as null; with no running services reported, the job starts
        // TestServices1.
        job.onStartJob(null);
        assertEquals(TestServices1.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), TestServices1.class);
        // Reports TestServices1 as running; the earlier start was already consumed, so a null next
        // start means the second call started nothing.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        job.onStartJob(null);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void tripMilesFollowTheFixesAndReachTheServerWhenDropped() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = logIn();
        // The trip's status is set on the server directly to reach each stage without going
        // through the earlier ones.
        server.trip("502").put("status", "Acknowledged");
        TripDetail_PendingActivity detail = openTrip(main, "502", "Acknowledged");
        fix(36.1000, -115.1000, 10f);
        click(detail, R.id.btn_accept);
        answerPrompt("Trip Arrived");

        detail = openTrip(main, "502", "Arrived");
        fix(36.1100, -115.1000, 10f);
        TextView miles = detail.findViewById(R.id.tv_totalmiles);
        // 36.10 to 36.11 is 0.01 degree, about 1112 m or 0.69 miles.
        assertEquals("0.69", miles.getText().toString());
        server.trip("502").put("status", "Pickedup");

        detail = openTrip(main, "502", "Pickedup");
        fix(36.1300, -115.1000, 10f);
        // The shown total now runs from 36.10 to 36.13: 0.03 degree, about 2.07 miles.
        assertEquals("2.07", ((TextView) detail.findViewById(R.id.tv_totalmiles)).getText().toString());
        click(detail, R.id.btn_accept);
        answerPrompt("Trip Dropped");
        // The miles sent on drop, 1.38, match 0.02 degree, from the fix taken at pick-up (36.11)
        // to 36.13.
        assertEquals("1.38", server.trip("502").get("Miles"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void closedTripScreenNoLongerFollowsTheFixes() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = logIn();
        server.trip("502").put("status", "Acknowledged");
        ActivityController<TripDetail_PendingActivity> detail = openTripScreen(main, "502", "Acknowledged");
        fix(36.1000, -115.1000, 10f);
        assertEquals("36.1", session("starttripmlatitude"));
        detail.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        fix(36.1100, -115.1000, 10f);
        // Even after the clock moves 11 s, a fix that arrives once the screen is destroyed leaves
        // the stored starting latitude unchanged.
        assertEquals("36.1", session("starttripmlatitude"));
    }
}
