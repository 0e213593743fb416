/*
 * Drives each share channel handler against the SDK classes on the classpath. What a handler sent
 * is read from static fields on those classes, and what it reported is read from heard, which
 * listener fills in call order. One plain activity hosts every handler. Screens it starts are read
 * from its shadow and then built, so replies from sign-in and callback screens run through the
 * app's own code.
 */
package hk.taldazo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.weibo.sdk.android.a.h;
import com.welnetix.p2p.R;
import com.welnetix.p2p.wxapi.WXEntryActivity;

import hk.taldazo.share.channel.QzoneShareHandler;
import hk.taldazo.share.channel.QzoneShareParams;
import hk.taldazo.share.channel.ShareHandler;
import hk.taldazo.share.channel.ShareListener;
import hk.taldazo.share.channel.ShareMessage;
import hk.taldazo.share.channel.ShareUiListener;
import hk.taldazo.share.channel.TencentShare;
import hk.taldazo.share.channel.TencentShareMessage;
import hk.taldazo.share.channel.WeChatShare;
import hk.taldazo.share.channel.WeChatShareMessage;
import hk.taldazo.share.channel.WeiboShare;
import hk.taldazo.share.util.SessionStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {

    /**
     * Keeps the order of callbacks, so assertions compare whole sequences.
     */
    private final List<String> heard = new ArrayList<String>();
    private final ShareUiListener listener = new ShareUiListener() {
        public void onComplete() { heard.add("complete"); }
        public void onSuccess() { heard.add("success"); }
        public void onError(int code, String message) { heard.add("error " + message); }
        public void onCancel() { heard.add("cancel"); }
        public void onDenied() { heard.add("denied"); }
    };
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes keys and values in turn. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> config(String... pairs) {
        HashMap<String, String> config = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            config.put(pairs[i], pairs[i + 1]);
        }
        return config;
    }

    /** A sign-in listener as the app's: onCancel is where the share goes on. */
    private ShareListener signIn(final Runnable share) {
        return new ShareListener() {
            public void onSuccess() { heard.add("sign-in success"); }
            public void onError(int code, String message) { heard.add("sign-in error " + message); }
            public void onCancel() { share.run(); }
        };
    }

    /**
     * Sends one web-page message and follows the reply. The listener is registered under the
     * message's transaction before sharing, and errCode is set before share is called. The request
     * field c_3 is expected to be 1 for timeline and 0 otherwise. The started intent must target
     * WXEntryActivity, and creating it with that intent hands the result to the registered
     * listener.
     */
    private void shareToWeChat(WeChatShare handler, boolean timeline, int errCode) {
        WeChatShareMessage message = new WeChatShareMessage();
        message.shareType = 1;
        message.title = "标题" + errCode;
        message.description = "描述";
        message.url = "http://localhost:18080/share";
        message.thumbResId = R.drawable.ic_launcher;
        message.setTimeline(timeline);
        WXEntryActivity.register(message.transaction, listener);
        e.nextErrCode = errCode;
        handler.share(message);

        WXMediaMessage sent = e.lastRequest.b;
        assertEquals(timeline ? 1 : 0, e.lastRequest.c_3);
        assertEquals("标题" + errCode + " 描述", sent.title + " " + sent.description);
        assertEquals("http://localhost:18080/share", ((WXWebpageObject) sent.mediaObject).webpageUrl);
        Intent reply = shadowOf(host).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // Only create is run; that is enough for the reply to reach heard.
        Robolectric.buildActivity(WXEntryActivity.class, reply).create();
    }

    @Test
    public void weChatSharesWebPagesAndRepliesReachTheRegisteredListener() {
        WeChatShare handler = new WeChatShare(host);
        handler.setConfig(config("WX_APP_ID", "wx-id"));
        assertTrue(handler.isAvailable());

        // Codes 0, -2 and -4 must give success, cancel and denied, in that order. Putting the code
        // in the title keeps each request distinct.
        shareToWeChat(handler, false, 0);
        shareToWeChat(handler, true, -2);
        shareToWeChat(handler, false, -4);
        assertEquals(Arrays.asList("success", "cancel", "denied"), heard);
    }

    @Test
    public void weiboSignsInThenPostsAndWithAStoredTokenPostsAtOnce() {
        final WeiboShare handler = new WeiboShare(host);
        handler.setConfig(config("SINA_WB_APPKEY", "sina-key", "SINA_WB_SCOPE", "all",
                "SINA_WB_APPREDIRECTURI", "http://localhost:18080/cb"));
        handler.setListener(listener);
        final ShareMessage message = new ShareMessage();
        message.title = "第一条";
        // The image path holds a drawable resource id written as text.
        message.imagePath = String.valueOf(R.drawable.ic_launcher);

        // No token is stored yet, so the handler reports itself unavailable until sign-in.
        assertFalse(handler.isAvailable());
        // init starts SinaWBAuthActivity. Creating it stores a token and then calls the sign-in
        // listener's onCancel, which is where the first post is made.
        handler.init(signIn(() -> handler.share(message)));
        Intent signIn = shadowOf(host).getNextStartedActivity();
        assertEquals(SinaWBAuthActivity.class.getName(), signIn.getComponent().getClassName());
        Robolectric.buildActivity(SinaWBAuthActivity.class, signIn).create();
        assertTrue(SessionStore.readAccessToken(host).isSessionValid());
        // The title is posted as status, and an image is attached under pic.
        assertEquals("第一条", AsyncWeiboRunner.lastParams.values.get("status"));
        assertNotNull(AsyncWeiboRunner.lastParams.values.get("pic"));

        message.title = "第二条";
        assertTrue(handler.isAvailable());
        handler.share(message);
        // With a valid token, the second share starts no sign-in screen and posts straight away.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("第二条", AsyncWeiboRunner.lastParams.values.get("status"));
        // Only two share successes are recorded, so the sign-in listener's onSuccess and onError
        // never ran.
        assertEquals(Arrays.asList("success", "success"), heard);
    }

    @Test
    public void tencentWeiboSignsInStoresTheTokenThenPostsTheText() {
        final TencentShare handler = new TencentShare(host);
        handler.setConfig(config("APP_KEY", host.getString(R$string.tencent_weibo_appkey),
                "APP_KEY_SEC", "secret", "REDIRECT_URI", "http://localhost:18080/cb"));
        handler.setListener(listener);
        final TencentShareMessage message = new TencentShareMessage();
        message.requestType = 2;
        message.content = "标题 内容";

        assertFalse(handler.isAvailable());
        // Here no sign-in screen is built, yet the handler is available right after init and the
        // text has already been posted.
        handler.init(signIn(() -> handler.share(message)));
        assertTrue(handler.isAvailable());
        assertEquals("标题 内容", h.lastContent);
        assertEquals(Collections.singletonList("success"), heard);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesOfThumbnailSizeAndLinksWithoutImagesGoToTheClients() throws IOException {
        // A 150 by 150 PNG is written to the cache directory. NATIVE graphics mode makes the
        // bitmap carry real pixel data when compressed.
        File image = new File(host.getCacheDir(), "thumb.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        WeChatShare weChat = new WeChatShare(host);
        weChat.setConfig(config("WX_APP_ID", "wx-id"));
        WeChatShareMessage page = new WeChatShareMessage();
        page.shareType = 1;
        page.url = "http://localhost:18080/share";
        page.imagePath = image.getPath();
        weChat.share(page);
        // A thumbnail must be made from the file and attached to the request.
        assertTrue(e.lastRequest.b.thumbData.length > 0);

        // The installed-client flag is static, so the finally block puts it back for later tests.
        WeiboShareSDK.clientInstalled = true;
        try {
            WeiboShare weibo = new WeiboShare(host);
            ShareMessage link = new ShareMessage();
            link.title = "标题";
            link.targetUrl = "http://localhost:18080/share";
            weibo.share(link);
            WeiboMultiMessage sent = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage;
            // A link with no image is sent as a web page object whose actionUrl is the target URL.
            assertEquals("http://localhost:18080/share", ((WebpageObject) sent.mediaObject).actionUrl);

            ShareMessage picture = new ShareMessage();
            picture.imagePath = image.getPath();
            weibo.share(picture);
            sent = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage;
            // The image in the request must not be recycled by the time the request is read.
            assertFalse(sent.imageObject.image.isRecycled());
        } finally {
            WeiboShareSDK.clientInstalled = false;
        }
    }

    @Test
    public void qzoneGetsTitleSummaryLinkAndImage() {
        QzoneShareHandler handler = new QzoneShareHandler(host);
        handler.setConfig(config("QZONE_APP_ID", "qzone-id"));
        handler.setListener(listener);
        QzoneShareParams params = new QzoneShareParams();
        params.title = "标题";
        params.summary = "内容";
        params.targetUrl = "http://localhost:18080/share";
        // The local path is expected back unchanged, as the only entry of imageUrl.
        params.imageUrls.add("/sdcard/logo.png");
        handler.share(params);

        Bundle sent = com.tencent.tauth.c.lastShare;
        // Title, summary and target URL are joined into one string so a single assertion compares
        // all three.
        assertEquals("标题 内容 http://localhost:18080/share", sent.getString("title") + " "
                + sent.getString("summary") + " " + sent.getString("targetUrl"));
        assertEquals(Collections.singletonList("/sdcard/logo.png"), sent.getStringArrayList("imageUrl"));
        assertEquals(Collections.singletonList("success"), heard);
    }

    @Test
    public void sinaCallbackScreenShowsTheResultItIsHanded() {
        // The intent carries error code 1; the screen must show the cancel toast and finish on
        // create.
        Intent reply = new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 1);
        Activity screen = Robolectric.buildActivity(SinaShareCallbackActivity.class, reply).create().get();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
