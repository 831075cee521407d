package com.lansabex.it.services.coachtransport_driver.Helper;

/**
 * One row of a trip detail group: a title and its value.
 */
public class Data {

    private String title;
    private String value;

    public Data(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
