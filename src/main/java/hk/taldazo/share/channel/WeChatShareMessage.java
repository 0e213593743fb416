/*
 * Share content for WeChatShare: shareType chooses image, webpage or text, and toTimeline chooses
 * timeline or chat, with transaction tied to that choice.
 */
package hk.taldazo.share.channel;

import hk.taldazo.share.content.ShareType;

/**
 * WeChat分享信息类<br>
 * 描述分享的内容<br>
 *
 */
public class WeChatShareMessage extends ShareParams {

	/** 分享类型：0-图片，1-网页，2-文本 */
	public int shareType;

	/** 分享朋友圈，true分享朋友圈，false分享给朋友 */
	public boolean toTimeline;

	/** 分享的url */
	public String url;

	/** 缩略图资源ID */
	public int thumbResId;

	/* 图片文件地址 */
	public String imagePath;

	/* 描述信息 */
	public String description;

	/**
	 * 请求ID<br>
	 * 由分享类型（朋友圈或好友）加时间戳组成<br>
	 */
	public String transaction;

	/**
	 * 是否分享朋友圈<br>
	 * toTimeline为true，则分享到朋友圈
	 * toTimeline为false，则分享给好友<br>
	 *
	 */
	public void setTimeline(boolean toTimeline) {
		this.toTimeline = toTimeline;
		// Keeps transaction in step with toTimeline; assigning toTimeline directly leaves
		// transaction unchanged.
		this.transaction = this.buildTransaction(toTimeline);
	}

	/**
	 * 组装transaction <br>
	 *
	 */
	public String buildTransaction(boolean toTimeline) {
		// 构造transaction
		ShareType shareType;
		if (toTimeline) {
			shareType = ShareType.WXMOMENTS_TYPE;
		} else {
			shareType = ShareType.WXCHAT_TYPE;
		}

		// Example: toTimeline true gives WXMOMENTS_TYPE's string followed by the current
		// milliseconds.
		return shareType == null ? String.valueOf(System.currentTimeMillis()) : shareType.toString() + System.currentTimeMillis();
	}
}
