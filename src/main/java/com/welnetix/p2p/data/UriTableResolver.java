/*
 * Picks the table handler for a content URI by its path. A URI matches a name when its last
 * segment equals that name or its path contains "/name/". The checks run in a fixed order and the
 * first match wins. Each call returns a new handler, and an unknown path throws
 * IllegalArgumentException.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.net.Uri;

class UriTableResolver implements TableResolver {

	@Override
	public BaseTable resolveTable(Context ctx, Uri uri) {
		String name = uri.getLastPathSegment();
		String path = uri.getPath();
		// ".../userinfos" matches through its last segment and ".../userinfos/7" through its path.
		if (name.equals("userinfos") || path.contains("/userinfos/")) {
			return new UserInfoTable();
		} else if (name.equals("users") || path.contains("/users/")) {
			return new LoginUserTable();
		} else if (name.equals("ranks") || path.contains("/ranks/")) {
			return new RankTable();
		} else if (name.equals("advinfo") || path.contains("/advinfo/")) {
			return new AdTableHandler();
		} else if (name.equals("messages") || path.contains("/messages/")) {
			return new MessageTable();
		} else if (name.equals("credits") || path.contains("/credits/")) {
			return new CreditsTableHandler();
		}else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}
}
