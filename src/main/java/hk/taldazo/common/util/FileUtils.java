/*
 * Picks and creates a storage folder, saves, rotates and downsamples bitmaps, and tells the media
 * scanner about a file. The rotate and decode calls return new Bitmaps and do not recycle any
 * bitmap they are given.
 */
package hk.taldazo.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The folder named by the resource (a string value), under external storage when it is
     * mounted, else under the app's files; made when missing.
     */
    public static String getStoragePath(Context context, int resId) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File dir = new File(root, context.getString(resId));
        // The mkdirs result is not checked, so the path is returned even when the folder could not
        // be made.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getSaveDir(Context context, int resId) {
        return getStoragePath(context, resId);
    }

    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Saves as JPEG at quality 90. The finally block closes the stream even when compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The true flag filters while rotating. For 0 degrees, Android may return the source
        // bitmap itself.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The image at the path, scaled down by powers of two to fit the size; null when unreadable. */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: 4000x3000 with limits of 1000x1000 gives sample 4 and a 1000x750 image, because
        // 4000/8 would fall below 1000. Both limits must be positive, or the loop never ends.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // An unreadable file leaves the bounds at -1 and sample at 1, and this decode returns
        // null.
        return BitmapFactory.decodeFile(path, options);
    }
}
