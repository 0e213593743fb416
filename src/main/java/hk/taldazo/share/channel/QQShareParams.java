/*
 * QQ share values. reqType defaults to 1, while values 2 and 5 change which bundle keys are sent.
 */
package hk.taldazo.share.channel;

public class QQShareParams extends ShareParams {
	public String imageUrl;
	public String audioUrl;
	public int reqType = 1;
}
