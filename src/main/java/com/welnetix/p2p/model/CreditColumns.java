/*
 * Column-name constants for a credit table, alongside the _ID and _COUNT names inherited from
 * BaseColumns.
 */
package com.welnetix.p2p.model;

import android.provider.BaseColumns;

public class CreditColumns implements BaseColumns {
	public static String ownerUserIdColumn = "OWNER_USER_ID";
	public static String timeColumn = "TIME";
	public static String creditedMoneyColumn = "CREDITED_MONEY";
}
