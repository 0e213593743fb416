/*
 * Tests the photo preview screen, which turns a picture in quarter turns and writes the result to
 * a new file. preview() opens the screen on a 40x30 JPEG the way the picture picker would and
 * waits for the bitmap to load. save() clicks photo_reset_button, waits for the screen to finish
 * with RESULT_OK and reads back the written image. The width and height of that image show which
 * rotation was applied.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /**
     * This is read when each test instance is made, after the runner has set up the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the preview of a 40x30 photo as the picture picker does and waits for it to show. */
    private PhotoPreviewActivity preview() throws Exception {
        File photo = new File(app.getFilesDir(), "IMG_1.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Both paths point at the same file. The damaged-photo test relies on the save reading
        // originalFilePath again.
        Intent intent = new Intent(app, PhotoPreviewActivity.class)
                .putExtra("file_path", photo.getPath())
                .putExtra("original_file_path", photo.getPath())
                .putExtra("from_page", "SelectPicActivity");
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        // The bitmap loads some time after setup, and the rotation tests need it in place before
        // their first click.
        TestSupport.waitFor(() -> preview.originalBitmap != null);
        return preview;
    }

    /** Saves and answers the image the preview wrote. */
    private BufferedImage save(PhotoPreviewActivity preview) throws Exception {
        preview.findViewById(R.id.photo_reset_button).performClick();
        TestSupport.waitFor(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        File saved = new File(shadowOf(preview).getResultIntent().getStringExtra("file_path"));
        // The saved copy is a new file with the cc_ prefix, apart from the original.
        assertTrue(saved.getName().startsWith("cc_"));
        assertTrue(saved.getParent().endsWith(app.getString(R.id.photo_saving_dir)));
        return ImageIO.read(saved);
    }

    @Test
    public void rotatedPhotoIsSavedAsANewFile() throws Exception {
        PhotoPreviewActivity preview = preview();

        preview.findViewById(R.id.photo_rotate_button).performClick();
        ImageView photoView = (ImageView) preview.findViewById(R.id.photo_preview);
        // One quarter turn swaps the sides, so the shown bitmap goes from 40x30 to 30x40.
        TestSupport.waitFor(() -> {
            Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
            return shown.getWidth() == 30 && shown.getHeight() == 40;
        });

        BufferedImage written = save(preview);
        assertEquals(30, written.getWidth());
        assertEquals(40, written.getHeight());
    }

    @Test
    public void aFullTurnShowsAndSavesThePhotoAsItWas() throws Exception {
        PhotoPreviewActivity preview = preview();
        // The clicks give 90, 180 and 270 degrees. Each wait makes sure a turn has finished before
        // the next click.
        for (int angle = 90; angle < 360; angle += 90) {
            final int turned = angle;
            preview.findViewById(R.id.photo_rotate_button).performClick();
            TestSupport.waitFor(() -> preview.rotation == turned);
        }
        preview.findViewById(R.id.photo_rotate_button).performClick();
        ImageView photoView = (ImageView) preview.findViewById(R.id.photo_preview);
        // The fourth turn brings the rotation back to 0 and shows the very same original bitmap
        // object, not a rotated copy.
        assertSame(preview.originalBitmap, ((BitmapDrawable) photoView.getDrawable()).getBitmap());

        BufferedImage written = save(preview);
        // Saving after a full turn writes the original 40x30 size.
        assertEquals(40, written.getWidth());
        assertEquals(30, written.getHeight());
    }

    @Test
    public void aPhotoThatCannotBeReadAgainIsNotSaved() throws Exception {
        PhotoPreviewActivity preview = preview();
        // the photo is damaged after it was shown
        Files.write(new File(preview.originalFilePath).toPath(), new byte[] {1, 2, 3});
        // With invalid data refused, Robolectric's decoder fails on the three bytes instead of
        // producing a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        preview.findViewById(R.id.photo_reset_button).performClick();
        // Waiting for either outcome lets the test stop as soon as the screen finishes, instead of
        // waiting for a toast that never comes.
        TestSupport.waitFor(() -> preview.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
    }
}
