/*
 * Drives ShareActions and ShareMenu against the share channels used in the test run and checks
 * what each channel was asked to send. The share helper calls dispatch the same way the share
 * screens do. It then creates every screen the channel started, so channels that finish through
 * another screen report back before the latest toast is read. The assertions read the last request
 * each channel library recorded, so each check must come straight after its own share call. The
 * menu test checks the grid's six entries and the item handed to the listener when one is tapped.
 */
package com.welnetix.p2p.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.weibo.sdk.android.a.h;
import com.welnetix.p2p.R;

import hk.taldazo.share.ShareItem;
import hk.taldazo.share.content.ShareBase;
import hk.taldazo.share.content.ShareData;
import hk.taldazo.share.content.ShareType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {

    private Activity activity;
    private ShareActions actions;

    @Before
    public void setUp() {
        // Each test gets a fresh activity, so the started-activity queue and the ShareActions
        // instance are not shared between tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        actions = new ShareActions(activity);
    }

    /** Dispatches as the share screens do, runs the screens the channel starts (Sina sign-in, WeChat reply), returns the toast. */
    private String share(String type) throws Exception {
        // Clearing the toast first means a toast left by an earlier share cannot be mistaken for
        // this share's result.
        ShadowToast.reset();
        actions.dispatch(new ShareData(ShareType.fromValue(type), "标题", "http://localhost:18080/s", null, null));
        Intent started;
        // Started screens are created in the order they were started. A screen created here may
        // start further screens, and the loop keeps going until the queue is empty.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).create();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachTypeReachesItsChannelAndTheResultIsToasted() throws Exception {
        assertEquals("分享成功", share("sinaweibo"));
        // The Sina status carries only the title, while Tencent Weibo and WeChat friend get the
        // title and the URL joined by a space.
        assertEquals("标题", AsyncWeiboRunner.lastParams.values.get("status"));

        assertEquals("分享成功", share("tencentweibo"));
        assertEquals("标题 http://localhost:18080/s", h.lastContent);

        assertEquals("分享成功", share("wxchat"));
        // The WeChat friend share puts the URL into the title and is sent with c_3 equal to 0. The
        // moment share below is sent with 1 and carries the bare title.
        assertEquals("标题 http://localhost:18080/s", e.lastRequest.b.title);
        assertEquals(0, e.lastRequest.c_3);

        // A -2 error code on the next WeChat request must make the share report as cancelled
        // instead of succeeded.
        e.nextErrCode = -2;
        assertEquals("分享已取消", share("wxmoment"));
        assertEquals("标题", e.lastRequest.b.title);
        assertEquals(1, e.lastRequest.c_3);

        // External storage is marked mounted so the Qzone path can write its logo image to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("分享成功", share("qzone"));
        assertEquals("标题", com.tencent.tauth.c.lastShare.getString("title"));
        // with no image given, the share's own logo is saved and sent
        String saved = com.tencent.tauth.c.lastShare.getStringArrayList("imageUrl").get(0);
        // The saved file must hold exactly the bytes of the tencent_share_logo resource.
        assertArrayEquals(activity.getResources().openRawResource(R.drawable.tencent_share_logo).readAllBytes(),
                Files.readAllBytes(new File(saved).toPath()));
        assertEquals("http://localhost:18080/s", com.tencent.tauth.c.lastShare.getString("summary"));

        assertEquals("复制成功", share("copy"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy channel joins the title and URL with no separator, unlike the space used by the
        // weibo and WeChat texts.
        assertEquals("标题http://localhost:18080/s", clipboard.getText().toString());
    }

    @Test
    public void theMenuListsTheSixChannelsAndHandsOverTheTappedOne() {
        final List<String> picked = new ArrayList<String>();
        ShareMenu menu = new ShareMenu(activity, new ShareItemListener() {
            public void onShareSelected(ShareBase item) {
                picked.add(item.getTypeValue());
            }
        });
        menu.show();
        GridView grid = (GridView) menu.dialog.findViewById(R.id.task_icon_grid_view);
        ListAdapter adapter = grid.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((ShareItem) adapter.getItem(i)).getTitle());
        }
        // The order of the titles is checked, so positions in the grid are fixed. Position 4 is
        // Qzone and position 3 is the WeChat moment entry tapped below.
        assertEquals(Arrays.asList("新浪微博", "腾讯微博", "微信好友", "微信朋友圈", "QQ空间", "复制链接"), titles);
        assertEquals(R.drawable.share_qzone, ((ShareItem) adapter.getItem(4)).getIconResId());

        // Tapping position 3 must hand exactly one item, "wxmoment", to the listener and close the
        // dialog.
        grid.performItemClick(adapter.getView(3, null, grid), 3, 0);
        assertEquals(Arrays.asList("wxmoment"), picked);
        assertFalse(menu.dialog.isShowing());
    }
}
