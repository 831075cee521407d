/*
 * Each time the scheduled job runs, checks whether TestServices1 is already running and, if not,
 * starts it as a foreground service with action "Start". All the work happens inside onStartJob.
 */
package com.lansabex.it.services.coachtransport_driver.Location;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class SchedulerJjob1 extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("JOBBBB", "JobStarted");
        if (!isMyServiceRunning(TestServices1.class, this)) {
            Intent i = new Intent(this, TestServices1.class);
            i.setAction("Start");
            ContextCompat.startForegroundService(this, i);
        }
        // Returning false reports the work as finished, so the system releases the job without
        // waiting for jobFinished.
        return false;
    }

    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        // Matches on fully qualified class name among the services ActivityManager reports, and
        // returns true at the first match.
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("JOBB", serviceClass.getName());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job when it is stopped early.
        return false;
    }
}
