/*
 * Deletes each ad in the given list from the ad table through AdDao.deleteAd, matching on id and
 * myindex. Ads that have no myindex are skipped.
 */
package com.welnetix.p2p.data;

import android.content.Context;

import com.welnetix.p2p.ad.AdDetailData;

import java.util.List;

final class AdCleanupTask implements Runnable {
			final List ads;
			final Context context;

			AdCleanupTask(List ads, Context context) {
				this.ads = ads;
				this.context = context;
			}

			@Override
			public void run() {
				for (AdDetailData data : (List<AdDetailData>)ads) {
					// called by asynchronous
					if(data.getMyIndex() != null) {
						AdDao.deleteAd(context, data.getId(), data.getMyIndex());
					}
				}
			}
		}
