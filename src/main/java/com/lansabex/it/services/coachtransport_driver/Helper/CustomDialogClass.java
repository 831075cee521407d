package com.lansabex.it.services.coachtransport_driver.Helper;

/**
 * Holds the answer callbacks of a trip offer.
 */
public class CustomDialogClass {

    public interface Clicks {
        void Accept();

        void Reject();
    }
}
