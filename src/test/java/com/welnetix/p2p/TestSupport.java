package com.welnetix.p2p;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.database.MatrixCursor;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.data.UserInfoSync;
import com.welnetix.p2p.data.contacts.ContactSyncStarter;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.share.ShareItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Helpers of the app's tests: the server stand-in on the address of service_url, an account made
 * through the app's own API calls, and waiting for background work.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static AppServer startServer() throws Exception {
        return AppServer.start(AppServer.DEFAULT_PORT);
    }

    /** Registers an account the way the register screens do: code, verify, set password. */
    public static UserInfo register(Context context, AppServer server, String phone, String password, String nickname) {
        // The server keeps the code it issued, so lastCode(phone) supplies what a user would type.
        // The request, the verify and setPassword run in the screens' order, and setPassword
        // completes the registration under region "86".
        AccountApi.getAuthCodeDefaultRegion(context, phone, "register");
        AccountApi.verifyAuthCodeDefaultRegion(context, phone, server.lastCode(phone), "register");
        RequestResult result = AccountApi.setPassword(context, "86", phone, password, nickname, "register", null);
        // A failed answer stops the test, with the result's text as the message. On success the
        // data is cast to UserInfo, which callers read for the new user's id, phone and nickname.
        assertTrue(String.valueOf(result), result.isSuccess());
        return (UserInfo) result.getData();
    }

    /**
     * Like Runnable, but it may throw checked exceptions, so test bodies can pass API calls
     * straight in.
     */
    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns what was printed meanwhile (the texts the server prints). */
    public static String printedDuring(Action action) throws Exception {
        // System.out is swapped for an autoflushing UTF-8 stream while the action runs, and
        // restored in finally. The captured text is then echoed to the real stream, so it still
        // shows in the test log. If the action throws, the exception propagates and nothing is
        // echoed or returned.
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        String text = printed.toString("UTF-8");
        original.print(text);
        return text;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    /** Logs in through the app's API and keeps the account where the screens read it. */
    public static UserAccount logIn(Context context, String phone, String password) {
        RequestResult result = AccountApi.login(context, "86", phone, password, true);
        assertTrue(String.valueOf(result), result.isSuccess());
        // The answer's UserInfo is copied into a fresh UserAccount, which is cached through a new
        // preferences store where the screens read the current account.
        UserAccount account = new UserAccount();
        ((UserInfo) result.getData()).applyToAccount(account);
        AccountCache.setAccount(new SharedPrefsConfigStore(context), account);
        return account;
    }

    /** Finishes the screens tests left open: the tracker the main screen is found by is static. */
    public static void closeOpenScreens() {
        // Finishes the top screen until none is left. Each finish must take that screen off
        // ActivityTracker's top, since the loop asks for the top again rather than walking a list.
        for (Activity open = ActivityTracker.getTopActivity(); open != null; open = ActivityTracker.getTopActivity()) {
            open.finish();
        }
    }

    /** Clears what earlier tests may leave in static state: open screens, a contact sync marked running. */
    public static void forgetEarlierTests() throws Exception {
        closeOpenScreens();
        // syncing is a static field, so it is reached by reflection and written with a null
        // target; each test then starts with no contact sync marked running.
        Field syncing = ContactSyncStarter.class.getDeclaredField("syncing");
        syncing.setAccessible(true);
        syncing.setBoolean(null, false);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is thirty seconds after the call. The condition is checked before any
        // looper work, so one that already holds returns at once. Otherwise each round idles the
        // main looper, which runs posted callbacks such as AsyncTask results, then sleeps 20 ms so
        // background threads can progress.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Registers an account and logs it in as the login screen does; returns its user id. */
    public static String signIn(Context context, AppServer server, String phone, String nickname) {
        // Uses the fixed password "secret1", which the two-argument logIn also uses; the two must
        // stay equal.
        register(context, server, phone, "secret1", nickname);
        return logIn(context, phone);
    }

    /** Logs in an account of {@link #signIn} as the login screen does; returns its user id. */
    public static String logIn(Context context, String phone) {
        // Unlike the three-argument logIn, this passes the login answer through
        // UserInfoSync.syncUserInfo with a fresh preferences store, the path the login screen
        // takes. It returns only the user id of the synced result.
        RequestResult result = UserInfoSync.syncUserInfo(context, new SharedPrefsConfigStore(context),
                AccountApi.login(context, "86", phone, "secret1", true));
        assertTrue(String.valueOf(result), result.isSuccess());
        return ((UserInfo) result.getData()).getUserId();
    }

    /** Taps the channel of the given type ("copy", "qzone", ...) in the share menu on screen. */
    public static void chooseShare(String type) {
        // Reads the most recent dialog Robolectric has seen, so the share menu must be the last
        // dialog opened. Each grid item is a ShareItem compared by its type value. The click
        // passes a null view, with position and id both i. A type that is not found fails the
        // test.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.task_icon_grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            if (type.equals(((ShareItem) grid.getItemAtPosition(i)).getTypeValue())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        fail("no share channel " + type);
    }

    /** Pulls the list down by a finger's drag, the screen drawn as it goes, and lets go. */
    public static void pullDown(View list) {
        // All three events share one down time. The move goes from y=100 to y=700, a 600-pixel
        // drag. Idling the looper for 100 ms lets the list redraw mid-drag before the up event,
        // stamped with the later clock, ends the gesture.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 700, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /** The phone's address book as the contacts provider answers it: one phone row per entry. */
    public static class AddressBook extends ContentProvider {
        /**
         * Static, so the test and the provider instance the resolver holds see the same rows, each
         * {name, number}. Tests clear and refill it before registering the provider.
         */
        public static final List<String[]> rows = new ArrayList<String[]>();
        /**
         * Slot order of the full row built in query; every column a caller asks for must be in
         * this list.
         */
        private static final List<String> COLUMNS = Arrays.asList(
                "_id", "display_name", "data1", "lookup", "contact_id", "data2", "data3", "sort_key");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the asked columns, in the asked order. Selection, args and
            // sort order are ignored, so every row is answered in list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                // Row i gets _id and contact_id i+1, lookup "lookup"+i, a fixed data2 of 2, a null
                // data3, and its name again as sort_key. For example, row 0 {"张伟",
                // "138-0000-0032"} asked for {"display_name", "data1"} gives {"张伟",
                // "138-0000-0032"}.
                Object[] all = {i + 1, row[0], row[1], "lookup" + i, i + 1, 2, null, row[0]};
                Object[] asked = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // indexOf maps each asked name to its slot in all. A name outside COLUMNS
                    // gives -1 and throws, and a null projection throws before any row is built.
                    asked[c] = all[COLUMNS.indexOf(projection[c])];
                }
                cursor.addRow(asked);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert answers null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
