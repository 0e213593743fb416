/*
 * Share content read by WeiboShare, whose predicates over title, targetUrl and imagePath pick
 * between a text post, an image-only post and a link post.
 */
package hk.taldazo.share.channel;

import android.text.TextUtils;

/**
 * 分享信息类<br>
 * 描述分享的内容<br>
 *
 */
public class ShareMessage extends ShareParams {

	/** 分享图片的本地路径或资源ID，targetUrl为空时发送图片分享形式 */
	public String imagePath;

	public String description;

	/**
	 * 是否只带有图片（无链接），在分享文本时使用到
	 *
	 */
	public boolean hasImageOnly() {
		// A URL wins over the image: with targetUrl set this is false even when imagePath is set.
		return this.hasUrl() == false && this.imagePath != null;
	}

	public boolean hasUrl() {
		return this.targetUrl != null;
	}

	/**
	 * 是否带有文本
	 *
	 */
	public boolean hasTitle() {
		// A null or empty title both count as no title.
		return !TextUtils.isEmpty(this.title);
	}
}
