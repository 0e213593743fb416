/*
 * Picks a random share title string resource, with the candidate set chosen by mediaBits.
 */
package com.welnetix.p2p.share;

import android.content.Context;

import com.welnetix.p2p.R;

import java.util.Random;

/**
 * @ClassName: ShareTextProvider 
 * @Description: 产生分享的文本内容
 *
 */
public class ShareTextProvider {
	/**
	 * One generator, seeded at class load, is shared by all calls.
	 */
	private static Random random = new Random(System.currentTimeMillis());
	
	public static String pickShareText(Context context, int mediaBits) {
		String title = null;
		// A null context returns null before the generator is used.
		if (context == null)
			return title;
		
		// nextLong can be negative, and Java's % keeps the sign, so for example -5 % 3 gives -2.
		// Such results fall to default, which picks the second title for mediaBits 1 and 2 and
		// type 0 for any other value.
		long roundTimes = random.nextLong();
		switch(mediaBits) {
		case 1:
			switch ((int) (roundTimes % 2)) {
			case 0:
				title = context.getString(R.string.share_title_type_0); 
				break;
			default:
				title = context.getString(R.string.share_title_type_1);
				break;
			}
			break;
		case 2:
			switch ((int) (roundTimes % 2)) {
			case 0:
				title = context.getString(R.string.share_title_type_0); 
				break;
			default:
				title = context.getString(R.string.share_title_type_2);
				break;
			}
			break;			
		default:
			switch ((int) (roundTimes % 3)) {
			case 0:
				title = context.getString(R.string.share_title_type_0); 
				break;
			case 1:
				title = context.getString(R.string.share_title_type_1);
				break;
			case 2:
				title = context.getString(R.string.share_title_type_2);
				break;
			default:
				title = context.getString(R.string.share_title_type_0);
				break;
			}			
			break;
		}
		return title;
	}
}
