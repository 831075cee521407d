/*
 * Holds a trip summary of three text values, an id, a name and a time, each with a getter and a
 * setter.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

public class TripHelper {

    String ID, Pname, PTime;

    /**
     * All three are Strings, so mixing up the id, name and time arguments compiles without
     * warning.
     */
    public TripHelper(String ID, String pname, String PTime) {
        this.ID = ID;
        Pname = pname;
        this.PTime = PTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPname() {
        return Pname;
    }

    public void setPname(String pname) {
        Pname = pname;
    }

    public String getPTime() {
        return PTime;
    }

    public void setPTime(String PTime) {
        this.PTime = PTime;
    }
}
