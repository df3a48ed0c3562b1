/*
 * Builds and places chat bubbles for a full-voice mode on top of AssistBubbleManager, and limits
 * how they can be touched. Right bubbles come back from the parent with editing and long press
 * turned off. Left text replies are swapped for phone, place or music bubble classes, picked by
 * the reply's app ID, and every left text bubble returned here has click and long click turned
 * off. The first bubble is filled in with the host nickname, played, appended to the list and
 * layout, and set up before its clickability is decided.
 */
package com.dortaren.cloud.ui.Manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.parse.net.BaseResult;
import com.dortaren.cloud.parse.net.QueryResult;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.entity.AttachedComponet.AttachedComponetBase;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.FirstBubbleEntity;
import com.dortaren.cloud.ui.entity.FirstBubbleFullVoiceEntity;
import com.dortaren.cloud.ui.entity.LocationRefreshEntity;
import com.dortaren.cloud.ui.entity.PrueTextWithEditBubbleEntity;
import com.dortaren.cloud.ui.entity.contactreleated.PhoneFullVoiceBubbleEntity;
import com.dortaren.cloud.ui.entity.fullvoice.MusicFullVoiceEntity;
import com.dortaren.cloud.ui.entity.fullvoice.PoiSearchFullVoiceBubbleEntity;
import com.dortaren.cloud.ui.entity.fullvoice.PoiSearchFullVoiceOneEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public class AssistFullVoiceBubbleManager extends AssistBubbleManager {

    public AssistFullVoiceBubbleManager(Activity activity, ArrayList<BaseBubbleEntity> listBubble,
                                        LinearLayout ll_Bubble, ParentScrollView parentScrollView, Handler handler) {
        super(activity, listBubble, ll_Bubble, parentScrollView, handler);
    }

    /**
     * Same as the first constructor, but also passes addRightTextBubbleEditable on to the parent.
     */
    public AssistFullVoiceBubbleManager(Activity activity, ArrayList<BaseBubbleEntity> listBubble,
                                        LinearLayout ll_Bubble, ParentScrollView parentScrollView, Handler handler,
                                        boolean addRightTextBubbleEditable) {
        super(activity, listBubble, ll_Bubble, parentScrollView, handler, addRightTextBubbleEditable);
    }

    @Override
    public BaseBubbleEntity addRightBubble(QueryResult mQueryResult, boolean isEditable) {
        // The parent must return a PrueTextWithEditBubbleEntity here; any other bubble type makes
        // this cast throw ClassCastException.
        PrueTextWithEditBubbleEntity textEntity = (PrueTextWithEditBubbleEntity) super.addRightBubble(mQueryResult, isEditable);
        // Editing and long press are both switched off, so the user cannot change a spoken query
        // once it is shown.
        textEntity.setEditUnable();
        textEntity.setLongClickable(false);
        return textEntity;
    }

    @Override
    protected AssistTextBubbleEntity getLeftTextBubbleEntityByUniqueAppID(
            TextResultEntity mTextResultEntity) {
        // Starts from the parent's choice, and that bubble is kept whenever the app ID matches
        // none of the cases below.
        AssistTextBubbleEntity entityBubble = super.getLeftTextBubbleEntityByUniqueAppID(mTextResultEntity);
        try {
            // A reply that first needs the place keeps the parent's locating bubble (it resubmits).
            int appID = entityBubble instanceof LocationRefreshEntity ? 0 : mTextResultEntity.getAppID();
            // IDs 40000 and 10011 share the phone list bubble, and 1071 and 20184 share the music
            // bubble; the 0 used for a LocationRefreshEntity matches no case.
            switch (appID) {
                case 40000:
                case 10011: {
                    entityBubble = new PhoneFullVoiceBubbleEntity(activity,
                            mTextResultEntity, R.layout.item_bubble_left_listbase);
                }break;
                case 51: {
                    entityBubble = new PoiSearchFullVoiceBubbleEntity(activity,
                            mTextResultEntity);
                }break;
                case 32002: {
                    entityBubble = new PoiSearchFullVoiceOneEntity(activity,
                            mTextResultEntity);
                }break;
                case 1071:
                case 20184: {
                    entityBubble = new MusicFullVoiceEntity(activity,
                            mTextResultEntity, R.layout.item_bubble_left_listbase);
                }break;
            }
        }catch (Exception e) {
            // If building any of the replacement bubbles throws, this falls back to a plain left
            // text bubble with the default left layout, so the reply is still shown.
            entityBubble = getTextBubbleEntity(
                    mTextResultEntity, R.layout.item_bubble_left);
        }
        // This runs after both the switch and the fallback, so no left text bubble from this
        // method reacts to a tap or a long press.
        entityBubble.setBubbleClickable(false);
        entityBubble.setLongClickable(false);

        return entityBubble;
    }

    @Override
    protected void handleCurEntityClickable(BaseBubbleEntity entityBubble) {
        // Sends the current bubble through the same clickability handling that addTopBubble
        // applies to the first bubble.
        handleEntityClickable(entityBubble);
    }

    @Override
    public FirstBubbleEntity addTopBubble(String strTextOnShow) {
        FirstBubbleEntity entityBubble = createFirstBubble(strTextOnShow);
        // Clickability is set only after createFirstBubble has already added the bubble and set it
        // up.
        handleEntityClickable(entityBubble);
        return entityBubble;
    }

    @Override
    protected AttachedComponetBase getAttachedComponet(Context ctx,
                                                       BaseBubbleEntity bubbleEntity, BaseResult result) {
        // No attached component is supplied for any bubble in this mode.
        return null;
    }

    @Override
    protected FirstBubbleEntity createFirstBubble(String strTextOnShow) {
        // The template gets the nickname as its only argument, so it is meant to hold one %s; for
        // example "Hi %s" becomes "Hi " followed by the nickname.
        String textShow = String.format(strTextOnShow, SettingParam.host_nickname);
        FirstBubbleEntity entityBubble = new FirstBubbleFullVoiceEntity(activity, textShow);
        // The bubble is played before it is appended. addEntityAndView puts it at the end of the
        // list, not at index 0, and skips the 21-entry trim that left bubbles get.
        entityBubble.playFirstBubble(true);
        addEntityAndView(entityBubble);
        // Set up only once the bubble is in both the list and the layout, like right bubbles in
        // the base class.
        initExecuteBubbleParams(entityBubble);
        return entityBubble;
    }

}
