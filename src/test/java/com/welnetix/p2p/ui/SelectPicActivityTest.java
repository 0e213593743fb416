/*
 * Tests the picture picker, which gets a photo from the camera or the gallery and hands it on.
 * Ordinary pictures go through PhotoPreviewActivity, portraits go through a crop, and the chosen
 * file's path is returned to the caller. Gallery picks and camera files are resolved through
 * MediaProvider, registered under the "media" authority. The results of the camera, gallery,
 * preview and crop are fed back by hand with receiveResult. setUp caches an account with user id
 * "42", which names the saved portrait, and tearDown closes any screens left open.
 */
package com.welnetix.p2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.util.FileUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

    /** The media store: the file of the picture picked in the gallery, and scans of new files. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by the test before the provider is used. Every query answers this path.
         */
        static String picked;
        /**
         * Written by call(), so the test can find out which file the picker handed to the camera.
         */
        static String scanned;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection and selection are ignored. Any query yields one row whose DATA
            // column holds the picked path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picked});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Keeps the argument and answers a fixed media uri under EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG, so any type check gets the same answer for every
            // pick.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The gallery's answer. The provider ignores it and resolves every uri to
     * MediaProvider.picked.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserAccount account = new UserAccount();
        account.setUserId("42");
        // The cached user id 42 becomes the prefix of the portrait file name checked further down.
        AccountCache.setAccount(new SharedPrefsConfigStore(app), account);
    }

    @After
    public void tearDown() {
        TestSupport.closeOpenScreens();
    }

    /** The user picks the picture in the gallery, which answers its media-store uri. */
    private void pickInGallery(SelectPicActivity picker, String picture) {
        // picked is set before the provider is registered, so the first query already sees it.
        MediaProvider.picked = picture;
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        picker.findViewById(R.id.select_from_gallery_button).performClick();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery is answered with PICKED, which the picker resolves through MediaProvider.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    private String picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Each picture is a real 40x30 JPEG. Only the file name differs from one pick to the next.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    private void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a resolver for ACTION_IMAGE_CAPTURE makes a camera app appear installed to
        // the package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void cameraPhotoIsReturnedThroughThePreview() throws Exception {
        installCamera();
        // The provider is registered before the camera click, because the file for the photo comes
        // back through its call().
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        SelectPicActivity picker = Robolectric.setupActivity(SelectPicActivity.class);

        picker.findViewById(R.id.head_portrait_button).performClick();
        IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera writes its photo into the media-store entry of the file it was handed
        File photo = new File(MediaProvider.scanned);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The camera answers with no data, so the picker has to take the photo from the file it
        // made.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // A camera photo is not returned at once but goes to the preview first.
        IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview is built from the picker's own intent, and its result is fed back to the
        // picker the way the system would do it.
        PhotoPreviewActivity previewScreen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview.intent).setup().get();
        previewScreen.findViewById(R.id.photo_confirm_button).performClick();
        shadowOf(picker).receiveResult(preview.intent, shadowOf(previewScreen).getResultCode(),
                shadowOf(previewScreen).getResultIntent());

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The path returned is the camera's file, unchanged by confirming the preview.
        assertEquals(photo.getPath(), shadowOf(picker).getResultIntent().getStringExtra("file_path"));
    }

    @Test
    public void galleryPictureGoesToThePreview() throws Exception {
        SelectPicActivity picker = Robolectric.setupActivity(SelectPicActivity.class);
        pickInGallery(picker, picture("DSC_1.jpg"));

        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the file path from the DATA column, not the content uri.
        assertEquals(MediaProvider.picked, preview.getStringExtra("original_file_path"));
    }

    @Test
    public void cameraIsNotStartedWhenNoFileCanBeMadeForItsPhoto() throws Exception {
        installCamera();
        File folder = new File(FileUtils.getStoragePath(app, R.id.default_application_sdpath));
        // Replacing the app's storage folder with a plain file means no photo file can be created
        // inside it. assertTrue makes sure this setup itself worked.
        assertTrue(folder.delete() && folder.createNewFile());
        SelectPicActivity picker = Robolectric.setupActivity(SelectPicActivity.class);

        picker.findViewById(R.id.head_portrait_button).performClick();
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        // No camera intent is started after the toast.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void pictureOfAnotherTypeIsRefused() throws Exception {
        SelectPicActivity picker = Robolectric.setupActivity(SelectPicActivity.class);
        // The file holds JPEG data and the provider answers image/jpeg, so the only difference
        // from an accepted pick is the .gif name.
        pickInGallery(picker, picture("anim.gif"));

        assertEquals("请选择png或jpg格式的图片", ShadowToast.getTextOfLatestToast());
        // A refused picture is not passed to the preview or to any other screen.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    /** Opens the picker for a portrait and picks the picture in the gallery, which asks for a crop. */
    private SelectPicActivity portraitPicker(String name) throws Exception {
        // The SET_PORTRAIT extra makes a gallery pick go to a crop instead of the preview.
        Intent intent = new Intent(app, SelectPicActivity.class).putExtra("SET_PORTRAIT", "SET_PORTRAIT");
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, intent).setup().get();
        pickInGallery(picker, picture(name));
        return picker;
    }

    @Test
    public void portraitIsCroppedAndSavedUnderTheUsersName() throws Exception {
        SelectPicActivity picker = portraitPicker("DSC_2.jpg");

        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        // The crop is requested with this action and with the picked file as its data.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(MediaProvider.picked, crop.intent.getData().getPath());
        Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        // The cropped image comes back as a bitmap in the "data" extra, not as a file.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        File portrait = new File(shadowOf(picker).getResultIntent().getStringExtra("PORTRAIT_FILE_PATH"));
        assertTrue(portrait.isFile());
        // The expected name is the user id 42, an underscore, fourteen digits and .jpg. The name
        // itself is the failure message.
        assertTrue(portrait.getName(), portrait.getName().matches("42_\\d{14}\\.jpg"));
    }

    @Test
    public void cropThatAnswersNoPictureGivesNoPortraitFile() throws Exception {
        SelectPicActivity picker = portraitPicker("DSC_3.jpg");
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        // This crop result carries no "data" bitmap, only an unrelated extra.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        // The picker still returns a result, but without a portrait path.
        assertFalse(shadowOf(picker).getResultIntent().hasExtra("PORTRAIT_FILE_PATH"));
    }
}
