/*
 * Checks how RankingLoader turns one server answer listing 102 friends into stored ranks. The test
 * builds the JSON answer by hand, hands it to parse, and then reads the ranks back through RankDao
 * for the owner "me". Ranks must be dense: tied amounts share a rank, and the next lower amount
 * takes the next number with no gap. This must hold for friends past the hundredth entry as well.
 */
package com.welnetix.p2p.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.welnetix.p2p.data.RankDao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingLoaderTest {

    @Test
    public void ranksAreDenseAndTiesShareARankAcrossBatches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 102 friends by money, highest first: two tied at the top, then one less each, and
        // friend 100 (first of the second batch of 100) tied with friend 99.
        JSONArray list = new JSONArray();
        for (int i = 0; i < 102; i++) {
            // Worked values: i=0 and i=1 get 1000 and rank 1. i=2 gets 998 and rank 2, not 3,
            // because ranks are dense. From there each friend k gets rank k, down to i=99 with 901
            // at rank 99. i=100 is forced to 901 and must also get rank 99. i=101 gets 899 and
            // rank 100.
            long money = i < 2 ? 1000 : i == 100 ? 901 : 1000 - i;
            list.put(new JSONObject().put("friend_user_id", i).put("total_credited_money", money));
        }
        JSONObject answer = new JSONObject().put("obj", new JSONObject().put("ranking", 3)
                .put("total_credited_money", 0).put("total_credited_num", 0).put("credit_list", list));
        // parse is called directly on the hand-built answer, so no server is needed. The ranking,
        // total and count fields are filled only so the object has the shape parse reads.
        new RankingLoader(context, FriendListType.FRIENDS, "me").parse(answer);
        // The delete for a null owner must succeed and still leave every row stored for "me". The
        // query below must then find all 102 friends.
        assertTrue(RankDao.deleteRank(context, null, FriendListType.FRIENDS)); // owner-less rows only

        Map<String, Long> ranks = new HashMap<String, Long>();
        // Ranks are keyed by friend id as a string, because getFriendUserId returns the numeric
        // ids put in above as text.
        Cursor cursor = RankDao.queryFriends(context, "me");
        while (cursor.moveToNext()) {
            FriendInfo friend = RankDao.fromCursor(cursor);
            ranks.put(friend.getFriendUserId(), friend.getSortOrder());
        }
        cursor.close();
        assertEquals(102, ranks.size());
        // Each pair is a friend id and its expected sort order, taken from the worked values
        // above.
        long[][] expected = {{0, 1}, {1, 1}, {2, 2}, {99, 99}, {100, 99}, {101, 100}};
        for (long[] e : expected) {
            assertEquals("friend " + e[0], Long.valueOf(e[1]), ranks.get(String.valueOf(e[0])));
        }
    }
}
