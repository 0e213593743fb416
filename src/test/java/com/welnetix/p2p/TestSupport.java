package com.welnetix.p2p;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.model.UserInfo;

import hk.taldazo.common.http.RequestResult;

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

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
