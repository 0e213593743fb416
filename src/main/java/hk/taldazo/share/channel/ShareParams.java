/*
 * Fields shared by QQ and Qzone params. The handlers copy them into bundle keys.
 */
package hk.taldazo.share.channel;

public class ShareParams {
	public String title;
	public String summary;
	public String targetUrl;
}
