/*
 * Shared base for Robolectric tests that drive the app's screens against a StubServer started
 * before each test and stopped after it. Its helpers act as a user would: they type, click, pick
 * dates and spinner items, and answer prompts and camera requests. After each action they drain
 * the main looper so the work it posted has run before the test asserts. Server answers arrive
 * from other threads, so waitUntil polls a condition while draining the looper, and the waiting
 * helpers build on it. Robolectric records the activities a screen starts but does not launch
 * them, so waitForStarted and started read that record and build the next screen; logIn, tab and
 * openTripScreen chain these steps from login to a trip's detail screen.
 */
package com.lansabex.it.services.coachtransport_driver;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lansabex.it.services.coachtransport_driver.Activity.Login_Activity;
import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_PendingActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.CommonTrip_Helper;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.StubServer;
import cn.refactor.lib.colordialog.PromptDialog;

/** Runs each test against a fresh backend stand-in, and waits for its answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Assigned anew before each test; subclasses change its trips and read its drivers, messages
     * and records to set up and check each case.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.startFromProperties();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls for at most 20 s of wall-clock time; between polls it runs the main looper's due
     * tasks, where answers posted to the main thread are handled, and sleeps 20 ms so background
     * threads can move on. A condition that turns true on the third poll costs two idles in the
     * loop, one after it, and about 40 ms of sleep.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the step that made the condition true posted, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String session(String key) {
        // Reads through the app's own UserSessionManager with the application context, so tests
        // see the session values as the app stores them.
        return new UserSessionManager().getUserName(RuntimeEnvironment.getApplication(), key);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity this one started next, once it has started one. */
    protected static Intent waitForStarted(Activity activity) {
        try {
            // peek leaves the intent recorded while waiting; the get below consumes it, so a later
            // call waits for the next started activity instead of returning this one again.
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " shows " + texts(activity.getWindow().getDecorView()), e);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs the stand-in's driver in on the launcher and opens the main screen. */
    protected static ActivityController<MainActivity> logIn() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(login, R.id.ed_email, "driver@coach.test");
        type(login, R.id.ed_password, "secret123");
        click(login, R.id.btn_login);
        Intent intent = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The view of the main screen's tab at that position, once shown. */
    protected static View tab(ActivityController<MainActivity> main, int position) {
        ViewPager pager = main.get().findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the view relies on getItem returning the fragment the pager shows, because a new
        // instance would have no view; the idle above lets the pager attach that fragment and
        // create its view.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The row of the trip in one of the lists, or null. */
    private static View row(View root, String rdetailid, String status, int... listIds) {
        // Lists are searched in the given order and the first item matching both id and status
        // wins; a list with no adapter yet is skipped rather than failing.
        for (int id : listIds) {
            ListView list = root.findViewById(id);
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                CommonTrip_Helper trip = (CommonTrip_Helper) adapter.getItem(i);
                // The view is built fresh by the adapter with no recycled view and is not taken
                // from the list, so a click on it acts only through a listener the adapter sets on
                // the row.
                if (trip.getRdetailid().equals(rdetailid) && trip.getStatus().equals(status)) return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** Opens the trip from today's lists, reloaded as when the main screen comes back. */
    protected static ActivityController<TripDetail_PendingActivity> openTripScreen(ActivityController<MainActivity> main, String rdetailid, String status) {
        main.pause().resume();
        View today = tab(main, 1);
        waitUntil(() -> row(today, rdetailid, status, R.id.triplistview, R.id.pendingtriplistview) != null);
        row(today, rdetailid, status, R.id.triplistview, R.id.pendingtriplistview).performClick();
        return started(main.get(), TripDetail_PendingActivity.class);
    }

    protected static TripDetail_PendingActivity openTrip(ActivityController<MainActivity> main, String rdetailid, String status) {
        return openTripScreen(main, rdetailid, status).get();
    }

    /** The prompt dialog once it shows the text, after which its OK button is pressed. */
    protected static void answerPrompt(String text) {
        // The wait goes on while the latest dialog is of another kind or lacks the text, so the
        // prompt must be the newest dialog shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        ArrayList<View> ok = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches texts containing OK regardless of case, and the first match
        // is pressed; no match makes get(0) throw.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the activity started the given screen, and creates that screen. */
    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        Intent intent = waitForStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return started(from, screen).get();
    }

    /** Takes a photo with the device's camera app for the screen, as a tap on the view asks. */
    protected static void takePhoto(Activity activity, int viewId) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so app code that looks for a camera
        // before starting one finds it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(viewId).performClick();
        answerCamera(activity);
    }

    /** Answers the camera request the screen made with a thumbnail, as the camera app does. */
    protected static void answerCamera(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A start for result is recorded in both Robolectric lists; consuming the plain one too
        // keeps a later waitForStarted from taking the camera request for a new screen.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // A capture without an output file returns its thumbnail in the data extra, which this 8
        // by 8 bitmap fills.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date in the picker that a tap on the field opens. */
    protected static void pickDate(Activity activity, int fieldId, int year, int month, int day) {
        click(activity, fieldId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button passes the date to the app's OnDateSetListener, which
        // updateDate alone does not do.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the item at the position once the spinner has that many items. */
    protected static void select(Spinner spinner, int position) {
        // Items may arrive after the screen is built; a count above position keeps the index in
        // range, e.g. position 2 needs 3 items.
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown text under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Views that are INVISIBLE or GONE are cut off with their whole subtree, so only visible
        // texts count.
        if (view.getVisibility() != View.VISIBLE) return out;
        // A view's own text comes before its children's, giving depth-first order; empty texts are
        // left out, and buttons, being TextViews, add their labels.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    protected static void waitForText(Activity activity, String text) {
        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }
}
