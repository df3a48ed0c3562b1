/*
 * Saves an edited alarm when the edit dialog is confirmed. It first removes the old stored record
 * and cancels its scheduled alarm. It then stores a new record with the new content and the time
 * from the shared Calendar, keeping the old type. It schedules a one-time or a repeating alarm to
 * match. Finally it sends message 1101 so that AlarmListHandler reloads the list, and closes the
 * dialog.
 */
package com.dortaren.cloud.alarmclock;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dortaren.cloud.R;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.ui.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 编辑完确认按钮监听
 */
final class AlarmEditOkListener implements View.OnClickListener {

    final AlarmManagerActivity activity;
    private final Context context;
    private final String oldRecord;
    private final String oldContent;
    private final Window window;
    private final Calendar calendar;
    private final LoadingDialog dialog;

    /**
     * 构造方法，初始化变量
     *
     * @param alarmManagerActivity
     * @param context
     * @param oldRecord
     * @param oldContent
     * @param addDialog
     * @param c
     * @param loadingDialog
     */
    AlarmEditOkListener(AlarmManagerActivity alarmManagerActivity, Context context, String oldRecord,
            String oldContent, Window addDialog, Calendar c, LoadingDialog loadingDialog) {
        this.activity = alarmManagerActivity;
        this.context = context;
        this.oldRecord = oldRecord;
        this.oldContent = oldContent;
        this.window = addDialog;
        this.calendar = c;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onClick(final View v) {
        // The old record and alarm go first, so the edit replaces the alarm and does not add a
        // second one.
        AlarmScheduler.removeAlarm(context, oldRecord);
        AlarmScheduler.cancelAlarm(context, oldContent);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The one character after the first "|" of the record; for example, "T|2|x#" gives "2". A
        // type of more than one digit would be cut short.
        String oldtype = oldRecord.substring(oldRecord.indexOf("|") + 1, oldRecord.indexOf("|") + 2);
        String content = ((EditText) window.findViewById(R.id.item_alarmanager_content)).getText()
                .toString().trim();
        if (content == null || content.equals("")) {
            // A blank title is stored as the "(no subject)" placeholder.
            content = "（无主题）";
        }
        AlarmScheduler.saveAlarm(context, sdf.format(calendar.getTime()), content,
                Integer.parseInt(oldtype));
        // Type "0" is a one-time alarm.
        if (oldtype.equalsIgnoreCase("0")) {
            AlarmScheduler.setAlarm(context, content, calendar.getTimeInMillis());
            AppLog.logInfo("Alarm.AlarmMannager", "buchongfu oldtype: " + oldtype + "|content|"
                    + content);
        } else {
            long mseconds = AlarmScheduler.getIntervalMillis(oldtype);
            AppLog.logInfo("Alarm.AlarmMannager", "chongfu oldtype: " + oldtype + "|content|"
                    + content);
            // A zero or negative interval schedules nothing, so the saved record has no active
            // alarm.
            if (mseconds > 0) {
                AlarmScheduler.setRepeatingAlarm(context, content, calendar.getTime().getTime(),
                        mseconds, oldtype);
            }
        }
        Message msg = new Message();
        // AlarmListHandler responds to 1101 by reloading the list.
        msg.what = 1101;
        activity.handler.sendMessage(msg);
        dialog.cancel();
    }

}
