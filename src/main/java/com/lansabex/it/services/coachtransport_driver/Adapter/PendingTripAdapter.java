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

/**
 * List rows for pending trips. Each row shows the trip id, the passenger name and the pickup time.
 * Tapping the map icon starts navigation, and tapping the row opens TripDetail_PendingActivity.
 */
public class PendingTripAdapter extends BaseAdapter {

    // Copy of the trip list taken at construction
    private List<CommonTrip_Helper> animalNamesList = null;

    protected Context context;
    List<CommonTrip_Helper> rowItems;
    UserSessionManager userSession;
    int pos;

    /**
     * rowItems keeps the caller's list itself, so getCount and getItem follow later changes to it.
     * animalNamesList is a separate snapshot taken here.
     */
    public PendingTripAdapter(Context context, int resourceId,List<CommonTrip_Helper> items) {
        this.context = context;
        this.rowItems = items;

        this.animalNamesList = new ArrayList<>();
        this.animalNamesList.addAll(rowItems);
    }

    /* private view holder class */
    private class ViewHolder {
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
        holder.mapIB.setTag(position);

        // getItem reads from rowItems, not from the snapshot.
        final CommonTrip_Helper helper = (CommonTrip_Helper) getItem(position);
        holder.callIdTV.setText(helper.getId());
        holder.patientNameTV.setText(helper.getFname()+" "+helper.getLname());

        // Show only the time part of the pickup date-time
        String PickUpTime=helper.getPickupTime();
        // Splits on runs of whitespace and keeps the second token. For example, "<date> 10:30"
        // shows "10:30", and any tokens after the second are dropped. A value with no whitespace
        // has only one part, so parts[1] throws ArrayIndexOutOfBoundsException.
        String[]parts=PickUpTime.split("\\s+");
        PickUpTime=parts[1];
        holder.pickUpTimeTV.setText(PickUpTime);

        holder.mapIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    int posInList = (int) holder.mapIB.getTag();

                    final CommonTrip_Helper in_info=(CommonTrip_Helper)getItem(posInList);

                // Compared ignoring case, and a null status throws here. Any status other than the
                // three listed, including an unknown one, routes to the drop-off address.
                String status=in_info.getStatus();
                // Navigate to the pickup until the trip is under way, then to the drop-off
                if(status.equalsIgnoreCase("Assigned")||status.equalsIgnoreCase("Pending")||status.equalsIgnoreCase("Acknowledged")){
                    try {
                        // The address is encoded into the google.navigation URI. If no
                        // installed app handles the intent, startActivity throws. The catch only
                        // logs it, so the tap does nothing.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + Uri.encode(in_info.getPickupAddress())));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {

                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + Uri.encode(in_info.getDropoffAddress())));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // This cast requires the adapter to be built with an Activity context, otherwise it throws
        // ClassCastException.
        Activity activity=(Activity)context;
        activity.getFragmentManager();


        // A new listener is set on every bind and captures this bind's position, so a recycled row
        // always opens the trip it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonTrip_Helper item = (CommonTrip_Helper) getItem(position);

                // Extras go under plain string keys. The detail screen gets a value only if it
                // reads the same spelling.
                Intent webviewintent = new Intent(context,TripDetail_PendingActivity.class);
                webviewintent.putExtra("Rdetailid",item.getRdetailid());
                webviewintent.putExtra("DropoffAddress",item.getDropoffAddress());
                webviewintent.putExtra("DropLocation",item.getDropLocation());
                webviewintent.putExtra("PickupAddress",item.getPickupAddress());
                webviewintent.putExtra("PickupLocation",item.getPickupLocation());
                webviewintent.putExtra("NoofPassengers",item.getNoofPassengers());
                webviewintent.putExtra("id",item.getId());
                webviewintent.putExtra("PickInstruction",item.getPickInstruction());
                webviewintent.putExtra("reservation_id",item.getReservation_id());
                webviewintent.putExtra("status",item.getStatus());
                webviewintent.putExtra("EstimatedWaitTime",item.getEstimatedWaitTime());
                webviewintent.putExtra("ETA",item.getETA());
                webviewintent.putExtra("PickupTime",item.getPickupTime());
                webviewintent.putExtra("Miles",item.getMiles());
                webviewintent.putExtra("PickupPoint",item.getPickupPoint());
                webviewintent.putExtra("PaymentType",item.getPaymentType());
                webviewintent.putExtra("account_id",item.getAccount_id());
                webviewintent.putExtra("TerminalInfo",item.getTerminalInfo());
                webviewintent.putExtra("DateofTransportation",item.getDateofTransportation());
                webviewintent.putExtra("FlightType",item.getFlightType());
                webviewintent.putExtra("FlightTime",item.getFlightTime());
                webviewintent.putExtra("FlightNumber",item.getFlightNumber());
                webviewintent.putExtra("FlightCarrier",item.getFlightCarrier());
                webviewintent.putExtra("vehicleid",item.getVehicleid());

                webviewintent.putExtra("ActualPickupTime",item.getActualPickupTime());
                webviewintent.putExtra("updated_at",item.getUpdated_at());
                webviewintent.putExtra("created_at",item.getCreated_at());
                webviewintent.putExtra("BillingType",item.getBillingType());
                webviewintent.putExtra("SpecialInstruction",item.getSpecialInstruction());
                webviewintent.putExtra("CompanyName",item.getCompanyName());
                webviewintent.putExtra("Email",item.getEmail());
                webviewintent.putExtra("lname",item.getLname());
                webviewintent.putExtra("fname",item.getFname());
                webviewintent.putExtra("phone_number",item.getPhone_number());
                webviewintent.putExtra("crewid",item.getCrewid());

                context.startActivity(webviewintent);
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
        // indexOf uses equals, so equal items share the id of the first match.
        return rowItems.indexOf(getItem(position));
    }
}
