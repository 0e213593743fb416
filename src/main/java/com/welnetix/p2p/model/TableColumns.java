/*
 * Empty BaseColumns subclass that only inherits the _ID and _COUNT column names.
 */
package com.welnetix.p2p.model;

import android.provider.BaseColumns;

public class TableColumns implements BaseColumns {	
	
}
