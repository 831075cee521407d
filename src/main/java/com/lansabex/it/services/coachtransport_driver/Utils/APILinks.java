/*
 * Collects the server endpoint addresses the driver app calls and adds a network availability
 * check. Every endpoint except ContractLink is built by appending a path to Base_URL at compile
 * time, so changing Base_URL moves all of them together. isInternetAvailable only asks the
 * system's ConnectivityManager about the active network and never contacts the server, so a true
 * result does not mean the server is reachable.
 */
package com.lansabex.it.services.coachtransport_driver.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APILinks {

    /**
     * Every constant below except ContractLink starts with this value. It must end with a slash so
     * the appended paths form valid addresses.
     */
    public static final String Base_URL = "https://api.example/";
    public static final String LOG_IN_Token = Base_URL + "oauth/token";
    public static final String SignUpToken = Base_URL + "api/createdriver";
    public static final String SendFCMToken = Base_URL + "api/devicetoken";
    public static final String SendMessages = Base_URL + "api/messages";
    public static final String DriverSchedule = Base_URL + "api/setdriverschedule";
    public static final String getDriverSchedule = Base_URL + "api/getdriverschedule";
    public static final String LogOut = Base_URL + "api/logout";
    public static final String ResendCode = Base_URL + "api/resend";
    public static final String ResendEmail = Base_URL + "api/resendemail";
    public static final String verify = Base_URL + "api/user/verify";
    /**
     * The last path segment is fixed in the constant, so callers cannot choose it.
     */
    public static final String States = Base_URL + "api/states/1";
    public static final String SetEmergencyInfo = Base_URL + "api/setemergencyinfo";
    public static final String SetDriverAddress1 = Base_URL + "api/setdriveraddress";
    public static final String SetDriverAddress2 = Base_URL + "api/setdriveraddaddress";
    public static final String SetBank = Base_URL + "api/setbank";
    public static final String SetLicense = Base_URL + "api/setlicense";
    public static final String UploadImage = Base_URL + "api/userpicture";
    public static final String SetVehicle = Base_URL + "api/setvehicle";
    public static final String SetInsurance = Base_URL + "api/setvehicleInsurance";
    public static final String SetVehicleInspection = Base_URL + "api/setvehicleInspection";
    //currentTrip
    public static final String CurrentTrip = Base_URL + "api/reservations/";
    public static final String GetUserInfo = Base_URL + "api/user";
    public static final String TripStatus = Base_URL + "api/setreservationstatus";
    public static final String GetCancelReason = Base_URL + "api/tripcancelreasons/";
    public static final String CancelTrip = Base_URL + "api/tripcancel/";
    //Payments
    public static final String PaySummary = Base_URL + "api/paysummary";
    public static final String LogIN = Base_URL + "api/clockin";
    public static final String LogOUT = Base_URL + "api/clockout";
    public static final String Location = Base_URL + "api/setcurrentlocation";
    public static final String GetVehicalList = Base_URL + "api/vehicletypes";
    public static final String Receipt = Base_URL + "api/vehiclereceipt";
    public static final String SendMaintenance = Base_URL + "api/vehiclemaintenance";

    public static final String RemoveDriverSchedule = Base_URL + "api/removedriverschedule";
    public static final String GetInspectionList = Base_URL + "api/getinspectionlist";
    public static final String InspectionSend = Base_URL + "api/addinspection";
    public static final String AutoAccept = Base_URL + "api/acknowledge";
    /**
     * This is the only address not derived from Base_URL, so changing the base leaves it
     * unchanged.
     */
    public static final String ContractLink = "https://files.example/DummyContract.pdf";
    public static final String InspectionSignature = Base_URL + "api/addinspectionsignature";
    public static final String PickupSignature = Base_URL + "api/pickupsignature";
    public static final String GetMaintenance = Base_URL + "api/maintenancetypes";
    public static final String ChatListing = Base_URL + "api/chatapi";
    /**
     * ChatHistory and SendMessages share the "api/messages" path and differ only by this trailing
     * slash.
     */
    public static final String ChatHistory = Base_URL + "api/messages/";
    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null. Otherwise it returns true for a network that is connected or still connecting. A
     * connecting network therefore counts as available even though requests over it may not yet
     * succeed.
     */
    public static boolean isInternetAvailable(Context context) {
        // The cast relies on the context returning a ConnectivityManager for CONNECTIVITY_SERVICE.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null) {
            return false;
        } else {
            if (info.isConnectedOrConnecting()) {
                return true;
            } else {
                return false;
            }

        }

    }

}
