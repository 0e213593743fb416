/*
 * Keeps a local file cache of ad media for one AdIndex slot and records the local paths. run first
 * deletes old external-storage files that findAd cannot match. Then, when there are ads,
 * refreshCache prunes internal-storage files named by no ad and calls cacheAd for each ad. cacheAd
 * downloads missing video and ring files and stores the resulting paths through AdDao. The
 * listener is told once if any ad was recorded.
 */
package com.welnetix.p2p.ad;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welnetix.p2p.R;
import com.welnetix.p2p.data.AdDao;
import com.welnetix.p2p.util.HttpUtil;

import hk.taldazo.common.executor.AsyncExecutor;
import hk.taldazo.common.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AdCacheTask implements Runnable {
	
	private final SyncCallback listener;

	private final List ads;

	private final Context context;

	private final AdIndex index;

	public AdCacheTask(Context context, List ads, AdIndex index,
			SyncCallback listener) {
		this.ads = ads;
		this.context = context;
		this.index = index;
		this.listener = listener;
	}

	/**
	 * Whole-string match against the local video, image and ring file names.
	 */
	private AdDetailData findAd(List ads, String fileName) {
		if (ads == null || ads.size() == 0 || TextUtils.isEmpty(fileName))
			return null;
		for (Iterator i = ads.iterator(); i.hasNext();) {
			AdDetailData ad = (AdDetailData) i.next();
			if (fileName.equals(ad.getVideoFileName()) || fileName.equals(ad.getImageFileName()) || fileName.equals(ad.getRingFileName()))
				return ad;
		}

		return null;
	}
	
	/**
	 * Uses a slot folder inside the app_shortname folder on external storage when media is
	 * mounted, otherwise under the app's files directory, and creates it if absent. For FIND the
	 * folder name is ad0s.
	 */
	protected static String getCacheDir(Context context, AdIndex index) {
		String cachePath = null;
		String dir = String.format("ad%1$ss", String.valueOf(index.getValue()));
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String rootCacheDir = context.getString(R.string.app_shortname);
			cachePath = Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ File.separator
					+ rootCacheDir
					+ File.separator + dir;
			File cd = new File(cachePath);
			if (!cd.exists()) {
				cd.mkdirs();
			}
			
			// An empty .nomedia file tells the Android media scanner to skip this folder;
			// NoMediaFilter later keeps it out of cache listings.
			String noMediaPath = cachePath + File.separator + ".nomedia";
			File noMedia = new File(noMediaPath);
			if (!noMedia.exists()) {
				try {
					noMedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			cachePath = context.getFilesDir().getAbsolutePath()
					+ File.separator + dir;
			File cd = new File(cachePath);
			if (!cd.exists()) {
				cd.mkdirs();
			}
		}
		return cachePath;
	}
	
	public static String getCachedFilePath(Context context, AdIndex index, String urlPath) {
		String result = urlPath;
		if (!TextUtils.isEmpty(urlPath)) {
			int fileNameIndex = urlPath.lastIndexOf("/");
			if (fileNameIndex > 0) {
				String fileName = urlPath.substring(fileNameIndex + 1);
				String cacheDirPath = getCacheDir(context, index);
				File dir = new File(cacheDirPath);
				if (!dir.exists())
					dir.mkdirs();
				
				result = cacheDirPath + File.separator + fileName;
			} else
				result = null;
		}
		
		return result;
	}
	
	public static String getFileName(String path) {
		String result = path;
		if (!TextUtils.isEmpty(path)) {
			int fileNameIndex = path.lastIndexOf("/");
			if (fileNameIndex > 0) {
				String fileName = path.substring(fileNameIndex + 1);
				result = fileName;
			}
		}
		
		return result;
	}

	/**
	 * Runs only on mounted external storage and only if the slot folder already exists; it never
	 * creates the folder.
	 */
	private void deleteStaleFiles(List ads, AdIndex index) {
		File rootCacheDir = null;
		String rootName = context.getString(R.string.app_shortname);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dir = String.format("ad%1$ss", String.valueOf(index.getValue()));
			String cachePath = Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ File.separator
					+ rootName
					+ File.separator + dir;
			File cd = new File(cachePath);
			if (!cd.exists()) {
				return;
			}
			rootCacheDir = cd;
		} else {
			return;
		}
		
		File[] files = rootCacheDir.listFiles(new NoMediaFilter());
		if (files != null && files.length > 0) {
			for (int index1 = 0; index1 < files.length; index1++) {
				// A file is deleted only if DateUtils.isExpired reports its last-modified time as
				// expired for the 60 passed, and findAd matches no ad to its absolute path.
				if (DateUtils.isExpired(new Date(files[index1].lastModified()), 60)) {
					if(findAd(ads, files[index1].getAbsolutePath()) == null) {
						files[index1].delete();
					}
				}
			}
		}
	}

	/**
	 * A field is used as is when it names an existing file. Otherwise it is downloaded to
	 * imageCacheDir under its last path segment, unless that file already exists, and the remote
	 * value is kept when the HTTP code is not 200. Only video and ring are downloaded here. The
	 * method records the paths through AdDao and returns true whenever at least one of the three
	 * resulting paths is non-null.
	 */
	public static boolean cacheAd(Context context, String imageCacheDir, AdDetailData ad) {
		String video = ad.getVideo();
		String image = ad.getImage();
		String ring = ad.getRing();
		
		boolean isVideoLocal = !TextUtils.isEmpty(video) && (new File(video)).exists();
		boolean isImageLocal = !TextUtils.isEmpty(image) && (new File(image)).exists();
		boolean isRingLocal = !TextUtils.isEmpty(ring) && (new File(ring)).exists();
		
		String localVideoPath = video;
		String localImagePath = image;
		String localRingPath = ring;
		if (!isVideoLocal) {
			String videoFilename = getFileName(video);
			if (!TextUtils.isEmpty(videoFilename)) {
				localVideoPath = imageCacheDir + File.separator + videoFilename;
				int code = 0;
				if (!(new File(localVideoPath)).exists()) {
					code = HttpUtil.downloadFile(video,
							localVideoPath);
					if (code != 200) {
						localVideoPath = video;
					}
				}
			}
		}

		if (!isRingLocal) {
			String ringFilename = getFileName(ring);
			if (!TextUtils.isEmpty(ringFilename)) {
				localRingPath = imageCacheDir + File.separator + ringFilename;
				int code = 0;
				if (!(new File(localRingPath)).exists()) {
					code = HttpUtil.downloadFile(ring,
							localRingPath);
					if (code != 200) {
						localRingPath = ring;
					}
				}
			}
		}
		
		if (localVideoPath != null || localImagePath != null || localRingPath != null) {
			AdDao.updateAdFiles(context, ad.getId(), ad.getMyIndex(), localVideoPath, localImagePath, localRingPath);
			return true;
		}
		
		return false;
	}

	/**
	 * Makes sure the slot folder exists, prunes it when external storage is absent, then caches
	 * every ad and notes whether any was recorded.
	 */
	private void refreshCache() {
		String imageCacheDir = getCacheDir(context, index);
		File cd = new File(imageCacheDir);
		if (!cd.exists()) {
			cd.mkdirs();
		}
		
		boolean isRefresh = false;
		// internal storage: drop files that no longer belong to any ad
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File[] files = cd.listFiles(new NoMediaFilter());
			if (files != null && files.length > 0) {
				for (int index1 = 0; index1 < files.length; index1++) {
					// A file survives when its name equals the last path segment of any ad's
					// image, video or ring value.
					boolean isDead = true;
					for (int index2 = 0; index2 < ads.size(); index2++) {
						AdDetailData ad = (AdDetailData) ads.get(index2);
						String imageFilename = getFileName(ad.getImage());
						String videoFilename = getFileName(ad.getVideo());
						String ringFilename = getFileName(ad.getRing());
						if (files[index1].getName().equals(imageFilename) 
								|| files[index1].getName().equals(videoFilename)
								|| files[index1].getName().equals(ringFilename)) {
							isDead = false;
							break;
						}
					}
					if (isDead)
						files[index1].delete();
				}
			}
		}

		for (int i = 0; i < ads.size(); i++) {
			AdDetailData ad = (AdDetailData) ads.get(i);
			if (cacheAd(context, imageCacheDir, ad)) {
				isRefresh = true;
			}
		}
			
		// The callback fires once, after every ad has been cached, if any of them was.
		if (isRefresh && listener != null) {
			listener.onSyncComplete(index);
		}
	}

	/**
	 * Hands this task to AsyncExecutor.executeSerial; run is the work that executor performs.
	 */
	public void execute() {
		AsyncExecutor.executeSerial(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Catching Throwable keeps any failure from escaping run; the error is only printed.
		try {
			deleteStaleFiles(this.ads, this.index);
			if (ads != null && ads.size() > 0)
				refreshCache();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
