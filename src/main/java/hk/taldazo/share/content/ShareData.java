/*
 * Holds one share request. ShareDispatcher reads type to choose the target, and fields that are
 * not set stay null.
 */
package hk.taldazo.share.content;

public class ShareData {
	public ShareType type;
	public String title;
	public String summary;
	public String imageUrl;
	public String targetUrl;
	
	public ShareData() {
		super();
	}

	public ShareData(ShareType type, String title, String summary,
			String imageUrl, String targetUrl) {
		super();
		this.type = type;
		this.title = title;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
	}
	
}
