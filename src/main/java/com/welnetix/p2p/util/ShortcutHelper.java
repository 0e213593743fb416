/*
 * Asks the launcher, through a broadcast, to place a home-screen shortcut to the app.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.content.Intent;

import com.welnetix.p2p.R;

public class ShortcutHelper {

	public static void createShortcut(Context context) {
		Intent shortcutIntent = new Intent();
		// The shortcut starts whatever class the given context is, so the caller should pass the
		// activity that is meant to open.
		shortcutIntent.setClass(context, context.getClass());
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second shortcut if one with the same name already exists.
		addShortcut.putExtra("duplicate", false); // 是否允许重复创建
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
				context.getApplicationContext(), R.drawable.ic_launcher);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		context.sendBroadcast(addShortcut);
	}

}
