/*
 * Restores persisted user and setting values into static config fields at startup, counts
 * launches, and on the first launch rebuilds the home-screen shortcut. initialize calls
 * recordLaunch first, which bumps the launch count and fills the verify code from the channel
 * meta-data via getChannel. initialize then reads each value from the PreferenceStore, sends
 * shortcut broadcasts when the count is 1, saves the store and may start the floating-window
 * service. Any exception during loading abandons the remaining steps but still saves the store.
 */
package com.dortaren.cloud.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.floatwindow.FloatingService;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.voice.VoiceUtil;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.config.prefs.PreferenceStore;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.util.Param;

public final class AppInitializer {
    public static boolean initialized = false;

    /**
     * Loads saved settings into the static AppConfig and UserParam fields. It is synchronized, so
     * concurrent callers run one after another.
     */
    public static synchronized void initialize(Context context) {
        // Obtained outside the try so the catch block can still save it.
        PreferenceStore editor = PreferenceStore.getEditor(context);
        try {
            // Must run first: it sets launchCount, which the first-launch check below reads, and
            // it fills Param.strVerifycode.
            recordLaunch(context);
            Param.strUserId = editor.getString("cdUserInfo", "userid");
            // Each setting is stored as text and parsed here; a non-numeric value throws and jumps
            // to the catch, so this and every later field keep their previous values, and no
            // shortcut, initapp flag or service start follows.
            AppConfig.voiceType = Integer.parseInt(editor.getString("cdSetting", "voice_type"));
            AppConfig.autoRead = Integer.parseInt(editor.getString("cdSetting", "voice_read"));
            AppConfig.chatAutoRead = Integer.parseInt(editor.getString("cdSetting", "randomchat_voice_read"));

            // Stores the returned value plus one, so a return of 0 becomes 1; argument 0 fills the
            // TTS type and argument 1 the role.
            AppConfig.voiceTtsType = VoiceUtil.getVoiceProviderRole(context, 0) + 1;
            AppConfig.voiceTtsRole = VoiceUtil.getVoiceProviderRole(context, 1) + 1;
            AppLog.logDebug("voice.Initializer.ensureInitialized", "iVoiceTtsType: " + AppConfig.voiceTtsType + " | iVoiceTtsRole: " + AppConfig.voiceTtsRole);
            AppConfig.translateMode = Integer.parseInt(editor.getString("cdSetting", "translate_mode"));
            AppConfig.shareWeibo = Integer.parseInt(editor.getString("cdSetting", "shareweibo"));
            AppConfig.musicType = Integer.parseInt(editor.getString("cdSetting", "musictype"));
            AppConfig.ownerName = editor.getString("cdSetting", "host_nickname");
            AppConfig.flowMode = Integer.parseInt(editor.getString("cdSetting", "flow_mode"));
            AppConfig.quitVoice = Integer.parseInt(editor.getString("cdSetting", "quit_voice"));
            AppConfig.xunfeiFailCount = Integer.parseInt(editor.getString("cdSetting", "xunfeiFailed_count"));
            AppConfig.orientation = Integer.parseInt(editor.getString("cdSetting", "oritentation_config"));
            AppLog.logDebug("initializer", "UserParam.headPortraitId: " + UserParam.headPortraitId);
            AppConfig.floatWindow = Integer.parseInt(editor.getString("cdSetting", "float_window"));

            UserParam.strAccountName = editor.getString("cdUserInfo", "accountname");
            UserParam.strAccountPswd = editor.getString("cdUserInfo", "accountpswd");
            UserParam.headPortraitId = editor.getString("cdUserInfo", "portrait");
            UserParam.strNickName = editor.getString("cdUserInfo", "nickname");
            UserParam.strSign = editor.getString("cdUserInfo", "signature");
            UserParam.strCity = editor.getString("cdUserInfo", "city");
            // Counts as an account login only when both name and password exceed two characters:
            // "abc" with "pw12" gives true, while "ab" gives false.
            UserParam.isAccountLogin = UserParam.strAccountName.length() > 2 && UserParam.strAccountPswd.length() > 2 ? true : false;
            AppConfig.firstUse = PrefsUtil.getPrefBoolean(context, "isFirstUse");
            AppLog.logDebug("Initializer.ensureInitialized", "SettingParam.iLaucherTime,after: " + AppConfig.launchCount);

            // On the first launch, replace old SearchActivity shortcuts with one for the launch intent
            if(AppConfig.launchCount == 1) {
                // Two removals are sent for the same SearchActivity component, one carrying a VIEW
                // intent and one a MAIN/LAUNCHER intent, so a shortcut created with either intent
                // form is matched.
                if(AppUtil.hasShortcut(context)) {
                    Intent removeShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                    String className1 = new StringBuilder(String.valueOf(context.getPackageName())).append(".SearchActivity").toString();
                    ComponentName componentName1 = new ComponentName(context.getPackageName(), className1);
                    removeShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_name));
                    removeShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", (new Intent("android.intent.action.VIEW")).setComponent(componentName1));
                    context.sendBroadcast(removeShortcutIntent);
                    Intent launcherIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                    String className2 = new StringBuilder(String.valueOf(context.getPackageName())).append(".SearchActivity").toString();
                    ComponentName componentName2 = new ComponentName(context.getPackageName(), className2);
                    launcherIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_name));
                    Intent launcherIntent2 = new Intent("android.intent.action.MAIN");
                    launcherIntent2.addCategory("android.intent.category.LAUNCHER");
                    launcherIntent2.setComponent(componentName2);
                    launcherIntent.putExtra("android.intent.extra.shortcut.INTENT", launcherIntent2);
                    context.sendBroadcast(launcherIntent);
                }

                Intent appShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // The new shortcut opens the package's own launch intent rather than
                // SearchActivity.
                appShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
                String appName = null;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // 128 is PackageManager.GET_META_DATA; if the lookup throws, appName stays
                    // null and the shortcut is sent without a usable name.
                    ApplicationInfo e = packageManager.getApplicationInfo(context.getPackageName(), 128);
                    appName = packageManager.getApplicationLabel(e).toString();
                } catch (Exception e) {
                }

                appShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", appName);
                // Asks the launcher not to create a second copy if this shortcut already exists.
                appShortcutIntent.putExtra("duplicate", false);
                appShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, R.drawable.logo_assist));
                context.sendBroadcast(appShortcutIntent);
            }

            // Reached only when every load step succeeded; initapp set to 1 records that a full
            // initialization finished.
            editor.save();
            PrefsUtil.saveInt(context, "initapp", 1);
            // The floating-window service starts only for a positive float_window setting, so 0 or
            // a negative value leaves it off.
            if(AppConfig.floatWindow > 0) {
                context.startService(new Intent(context, FloatingService.class));
            }
        } catch(Exception e) {
            // A failed load still persists the store; a second failure is only printed, so
            // initialize does not throw from here.
            try {
                editor.save();
            } catch(Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reads the CHANNEL manifest meta-data entry, falling back to "000000" when it is absent, when
     * the meta-data bundle is null, or when the lookup fails.
     */
    private static String getChannel(Context context) {
        String strChannel = "000000";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            Bundle bundle = ai.metaData;
            String myChannel = bundle.getString("CHANNEL");
            if(myChannel != null) {
                strChannel = myChannel.toString();
            }
        } catch(Exception ex) {
        }

        return strChannel;
    }

    /**
     * Increments the stored launch count. For example, a stored value of 4 gives launchCount 5,
     * which is written back.
     */
    public static void recordLaunch(Context context) {
        AppLog.logDebug("Initializer.ensureInitialized", "SettingParam.iLaucherTime,before: " + AppConfig.launchCount);
        // Reads the count from the private dortaren preferences file, starting from 0 when the key
        // is missing.
        SharedPreferences SP = context.getSharedPreferences("dortaren", Context.MODE_PRIVATE);
        int iTimes = SP.getInt("count_launch", 0);
        AppConfig.launchCount = iTimes + 1;
        PrefsUtil.saveInt(context, "count_launch", AppConfig.launchCount);

        // Only a blank verify code is filled: the channel text after its first underscore is used,
        // so "store_1234" gives "1234" and "a_b_c" gives "b_c"; without an underscore the whole
        // channel is kept.
        if(StringUtil.isBlank(Param.strVerifycode)) {
            String channel = getChannel(context);
            if(channel.indexOf("_") >= 0) {
                int i = channel.indexOf("_");
                channel = channel.substring(i + 1);
            }

            Param.strVerifycode = channel;
        }

        AppLog.logDebug("Initializer.ensureInitialized", "Param.strVerifycode: " + Param.strVerifycode);
    }
}
