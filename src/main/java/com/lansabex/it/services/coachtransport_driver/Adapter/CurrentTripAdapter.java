/*
 * Shows current trips as rows with an id, the passenger's name, the pickup clock time and a map
 * button. getView inflates or reuses a row and tags the map button with the row's position. It
 * then wires two handlers. The map button navigates to the pickup address while the status is
 * Assigned, Pending or Acknowledged, and to the drop-off address otherwise. A row tap opens
 * TripDetail_PendingActivity with the trip's fields as extras. Positions index rowItems at the
 * time of each call.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.it.services.coachtransport_driver.Activity.TripDetail_PendingActivity;
import com.lansabex.it.services.coachtransport_driver.Helper.CommonTrip_Helper;
import com.lansabex.it.services.coachtransport_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for current-trip rows built from ctrip_row_layout. It reads the caller's list directly,
 * so changes show after notifyDataSetChanged(). itemsSnapshot is a copy taken once in the
 * constructor.
 */
public class CurrentTripAdapter extends BaseAdapter {

    /**
     * Gets the inflater and starts activities; getView casts it to Activity, so an Activity
     * context is required.
     */
    Context context;
    List<CommonTrip_Helper> rowItems;
    int pos;
    private List<CommonTrip_Helper> itemsSnapshot = null;

    /**
     * items is held by reference, so the caller's later changes show after notifyDataSetChanged();
     * an empty list gives no rows.
     */
    public CurrentTripAdapter(Context context, int resourceId,
                              List<CommonTrip_Helper> items) {

        this.context = context;
        this.rowItems = items;
        this.itemsSnapshot = new ArrayList<CommonTrip_Helper>();
        this.itemsSnapshot.addAll(items);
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
        // Returns the first index of an equal element, so duplicates share an id. For example,
        // equal trips at positions 0 and 2 both report 0.
        return rowItems.indexOf(getItem(position));
    }

    /*private view holder class*/
    private class ViewHolder {
        /**
         * Cached per inflated row so a recycled row skips findViewById.
         */
        TextView callIdTV;
        TextView patientNameTV;
        TextView pickUpTimeTV;
        ImageView mapIB;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // New rows are inflated and given a holder tag; a recycled row gets its holder back from
        // that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ctrip_row_layout, null);
            holder = new ViewHolder();

            holder.callIdTV = convertView.findViewById(R.id.callIdTV);
            holder.patientNameTV = convertView.findViewById(R.id.patientNameTV);
            holder.pickUpTimeTV = convertView.findViewById(R.id.pickUpTimeTV);
            holder.mapIB = convertView.findViewById(R.id.mapIB);


            pos=position;

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // recycled rows must point the map button at the current position
        holder.mapIB.setTag(position);

        CommonTrip_Helper rowItem = (CommonTrip_Helper) getItem(position);

        holder.callIdTV.setText(rowItem.getId());
        holder.patientNameTV.setText(rowItem.getFname()+" "+rowItem.getLname());
        String pickupDateTime = rowItem.getPickupTime();
        // The pickup value splits on whitespace runs and token 1 is shown. For example, "<date>
        // 08:15:00" shows "08:15:00". At least two tokens are needed for index 1 to exist.
        String[] pickupTime = pickupDateTime.split("\\s+");
        holder.pickUpTimeTV.setText(pickupTime[1]);

        // Copied to a final local because holder is reassigned and the anonymous listener may
        // capture only effectively final variables.
        final ViewHolder finalHolder = holder;
        holder.mapIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is refreshed on every bind, so this is the position the row shows now.
                int position =(int)finalHolder.mapIB.getTag();
                CommonTrip_Helper rowItem = (CommonTrip_Helper) getItem(position);

                // Three statuses, compared without case, send navigation to the pickup address;
                // every other value, including an empty string, sends it to drop-off. A null
                // status throws here.
                if(rowItem.getStatus().equalsIgnoreCase("Assigned")||rowItem.getStatus().equalsIgnoreCase("Pending")||rowItem.getStatus().equalsIgnoreCase("Acknowledged"))

                {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q="+Uri.encode(rowItem.getPickupAddress())));
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        // The drop-off address is URI-encoded into the same navigation scheme; if
                        // no app handles it, the exception is printed and swallowed.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q="+Uri.encode(rowItem.getDropoffAddress())));
                        context.startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        });
        // Throws ClassCastException when context is not an Activity.
        FragmentManager fm=((Activity)context).getFragmentManager();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Uses the position captured from this bind; the listener is reset each bind, so
                // it matches the row shown.
                CommonTrip_Helper trip  = (CommonTrip_Helper) getItem(position);

                // The keys below are case-sensitive and must match what TripDetail_PendingActivity
                // reads.
                Intent intent = new Intent(context, TripDetail_PendingActivity.class);

                intent.putExtra("Rdetailid", trip.getRdetailid());
                intent.putExtra("DropoffAddress", trip.getDropoffAddress());
                intent.putExtra("DropLocation", trip.getDropLocation());
                intent.putExtra("PickupAddress", trip.getPickupAddress());
                intent.putExtra("PickupLocation", trip.getPickupLocation());
                intent.putExtra("NoofPassengers", trip.getNoofPassengers());
                intent.putExtra("id", trip.getId());
                intent.putExtra("PickInstruction", trip.getPickInstruction());
                intent.putExtra("reservation_id", trip.getReservation_id());
                intent.putExtra("status", trip.getStatus());
                intent.putExtra("EstimatedWaitTime", trip.getEstimatedWaitTime());
                intent.putExtra("ETA", trip.getETA());
                intent.putExtra("PickupTime",trip.getPickupTime());
                intent.putExtra("Miles",trip.getMiles());
                intent.putExtra("PickupPoint",trip.getPickupPoint());
                intent.putExtra("PaymentType",trip.getPaymentType());
                intent.putExtra("account_id",trip.getAccount_id());
                intent.putExtra("TerminalInfo",trip.getTerminalInfo());
                intent.putExtra("DateofTransportation",trip.getDateofTransportation());
                intent.putExtra("FlightType",trip.getFlightType());
                intent.putExtra("FlightTime",trip.getFlightTime());
                intent.putExtra("FlightNumber",trip.getFlightNumber());
                intent.putExtra("FlightCarrier",trip.getFlightCarrier());
                intent.putExtra("vehicleid",trip.getVehicleid());
                intent.putExtra("ActualPickupTime",trip.getActualPickupTime());
                intent.putExtra("updated_at",trip.getUpdated_at());
                intent.putExtra("created_at",trip.getCreated_at());
                intent.putExtra("BillingType",trip.getBillingType());
                intent.putExtra("SpecialInstruction",trip.getSpecialInstruction());
                intent.putExtra("CompanyName",trip.getCompanyName());
                intent.putExtra("Email",trip.getEmail());

                intent.putExtra("lname", trip.getLname());
                intent.putExtra("fname", trip.getFname());
                intent.putExtra("phone_number", trip.getPhone_number());
                intent.putExtra("crewid", trip.getCrewid());

                // context is known to be an Activity here, so no new-task flag is needed.
                context.startActivity(intent);

            }
        });
        return convertView;
    }
}
