/*
 * Tests the contact detail screen end to end against the local test server. Setup registers the
 * owner and a friend who uploads a 40×30 icon, then uploads a three-entry address book for the
 * owner and waits for the first contact sync to finish. openDetail taps a name on the main
 * screen's contacts tab and opens the detail screen with the exact intent the main screen asked to
 * start. It keeps that intent so a test can hand the detail screen's result back to the main
 * screen. The tests cover the shown profile, saving a credit amount, refusing bad input, opening
 * without a contact, and a server that cannot be reached.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.data.contacts.ContactSyncStarter;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.util.ImageLoaderHelper;

import hk.taldazo.common.executor.AsyncExecutor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DetailedInformationActivityTest {

    private AppServer server;
    private Application app;
    private MainActivity main;
    private ActivityController<MainActivity> mainScreen;
    private ActivityController<DetailedInformationActivity> detailScreen;
    private UserAccount owner;
    private String iconUrl;
    private Intent request;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        // Earlier tests' state is cleared before registering, because the same phone numbers are
        // used across test classes.
        TestSupport.forgetEarlierTests();
        TestSupport.register(app, server, "13800000301", "secret1", "阿强");
        UserInfo friend = TestSupport.register(app, server, "13800000302", "secret2", "小静");
        File icon = new File(app.getCacheDir(), "icon.png");
        // The blank 40×30 PNG gives the uploaded icon a width the display test can recognise once
        // it is loaded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", icon);
        iconUrl = ((UserInfo) AccountApi.updateUserInfo(app, friend, icon).getData()).getIconUrl();
        // the loader is process-wide: pictures of earlier tests' servers stay cached under the same URLs
        ImageLoaderHelper.getImageLoader(app).clearMemoryCache();
        // Both caches are cleared so the icon check below can only pass after this server's
        // picture has been fetched again.
        ImageLoaderHelper.getImageLoader(app).clearDiskCache();

        owner = TestSupport.logIn(app, "13800000301", "secret1");
        List<Contact> book = new ArrayList<Contact>();
        book.add(contact("徐静", "13800000302"));
        // Two entries share the name 徐静. The one on 13800000302 is the registered friend and
        // 13800000312 is not registered. The display test expects both numbers on the same detail
        // screen.
        book.add(contact("徐静", "13800000312"));
        book.add(contact("李雷", "13800000303"));
        assertTrue(AccountApi.uploadContacts(app, owner.getUserId(), owner.getPhone(), book, false).isSuccess());
        // startSync runs in the background. The wait below ends once the sync has set
        // pref_first_sync_contact to false, so the contacts tab has data to show.
        new ContactSyncStarter(app).startSync(false, false);
        TestSupport.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("pref_first_sync_contact", true));
    }

    @After
    public void tearDown() {
        // Not every test opens both screens, so each controller is torn down only if it was built.
        // This is done before the server stops.
        if (detailScreen != null) {
            detailScreen.pause().stop().destroy();
        }
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        server.stop();
    }

    private static Contact contact(String name, String phone) {
        Contact contact = new Contact();
        contact.setUsername(name);
        contact.setPhone(phone);
        return contact;
    }

    /** Taps the contact on the contacts tab and opens the screen it asks for. */
    private DetailedInformationActivity openDetail(String name) throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        main.findViewById(R.id.contact).performClick();
        ListView list = (ListView) main.findViewById(R.id.contact_listview);
        // The contact list fills in asynchronously after the tab is shown, so the test waits for
        // the name before clicking it.
        TestSupport.waitFor(() -> shadowOf(list).findIndexOfItemContainingText(name) > 0);
        shadowOf(list).clickFirstItemContainingText(name);
        // The detail screen is opened with the intent the main screen asked to start for a result.
        // That intent is kept in request for passing the result back later.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        detailScreen = Robolectric.buildActivity(DetailedInformationActivity.class, request).setup();
        return detailScreen.get();
    }

    @Test
    public void showsThePhonesAndTheFriendsProfileFromTheServer() throws Exception {
        DetailedInformationActivity detail = openDetail("徐静");
        ListView phones = (ListView) detail.findViewById(R.id.listViewItem);
        // Both of the numbers filed under 徐静 must appear in the detail screen's phone list.
        TestSupport.waitFor(() -> shadowOf(phones).findIndexOfItemContainingText("13800000312") > 0);
        assertTrue(shadowOf(phones).findIndexOfItemContainingText("13800000302") > 0);

        // The nickname comes from the friend's server profile, set to 小静 at registration. The name
        // in the address book is 徐静.
        TextView nickname = (TextView) detail.findViewById(R.id.address);
        TestSupport.waitFor(() -> nickname.isShown());
        assertEquals("昵称：小静", nickname.getText().toString());
        TestSupport.waitFor(() -> {
            List<Bitmap> shown = MemoryCacheUtils.findCachedBitmapsForImageUri(iconUrl,
                    ImageLoaderHelper.getImageLoader(app).getMemoryCache());
            // The icon counts as shown only once a bitmap for the uploaded icon URL is in the
            // memory cache with the uploaded width of 40.
            return !shown.isEmpty() && shown.get(0).getWidth() == 40;
        });
    }

    /**
     * Editing must be switched on before the amount field is filled and saved. Each call repeats
     * that whole sequence.
     */
    private static void enterCredit(DetailedInformationActivity detail, String amount) {
        detail.findViewById(R.id.editButton).performClick();
        ((EditText) detail.findViewById(R.id.valueInput)).setText(amount);
        detail.findViewById(R.id.save).performClick();
    }

    @Test
    public void givenCreditReachesTheServerAndTheContactList() throws Exception {
        DetailedInformationActivity detail = openDetail("徐静");
        enterCredit(detail, "600");
        // A valid amount makes the screen finish with RESULT_OK and hand back the contact, now
        // carrying the saved amount.
        TestSupport.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("600", ((Contact) result.getSerializableExtra("out_param_contact")).getCreditAmount());
        // The first entry of the owner's first page of credits on the server must be the contact
        // with the new amount.
        Contact onServer = (Contact) ((List) CreditApi.getDownloads(app, owner.getUserId(), 1).getData()).get(0);
        assertEquals("徐静 600", onServer.getUsername() + " " + onServer.getCreditAmount());

        CountDownLatch stored = new CountDownLatch(1);
        // A countdown is queued on the serial executor and the test waits for it. This lets work
        // queued there earlier run first, so the list the main screen reloads after receiving the
        // result can already show the stored amount.
        AsyncExecutor.executeSerial(stored::countDown);
        assertTrue(stored.await(10, TimeUnit.SECONDS));
        // The detail screen's result is handed back to the main screen using the same intent it
        // started with.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        ListView list = (ListView) main.findViewById(R.id.contact_listview);
        TestSupport.waitFor(() -> shadowOf(list).findIndexOfItemContainingText("600") > 0);
    }

    @Test
    public void missingOrTooLargeCreditIsRefused() throws Exception {
        DetailedInformationActivity detail = openDetail("徐静");
        // Two inputs give the range toast: an amount too long for an int, and 10001, just above
        // the 10000 limit. An empty field gives a separate prompt. After all three refusals the
        // screen must still be open.
        enterCredit(detail, "99999999999");
        assertEquals("授信额度应在0到10000之间", ShadowToast.getTextOfLatestToast());
        enterCredit(detail, "");
        assertEquals("请输入授信额度", ShadowToast.getTextOfLatestToast());
        enterCredit(detail, "10001");
        assertEquals("授信额度应在0到10000之间", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void openedWithoutAContactItCloses() {
        // Built with no intent extras and so no contact, the screen must finish during setup.
        detailScreen = Robolectric.buildActivity(DetailedInformationActivity.class).setup();
        assertTrue(detailScreen.get().isFinishing());
    }

    @Test
    public void creditThatCannotReachTheServerKeepsTheScreenOpen() throws Exception {
        DetailedInformationActivity detail = openDetail("徐静");
        // With the server stopped, saving must show the network error toast and leave the screen
        // open, so the entered amount is not lost.
        server.stop();
        enterCredit(detail, "600");
        TestSupport.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
