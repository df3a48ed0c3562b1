/*
 * Stand-in for the iFlytek MSC SDK's ContactManager: reads the contact names on a background
 * thread and hands them over joined by "\n"; changeFlag is true when they differ from the last
 * query of this process.
 */
package com.iflytek.cloud.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactManager {
    private static String lastNames;
    private final Context context;
    private final ContactListener listener;

    public interface ContactListener {
        void onContactQueryFinish(String contactInfos, boolean changeFlag);
    }

    private ContactManager(Context context, ContactListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static ContactManager createManager(Context context, ContactListener listener) {
        return new ContactManager(context, listener);
    }

    public void asyncQueryAllContactsName() {
        new Thread("ContactManager") {
            @Override
            public void run() {
                String names = queryNames();
                boolean changed;
                synchronized (ContactManager.class) {
                    changed = !names.equals(lastNames);
                    lastNames = names;
                }
                if (listener != null) {
                    listener.onContactQueryFinish(names, changed);
                }
            }
        }.start();
    }

    private String queryNames() {
        StringBuilder sb = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null && name.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(name);
                }
            }
        } catch (RuntimeException e) {
            // no permission: no names
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sb.toString();
    }
}
