package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_PendingActivityCommon;
import com.lansabex.it.services.coachtransport_driver.Helper.CommonTrip_Helper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for trip rows built from completetrip_row_layout. It reads the caller's list directly,
 * so changes to that list show after notifyDataSetChanged(). animalNamesList is a separate copy
 * taken once in the constructor and does not follow later changes.
 */
public class CompleteTripAdapter1 extends BaseAdapter {

    Context context;
    List<CommonTrip_Helper> rowItems;
    int pos;
    private List<CommonTrip_Helper> animalNamesList = null;

    public CompleteTripAdapter1(Context context, int resourceId,
                              List<CommonTrip_Helper> items) {

        this.context = context;
        this.rowItems = items;
        this.animalNamesList = new ArrayList<CommonTrip_Helper>();
        this.animalNamesList.addAll(items);
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    /**
     * indexOf returns the first element equal to the item, so rows that compare equal all get the
     * id of the first one.
     */
    @Override
    public long getItemId(int position) {
        return rowItems.indexOf(getItem(position));
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView callIdTV;
        TextView patientNameTV;
        TextView pickUpTimeTV;
        ImageView mapIB;
        TextView week_day;
    }

    /**
     * Needs API 24 (N) because the android.icu SimpleDateFormat and Calendar classes are only
     * available from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.completetrip_row_layout, null);
            holder = new ViewHolder();

            holder.callIdTV = (TextView) convertView.findViewById(R.id.callIdTV);
            holder.week_day=(TextView) convertView.findViewById(R.id.week_day);
            holder.patientNameTV = (TextView) convertView.findViewById(R.id.patientNameTV);
            holder.pickUpTimeTV = (TextView) convertView.findViewById(R.id.pickUpTimeTV);
            holder.mapIB = (ImageView) convertView.findViewById(R.id.mapIB);


            pos=position;

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // recycled rows must point the map button at the current position
        holder.mapIB.setTag(position);

        // Each bind looks the item up by the current position, so recycled rows show the right
        // trip.
        CommonTrip_Helper row_pos = (CommonTrip_Helper) getItem(position);

        // DateofTransportation must start with a yyyy-MM-dd date. It is shown as short weekday,
        // short month, day and year, which is the "EEE MMM dd yyyy" pattern.
        String dueDate = row_pos.getDateofTransportation();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dueDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String dayOfTheWeek = (String) DateFormat.format("EEE MMM dd yyyy", date);

        holder.callIdTV.setText(row_pos.getId());
        holder.patientNameTV.setText(row_pos.getFname()+" "+row_pos.getLname());
        // The pickup time must contain at least two whitespace-separated parts, and only the
        // second one is shown. For example, "X 10:30" displays "10:30", and a value with no
        // whitespace throws.
        String eta = row_pos.getPickupTime();
        String[] pickupTime = eta.split("\\s+");
        holder.pickUpTimeTV.setText(pickupTime[1]);
        holder.week_day.setText(dayOfTheWeek);
        final ViewHolder finalHolder = holder;
        // The listener reads the tag when the button is clicked, not the position captured here,
        // so it uses whatever row the view is bound to at that moment.
        holder.mapIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position =(int)finalHolder.mapIB.getTag();
                CommonTrip_Helper row_pos = (CommonTrip_Helper) getItem(position);

                // The status is compared without regard to case. Assigned and Pending trips
                // navigate to the pickup address, and every other status navigates to the dropoff
                // address.
                if(row_pos.getStatus().equalsIgnoreCase("Assigned")||row_pos.getStatus().equalsIgnoreCase("Pending"))

                {
                    try
                    {
                        // The google.navigation:q= intent takes the address encoded. If no
                        // app can handle it, startActivity throws and the catch below swallows it.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q="+Uri.encode(row_pos.getPickupAddress())));
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q="+Uri.encode(row_pos.getDropoffAddress())));
                        context.startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        });

        // The cast requires the adapter to be built with an Activity context; any other Context
        // throws ClassCastException on every bind.
        FragmentManager fm=((Activity)context).getFragmentManager();
        // Setting a new listener on each bind replaces the old one, so the captured position
        // always matches the current row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                CommonTrip_Helper actor= (CommonTrip_Helper) getItem(position);

                // These extra keys must match the names TripDetail_PendingActivityCommon reads
                // back. A renamed key reaches the detail screen as a missing extra.
                Intent intent = new Intent(context, TripDetail_PendingActivityCommon.class);

                intent.putExtra("Rdetailid", actor.getRdetailid());
                intent.putExtra("DropLocation", actor.getDropLocation());
                intent.putExtra("PickupAddress", actor.getPickupAddress());
                intent.putExtra("PickupLocation", actor.getPickupLocation());
                intent.putExtra("NoofPassengers", actor.getNoofPassengers());
                intent.putExtra("DropoffAddress", actor.getDropoffAddress());
                intent.putExtra("id", actor.getId());
                intent.putExtra("PickInstruction", actor.getPickInstruction());
                intent.putExtra("reservation_id", actor.getReservation_id());
                intent.putExtra("status", actor.getStatus());
                intent.putExtra("EstimatedWaitTime", actor.getEstimatedWaitTime());
                intent.putExtra("ETA", actor.getETA());
                intent.putExtra("PickupTime",actor.getPickupTime());
                intent.putExtra("Miles",actor.getMiles());
                intent.putExtra("PickupPoint",actor.getPickupPoint());
                intent.putExtra("PaymentType",actor.getPaymentType());
                intent.putExtra("account_id",actor.getAccount_id());
                intent.putExtra("TerminalInfo",actor.getTerminalInfo());
                intent.putExtra("DateofTransportation",actor.getDateofTransportation());
                intent.putExtra("FlightType",actor.getFlightType());
                intent.putExtra("FlightTime",actor.getFlightTime());
                intent.putExtra("FlightNumber",actor.getFlightNumber());
                intent.putExtra("FlightCarrier",actor.getFlightCarrier());
                intent.putExtra("vehicleid",actor.getVehicleid());
                intent.putExtra("ActualPickupTime",actor.getActualPickupTime());
                intent.putExtra("updated_at",actor.getUpdated_at());
                intent.putExtra("created_at",actor.getCreated_at());
                intent.putExtra("BillingType",actor.getBillingType());
                intent.putExtra("SpecialInstruction",actor.getSpecialInstruction());
                intent.putExtra("CompanyName",actor.getCompanyName());
                intent.putExtra("Email",actor.getEmail());

                intent.putExtra("lname", actor.getLname());
                intent.putExtra("fname", actor.getFname());
                intent.putExtra("phone_number", actor.getPhone_number());
                intent.putExtra("crewid", actor.getCrewid());

                context.startActivity(intent);

            }
        });
        return convertView;
    }
}
