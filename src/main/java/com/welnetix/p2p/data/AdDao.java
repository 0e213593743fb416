/*
 * Reads, writes and deletes ad rows through the ContentResolver at the uri that AdTableHandler
 * gives, and matches single rows on advid plus myindex. Both queries turn cursor rows into
 * AdDetailData through readAds. queryAdsByIndexAndCleanUp then drops ads whose endtime has passed,
 * hands their deletion to an AdCleanupTask on AsyncExecutor, and can also keep only ads whose
 * daySegments window is open. updateAdFiles records the local file names that queryAdsByIndex
 * later checks to find ads with a ring or video value but no stored file. The public methods catch
 * exceptions and return null or false instead of throwing.
 */
package com.welnetix.p2p.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.welnetix.p2p.ad.AdDetailData;
import com.welnetix.p2p.ad.AdIndex;
import hk.taldazo.common.executor.AsyncExecutor;
import hk.taldazo.common.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdDao {
	/**
	 * These are the columns both queries request, and _id is not among them. readAds finds each
	 * column by name and skips the setter when the cursor lacks it, so a name dropped from here
	 * leaves that AdDetailData field unset rather than causing an error.
	 */
	private static final String[] PROJECTION = {
			"adtxt",
			"advid", "clickAction",
			"clickurl", "endtime",
			"image", "myindex",
			"ring", "name",
			"type", "updatetime",
			"video",
			"imagefilename",
			"videofilename",
			"ringfilename",
			"daySegments"};

	/**
	 * Query the ads of a given index whose ring or video file has not been
	 * stored locally yet.
	 * 
	 * @return The list of ads found.
	 */
	public static List queryAdsByIndex(Context context, AdIndex adIndex) {
		// Null input, a failed query and a query with no matching rows all return null, never an
		// empty list.
		if (context == null || adIndex == null) {
			return null;
		}

		final Uri uri = new AdTableHandler().getContentUri(context);
		List result = null;

		Cursor cursor = null;
		try {

			// The built selection is "((ring IS NOT NULL  AND ringfilename IS NULL) OR (video IS
			// NOT NULL  AND videofilename IS NULL)) AND myindex=?". The outer parentheses make the
			// index test apply to both branches, because in SQL AND binds tighter than OR.
			StringBuilder selection = new StringBuilder();

			selection.append("(");

			selection.append("(");
			selection.append("ring").append(" IS NOT NULL ");
			selection.append(" AND ");
			selection.append("ringfilename").append(" IS NULL");
			selection.append(")");

			selection.append(" OR ");

			selection.append("(");
			selection.append("video").append(" IS NOT NULL ");
			selection.append(" AND ");
			selection.append("videofilename").append(" IS NULL");
			selection.append(")");

			selection.append(")");

			selection.append(" AND ");
			selection.append("myindex").append("=?");
			

			// The index is bound as the String.valueOf text of AdIndex.getValue, which is the same
			// form the update and delete selections use.
			cursor = context.getContentResolver().query(uri, PROJECTION, selection.toString(),
					new String[] { String.valueOf(adIndex.getValue()) }, null);
			result = readAds(cursor);

		} catch (Exception e) {
			// the result stays null on failure
		} finally {
			// Closing the cursor in finally releases it even when readAds throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Reads every ad of the index and drops those whose endtime is at or before now, scheduling
	 * their deletion. When getTimeSegmentAd is true it then keeps only ads whose daySegments
	 * window contains the current time. The result is null on null input, on any Throwable, or
	 * when no rows are read.
	 */
	public static List queryAdsByIndexAndCleanUp(Context context,
			AdIndex adIndex, boolean getTimeSegmentAd) {
		if (context == null || adIndex == null) {
			return null;
		}

		try {
			final Uri uri = new AdTableHandler().getContentUri(context);
			List result = null;

			Cursor cursor = context.getContentResolver().query(uri, PROJECTION,
					"myindex" + "=?",
					new String[] { String.valueOf(adIndex.getValue()) }, null);
			// A failure in readAds is only printed. The result stays null, passes through both
			// filters below as null, and the method returns null.
			try {
				result = readAds(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// The application context is the one AdCleanupTask keeps for its later run, so the
			// task does not hold on to the caller's context.
			result = removeExpiredAds(context.getApplicationContext(), result);
			
			// The window filter sees only what passed the expiry check, so an expired ad is queued
			// for deletion whether or not its window is open.
			if(getTimeSegmentAd) {
				result = filterByTimeSegment(result);
			}
			
			return result;

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * A null or empty list returns null. An ad with an empty endtime is kept. An endtime that does
	 * not parse drops the ad without deleting its row. An endtime at or before now drops the ad
	 * and queues its row for deletion, and a later endtime keeps the ad.
	 */
	private static List removeExpiredAds(
			final Context context, List adList) {
		if (adList != null && adList.size() > 0) {
			List result = new ArrayList();
			final List deleteList = new ArrayList();

			for (AdDetailData ad : (List<AdDetailData>)adList) {
				if (ad == null) {
					continue;
				}
				String endtime = ad.getEndTime();

				if (TextUtils.isEmpty(endtime)) {
					result.add(ad);
					continue;
				}

				Date endDate = DateUtils.parseDate(endtime.trim());
				if (endDate == null) {
					// an end time that cannot be parsed drops the ad from the result
				} else {
					// An end time equal to the current instant compares as 0, so it counts as
					// expired.
					if (endDate.compareTo(Calendar.getInstance().getTime()) <= 0) {
						deleteList.add(ad);
					} else {
						result.add(ad);
					}
				}
			}

			// Deletion runs apart from this call, so the expired rows may still be in the table
			// when the filtered list is returned.
			if (deleteList != null && deleteList.size() > 0) {
				AsyncExecutor.executeSerial(new AdCleanupTask(deleteList,
						context));
			}

			return result;
		}
		return null;
	}

	/**
	 * Returns null for a null cursor or a cursor with no rows. Otherwise it builds one
	 * AdDetailData per row, in cursor order. Each column index is looked up once. A column missing
	 * from the projection gives -1, and its setter is then skipped on every row.
	 */
	private static List readAds(Cursor cursor) {
		final List result;
		if (cursor == null || !cursor.moveToFirst()) {
			result = null;
		} else {
			result = new ArrayList(cursor.getCount());

			int idIndex = cursor.getColumnIndex("advid");
			int endtimeIndex = cursor.getColumnIndex("endtime");
			int updatetimeIndex = cursor.getColumnIndex("updatetime");
			int typeIndex = cursor.getColumnIndex("type");
			int indexIndex = cursor.getColumnIndex("myindex");
			int imageIndex = cursor.getColumnIndex("image");
			int ringIndex = cursor.getColumnIndex("ring");
			int videoIndex = cursor.getColumnIndex("video");

			int adTextIdx = cursor.getColumnIndex("adtxt");
			int clickActionIndex = cursor.getColumnIndex("clickAction");
			int clickUrlIndex = cursor.getColumnIndex("clickurl");
			int videoFileNameIdx = cursor.getColumnIndex("videofilename");
			int imageFileNameIdx = cursor.getColumnIndex("imagefilename");
			int ringFileNameIdx = cursor.getColumnIndex("ringfilename");
			int daySegmentsIdx = cursor.getColumnIndex("daySegments");
			
			int nameIdx = cursor.getColumnIndex("name");

			AdDetailData data;
			// A do-while is used because moveToFirst has already placed the cursor on the first
			// row.
			do {
				data = new AdDetailData();
				if (idIndex >= 0) {
					data.setId(cursor.getString(idIndex));
				}
				if (endtimeIndex >= 0) {
					data.setEndTime(cursor.getString(endtimeIndex));
				}
				if (updatetimeIndex >= 0) {
					data.setUpdateTime(cursor.getString(updatetimeIndex));
				}
				if (typeIndex >= 0) {
					data.setType(cursor.getInt(typeIndex));
				}
				if (indexIndex >= 0) {
					// myindex is stored as the int from AdIndex.getValue and is turned back into
					// an AdIndex with AdIndex.fromValue.
					AdIndex index = AdIndex.fromValue(cursor.getInt(indexIndex));
					data.setMyIndex(index);
				}
				if (imageIndex >= 0) {
					data.setImage(cursor.getString(imageIndex));
				}
				if (ringIndex >= 0) {
					data.setRing(cursor.getString(ringIndex));
				}
				if (videoIndex >= 0) {
					data.setVideo(cursor.getString(videoIndex));
				}
				if (adTextIdx >= 0) {
					data.setAdText(cursor.getString(adTextIdx));
				}
				if (clickActionIndex >= 0) {
					data.setClickAction(cursor.getInt(clickActionIndex));
				}
				if (clickUrlIndex >= 0) {
					data.setClickUrl(cursor.getString(clickUrlIndex));
				}
				if (videoFileNameIdx >= 0) {
					data.setVideoFileName(cursor.getString(videoFileNameIdx));
				}
				if (imageFileNameIdx >= 0) {
					data.setImageFileName(cursor.getString(imageFileNameIdx));
				}
				if (ringFileNameIdx >= 0) {
					data.setRingFileName(cursor.getString(ringFileNameIdx));
				}
				if (daySegmentsIdx >= 0) {
					data.setDaySegments(cursor.getString(daySegmentsIdx));
				}
				if (nameIdx >= 0) {
					data.setName(cursor.getString(nameIdx));
				}
				result.add(data);
			} while (cursor.moveToNext());
		}
		return result;
	}

	/**
	 * filter广告里的时间段,如果不是时间段则直接返回，如果时间段不在时间内则删除广告.
	 * 
	 * @param result
	 *            要过滤的广告列表
	 */
	private static List filterByTimeSegment(List result) {
		// Ads whose daySegments contain no ':' pass unconditionally. Otherwise segments are
		// comma-separated "start-end" pairs, and the current time must lie strictly between the
		// bounds by string comparison. Bounds therefore need the same fixed-width format as
		// DateUtils.formatTimeOfDay. A segment without '-' throws, and the caller's catch then
		// returns null.
		if (result != null) {
			Calendar calendar = Calendar.getInstance();
			String currentString = DateUtils.formatTimeOfDay(calendar
					.getTime());
			List list = new ArrayList();
			for (AdDetailData ad : (List<AdDetailData>)result) {
				String daySegments = ad.getDaySegments();
				if (daySegments == null || !daySegments.contains(":")) {
					list.add(ad);
				} else {
					// For example, if the current string were 10:30 and the segments were
					// 08:00-12:00,14:00-18:00, the first pair would give 10:30 > 08:00 and 10:30 <
					// 12:00, so the ad would be added.
					String[] segments = daySegments.split(",");
					for (int i = 0; i < segments.length; i++) {
						// segment[0] is the start bound and segment[1] is the end bound. A pair
						// whose start sorts after its end can never match.
						String[] segment = segments[i].split("-");
						if (currentString.compareTo(segment[0]) > 0
								&& currentString.compareTo(segment[1]) < 0) {
							list.add(ad);
						}
					}
				}
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Needs a non-null ad that has a myindex, and returns false otherwise or on any Throwable. It
	 * returns true once insert has been called, whatever the resolver returns. The file name
	 * columns are not set here.
	 */
	public static final boolean insertAd(final Context context,
			AdDetailData ad) {
		if (context == null || ad == null) {
			return false;
		}
		final AdIndex index = ad.getMyIndex();
		try {
			if (index != null) {
				final Uri uri = new AdTableHandler().getContentUri(context);
				final ContentValues values = new ContentValues();
				
				values.put("myindex", ad.getMyIndex().getValue());
				values.put("advid", ad.getId());
				values.put("clickAction", ad.getClickAction());
				values.put("clickurl", ad.getClickUrl());
				values.put("endtime", ad.getEndTime());
				values.put("image", ad.getImage());
				values.put("ring", ad.getRing());
				values.put("type", ad.getType());
				values.put("updatetime", ad.getUpdateTime());
				values.put("video", ad.getVideo());
				values.put("name", ad.getName());
				values.put("daySegments", ad.getDaySegments());
				
				// Empty ad text is stored as SQL NULL instead of "", so empty text and missing
				// text read back the same way.
				if (TextUtils.isEmpty(ad.getAdText())) {
					values.putNull("adtxt");
				} else {
					values.put("adtxt", ad.getAdText());
				}
				context.getContentResolver().insert(uri, values);
				return true;

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Update an existing ad info in the database.
	 * 
	 * @param resetVideoFile
	 *            Set to true to reset the recorded video file name to null.
	 * @param resetImageFile
	 *            Set to true to reset the recorded image file name to null.
	 * @param resetRingFile
	 *            Set to true to reset the recorded ring file name to null.
	 */
	public static final boolean updateAd(final Context context,
			AdDetailData detailData, boolean resetVideoFile,
			boolean resetImageFile, boolean resetRingFile) {
		// Rewrites every descriptive column of the row that matches advid and myindex. A null from
		// a getter is written as SQL NULL. A file name column is cleared only when its reset flag
		// is true. Returns true once update has been called, even if no row matched.
		if (context == null || detailData == null
				|| TextUtils.isEmpty(detailData.getId())) {
			return false;
		}

		final AdIndex index = detailData.getMyIndex();

		try {
			if (index != null) {
				final Uri uri = new AdTableHandler().getContentUri(context);
				final ContentValues values = new ContentValues();
				if (detailData.getMyIndex() != null) {
					values.put("myindex", detailData.getMyIndex().getValue());
				}
				
				values.put("advid", detailData.getId());
				values.put("clickAction", detailData.getClickAction());
				values.put("clickurl", detailData.getClickUrl());
				values.put("endtime", detailData.getEndTime());
				values.put("image", detailData.getImage());
				values.put("ring", detailData.getRing());
				values.put("type", detailData.getType());
				values.put("updatetime", detailData.getUpdateTime());
				values.put("video", detailData.getVideo());
				values.put("name", detailData.getName());
				values.put("daySegments", detailData.getDaySegments());
				
				if (resetVideoFile) {
					values.putNull("videofilename");
				}
				if (resetImageFile) {
					values.putNull("imagefilename");
				}
				if (resetRingFile) {
					values.putNull("ringfilename");
				}

				if (TextUtils.isEmpty(detailData.getAdText())) {
					values.putNull("adtxt");
				} else {
					values.put("adtxt", detailData.getAdText());
				}
				context.getContentResolver().update(uri, values,
						"advid" + "=? AND " + "myindex"
								+ "=?",
						new String[] { String.valueOf(detailData.getId()),
								String.valueOf(detailData.getMyIndex()
										.getValue()) });
				return true;

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true once delete has been called, whatever the number of rows removed, and false on
	 * bad input or any Throwable.
	 */
	public static boolean deleteAd(Context context, String adId, AdIndex adIndex) {
		if (context == null || TextUtils.isEmpty(adId) || adIndex == null) {
			return false;
		}

		try {
			final Uri uri = new AdTableHandler().getContentUri(context);
			context.getContentResolver().delete(
					uri,
					"advid" + "=? AND "
							+ "myindex" + "=?",
					new String[] { adId,
							String.valueOf(adIndex.getValue()) });
			return true;

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Record the locally stored file name into the database table.
	 */
	public static final boolean updateAdFiles(Context context, String adId,
			AdIndex adIndex, String adVideoFilePath, String adImageFilePath,
			String adRingFilePath) {
		if (context == null || TextUtils.isEmpty(adId) || adIndex == null) {
			return false;
		}

		try {
			final Uri uri = new AdTableHandler().getContentUri(context);

			// insert new value
			ContentValues values = new ContentValues();
			if (TextUtils.isEmpty(adVideoFilePath)) {
				values.putNull("videofilename");
			} else {
				values.put("videofilename", adVideoFilePath);
			}
			if (TextUtils.isEmpty(adImageFilePath)) {
				values.putNull("imagefilename");
			} else {
				values.put("imagefilename", adImageFilePath);
			}
			if (TextUtils.isEmpty(adRingFilePath)) {
				values.putNull("ringfilename");
			} else {
				values.put("ringfilename", adRingFilePath);
			}

			context.getContentResolver().update(
					uri,
					values,
					"advid" + "=? AND "
							+ "myindex" + "=?",
					new String[] { adId, String.valueOf(adIndex.getValue()) });

			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}
}
