/*
 * Walks through password recovery for a registered phone against the local test server. The screen
 * gets the phone from its starting intent. After a code is requested, the test waits for the
 * resend countdown on the button and reads the code the server last issued for that phone.
 * Submitting the code with the new password must open the main screen, finish recovery with
 * RESULT_OK, and switch the server to the new password.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCodeAndANewPasswordOpenTheMainScreenAndTheNewPasswordWorks() throws Exception {
        TestSupport.register(app, server, "13800000301", "secret1", "小陈");
        Intent start = new Intent(app, ForgetPasswordActivity.class).putExtra("phone", "13800000301");
        final ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class, start).setup().get();
        final TextView codeButton = (TextView) forgot.findViewById(R.id.captchaButton);

        ((TextView) forgot.findViewById(R.id.password)).setText("newpass1");
        codeButton.performClick();
        // The countdown text appears once the code request has gone through, so the server has a
        // code to return after this.
        TestSupport.waitFor(() -> codeButton.getText().toString().equals("59秒后重发"));
        ((TextView) forgot.findViewById(R.id.captcha)).setText(server.lastCode("13800000301"));
        forgot.findViewById(R.id.login).performClick();

        TestSupport.waitFor(forgot::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        assertTrue(AccountApi.login(app, "86", "13800000301", "newpass1", false).isSuccess());
        // The old password must now be refused with error number -431.
        assertEquals(-431, AccountApi.login(app, "86", "13800000301", "secret1", false).getErrorNo());
    }
}
