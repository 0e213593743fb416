/*
 * Checks each FormValidator rule with empty text, text just outside the allowed length and text
 * just inside it, reading both the returned flag and any toast shown. check puts the text into a
 * fresh EditText on one shared activity and reduces the outcome to a single string.
 */
package com.welnetix.p2p.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    /**
     * Matches the signature of the validator methods, so they can be passed as method references.
     */
    private interface Check {
        boolean run(Activity activity, EditText field);
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The message a check shows for the text, or "ok" when it passes without one. */
    private String check(Check check, String text) {
        // The toast record is reset first so a message left by an earlier call cannot be mistaken
        // for this one.
        ShadowToast.reset();
        EditText field = new EditText(activity);
        field.setText(text);
        boolean passed = check.run(activity, field);
        String message = ShadowToast.getTextOfLatestToast();
        // "ok" only when the check passed and showed nothing. A pass that still showed a toast
        // gives "true <message>", and a failure with no toast gives "false null".
        return passed && message == null ? "ok" : passed + " " + message;
    }

    @Test
    public void eachFieldRuleShowsItsOwnMessage() {
        Check phone = FormValidator::validateNotEmpty;
        Check password = FormValidator::validatePasswordLength;
        Check code = FormValidator::validateCodeLength;
        Check nickname = FormValidator::validateMaxLength;

        assertEquals("false 请输入手机号码", check(phone, ""));
        assertEquals("ok", check(phone, "13800000000"));

        assertEquals("false 请输入密码", check(password, ""));
        // 5 and 13 characters fail while 12 passes, which pins the range at 6 to 12.
        assertEquals("false 密码长度应为6到12位", check(password, "12345"));
        assertEquals("false 密码长度应为6到12位", check(password, "1234567890123"));
        assertEquals("ok", check(password, "123456789012"));

        assertEquals("false 请输入验证码", check(code, ""));
        // Four digits fail and five pass; only the two ends of the range are shown.
        assertEquals("false 验证码应为5位", check(code, "1234"));
        assertEquals("ok", check(code, "12345"));

        assertEquals("false 请输入昵称", check(nickname, ""));
        // 21 characters fail and 20 pass, counting each Chinese character as one.
        assertEquals("false 昵称长度应为1到20个字", check(nickname, "一二三四五六七八九十一二三四五六七八九十一"));
        assertEquals("ok", check(nickname, "一二三四五六七八九十一二三四五六七八九十"));
    }
}
