/*
 * Sends image, webpage or text messages to WeChat. setConfig reads WX_APP_ID, creates api through
 * n.a and passes the id to api.a, and isAvailable and share need that to have run, since api is
 * null before it. share casts to WeChatShareMessage, builds a WXMediaMessage for shareType 0, 1 or
 * 2, wraps it with buildRequest and hands it to api.a. Thumbnails from files are scaled to 150x150
 * and recompressed toward a 32 KB limit.
 */
package hk.taldazo.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * WeChat share
 *
 */
public class WeChatShare extends ShareHandler {

	private com.tencent.mm.sdk.openapi.e api;

	private final Context context;

	public WeChatShare(Context context) {
		this.context = context;
	}

	@Override
	public void init(ShareListener listener) {

	}

	@Override
	public void setConfig(HashMap config) {
		super.setConfig(config);
		String weChatAPPID = (String) config.get("WX_APP_ID");

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		this.api = com.tencent.mm.sdk.openapi.n.a(this.context, weChatAPPID);

		// 将应用的appId注册到微信
		api.a(weChatAPPID);
	}

	@Override
	public boolean isAvailable() {
		return api.a();
	}

	/**
	 * 执行分享
	 */
	@Override
	public void share(ShareParams shareParams) {
		WeChatShareMessage message = (WeChatShareMessage) shareParams;
		// Other shareType values send nothing.
		switch (message.shareType) {
			case 0:
				this.shareImage(message);
				break;
			case 1:
				this.shareWebpage(message);
				break;
			case 2:
				this.shareText(message);
				break;
		}
	}

	private void shareImage(WeChatShareMessage message) {
		WXImageObject imageObject = new WXImageObject();
		imageObject.setImagePath(message.imagePath);

		WXMediaMessage weixinMessage = new WXMediaMessage();
		weixinMessage.mediaObject = imageObject;
		// The full image goes by path, and only the thumbnail is embedded as bytes.
		weixinMessage.thumbData = this.compressImageFile(message.imagePath);
		com.tencent.mm.sdk.openapi.j req = this.buildRequest(message, weixinMessage);
		this.api.a(req);
	}

	/**
	 * 访问SD卡上图片文件，并返回Bitmap对象的byte[]
	 *
	 * @param filePath
	 * @return byte[]
	 */
	private byte[] compressImageFile(String filePath) {
		// The file must decode, or createScaledBitmap fails on null. The image is stretched to
		// 150x150 before any size check; a 150x150 image comes back as the same bitmap, which
		// is then not recycled here.
		byte[] data = null;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);

		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		if (thumb != bitmap) {
			bitmap.recycle();
		}
		// 将Bitmap压缩成为 byte[]
		data = com.tencent.mm.sdk.platformtools.o.a(thumb, false);

		// 循环压缩，尽量使压缩后的 byte[] 长度不超过32kb
		int quality = 100;
		// Up to four JPEG passes run while the bytes exceed 32,768, at quality 100, then 90, 80
		// and 70, each made from the same thumb. Data still over the limit after quality 70 is
		// returned as it is.
		for (int i = 1; (i < 5) && (data != null) && (data.length > 32 * 1024); i++) {
			data = this.compressBitmap(thumb, quality, false);
			quality -= 10;
		}

		// compressBitmap was called with false, so thumb stays usable until here.
		thumb.recycle();
		return data;
	}

	/**
	 * @param isReleaseSourceBitmap 要求将sourceBitmap回收
	 */
	private byte[] compressBitmap(Bitmap sourceBitmap, int quality, boolean isReleaseSourceBitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 把压缩后的数据存放到baos中
		sourceBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// 这里用完sourceBitmap后释放内存
		if (isReleaseSourceBitmap) {
			sourceBitmap.recycle();
		}

		byte[] data = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private void shareWebpage(WeChatShareMessage message) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = message.url;

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = message.title;
		msg.description = message.description;

		// A non-empty imagePath wins, and otherwise thumbResId is decoded from the app's
		// resources.
		if (!TextUtils.isEmpty(message.imagePath)) {
			msg.thumbData = this.compressImageFile(message.imagePath);
		} else {
			// 从R.java加载图片
			int id = message.thumbResId;
			Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), id);
			msg.thumbData = com.tencent.mm.sdk.platformtools.o.a(bitmap, true);
		}

		com.tencent.mm.sdk.openapi.j req = this.buildRequest(message, msg);

		this.api.a(req);
	}

	private void shareText(WeChatShareMessage message) {
		WXTextObject textObj = new WXTextObject();
		// The same title is used as both the text and the description.
		textObj.text = message.title;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = message.title;

		com.tencent.mm.sdk.openapi.j req = this.buildRequest(message, msg);
		this.api.a(req);
	}

	private com.tencent.mm.sdk.openapi.j buildRequest(WeChatShareMessage message, WXMediaMessage msg) {
		// 构造一个Req
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		req.a = message.transaction;
		req.b = msg;
		// 1 targets the timeline when toTimeline is true, and 0 targets a chat. transaction is
		// whatever setTimeline last built, or null if it was never called.
		req.c_3 = message.toTimeline ? 1 : 0;

		return req;
	}
}
