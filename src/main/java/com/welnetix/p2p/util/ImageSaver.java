/*
 * Copies a raw image resource into a folder named after the app on external storage. It returns
 * the new file's path, or null when storage is not mounted or the copy fails.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.os.Environment;

import com.welnetix.p2p.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class ImageSaver {

	// Copies the given image resource.
	public static String saveImageToStorage(Context context, int resourceId) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStorageDirectory();
			String name = context.getString(R.string.app_name);
			String folder = dir.getAbsoluteFile() + File.separator + name;
			File file = new File(folder);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Names come from the current time in milliseconds, so two saves in the same
			// millisecond target one file and the second overwrites the first.
			String filepath = folder + File.separator + Calendar.getInstance().getTime().getTime() + ".jpeg";
			InputStream is = null;
			OutputStream os = null;
			try {
				File dest = new File(filepath);
				dest.createNewFile();
				is = context.getResources().openRawResource(resourceId);
				os = new FileOutputStream(filepath);
				byte[] buf = new byte[8192];
				int read = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((read = is.read(buf)) > 0) {
					os.write(buf, 0, read);
				}
				os.flush();
				os.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				// The streams are closed again here to cover the exception paths. A second close
				// after success does no harm, and close errors are ignored.
				try {
					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				} catch (Exception e2) {
				}
			}
			return filepath;
		}
		return null;
	}
}
