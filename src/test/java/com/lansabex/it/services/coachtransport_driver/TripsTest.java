/*
 * Drives the logged-in driver's screens in Robolectric against the server object. It covers
 * clocking in and out, today's current and pending lists, and a trip worked from Assigned to
 * Dropped with a signature. It also covers cancelling with a reason and note, read-only detail for
 * next-day and week trips, and refused steps. Tests edit server records before logIn when the
 * loaded lists must show the change, or after opening a trip to make the server disagree with the
 * screen. Each trip is reopened with openTrip and its expected status before each step.
 */
package com.lansabex.it.services.coachtransport_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.SignatureActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_PendingActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_PendingActivityCommon;
import com.lansabex.it.services.coachtransport_driver.Helper.CommonTrip_Helper;
import com.lansabex.it.services.coachtransport_driver.Helper.Data;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class TripsTest extends AppTestBase {
    /**
     * Set by each test from logIn; tab, openTrip and the started-activity checks all go through
     * it.
     */
    private ActivityController<MainActivity> main;

    /**
     * Expands the transport group and clicks flat position 1 + child, because position 0 is the
     * group header; child 3 is therefore position 4. It returns the intent that the click started,
     * and reading that intent consumes it.
     */
    private static Intent clickTransportRow(android.app.Activity detail, int child) {
        ExpandableListView list = detail.findViewById(R.id.expandableListView2);
        list.expandGroup(0);
        list.performItemClick(null, 1 + child, child);
        return shadowOf(detail).getNextStartedActivity();
    }

    /**
     * Sends a down, a move and an up with one timestamp to the pad's child view, a stroke through
     * (10,10), (60,40) and (90,15), so the pad has a drawing to save.
     */
    private static void drawOn(View pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 15, 0));
    }

    @Test
    public void clockInAndOut() {
        main = logIn();
        View home = tab(main, 0);
        Button clock = home.findViewById(R.id.btn_clock);
        assertEquals("Clock In", clock.getText().toString());
        clock.performClick();
        waitUntil(() -> clock.getText().toString().equals("Clock Out"));
        // After clocking in, the server's clockedIn flag is "1" and the button reads Clock Out,
        // while the session's isClockedIn holds "Clock In"; clocking out reverses all three.
        assertEquals("1", server.driver("driver@coach.test").get("clockedIn"));
        assertEquals("Clock In", session("isClockedIn"));
        clock.performClick();
        waitUntil(() -> clock.getText().toString().equals("Clock In"));
        assertEquals("0", server.driver("driver@coach.test").get("clockedIn"));
        assertEquals("Clock Out", session("isClockedIn"));
    }

    @Test
    public void todaysTripsAreCountedAsCurrentAndPending() {
        main = logIn();
        View today = tab(main, 1);
        ListView pending = today.findViewById(R.id.pendingtriplistview);
        // The lists fill only after the server answers, so the test waits for the pending adapter.
        // The seeded data gives two trips today, each counted as current and as pending.
        waitUntil(() -> pending.getAdapter() != null);
        assertEquals("2", ((Button) today.findViewById(R.id.c_counter)).getText().toString());
        assertEquals("2", ((Button) today.findViewById(R.id.p_counter)).getText().toString());
        assertEquals(2, ((ListView) today.findViewById(R.id.triplistview)).getAdapter().getCount());
        assertEquals(2, pending.getAdapter().getCount());
        today.findViewById(R.id.btn_pending).performClick();
        assertEquals(View.VISIBLE, pending.getVisibility());

        // The first pending row's view, recycled for the second: its map icon leads to the second trip.
        CommonTrip_Helper second = (CommonTrip_Helper) pending.getAdapter().getItem(1);
        // Row 0's view is passed as the recycled view for row 1, so the map icon must be rebound
        // to the second trip, giving "q=" plus that trip's pickup address.
        View row = pending.getAdapter().getView(1, pending.getAdapter().getView(0, null, pending), pending);
        row.findViewById(R.id.mapIB).performClick();
        assertEquals("q=" + second.getPickupAddress(), shadowOf(main.get()).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void tripIsWorkedFromAcknowledgedToDropped() {
        // An unencoded '#' would start a URI fragment, so this address checks that the navigation
        // intent keeps it whole in the scheme-specific part.
        server.trip("503").put("PickupAddress", "5 Pine Rd #4");
        main = logIn();
        TripDetail_PendingActivity detail = openTrip(main, "503", "Assigned");
        // Transport rows 3, 4 and 5 dial the phone, navigate to the pickup and navigate to the
        // drop-off. Row 4 is clicked twice because each call consumes the intent it reads.
        Intent call = clickTransportRow(detail, 3);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5550003", call.getDataString());
        assertEquals("google.navigation", clickTransportRow(detail, 4).getData().getScheme());
        assertEquals("q=5 Pine Rd #4", clickTransportRow(detail, 4).getData().getSchemeSpecificPart());
        assertEquals("q=Harbour Hotel", clickTransportRow(detail, 5).getData().getSchemeSpecificPart());

        click(detail, R.id.btn_acknowledge);
        answerPrompt("Trip Acknowledged");
        // Acknowledging finishes the detail screen, so each later status is checked on a freshly
        // opened one. Its main button label follows the status: Arrived after Acknowledged,
        // Dropped after Pickedup.
        assertTrue(detail.isFinishing());

        detail = openTrip(main, "503", "Acknowledged");
        assertEquals("Arrived", ((Button) detail.findViewById(R.id.btn_accept)).getText().toString());
        click(detail, R.id.btn_accept);
        answerPrompt("Trip Arrived");

        detail = openTrip(main, "503", "Arrived");
        // At Arrived the main button opens SignatureActivity instead of a prompt. Saving a drawn
        // signature moves the trip to Pickedup and stores a signature value ending in "bytes".
        click(detail, R.id.btn_accept);
        SignatureActivity signature = next(detail, SignatureActivity.class);
        drawOn(((FrameLayout) signature.findViewById(R.id.signature_pad)).getChildAt(0));
        click(signature, R.id.btn_save);
        waitUntil(signature::isFinishing);
        assertEquals("Pickedup", server.trip("503").get("status"));
        assertTrue(server.trip("503").get("signature").endsWith("bytes"));

        detail = openTrip(main, "503", "Pickedup");
        assertEquals("Dropped", ((Button) detail.findViewById(R.id.btn_accept)).getText().toString());
        click(detail, R.id.btn_accept);
        answerPrompt("Trip Dropped");
        assertEquals("Dropped", server.trip("503").get("status"));
    }

    /**
     * Opens the cancel dialog and waits for its three reasons to load. Position 2 is stored as
     * Others and asks for a note through ed_note and submit_others.
     */
    private static ListView cancelReasons(TripDetail_PendingActivity detail) {
        click(detail, R.id.btn_cancel);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.cancel_list);
        waitUntil(() -> reasons.getAdapter().getCount() == 3);
        return reasons;
    }

    @Test
    public void tripIsCancelledWithANote() {
        main = logIn();
        TripDetail_PendingActivity detail = openTrip(main, "504", "Pending");
        cancelReasons(detail).performItemClick(null, 2, 2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_note)).setText("Road closed");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_others).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("Trip cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Cancelled", server.trip("504").get("status"));
        assertEquals("Others", server.trip("504").get("cancel_reason"));
        assertEquals("Road closed", server.trip("504").get("cancel_note"));
    }

    @Test
    public void nextDaysTripsOpenReadOnly() {
        // Trip 507 gets a drop-off with a comma and a '#', a SpecialInstruction of the literal
        // text "null" (shown as "N/A") and a flight type; logIn comes afterwards so the list loads
        // these values.
        server.trip("507").put("DropoffAddress", "Airport Terminal 1, Gate #2");
        server.trip("507").put("SpecialInstruction", "null");
        server.trip("507").put("FlightType", "Departure");
        server.trip("507").put("vehicle_type_id", "3");
        main = logIn();
        ListView list = tab(main, 2).findViewById(R.id.nextdaytriplistview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        TripDetail_PendingActivityCommon detail = next(main.get(), TripDetail_PendingActivityCommon.class);
        ExpandableListView transport = detail.findViewById(R.id.expandableListView2);
        // Child 0 of the transport group holds the first name and child 2 the flight type.
        assertEquals("Gus", ((Data) transport.getExpandableListAdapter().getChild(0, 0)).getValue());
        assertEquals("Departure", ((Data) transport.getExpandableListAdapter().getChild(0, 2)).getValue());
        assertEquals("q=Airport Terminal 1, Gate #2", clickTransportRow(detail, 5).getData().getSchemeSpecificPart());

        // The first name's row shown again for the special instructions, which the server left out.
        android.widget.ExpandableListAdapter rows = transport.getExpandableListAdapter();
        // Child 7, the special instructions, is bound onto child 0's recycled view, so both its
        // title and its value must be rewritten.
        View row = rows.getChildView(0, 7, false, rows.getChildView(0, 0, false, null, transport), transport);
        assertEquals(((Data) rows.getChild(0, 7)).getTitle(), ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("N/A", ((android.widget.TextView) row.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void weeksTripsOpenFromHomeAndReadOnly() {
        main = logIn();
        tab(main, 0).findViewById(R.id.btn_weektrips).performClick();
        waitUntil(() -> ((ListView) main.get().findViewById(R.id.completetriplistview)).getAdapter() != null);
        ListView list = main.get().findViewById(R.id.completetriplistview);
        // The week list holds eight trips; the last, position 7, has the first name Jo.
        assertEquals(8, list.getAdapter().getCount());
        list.getAdapter().getView(7, null, list).performClick();
        TripDetail_PendingActivityCommon detail = next(main.get(), TripDetail_PendingActivityCommon.class);
        ExpandableListView transport = detail.findViewById(R.id.expandableListView2);
        assertEquals("Jo", ((Data) transport.getExpandableListAdapter().getChild(0, 0)).getValue());
    }

    @Test
    public void stepOutOfOrderOrOthersWithoutNoteIsRefused() {
        main = logIn();
        TripDetail_PendingActivity detail = openTrip(main, "503", "Assigned");
        // The server moves the trip to Arrived after the screen loaded it as Assigned, so
        // acknowledging is refused with the server's message and the status stays Arrived.
        server.trip("503").put("status", "Arrived");
        click(detail, R.id.btn_acknowledge);
        answerPrompt("The trip is Arrived and can't be set to Acknowledged");
        assertEquals("Arrived", server.trip("503").get("status"));

        detail = openTrip(main, "504", "Pending");
        cancelReasons(detail).performItemClick(null, 2, 2);
        // Submitting Others with no note gets "Please Enter Details" and leaves the trip Pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_others).performClick();
        answerPrompt("Please Enter Details");
        assertEquals("Pending", server.trip("504").get("status"));
    }

    @Test
    public void dayWithoutTripsShowsNoTrips() {
        // Removes every seeded trip whose DateofTransportation equals today's ISO date text, so
        // the today tab shows tv_no and hides the current counter.
        String today = LocalDate.now().toString();
        server.trips.removeIf(t -> t.get("DateofTransportation").equals(today));
        main = logIn();
        View tab = tab(main, 1);
        waitUntil(() -> tab.findViewById(R.id.tv_no).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.c_counter).getVisibility() == View.GONE);
    }

    @Test
    public void missingTokenIsShown() {
        main = logIn();
        TripDetail_PendingActivity detail = openTrip(main, "504", "Pending");
        // A blank access token brings the 401 message, shown with a leading space; once it is
        // confirmed, the detail screen finishes.
        new com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager().setUserName(detail, "access_token", "");
        click(detail, R.id.btn_cancel);
        answerPrompt(" Error 401 - Unauthorized: Access is denied due to invalid credentials");
        assertTrue(detail.isFinishing());
    }
}
