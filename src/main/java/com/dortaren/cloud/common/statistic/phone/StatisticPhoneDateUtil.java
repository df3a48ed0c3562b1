package com.dortaren.cloud.common.statistic.phone;

import android.content.Context;
import android.text.TextUtils;

import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.statistic.entity.StatisticLocalPhoneMatchEntity;
import com.dortaren.cloud.ui.entity.contactreleated.ContactEntity;

import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date keys of the daily statistics, phone-number normalising, and the record of which contact
 * the user chose for a recognised name.
 */
public final class StatisticPhoneDateUtil {

	/** Key in the "smartlist" preferences under which the chosen contacts are kept. */
	public static final String MATCH_LIST = "phone_click_list";

	private static String formatDay(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** Today as "yyyy-MM-dd". */
	public static String getTodayDate() {
		return formatDay(Calendar.getInstance());
	}

	/** Yesterday as "yyyy-MM-dd". */
	public static String getYdayDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		return formatDay(c);
	}

	/**
	 * The number as dialled digits: spaces, dashes and brackets removed, a +86/0086 country prefix
	 * dropped. null when nothing dialable is left (null, empty, or other characters).
	 */
	public static String trimPhone(String phone) {
		if (phone == null) {
			return null;
		}
		String p = phone.replaceAll("[\\s\\-()]", "");
		if (p.startsWith("+86")) {
			p = p.substring(3);
		} else if (p.startsWith("0086")) {
			p = p.substring(4);
		}
		if (p.length() == 0 || !p.matches("^\\+?[0-9]+$")) {
			return null;
		}
		return p;
	}

	/**
	 * Records that for the recognised name the user called this contact: the contact's count under
	 * that name goes up by one in the "smartlist" match list, and it becomes the last contact.
	 */
	public static void saveUserCallBehavior(String recogName, ContactEntity contact, Context ctx) {
		if (contact == null) {
			return;
		}
		if (!TextUtils.isEmpty(contact.getName())) {
			SharedPrefUtils.writeStringSharedPref(ctx, "last_contact", contact.getName());
		}
		if (TextUtils.isEmpty(recogName)) {
			return;
		}
		ArrayList<StatisticLocalPhoneMatchEntity> list = SuperPhoneUtil.readMatchArray(ctx, MATCH_LIST);
		if (list == null) {
			list = new ArrayList<StatisticLocalPhoneMatchEntity>();
		}
		StatisticLocalPhoneMatchEntity match = null;
		for (StatisticLocalPhoneMatchEntity e : list) {
			if (recogName.equals(e.getOrignName())) {
				match = e;
				break;
			}
		}
		if (match == null) {
			match = new StatisticLocalPhoneMatchEntity(recogName, new ArrayList<ContactEntity>());
			list.add(match);
		}
		ContactEntity known = null;
		for (ContactEntity c : match.getResultList()) {
			if (TextUtils.equals(c.getPhone(), contact.getPhone())) {
				known = c;
				break;
			}
		}
		if (known == null) {
			known = new ContactEntity();
			known.setName(contact.getName());
			known.setPhone(contact.getPhone() == null ? "" : contact.getPhone());
			match.getResultList().add(known);
		}
		known.setClickCount(known.getClickCount() + 1);
		try {
			SuperPhoneUtil.saveJsonValue(list, ctx, MATCH_LIST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The contact called last (by name, from the call log or the app's own calls), or null. */
	public static ContactEntity lastCalledRecord(Context ctx) {
		String name = SharedPrefUtils.readStringFromSharedPref(ctx, "last_contact", "");
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		ContactEntity contact = new ContactEntity();
		contact.setName(name);
		contact.setPhone("");
		return contact;
	}
}
