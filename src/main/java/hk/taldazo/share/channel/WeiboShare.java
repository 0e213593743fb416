/*
 * Shares ShareMessage content to Sina Weibo by one of two routes. When the Weibo app is not
 * installed, share reads the saved access token from SessionStore and posts through StatusesApi as
 * text or text plus image, and results go to WeiboRequestListener. When the app is installed,
 * share builds a WeiboMultiMessage or a WeiboMessage, depending on the app's supported API level,
 * and sends it to the app through weiboApi. init instead starts SinaWBAuthActivity and leaves the
 * listener in AppConfig. weiboApi is built from the SINA_WB_APPKEY value in AppConfig, and
 * setConfig rebuilds it after updating that config.
 */
package hk.taldazo.share.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;

import hk.taldazo.share.SinaWBAuthActivity;
import hk.taldazo.share.content.weibo.StatusesApi;
import hk.taldazo.share.util.AppConfig;
import hk.taldazo.share.util.SessionStore;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Weibo share
 *
 */
public class WeiboShare extends ShareHandler {

	private IWeiboShareAPI weiboApi = null;

	private final RequestListener requestListener;

	private final Context context;

	/**
	 * Set by share and read by sendMultiMessage and sendSingleMessage, which pass it to the object
	 * builders.
	 */
	private ShareMessage message;

	/**
	 * Refreshed from SessionStore by isAvailable and, on the REST route, by share.
	 */
	private Oauth2AccessToken authToken;

	private StatusesApi shareClient;

	public WeiboShare(Context context) {
		this.requestListener = new WeiboRequestListener(this);
		this.context = context;
		// Built with whatever key AppConfig holds now; setConfig builds it again once the config
		// changes.
		this.weiboApi = WeiboShareSDK.createWeiboAPI(this.context, AppConfig.getInstance(this.context).getConfigValue("SINA_WB_APPKEY"));
	}

	@Override
	public void init(ShareListener shareListener) {
		// displayMode is 0 during authorization and 1 while sharing.
		this.displayMode = 0;
		AppConfig.getInstance(this.context).setWeiboAuthListener(shareListener);

		Intent intent = new Intent(this.context, SinaWBAuthActivity.class);
		this.context.startActivity(intent);
	}

	@Override
	public void share(ShareParams shareParams) {
		// Params of any other type are ignored without notifying the listener.
		if (shareParams instanceof ShareMessage) {
			this.displayMode = 1;
			this.message = (ShareMessage) shareParams;

			if (!this.weiboApi.isWeiboAppInstalled()) {
				// The token is read again on each share, so a login made since the last call is
				// picked up.
				authToken = SessionStore.readAccessToken(this.context);
				this.shareClient = new StatusesApi(authToken);
				// Image-only content, meaning an image with no URL, goes as an upload; everything
				// else, including any URL, goes as a text update.
				if (this.message.hasImageOnly()) {
					this.shareTextWithImage(this.message);
				} else {
					this.shareText(this.message);
				}
			} else {
				// Flags map to text for a non-empty title, image for an image without a URL, and
				// webpage for a URL. Music, video and voice are never requested here, so image and
				// webpage never arrive together.
				this.sendMessage(this.message.hasTitle(), this.message.hasImageOnly(), this.message.hasUrl(), false, false, false);
			}
		}
	}

	@Override
	public void setConfig(HashMap config) {
		super.setConfig(config);
		AppConfig.getInstance(this.context).setConfig(this.config);
		this.weiboApi = WeiboShareSDK.createWeiboAPI(this.context, AppConfig.getInstance(this.context).getConfigValue("SINA_WB_APPKEY"));
	}

	@Override
	public boolean isAvailable() {

		if (!this.weiboApi.isWeiboAppInstalled()) {
			this.authToken = SessionStore.readAccessToken(this.context);

			// Valid only when a token exists and its expiry time in milliseconds is not earlier
			// than now.
			return this.authToken != null && this.authToken.getExpiresTime() >= Calendar.getInstance().getTime().getTime();
		} else {
			// With the app installed, the app is registered and false is returned.
			this.weiboApi.registerApp();

			return false;
		}
	}

	private void shareText(ShareMessage message) {
		StringBuilder stringBuilder = new StringBuilder();
		if (message.hasTitle()) {
			stringBuilder.append(message.title);
		}
		if (message.hasUrl()) {
			// Title T and URL U give "T U". With no title the text starts with a space, and with
			// neither it is empty.
			stringBuilder.append(' ').append(message.targetUrl);
		}
		this.shareClient.update(stringBuilder.toString(), null, null, this.requestListener);
	}

	private void shareTextWithImage(ShareMessage message) {
		StringBuilder stringBuilder = new StringBuilder();
		if (message.hasTitle()) {
			stringBuilder.append(message.title);
		}
		if (message.hasUrl()) {
			stringBuilder.append(' ').append(message.targetUrl);
		}

		// Needs a decodable image, because createScaledBitmap throws if loadThumbnail returns
		// null.
		Bitmap bitmap = this.loadThumbnail(message);
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		// The source is recycled only after scaling, because the scaled copy is made from it, and
		// not when a 150x150 source comes back as the copy itself.
		if (thumb != bitmap) {
			bitmap.recycle();
		}

		this.shareClient.upload(stringBuilder.toString(), thumb, null, null,
				this.requestListener);
	}

