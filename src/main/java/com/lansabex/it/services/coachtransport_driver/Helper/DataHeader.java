/*
 * Pairs a heading with a list of Data items, both fixed at construction.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

import java.util.ArrayList;

public class DataHeader {

    private String Heading;
    private ArrayList<Data> ch_list;

    public DataHeader(String heading, ArrayList<Data> ch_list) {
        Heading = heading;
        this.ch_list = ch_list;
    }

    public String getHeading() {
        return Heading;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this header.
     */
    public ArrayList<Data> getCh_list() {
        return ch_list;
    }
}
