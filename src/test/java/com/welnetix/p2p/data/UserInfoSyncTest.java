package com.welnetix.p2p.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.http.RequestResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSyncTest {

    private AppServer server;
    private Context context;
    private SharedPrefsConfigStore store;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        store = new SharedPrefsConfigStore(context);
        AccountCache.clearAccount(store);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginStoresTheAccountForLaterStarts() throws Exception {
        String userId = TestSupport.register(context, server, "13800000001", "secret1", "阿明").getUserId();

        // A success leaves the account in the cache that is read below.
        RequestResult result = UserInfoSync.fetchUserInfo(context, store, "13800000001", "secret1");
        assertTrue(result.isSuccess());

        UserAccount cached = AccountCache.getAccount(store);
        assertEquals(userId, cached.getUserId());
        assertEquals("13800000001", cached.getPhone());
        // a later start reads the account back from the ciphered preference
        UserAccount saved = new SharedPrefsConfigStore(context).getLastLoginUser();
        assertEquals("13800000001", saved.getPhone());
        assertEquals("secret1", saved.getPassword());

        // Keyed by phone; the entry keeps the password and the nickname given at registration.
        UserAccount stored = UserInfoStore.loadUserInfo(context, "13800000001");
        assertEquals(userId, stored.getUserId());
        assertEquals("secret1", stored.getPassword());
        assertEquals("阿明", stored.getUserInfo().getNickname());
    }

    @Test
    public void aNullPasswordInAnAnswerReadsAsNoPassword() throws Exception {
        // A JSON null for password must read as a Java null, not as the text "null".
        assertNull(new UserInfo(new JSONObject("{\"user_id\":7,\"password\":null}")).getPassword());
    }

    @Test
    public void wrongPasswordAndUnknownPhoneGiveTheirErrorNumbers() throws Exception {
        TestSupport.register(context, server, "13800000002", "secret1", "阿红");
        assertEquals(-431, UserInfoSync.fetchUserInfo(context, store, "13800000002", "wrong12").getErrorNo());
        assertEquals(-909, UserInfoSync.fetchUserInfo(context, store, "13800000099", "secret1").getErrorNo());
        // setUp cleared the account, so this shows that neither failed login stored one.
        assertFalse(AccountCache.hasAccount(store));
    }
}
