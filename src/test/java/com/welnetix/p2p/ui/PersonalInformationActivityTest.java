/*
 * Tests the profile editing screen against the local test server. Saving sends the nickname,
 * gender, birthday, industry and a portrait picked through SelectPicActivity, and it tells
 * registered UserInfoListeners. Leaving with unsaved edits asks for confirmation first, and an
 * empty nickname is refused. setUp registers and logs in one user for each test, and tearDown
 * closes any screens left open before stopping the server.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.UserInfoListener;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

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
public class PersonalInformationActivityTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        // the contacts were synced at the first login
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_sync_contact", false).commit();
        TestSupport.register(app, server, "13800000401", "secret1", "阿强");
        TestSupport.logIn(app, "13800000401", "secret1");
    }

    @After
    public void tearDown() {
        TestSupport.closeOpenScreens();
        server.stop();
    }

    @Test
    public void savedProfileReachesTheServerAndTheListeners() throws Exception {
        // The reference keeps the last UserInfo the listener heard, which is read after the screen
        // finishes.
        AtomicReference<UserInfo> heard = new AtomicReference<UserInfo>();
        UserInfoListener listener = heard::set;
        // BadgeManager is a shared singleton, so the listener is removed in the finally block to
        // keep it from hearing later tests.
        BadgeManager.getInstance().register(listener);
        try {
            PersonalInformationActivity screen = Robolectric.setupActivity(PersonalInformationActivity.class);
            ((EditText) screen.findViewById(R.id.nickname)).setText("强哥");
            screen.findViewById(R.id.sex).performClick();
            AlertDialog genders = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // Item 1 of the gender list is stored as gender 2, as the asserts on the saved profile
            // show.
            shadowOf(genders).clickOnItem(1);
            ((EditText) screen.findViewById(R.id.birthday)).setText("1990-01-01");
            ((EditText) screen.findViewById(R.id.industry)).setText("金融");
            screen.findViewById(R.id.portrait).performClick();
            // The portrait click starts the picker for a result. The test answers it directly with
            // a path under PORTRAIT_FILE_PATH.
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
            // A real 32x32 JPEG is written into the app's files directory so the screen gets a
            // readable image at the returned path.
            File portrait = new File(app.getFilesDir(), "portrait.jpg");
            ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", portrait);
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putExtra("PORTRAIT_FILE_PATH", portrait.getPath()));

            screen.findViewById(R.id.save).performClick();
            // The screen finishes some time after the save click, so the test polls for it before
            // reading what the listener heard.
            TestSupport.waitFor(screen::isFinishing);
            assertEquals("强哥", heard.get().getNickname());
        } finally {
            BadgeManager.getInstance().unregister(listener);
        }
        // Logging in again reads the profile back as the server holds it, apart from anything the
        // screen shows.
        UserInfo saved = (UserInfo) AccountApi.login(app, "86", "13800000401", "secret1", true).getData();
        assertEquals("强哥", saved.getNickname());
        assertEquals(2, saved.getGender());
        assertEquals("1990-01-01", saved.getBirthday());
        assertEquals("金融", saved.getIndustry());
        // A non-null icon URL shows that the portrait reached the server along with the profile.
        assertNotNull(saved.getIconUrl());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        PersonalInformationActivity screen = Robolectric.setupActivity(PersonalInformationActivity.class);
        ((EditText) screen.findViewById(R.id.industry)).setText("教育");
        // Editing one field is enough to count as an unsaved change.
        screen.findViewById(R.id.back).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("个人资料尚未保存，确定离开吗？", shadowOf(ask).getMessage().toString());
        // The screen stays open until the dialog is answered.
        assertFalse(screen.isFinishing());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish happens in work the click posts, so the main looper is run until idle before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingWithoutChangesClosesAtOnce() {
        PersonalInformationActivity screen = Robolectric.setupActivity(PersonalInformationActivity.class);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // No dialog was ever shown, so the latest dialog is null.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void emptyNicknameIsNotSaved() {
        PersonalInformationActivity screen = Robolectric.setupActivity(PersonalInformationActivity.class);
        ((EditText) screen.findViewById(R.id.nickname)).setText("");
        screen.findViewById(R.id.save).performClick();
        // The screen refuses with a toast and stays open instead of saving.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
