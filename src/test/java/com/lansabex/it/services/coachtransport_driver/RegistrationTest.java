/*
 * Walks a new driver through the sign-up screens in Robolectric, from the login screen's sign-up
 * link to the bank step. It then checks the driver and vehicle records the server object holds,
 * and checks that logging in with the new account opens MainActivity. The other tests reuse the
 * same helpers to check refusals: incomplete or mismatched input on the first step, a stopped
 * server on the first and emergency-contact steps, and a server error on the insurance step.
 */
package com.lansabex.it.services.coachtransport_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp1;
import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp2;
import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp3;
import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp4;
import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp5;
import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp6;
import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp7;
import com.lansabex.it.services.coachtransport_driver.Activity.DriverSignUp8;
import com.lansabex.it.services.coachtransport_driver.Activity.Login_Activity;
import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;


public class RegistrationTest extends AppTestBase {

    /**
     * Takes alternating view ids and texts and types each text into its view, so fill(s, R.id.a,
     * "x", R.id.b, "y") makes two type calls. An odd count fails on the missing text with
     * ArrayIndexOutOfBoundsException, and a value of the wrong kind fails its cast.
     */
    private static void fill(android.app.Activity screen, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) type(screen, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
    }

    /**
     * Builds and resumes the login screen, taps its sign-up link and returns the DriverSignUp1
     * that the tap started; every test here begins from it.
     */
    private static DriverSignUp1 signUpScreen() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        click(login, R.id.tv_signup);
        return next(login, DriverSignUp1.class);
    }

    /** Creates the account "nia@coach.test" on the first step and opens the second. */
    private static DriverSignUp2 createAccount() {
        DriverSignUp1 account = signUpScreen();
        fill(account, R.id.ed_pFname, "Nia", R.id.ed_pLname, "Vale", R.id.ed_phonenumber, "5557654321",
                R.id.ed_email, "nia@coach.test", R.id.ed_password, "pass1234", R.id.ed_Cpassword, "pass1234");
        click(account, R.id.ch_agreepolicy);
        click(account, R.id.btn_next);
        DriverSignUp2 address = next(account, DriverSignUp2.class);
        // The first step leaves the session's password entry as an empty string, which is asserted
        // before the address step is handed back.
        assertEquals("", session("password"));
        return address;
    }

    @Test
    public void newDriverRegistersThroughEveryStepAndLogsIn() {
        DriverSignUp2 address = createAccount();
        // Entering the address step opens a dialog, which is confirmed with its yes button before
        // the form is filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        fill(address, R.id.ed_piadd, "12 Dock Rd", R.id.ed_piadd2, "Unit 4", R.id.ed_picity, "Reno", R.id.ed_pizip, "89501");
        // Spinner position 2 comes back as state_id "2" at the end of the test, just as position 3
        // in the second dialog comes back as additionalstate_id "3".
        select(address.findViewById(R.id.spinner_id), 2);
        click(address, R.id.btn_pinext);
        // The two-year question appears only after the tap is handled, so the test polls for its
        // text. Answering no opens a second dialog for an earlier address, stored as
        // additionaladdress and additionalstate_id.
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Have you lived here more than two years?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        Dialog permanent = ShadowDialog.getLatestDialog();
        ((EditText) permanent.findViewById(R.id.ed_Emadd2)).setText("3 Old Mill Ln");
        ((EditText) permanent.findViewById(R.id.ed_emcity2)).setText("Austin");
        ((EditText) permanent.findViewById(R.id.ed_emzipcode2)).setText("73301");
        select((Spinner) permanent.findViewById(R.id.emspinner_id), 3);
        permanent.findViewById(R.id.btn_yes).performClick();

        DriverSignUp3 licence = next(address, DriverSignUp3.class);
        type(licence, R.id.ed_licenseno, "D1234567");
        // Months are passed zero-based, so 2031, 5, 20 is stored as "2031-6-20" with no zero
        // padding; likewise 2030, 0, 31 becomes "2030-1-31".
        pickDate(licence, R.id.ed_licexpirationdate, 2031, 5, 20);
        takePhoto(licence, R.id.img_license);
        click(licence, R.id.btn_licsave);

        DriverSignUp4 emergency = next(licence, DriverSignUp4.class);
        fill(emergency, R.id.ed_pfname, "Ola", R.id.ed_plname, "Vale", R.id.ed_Emphonenumber, "5550009999",
                R.id.ed_Emadd, "12 Dock Rd", R.id.ed_emcity, "Reno", R.id.ed_emzipcode, "89501", R.id.ed_emrelationship, "Sister");
        select(emergency.findViewById(R.id.emspinner_id), 2);
        click(emergency, R.id.btn_emnext);

        // The emergency step leads to DriverSignUp6, then DriverSignUp5, then DriverSignUp7, so
        // the screen order does not follow the class numbers.
        DriverSignUp6 vehicle = next(emergency, DriverSignUp6.class);
        select(vehicle.findViewById(R.id.emspinner_id), 3);
        fill(vehicle, R.id.ed_platno, "NV-42", R.id.vin_no, "1HGCM82633A004352", R.id.ed_vd2make, "Volvo",
                R.id.ed_vd2model, "9700", R.id.ed_trim, "Lux", R.id.ed_vd2year, "2020", R.id.ed_vd2color, "White",
                R.id.ed_regno, "REG-9", R.id.ed_odometer, "120000");
        pickDate(vehicle, R.id.ed_vd2regexpirationdate, 2030, 0, 31);
        takePhoto(vehicle, R.id.img_pcinfo2);
        click(vehicle, R.id.btn_vd2save);

        DriverSignUp5 insurance = next(vehicle, DriverSignUp5.class);
        pickDate(insurance, R.id.ed_insexpirationdate, 2030, 2, 1);
        takePhoto(insurance, R.id.img_insurance);
        click(insurance, R.id.btn_inssave);

        DriverSignUp7 inspection = next(insurance, DriverSignUp7.class);
        pickDate(inspection, R.id.ed_vd3xpirationdate, 2029, 8, 9);
        takePhoto(inspection, R.id.vd3img_pcinfo);
        click(inspection, R.id.btn_vd3save);

        DriverSignUp8 bank = next(inspection, DriverSignUp8.class);
        fill(bank, R.id.ed_indbankname, "First Bank", R.id.ed_indroutingnum, "021000021",
                R.id.ed_indaccountnum, "000123456", R.id.ed_indCaccountnum, "000123456");
        // Ticking the insurance-information box opens a terms dialog, which is accepted here
        // before the revenue box is ticked and the contract is saved.
        click(bank, R.id.ch_VInsinfo);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_term).performClick();
        click(bank, R.id.ch_VInsRevenuveAgree);
        click(bank, R.id.btn_indcontractsave);
        answerPrompt("Account Created !");
        Login_Activity login = next(bank, Login_Activity.class);

        // The driver record is found by e-mail and uses prefixed keys such as license_ and
        // emergency_. Insurance and inspection data sit on the vehicle record reached through
        // vehicle_id.
        Map<String, String> d = server.driver("nia@coach.test");
        assertEquals("12 Dock Rd", d.get("address"));
        assertEquals("2", d.get("state_id"));
        assertEquals("3 Old Mill Ln", d.get("additionaladdress"));
        assertEquals("3", d.get("additionalstate_id"));
        assertEquals("D1234567", d.get("license_LicenseNumber"));
        assertEquals("2031-6-20", d.get("license_LicenseExpiry"));
        assertFalse(d.get("license_LicensePic").startsWith("0 "));
        assertEquals("Sister", d.get("emergency_relation"));
        assertEquals("2", d.get("emergency_state_id"));
        assertEquals("First Bank", d.get("bank_bankname"));
        Map<String, String> v = server.vehicle(d.get("vehicle_id"));
        assertEquals("3", v.get("type_id"));
        assertEquals("NV-42", v.get("PlateNumber"));
        assertEquals("2030-1-31", v.get("RegistrationEDate"));
        assertFalse(v.get("VehicleRegistrationPic").startsWith("0 "));
        assertEquals("2030-3-1", v.get("insurance_InsuranceExpiry"));
        assertEquals("2029-9-9", v.get("inspection_InspectionExpiry"));
        assertFalse(v.get("inspection_InspectionReport").startsWith("0 "));

        type(login, R.id.ed_email, "nia@coach.test");
        type(login, R.id.ed_password, "pass1234");
        click(login, R.id.btn_login);
        // The new account logs in: MainActivity starts, and the session's user_id equals the
        // server's id for this driver.
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(d.get("id"), session("user_id"));
    }

    @Test
    public void accountStepRefusesBadInput() {
        DriverSignUp1 account = signUpScreen();
        // The last name is left out, so the first tap gets the empty-field message. Each later tap
        // fixes one thing and meets the next check, in this order: all fields, matching passwords,
        // the policy box, then the server.
        fill(account, R.id.ed_pFname, "Sam", R.id.ed_phonenumber, "5551112222",
                R.id.ed_email, "driver@coach.test", R.id.ed_password, "secret123", R.id.ed_Cpassword, "other123");
        click(account, R.id.btn_next);
        waitForText(account, "Please Enter All Fields");

        type(account, R.id.ed_pLname, "Two");
        click(account, R.id.btn_next);
        waitForText(account, "Password Not Matched");

        type(account, R.id.ed_Cpassword, "secret123");
        click(account, R.id.btn_next);
        waitForText(account, "Please Agree to terms and condition");

        click(account, R.id.ch_agreepolicy);
        click(account, R.id.btn_next);
        waitForText(account, "The email has already been taken.");
        assertNull(shadowOf(account).getNextStartedActivity());

        // With the server stopped and a fresh address, the failure is reported as a connection
        // problem and not as bad credentials.
        server.stop();
        type(account, R.id.ed_email, "sam@coach.test");
        click(account, R.id.btn_next);
        waitForText(account, "Check Your Internet Connection");
        assertFalse(texts(account.getWindow().getDecorView()).contains("Invalid Credentials"));
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void emergencyContactStepTellsWhenTheStatesCannotBeLoaded() {
        createAccount();
        // The account is created first; the server is then stopped before the emergency step is
        // built, so loading its states fails.
        server.stop();
        DriverSignUp4 emergency = Robolectric.buildActivity(DriverSignUp4.class).setup().get();
        waitForText(emergency, "Please Check Your Internet Connection");
    }

    @Test
    public void laterStepShowsTheServersErrorAndStays() {
        DriverSignUp2 address = createAccount();
        // Writes "70" under the session key VehcileId, a vehicle the server rejects, and then
        // opens the insurance step directly.
        new com.lansabex.it.services.coachtransport_driver.Utils.UserSessionManager().setUserName(address, "VehcileId", "70");
        DriverSignUp5 insurance = Robolectric.buildActivity(DriverSignUp5.class).setup().get();
        pickDate(insurance, R.id.ed_insexpirationdate, 2030, 2, 1);
        takePhoto(insurance, R.id.img_insurance);
        click(insurance, R.id.btn_inssave);
        waitForText(insurance, "The selected vehicle is invalid.");
        assertNull(shadowOf(insurance).getNextStartedActivity());
    }
}
