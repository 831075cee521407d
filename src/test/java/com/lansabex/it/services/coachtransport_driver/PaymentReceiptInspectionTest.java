/*
 * Tests three parts of the main screen. The pay summary on tab 3 is worked out from the dropped
 * trips in the server's starting data. The fuel receipt form on tab 0 is uploaded with a photo,
 * and each checked item of the inspection checklists is uploaded too. The summary needs the driver
 * clocked in, so clockIn runs first, and uploads are read back from server.records in the order
 * they arrived.
 */
package com.lansabex.it.services.coachtransport_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lansabex.it.services.coachtransport_driver.Activity.Inspection_Activity;
import com.lansabex.it.services.coachtransport_driver.Activity.Interior_Dactivity;
import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaymentReceiptInspectionTest extends AppTestBase {
    private ActivityController<MainActivity> main;

    /**
     * Looks the id up in the main screen's whole view tree, so fields inside the tab fragments are
     * found too.
     */
    private String shown(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    private void clockIn() {
        Button clock = tab(main, 0).findViewById(R.id.btn_clock);
        clock.performClick();
        // Clock Out on the button is taken as the sign that the driver is clocked in.
        waitUntil(() -> clock.getText().toString().equals("Clock Out"));
    }

    @Test
    public void summaryShowsEachPeriodsSumsAndRefreshes() {
        main = logIn();
        clockIn();
        tab(main, 3);
        // The figures load after the tab is shown, so the test waits until one of them is filled
        // in.
        waitUntil(() -> !shown(R.id.sixPay_totalHours).isEmpty());
        // Dropped trips of the starting data: today 2 h 30 mi, yesterday 4 h 60 mi, 20 days ago 5 h 80 mi; $20 an hour.
        assertEquals("2.0", shown(R.id.currentPay_totalHours));
        // At $20 an hour, today's 2 h give $ 40.00; the overtime and hourly rate fields hold
        // today's 30 miles and its single trip.
        assertEquals("30.00", shown(R.id.currentPay_overTimeHours));
        assertEquals("1", shown(R.id.currentPay_hourlyRate));
        assertEquals("$ 40.00", shown(R.id.currentPay_payableAmount));
        assertEquals("4.0", shown(R.id.yesterday_hours));
        assertEquals("$ 80.00", shown(R.id.yesterday_payableAmount));
        LocalDate today = LocalDate.now();
        // Weeks start on Monday, so yesterday's trip counts in this week unless today is Monday: 2
        // + 4 = 6 h, 2 trips and $ 120.00, and otherwise today's figures alone.
        boolean yesterdayInWeek = today.getDayOfWeek() != DayOfWeek.MONDAY;
        assertEquals(yesterdayInWeek ? "6.0" : "2.0", shown(R.id.lastPay_totalHours));
        assertEquals(yesterdayInWeek ? "2" : "1", shown(R.id.lastPay_hourlyRate));
        assertEquals(yesterdayInWeek ? "$ 120.00" : "$ 40.00", shown(R.id.lastPay_payableAmount));
        assertTrue(shown(R.id.lastPayPeriodLabeldate).endsWith(today.getDayOfMonth() + " " + today.getYear()));
        // A past trip counts for the year only if it fell in this year: within 20 days of the
        // year's start, but after its first day, only the 20-day-old trip drops out, giving 2 + 4
        // = 6 h and $ 120.
        int yearHours = 2 + (today.minusDays(1).getYear() == today.getYear() ? 4 : 0) + (today.minusDays(20).getYear() == today.getYear() ? 5 : 0);
        assertEquals("$ " + yearHours * 20 + ".00", shown(R.id.yaerPay_payableAmount));
        assertTrue(shown(R.id.yaerPeriodLabeldate).contains("Jan 01 " + today.getYear() + " to "));
        List<String> screen = texts(main.get().findViewById(R.id.swipeContainer));
        // The week's block is read by place in the screen's text order: the date range comes right
        // after the This week label, and the payable amount five texts on.
        int week = screen.indexOf("This week");
        String monday = today.with(DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("EEE MMM dd yyyy", Locale.US));
        assertEquals(monday + " to " + today.format(DateTimeFormatter.ofPattern("EEE MMM dd yyyy", Locale.US)), screen.get(week + 1));
        assertEquals(yesterdayInWeek ? "$ 120.00" : "$ 40.00", screen.get(week + 5));
        // All three trips count: 2 + 4 + 5 = 11 h, 30 + 60 + 80 = 170 miles, and 11 × $20 = $ 220.
        assertEquals("11.0", shown(R.id.monthlyPay_totalHours));
        assertEquals("170.00", shown(R.id.monthly_miledriven));
        assertEquals("3", shown(R.id.six_trips));
        assertEquals("$ 220.00", shown(R.id.six_reciveableAmount));

        server.trip("502").put("status", "Dropped");
        SwipeRefreshLayout swipe = main.get().findViewById(R.id.swipeContainer);
        // Once the layout is enabled, onRefresh is called directly on the tab's fragment, which
        // must implement SwipeRefreshLayout.OnRefreshListener.
        waitUntil(() -> swipe.isEnabled());
        ((SwipeRefreshLayout.OnRefreshListener) ((androidx.fragment.app.FragmentPagerAdapter)
                ((ViewPager) main.get().findViewById(R.id.viewpager)).getAdapter()).getItem(3)).onRefresh();
        // Trip 502, now dropped, raises today's trip count to 2 and the payable to $ 70.00.
        waitUntil(() -> shown(R.id.currentPay_hourlyRate).equals("2"));
        assertEquals("$ 70.00", shown(R.id.currentPay_payableAmount));
    }

    @Test
    public void summaryAsksToClockInWhileClockedOut() {
        main = logIn();
        tab(main, 3);
        // Without a clock-in the tab shows this exact toast, spaces included.
        waitUntil(() -> "You are currently Clocked out ,Please Clock in ".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void openReceipt() {
        tab(main, 0).findViewById(R.id.btn_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fuelReceiptIsUploadedAndTheFormCleared() {
        main = logIn();
        openReceipt();
        type(main.get(), R.id.totalGallonET, "42.5");
        type(main.get(), R.id.pricePerGallonET, "3.89");
        type(main.get(), R.id.currentVehicleMillageET, "120450");
        // takePhoto answers the camera request itself, so the receipt has an image.
        takePhoto(main.get(), R.id.uploadReciptIB);
        click(main.get(), R.id.submitButton);
        waitUntil(() -> "Receipt Upload Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> receipt = server.records.get(0);
        assertEquals("receipt", receipt.get("kind"));
        assertEquals("70", receipt.get("vehicle_id"));
        assertEquals("7", receipt.get("driver_id"));
        assertEquals("42.5", receipt.get("TotalGallon"));
        assertEquals("3.89", receipt.get("PricePerGallon"));
        assertEquals("120450", receipt.get("CurrentVehicleMileage"));
        assertTrue(!receipt.get("RecieptImage").startsWith("0 "));
        assertEquals("", shown(R.id.totalGallonET));

        type(main.get(), R.id.totalGallonET, "10");
        type(main.get(), R.id.pricePerGallonET, "3.50");
        type(main.get(), R.id.currentVehicleMillageET, "120700");
        click(main.get(), R.id.submitButton);
        // The photo is cleared along with the form, so a second receipt without a new one is
        // refused and no record is added.
        assertEquals("Kindly select Receipt Image", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records.size());
    }

    @Test
    public void receiptWithAnEmptyFieldIsNotSent() {
        main = logIn();
        openReceipt();
        type(main.get(), R.id.totalGallonET, "42.5");
        type(main.get(), R.id.currentVehicleMillageET, "120450");
        click(main.get(), R.id.submitButton);
        // Price per gallon is left empty, which stops the upload with this toast.
        assertEquals("Kindly enter valid text is Required feilds", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records.isEmpty());
    }

    /** The list of the category once its rows are laid out. */
    private static ListView rows(Interior_Dactivity category) {
        ListView list = category.findViewById(R.id.listview);
        // The category's three rows must be laid out before the test touches them.
        waitUntil(() -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void inspectionOfARadioAndACheckboxCategoryIsUploaded() {
        main = logIn();
        tab(main, 0).findViewById(R.id.btn_inspection).performClick();
        Inspection_Activity inspection = next(main.get(), Inspection_Activity.class);

        click(inspection, R.id.btn_interior);
        Interior_Dactivity interior = next(inspection, Interior_Dactivity.class);
        ListView list = rows(interior);
        list.getChildAt(1).findViewById(R.id.radiobutton).performClick();
        // The list binds its rows again, as on every layout.
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // After the rows are bound again, choosing row 1's radio button must have enabled that
        // row's switch.
        assertTrue(list.getChildAt(1).findViewById(R.id.switch1).isEnabled());
        ((Switch) list.getChildAt(1).findViewById(R.id.switch1)).setChecked(true);
        // Checking the switch asks for a photo; answerCamera answers it and checks that the
        // request is ACTION_IMAGE_CAPTURE.
        answerCamera(interior);
        click(interior, R.id.btn_submit);
        inspection = next(interior, Inspection_Activity.class);
        // The interior upload is the first record, with Type_id 12.
        assertEquals("12", server.records.get(0).get("Type_id"));
        assertTrue(!server.records.get(0).get("SensorImage").startsWith("0 "));

        click(inspection, R.id.btn_fluid);
        Interior_Dactivity fluids = next(inspection, Interior_Dactivity.class);
        list = rows(fluids);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).setChecked(true);
        // The checked first row's view, recycled for the third row as on a scroll.
        View third = list.getAdapter().getView(2, list.getChildAt(0), list);
        // Rebinding a recycled view must clear its checkbox and disable its switch, so the checked
        // state follows the position and not the view.
        assertTrue(!((CheckBox) third.findViewById(R.id.checkBox1)).isChecked());
        assertTrue(!third.findViewById(R.id.switch1).isEnabled());
        ((CheckBox) third.findViewById(R.id.checkBox1)).setChecked(true);
        // Checking the third row's own box enables its switch.
        assertTrue(third.findViewById(R.id.switch1).isEnabled());
        click(fluids, R.id.btn_submit);
        next(fluids, Inspection_Activity.class);
        // Rows 0 and 2 of the fluids add two records after the interior one.
        assertEquals(3, server.records.size());
        assertEquals("21", server.records.get(1).get("Type_id"));
        assertEquals("23", server.records.get(2).get("Type_id"));
        assertEquals("7", server.records.get(2).get("driver_id"));
        assertEquals("70", server.records.get(2).get("vehicle_id"));
    }
}
