/*
 * Runs the main screen's contacts tab against a local app server and a fake address book. setUp
 * registers an owner and one friend, logs in as the owner, and fills the book with 22 entries, one
 * carrying the friend's phone. Most tests run the first contact sync, which uploads the book and
 * stores the friend list, then open the tab and wait for its rows. Helpers fake a pull-down and a
 * touch on the letter index bar. tearDown takes the main screen through pause, stop and destroy
 * before stopping the server.
 */
package com.welnetix.p2p.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.api.CreditApi;
import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.data.contacts.ContactSyncStarter;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.ui.DetailedInformationActivity;
import com.welnetix.p2p.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
public class ContactsFragmentTest {

    /**
     * The names run A to Z by the first letter of their pinyin, no two sharing a letter; the
     * letter test relies on 金鑫 being the only J name.
     */
    private static final String[] NAMES = {"安娜", "白雪", "陈晨", "丁一", "方圆", "高飞", "何平", "金鑫", "孔亮",
            "刘洋", "马丽", "牛牛", "欧阳", "潘峰", "钱多", "任远", "孙悦", "唐宁", "王五", "徐静", "杨帆", "张三"};

    private AppServer server;
    private Application app;
    private UserAccount owner;
    private String friendId;
    /**
     * Set only once a test opens the tab, so tearDown skips a screen that was never built.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AccountCache.clearAccount(new SharedPrefsConfigStore(app));
        TestSupport.forgetEarlierTests();
        TestSupport.register(app, server, "13800000201", "secret1", "阿强");
        friendId = TestSupport.register(app, server, "13800000202", "secret2", "小静").getUserId();
        owner = TestSupport.logIn(app, "13800000201", "secret1");
        TestSupport.AddressBook.rows.clear();
        for (int i = 0; i < NAMES.length; i++) {
            // Phones run from 13800000310 for i = 0 to 13800000331 for i = 21, none of them
            // registered.
            TestSupport.AddressBook.rows.add(new String[] {NAMES[i], "138000003" + (10 + i)});
        }
        // Index 19 is 徐静, so giving that entry the friend's number makes it the one address-book
        // entry that matches a registered user.
        TestSupport.AddressBook.rows.set(19, new String[] {"徐静", "13800000202"});
        // Registering the fake provider under the system contacts authority makes the app's
        // address-book queries read the rows above.
        Robolectric.setupContentProvider(TestSupport.AddressBook.class, "com.android.contacts");
    }

    @After
    public void tearDown() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        server.stop();
    }

    /** The first sync after login: the address book goes up and the friend list comes down. */
    private void firstSync() throws Exception {
        new ContactSyncStarter(app).startSync(true, false);
        // The sync finishes on its own thread. The wait ends when the first-sync preference is
        // written as false; until then the default true keeps it polling.
        TestSupport.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("pref_first_sync_contact", true));
    }

    private MainActivity openContactsTab() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.contact).performClick();
        // Idling runs what the tab click posted, so the tab's views exist when they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the tab once the first sync has stored the friend list, and waits for its rows. */
    private ListView listedContacts() throws Exception {
        firstSync();
        ListView list = (ListView) openContactsTab().findViewById(R.id.contact_listview);
        // 张三 is the last name in NAMES, so its row appearing means the whole list has loaded.
        TestSupport.waitFor(() -> shadowOf(list).findIndexOfItemContainingText("张三") > 0);
        return list;
    }

    /** A finger drags the list down from its top and lets go, a frame passing at each step. */
    private static void pullDown(View list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Six moves from y 60 to 310 in steps of 50 drag the finger 300 pixels below the touch at
        // y 10. Each move is followed by 50 ms of main-looper time so the list can respond before
        // the next step.
        for (int y = 60; y <= 310; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 310, 0));
    }

    /** A finger touches the index bar at the letter and lets go. */
    private void tapLetter(char letter) {
        View letters = mainScreen.get().findViewById(R.id.contact_letter_index_listview);
        // The bar is split into 27 equal slots, # first and then A to Z. For example, 'J' gives
        // index 10 and y = height × 10.5 / 27, the middle of its slot.
        int index = letter == '#' ? 0 : letter - 'A' + 1;
        float y = letters.getHeight() * (index + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAContactOpensItsDetail() throws Exception {
        // The owner's 500 to the friend is what the detail shows as the contact's credit and what
        // puts 徐静 on the credited tab.
        assertTrue(CreditApi.giveCredit(app, owner.getUserId(), "13800000202", "500").isSuccess());
        ListView list = listedContacts();

        shadowOf(list).clickFirstItemContainingText("徐静");
        Intent detail = shadowOf(mainScreen.get()).getNextStartedActivity();
        assertEquals(DetailedInformationActivity.class.getName(), detail.getComponent().getClassName());
        Contact contact = (Contact) detail.getSerializableExtra("in_param_contact");
        assertEquals("徐静", contact.getUsername());
        // The friend user id shows the sync matched the address-book entry to the registered
        // friend.
        assertEquals(friendId, contact.getFriendUserId());
        assertEquals("500", contact.getCreditAmount());
    }

    @Test
    public void creditedTabShowsOnlyCreditedContacts() throws Exception {
        assertTrue(CreditApi.giveCredit(app, owner.getUserId(), "13800000202", "500").isSuccess());
        ListView list = listedContacts();

        mainScreen.get().findViewById(R.id.tab_button_two).performClick();
        TestSupport.waitFor(() -> shadowOf(list).findIndexOfItemContainingText("徐静") > 0);
        // -1 means no row holds 张三, who has no credit, while 徐静 holds the 500 given above.
        assertEquals(-1, shadowOf(list).findIndexOfItemContainingText("张三"));

        mainScreen.get().findViewById(R.id.tab_button_one).performClick();
        assertTrue(shadowOf(list).findIndexOfItemContainingText("张三") > 0);
    }

    @Test
    public void searchKeepsTheMatchingContacts() throws Exception {
        ListView list = listedContacts();
        EditText search = (EditText) mainScreen.get().findViewById(R.id.editText_search);

        search.setText("刘");
        // The filter may apply after the text changes, so the test waits for a non-matching name
        // to drop out before checking 刘洋.
        TestSupport.waitFor(() -> shadowOf(list).findIndexOfItemContainingText("张三") < 0);
        assertTrue(shadowOf(list).findIndexOfItemContainingText("刘洋") > 0);

        // No name in the book contains 赵, so the empty-search view must show.
        search.setText("赵");
        View noMatch = mainScreen.get().findViewById(R.id.contact_search_empty_view);
        TestSupport.waitFor(() -> noMatch.isShown());
    }

    @Test
    public void tappingALetterBringsItsFirstContactToTheTop() throws Exception {
        ListView list = listedContacts();
        int jin = shadowOf(list).findIndexOfItemContainingText("金鑫");

        tapLetter('J');
        // The tap scrolls the list so the first J row is at the top, and # scrolls back to
        // position 0.
        assertEquals(jin, list.getFirstVisiblePosition());
        tapLetter('#');
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void pullingDownImportsNewAddressBookEntries() throws Exception {
        ListView list = listedContacts();
        // This row is added after the first sync, so only the pull-down's import can bring it in.
        TestSupport.AddressBook.rows.add(new String[] {"赵六", "13800000399"});

        pullDown(list);
        TestSupport.waitFor(() -> shadowOf(list).findIndexOfItemContainingText("赵六") > 0);
        assertEquals("通讯录导入成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingWithoutNetworkOrServerSaysSo() throws Exception {
        ListView list = listedContacts();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the toast is checked straight after the gesture, with no wait.
        // The previous network info is kept to restore below.
        shadowOf(network).setActiveNetworkInfo(null);
        pullDown(list);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(connected);
        server.stop();
        pullDown(list);
        // With the network back but the server stopped, the import fails, and the rows already
        // listed are expected to stay.
        TestSupport.waitFor(() -> "通讯录导入失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(list).findIndexOfItemContainingText("张三") > 0);
    }

    @Test
    public void importButtonOnTheEmptyTabFetchesTheFriendList() throws Exception {
        List<Contact> book = new ArrayList<Contact>();
        Contact contact = new Contact();
        contact.setUsername("徐静");
        contact.setPhone("13800000202");
        book.add(contact);
        // Uploading through the API skips the first sync, and the test expects the tab to open
        // empty with its invite button shown.
        assertTrue(AccountApi.uploadContacts(app, owner.getUserId(), owner.getPhone(), book, false).isSuccess());
        MainActivity main = openContactsTab();
        View invite = main.findViewById(R.id.contact_invite_button);
        TestSupport.waitFor(() -> invite.isShown());

        // The button fetches the friend list for the uploaded entry, so 徐静 appears along with the
        // success toast.
        invite.performClick();
        ListView list = (ListView) main.findViewById(R.id.contact_listview);
        TestSupport.waitFor(() -> shadowOf(list).findIndexOfItemContainingText("徐静") > 0);
        assertEquals("通讯录导入成功", ShadowToast.getTextOfLatestToast());
    }
}
