package com.lansabex.it.services.coachtransport_driver.Utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies a language to a context.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources use the given language.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
