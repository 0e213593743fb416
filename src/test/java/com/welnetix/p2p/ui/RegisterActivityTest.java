/*
 * Drives the two-step registration screen against the local test server. In step one the test asks
 * the server for a code, and the server prints the SMS text to standard output. The test captures
 * that text, delivers it back as an incoming SMS broadcast built from a hand-made PDU, and checks
 * that the code is filled in and verified. In step two it sets the nickname, password and
 * portrait, after which the account exists on the server and the main screen opens. A new
 * RegisterActivity is built in setUp after the cached account is cleared.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.http.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private AppServer server;
    private Application app;
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        register = Robolectric.setupActivity(RegisterActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TextView view(int id) {
        // Every field and button used here is a TextView, so one cast serves both the edits and
        // the buttons.
        return (TextView) register.findViewById(id);
    }

    /** Asks for a code for the phone and returns what the server printed meanwhile. */
    private String getCode(String phone) throws Exception {
        view(R.id.mobile_phone_edit).setText(phone);
        // Output is captured only while the click runs and until the first countdown label
        // appears, so the SMS text the server prints falls inside that window.
        return TestSupport.printedDuring(() -> {
            view(R.id.get_verification_code_button).performClick();
            TestSupport.waitFor(() -> view(R.id.get_verification_code_button).getText().toString().equals("59秒后重发"));
        });
    }

    private void verifyCode(String code) throws Exception {
        view(R.id.verification_code_edit).setText(code);
        view(R.id.submit_button).performClick();
    }

    /** An SMS-DELIVER PDU (no SMSC, UCS-2 text) from the sender with the body. */
    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length is the number of digits, 7 for "1069000", not the number of bytes.
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits are packed two per byte in swapped order, with an F pad when the count is odd.
        // "1069000" becomes "1069000F", and then the bytes 0x01, 0x96, 0x00 and 0xF0.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[] {0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The body goes in as UTF-16BE, two bytes per character. The length byte written before it
        // counts those bytes, so a 10-character body gives 20.
        byte[] text = body.getBytes(Charset.forName("UTF-16BE"));
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    /** The text of the SMS the server printed for the phone. */
    private static String smsText(String printed, String phone) {
        String[] lines = printed.split("\r?\n");
        // Stopping before the last line guarantees there is a following line to return.
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].startsWith("SMS to") && lines[i].contains(phone)) {
                return lines[i + 1];
            }
        }
        // Failing with everything that was printed shows what the server wrote when no SMS line
        // for the phone was found.
        throw new AssertionError(printed);
    }

    private void receiveSms(String body) {
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // A single PDU from the sender "1069000", wrapped in the pdus array that an SMS_RECEIVED
        // broadcast carries.
        received.putExtra("pdus", new Object[] {deliverPdu("1069000", body)});
        received.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(received, null);
        // The receivers run on the main looper, so it is drained before the caller checks the code
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepOneSendsACodeCountsDownFillsItFromTheSmsAndVerifiesIt() throws Exception {
        String sms = smsText(getCode("13800000201"), "13800000201");
        TextView button = view(R.id.get_verification_code_button);
        // The button stays disabled while the countdown runs.
        assertFalse(button.isEnabled());
        // One simulated second moves the label from 59 to 58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58秒后重发", button.getText().toString());
        // Another 59 seconds, 60 in all, end the countdown, restore the original label and enable
        // the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());

        receiveSms(sms);
        // The code filled in from the SMS equals the last code the server issued for that phone.
        assertEquals(server.lastCode("13800000201"), view(R.id.verification_code_edit).getText().toString());

        view(R.id.submit_button).performClick();
        TestSupport.waitFor(() -> register.findViewById(R.id.step2_layout).getVisibility() == View.VISIBLE);
        assertEquals("设置资料", view(R.id.title_text).getText().toString());
    }

    @Test
    public void theCodeIsAlsoReadWithTheTagAtTheEndButNotFromOtherTexts() throws Exception {
        String sms = smsText(getCode("13800000204"), "13800000204");
        // The tag is the leading part of the SMS, up to and including '】'.
        String tag = sms.substring(0, sms.indexOf('】') + 1);
        // An unrelated message that also contains a run of digits leaves the code field empty.
        receiveSms("您的快递已到，取件码是12345。");
        assertEquals("", view(R.id.verification_code_edit).getText().toString());
        // The same SMS with its tag moved from the front to the end is still recognised.
        receiveSms(sms.substring(tag.length()) + tag);
        assertEquals(server.lastCode("13800000204"), view(R.id.verification_code_edit).getText().toString());
    }

    @Test
    public void aRegisteredPhoneIsToldSo() throws Exception {
        // Registering this phone beforehand makes the step-one verification fail.
        TestSupport.register(app, server, "13800000202", "secret1", "小张");
        getCode("13800000202");
        verifyCode(server.lastCode("13800000202"));
        TestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays at step one after the refusal.
        assertEquals(View.VISIBLE, register.findViewById(R.id.step1_layout).getVisibility());
    }

    @Test
    public void stepTwoCreatesTheAccountWithItsPortraitAndOpensTheMainScreen() throws Exception {
        getCode("13800000203");
        // The code is typed in from the server's record instead of arriving by SMS.
        verifyCode(server.lastCode("13800000203"));
        TestSupport.waitFor(() -> register.findViewById(R.id.step2_layout).getVisibility() == View.VISIBLE);

        view(R.id.nickname_edit).setText("小周");
        view(R.id.password_edit_2).setText("secret3");
        register.findViewById(R.id.portrait_image).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        File portrait = new File(app.getCacheDir(), "portrait.jpg");
        // Writes a small file that the picker's answer names as the portrait.
        try (FileOutputStream out = new FileOutputStream(portrait)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // The picker is answered directly with the file's path under PORTRAIT_FILE_PATH.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PORTRAIT_FILE_PATH", portrait.getPath()));

        view(R.id.submit_button).performClick();
        TestSupport.waitFor(register::isFinishing);
        // On success the screen opens MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the step-two password proves the account was created with it.
        RequestResult login = AccountApi.login(app, "86", "13800000203", "secret3", false);
        assertTrue(login.isSuccess());
        UserInfo user = (UserInfo) login.getData();
        assertEquals("小周", user.getNickname());
        // A non-null icon URL shows the portrait reached the server with the account.
        assertNotNull(user.getIconUrl());
    }
}
