/*
 * Stores and reads caller-keyed string and boolean values in one private SharedPreferences file
 * with a fixed name. Every setter writes with commit(), which writes synchronously to disk before
 * returning, so a getter called right afterwards sees the new value. Getters return "" or false
 * when a key has never been written. Login state, user names and language all share this one file,
 * so distinct keys must be used for each.
 */
package com.lansabex.it.services.coachtransport_driver.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSessionManager {


    public void setUserName(Context mc, String KEY_NAME, String userName) {
        // commit() blocks the calling thread until the write finishes. apply() would return
        // immediately and write in the background.
        SharedPreferences userDetails = mc.getSharedPreferences("com.hybriditservices.pushtotalk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userDetails.edit();
        editor.putString(KEY_NAME, userName);
        editor.commit();


    }

    public String getUserName(Context context, String KEY_NAME) {
        // Only this getter accepts a null context and returns "" for it. getLanguage and getLogin
        // would throw instead.
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.hybriditservices.pushtotalk", Context.MODE_PRIVATE);
            return prefs.getString(KEY_NAME, "");
        } else {
            return "";
        }
    }

    public void setLogin(Context mc, String KEY_LOGIN, boolean user) {
        SharedPreferences userDetails = mc.getSharedPreferences("com.hybriditservices.pushtotalk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userDetails.edit();
        editor.putBoolean(KEY_LOGIN, user);
        editor.commit();
    }

    /**
     * The parameter order is reversed compared with setUserName: the value comes first and the key
     * second.
     */
    public void setLangauge(Context mc, String lang, String language) {
        SharedPreferences userDetails = mc.getSharedPreferences("com.hybriditservices.pushtotalk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userDetails.edit();
        editor.putString(language, lang);
        editor.commit();
    }
    public String getLanguage(Context context, String language) {
        SharedPreferences prefs = context.getSharedPreferences("com.hybriditservices.pushtotalk", Context.MODE_PRIVATE);
        return prefs.getString(language, "");
    }

    public boolean getLogin(Context context, String KEY_LOGIN) {
        SharedPreferences prefs = context.getSharedPreferences("com.hybriditservices.pushtotalk", Context.MODE_PRIVATE);
        // Returns false both for a stored false and for a key never set, so callers cannot tell
        // those cases apart.
        return prefs.getBoolean(KEY_LOGIN, false);
    }

}
