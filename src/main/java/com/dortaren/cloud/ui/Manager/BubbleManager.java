/*
 * Builds chat-style bubble entities for the right side, the left side and a top bubble. Each one
 * is kept both in listBubble and as a child view of ll_Bubble, appended to the end of both
 * together, and trimming removes the same positions from both. Text and audio inputs are first
 * wrapped in a QueryResult. addRightBubble and addLeftBubble then choose the bubble class and
 * layout from the result type and, for left text, from the app ID and the search-result string.
 * Every new bubble receives the activity and handler through initExecuteBubbleParams. Right and
 * left adds then scroll the view down, and left adds trim old bubbles once 21 are held.
 */
package com.dortaren.cloud.ui.Manager;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.alarmclock.ReminderEntity_alarm;
import com.dortaren.cloud.parse.net.AudioResultEntity;
import com.dortaren.cloud.parse.net.QueryResult;
import com.dortaren.cloud.parse.net.ResultType;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.FirstBubbleEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.entity.WebviewUrlEntity;
import com.dortaren.cloud.ui.entity.contactreleated.PhoneFullVoiceBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public final class BubbleManager {
    private static final int LAYOUTID_BUBBLE_RIGHT_AUDIO = R.layout.item_bubble_right_audio;
    Activity activity;
    /**
     * This is the caller's own list, stored by reference in the constructor, so the caller sees
     * every add and remove made here, and getListBubble hands back this same list.
     */
    ArrayList<BaseBubbleEntity> listBubble;
    ParentScrollView parentScrollView;
    Handler handler;
    LinearLayout ll_Bubble;

    public BubbleManager(Activity activity, ArrayList<BaseBubbleEntity> bubbles,
                         LinearLayout viewGroup,
                         ParentScrollView parentScrollView,
                         Handler handler) {
        this.activity = activity;
        this.listBubble = bubbles;
        this.ll_Bubble = viewGroup;
        this.parentScrollView = parentScrollView;
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Appends to the list and the layout in one step; removeOverBubble removes by index from both,
     * so it depends on every add going through here to keep the two in step.
     */
    private void addEntityAndView(BaseBubbleEntity entity) {
        listBubble.add(entity);
        ll_Bubble.addView(entity.getConvertView());
    }

    /**
     * The top bubble is added to list and layout before initExecuteBubbleParams runs, and unlike
     * the side bubbles it triggers no scroll.
     */
    public FirstBubbleEntity addTopBubble(String strTextOnShow) {
        FirstBubbleEntity entityBubble = new FirstBubbleEntity(activity, strTextOnShow);
        addEntityAndView(entityBubble);
        initExecuteBubbleParams(entityBubble);
        return entityBubble;
    }

    public void addTextRightBubble(String strText) {
        QueryResult qr = new QueryResult(new TextResultEntity("", strText), ResultType.TEXT);
        addRightBubble(qr);
    }

    /**
     * The cast holds because an AUDIO result always takes the else branch of addRightBubble, which
     * builds an AudioBubbleEntity.
     */
    public AudioBubbleEntity addAudioRightBubble(String filepath, int duration) {
        QueryResult qr = new QueryResult(new AudioResultEntity(filepath,
                duration), ResultType.AUDIO);
        return (AudioBubbleEntity) addRightBubble(qr);
    }

    public void addTextLeftBubble(String strTextOnShow) {
        // Going through addLeftBubble means the bubble class is picked by the text result's app ID
        // in getConcreteLeftTextBubbleEntity, and the trim of old bubbles applies.
        QueryResult mQueryResult = new QueryResult(new TextResultEntity("", strTextOnShow), ResultType.TEXT);
        addLeftBubble(mQueryResult);
    }

    public BaseBubbleEntity addRightBubble(QueryResult mQueryResult) {
        BaseBubbleEntity entityBubble;
        /* 获取气泡实体 */
        if (mQueryResult.getmResultType() == ResultType.TEXT) {
            TextResultEntity textResult = (TextResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = new TextBubbleEntity(activity,
                    textResult,
                    R.layout.item_bubble_teach_right_text);
        } else {
            AudioResultEntity audioResult = (AudioResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = getAudioBubbleEntity(audioResult, R.layout.item_bubble_right_audio);
        }
        entityBubble.setmBubbleType(BaseBubbleEntity.BubbleType.RIGHT);
        // Unlike addLeftBubble, the bubble's context, handler and result handling are set up
        // before it is added to the list and layout.
        initExecuteBubbleParams(entityBubble);
        addEntityAndView(entityBubble);
        // Scrolls to the bottom within this same call, whereas left bubbles post a
        // ScrollDownDelayRunnable to the scroll view instead.
        parentScrollView.fullScroll(View.FOCUS_DOWN);
        return entityBubble;
    }

    // 获取实体
    private TextBubbleEntity getTextBubbleEntity(String strSearchResult,
                                                 String strTextOnShow, int layoutID) {
        return getTextBubbleEntity(new TextResultEntity(strSearchResult,
                strTextOnShow), layoutID);
    }

    private TextBubbleEntity getTextBubbleEntity(TextResultEntity mTextResultEntity,
                                                 int layoutID) {
        return new TextBubbleEntity(activity, mTextResultEntity, layoutID);
    }

    private AudioBubbleEntity getAudioBubbleEntity(String uri, int duration, int layoutID) {
        return getAudioBubbleEntity(new AudioResultEntity(uri, duration), layoutID);
    }

    private AudioBubbleEntity getAudioBubbleEntity(AudioResultEntity mAudioResultEntity, int layoutID) {
        return new AudioBubbleEntity(activity, mAudioResultEntity, layoutID);
    }

    /**
     * Despite the name, this matches any TextBubbleEntity, left or right, whose shown text equals
     * key. Only the first match from the top is removed from layout and list, and nothing happens
     * when none matches. The break right after remove(i) also stops the loop before it could skip
     * the element shifted into index i.
     */
    public void removeLeftBubble(String key) {
        for (int i = 0; i < listBubble.size(); i++) {
            BaseBubbleEntity entity = listBubble.get(i);
            if (entity instanceof TextBubbleEntity) {
                if (((TextBubbleEntity) entity).getStrTextOnShow().equals(key)) {
                    ll_Bubble.removeView(listBubble.get(i).getConvertView());
                    listBubble.remove(i);
                    // 只删除一条
                    break;
                }
            }
        }
    }

    /*
     * 修改最后一个文本气泡的显示内容
     */
    public void editLastTextBubbleEntityContent(String strText) {
        // Acts only when the newest entry is a text bubble; an empty list or a last bubble of
        // another kind leaves everything unchanged. showText redraws the bubble after the new text
        // is set.
        if (listBubble != null && listBubble.size() > 0) {
            int size = listBubble.size();
            BaseBubbleEntity entity = listBubble.get(size - 1);
            if (entity instanceof TextBubbleEntity) {
                TextBubbleEntity textEntity = (TextBubbleEntity) entity;
                textEntity.setStrTextOnShow(strText);
                textEntity.showText();
            }
        }
    }

    // 获取结果时的获取实体
    private BaseBubbleEntity getLeftBubbleEntity(QueryResult mQueryResult) {
        BaseBubbleEntity entityBubble;
        // Audio results get an AudioBubbleEntity on the plain left layout; every other result type
        // is read as text.
        if (mQueryResult.getmResultType() == ResultType.AUDIO) {
            AudioResultEntity mAudioResultEntity = (AudioResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = getAudioBubbleEntity(mAudioResultEntity,
                    R.layout.item_bubble_left);
        } else {
            TextResultEntity mTextResultEntity = (TextResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = getConcreteLeftTextBubbleEntity(mTextResultEntity);
        }
        // getConcreteLeftTextBubbleEntity returns null for the app IDs and response kinds that
        // make no bubble. That null makes this call throw, and addLeftBubble's catch then ends the
        // add with list and layout unchanged.
        entityBubble.setmBubbleType(BaseBubbleEntity.BubbleType.LEFT);
        return entityBubble;
    }

    /**
     * Picks the left text bubble first by app ID, and for IDs not listed, by substrings of the
     * search-result string; the result is null whenever a case creates nothing.
     */
    private TextBubbleEntity getConcreteLeftTextBubbleEntity(TextResultEntity mTextResultEntity) {
        TextBubbleEntity entityBubble = null;
        String strSearchResult = mTextResultEntity.getStrSearchResult();
        try {
            switch (mTextResultEntity.getAppID()) {
                // App IDs 0 and 1 give a plain left text bubble.
                case 0:
                case 1:
                    entityBubble = getTextBubbleEntity(mTextResultEntity,
                            R.layout.item_bubble_left);
                    break;// 通用
                // For every ID in this group entityBubble stays null, so no bubble is shown.
                case 11:
                case 12:
                case 21:
                case 22:
                case 31:
                case 51:
                case 53:
                case 111:
                case 171:
                case 172:
                case 274:
                case 277:
                case 791:
                case 951:
                case 952:
                case 961:
                case 962:
                case 971:
                case 981:
                case 991:
                case 992:
                case 1011:
                case 1012:
                case 1051:
                case 1071:
                case 1081:
                case 1091:
                case 10021:
                case 10022:
                case 10091:
                case 11011:
                case 11012:
                case 20120:
                case 20130:
                case 20160:
                case 20161:
                case 20180:
                case 20181:
                case 20182:
                case 20183:
                case 20184:
                case 20185:
                    // 这些类型不生成气泡
                    break;
                case 70:
                case 71:
                    entityBubble = new WebviewUrlEntity(activity, mTextResultEntity, R.layout.item_bubble_left_webview);
                    break;
                case 10011:
                    entityBubble = new PhoneFullVoiceBubbleEntity(activity, mTextResultEntity, R.layout.item_bubble_left_listbase);
                    break;
                case 10031:
                    entityBubble = new ReminderEntity_alarm(activity, mTextResultEntity, R.layout.item_bubble_left_alarm);
                    break;
                default:
                    // 带步骤的
                    if (strSearchResult.contains("\"response\":\"")) {
                        if (strSearchResult.contains("\"response\":\"openurl\"")) {
                            // 打开网址
                        } else if (strSearchResult.contains("\"response\":\"msg\"")) {
                            // 发送信息
                        } else if (strSearchResult.contains("\"response\":\"map\"")) {
                            // 地图查询
                        } else if (strSearchResult.contains("\"response\":\"phone\"")) {
                            // 拨打电话
                            entityBubble = new PhoneFullVoiceBubbleEntity(activity, mTextResultEntity, R.layout.item_bubble_left_listbase);
                        } else if (strSearchResult.contains("\"response\":\"email\"")) {
                            // 发送邮件
                        } else if (strSearchResult.contains("\"response\":\"openapp\"")) {
                            // 打开程序
                        } else if (strSearchResult.contains("\"response\":\"setalarm\"")) {
                            // 设置闹钟
                            entityBubble = new ReminderEntity_alarm(activity, mTextResultEntity, R.layout.item_bubble_left_alarm);
                        } else if (strSearchResult.contains("\"response\":\"playmusic\"")) {
                            // 播放音乐
                        } else if (strSearchResult.contains("\"response\":\"control\"")) {
                            // 电话控制
                        }
                    } else {
                        // 通用
                        entityBubble = getTextBubbleEntity(mTextResultEntity,
                                R.layout.item_bubble_left);
                    }
                    break;
            }
        } catch (Exception e) {
            entityBubble = getTextBubbleEntity(mTextResultEntity,
                    R.layout.item_bubble_left);
        }
        return entityBubble;
    }

    /**
     * The steps run in order: build, trim, add, set up, then scroll. An exception at any step is
     * printed and the remaining steps are skipped. So a throw in initExecuteBubbleParams leaves
     * the bubble added but unscrolled to.
     */
    public void addLeftBubble(QueryResult mQueryResult) {
        try {
            BaseBubbleEntity entityBubble = getLeftBubbleEntity(mQueryResult);
            removeOverBubble(entityBubble);
            addEntityAndView(entityBubble);
            initExecuteBubbleParams(entityBubble);
            // 滚动到新气泡处
            parentScrollView.post(new ScrollDownDelayRunnable(activity, 1, 300, listBubble, ll_Bubble, parentScrollView, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 气泡数量过多时删除上面的气泡
     * @param entityBubble
     */
    private void removeOverBubble(BaseBubbleEntity entityBubble) {
        // At 21 or more entries, drops the entries at positions 1 and 2 and leaves position 0 in
        // place; for example, 21 entries become 19, and the add that follows brings the count to
        // 20. Only left adds trim, so right bubbles can raise the count past 21 between left adds.
        if (listBubble.size() >= 21) {
            // 删除多余的
            ll_Bubble.removeViewAt(2);
            ll_Bubble.removeViewAt(1);
            listBubble.remove(2);
            listBubble.remove(1);
        }
    }

    /**
     * Context and handler are set first so they are in place when updateExcute and handleResult
     * run; handleResult receives the bubble's own search-result string.
     */
    private void initExecuteBubbleParams(BaseBubbleEntity entityBubble) {
        entityBubble.setmContext(activity);
        entityBubble.setHandler(handler);
        entityBubble.updateExcute();
        entityBubble.handleResult(entityBubble.getStrSearchResult());
    }

    public ArrayList<BaseBubbleEntity> getListBubble() {
        return listBubble;
    }
}
