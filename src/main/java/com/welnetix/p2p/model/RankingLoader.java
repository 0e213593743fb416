/*
 * Parses a credit ranking response into a summary and replaces the stored rank rows for one user
 * and list type. The friends in credit_list are parsed in batches of up to 100 into FriendInfo
 * objects drawn from a static pool. Each batch is ranked by assignRanks and written with
 * RankDao.insertAll. The last rank and amount of each batch are kept in fields so that ranking
 * continues across batches.
 */
package com.welnetix.p2p.model;

import android.content.Context;

import com.welnetix.p2p.data.RankDao;

import hk.taldazo.common.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingLoader implements ResponseParser {
	/**
	 * Pool of at most 100 FriendInfo objects shared by every loader; entries are reset and
	 * refilled for each batch.
	 */
	private static List cache;
	private Context context;
	private FriendListType listType;
	private String userId;
	private long lastSortOrder;
	private long lastCreditedMoney;
	private FriendInfo lastFriend;
	
	public RankingLoader(Context context, FriendListType listType, String userId) {
		super();
		this.context = context;
		this.listType = listType;
		this.userId = userId;
	}

	/**
	 * Expects items ordered by credited money, highest first: a lower amount takes the next rank
	 * and an equal amount shares the current one. Example: starting from rank 0 and
	 * Long.MAX_VALUE, amounts 500, 500 and 300 get ranks 1, 1 and 2. The arguments are local
	 * copies, so the caller reads the carried state back from the last item.
	 */
	private static void assignRanks(long sortOrder, long lastCreditedMoney,
			List<FriendInfo> rankingItems) {
		if (rankingItems != null && rankingItems.size() > 0) {
			for (int i=0; i<rankingItems.size(); i++) {
				FriendInfo friend = rankingItems.get(i);
				if (friend.getTotalCreditedMoney() < lastCreditedMoney) {
					friend.setSortOrder(++sortOrder);
				} else if (friend.getTotalCreditedMoney() == lastCreditedMoney) {
					friend.setSortOrder(sortOrder);
				}
				lastCreditedMoney = friend.getTotalCreditedMoney();
			}
		}
	}

	public CreditRanking parseCreditSummary(JSONObject obj) throws JSONException {
		CreditRanking summary = null;
		
		if (obj != null && obj.has("obj")) {
			JSONObject json = obj.getJSONObject("obj");
			if (json != null) {
				summary = new CreditRanking();
				summary.setRanking(json.getLong("ranking"));
				summary.setTotalCreditedMoney(json.getLong("total_credited_money"));
				summary.setTotalCreditedNum(json.getLong("total_credited_num"));

				if (json.has("credit_list") && !json.isNull("credit_list")) {
					JSONArray jsonArray = json.getJSONArray("credit_list");
					if (jsonArray != null && jsonArray.length() > 0) {
						FriendInfo friend = null;
						if (cache == null) {
							cache = new ArrayList(100);
						}

						// Old rows for this user and list are deleted only when the response has
						// at least one entry. If the delete fails, nothing is inserted, but the
						// summary is still returned.
						boolean deleteOK = RankDao.deleteRank(context,
								userId, listType);

						if (deleteOK) {
    						lastSortOrder = 0L;
    						// Long.MAX_VALUE as the previous amount lets the first entry take rank
    						// 1.
    						lastCreditedMoney = Long.MAX_VALUE;
    
    						int batchSize = 100;
    						for (int i = 0; i < jsonArray.length(); i++) {
    
    							int cacheIndex = i % batchSize;
    							friend = cacheIndex < cache.size() ? (FriendInfo) cache
    									.get(cacheIndex) : null;
    							if (friend != null)
    								friend.reset();
    							else {
    								friend = new FriendInfo();
    								if (cacheIndex < cache.size())
    									cache.set(cacheIndex, friend);
    								else
    									cache.add(friend);
    							}
    
    							JSONObject friendJson = jsonArray.getJSONObject(i);
    							friend.readJson(friendJson);								
    							friend.setFriendType(listType);
    
    							if (FriendListType.FULL_SERVER != listType)
    								friend.setOwnerUserId(userId);
    
    							// Flushes when a batch of 100 is full or at the last entry. For
    							// example, 250 entries flush at i = 99, 199 and 249; the last
    							// flush uses a 50-item subList, which leaves out older pool
    							// entries.
    							if ((cacheIndex == (batchSize - 1) && i > 0)
    									|| i == jsonArray.length() - 1) {
    								List<FriendInfo> lists = cache.subList(0,
    										cacheIndex + 1);
    
    								// mark rankings for each line, and then inserting rows into database
    								assignRanks(lastSortOrder, lastCreditedMoney, lists);
    								lastFriend = lists.get(lists.size() - 1);
    								lastSortOrder = lastFriend.getSortOrder();
    								lastCreditedMoney = lastFriend.getTotalCreditedMoney();
    
    								RankDao.insertAll(context, lists);
    							}
    						}
    
						}
					}
				}
			}
		}
		return summary;
	}
	
	@Override
	public Object parse(JSONObject json) throws JSONException {
		return parseCreditSummary(json);
	}
	
}
