/*
 * Builds and manages the chat bubbles of the assistant screen on top of the base bubble manager:
 * the fixed top bubble at index 0, user bubbles on the right and answer bubbles on the left.
 * Server answers enter through parseNetResult, are parsed into a QueryResult, and are turned into
 * a concrete bubble class chosen by the raw result text and its app ID. The result is then
 * appended, or handed to a registered refresh listener. Before each new left bubble is built, the
 * bubbles already shown lose their click-to-play state and open SMS panels are closed, so only the
 * newest answer stays interactive. A relocation broadcast receiver is registered in the
 * constructor and must be released with unregisterLocationReceiver.
 */
package com.dortaren.cloud.ui.Manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.alarmclock.AlarmUtil;
import com.dortaren.cloud.alarmclock.ReminderEntity_alarm;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.parse.net.AudioResultEntity;
import com.dortaren.cloud.parse.net.BaseResult;
import com.dortaren.cloud.parse.net.ParseAssistRet;
import com.dortaren.cloud.parse.net.QueryResult;
import com.dortaren.cloud.parse.net.ResultType;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.entity.AssitAudioBubbleEntity;
import com.dortaren.cloud.ui.entity.AttachedComponet.AttachIntentEvent;
import com.dortaren.cloud.ui.entity.AttachedComponet.AttachedComponetBase;
import com.dortaren.cloud.ui.entity.AttachedComponet.MarqeeAttachButtonList;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.DeliciousBubbleEntity;
import com.dortaren.cloud.ui.entity.FirstBubbleEntity;
import com.dortaren.cloud.ui.entity.FullVoiceTipsTextBubbleEntity;
import com.dortaren.cloud.ui.entity.LocationRefreshEntity;
import com.dortaren.cloud.ui.entity.MediaPlayEntity;
import com.dortaren.cloud.ui.entity.MusicEntity;
import com.dortaren.cloud.ui.entity.MusicListEntity;
import com.dortaren.cloud.ui.entity.PediaBubbleEntity;
import com.dortaren.cloud.ui.entity.PoiOneBubbleEntity;
import com.dortaren.cloud.ui.entity.PrueTextWithEditBubbleEntity;
import com.dortaren.cloud.ui.entity.StanderListEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.entity.UrlEntity;
import com.dortaren.cloud.ui.entity.WebviewUrlEntity;
import com.dortaren.cloud.ui.entity.contactreleated.MessageEntity;
import com.dortaren.cloud.ui.entity.contactreleated.PhoneEntity;
import com.dortaren.cloud.ui.entity.map.BusLineSearchEntity;
import com.dortaren.cloud.ui.entity.map.LocationEntity;
import com.dortaren.cloud.ui.entity.map.PoiSearchEntity;
import com.dortaren.cloud.ui.entity.map.PoiSearchLocationEntity;
import com.dortaren.cloud.ui.entity.map.PoiSearchOneEntity;
import com.dortaren.cloud.ui.entity.map.StopToStopReaserchEntity;
import com.dortaren.cloud.ui.entity.map.TrafficBubbleEntity;
import com.dortaren.cloud.ui.entity.phoneoperation.OperationAppEntity;
import com.dortaren.cloud.ui.entity.phoneoperation.OperationPhoneEntity;
import com.dortaren.cloud.ui.listener.IBubbleRefreshListenser;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistBubbleManager extends BaseBubbleManager {
    /**
     * When non-null, new left bubbles from refreshOrAddBubbleEntity go to this listener's
     * onRefresh instead of being appended to the list.
     */
    private IBubbleRefreshListenser currentRefreshEntity;
    /**
     * Default editability for right text bubbles added through the one-argument
     * addTextRightBubble; true unless the second constructor overrides it.
     */
    private boolean addRightTextBubbleEditable = true;

    public AssistBubbleManager(Activity activity,ArrayList<BaseBubbleEntity> listBubble, LinearLayout ll_Bubble,
            ParentScrollView parentScrollView, Handler handler) {
        super( activity,listBubble, ll_Bubble,parentScrollView,  handler);
        // Marks the shared audio manager with source type 0, then subscribes to relocation
        // broadcasts; each instance registers once, so it needs one matching
        // unregisterLocationReceiver call.
        mAudioResManager.setFromType(0);
        registerLocationReceiver(activity);
    }
    public AssistBubbleManager(Activity activity,ArrayList<BaseBubbleEntity> listBubble, LinearLayout ll_Bubble,
            ParentScrollView parentScrollView, Handler handler,boolean addRightTextBubbleEditable) {
        // Chains to the main constructor first, so the receiver is already registered before the
        // editability flag is stored.
        this(activity,listBubble,ll_Bubble,parentScrollView,handler);
        this.addRightTextBubbleEditable = addRightTextBubbleEditable;
    }
    
    private  void registerLocationReceiver(Activity activity)
    {
        // Listens only for the custom relocation action; locationReciver restarts location lookup
        // when it arrives.
        IntentFilter fileter = new IntentFilter();
        fileter.addAction("com.dortaren.cloud.relocation");
        activity.registerReceiver(locationReciver, fileter);
    }
    
    public FirstBubbleEntity addTopBubble(String strTextOnShow) {

        return createFirstBubble(strTextOnShow);
    }

    protected FirstBubbleEntity createFirstBubble(String strTextOnShow)
    {
        // The text is used as a format pattern with the host nickname as its one argument, so a
        // literal percent sign in it must be escaped or String.format throws.
        String textShow = String.format(strTextOnShow,SettingParam.host_nickname);
        FirstBubbleEntity entityBubble = new FirstBubbleEntity(activity, textShow);
        addEntityAndView(entityBubble);
        initExecuteBubbleParams(entityBubble);
        // Plays with false here; updateServerResultToFirstBubbleEntity later plays the same bubble
        // with true once the server text arrives.
        entityBubble.playFirstBubble(false);
        return entityBubble;
    }
    
   public FullVoiceTipsTextBubbleEntity addFullVoiceLeftTipsBubble(String strTextOnShow,ITextReadManager manager)
   {
       // Existing bubbles are processed before the new one is added, so their click-to-play and
       // SMS panels are turned off first.
       int iSize = listBubble.size();
       preHandleEntityList(iSize);
       FullVoiceTipsTextBubbleEntity entityBubble = new FullVoiceTipsTextBubbleEntity(activity, strTextOnShow,manager);
       entityBubble.setmBubbleType(BaseBubbleEntity.BubbleType.LEFT);
       // Applies the same click-disabling step to the new bubble, so it starts without
       // click-to-play even though it is the newest.
       handleEntityClickable(entityBubble);
       addEntityAndView(entityBubble);

       initExecuteBubbleParams(entityBubble);
       // Scrolling is posted to the scroll view's queue so it runs after the new view has been
       // laid out; the 300 is passed through as the runnable's delay argument.
       parentScrollView.post(new ScrollDownDelayRunnable(activity,
       1, 300, listBubble, ll_Bubble, parentScrollView, handler));
       return entityBubble;
   }
   
   public void refreshTopBubbleContent(String content)
   {
       // Assumes index 0 always holds the FirstBubbleEntity created by addTopBubble; an empty list
       // or another type there throws.
       FirstBubbleEntity entity = (FirstBubbleEntity)listBubble.get(0);
       entity.setStrTextOnShow(content);
   }
   
   
    // 添加新的文字右对齐泡泡
    @Override
    public void addTextRightBubble(String strText) {
        addTextRightBubble(strText, addRightTextBubbleEditable);
    }

    public void addTextRightBubble(String strText, boolean isEidtable) {
        // Wraps raw user text in a TEXT query result with an empty first field, so it takes the
        // same path as a recognized text result.
        QueryResult qr = new QueryResult(new TextResultEntity("", strText),
                ResultType.TEXT);
        addRightBubble(qr, isEidtable);
        parentScrollView.post(new ScrollDownDelayRunnable(activity,
                1, listBubble, ll_Bubble, parentScrollView, handler));
    }

    @Override
    protected AssistTextBubbleEntity getTextBubbleEntity(TextResultEntity mTextResultEntity,int layoutID)
    {
        return new AssistTextBubbleEntity(activity,
                mTextResultEntity, layoutID);
    }

    // 添加新的右对齐气泡（文字或音频）
    public BaseBubbleEntity addRightBubble(QueryResult mQueryResult, boolean isEditable) {
        // The result type decides the branch: TEXT builds an editable text bubble, and every other
        // type is treated as audio and cast to AudioResultEntity.
        BaseBubbleEntity entityBubble;
        if (mQueryResult.getmResultType()  == ResultType.TEXT) {
            TextResultEntity textResult = (TextResultEntity) mQueryResult
                    .getmReusltEntity();
            entityBubble = new PrueTextWithEditBubbleEntity(
                    activity, textResult,
                    R.layout.item_bubble_right_text);
            // Runs before the new bubble is appended, so the search below finds the previous user
            // text bubble, not the one being created.
            if (!listBubble.isEmpty()) {
                if (listBubble.size() > 2) {
                    int iSize = listBubble.size();
                    // Walks back from the newest bubble and stops at index 1, skipping the top
                    // bubble; only the most recent editable text bubble is locked, since earlier
                    // ones were locked when it was added. For example, with five bubbles, indices
                    // 4, 3, 2 and 1 are checked until the first match.
                    for (int i = iSize - 1; i > 0; i--) {
                        BaseBubbleEntity entity = listBubble
                                .get(i);
                        if (entity instanceof PrueTextWithEditBubbleEntity) {
                            PrueTextWithEditBubbleEntity textEntity = (PrueTextWithEditBubbleEntity) entity;
                            textEntity.setEditUnable();
                            break;
                        }
                    }
                }
                else if(listBubble.size() > 1)
                {
                    // With exactly two bubbles there is no older user text to lock, so only the
                    // top bubble's click-to-play is switched off; with one bubble nothing changes.
                    FirstBubbleEntity firstentity  = (FirstBubbleEntity)listBubble.get(0);
                    firstentity.setClickToPlayTextEnable(false);
                            
                }
            }
        } else {
            AudioResultEntity audioResult = (AudioResultEntity) mQueryResult
                    .getmReusltEntity();
            entityBubble = getAudioBubbleEntity(audioResult,
                    R.layout.item_bubble_right_audio);
            ((AudioBubbleEntity) entityBubble)
                    .setmAudioResManager(mAudioResManager);
        }
        entityBubble.setmBubbleType(BaseBubbleEntity.BubbleType.RIGHT);

        initExecuteBubbleParams(entityBubble);
        addEntityAndView(entityBubble);

        // Scrolls at once, unlike the text path in addTextRightBubble, which also posts a delayed
        // scroll after this call returns.
        parentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        return entityBubble;
    }

    @Override
    protected AudioBubbleEntity getAudioBubbleEntity(AudioResultEntity mAudioResultEntity,int layoutID)
    {
        return new AssitAudioBubbleEntity(activity,
                mAudioResultEntity, layoutID);
    }

    public int addLeftBubble(TextResultEntity textResult) {
        // Picks the concrete bubble class from the result's app ID and adds it through the base
        // class, returning the index the base method reports.
        AssistTextBubbleEntity bubbleEntity = getConcreteLeftTextBubbleEntity(textResult);
        int index = addLeftBubble(bubbleEntity);
        return index;
    }

    @Override
    protected  BaseBubbleEntity getLeftBubbleEntity(QueryResult mQueryResult)
    {
        BaseBubbleEntity entityBubble;
       
        int iSize = listBubble.size();
        // Disables interaction on every existing bubble before the new answer is built, so only
        // the answer being added can still be played or edited.
        preHandleEntityList(iSize);
        
        
        // AUDIO results get an audio bubble; every other type is cast to TextResultEntity and sent
        // through the app-ID switch.
        if (mQueryResult.getmResultType()  == ResultType.AUDIO) {
            
            AudioResultEntity mAudioResultEntity = (AudioResultEntity)mQueryResult.getmReusltEntity();

            entityBubble = getAudioBubbleEntity(mAudioResultEntity,
                    R.layout.item_bubble_left_audio);

            ((AudioBubbleEntity) entityBubble)
                    .setmAudioResManager(mAudioResManager);
        } else {
            TextResultEntity mTextResultEntity = (TextResultEntity)mQueryResult.getmReusltEntity();
            entityBubble = getConcreteLeftTextBubbleEntity(mTextResultEntity);
        }
        // Adds any server-defined buttons to the new bubble's view; its return value is not used
        // here.
        getAttachedComponet(activity,entityBubble, mQueryResult.getmReusltEntity());
        entityBubble.setmBubbleType(BaseBubbleEntity.BubbleType.LEFT);
        handleCurEntityClickable(entityBubble);
        return entityBubble;
        
    }
    
    /**
     * Hook for subclasses to adjust the new left bubble; empty here, so new left bubbles keep
     * their default clickability.
     */
    protected void handleCurEntityClickable(BaseBubbleEntity entityBubble)
    {
    }
    protected void preHandleEntityList(int iSize)
    {
        // Walks every bubble from newest to index 0, so the top bubble is included.
        for(int i = iSize -1;i>-1;i--)
        {
            BaseBubbleEntity entity = listBubble.get(i);

            entity = preHandleMmsPanel(entity);
            handleEntityClickable(entity);
        }
    }
    protected void handleEntityClickable(BaseBubbleEntity entity)
    {
        // Only left or top text bubbles are affected; right bubbles keep their edit state, which
        // addRightBubble handles separately.
        if (entity instanceof TextBubbleEntity) {
            if (entity.getmBubbleType() == BaseBubbleEntity.BubbleType.LEFT
                    || entity.getmBubbleType() == BaseBubbleEntity.BubbleType.TOP) {
                TextBubbleEntity textEntity = ((TextBubbleEntity) entity);
                textEntity.setClickToPlayTextEnable(false);
                textEntity.clearPbAnima();
            }
        }
    }
    protected BaseBubbleEntity preHandleMmsPanel(BaseBubbleEntity entity)
    {
        // Requires the activity to be an AssistActivity; another activity type throws
        // ClassCastException here.
        AssistActivity assistFrag = (AssistActivity) activity;
        // Closes the send panel only of the message bubble whose content field is the activity's
        // current SMS input, matched with equals.
        if (assistFrag.et_sms_receiving != null
                && entity instanceof MessageEntity
                && assistFrag.et_sms_receiving.equals(((MessageEntity)entity)
                        .et_content)) {
            ((MessageEntity) entity)
                    .close_send_panel();
        }
        return entity;
    }

    @Override
    protected AssistTextBubbleEntity getConcreteLeftTextBubbleEntity(TextResultEntity mTextResultEntity)
    {
        return getLeftTextBubbleEntityByUniqueAppID(mTextResultEntity);
    }
    
    
    
    /*
     * 通过service 返回的结果来添加按钮
     */
    protected AttachedComponetBase getAttachedComponet(Context ctx,BaseBubbleEntity bubbleEntity,BaseResult result )
    {
        AttachedComponetBase mAttachedComponetBase = null;
        JSONObject jsonobj;
        ArrayList<AttachIntentEvent> tempParseArray; 
        
        try
        {
            // A cheap substring test on the raw result skips JSON parsing for answers without a
            // button key; the key must appear exactly as quoted with no space before the colon.
            if(result.getStrSearchResult().contains("\"button\":"))
            {
                jsonobj = new JSONObject(result.getStrSearchResult());
                // Throws if button is not a JSON array; the catch below only logs, so the bubble
                // is shown without buttons.
                JSONArray buttonArray = jsonobj.getJSONArray("button");
                tempParseArray = getComponetList(buttonArray);
                if(tempParseArray != null && tempParseArray.size() > 0)
                {
                    // Buttons are attached to the bubble's existing convert view at its anchor ID,
                    // so the bubble's view must already exist when this runs.
                    MarqeeAttachButtonList  marqeeAttachButtonList = new MarqeeAttachButtonList(activity,bubbleEntity.getConvertView(), tempParseArray, bubbleEntity.getAnchorID());
                    marqeeAttachButtonList.addExtraView();
                }
            }
            
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return mAttachedComponetBase;
    }
    
    
    private ArrayList<AttachIntentEvent> getComponetList(JSONArray array1)
    {
        JSONObject objEntity;
        ArrayList<AttachIntentEvent> parseArray = new ArrayList<AttachIntentEvent>();
        // Each element needs all six string keys; one missing key throws JSONException and only
        // that button is skipped. An element that is not a JSON object fails the cast instead,
        // which the caller's catch turns into no buttons at all.
        for(int i =0;i<array1.length();i++)
        {
            objEntity = (JSONObject) array1.opt(i);
            try
            {
                AttachIntentEvent entity = new AttachIntentEvent(objEntity.getString("action"),objEntity.getString("text"),objEntity.getString("icon"),objEntity.getString("intenttype"),objEntity.getString("data"),objEntity.getString("packagename"));
                parseArray.add(entity);
            }catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
        return parseArray;
    }
    
    protected AssistTextBubbleEntity dealRefreshLogic(TextResultEntity mTextResultEntity )
    {
        AssistTextBubbleEntity entity = null;
        try
        {
            // Matches the exact text "needgeo":1 with no spaces; on a match the display text is
            // replaced by a waiting placeholder and a location refresh bubble is returned,
            // otherwise null lets the app-ID switch run.
            if(mTextResultEntity.getStrSearchResult().contains("\"needgeo\":1"))
            {
                mTextResultEntity.setStrTextOnShow("定位中，请稍候…");
                entity = new LocationRefreshEntity(activity,mTextResultEntity, R.layout.item_bubble_left);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return entity;
    }
    // 根据AppID判断产生的气泡类型
    protected AssistTextBubbleEntity getLeftTextBubbleEntityByUniqueAppID(TextResultEntity mTextResultEntity) {

        AssistTextBubbleEntity entityBubble;
        try
        {
            // A location-refresh answer takes priority over the app ID, so the switch runs only
            // when dealRefreshLogic returns null.
            entityBubble = dealRefreshLogic(mTextResultEntity);
            if(entityBubble == null)
            {
                
                int appID = mTextResultEntity.getAppID();
                // Each app ID maps to one bubble class and layout; several IDs can share a class,
                // as 11, 1051 and 1061 all build a stop-to-stop bubble.
                switch (appID) {
                case 0:
                case 1:
                    // 普通的文本消息
                    entityBubble = getTextBubbleEntity(mTextResultEntity, R.layout.item_bubble_left);
                    break;
                case 11:
                case 1051:
                case 1061:
                    entityBubble = new StopToStopReaserchEntity(activity, mTextResultEntity);


                    break;
                case 12:
                    entityBubble = new BusLineSearchEntity(activity, mTextResultEntity);
                    
                    
                    break;
                case 51:
                    entityBubble = new PoiSearchEntity(activity, mTextResultEntity
                            );
                    break;
                case 70:
                case 71:
                case 991:
                    entityBubble = new WebviewUrlEntity(activity, mTextResultEntity,R.layout.item_bubble_left_webview);
                    
                    break;
                case 121:
                case 100001:
                    entityBubble = new AssistTextBubbleEntity(activity,
                            mTextResultEntity, R.layout.item_bubble_left);
   
                    break;
                case 961:
                    entityBubble = new PoiSearchLocationEntity(activity,
                            mTextResultEntity);
                    break;
                case 962:
                    entityBubble = new LocationEntity(activity,
                            mTextResultEntity);
                    break;
                case 971:
                    // 加入URL地址
                    entityBubble = new UrlEntity(activity, mTextResultEntity,
                            R.layout.item_bubble_left_url);
                    break;
                case 1071:
                case 20184:
                    entityBubble = new MusicEntity(activity, mTextResultEntity,
                            R.layout.item_bubble_left_listbase);
                    break;
                case 1072:
                    entityBubble = new MediaPlayEntity(activity, mTextResultEntity,
                            R.layout.item_bubble_left_listbase);
                    break;
                case 1073:
                    entityBubble = new MusicListEntity(activity, mTextResultEntity,
                            R.layout.item_bubble_left_listbase);
                    break;
                case 10011:
                    // 电话
                    entityBubble = new PhoneEntity(activity, mTextResultEntity,
                            R.layout.item_bubble_left_listbase);
                    break;
                case 10021:
                    // 短信
                    entityBubble = new MessageEntity(activity, mTextResultEntity,
                            R.layout.item_bubble_left_listbase);
                    break;
                case 10031:
                    // 添加备忘录显示
                    entityBubble = new ReminderEntity_alarm(activity,
                            mTextResultEntity, R.layout.item_bubble_left_alarm);
                    break;
                case 20110:
                case 20120:
                case 20131:
                case 20132:
                case 20160:
                case 20161:
                case 20180:
                case 20181:
                case 20182:
                case 20183:
                case 20185:
                case 20186:
                case 20187:
                case 20190:
                case 20191:
                case 20192:
                case 20193:
                case 20194:
                case 20195:
                case 20196:
                case 20197:
                case 20198:
                case 20199:
                case 20200:
                case 20201:
                case 20202:
                case 20203:
                case 20204:
                case 20205:
                case 20206:
                case 20207:
                case 20208:
                case 20209:
                case 20210:
                case 20211:
                case 20212:
                case 20213:
                case 20214:
                case 20218:
                case 20241:
                case 20251:
                case 20252:
                case 605901:
                case 606001:
                case 606201:
                case 606301:
                    entityBubble = new OperationPhoneEntity(activity,
                            mTextResultEntity, R.layout.item_bubble_left);
                    break;
                case 31000:
                    entityBubble = new StanderListEntity(activity,
                            mTextResultEntity);
                    break;
                case 31001:
                    entityBubble = new DeliciousBubbleEntity(activity,
                            mTextResultEntity);
                    break;
                case 31002:
                    entityBubble = new PoiOneBubbleEntity(activity,
                            mTextResultEntity);
                    break;
                
                case 32000:
                    entityBubble = new WebviewUrlEntity(activity, mTextResultEntity,R.layout.item_bubble_left_webview);
                    break;
                case 32001:
                    entityBubble = new TrafficBubbleEntity(activity, mTextResultEntity,
                            R.layout.item_bubble_traffic);
                    break;
                case 32002:
                    entityBubble = new PoiSearchOneEntity(activity,
                            mTextResultEntity);
                    break;

                case 40000:
                    entityBubble = new PhoneEntity(activity, mTextResultEntity);
                    break;
                case 40001:
                    entityBubble = new MessageEntity(activity, mTextResultEntity);
                    break;

                case 40002:
                case 40003:
                    OperationAppEntity entity = new OperationAppEntity(activity,
                            mTextResultEntity, R.layout.item_bubble_left_listbase);
                    // Subtracts the base ID to pass a small type code: 40002 gives 2 and 40003
                    // gives 3.
                    entity.setCurrentType(appID - 40000);
                    entityBubble = entity;
                    break;
                default:
                    // An unlisted ID is checked by substring: raw text holding both source and url
                    // becomes a pedia bubble, and anything else a plain left text bubble.
                    if(mTextResultEntity.getStrSearchResult().contains("source") && mTextResultEntity.getStrSearchResult().contains("url"))
                    {
                        entityBubble = new PediaBubbleEntity( activity,mTextResultEntity,R.layout.item_bubble_left_pedia);
                    } else
                    {
                        
                        entityBubble = getTextBubbleEntity(mTextResultEntity, R.layout.item_bubble_left);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception while building a specialised bubble falls back to a plain left text
            // bubble, so an answer is still shown.
            entityBubble = getTextBubbleEntity(mTextResultEntity, R.layout.item_bubble_left);
        }
        return entityBubble;

    }

    public void turnoffMusicInWebview() {
        // Stops and destroys the web view of every webview bubble, which ends any media it is
        // playing; it is called before clearBubble removes those bubbles.
        for (BaseBubbleEntity entity : listBubble) {
            if (entity != null && entity instanceof WebviewUrlEntity) {
                if(entity != null)
                {
                    if(((WebviewUrlEntity) entity).getWebView() != null)
                    {
                        ((WebviewUrlEntity) entity).getWebView().stopLoading();
                        
                        ((WebviewUrlEntity) entity).getWebView().destroy();
                        
                    }
                }
                
            }
        }
    }

    
    public void clearBubble() {
        int iSize = listBubble.size();
        // Index 0 is the top bubble and is kept, so nothing happens with one bubble or fewer.
        if(iSize>1)
        {
            turnoffMusicInWebview();
            // 削除从索引1位置到最后位置的所有Bubble
            for (int i = iSize-1; i >0; i--) {
                BaseBubbleEntity entity = listBubble.get(i);
                // Text bubbles remove themselves through onRemove; all other bubbles, such as
                // audio ones, are removed by index through the base class.
                if (entity instanceof AssistTextBubbleEntity) {
                    ((AssistTextBubbleEntity) entity).onRemove();
                } else {// 音频气泡
                    removeOverBubbleAt(i);
                }
            }
        }

    }
    
    public int toggleHelp()
    {
        // Returns 1 when the top bubble exists and is a FirstBubbleEntity, and -1 otherwise,
        // including an empty list where get(0) throws into the catch.
        int iRet = -1;
        try
        {
            BaseBubbleEntity entity = listBubble.get(0);
            if(entity != null && entity instanceof FirstBubbleEntity)
            {
                FirstBubbleEntity bubble = (FirstBubbleEntity)entity;
                // Opens help by simulating a tap on the help icon only when it is not already
                // shown, so repeated calls do not close it again.
                if(!bubble.isElvShow())
                {
                    bubble.getIv_help().performClick();
                }
                // Scrolls up whether or not help was just opened, with 550 passed as the
                // runnable's delay argument.
                parentScrollView.post(new ScrollUpDelayRunnable(parentScrollView,  handler,550));
                iRet = 1;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return iRet;
    }
   

    /**
     * Asks every bubble entity to update itself.
     */
    public void refreshAllBubblePortrait() {

        // Every entry is called directly, so the list must not contain null bubbles here.
        for (BaseBubbleEntity entity : listBubble) {
            entity.updateExcute();
        }
    }
    public void parseNetResult(String strMsg) {
        // A delay of 0 means the bubble is added or refreshed at once, with no posted task.
        this.parseNetResult(strMsg, 0);
        
    }
    

    public void parseNetResult(String strMsg, int delaytime) {

        QueryResult mQueryResult = ParseAssistRet.parseAssistAnswer(activity,
                strMsg);
        // Building the bubble runs preHandleEntityList at once, even when adding it is delayed, so
        // older bubbles lose interaction straight away.
        BaseBubbleEntity entityBubble = getLeftBubbleEntity(mQueryResult);
        if (delaytime > 0) {
            // A positive delay posts a task to the handler that shows the bubble later; zero or
            // negative handles it now.
            handler.postDelayed(new DelayAddLeftBubbleTesk(this, entityBubble),
                    delaytime);
        } else {
            refreshOrAddBubbleEntity(entityBubble);
        }
    }
    
    
    
    public void refreshOrAddBubbleEntity(BaseBubbleEntity entityBubble )
    {
        // With no refresh listener the bubble is appended as a new left bubble; otherwise the
        // listener gets it and nothing is appended.
        if(currentRefreshEntity == null)
        {
            addLeftBubble(entityBubble);
        } else
        {
            currentRefreshEntity.onRefresh(entityBubble);
        }
    }
    
    public void unregisterLocationReceiver(Context ctx)
    {
        // Unregisters from the manager's own activity; the ctx argument is not used.
        activity.unregisterReceiver(locationReciver);
    }
    
    public void updateServerResultToFirstBubbleEntity(Message msg)
    {
        // Looks for the nearest alarm within a 30-minute window; 30*60*1000 is 1,800,000
        // milliseconds.
        Map<String, String> alarmInfo = AlarmUtil.getNearestAlarm(activity, 30*60*1000L);
        String content ;
        if(alarmInfo != null){
            String index = alarmInfo.get("pos");
            // The remaining time must parse as an int of milliseconds and is cut down to whole
            // minutes, for example 900000 gives 900000/1000/60 = 15.
            long time = Integer.parseInt(alarmInfo.get("peried"))/1000/60;
            // Only a positive minute count produces the reminder text with its link markup; an
            // alarm under a minute away gives 0 and falls back to the server text in msg.obj.
            if(time>0)
                content = "亲爱的，"+time +"分钟以后有一个备忘，记得"
                 + "<cdlink intenttype=\"activity\" action=\"com.dortaren.cloud.alarmlist\" data=\""
                  +"dortaren://alarmlist?index="+index
                 +"\" icon=\"http://203.0.113.10/picture/icon_time.png\" text=\"查看哦.\" packagename=\"\"/>"
                  +"查看哦.</cdlink>";
            else{
                content = (String)msg.obj;
            }
        }else{
            content = (String)msg.obj;
        }
        // On first use the resource text replaces both the alarm text and the server text.
        if(SettingParam.isFirstUse)
            content = activity.getResources().getString(R.string.first_bubble_content_show);
        // Null or empty content leaves the top bubble's current text unchanged.
        if(!TextUtils.isEmpty(content)) {
            refreshTopBubbleContent(content);
        }
        FirstBubbleEntity entity  = (FirstBubbleEntity)listBubble.get(0);
        // The top bubble is played only outside full-voice mode; in that mode its text is updated
        // but not played.
        if(!UIHelper.isFullVoiceMode(activity)) {
            entity.playFirstBubble(true);
        }
    }
    
    private BroadcastReceiver locationReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Restarts location lookup through the application's location manager on each
            // relocation broadcast; the intent's contents are not read.
            VoiceApplication app = (VoiceApplication) activity.getApplication();
            app.locationManager.startLocation(null);
        }
    };
    
    public void setCurRefreshEntity(IBubbleRefreshListenser listener)
    {
        // Passing null turns routing back to the default append behaviour in
        // refreshOrAddBubbleEntity.
        currentRefreshEntity = listener;
    }
    
    public IBubbleRefreshListenser getCurRefreshEntity()
    {
        return currentRefreshEntity;
    }
    
    public void dealWithNetSearch(String searchResult)
    {
        // Hands a search result to the activity's recognition handling; the cast requires the
        // manager's activity to be an AssistActivity.
        AssistActivity mAssistActivity =  (AssistActivity)activity;
        mAssistActivity.dealRecogResult(searchResult);
    }
    
    
}
