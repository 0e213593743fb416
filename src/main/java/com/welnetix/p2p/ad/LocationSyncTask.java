/*
 * Fetches the ad list for the account's saved location in the background and mirrors it into the
 * local ad table for one index position. doInBackground reads longitude and latitude from the
 * default shared preferences, calls AdApi.fetchAds, stores the server clock offset, then hands the
 * ads to syncRecords. syncRecords keeps the ads for the index, then updates, inserts or deletes
 * rows through AdDao and removes cached media files that no longer match. It then notifies the
 * SyncCallback and starts an AdCacheTask over the rows now stored.
 */
package com.welnetix.p2p.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.api.AdApi;
import com.welnetix.p2p.data.AdDao;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LocationSyncTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private AdIndex adIndex;
	private SyncCallback listener;
	/**
	 * Account id read in doInBackground and sent as the phone argument of the ad request.
	 */
	private String phone;
	/**
	 * When true, doInBackground runs one sync per distinct index found in the response instead of
	 * only adIndex.
	 */
	private boolean multiIndexMode = false;
	
	public LocationSyncTask(Context context, AdIndex adIndex,
			SyncCallback listener) {
		this.context = context;
		this.adIndex = adIndex;
		this.listener = listener;
	}

	/**
	 * Returns the first row whose id equals the given non-empty id and whose index is the same
	 * AdIndex instance. Returns null when the list or index is null, or the id is empty.
	 */
	private AdDetailData findRecord(List<AdDetailData> dbDetails, String id,
			AdIndex myIndex) {
		if (dbDetails != null && myIndex != null) {
			for (AdDetailData data : dbDetails) {
				if (!TextUtils.isEmpty(id) && id.equals(data.getId())
						&& data.getMyIndex() == myIndex)
					return data;
			}
		}
		return null;
	}

	/**
	 * Gathers the distinct integer values of the ads' indexes and skips ads with no index. Returns
	 * null for a null list and an empty set for an empty one.
	 */
	private HashSet<Integer> collectIndexes(List<AdDetailData> details) {
		HashSet<Integer> result = null;
		if (details != null) {
			result = new HashSet<Integer>();
			for (AdDetailData detail : details) {
				if (detail.getMyIndex() != null)
					result.add(detail.getMyIndex().getValue());
			}
		}
		return result;
	}

	/**
	 * Removes the cached copy of a media file at the path AdCacheTask computes for this index and
	 * name. Does nothing when an argument is missing, the path is null or the file is absent, and
	 * ignores the delete result.
	 */
	private void deleteLocalFile(Context context, AdIndex filePosition,
			String fileName) {
		if (context != null && filePosition != null
				&& !TextUtils.isEmpty(fileName)) {
			String filePath = AdCacheTask.getCachedFilePath(context,
					filePosition, fileName);
			if (filePath != null) {
				File targetFile = new File(filePath);
				if (targetFile.exists())
					targetFile.delete();
			}
		}
	}

	/**
	 * Reconciles the stored rows for one index with the server list: rows matched by id and index
	 * are updated, new ones are inserted, and unmatched stored rows are deleted along with their
	 * files.
	 */
	private void syncRecords(List<AdDetailData> details, AdIndex indexPosition) {
		// update database
		List<AdDetailData> wannaSaveLists = filterByIndex(details,
				indexPosition);
		// The stored rows are read once before any write, so the delete pass below compares
		// against the table as it was before this sync.
		List<AdDetailData> dbDetails = AdDao.queryAdsByIndexAndCleanUp(context,
				indexPosition, false);
		AdDetailData dbSaved;

		// update or insert record
		if (wannaSaveLists != null && wannaSaveLists.size() > 0) {
			for (AdDetailData wannaSave : wannaSaveLists) {				
				dbSaved = findRecord(dbDetails, wannaSave.getId(),
						wannaSave.getMyIndex());
				if (dbSaved != null) {
					// Each flag starts true, so a changed update time counts all three media as
					// changed and every old file is removed.
					boolean isVideoChanged = true;
					boolean isImageChanged = true;
					boolean isRingChanged = true;
					
					// With the same update time, a media field counts as changed only when its
					// name differs; a null new value leaves the flag true, so the old file is
					// still deleted. An unchanged name carries over the stored local file name.
					if (wannaSave.getUpdateTime().equals(
									dbSaved.getUpdateTime())) {
						
						if (wannaSave.getVideo() != null) {
							isVideoChanged = !wannaSave.getVideo().equals(
									dbSaved.getVideo());
							if (!isVideoChanged)
								wannaSave.setVideoFileName(dbSaved.getVideoFileName());
						}
						
						if (wannaSave.getImage() != null) {
							isImageChanged = !wannaSave.getImage().equals(
									dbSaved.getImage());
							if (!isImageChanged)
								wannaSave.setImageFileName(dbSaved.getImageFileName());
						}

						if (wannaSave.getRing() != null) {
							isRingChanged = !wannaSave.getRing().equals(
									dbSaved.getRing());
							if (!isRingChanged)
								wannaSave.setRingFileName(dbSaved.getRingFileName());
						}
					}

					// Example: stored video a.mp4 and new video b.mp4 with the same update time
					// give isVideoChanged true, so a.mp4 is deleted from the cache before the row
					// is updated.
					if (isVideoChanged && !TextUtils.isEmpty(dbSaved.getVideo()))
						deleteLocalFile(context, indexPosition,
								dbSaved.getVideo());
					if (isImageChanged && !TextUtils.isEmpty(dbSaved.getImage()))
						deleteLocalFile(context, indexPosition,
								dbSaved.getImage());
					if (isRingChanged && !TextUtils.isEmpty(dbSaved.getRing()))
						deleteLocalFile(context, indexPosition,
								dbSaved.getRing());

					AdDao.updateAd(context, wannaSave,
							isVideoChanged, isImageChanged, isRingChanged);
				} else {
					AdDao.insertAd(context, wannaSave);
				}
			}
		}

		// delete record that doesn't exist in the updated data.
		if (dbDetails != null && dbDetails.size() > 0
				&& wannaSaveLists != null && wannaSaveLists.size() > 0) {
			// Runs only when the server sent at least one ad for this index, so an empty or
			// missing list leaves stored rows and files in place.
			for (AdDetailData dbDetail : dbDetails) {
				if (findRecord(wannaSaveLists, dbDetail.getId(),
						dbDetail.getMyIndex()) == null) {
					// delete local files
					deleteLocalFile(context, indexPosition,
							dbDetail.getImage());
					deleteLocalFile(context, indexPosition,
							dbDetail.getVideo());
					deleteLocalFile(context, indexPosition,
							dbDetail.getRing());

					// delete now.
					if (AdDao.deleteAd(context, dbDetail.getId(),
							indexPosition))
						;
				}
			}
		}
		
		// The callback runs on the background thread, after the table writes and before the
		// caching task starts.
		if (listener != null)
			listener.onSyncComplete(indexPosition);
		
		
		// Use newly persistent data to caching remote file(s) to local directory.
		List<AdDetailData> cachedList = AdDao.queryAdsByIndex(context, indexPosition);
		// The caching task works from the rows just persisted and is not started when the index
		// has no rows.
		if (cachedList != null && cachedList.size() > 0) {
			new AdCacheTask(context, cachedList, indexPosition, listener).execute();
		}
	}

	/**
	 * Keeps the ads whose index is the same AdIndex instance as indexPosition; a null list or
	 * index gives null.
	 */
	private List<AdDetailData> filterByIndex(List<AdDetailData> details, AdIndex indexPosition) {
		List<AdDetailData> target = null;
		if (details != null && indexPosition != null) {
			target = new ArrayList<AdDetailData>();
			for (AdDetailData detail : details)
				if (detail.getMyIndex() == indexPosition)
					target.add(detail);
		}
		return target;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Any failure, network or parsing included, is caught and printed. The task always returns
		// null, so results reach callers only through the listener and the table.
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			String longitude = prefs.getString(
					"pref_longtitude", "");
			String latitude = prefs.getString(
					"pref_latitude", "");

			phone = AccountCache.getAccountId(new SharedPrefsConfigStore(
					context));
			RequestResult result = AdApi.fetchAds(context, phone,
					longitude, latitude);
			AdData adData = null;

			// Only a successful result whose payload is an AdData is used; anything else ends the
			// task without touching the table.
			if (result != null && result.isSuccess()) {
				Object data = result.getData();
				if (data != null && data instanceof AdData)
					adData = (AdData) data;
			}
			if (adData != null) {
				// store the offset between server time and local time
				long ts = TimeUtils.parseTime(adData.getTime());
				long msStamp = System.currentTimeMillis();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				// Stores server time minus local time in milliseconds. For example, a parsed
				// server time of 1,000,500 against a local 1,000,000 stores 500.
				ts -= msStamp;
				editor.putLong("pref_pref_upload_time", ts);
				editor.commit();
			
				List<AdDetailData> detailData = adData.getAds();
				// Default path: one sync for the index given to the constructor.
				if (!multiIndexMode) {
					syncRecords(detailData, adIndex);
				} else {
					final HashSet<Integer> positions = collectIndexes(detailData);
					for (Integer position : positions) {
						syncRecords(detailData, AdIndex.fromValue(position));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
