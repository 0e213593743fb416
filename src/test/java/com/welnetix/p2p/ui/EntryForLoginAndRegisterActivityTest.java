/*
 * Checks the entry screen's routing. Its register, forgot-password and login buttons each start
 * their own screen, in that order. A cancelled result from the forgot-password screen must leave
 * the entry open. A successful result from the login screen must finish it, so the entry is not
 * left behind once the user is signed in.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welnetix.p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EntryForLoginAndRegisterActivityTest {

    @Test
    public void theThreeButtonsOpenTheirScreensAndASuccessfulOneClosesTheEntry() {
        EntryForLoginAndRegisterActivity entry = Robolectric.setupActivity(EntryForLoginAndRegisterActivity.class);
        ShadowActivity shadow = shadowOf(entry);

        entry.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        entry.findViewById(R.id.forgetPassword).performClick();
        // The forgot-password and login intents are kept so results can be sent back for exactly
        // those requests.
        Intent forgot = shadow.getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        entry.findViewById(R.id.login).performClick();
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // A cancelled result, even from a screen that can sign the user in, must not close the
        // entry.
        shadow.receiveResult(forgot, Activity.RESULT_CANCELED, null);
        assertFalse(entry.isFinishing());
        shadow.receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(entry.isFinishing());
    }
}
