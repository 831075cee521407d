/*
 * The driver's home screen. It hosts four fragments in a ViewPager whose tab icons switch between
 * selected and unselected sets, and it holds a partial wake lock from onCreate until onDestroy. It
 * starts TestServices1 with the action "Start", as a foreground service on Oreo and later, and
 * schedules a periodic job for SchedulerJjob1. Three local broadcasts ("update-message3", "-4" and
 * "-5") open DialogActivity, open MenalTrip or show a toast. Each receiver unregisters itself
 * after one delivery and is registered again in onResume, and onDestroy unregisters all three.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lansabex.it.services.coachtransport_driver.Adapter.AllTab_PagerAdapter;
import com.lansabex.it.services.coachtransport_driver.Base.BaseActivity;
import com.lansabex.it.services.coachtransport_driver.Fragment.Home_Fragment;
import com.lansabex.it.services.coachtransport_driver.Fragment.NextDay_TripFragment;
import com.lansabex.it.services.coachtransport_driver.Fragment.PaymentSummary_fragment;
import com.lansabex.it.services.coachtransport_driver.Fragment.TripsFragment;
import com.lansabex.it.services.coachtransport_driver.Helper.CustomDialogClass;
import com.lansabex.it.services.coachtransport_driver.Location.SchedulerJjob1;
import com.lansabex.it.services.coachtransport_driver.Location.TestServices1;
import com.lansabex.it.services.coachtransport_driver.R;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

/**
 * Implements CustomDialogClass.Clicks so that dialog buttons can call back Accept and Reject.
 */
public class MainActivity extends BaseActivity implements CustomDialogClass.Clicks {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    Context mCurrentActivity;
    String Email;
    ApiData Api;
    AllTab_PagerAdapter adapter;
    UserSessionManager us = null;
    /**
     * Acquired without a timeout in onCreate and released only in onDestroy, so the CPU stays
     * awake for the whole life of this activity.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * The tabs' icons when selected and when not, both indexed by tab position 0 to 3.
     */
    Integer[] selectedIcons = {R.drawable.home_s, R.drawable.current_s, R.drawable.next_s, R.drawable.paysummary_s};
    Integer[] unselectedIcons = {R.drawable.home_us, R.drawable.current_us, R.drawable.next_us, R.drawable.paysummary_us};
    String Password1 = "";

