/*
 * Projection containing only the _ID column, for queries that need just row ids.
 */
package com.welnetix.p2p.util;

import android.provider.BaseColumns;

public class UpdateColumns {

	public static final String[] idProjection = { BaseColumns._ID };

}
