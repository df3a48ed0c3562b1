/*
 * Shows a contact list built from a server JSON result and dials a phone number. When one contact
 * is marked passed, the list is cut to that single row and a Handler counts a progress bar from 0
 * to 200. At 200 it dials automatically unless the user confirms, cancels, taps another row or
 * presses the record button first. The full list is kept in temp_contact_array and restored on
 * every ending path. Call and no-call choices are recorded in a CallBehaviorStatisticManager, and
 * a shared-preference counter tracks how many calls were started.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.statistic.phone.CallBehaviorStatisticManager;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneEntity extends ContactRelatedBase {
    private LinearLayout ll_bottom;
    private Button btn_cancel;
    private Button btn_dial;
    private ProgressBar pb_time;
    /**
     * Countdown step, 0 to 200 to match pb_time's max.
     */
    private int progress = 0;
    String assignname;
    String phoneNume;
    String recogName;
    /**
     * Set on any ending path so the Handler stops posting countdown steps.
     */
    boolean isStoped = false;
    EventBus bus;
    /**
     * True only while the single-contact countdown is on screen, so cancel paths run at most once.
     */
    private boolean isCallOutDisplay = false;
    private CallBehaviorStatisticManager mStatisticManager;
    /**
     * Full parsed list kept while contact_array shows just the auto-dial contact.
     */
    private ArrayList<ContactEntity> temp_contact_array = new ArrayList<ContactEntity>();
    /**
     * First contact with passed == 1, or null if there is none.
     */
    ContactEntity callEntity;
    /**
     * Static, so it is shared by every instance; it is set once a non-empty list has been shown.
     */
    public static boolean isPhoneInIndexContext = false;

    /**
     * Each 2501 message advances the bar one step, sleeps 10 ms, and posts the next message
     * itself, so 200 steps take at least about two seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2501:
                    pb_time.setProgress(progress);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // At step 200 it dials and restores the list; isStoped set here stops the
                    // repost below, so this runs once.
                    if (progress == 200) {
                        Toast.makeText(mContext, "开始打电话", Toast.LENGTH_SHORT).show();
                        isStoped = true;
                        isCallOutDisplay = false;
                        saveUserClickBehavior(callEntity);
                        phoneCall(mContext, callEntity);
                        ll_bottom.setVisibility(View.GONE);
                        // The same restore as cancelCall: the full list comes back, and a footer
                        // is added when there are more than five rows, e.g. 8 contacts.
                        if (contact_array.size() > 0) {
                            contact_array.clear();
                        }
                        contact_array.addAll(temp_contact_array);
                        if (contact_array.size() > 5) {
                            if (lv_contact.getFooterViewsCount() <= 0) {
                                lv_contact.addFooterView(foot);
                            }
                        }
                        ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
                        contactAdapter.notifyDataSetChanged();
                    }
                    progress++;
                    if (!isStoped) {
                        handler.sendEmptyMessage(2501);
                    }
                    break;
            }
        }
    };

    /**
     * Uses the default left-bubble layout.
     */
    public PhoneEntity(Context mContext, TextResultEntity mTextResultEntity) {
        super(mContext, mTextResultEntity, R.layout.item_bubble_left_listbase);
    }

    public PhoneEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
        super(mContext, mTextResultEntity, layoutID);
    }

    /**
     * Expects convertView to be inflated before it runs.
     */
    @Override
    protected void initMainUi() {
        super.initMainUi();
        ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
        btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
        btn_dial = (Button) convertView.findViewById(R.id.btn_confirm);
        pb_time = (ProgressBar) convertView.findViewById(R.id.pb_time);
        // Must match the step where the Handler dials.
        pb_time.setMax(200);
        btn_cancel.setOnClickListener(this);
        btn_dial.setOnClickListener(this);
        setAnchorID(R.id.rl_nearby);
        // Registration lets onEvent receive the record-button events.
        bus = EventBus.getDefault();
        bus.register(this);
    }


    /**
     * Returns 1 after starting the call activity, or 0 if anything throws, such as a null
     * callEntity or a failed startActivity.
     */
    public static int phoneCall(Context context, ContactEntity callEntity) {
        int state = 1;
        try {
            // Counts the attempt before the intent is built, so it is counted even when dialing
            // then fails.
            increasePhoneCallCount(context);
            String mobile = callEntity.getPhone();
            Intent intent = new Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:" + mobile));
            // NEW_TASK is set so the call can be started from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            state = 0;
        }
        return state;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancelCall();
                break;
            // Dials at once and restores the full list; unlike the countdown path, this path
            // records no call statistic.
            case R.id.btn_confirm:
                isStoped = true;
                isCallOutDisplay = false;
                ll_bottom.setVisibility(View.GONE);
                phoneCall(mContext, callEntity);
                if (contact_array.size() > 0) {
                    contact_array.clear();
                }
                contact_array.addAll(temp_contact_array);
                if (contact_array.size() > 5) {
                    if (lv_contact.getFooterViewsCount() <= 0) {
                        lv_contact.addFooterView(foot);
                    }
                }
                ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
                contactAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Stops the countdown, records a no-call for the chosen contact and puts the full list back.
     */
    private void cancelCall() {
        isStoped = true;
        ll_bottom.setVisibility(View.GONE);
        saveUserUnCallBehavior(callEntity);
        if (contact_array.size() > 0) {
            contact_array.clear();
        }
        contact_array.addAll(temp_contact_array);
        if (contact_array.size() > 5) {
            if (lv_contact.getFooterViewsCount() <= 0) {
                lv_contact.addFooterView(foot);
            }
        }
        ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
        contactAdapter.notifyDataSetChanged();
    }

    private void saveUserUnCallBehavior(ContactEntity callPhone) {
        if (callPhone != null) {
            mStatisticManager.onUnCalledStatistic(callPhone.getName());
        }
    }

    private void saveUserClickBehavior(ContactEntity callPhone) {
        if (callPhone != null) {
            mStatisticManager.onCalledStatistic(callPhone.getName());
        }
    }

    @Override
    protected void handleCore(String strSearchResult) throws Exception {
        parseServerResult(strSearchResult);
    }

    /**
     * Missing apptype, showtext, key_words or list makes getString or getJSONArray throw, and this
     * propagates out of handleCore.
     */
    @Override
    void parseServerResult(String result) throws Exception {
        JSONObject jsonObj = new JSONObject(result);
        String appid=jsonObj.getString("apptype");
        strTextBubble = jsonObj.getString("showtext");
        recogName = jsonObj.getString("key_words");

        JSONArray jsArray = jsonObj.getJSONArray("list");
        contact_array = parseJsonArray(jsArray);
        setStrTextOnShow(strTextBubble);
        // The failure string replaces strTextBubble only after setStrTextOnShow has already
        // received the server text.
        if (contact_array == null || contact_array.size() == 0) {
            rl_contact.setVisibility(View.GONE);
            strTextBubble = mContext.getString(R.string.PhoneEntity_callfaied);
        } else {

            // Created only for a non-empty list; the save methods are reached only after that.
            mStatisticManager = new CallBehaviorStatisticManager(mContext);
            mStatisticManager.startStatistic(recogName,appid);
            rl_contact.setVisibility(View.VISIBLE);
            if (contact_array.size() > 5) {
                if (lv_contact.getFooterViewsCount() <= 0) {
                    lv_contact.addFooterView(foot);
                }
            }
            // The Handler is passed to the adapter as well as used for the countdown.
            contactAdapter = new MyContactAdapter(contact_array, mContext, this, handler);
            lv_contact.setAdapter(contactAdapter);
            isPhoneInIndexContext = true;
            ContactEntity temp_entity = null;
            // Picks the first passed contact. For example, if the third of 8 has passed == 1, it
            // becomes callEntity and the loop stops.
            for (int i = 0; i < contact_array.size(); i++) {
                int passed = contact_array.get(i).getPassed();
                if (passed == 1) {
                    temp_entity = contact_array.get(i);
                    callEntity = temp_entity;
                    phoneNume = contact_array.get(i).getPhone();
                    isCallOutDisplay = true;
                    break;
                }
            }
            // Snapshot is taken before contact_array is cut down, so every restore path gets all
            // rows back.
            if (temp_contact_array.size() > 0) {
                temp_contact_array.clear();
            }
            temp_contact_array.addAll(contact_array);

            // Reduces the list to one row, drops the footer, shows the confirm bar and starts the
            // countdown; the return skips the normal refresh below.
            if (temp_entity != null) {
                contact_array.clear();
                contact_array.add(temp_entity);
                if (lv_contact.getFooterViewsCount() > 0) {
                    lv_contact.removeFooterView(foot);
                }
                ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
                contactAdapter.notifyDataSetChanged();
                ll_bottom.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(2501);
                return;
            } else {
                ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every field is required; a missing key or non-object element throws and aborts parsing of
     * the whole list.
     */
    @Override
    ArrayList<ContactEntity> parseJsonArray(JSONArray array) throws Exception {
        ArrayList<ContactEntity> tempTeachArray = new ArrayList<ContactEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsObj = (JSONObject) array.opt(i);
            ContactEntity mContactEntity = new ContactEntity();
            mContactEntity.setName(jsObj.getString("name"));
            mContactEntity.setPhone(jsObj.getString("receiver"));
            mContactEntity.setUrl(jsObj.getString("icon"));
            mContactEntity.setPassed(jsObj.getInt("passed"));
            mContactEntity.setClickCount(jsObj.getInt("call_count"));
            tempTeachArray.add(mContactEntity);
        }
        return tempTeachArray;
    }

    @Override
    protected void listItemClick(int position) {
        // Read before cancelCall rewrites contact_array, so entity is the row actually tapped.
        ContactEntity entity = contact_array.get(position);
        // An open countdown is cancelled first, recording a no-call for the auto contact, before
        // the tapped one is dialed.
        if (isCallOutDisplay) {
            cancelCall();
            isCallOutDisplay = false;
        }
        phoneCall(mContext, entity);
        saveUserClickBehavior(entity);
        uploadPhoneClickBehavior(entity, recogName);
    }

    /**
     * Only the first of 一 to 五 found, in that order, is replaced, though all of its occurrences
     * are. For example, "三二" gives "三2".
     */
    public String switchStringToNumber(String str) {
        if (str.indexOf("一") > -1) {
            str = str.replace("一", "1");
        } else {
            if (str.indexOf("二") > -1) {
                str = str.replace("二", "2");
            } else {
                if (str.indexOf("三") > -1) {
                    str = str.replace("三", "3");
                } else {
                    if (str.indexOf("四") > -1) {
                        str = str.replace("四", "4");
                    } else {
                        if (str.indexOf("五") > -1) {
                            str = str.replace("五", "5");
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * 用户按下录音按钮时，取消正在倒计时的自动拨号
     *
     * @param msgInfo
     */
    public void onEvent(MsgIntentInfo msgInfo) {
        if (msgInfo != null) {
            if (msgInfo.getIntentType() == MsgIntentType.RECORD_BT_PRESSED) {
                if (msgInfo.getSourceIdentity() == MsgAuthorIdentity.USER_OPERATION) {
                    if (isCallOutDisplay) {
                        // cancelCall touches views, so off the main thread it is sent through an
                        // AsyncTask whose onPostExecute runs on the UI thread.
                        if (UIHelper.isInMainUIThread()) {
                            cancelCall();
                        } else {
                            new ReadCompleteTask().execute(0);
                        }
                        // Cleared right away in both branches so a second event does not cancel
                        // again.
                        isCallOutDisplay = false;
                    }
                }
            }
        }
    }

    /**
     * Does no background work; it exists only to run cancelCall in onPostExecute on the main
     * thread.
     */
    class ReadCompleteTask extends AsyncTask<Integer, Object, Object> {
        @Override
        protected Object doInBackground(Integer... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            cancelCall();
        }
    }


    // 增加打电话这种行为的次数
    protected static void increasePhoneCallCount(Context ctx) {
        // Defaults to 1 when the key is unset, so the first call stores 2.
        int isFirstCallOutCount = SharedPrefUtils.readIntFromSharedPref(ctx, "isFirstCallOut", 1);
        isFirstCallOutCount++;
        SharedPrefUtils.writeIntSharedPref(ctx, "isFirstCallOut", isFirstCallOutCount);
    }
}
