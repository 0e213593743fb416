/*
 * Q Zone share values. reqType defaults to 1, and imageUrls starts empty and non-null.
 */
package hk.taldazo.share.channel;

import java.util.ArrayList;

public class QzoneShareParams extends ShareParams {
	public int reqType = 1;
	public ArrayList imageUrls = new ArrayList();
}
