/*
 * Maps a content URI to the BaseTable that handles it.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.net.Uri;

public interface TableResolver {

	public BaseTable resolveTable(Context ctx, Uri uri);
}
