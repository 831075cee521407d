/*
 * Lists CommonTrip_Helper trips in completetrip_row_layout rows, showing id, full name, pick-up
 * time and the trip date with its weekday. Each bind parses the stored date string with the
 * pattern yyyy-MM-dd and formats it again for display, and shows only the second
 * whitespace-separated token of the pick-up time. Tapping a row starts TripDetail_PendingActivity
 * with every field of that trip put into the intent as a keyed extra. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_PendingActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.CommonTrip_Helper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonAdapter extends BaseAdapter {
    int pos;
    Context context;
    List<CommonTrip_Helper> rowItems;
    private List<CommonTrip_Helper> itemsSnapshot = null;

    public CommonAdapter(Context context, int resourceId,
                         List<CommonTrip_Helper> items) {
        this.context = context;
        this.rowItems = items;
        itemsSnapshot = new ArrayList<CommonTrip_Helper>();
        itemsSnapshot.addAll(items);
    }

    private class ViewHolder {
        TextView callIdTV, pickUpTimeTV, patientNameTV;
        ImageView mapIB;
        TextView week_day;
    }

    /**
     * Limited to API level 24 and up, where the android.icu SimpleDateFormat and Calendar used
     * below are available.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when the list view has no row to recycle; otherwise the cached holder is
        // read from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.completetrip_row_layout, null);
            holder = new ViewHolder();
            holder.callIdTV = convertView.findViewById(R.id.callIdTV);
            holder.week_day = convertView.findViewById(R.id.week_day);
            holder.patientNameTV = convertView.findViewById(R.id.patientNameTV);
            holder.pickUpTimeTV = convertView.findViewById(R.id.pickUpTimeTV);
            holder.mapIB = convertView.findViewById(R.id.mapIB);
            holder.mapIB.setTag(position);
            this.pos = position;
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        CommonTrip_Helper rowItem = (CommonTrip_Helper) getItem(position);
        String dateofTrip = rowItem.getDateofTransportation();
        // The pattern expects year, month and day joined by dashes: four digits, two digits, two
        // digits; a new formatter is built on every bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(dateofTrip);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Formats as short weekday name, short month name, two-digit day and four-digit year, in
        // the device's default locale, so the row leads with the weekday.
        CharSequence weekDay = DateFormat.format("EEE MMM dd yyyy", date.getTime());

        holder.callIdTV.setText(rowItem.getId());
        // First name, a space, then last name.
        holder.patientNameTV.setText(rowItem.getFname() + " " + rowItem.getLname());
        // Splits on runs of whitespace and keeps the second token, so a value holding a date
        // followed by a time shows just the time; the value needs at least one whitespace gap for
        // index 1 to exist, and anything after a second gap is left out.
        String time = rowItem.getPickupTime().split("\\s+")[1];
        holder.pickUpTimeTV.setText(time);

        holder.week_day.setText(weekDay);
        ((Activity) context).getFragmentManager();



        // A new listener is set on each bind and captures this bind's position, so a recycled row
        // opens the trip it now shows; the item is read again by that position when clicked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonTrip_Helper rowItem = (CommonTrip_Helper) getItem(position);

                // Each extra uses a fixed string key, and the detail activity reads the values
                // back by those keys, so a key renamed here has to be renamed there too.
                Intent intent = new Intent(context, TripDetail_PendingActivity.class);
                intent.putExtra("DropoffAddress", rowItem.getDropoffAddress());
                intent.putExtra("DropLocation", rowItem.getDropLocation());
                intent.putExtra("PickupAddress", rowItem.getPickupAddress());
                intent.putExtra("PickupLocation", rowItem.getPickupLocation());
                intent.putExtra("NoofPassengers", rowItem.getNoofPassengers());
                intent.putExtra("id", rowItem.getId());
                intent.putExtra("PickInstruction", rowItem.getPickInstruction());
                intent.putExtra("reservation_id", rowItem.getReservation_id());
                intent.putExtra("status", rowItem.getStatus());
                intent.putExtra("EstimatedWaitTime", rowItem.getEstimatedWaitTime());
                intent.putExtra("ETA", rowItem.getETA());
                // Unlike the row text, the full pick-up value goes to the detail screen, not just
                // its time token.
                intent.putExtra("PickupTime", rowItem.getPickupTime());
                intent.putExtra("Miles", rowItem.getMiles());
                intent.putExtra("PickupPoint", rowItem.getPickupPoint());
                intent.putExtra("PaymentType", rowItem.getPaymentType());
                intent.putExtra("account_id", rowItem.getAccount_id());
                intent.putExtra("TerminalInfo", rowItem.getTerminalInfo());
                // The trip date is passed as stored, not in the reformatted display form.
                intent.putExtra("DateofTransportation", rowItem.getDateofTransportation());
                intent.putExtra("FlightType", rowItem.getFlightType());
                intent.putExtra("FlightTime", rowItem.getFlightTime());
                intent.putExtra("FlightNumber", rowItem.getFlightNumber());
                intent.putExtra("FlightCarrier", rowItem.getFlightCarrier());
                intent.putExtra("vehicleid", rowItem.getVehicleid());
                intent.putExtra("ActualPickupTime", rowItem.getActualPickupTime());
                intent.putExtra("updated_at", rowItem.getUpdated_at());
                intent.putExtra("created_at", rowItem.getCreated_at());
                intent.putExtra("BillingType", rowItem.getBillingType());
                intent.putExtra("SpecialInstruction", rowItem.getSpecialInstruction());
                intent.putExtra("CompanyName", rowItem.getCompanyName());
                intent.putExtra("Email", rowItem.getEmail());
                intent.putExtra("lname", rowItem.getLname());
                intent.putExtra("fname", rowItem.getFname());
                intent.putExtra("phone_number", rowItem.getPhone_number());
                intent.putExtra("crewid", rowItem.getCrewid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Index of the first element equal to the item at position; equal trips earlier in the
        // list would share that id.
        return rowItems.indexOf(getItem(position));
    }

}
