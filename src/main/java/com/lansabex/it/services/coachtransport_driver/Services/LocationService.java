package com.lansabex.it.services.coachtransport_driver.Services;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Location helpers.
 */
public class LocationService {

    /**
     * Rounds value half up to the given number of decimal places.
     */
    public static double round(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
