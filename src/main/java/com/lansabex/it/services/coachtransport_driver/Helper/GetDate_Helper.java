/*
 * Wraps one date string, set through the constructor or the setter, with no parsing or format
 * check.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

public class GetDate_Helper {
    String Date;

    public GetDate_Helper(String date) {
        Date = date;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
