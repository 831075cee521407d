/*
 * Supplies the rows of a list of pending trips, each showing the trip id, the passenger's full
 * name, the time part of the pickup time and a map button. getView inflates ctrip_row_layout only
 * for a new row and keeps its child views in a ViewHolder stored as the view's tag. On every call
 * it rebinds the texts and both click handlers, so a recycled row acts on the trip it currently
 * shows. The map button opens navigation to the pickup or the drop-off address depending on trip
 * status, and tapping the rest of the row opens TripDetail_PendingActivity with the trip's fields
 * as extras.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.app.Activity;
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
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public class PendingTripAdapter extends BaseAdapter {

    // Copy of the trip list taken at construction
    private List<CommonTrip_Helper> itemsSnapshot = null;

    protected Context context;
    /**
     * The caller's live list; getCount, getItem and getItemId all read it, and the positions
     * passed to getView index into it directly.
     */
    List<CommonTrip_Helper> rowItems;
    /**
     * Replaced by a new instance on each getView call.
     */
    UserSessionManager userSession;
    /**
     * Set only when a new row view is inflated, to that row's position.
     */
    int pos;

    /**
     * rowItems keeps the caller's list itself, so getCount and getItem follow later changes to it.
     * itemsSnapshot is a separate snapshot taken here.
     */
    public PendingTripAdapter(Context context, int resourceId,List<CommonTrip_Helper> items) {
        this.context = context;
        this.rowItems = items;

        this.itemsSnapshot = new ArrayList<>();
        this.itemsSnapshot.addAll(rowItems);
    }

    /* private view holder class */
    private class ViewHolder {
        /**
         * Caches the row's child views so findViewById runs once per inflated view rather than on
         * every bind.
         */
        TextView callIdTV;
        TextView patientNameTV;
        TextView pickUpTimeTV;
        ImageView mapIB;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        userSession = new UserSessionManager();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ctrip_row_layout, null);
            holder = new ViewHolder();

            holder.callIdTV =  convertView.findViewById(R.id.callIdTV);
            holder.patientNameTV =  convertView.findViewById(R.id.patientNameTV);
            holder.pickUpTimeTV =  convertView.findViewById(R.id.pickUpTimeTV);
            holder.mapIB =  convertView.findViewById(R.id.mapIB);
            pos=position;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Written on every bind, so the map handler reads back the position this view shows now,
        // not the one it was first created for.
        holder.mapIB.setTag(position);

        final CommonTrip_Helper helper = (CommonTrip_Helper) getItem(position);
        holder.callIdTV.setText(helper.getId());
        holder.patientNameTV.setText(helper.getFname()+" "+helper.getLname());

        // Show only the time part of the pickup date-time
        String PickUpTime=helper.getPickupTime();
        // Expects the date and the time separated by whitespace: for a value like "<date> 09:30",
        // parts is [<date>, "09:30"] and index 1 is shown. Text after a second space, such as "AM"
        // in "<date> 09:30 AM", is dropped, and a value with no whitespace leaves parts with one
        // element, so parts[1] throws.
        String[]parts=PickUpTime.split("\\s+");
        PickUpTime=parts[1];
        holder.pickUpTimeTV.setText(PickUpTime);

        holder.mapIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    int posInList = (int) holder.mapIB.getTag();

                    final CommonTrip_Helper in_info=(CommonTrip_Helper)getItem(posInList);

                // Statuses are compared case-insensitively, and any status not listed, including
                // an unrecognized one, takes the drop-off branch.
                String status=in_info.getStatus();
                // Navigate to the pickup until the trip is under way, then to the drop-off
                if(status.equalsIgnoreCase("Assigned")||status.equalsIgnoreCase("Pending")||status.equalsIgnoreCase("Acknowledged")){
                    try {
                        // The address is encoded into the google.navigation URI. If no
                        // installed app handles the intent, startActivity throws. The catch only
                        // logs it, so the tap does nothing.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + Uri.encode(in_info.getPickupAddress())));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {

                    try {
                        // Same intent shape and failure handling as the pickup branch, but with
                        // the drop-off address.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + Uri.encode(in_info.getDropoffAddress())));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Throws ClassCastException if the adapter was built with a non-Activity context; the
        // fragment manager it returns is not kept.
        Activity activity=(Activity)context;
        activity.getFragmentManager();


        // Replaced on every bind, and the anonymous listener captures this call's position, so a
        // recycled row opens the trip it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonTrip_Helper item = (CommonTrip_Helper) getItem(position);

                // Each field travels as a separate extra under the key strings below, so the
                // detail screen has to read exactly the same keys; a renamed key makes its getter
                // return null or the default there.
                Intent intent = new Intent(context,TripDetail_PendingActivity.class);
                intent.putExtra("Rdetailid",item.getRdetailid());
                intent.putExtra("DropoffAddress",item.getDropoffAddress());
                intent.putExtra("DropLocation",item.getDropLocation());
                intent.putExtra("PickupAddress",item.getPickupAddress());
                intent.putExtra("PickupLocation",item.getPickupLocation());
                intent.putExtra("NoofPassengers",item.getNoofPassengers());
                intent.putExtra("id",item.getId());
                intent.putExtra("PickInstruction",item.getPickInstruction());
                intent.putExtra("reservation_id",item.getReservation_id());
                intent.putExtra("status",item.getStatus());
                intent.putExtra("EstimatedWaitTime",item.getEstimatedWaitTime());
                intent.putExtra("ETA",item.getETA());
                intent.putExtra("PickupTime",item.getPickupTime());
                intent.putExtra("Miles",item.getMiles());
                intent.putExtra("PickupPoint",item.getPickupPoint());
                intent.putExtra("PaymentType",item.getPaymentType());
                intent.putExtra("account_id",item.getAccount_id());
                intent.putExtra("TerminalInfo",item.getTerminalInfo());
                intent.putExtra("DateofTransportation",item.getDateofTransportation());
                intent.putExtra("FlightType",item.getFlightType());
                intent.putExtra("FlightTime",item.getFlightTime());
                intent.putExtra("FlightNumber",item.getFlightNumber());
                intent.putExtra("FlightCarrier",item.getFlightCarrier());
                intent.putExtra("vehicleid",item.getVehicleid());

                intent.putExtra("ActualPickupTime",item.getActualPickupTime());
                intent.putExtra("updated_at",item.getUpdated_at());
                intent.putExtra("created_at",item.getCreated_at());
                intent.putExtra("BillingType",item.getBillingType());
                intent.putExtra("SpecialInstruction",item.getSpecialInstruction());
                intent.putExtra("CompanyName",item.getCompanyName());
                intent.putExtra("Email",item.getEmail());
                intent.putExtra("lname",item.getLname());
                intent.putExtra("fname",item.getFname());
                intent.putExtra("phone_number",item.getPhone_number());
                intent.putExtra("crewid",item.getCrewid());

                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        // Because rowItems is the caller's list, items the caller adds show up once the list is
        // told the data set changed.
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element equal to this item, so rows holding equal items share
        // one id; with distinct items the id equals the position.
        return rowItems.indexOf(getItem(position));
    }
}
