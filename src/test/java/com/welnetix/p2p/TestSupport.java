package com.welnetix.p2p;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.data.UserInfoSync;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.http.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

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
        AccountApi.getAuthCodeDefaultRegion(context, phone, "register");
        AccountApi.verifyAuthCodeDefaultRegion(context, phone, server.lastCode(phone), "register");
        RequestResult result = AccountApi.setPassword(context, "86", phone, password, nickname, "register", null);
        assertTrue(String.valueOf(result), result.isSuccess());
        return (UserInfo) result.getData();
    }

    /** Registers an account and logs it in as the login screen does, so the app holds it. */
    public static void logIn(Context context, AppServer server, String phone, String password, String nickname) {
        register(context, server, phone, password, nickname);
        RequestResult result = AccountApi.login(context, "86", phone, password, false);
        UserInfoSync.syncUserInfo(context, new SharedPrefsConfigStore(context), result);
        assertTrue(AccountCache.hasAccount(new SharedPrefsConfigStore(context)));
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns what was printed meanwhile (the texts the server prints). */
    public static String printedDuring(Action action) throws Exception {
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
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
