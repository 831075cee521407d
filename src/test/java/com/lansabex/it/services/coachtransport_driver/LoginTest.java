/*
 * Tests the login screen against the server. Correct credentials store the session values and open
 * MainActivity with four tabs; a wrong password shows the server's message, opens nothing and
 * stores no token.
 */
package com.lansabex.it.services.coachtransport_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import com.lansabex.it.services.coachtransport_driver.Activity.Login_Activity;
import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class LoginTest extends AppTestBase {

    @Test
    public void logInOpensMainWithTheDriversSession() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(login, R.id.ed_email, "driver@coach.test");
        type(login, R.id.ed_password, "secret123");
        click(login, R.id.btn_login);

        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only the token's presence is checked; user 7 and vehicle 70 are the ids that the receipt
        // and inspection uploads in other tests carry.
        assertFalse(session("access_token").isEmpty());
        assertEquals("7", session("user_id"));
        assertEquals("70", session("vehicleid"));
        // MainActivity is built from the login's own intent, as AppTestBase.logIn does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void wrongPasswordIsShownAndMainIsNotOpened() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(login, R.id.ed_email, "driver@coach.test");
        type(login, R.id.ed_password, "wrong-password");
        click(login, R.id.btn_login);

        waitForText(login, "The user credentials were incorrect.");
        // The message has already shown, so null here means the login screen started no activity
        // at all.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("", session("access_token"));
    }
}
