package com.lansabex.it.services.coachtransport_driver.Utils;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shared keys and small screen helpers.
 */
public class Constant {

    /**
     * Session key of the language the driver chose.
     */
    public static final String Langauge = "Langauge";

    public static void ShowSnackBar(View view, String message, Context context) {
        Snackbar.make(view, String.valueOf(message), Snackbar.LENGTH_LONG).show();
    }

    public static boolean isInternetAvailable(Context context) {
        return APILinks.isInternetAvailable(context);
    }
}
