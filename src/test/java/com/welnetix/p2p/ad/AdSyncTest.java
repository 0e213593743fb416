package com.welnetix.p2p.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ArrayAdapter;

import com.welnetix.p2p.R;
import com.welnetix.p2p.TestSupport;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.data.AdDao;
import com.welnetix.p2p.data.AdTableHandler;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;

import hk.taldazo.common.executor.AsyncExecutor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AdSyncTest {

    private AppServer server;
    private Context context;
    /**
     * Indexes delivered to onSyncComplete. It is a synchronized list because the callback and the
     * test's reads may run on different threads.
     */
    private final List<AdIndex> heard = Collections.synchronizedList(new ArrayList<AdIndex>());

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        // The media cache writes under the external storage directory, so the shadow must report
        // that directory as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserAccount account = new UserAccount();
        account.setPhone("13800000061");
        AccountCache.setAccount(new SharedPrefsConfigStore(context), account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncStoresAdsAndCachesTheirMediaOnce() throws Exception {
        sync();
        // ids sorts the result, so only the set matters. Passing true also applies the day-segment
        // filter, and both served ads pass it.
        assertEquals(Arrays.asList("1", "2"), ids(AdDao.queryAdsByIndexAndCleanUp(context, AdIndex.FIND, true)));
        assertTrue(heard.contains(AdIndex.FIND));
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_shortname) + "/ad0s");
        File video = new File(dir, "ad1-video.mp4");
        File ring = new File(dir, "ad1-ring.mp3");
        assertArrayEquals(served("ad1-video.mp4"), Files.readAllBytes(video.toPath()));
        assertArrayEquals(served("ad1-ring.mp3"), Files.readAllBytes(ring.toPath()));
        AdDetailData ad = find("1");
        // The table row holds the absolute paths of the cached copies.
        assertEquals(video.getAbsolutePath(), ad.getVideoFileName());
        assertEquals(ring.getAbsolutePath(), ad.getRingFileName());

        // The cached files are two hours old and the ring the table knows was at another
        // address, so the next sync caches ad 1 again: it fetches the ring but keeps the video.
        long old = System.currentTimeMillis() - 2 * 3600 * 1000L;
        assertTrue(video.setLastModified(old) && ring.setLastModified(old));
        // Read back after setting, since the file system may round the stored time. Comparing
        // against this value later shows the video was not rewritten.
        long videoTime = video.lastModified();
        ad.setRing(ad.getRing().replace("ad1-ring", "ad1-ring-old"));
        // The updated row is what the next sync compares against the served ad.
        AdDao.updateAd(context, ad, false, false, false);
        sync();
        assertEquals(videoTime, video.lastModified());
        // The ring was written again during this sync, so its time is now newer than the aged
        // video's.
        assertTrue(ring.lastModified() > videoTime);
        assertEquals(video.getAbsolutePath(), find("1").getVideoFileName());
        assertEquals(ring.getAbsolutePath(), find("1").getRingFileName());
    }

    @Test
    public void onlyAdsInDateAndInTheirDaySegmentAreAnswered() throws Exception {
        store("7", "2099-12-31 23:59:59", "all");
        store("8", "2099-12-31", "00:00-00:00,0-24:00"); // "0" is below every HH:mm: the day long
        store("9", "2099-12-31 23:59:59", "00:00-00:00"); // never in its segment
        store("10", "2000-01-01 00:00:00", "all"); // past its end
        // With true, an ad must be before its end time and inside one of its day segments now.
        // With false only the end time counts, so 9 appears and 10 stays out either way.
        assertEquals(Arrays.asList("7", "8"), ids(AdDao.queryAdsByIndexAndCleanUp(context, AdIndex.FIND, true)));
        assertEquals(Arrays.asList("7", "8", "9"), ids(AdDao.queryAdsByIndexAndCleanUp(context, AdIndex.FIND, false)));
        // the ad past its end is deleted from the table in the background
        TestSupport.waitFor(() -> rows("10") == 0);
    }

    @Test
    public void aGalleryWithNoSwitchListenerSelectsItsItems() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Built with a null attribute set and no switch listener; it gets two items and an image
        // number of 2.
        AdGallery gallery = new AdGallery(activity, null);
        gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        gallery.setImageNumber(2);
        activity.setContentView(gallery);
        gallery.setSelection(1);
        // Holds only once item 1 is selected and no layout is pending, so the gallery must both
        // select and lay out on its own.
        TestSupport.waitFor(() -> gallery.getSelectedItemPosition() == 1 && !gallery.isLayoutRequested());
    }

    /** Runs a LocationSyncTask and waits for it and for the cache task it queues. */
    private void sync() throws Exception {
        final LocationSyncTask task = new LocationSyncTask(context, AdIndex.FIND, new SyncCallback() {
            @Override
            public void onSyncComplete(AdIndex position) {
                heard.add(position);
            }
        });
        task.execute();
        // Polling through waitFor idles the main looper, so the task's post-execute step can run
        // and FINISHED can be reached.
        TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        final CountDownLatch drained = new CountDownLatch(1);
        // A latch task is queued on executeSerial after the sync's cache work. Given that this
        // executor runs tasks one at a time in order, the countdown means the media caching has
        // finished.
        AsyncExecutor.executeSerial(drained::countDown);
        TestSupport.waitFor(() -> drained.getCount() == 0);
    }

    private void store(String id, String end, String daySegments) {
        AdDetailData ad = new AdDetailData();
        ad.setId(id);
        ad.setMyIndex(AdIndex.FIND);
        ad.setEndTime(end);
        ad.setDaySegments(daySegments);
        // The row is written straight into the table with no server involved, so only the index,
        // end time and day segments decide what queries answer.
        assertTrue(AdDao.insertAd(context, ad));
    }

    private AdDetailData find(String id) {
        // Queries without the day-segment filter, so any stored ad that has not expired can be
        // found. A missing id fails the test.
        for (Object ad : AdDao.queryAdsByIndexAndCleanUp(context, AdIndex.FIND, false)) {
            if (id.equals(((AdDetailData) ad).getId())) {
                return (AdDetailData) ad;
            }
        }
        throw new AssertionError("no ad " + id);
    }

    private static List<String> ids(List<?> ads) {
        List<String> ids = new ArrayList<String>();
        for (Object ad : ads) {
            ids.add(((AdDetailData) ad).getId());
        }
        // Sorted so assertions do not depend on the order the query returns.
        Collections.sort(ids);
        return ids;
    }

    private int rows(String id) {
        // Counts rows whose advid column equals the ad id, through the ad table's content URI.
        Cursor cursor = context.getContentResolver().query(
                new AdTableHandler().getContentUri(context), null, "advid=?", new String[] {id}, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/server/files/" + name).toPath());
    }
}
