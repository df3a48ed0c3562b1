/*
 * Turns numeric command codes into device, media, search and setting actions, and builds the local
 * data those commands and lookups rely on. startLocalDataLoad runs loadLocalData on a
 * LocalDataThread; that load fills the playlist of the context's music player and the static
 * strings contactList and appList, then starts a CallLogThread for the last caller's name.
 * executeCommand and loadLocalData cast the context to AssistActivity for the player, so another
 * Context type makes executeCommand return 0 for those codes and aborts the whole load. The
 * remaining helpers show a contact's photo and stop background processes.
 */
package com.dortaren.cloud.common;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.Img.ImageUtils;
import com.dortaren.cloud.common.music.MusicItem;
import com.dortaren.cloud.common.playback.MusicPlayer;
import com.dortaren.cloud.common.voice.XunfeiTtsEntity;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.SettingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocalDataUtil {

    /**
     * Emptied at the start of each loadLocalData run, before contacts are read.
     */
    public static ArrayList contacts = new ArrayList();
    public static ArrayList phoneNumbers = new ArrayList();
    /**
     * Rebuilt by loadLocalData as "|name:package|name:package|"; it stays "" until a load
     * finishes, or if no launchable app keeps a name after filtering.
     */
    public static String appList = "";
    /**
     * Holds "|name:number|" entries. A load sets it to "" before the contact query, so it reads as
     * empty until that load finishes.
     */
    public static String contactList = "";

    /**
     * Returns 1 when a code is handled, 0 for unknown codes or any exception, 991 from 121 when a
     * search opens, -1 for 198, and toggleHelp's own value for 110. The map supplies "name" and
     * "content"; a null map leaves both "". Cases 110, 180 to 183 and 218 need an AssistActivity
     * context, and 214 needs a non-null handler, otherwise the thrown exception is caught and 0
     * returned.
     */
    public static int executeCommand(int i, Context context, Handler handler, HashMap hashmap) {
        String content;
        String name;
        content = "";
        name = "";
        try {
            int j;
            if (hashmap != null) {
                name = (String) hashmap.get("name");
                content = (String) hashmap.get("content");
            }
            switch (i) {
                case 102: {
                    final PreferenceStore prefs = PreferenceStore.getInstance(context);
                    prefs.putString("cdSetting", "voice_read", "1");
                    prefs.commit();
                    // Only turning reading on sets autoRead; case 103 leaves it as it is.
                    AppConfig.autoRead = 1;
                    showToast(context, R.string.PhoneFeatureUtil_readfunctionOpened);
                }
                return 1;
                case 103: {
                    final PreferenceStore prefs = PreferenceStore.getInstance(context);
                    prefs.putString("cdSetting", "voice_read", "0");
                    prefs.commit();
                    showToast(context, R.string.PhoneFeatureUtil_readfunctionClosed);
                }
                return 1;
                case 110:
                    // The toggle's return value goes straight back to the caller, unmapped.
                    return ((AssistActivity) context).getmBubbleManager().toggleHelp();
                case 120:
                    // With a null query openSearch starts its activity outside any try, so a
                    // failed launch throws to the outer catch and 0 is returned.
                    return openSearch(context, null) <= 0 ? 0 : 1;
                case 180: {
                    int ret = 0;
                    if (((AssistActivity) context).musicPlayer != null) {
                        // Maps pause()'s result: 0 gives 1, 1 gives 0, 2 gives 1. With no player,
                        // 0 is returned.
                        ret = Math.abs(((AssistActivity) context).musicPlayer.pause() - 1);
                    }
                    return ret;
                }
                case 121: {
                    // content comes from the map; if the map holds null for "content", this acts
                    // like case 120 but still reports 991.
                    int ret = openSearch(context, content);
                    if (ret > 0) {
                        showToast(context, R.string.PhoneFeatureUtil_exploer);
                    }
                    return ret > 0 ? 991 : 0;
                }
                case 181: {
                    MusicPlayer player = ((AssistActivity) context).musicPlayer;
                    return 0;
                }
                case 182:
                    try {
                        // Any positive or negative result counts as resumed, only 0 does not; the
                        // catch also covers a null player, giving 0.
                        int resumed = Math.abs(((AssistActivity) context).musicPlayer.resume());
                        return resumed <= 0 ? 0 : 1;
                    } catch (Exception e) {
                        return 0;
                    }
                // Needs a player, at least one track and a music panel; any missing one returns 0.
                case 183: {
                    int result = 0;
                    if (((AssistActivity) context).musicPlayer == null) {
                        return result;
                    }
                    if (((AssistActivity) context).musicPlayer.getTracks().size() <= 0) {
                        return result;
                    }
                    if (((AssistActivity) context).musicPlayer.musicPanel == null) {
                        return result;
                    }
                    // More than one track sends message 3 to the player's handler; exactly one
                    // track opens a search item with a fixed query text instead. Both return 1.
                    if (((AssistActivity) context).musicPlayer.getTracks().size() > 1) {
                        ((AssistActivity) context).musicPlayer.getHandler().obtainMessage(3).sendToTarget();
                        result = 1;
                    } else {
                        UIHelper.openSearchItem(context, "播放歌曲");
                        result = 1;
                    }

                    return result;
                }
                case 190:
                    PhoneCmdUtil.handleBlueTooth(context, true);
                    return 1;
                case 191:
                    PhoneCmdUtil.handleBlueTooth(context, false);
                    return 1;
                case 192:
                    PhoneCmdUtil.handleWifi(context, true);
                    return 1;
                case 193:
                    PhoneCmdUtil.handleWifi(context, false);
                    return 1;
                case 194:
                    PhoneCmdUtil.operaterGps(context, true);
                    return 1;
                case 195:
                    PhoneCmdUtil.operaterGps(context, false);
                    return 1;
                case 196:
                    PhoneCmdUtil.freeMemory(context);
                    return 1;
                case 197:
                    // A clearMem result of 0 or less reports failure as 0.
                    boolean result = PhoneCmdUtil.clearMem(context, true) <= 0;
                    return result ? 0 : 1;
                case 198:
                    return -1;
                case 199:
                    PhoneCmdUtil.restart(context);
                    return 1;
                case 200:
                    PhoneCmdUtil.shake(context);
                    return 1;
                case 201:
                    PhoneCmdUtil.setBrightnessUp(context);
                    return 1;
                case 202:
                    PhoneCmdUtil.setBrightnessDown(context);
                    return 1;
                case 203:
                    PhoneCmdUtil.setSoundUp(context);
                    return 1;
                case 204:
                    PhoneCmdUtil.setSoundDown(context);
                    return 1;
                case 205:
                    ApnUtil.closeAPN(context);
                    return 1;
                case 206:
                    ApnUtil.openAPN(context);
                    return 1;
                case 207:
                    PhoneCmdUtil.openAirMode(context);
                    return 1;
                case 208:
                    PhoneCmdUtil.closeAirMode(context);
                    return 1;
                case 209:
                    PhoneCmdUtil.openSilentMode(context);
                    return 1;
                case 210:
                    PhoneCmdUtil.closeSilentMode(context);
                    return 1;
                case 211:
                    PhoneCmdUtil.openVibrteMode(context);
                    return 1;
                case 212:
                    PhoneCmdUtil.closeVibrteMode(context);
                    return 1;
                case 213:
                    PhoneCmdUtil.getPower(context, 1, handler);
                    return 1;
                case 214:
                    // A null handler throws here, and the outer catch returns 0.
                    final Message msg = handler.obtainMessage();
                    msg.what = 2402;
                    handler.sendMessage(msg);
                    return 1;
                case 218:
                    ((AssistActivity) context).getmBubbleManager().clearBubble();
                    return 1;
                case 251:
                    // name holds the index of the voice role to select
                    if (!StringUtil.isBlank(name) && StringUtil.isMatchedString("^[0-9]+$", name)) {
                        // The regex allows only unsigned digits, so negatives are rejected. A
                        // number too large for int makes parseInt throw, and the outer catch
                        // returns 0. Example: name "2" gives j = 2, voiceTtsRole 3 and the stored
                        // value "1|3".
                        j = Integer.parseInt(name);
                        // voiceTtsType and voiceTtsRole are set before the array lookups. An index
                        // past the end of voiceNames leaves them changed, then the exception is
                        // caught, the switch breaks and 0 is returned.
                        AppConfig.voiceTtsType = 1;
                        AppConfig.voiceTtsRole = j + 1;
                        try {
                            XunfeiTtsEntity.role = VoiceUtil.strVoiceRoleName[j];
                            XunfeiTtsEntity.engine = VoiceUtil.strVoiceEngine[j];
                            final PreferenceStore prefs = PreferenceStore.getInstance(context);
                            prefs.putString("cdSetting", "voice_role", "1|" + AppConfig.voiceTtsRole);
                            prefs.commit();
                            return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        return 0;
                    }
                    break;
                case 252:
                    context.startActivity(new Intent(context, SettingActivity.class));
                    return 1;
                case 253:
                    // Preferences are written only when the mode really changes; a repeated
                    // command still returns 1 without rewriting them.
                    if (AppConfig.translateMode == 0) {
                        final PreferenceStore prefs = PreferenceStore.getInstance(context);
                        prefs.putString("cdSetting", "translate_mode", "1");
                        prefs.commit();
                        AppConfig.translateMode = 1;
                    }
                    return 1;
                case 254:
                    if (AppConfig.translateMode == 1) {
                        final PreferenceStore prefs = PreferenceStore.getInstance(context);
                        prefs.putString("cdSetting", "translate_mode", "0");
                        prefs.commit();
                        AppConfig.translateMode = 0;
                    }
                    return 1;
                // Unknown codes leave the switch and reach the final return 0.
                default:
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Returns 1 once some VIEW activity has started, and 0 only if both the configured launch and
     * the plain fallback fail. A null query opens a bare VIEW intent with no search term and no
     * error handling of its own. Otherwise the "cdCooperate" preferences pick the search URL
     * template and an optional browser component.
     */
    private static int openSearch(final Context context, String s) {
        if (s == null) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://")));
        } else {
            Uri parse = null;
            try {
                PreferenceStore prefs = PreferenceStore.getReadableInstance(context);
                String prefBrowser = prefs.getString("cdCooperate", "browser");
                String prefEngine = prefs.getString("cdCooperate", "search_engine");
                prefs.commit();

                final Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                if (s != null) {
                    if (prefEngine != null) {
                        // The engine pref is a URL template whose "<keyword>" is replaced by s, URL-
                        // encoded. For example, a template ending "q=<keyword>" with s "cat" ends
                        // "q=cat". Without a template, the built-in search URL is used.
                        parse = Uri.parse(prefEngine.replace("<keyword>", Uri.encode(s)));
                    } else {
                        parse = Uri.parse("http://m.baidu.com/s?word=" + Uri.encode(s));
                    }
                }
                if (parse != null) {
                    intent.setData(parse);
                }
                // The browser preference is split at its first comma into package and class; e.g.
                // "a.b,a.b.Main" targets package "a.b", class "a.b.Main". Without a comma no
                // component is set and the system chooses.
                if (prefBrowser != null) {
                    int i = prefBrowser.indexOf(",");
                    if (i >= 0) {
                        intent.setClassName(prefBrowser.substring(0, prefBrowser.indexOf(",")), prefBrowser.substring(1 + prefBrowser.indexOf(",")));
                    }
                }
                intent.addCategory("android.intent.category.DEFAULT");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    final Intent intent2 = new Intent();
                    if (parse != null) {
                        intent2.setData(parse);
                    }
                    intent2.setAction("android.intent.action.VIEW");
                    context.startActivity(intent2);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Runs three loads in order (playlist, contacts, apps) and starts the call-log thread between
     * the last two. One try wraps them all, so an exception skips every later step and leaves the
     * unfinished lists as they were, while the contact load may already have emptied contactList.
     */
    public static void loadLocalData(final Context context) {
        try {
            // The context must be an AssistActivity; any other type throws on this cast and
            // nothing at all is loaded.
            if (((AssistActivity) context).musicPlayer != null) {
                final MusicPlayer musicPlayer = ((AssistActivity) context).musicPlayer;
                final ArrayList<MusicItem> playlist = new ArrayList<MusicItem>();
                final String[] projection = {"title", "_data", "artist"};
                // Rows come sorted by title_key; only file paths ending exactly in ".mp3" or
                // ".aac" (case-sensitive) are kept.
                final Cursor query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title_key");
                if (query != null) {
                    while (query.moveToNext()) {
                        final String string = query.getString(query.getColumnIndexOrThrow("_data"));
                        if ((!string.endsWith(".mp3")) && (!string.endsWith(".aac"))) {
                            continue;
                        }
                        final MusicItem musicItem = new MusicItem();
                        final String string2 = query.getString(query.getColumnIndexOrThrow("title"));
                        final String string3 = query.getString(query.getColumnIndexOrThrow("artist"));
                        musicItem.setArtist(string3);
                        musicItem.setUrl(string);
                        musicItem.setTitle(string2);
                        musicItem.setFileName("");
                        // The album field holds the music_playing resource string formatted with
                        // the track title.
                        musicItem.setAlbum(String.format(context.getString(R.string.music_playing), string2));
                        playlist.add(musicItem);
                    }
                    query.close();
                }
                // Runs even when the query returned null, so the player's list is then replaced by
                // an empty one.
                musicPlayer.setPlaylist(playlist);
            }
            if (contacts != null) {
                contacts.clear();
            }
            if (phoneNumbers != null) {
                phoneNumbers.clear();
            }
            final String[] contactProjection = {"display_name", "data1", "photo_id", "contact_id"};
            final Cursor contactCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);

            contactList = "";
            final StringBuilder builder = new StringBuilder();
            if (contactCursor != null) {
                while (contactCursor.moveToNext()) {
                    // Rows with no number are skipped; a contact with several numbers gives one
                    // entry per number, and duplicates are kept.
                    if (contactCursor.getString(1) == null)
                        continue;
                    // Keeps only ASCII letters and characters in the range U+4E00 to U+9FA5; e.g.
                    // "Ann Lee 2" becomes "AnnLee", stored lowercased as "annlee". A name with
                    // nothing left is skipped.
                    final String name = contactCursor.getString(0).replaceAll("[^\\u4e00-\\u9fa5a-zA-Z]" , "");
                    if ( (name != null) && (name.length() != 0) ) {
                        // Every "+86" in the number is removed, then all whitespace below; e.g.
                        // "+86 12 34" is stored as "1234".
                        final String phone = contactCursor.getString(1).replace("+86", "");
                        builder.append(name.toLowerCase()).append(":").append(phone.replaceAll("\\s", "")).append("|");
                    }
                }

                contactList = builder.toString();
                // Gives the first entry a leading "|", so each entry sits between two; e.g.
                // "ann:12|" becomes "|ann:12|". An empty builder leaves "".
                if (contactList != null && contactList.length() > 1 && !contactList.startsWith("|"))
                    contactList = "|" + contactList;

                AppLog.logDebug("addressbook", "localAddressList" + contactList);
            }

            // If the query returned null, contactList stays "" from above and nothing is logged.
            if (contactCursor != null)
                contactCursor.close();

            // Runs on its own thread; the app scan below does not wait for it.
            new CallLogThread(context).start();
            final StringBuilder appListBuilder = new StringBuilder();
            final PackageManager localPackageManager = context.getPackageManager();
            // Flag 0 asks for all installed packages, system ones included; only those with a
            // launch intent and a non-empty filtered label are listed.
            List appPackages = localPackageManager.getInstalledPackages(0);

            for (int i = 0; i < appPackages.size(); ++i) {
                // The label is lowercased before the same character filter used for contact names.
                final String appName = ((PackageInfo) appPackages.get(i)).applicationInfo.loadLabel(localPackageManager).toString().toLowerCase();
                final String appPackage = ((PackageInfo) appPackages.get(i)).packageName.toString();
                final String name = appName.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z]" , "");
                if ( (name != null) && (name.length() != 0) && (localPackageManager.getLaunchIntentForPackage(appPackage) != null) ) {
                    appListBuilder.append(name).append(":").append(appPackage).append("|");
                }
            }

            appList = appListBuilder.toString();
            // Same framing as contactList: "notes:a.b|" becomes "|notes:a.b|".
            if (appList != null && appList.length() > 1 && !appList.startsWith("|"))
                appList = "|" + appList;

            AppLog.logDebug("addressbook", "localAppList: " + appList);

            return;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private static void showToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns at once; the handler, if any, gets 2001 when the load ends, even if the load failed
     * and printed its exception.
     */
    public static void startLocalDataLoad(final Context paramContext, final Handler paramHandler) {
        new LocalDataThread(paramContext, paramHandler).start();
    }

    /**
     * Finds contacts by number through the phone filter URI, takes the first match's contact_id,
     * opens that contact's photo stream and shows a rounded bitmap. No match, or a photo that does
     * not decode, shows the default portrait. It sets the ImageView directly, so it must run on
     * the thread that owns the view.
     */
    public static void loadContactPhoto(final Context context, final ImageView paramImageView, final String phoneNumber) {
        final ContentResolver localContentResolver = context.getContentResolver();
        final Uri numberUri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
        final Cursor cursor = localContentResolver.query(numberUri, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            final Long id = Long.valueOf(cursor.getLong(cursor.getColumnIndex("contact_id")));
            final Uri baseUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id.longValue());
            final InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), baseUri);
            final Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null)
                paramImageView.setImageBitmap(ImageUtils.getRoundedBitmap(bitmap));
            else
                paramImageView.setImageResource(R.drawable.portrait_default_contact);
        } else {
            paramImageView.setImageResource(R.drawable.portrait_default_contact);
        }
        cursor.close();
    }

    /**
     * Visits every running process whose importance is 400 or more and stops each package in its
     * pkgList. SDK versions 7 and below use restartPackage; later ones use
     * killBackgroundProcesses.
     */
    @SuppressWarnings("rawtypes")
    public static void killBackgroundApps(final Context paramContext) {
        final ActivityManager localActivityManager = (ActivityManager) paramContext.getSystemService("activity");
        final List runninglist = localActivityManager.getRunningAppProcesses();
        final int i = Build.VERSION.SDK_INT;

        if (runninglist != null) {
            for (int j = 0; j < runninglist.size(); j++) {
                final ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) runninglist.get(j);
                String packageNames[] = info.pkgList;
                if (info.importance >= 400) {
                    for (int k = 0; k < packageNames.length; k++) {
                        if (i <= 7)
                            localActivityManager.restartPackage(packageNames[k]);
                        else
                            localActivityManager.killBackgroundProcesses(packageNames[k]);
                    }
                }
            }
        }
    }


}
