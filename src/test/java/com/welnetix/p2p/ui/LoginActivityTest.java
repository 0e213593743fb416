/*
 * Tests the login screen against an account registered on the local test server in setUp. Bad
 * input is refused by a toast before any request is made, a correct login opens the main screen
 * and remembers the credentials, and failed logins show a dialog. That dialog leads to
 * registration for an unknown phone and to password recovery for a wrong password. The phone
 * number is passed on to either screen.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        AccountCache.clearAccount(new SharedPrefsConfigStore(RuntimeEnvironment.getApplication()));
        // Any cached account is cleared before registering, and the login screen is created only
        // after that. That way the login screen starts with no stored credentials.
        TestSupport.register(RuntimeEnvironment.getApplication(), server, "13800000101", "secret1", "老王");
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /**
     * The latest dialog is read and then cleared from the shadow. A second failure in the same
     * test then has to wait for its own dialog rather than finding this one.
     */
    private Button failureDialogButton(int which) throws Exception {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return dialog.getButton(which);
    }

    @Test
    public void emptyPhoneAndShortPasswordAreRefused() {
        logIn("", "secret1");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        logIn("13800000101", "12345");
        // A five-character password is one short of the six-to-twelve range and gets its own
        // prompt.
        assertEquals("密码长度应为6到12位", ShadowToast.getTextOfLatestToast());
        // Neither refusal may open a failure dialog, so both checks happen before any request is
        // sent.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void rightPasswordOpensTheMainScreenAndIsOfferedNextTime() throws Exception {
        logIn("13800000101", "secret1");
        TestSupport.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountCache.hasAccount(new SharedPrefsConfigStore(login)));
        // A second login screen, created after the successful login, must come up prefilled with
        // the phone and password just used.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("13800000101", ((EditText) again.findViewById(R.id.phone)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void unknownPhoneLeadsToRegisterAndWrongPasswordToPasswordRecovery() throws Exception {
        logIn("13800000199", "secret1");
        // For a phone with no account, the negative button of the failure dialog offers
        // registration.
        Button register = failureDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("立即注册", register.getText().toString());
        register.performClick();
        // The main looper is run so the button's work is done before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Registration gets the phone under in_param_phone, while password recovery below gets it
        // under phone.
        assertEquals("13800000199", next.getStringExtra("in_param_phone"));

        logIn("13800000101", "wrong12");
        // For a known phone with a wrong password, the positive button of the failure dialog
        // offers password recovery.
        Button recover = failureDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("找回密码", recover.getText().toString());
        recover.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000101", next.getStringExtra("phone"));
        // Neither failed login may close the login screen.
        assertFalse(login.isFinishing());
    }
}
