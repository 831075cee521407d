/*
 * Applies the saved language to every activity that extends this class. The language is read from
 * UserSessionManager under Constant.Langauge, and a null or empty value keeps the system locale.
 * attachBaseContext runs before onCreate, so it wraps the activity's own context, and onCreate
 * then applies the same language to the application context.
 */
package com.lansabex.it.services.coachtransport_driver.Base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lansabex.it.services.coachtransport_driver.Utils.Constant;
import com.lansabex.it.services.coachtransport_driver.Utils.LocaleHelper;
import com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager;

public class BaseActivity extends AppCompatActivity {
    UserSessionManager userSessionManager;
    String Langauge;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSessionManager = new UserSessionManager();
        Langauge = userSessionManager.getLanguage(getApplicationContext(), Constant.Langauge);
        if (Langauge != null && !Langauge.equals("")){
            LocaleHelper.setLocale(getApplicationContext(), Langauge);
        }
    }






    @Override
    protected void attachBaseContext(Context newBase) {
        userSessionManager = new UserSessionManager();
        Langauge = userSessionManager.getLanguage(newBase, Constant.Langauge);
        // The unwrapped newBase is passed when no language is saved, so LocaleHelper is never
        // called with null or "".
        if (Langauge == null || Langauge.equals("")){
            super.attachBaseContext(newBase);
        }else {
            super.attachBaseContext(LocaleHelper.setLocale(newBase, Langauge));
        }
    }
}