    /**
     * The lint suppression covers the "MyWakeLock" tag, which does not follow the tag format that
     * lint expects.
     */
    @SuppressLint("InvalidWakeLockTag")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because it
        // must be set before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Creating the wakelock
        PowerManager powerManager = (PowerManager) getSystemService( Context.POWER_SERVICE );
        wakeLock = powerManager.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock" );
        // Acquire the wakelock
        wakeLock.acquire();
        mCurrentActivity = this;
        us = new UserSessionManager();
        //Intial a UI Containers
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every other page alive, so no fragment is destroyed
        // when the driver swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        //SetAdapters to TabLyout
        setupViewPager(viewPager);
        Intent i = new Intent(this, TestServices1.class);
        i.setAction("Start");
        // Both branches schedule the job. From Oreo on, a service started from here must use
        // startForegroundService and then call startForeground soon after, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SetJobSchduler();
            ContextCompat.startForegroundService(this, i);
        } else {
            SetJobSchduler();
            startService(i);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            wakeLock.release();
        }
        // LocalBroadcastManager ignores unregistering a receiver that is not registered, so a
        // receiver that already removed itself causes no error here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rideOfferReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(assignedTripReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tripCancelledReceiver);
    }
    //Create a Adapter
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void setupViewPager(ViewPager viewPager) {
        // The fragments are added in the order Home, Trips, NextDay and PaymentSummary, which
        // gives positions 0 to 3. The titles are empty, so the tabs show only icons.
        adapter = new AllTab_PagerAdapter(getSupportFragmentManager());
        Home_Fragment Home = new Home_Fragment();
        adapter.addFragment(Home, "");
        viewPager.setAdapter(adapter);

        TripsFragment current = new TripsFragment();
        adapter.addFragment(current, "");
        viewPager.setAdapter(adapter);

        NextDay_TripFragment next = new NextDay_TripFragment();
        adapter.addFragment(next, "");
        viewPager.setAdapter(adapter);

        PaymentSummary_fragment Payment = new PaymentSummary_fragment();
        adapter.addFragment(Payment, "");
        viewPager.setAdapter(adapter);

        // Creates one tab per adapter page. It must run after all four pages are added, because
        // setupTabIcons calls getTabAt(0) through getTabAt(3) and a missing tab would be null.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        setupTabIcons(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setupTabIcons(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            }
        });


    }

    // Highlights the icon of the selected tab
    private void setupTabIcons(int tabPosition) {
        switch (tabPosition) {
            case 0:
                tabLayout.getTabAt(0).setIcon(selectedIcons[0]);
                tabLayout.getTabAt(1).setIcon(unselectedIcons[1]);
                tabLayout.getTabAt(2).setIcon(unselectedIcons[2]);
                tabLayout.getTabAt(3).setIcon(unselectedIcons[3]);
                break;

            case 1:
                tabLayout.getTabAt(0).setIcon(unselectedIcons[0]);
                tabLayout.getTabAt(1).setIcon(selectedIcons[1]);
                tabLayout.getTabAt(2).setIcon(unselectedIcons[2]);
                tabLayout.getTabAt(3).setIcon(unselectedIcons[3]);
                break;

            case 2:
                tabLayout.getTabAt(0).setIcon(unselectedIcons[0]);
                tabLayout.getTabAt(1).setIcon(unselectedIcons[1]);
                tabLayout.getTabAt(2).setIcon(selectedIcons[2]);
                tabLayout.getTabAt(3).setIcon(unselectedIcons[3]);
                tabLayout.getTabAt(3).setIcon(unselectedIcons[3]);
                break;

            case 3:
                tabLayout.getTabAt(0).setIcon(unselectedIcons[0]);
                tabLayout.getTabAt(1).setIcon(unselectedIcons[1]);
                tabLayout.getTabAt(2).setIcon(unselectedIcons[2]);
                tabLayout.getTabAt(3).setIcon(selectedIcons[3]);
                break;

            default:
                break;
        }



    }

    /**
     * Builds a centered toast from toast_view_layout with the title and message. A CountDownTimer
     * over 10000 ms with 1000 ms ticks calls show on about every tick, so the toast stays up for
     * roughly ten seconds, and onFinish cancels it.
     */
    public static void show(Context context, String title,
                            String message) {

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater li = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.toast_view_layout, null);
        TextView tvTitle = v.findViewById(R.id.toast_title);
        tvTitle.setText(title);
        TextView tvMessage = v.findViewById(R.id.toast_message);
        tvMessage.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        // Re-show the toast every second for ten seconds
        new CountDownTimer(10000, 1000) {
            int count = 10;
            public void onTick(long millisUntilFinished) {
                toast.show();
                count--;
            }
            public void onFinish() {
                toast.cancel();
            }
        }.start();
    }

    public interface ApiData {
        void CallApi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receivers are registered again on each resume because each one unregisters itself
        // after a single delivery, so the next broadcast can reach the screen once the driver
        // returns.
        LocalBroadcastManager.getInstance(this).registerReceiver(rideOfferReceiver,
                new IntentFilter("update-message3"));
        LocalBroadcastManager.getInstance(this).registerReceiver(assignedTripReceiver,
                new IntentFilter("update-message4"));
        LocalBroadcastManager.getInstance(this).registerReceiver(tripCancelledReceiver,
                new IntentFilter("update-message5"));
    }
    
    private BroadcastReceiver rideOfferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String rid = intent.getExtras().getString("tripid");
            String title = intent.getExtras().getString("title");
            // The session value "dialog1" = "1" is stored before DialogActivity starts, passing
            // the trip id as "Rid" along with the title.
            us.setUserName(MainActivity.this, "dialog1", "1");
            Intent intent1 = new Intent(MainActivity.this, DialogActivity.class);
            intent1.putExtra("Rid", rid);
            intent1.putExtra("title", title);
            startActivity(intent1);

            if (rideOfferReceiver != null) {
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(rideOfferReceiver);
            }
        }
    };


    private BroadcastReceiver assignedTripReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getExtras().getString("title");
            // Opens MenalTrip with the pushed title and then stops listening until the next
            // resume.
            Intent intent1 = new Intent(MainActivity.this, MenalTrip.class);
            intent1.putExtra("title", title);
            startActivity(intent1);
            if (assignedTripReceiver != null) {
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(assignedTripReceiver);
            }
        }
    };

    private BroadcastReceiver tripCancelledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getExtras().getString("title");
            // Concatenating "" turns a missing title into the text "null" instead of passing null
            // to makeText.
            Toast toast = Toast.makeText(MainActivity.this, title + "", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (tripCancelledReceiver != null) {
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(tripCancelledReceiver);
            }
        }
    };

    /**
     * Only shows a toast; Reject below does the same with "Rejected".
     */
    @Override
    public void Accept() {
        Toast.makeText(mCurrentActivity, "Accepted", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Reject() {
        Toast.makeText(mCurrentActivity, "Rejected", Toast.LENGTH_SHORT).show();
    }

    // Job Scheduler
    int mJobId = 1;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void SetJobSchduler() {
        JobScheduler jobScheduler = (JobScheduler)
                getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName serviceName = new ComponentName(this,
                SchedulerJjob1.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 900000 ms is 15 minutes, the shortest periodic interval that JobScheduler allows.
            JobInfo jobInfo = new JobInfo.Builder(mJobId, serviceName)
                    .setPeriodic(900000)
                    .build();
            jobScheduler.schedule(jobInfo);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
