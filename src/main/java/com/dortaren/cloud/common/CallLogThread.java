/*
 * Looks up, on its own thread, the name of the most recent call-log entry that has a cached
 * contact name, and stores it under "last_contact" in the app's preferences. Any exception is
 * printed and swallowed, so a failed query leaves the stored value as it was.
 */
package com.dortaren.cloud.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.dortaren.cloud.logging.AppLog;

final class CallLogThread extends Thread {

    private final Context context;

    CallLogThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            String[] proj = {"number", "name", "type", "date"};
            // Sorting by "date DESC" makes the first row with a name the newest such call; index 1
            // below is "name" from proj.
            final Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, proj, null, null, "date DESC");
            String contactName;
            if (cursor != null) {
                // name of the most recent call that has one
                while (true) {
                    if (!cursor.moveToNext()) {
                        contactName = null;
                    } else {
                        contactName = cursor.getString(1);
                        if (TextUtils.isEmpty(contactName)) {
                            continue;
                        }
                    }
                    // Both exits reach this line, a name found or the rows run out, so the cursor
                    // is closed either way.
                    cursor.close();
                    break;
                }
            } else {
                contactName = null;
            }
			AppLog.logDebug("firstbubble.ansyQueryLastContact", "contactName: " + contactName);
            // An empty or missing name keeps whatever value was stored before.
            if (!TextUtils.isEmpty(contactName)) {
                PrefsUtil.saveString(context, "last_contact", contactName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
