package com.dortaren.cloud.app;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.dortaren.cloud.R;

/**
 * Home-screen shortcut helpers: look up, remove the legacy SearchActivity shortcut, add the
 * launcher shortcut. Launchers act on the broadcasts as they choose.
 */
public final class AppUtil {

	/** True when the launcher's favourites hold an entry titled with the app name. */
	public static boolean hasShortcut(Context ctx) {
		String authority = Build.VERSION.SDK_INT >= 8 ? "com.android.launcher2.settings"
				: "com.android.launcher.settings";
		Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
		boolean found = false;
		Cursor c = null;
		try {
			ContentResolver cr = ctx.getContentResolver();
			c = cr.query(uri, new String[] { "title" }, "title=?",
					new String[] { ctx.getString(R.string.app_name) }, null);
			found = c != null && c.getCount() > 0;
		} catch (Exception e) {
			found = false;
		} finally {
			if (c != null)
				c.close();
		}
		return found;
	}

	private static ComponentName searchActivity(Context ctx) {
		return new ComponentName(ctx.getPackageName(), ctx.getPackageName() + ".SearchActivity");
	}

	/** Removes the old SearchActivity shortcut made with a VIEW intent. */
	public static void deleteShortcut2(Context ctx) {
		Intent remove = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.app_name));
		remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_VIEW).setComponent(searchActivity(ctx)));
		ctx.sendBroadcast(remove);
	}

	/** Removes the old SearchActivity shortcut made with a MAIN/LAUNCHER intent. */
	public static void deleteShortcut3(Context ctx) {
		Intent target = new Intent(Intent.ACTION_MAIN);
		target.addCategory(Intent.CATEGORY_LAUNCHER);
		target.setComponent(searchActivity(ctx));
		Intent remove = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.app_name));
		remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		ctx.sendBroadcast(remove);
	}

	/** Asks the launcher for one shortcut to the app's launch intent. */
	public static void addShortcut(Context ctx) {
		Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		add.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
		add.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.app_name));
		add.putExtra("duplicate", false);
		add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(ctx, R.drawable.logo_assist));
		ctx.sendBroadcast(add);
	}
}