	private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {
		// If the installed app does not support the API, nothing is sent and the listener hears
		// nothing.
		if (this.weiboApi.isWeiboAppSupportAPI()) {
			int supportApi = this.weiboApi.getWeiboAppSupportAPI();
			// At 10351 or above all parts go in one multi-message; below it only one object is
			// sent.
			if (supportApi >= 10351) {
				this.sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
			} else {
				this.sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo);
			}
		}
	}

	/**
	 * 创建微博多消息体并发送到微博客户端。
	 *
	 * @param hasText 是否有文本内容
	 * @param hasImage 是否有图片
	 * @param hasWebpage 是否是网页分享
	 * @param hasMusic 是否是音乐分享
	 * @param hasVideo 是否是视频分享;
	 * @param hasVoice 是否是音频分享;
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Text and image have their own slots, while the media slot keeps whichever of webpage,
		// music, video or voice is set last.
		if (hasText) {
			weiboMessage.textObject = this.createTextObject(this.message);
		}
		if (hasImage) {
			weiboMessage.imageObject = this.createImageObject(this.message);
		}
		if (hasWebpage) {
			weiboMessage.mediaObject = this.createWebpageObject(this.message);
		}
		if (hasMusic) {
			weiboMessage.mediaObject = this.createMusicObject(this.message);
		}

		if (hasVideo) {
			weiboMessage.mediaObject = this.createVideoObject(this.message);
		}

		if (hasVoice) {
			weiboMessage.mediaObject = this.createVoiceObject(this.message);
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction is the current time in milliseconds as a string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		this.weiboApi.sendRequest(request);
	}

	// 客户端版本较低时只发送单条消息，后设置的对象覆盖先前的
	private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo) {
		WeiboMessage weiboMessage = new WeiboMessage();
		if (hasText) {
			weiboMessage.mediaObject = this.createTextObject(message);
		}
		if (hasImage) {
			weiboMessage.mediaObject = this.createImageObject(message);
		}
		// With title and URL both set, the text object is replaced and only the webpage is sent.
		// Voice has no case here.
		if (hasWebpage) {
			weiboMessage.mediaObject = this.createWebpageObject(message);
		}

		if (hasMusic) {
			weiboMessage.mediaObject = this.createMusicObject(message);
		}

		if (hasVideo) {
			weiboMessage.mediaObject = this.createVideoObject(message);
		}
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		this.weiboApi.sendRequest(request);
	}

	/**
	 * 创建文本消息对象。
	 *
	 * @return 文本消息对象。
	 */
	private TextObject createTextObject(ShareMessage message) {
		TextObject textObject = new TextObject();
		// Only the title becomes text, while the URL travels in the webpage object instead.
		textObject.text = message.title;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 *
	 * @return 图片消息对象。
	 */
	private ImageObject createImageObject(ShareMessage message) {
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = this.loadThumbnail(message);
		// Throws if loadThumbnail found no image.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		// A 150x150 image comes back as the same bitmap, which must stay usable.
		if (thumb != bitmap) {
			bitmap.recycle();
		}

		imageObject.setImageObject(thumb);
		return imageObject;
	}

	/**
	 * 创建音乐消息对象（空对象）。
	 *
	 * @return 音乐消息对象。
	 */
	private MusicObject createMusicObject(ShareMessage message) {

		// 创建媒体消息
		return new MusicObject();
	}

	/**
	 * 创建多媒体（视频）消息对象。
	 *
	 * @return 多媒体（视频）消息对象。
	 */
	private VideoObject createVideoObject(ShareMessage message) {
		// 创建媒体消息
		VideoObject videoObject = new VideoObject();
		// A fresh GUID per call, so every object gets its own identify.
		videoObject.identify = Utility.generateGUID();
		videoObject.title = message.title;
		videoObject.description = message.description;
		return videoObject;
	}

	/**
	 * 创建音频消息对象（空对象）。
	 *
	 * @return 音频消息对象。
	 */
	private VoiceObject createVoiceObject(ShareMessage message) {
		// 创建媒体消息
		return new VoiceObject();
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 *
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject createWebpageObject(ShareMessage message) {
		// Without a decodable image the page goes out with no thumbnail. actionUrl is the target
		// URL and defaultText is a fixed string.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = message.title;
		mediaObject.description = message.description;

		Bitmap bitmap = this.loadThumbnail(message);
		if (bitmap != null) {
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			if (thumb != bitmap) {
				bitmap.recycle();
			}
			mediaObject.setThumbImage(thumb);
		}
		mediaObject.actionUrl = message.targetUrl;
		mediaObject.defaultText = "友钱Umoney";
		return mediaObject;
	}

	private Bitmap loadThumbnail(ShareMessage message) {
		Bitmap bitmap = null;

		try {
			// Get image from resource
			if (!TextUtils.isEmpty(message.imagePath)) {
				// A numeric imagePath is taken as a resource ID. A path such as /sdcard/pic.jpg
				// fails parseInt, is caught, and falls through to the file decode below; a missing
				// resource is caught the same way.
				int resId = Integer.parseInt(message.imagePath);
				bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Also reached when imagePath is empty or the resource gave no bitmap, and the result
		// stays null if the file does not decode either.
		if (null == bitmap) {
			// Get image from file
			bitmap = BitmapFactory.decodeFile(message.imagePath);
		}

		return bitmap;
	}
}
