package hk.taldazo.share.channel;

/**
 * Tencent 分享信息类<br>
 * 描述分享的内容<br>
 *
 */
public class TencentShareMessage extends ShareParams {

	/**
	 * imagePath is used for requestType 0, and picUrl for requestType 1.
	 */
	public String imagePath;

	public String picUrl;

	/* 分享内容 */
	public String content;

	/**
	 * 请求的消息类型<br>
	 * 0-本地图片<br>
	 * 1-URL图片<br>
	 * 2-文本<br>
	 */
	public int requestType;

}
