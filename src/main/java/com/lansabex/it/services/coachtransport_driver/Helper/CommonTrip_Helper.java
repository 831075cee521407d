/*
 * Carries the details of one trip reservation as plain text: passenger count, pickup and drop
 * points, times, flight data, crew and vehicle ids, customer contact and billing. Each value is
 * set once through the 36-argument constructor and can later be read or replaced through its
 * getter and setter pair. Nothing is parsed, checked or derived here. Numbers, dates and status
 * codes stay as the strings they were given, and any conversion is left to the caller.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

public class CommonTrip_Helper {
    /**
     * The fields are package-private, so other classes in the Helper package can read and assign
     * them directly without going through the setters. All 36 are Strings and may hold null.
     */
    String Rdetailid, id, NoofPassengers, PickupLocation, PickupAddress, DropLocation, DropoffAddress, PickupPoint,
            Miles, PickupTime, ETA, EstimatedWaitTime, status, reservation_id, PickInstruction, DropInstruction,
            created_at, updated_at, ActualPickupTime, vehicleid, FlightCarrier, FlightNumber,
            FlightTime, FlightType, DateofTransportation, TerminalInfo, account_id, crewid, phone_number, fname,
            lname, Email, CompanyName, SpecialInstruction, BillingType, PaymentType;


    /**
     * The parameters are positional and all Strings, so two values passed in swapped order compile
     * and are silently stored in the wrong fields. When adding or reordering fields, update every
     * call site in step. There is no no-arg constructor, so each instance needs all 36 values,
     * null allowed.
     */
    public CommonTrip_Helper(String rdetailid, String id, String noofPassengers, String pickupLocation,
                             String pickupAddress, String dropLocation, String dropoffAddress, String pickupPoint, String miles,
                             String pickupTime, String ETA, String estimatedWaitTime, String status, String reservation_id, String pickInstruction, String dropInstruction, String created_at, String updated_at,
                             String actualPickupTime, String vehicleid,
                             String flightCarrier, String flightNumber, String flightTime, String flightType, String dateofTransportation, String terminalInfo, String account_id, String crewid, String phone_number, String fname, String lname, String email, String companyName, String specialInstruction, String billingType, String paymentType) {
        // Only parameters whose name equals the field's, such as ETA or status, need "this."; the
        // others differ in the case of the first letter. Renaming a parameter to match its field
        // without adding "this." would assign the parameter to itself and leave the field null.
        Rdetailid = rdetailid;
        this.id = id;
        NoofPassengers = noofPassengers;
        PickupLocation = pickupLocation;
        PickupAddress = pickupAddress;
        DropLocation = dropLocation;
        DropoffAddress = dropoffAddress;
        PickupPoint = pickupPoint;
        Miles = miles;
        PickupTime = pickupTime;
        this.ETA = ETA;
        EstimatedWaitTime = estimatedWaitTime;
        this.status = status;
        this.reservation_id = reservation_id;
        PickInstruction = pickInstruction;
        DropInstruction = dropInstruction;
        this.created_at = created_at;
        this.updated_at = updated_at;
        ActualPickupTime = actualPickupTime;
        this.vehicleid = vehicleid;
        FlightCarrier = flightCarrier;
        FlightNumber = flightNumber;
        FlightTime = flightTime;
        FlightType = flightType;
        DateofTransportation = dateofTransportation;
        TerminalInfo = terminalInfo;
        this.account_id = account_id;
        this.crewid = crewid;
        this.phone_number = phone_number;
        this.fname = fname;
        this.lname = lname;
        Email = email;
        CompanyName = companyName;
        SpecialInstruction = specialInstruction;
        BillingType = billingType;
        PaymentType = paymentType;
    }

    public String getRdetailid() {
        return Rdetailid;
    }

    public void setRdetailid(String rdetailid) {
        Rdetailid = rdetailid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the passenger count as text. A caller needing a number must parse it, and null or
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public String getNoofPassengers() {
        return NoofPassengers;
    }

    public void setNoofPassengers(String noofPassengers) {
        NoofPassengers = noofPassengers;
    }

    public String getPickupLocation() {
        return PickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        PickupLocation = pickupLocation;
    }

    public String getPickupAddress() {
        return PickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        PickupAddress = pickupAddress;
    }

    public String getDropLocation() {
        return DropLocation;
    }

    public void setDropLocation(String dropLocation) {
        DropLocation = dropLocation;
    }

    public String getDropoffAddress() {
        return DropoffAddress;
    }

    public void setDropoffAddress(String dropoffAddress) {
        DropoffAddress = dropoffAddress;
    }

    public String getPickupPoint() {
        return PickupPoint;
    }

    public void setPickupPoint(String pickupPoint) {
        PickupPoint = pickupPoint;
    }

    /**
     * Distance is kept as text too. For example, "12.5" needs Double.parseDouble before any
     * arithmetic, and an empty string makes that call throw.
     */
    public String getMiles() {
        return Miles;
    }

    public void setMiles(String miles) {
        Miles = miles;
    }

    /**
     * PickupTime, ETA, EstimatedWaitTime and ActualPickupTime are held in whatever format they
     * were given; no format is enforced or checked here.
     */
    public String getPickupTime() {
        return PickupTime;
    }

    public void setPickupTime(String pickupTime) {
        PickupTime = pickupTime;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    public String getEstimatedWaitTime() {
        return EstimatedWaitTime;
    }

    public void setEstimatedWaitTime(String estimatedWaitTime) {
        EstimatedWaitTime = estimatedWaitTime;
    }

    /**
     * Any string is accepted as the status; this class keeps and enforces no list of allowed
     * states.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public String getPickInstruction() {
        return PickInstruction;
    }

    public void setPickInstruction(String pickInstruction) {
        PickInstruction = pickInstruction;
    }

    public String getDropInstruction() {
        return DropInstruction;
    }

    public void setDropInstruction(String dropInstruction) {
        DropInstruction = dropInstruction;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * The setters do not touch updated_at, so changing a field through its setter leaves this
     * timestamp as it was unless this setter is also called.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getActualPickupTime() {
        return ActualPickupTime;
    }

    public void setActualPickupTime(String actualPickupTime) {
        ActualPickupTime = actualPickupTime;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    /**
     * The four flight fields are independent: setting one neither clears nor validates the others,
     * so a trip can carry a carrier with no flight number.
     */
    public String getFlightCarrier() {
        return FlightCarrier;
    }

    public void setFlightCarrier(String flightCarrier) {
        FlightCarrier = flightCarrier;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public String getFlightTime() {
        return FlightTime;
    }

    public void setFlightTime(String flightTime) {
        FlightTime = flightTime;
    }

    public String getFlightType() {
        return FlightType;
    }

    public void setFlightType(String flightType) {
        FlightType = flightType;
    }

    public String getDateofTransportation() {
        return DateofTransportation;
    }

    public void setDateofTransportation(String dateofTransportation) {
        DateofTransportation = dateofTransportation;
    }

    public String getTerminalInfo() {
        return TerminalInfo;
    }

    public void setTerminalInfo(String terminalInfo) {
        TerminalInfo = terminalInfo;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getCrewid() {
        return crewid;
    }

    public void setCrewid(String crewid) {
        this.crewid = crewid;
    }

    /**
     * Phone number, email and names are stored unvalidated, so empty or malformed values are kept
     * as given.
     */
    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getSpecialInstruction() {
        return SpecialInstruction;
    }

    public void setSpecialInstruction(String specialInstruction) {
        SpecialInstruction = specialInstruction;
    }

    public String getBillingType() {
        return BillingType;
    }

    /**
     * Billing and payment types are free text; nothing here checks them against each other or
     * against a fixed set.
     */
    public void setBillingType(String billingType) {
        BillingType = billingType;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }
}
