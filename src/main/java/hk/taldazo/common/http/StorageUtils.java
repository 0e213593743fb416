/*
 * Picks the directory for HttpRequester's cache. It tries, in order: the context's external cache
 * directory on KitKat and later; a hand-built Android/data/<package>/cache when external storage
 * is mounted and writable by permission; the internal cache directory; and finally a fixed
 * /data/data path.
 */
package hk.taldazo.common.http;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import hk.taldazo.common.log.Logger;

import java.io.File;
import java.io.IOException;

final class StorageUtils {

	public static File getCacheDirectory(Context context) {
		File appCacheDir = null;
		// On KitKat and later, getExternalCacheDir needs no storage permission, so the permission
		// check below applies only when it returns null or on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			appCacheDir = context.getExternalCacheDir();
			if (appCacheDir != null) {
				return  appCacheDir;
			}
		}

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			appCacheDir = getExternalCacheDirectory(context);
		}

		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}

		if (appCacheDir == null) {
			// Last resort when getCacheDir returns null. The path is only built here, not created.
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	private static File getExternalCacheDirectory(Context context) {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				Logger.error("StorageUtils",  "Unable to create external cache directory");
				return null;
			}
			try {
				// Made only alongside a newly created directory. The .nomedia file keeps media
				// scanners from indexing the cache, and failing to create it is only logged; the
				// directory is still returned.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Logger.warn("StorageUtils",  "Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
