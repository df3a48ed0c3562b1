/*
 * Keeps a list of bubble entities and the matching child views of a LinearLayout, and changes both
 * together so that entry i of the list is view i of the layout. Right bubbles are built from a
 * QueryResult by its type: TEXT gives a text bubble and any other type gives an audio bubble. Left
 * bubbles go through getLeftBubbleEntity, whose protected helpers subclasses override to change
 * the bubble class or layout. After a bubble is inserted, initExecuteBubbleParams gives it the
 * activity and the handler and then runs it. Adding a left bubble first trims the list, so it
 * never grows past 21 entries, and then posts a scroll to the bottom.
 */
package com.dortaren.cloud.ui.Manager;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.audio.AudioResManager;
import com.dortaren.cloud.parse.net.AudioResultEntity;
import com.dortaren.cloud.parse.net.QueryResult;
import com.dortaren.cloud.parse.net.ResultType;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public class BaseBubbleManager {
    /**
     * Handed to every bubble in initExecuteBubbleParams and to each posted scroll runnable.
     */
    Handler handler;

    protected static final int LAYOUTID_BUBBLE_RIGHT_AUDIO = R.layout.item_bubble_right_audio;

    Activity activity;
    /**
     * Supplied by the caller and changed in place. The index-based removals below rely on it
     * staying aligned with the children of ll_Bubble.
     */
    ArrayList<BaseBubbleEntity> listBubble;
    LinearLayout ll_Bubble;
    ParentScrollView parentScrollView;
    /**
     * Created once in the constructor, then shared by every audio bubble, left and right.
     */
    AudioResManager mAudioResManager;

    public BaseBubbleManager(Activity activity,
            ArrayList<BaseBubbleEntity> listBubble, LinearLayout ll_Bubble,
            ParentScrollView parentScrollView, Handler handler) {
        this.activity = activity;
        this.listBubble = listBubble;
        this.ll_Bubble = ll_Bubble;
        this.parentScrollView = parentScrollView;
        this.handler = handler;
        mAudioResManager = new AudioResManager(activity);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 插入泡泡实体并同时将View添加到显示上去，即用于界面显示的不只是泡泡实体，所以提供此函数
     * @param entity
     * @return 返回条目的下标
     */
    protected int addEntityAndView(BaseBubbleEntity entity) {
        listBubble.add(entity);
        ll_Bubble.addView(entity.getConvertView());
        // Index of the entry just appended: a list of 3 grows to 4, and 3 is returned.
        return listBubble.size()-1;
    }

    /**
     * 用于添加右侧的泡泡，此泡泡只显示文本，不需要保存结果等<br>
     * 请注意与 {@link #addTextLeftBubble(String)}
     * @param strText 要显示的结果
     */
    public void addTextRightBubble(String strText) {
        // The search-result field is left empty and only strText fills the display text.
        QueryResult qr = new QueryResult(new TextResultEntity("", strText),
                ResultType.TEXT);
        addRightBubble(qr);
    }

    /**
     * 用于在右侧添加音频泡泡
     * @param filepath 音频文件路径
     * @param duration 音频时长
     * @return 添加的音频泡泡
     */
    public AudioBubbleEntity addAudioRightBubble(String filepath, int duration) {
        QueryResult qr = new QueryResult(new AudioResultEntity(filepath, duration),
                ResultType.AUDIO);
        // This cast holds because the AUDIO type always takes the audio branch of addRightBubble.
        return (AudioBubbleEntity) addRightBubble(qr);
    }

    /**
     * 用于添加左侧的泡泡，用于提示信息，
     * 同时请注意与 {@link #addTextRightBubble(String)}
     * @param strTextOnShow 接收到的数据
     * @return 返回条目的下标
     */
    public int addTextLeftBubble(String strTextOnShow) {
        QueryResult mQueryResult = new QueryResult(new TextResultEntity(
                "", strTextOnShow), ResultType.TEXT);
        int index = addLeftBubble(mQueryResult);
        return index;
    }

    /**
     * 插入右侧泡泡，什么类型的泡泡在此决定
     * @param mQueryResult 要显示的结果
     * @return 添加的泡泡
     */
    public BaseBubbleEntity addRightBubble(QueryResult mQueryResult) {
        BaseBubbleEntity entityBubble = null;
        // Any type other than TEXT is treated as audio, so its result entity must be an
        // AudioResultEntity or the cast throws.
        if(mQueryResult.getmResultType() == ResultType.TEXT) {
            TextResultEntity textResult = (TextResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = new TextBubbleEntity(activity, textResult, R.layout.item_bubble_right_text);
        }else {
            AudioResultEntity audioResult = (AudioResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = getAudioBubbleEntity(audioResult, LAYOUTID_BUBBLE_RIGHT_AUDIO);
            AudioBubbleEntity entity = (AudioBubbleEntity) entityBubble;
            entity.setmAudioResManager(mAudioResManager);
        }
        // Unlike left bubbles, right bubbles are set up before they are added, are never trimmed,
        // and are scrolled to at once instead of through a posted runnable.
        entityBubble.setmBubbleType(BaseBubbleEntity.BubbleType.RIGHT);

        initExecuteBubbleParams(entityBubble);
        addEntityAndView(entityBubble);
        parentScrollView.fullScroll(ParentScrollView.FOCUS_DOWN);
        return entityBubble;
    }

    private TextBubbleEntity getTextBubbleEntity(String strSearchResult,
            String strTextOnShow, int layoutID) {
        return getTextBubbleEntity(
                new TextResultEntity(strSearchResult, strTextOnShow), layoutID);
    }

    /**
     * 获取文本泡泡，本函数提供以便于子类中重写不同的泡泡样式等
     *
     * @param mTextResultEntity
     * @return 文本泡泡
     */
    protected TextBubbleEntity getTextBubbleEntity(
            TextResultEntity mTextResultEntity, int layoutID) {
        TextBubbleEntity entityBubble = new TextBubbleEntity(activity,
                mTextResultEntity, layoutID);
        return entityBubble;
    }

    private AudioBubbleEntity getAudioBubbleEntity(String uri, int duration,
            int layoutID) {
        return getAudioBubbleEntity(new AudioResultEntity(uri, duration), layoutID);
    }

    /**
     * 获取音频泡泡，本函数提供以便于子类中重写不同的泡泡样式等
     *
     * @param mAudioResultEntity
     * @return 音频泡泡
     */
    protected AudioBubbleEntity getAudioBubbleEntity(
            AudioResultEntity mAudioResultEntity, int layoutID) {
        AudioBubbleEntity entityBubble = new AudioBubbleEntity(activity,
                mAudioResultEntity, layoutID);
        return entityBubble;
    }

    /**
     * 移除特定文本的左泡泡
     * @param key
     */
    public void removeLeftBubble(String key) {
        // Scans from the front and removes only the first TextBubbleEntity whose display text
        // equals key, on either side. If nothing matches, nothing changes.
        for(int i=0;i<listBubble.size();i++) {
            BaseBubbleEntity entity = listBubble.get(i);
            if(entity instanceof TextBubbleEntity
                    && ((TextBubbleEntity)entity).getStrTextOnShow().equals(key)) {
                ll_Bubble.removeView(listBubble.get(i).getConvertView());
                listBubble.remove(i);
                break;
            }
        }
    }

    /**
     * 将最后一个Entity的strTextOnShow内容编辑为指定的内容
     */
    public void editLastTextBubbleEntityContent(String strText) {
        // Does nothing when the list is empty or the last entry is not a text bubble. Otherwise it
        // shows the new text and runs handleResult again with the bubble's existing search result.
        if(listBubble != null && listBubble.size()>0) {
            int size = listBubble.size();
            BaseBubbleEntity entity = listBubble.get(size-1);
            if(entity instanceof TextBubbleEntity) {
                TextBubbleEntity textEntity = (TextBubbleEntity) entity;
                textEntity.setStrTextOnShow(strText);
                textEntity.showText();
                textEntity.handleResult(textEntity.getStrSearchResult());
            }
        }
    }

    protected BaseBubbleEntity getLeftBubbleEntity(QueryResult mQueryResult) {
        BaseBubbleEntity entityBubble = null;

        // Audio gets the left audio layout and the shared audio manager. Every other type is
        // treated as text and goes through the overridable getConcreteLeftTextBubbleEntity.
        if(mQueryResult.getmResultType() == ResultType.AUDIO) {
            AudioResultEntity mAudioResultEntity = (AudioResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = getAudioBubbleEntity(mAudioResultEntity, R.layout.item_bubble_left_audio);
            AudioBubbleEntity abe = (AudioBubbleEntity) entityBubble;
            abe.setmAudioResManager(mAudioResManager);
        }else {
            TextResultEntity mTextResultEntity = (TextResultEntity) mQueryResult.getmReusltEntity();
            entityBubble = getConcreteLeftTextBubbleEntity(mTextResultEntity);
        }

        entityBubble.setmBubbleType(BaseBubbleEntity.BubbleType.LEFT);

        return entityBubble;
    }

    protected TextBubbleEntity getConcreteLeftTextBubbleEntity(
            TextResultEntity mTextResultEntity) {
        TextBubbleEntity entityBubble = getTextBubbleEntity(mTextResultEntity, R.layout.item_bubble_left);
        return entityBubble;
    }

    /**
     * Trims, appends, sets up and then posts the scroll, so the bubble is in the layout before
     * scrolling. On any exception the stack trace is printed and 0 is returned.
     */
    public int addLeftBubble(BaseBubbleEntity entityBubble) {
        int entityIndex;
        try {
            removeOverBubble(entityBubble);
            entityIndex = addEntityAndView(entityBubble);
            initExecuteBubbleParams(entityBubble);

            parentScrollView.post(new ScrollDownDelayRunnable(activity, 1,
                    300, listBubble, ll_Bubble,
                    parentScrollView, handler));
        } catch (Exception e) {
            e.printStackTrace();
            entityIndex = 0;
        }
        return entityIndex;
    }

    /**
     * 替换 index处的泡泡
     * @param index
     * @param entityBubble
     */
    public void replaceLeftBubbleAt(int index, BaseBubbleEntity entityBubble) {
        try {
            // Removes first and then inserts at the same index, so the size does not change: with
            // 5 entries and index 2 it drops to 4 and goes back to 5. With index equal to the size
            // this only appends.
            removeOverBubbleAt(index);
            addEntityAndViewAt(index, entityBubble);
            initExecuteBubbleParams(entityBubble);
            int idx = getEntityIndex(entityBubble);
            // Only a bubble that ends up last triggers the scroll to the bottom; a replacement in
            // the middle leaves the scroll position alone.
            if((idx == (listBubble.size()-1))) {// 如果是最后的，滚动到最底部
                parentScrollView.post(new ScrollDownDelayRunnable(activity, 1,
                        300, listBubble, ll_Bubble,
                        parentScrollView, handler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void addEntityAndViewAt(int index, BaseBubbleEntity entityBubble) {
        listBubble.add(index, entityBubble);
        // Using the same index in both keeps the list and the layout aligned.
        ll_Bubble.addView(entityBubble.getConvertView(), index);
    }

    protected void removeOverBubbleAt(int index) {
        // An index at or past the end removes nothing.
        if(listBubble.size() > index) {
            ll_Bubble.removeViewAt(index);
            listBubble.remove(index);
        }
    }

    /**
     * Same steps as the entity overload, except that the bubble is first built from the result by
     * getLeftBubbleEntity.
     */
    public int addLeftBubble(QueryResult mQueryResult) {
        int entityIndex;
        try {
            BaseBubbleEntity entityBubble = getLeftBubbleEntity(mQueryResult);
            removeOverBubble(entityBubble);
            entityIndex = addEntityAndView(entityBubble);
            initExecuteBubbleParams(entityBubble);

            parentScrollView.post(new ScrollDownDelayRunnable(activity, 1,
                    300, listBubble, ll_Bubble,
                    parentScrollView, handler));
        } catch (Exception e) {
            e.printStackTrace();
            entityIndex = 0;
        }
        return entityIndex;
    }

    protected void removeOverBubble(BaseBubbleEntity entityBubble) {
        // Entry 0 is always kept. Views 2 and then 1 are removed, higher index first, so index 1
        // still points at the second entry. At 21 entries this leaves 19, and the add that follows
        // makes 20, so the list never goes past 21.
        if(listBubble.size() >= 21) {// listBubble满，移除第一条之后的两条
            ll_Bubble.removeViewAt(2);
            ll_Bubble.removeViewAt(1);
            listBubble.remove(2);
            listBubble.remove(1);
        }
    }

    protected void initExecuteBubbleParams(BaseBubbleEntity entityBubble) {
        // Context and handler are set before updateExcute and handleResult, so both are in place
        // when the bubble runs. handleResult gets the bubble's own search result.
        entityBubble.setmContext(activity);
        entityBubble.setHandler(handler);
        entityBubble.updateExcute();
        entityBubble.handleResult(entityBubble.getStrSearchResult());
    }

    public ParentScrollView getParentScrollView() {
        return parentScrollView;
    }

    public ArrayList<BaseBubbleEntity> getListBubble() {
        // Returns the live list. Changes made through it are not reflected in ll_Bubble.
        return listBubble;
    }

    public int getEntityIndex(BaseBubbleEntity entity) {
        int idx = -1;
        for(int i=0;i<listBubble.size();i++) {
            // Compares by identity, not equals, and returns the first match, or -1 if the bubble
            // is absent.
            if(listBubble.get(i) == entity) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public LinearLayout getLl_Bubble() {
        return ll_Bubble;
    }

    /**
     * 停止识别被触发时会调用此处，通知所有泡泡
     */
    public void cancelRecogHappened() {
        // Tells every bubble in the list, in order, including right bubbles.
        for(BaseBubbleEntity entity : listBubble) {
            entity.cancelRecogHappened();
        }
    }
}
