package com.baidu.android.speech.asr.slotdata;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds slot sources from the phone's data.
 */
public final class SlotSourceFactory {

    /**
     * The contact names for the "name" slot. With reload true the names are read again on every
     * getData (so new contacts are heard); otherwise they are read once.
     */
    public static ISlotDataSource createContactSlot(final Context context, final boolean reload) {
        return new ISlotDataSource() {
            private List<String> names;

            @Override
            public String getDataType() {
                return "name";
            }

            @Override
            public synchronized List<String> getData() {
                if (names == null || reload) {
                    names = readContactNames(context);
                }
                return names;
            }
        };
    }

    private static List<String> readContactNames(Context context) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null && name.trim().length() > 0 && !names.contains(name.trim())) {
                    names.add(name.trim());
                }
            }
        } catch (RuntimeException e) {
            // no permission to read contacts: the slot stays empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return names;
    }
}
