/*
 * Finds a contact's name by phone number by scanning LocalDataUtil.contacts in order, whose
 * entries are HashMaps with "phone" and "contactname" keys.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import com.dortaren.cloud.common.LocalDataUtil;

import java.util.HashMap;

public final class ContactNameLookup {
    public static boolean smsHandled = false;
    static int pendingCount = 0;
    static int retryCount = 0;

    public static String findContactName(String phoneNumber) {
        String contactName = null;
        for(int i = 0; i < LocalDataUtil.contacts.size(); i++){
            HashMap contact = (HashMap)LocalDataUtil.contacts.get(i);
            // Match is exact string equality and the first hit wins; null is returned when nothing
            // matches. An entry with no "phone" value throws here.
            if(((String)contact.get("phone")).equals(phoneNumber)){
                contactName = (String)contact.get("contactname");
                break;
            }
        }

        return contactName;
    }
}
