/*
 * Builds the assistant's chat bubbles on top of ChatBubbleManager, which supplies the bubble list
 * (messages), the container layout, the scroll view, the handler and the audio player. A reply
 * becomes a left bubble whose class is chosen from the reply's content code. Each reply is also
 * checked for a teach answer or a button list, which adds an action view. User input becomes a
 * right bubble, and later methods reset the conversation to its first bubble. The list and the
 * container's child views stay at matching indexes, and removal depends on that.
 */
package com.dortaren.cloud.ui.assist;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.alarmclock.ReminderEntity_alarm;
import com.dortaren.cloud.config.AppConfig;
import com.dortaren.cloud.model.message.AudioContent;
import com.dortaren.cloud.model.message.ChatMessage;
import com.dortaren.cloud.model.message.MessageContent;
import com.dortaren.cloud.model.message.MessageType;
import com.dortaren.cloud.model.message.TextContent;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.Teach.TeachItem;
import com.dortaren.cloud.ui.Teach.TeachUtils;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.entity.AssitAudioBubbleEntity;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity.BubbleType;
import com.dortaren.cloud.ui.entity.FirstBubbleEntity;
import com.dortaren.cloud.ui.entity.MediaPlayEntity;
import com.dortaren.cloud.ui.entity.MusicEntity;
import com.dortaren.cloud.ui.entity.PrueTextWithEditBubbleEntity;
import com.dortaren.cloud.ui.entity.StanderListEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.entity.UrlEntity;
import com.dortaren.cloud.ui.entity.WebviewUrlEntity;
import com.dortaren.cloud.ui.entity.action.BaseBubbleView;
import com.dortaren.cloud.ui.entity.action.EvaluateBubble;
import com.dortaren.cloud.ui.entity.action.IntentAction;
import com.dortaren.cloud.ui.entity.action.MarqueeBubble;
import com.dortaren.cloud.ui.entity.contactreleated.MessageEntity;
import com.dortaren.cloud.ui.entity.contactreleated.PhoneEntity;
import com.dortaren.cloud.ui.entity.map.BusLineSearchEntity;
import com.dortaren.cloud.ui.entity.map.LocationEntity;
import com.dortaren.cloud.ui.entity.map.PoiSearchEntity;
import com.dortaren.cloud.ui.entity.map.PoiSearchLocationEntity;
import com.dortaren.cloud.ui.entity.map.StopToStopReaserchEntity;
import com.dortaren.cloud.ui.entity.phoneoperation.OperationAppEntity;
import com.dortaren.cloud.ui.entity.phoneoperation.OperationPhoneEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssistChatAdapter extends ChatBubbleManager {

   private boolean autoScroll;


   public AssistChatAdapter(Activity activity, ArrayList bubbles, LinearLayout container, ParentScrollView scrollView, Handler handler) {
      super(activity, bubbles, container, scrollView, handler);
      this.autoScroll = true;
   }

   /**
    * A reply that parses as a teach answer gets its TeachItem stored on the bubble and an
    * EvaluateBubble. Otherwise, a reply whose text contains "\"button\":" and yields at least one
    * button gets a MarqueeBubble, posted on the EventBus inside a handler Message with what 0. Any
    * exception is printed, and null or the partly built view is returned. The caller ignores the
    * return value, so only these side effects matter.
    */
   private BaseBubbleView createAnswerEntity(Context context, BaseBubbleEntity bubble, MessageContent content) {
      BaseBubbleView actionEntity = null;

      try {
         TeachItem item = TeachUtils.parseAnswerResponse(context, content.getText(), content.getTeachInfo());
         if(item != null) {
            bubble.setTeachInfo(item);
            actionEntity = new EvaluateBubble(this.activity, bubble.getConvertView(), item, (byte)0);
         } else {
            if(content.getText().contains("\"button\":")) {
               ArrayList buttons = parseButtons(new JSONObject(content.getText()).getJSONArray("button"));
               if(buttons != null && buttons.size() > 0) {
                  actionEntity = new MarqueeBubble(this.activity, bubble.getConvertView(), buttons, bubble.getAnchorID());
                  actionEntity.setEntity(bubble);
                  EventBus.getDefault().post(this.handler.obtainMessage(0, actionEntity));
                  return actionEntity;
               }
            }

            actionEntity = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return actionEntity;
   }

   /**
    * Each element needs all six keys: action, text, icon, intenttype, data and packagename. An
    * element missing one is printed and skipped. An empty array, or one where every element fails,
    * gives an empty list and so no marquee.
    */
   private static ArrayList parseButtons(JSONArray array) {
      ArrayList buttons = new ArrayList();

      for(int index = 0; index < array.length(); ++index) {
         JSONObject object = (JSONObject)array.opt(index);

         try {
            IntentAction button = new IntentAction(object.getString("action"), object.getString("text"), object.getString("icon"), object.getString("intenttype"), object.getString("data"), object.getString("packagename"));
            buttons.add(button);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return buttons;
   }

   @Override
   protected final AudioBubbleEntity createAudioEntity(AudioContent content, int layoutId) {
      return new AssitAudioBubbleEntity(this.activity, content, layoutId);
   }

   @Override
   protected final BaseBubbleEntity createBubbleEntity(ChatMessage message) {
      // Walks from the newest bubble back. Each MessageEntity passed whose content field is the
      // activity's et_sms_receiving has its send panel closed. The walk stops at the first left
      // TextBubbleEntity after turning off its click-to-play, so older bubbles are never visited.
      for(int index = this.messages.size() - 1; index >= 0; --index) {
         BaseBubbleEntity bubble = (BaseBubbleEntity)this.messages.get(index);
         if(((AssistActivity)this.activity).et_sms_receiving != null && bubble instanceof MessageEntity && ((AssistActivity)this.activity).et_sms_receiving.equals(((MessageEntity)bubble).et_content)) {
            ((MessageEntity)bubble).close_send_panel();
         }

         if(bubble instanceof TextBubbleEntity && bubble.getmBubbleType() == BubbleType.LEFT) {
            ((TextBubbleEntity)bubble).setClickToPlayTextEnable(false);
            break;
         }
      }

      BaseBubbleEntity entity;
      // Audio replies use the left audio layout and the shared audio player. Every other type is
      // cast to TextContent and chosen by code.
      if(message.getType() == MessageType.AUDIO) {
         entity = this.createAudioEntity((AudioContent)message.getContent(), R.layout.item_bubble_left_audio);
         ((AudioBubbleEntity)entity).setmAudioResManager(this.audioPlayer);
      } else {
         entity = this.createBubbleByType((TextContent)message.getContent());
      }

      this.createAnswerEntity(this.activity, entity, message.getContent());
      entity.setmBubbleType(BubbleType.LEFT);
      return entity;
   }

   @Override
   protected final TextBubbleEntity createLeftTextEntity(TextContent content) {
      return this.createLeftTextBubble(content);
   }

   @Override
   protected final TextBubbleEntity createTextEntity(TextContent content) {
      return this.createBubbleByType(content);
   }

   /**
    * Chooses the bubble class from the content's code, and codes in one case group share a class.
    * An unlisted code, or any exception from getCode or a constructor, falls back to a plain left
    * text bubble. PhoneEntity and MessageEntity are each built two ways: with the listbase layout
    * for 10011 and 10021, and with the two-argument constructor for 40000 and 40001.
    */
   private AssistTextBubbleEntity createBubbleByType(TextContent content) {
      AssistTextBubbleEntity bubble;

      try {
         int code = content.getCode();
         switch(code) {
         case 0:
         case 1:
            bubble = this.createLeftTextBubble(content);
            break;
         case 11:
         case 1051:
         case 1061:
            bubble = new StopToStopReaserchEntity(this.activity, content);
            break;
         case 12:
            bubble = new BusLineSearchEntity(this.activity, content);
            break;
         case 51:
            bubble = new PoiSearchEntity(this.activity, content);
            break;
         case 70:
         case 71:
         case 991:
            bubble = new WebviewUrlEntity(this.activity, content, R.layout.item_bubble_left_webview);
            break;
         case 121:
         case 100001:
            bubble = new AssistTextBubbleEntity(this.activity, content, R.layout.item_bubble_left);
            break;
         case 961:
            bubble = new PoiSearchLocationEntity(this.activity, content);
            break;
         case 962:
            bubble = new LocationEntity(this.activity, content);
            break;
         case 971:
            bubble = new UrlEntity(this.activity, content, R.layout.item_bubble_left_url);
            break;
         case 1071:
            bubble = new MusicEntity(this.activity, content, R.layout.item_bubble_left_listbase);
            break;
         case 1072:
            bubble = new MediaPlayEntity(this.activity, content, R.layout.item_bubble_left_listbase);
            break;
         case 10011:
            bubble = new PhoneEntity(this.activity, content, R.layout.item_bubble_left_listbase);
            break;
         case 10021:
            bubble = new MessageEntity(this.activity, content, R.layout.item_bubble_left_listbase);
            break;
         case 10031:
            bubble = new ReminderEntity_alarm(this.activity, content, R.layout.item_bubble_left_alarm);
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
         case 20251:
         case 20252:
         case 605901:
         case 606001:
            bubble = new OperationPhoneEntity(this.activity, content, R.layout.item_bubble_left);
            break;
         // Same bubble as 1071.
         case 20184:
            bubble = new MusicEntity(this.activity, content, R.layout.item_bubble_left_listbase);
            break;
         case 31000:
            bubble = new StanderListEntity(this.activity, content);
            break;
         case 32000:
            bubble = new WebviewUrlEntity(this.activity, content, R.layout.item_bubble_left_webview);
            break;
         case 40000:
            bubble = new PhoneEntity(this.activity, content);
            break;
         case 40001:
            bubble = new MessageEntity(this.activity, content);
            break;
         case 40002:
         case 40003: {
            OperationAppEntity appEntity = new OperationAppEntity(this.activity, content, R.layout.item_bubble_left_listbase);
            bubble = appEntity;
            // Example: 40002 sets current type 2 and 40003 sets 3.
            appEntity.setCurrentType(code - 40000);
            break;
         }
         default:
            bubble = this.createLeftTextBubble(content);
         }
      } catch (Exception e) {
         bubble = this.createLeftTextBubble(content);
      }

      return bubble;
   }

   private AssistTextBubbleEntity createLeftTextBubble(TextContent content) {
      return new AssistTextBubbleEntity(this.activity, content, R.layout.item_bubble_left);
   }

   @Override
   public final void addRightText(String text) {
      boolean autoScroll = this.autoScroll;
      ChatMessage message = new ChatMessage(new TextContent("", text), MessageType.TEXT);
      BaseBubbleEntity bubble;
      if(message.getType() == MessageType.TEXT) {
         TextContent textContent = (TextContent)message.getContent();
         PrueTextWithEditBubbleEntity editBubble = new PrueTextWithEditBubbleEntity(this.activity, textContent, R.layout.item_bubble_right_text);
         // With more than 2 bubbles, the newest earlier editable bubble, searched back to index 1,
         // loses editing. With exactly 2, index 0 must be a FirstBubbleEntity, and it loses
         // click-to-play. With 0 or 1 bubble nothing changes. Example: after the first bubble and
         // one reply the size is 2, so the first bubble is switched off.
         if(this.messages.size() > 2) {
            for(int index = this.messages.size() - 1; index > 0; --index) {
               BaseBubbleEntity previous = (BaseBubbleEntity)this.messages.get(index);
               if(previous instanceof PrueTextWithEditBubbleEntity) {
                  ((PrueTextWithEditBubbleEntity)previous).setEditUnable();
                  break;
               }
            }
         } else if(this.messages.size() > 1) {
            ((FirstBubbleEntity)this.messages.get(0)).setClickToPlayTextEnable(false);
         }

         bubble = editBubble;
      } else {
         bubble = this.createAudioEntity((AudioContent)message.getContent(), R.layout.item_bubble_right_audio);
         ((AudioBubbleEntity)bubble).setmAudioResManager(this.audioPlayer);
      }

      bubble.setmBubbleType(BubbleType.RIGHT);
      this.setupEntity(bubble);
      this.addEntity(bubble);
      // An immediate full scroll is followed by a ScrollToBottomTask posted to the scroll view.
      // The task runs later on the UI thread, after this call returns.
      this.scrollView.fullScroll(130);
      ParentScrollView scrollView = this.scrollView;
      ScrollToBottomTask scrollTask = new ScrollToBottomTask(this.activity, this.messages, this.container, this.scrollView, this.handler);
      scrollView.post(scrollTask);
   }

   /**
    * format receives AppConfig.ownerName as its only argument. Unlike addRightText, the bubble is
    * added before setupEntity runs.
    */
   public final FirstBubbleEntity createFirstBubble(String format) {
      String text = String.format(format, new Object[]{AppConfig.ownerName});
      FirstBubbleEntity firstBubble = new FirstBubbleEntity(this.activity, text);
      this.addEntity(firstBubble);
      this.setupEntity(firstBubble);
      return firstBubble;
   }

   /**
    * Destroys the WebView of every web-view bubble but leaves the bubbles and their views in
    * place; clearBubblesExceptFirst removes them right afterwards.
    */
   public final void destroyWebViews() {
      Iterator iterator = this.messages.iterator();

      while(iterator.hasNext()) {
         BaseBubbleEntity bubble = (BaseBubbleEntity)iterator.next();
         if(bubble instanceof WebviewUrlEntity && bubble != null) {
            ((WebviewUrlEntity)bubble).getWebView().destroy();
         }
      }

   }

   /**
    * Keeps only the bubble at index 0. Removal runs from the end down to index 1, so indexes still
    * to be removed do not shift. Each step drops the list entry and the container child at the
    * same index. With 0 or 1 bubble nothing happens.
    */
   public final void clearBubblesExceptFirst() {
      int size = this.messages.size();
      if(size > 1) {
         this.destroyWebViews();

         for(int index = size - 1; index > 0; --index) {
            this.messages.remove(index);
            this.container.removeViewAt(index);
         }
      }

   }

   /**
    * Returns 1 when index 0 holds a FirstBubbleEntity: its help list is opened by clicking the
    * help icon if not already shown, and a DelayedScrollTopTask is posted. Returns -1 for any
    * other first bubble, and for an empty list, where get throws and the catch absorbs it.
    */
   public final int resetFirstBubble() {
      try {
         BaseBubbleEntity bubble = (BaseBubbleEntity)this.messages.get(0);
         if(bubble != null && bubble instanceof FirstBubbleEntity) {
            FirstBubbleEntity firstBubble = (FirstBubbleEntity)bubble;
            if(!firstBubble.isElvShow()) {
               firstBubble.getIv_help().performClick();
            }

            ParentScrollView scrollView = this.scrollView;
            DelayedScrollTopTask scrollTask = new DelayedScrollTopTask(this.scrollView, this.handler);
            scrollView.post(scrollTask);
            return 1;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return -1;
   }
}
