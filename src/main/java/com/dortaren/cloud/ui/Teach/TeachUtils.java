/*
 * Converts server JSON into TeachItem entries and opens the teach chat screen. One parser turns an
 * array into a list of items, each with a TeachUserInfo author. The other builds a single item
 * from an answer reply and takes its question from the chat bubbles of an AssistActivity. Items
 * can be turned into ChatMessage objects, and a question with its knowledge id is handed to
 * TeachChatActivity through an Intent.
 */
package com.dortaren.cloud.ui.Teach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.model.message.AudioContent;
import com.dortaren.cloud.model.message.ChatMessage;
import com.dortaren.cloud.model.message.MessageType;
import com.dortaren.cloud.model.message.TextContent;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TeachUtils {
   /**
    * Returns null for a null item. An item with hasAudio becomes an AUDIO message built from its
    * URL, duration and author; any other item becomes a TEXT message with the answer. A duration
    * that is not a whole number makes parseInt throw: the message then keeps its type but has no
    * content.
    */
   public static ChatMessage toMessage(TeachItem item) {
      if(item == null) {
         return null;
      } else {
         ChatMessage message = new ChatMessage();

         try {
            if(item.hasAudio) {
               message.setType(MessageType.AUDIO);
               AudioContent audioContent = new AudioContent(item.audioUrl, Integer.parseInt(item.duration), item.user);
               message.setContent(audioContent);
            } else {
               message.setType(MessageType.TEXT);
               TextContent textContent = new TextContent("", item.answer, item.user);
               message.setContent(textContent);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return message;
      }
   }

   public static TeachItem parseAnswerResponse(Context context, String response, TeachUserInfo user) {
      // context must be an AssistActivity, because its bubble list supplies the question text.
      ArrayList bubbles = ((AssistActivity)context).getListBubble();
      AssistTextBubbleEntity questionBubble = null;

      // the newest right-hand text bubble holds the question; the first bubble is never taken
      for(int index = bubbles.size() - 1; index > 0; --index) {
         BaseBubbleEntity bubble = (BaseBubbleEntity)bubbles.get(index);
         if(bubble.getmBubbleType() == BaseBubbleEntity.BubbleType.RIGHT && bubble instanceof AssistTextBubbleEntity) {
            questionBubble = (AssistTextBubbleEntity)bubble;
            break;
         }
      }

      TeachItem item;
      // With no such bubble the reply is not parsed and null is returned.
      if(questionBubble == null) {
         item = null;
      } else {
         try {
            JSONObject root = new JSONObject(response);
            // A missing or JSON-null "user" gives null. Otherwise user.answerid, knowledgeid,
            // supportnum and opposenum (as ints), user.time, audio.filename, audio.audioduration
            // and showtext are all required; any one missing or of the wrong type ends in the
            // catch and returns null.
            if(!root.isNull("user")) {
               JSONObject userObject = root.getJSONObject("user");
               int answerId = userObject.getInt("answerid");
               int knowledgeId = userObject.getInt("knowledgeid");
               int supportNum = userObject.getInt("supportnum");
               int opposeNum = userObject.getInt("opposenum");
               String time = userObject.getString("time");
               item = new TeachItem();
               item.answerId = String.valueOf(answerId);
               JSONObject audio = root.getJSONObject("audio");
               String fileName = audio.getString("filename");
               item.audioUrl = fileName;
               String duration = String.valueOf(audio.getString("audioduration"));
               item.duration = duration;
               String knowledgeIdText = String.valueOf(knowledgeId);
               item.knowledgeId = knowledgeIdText;
               String question = questionBubble.getStrTextOnShow();
               item.question = question;
               String answer = root.getString("showtext");
               item.answer = answer;
               String supportNumText = String.valueOf(supportNum);
               item.supportNum = supportNumText;
               String opposeNumText = String.valueOf(opposeNum);
               item.opposeNum = opposeNumText;
               item.time = time;
               // The author comes from the caller, not from the reply.
               item.user = user;
               return item;
            }

            item = null;
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }

      return item;
   }

   /**
    * The application context must be a VoiceApplication, and its voice manager becomes the player
    * of every item. Each array element yields one list entry, in order.
    */
   public static ArrayList parseAnswerList(Context context, JSONArray array) {
      ArrayList list = new ArrayList();
      VoiceApplication application = (VoiceApplication)context.getApplicationContext();

      for(int index = 0; index < array.length(); ++index) {
         JSONObject object = (JSONObject)array.opt(index);
         TeachItem item = new TeachItem();

         // A JSONException on any key is printed and the item is still added, with only the fields
         // read before that key set.
         try {
            String question = object.getString("question");
            item.question = question;
            String answer = object.getString("answer");
            item.answer = answer;
            String opposeNum = object.getString("opposenum");
            item.opposeNum = opposeNum;
            String supportNum = object.getString("supportnum");
            item.supportNum = supportNum;
            String knowledgeId = object.getString("knowledgeid");
            item.knowledgeId = knowledgeId;
            String answerId = object.getString("answerid");
            item.answerId = answerId;
            boolean popular;
            // Example: supportnum "5" and opposenum "2" give 3, so shared is set; "4" and "2" give
            // 2 and leave it unset. A NumberFormatException from parseInt is not a JSONException,
            // so it is not caught here.
            if(Integer.parseInt(item.supportNum) - Integer.parseInt(item.opposeNum) >= 3) {
               popular = true;
            } else {
               popular = false;
            }

            if(popular) {
               item.shared = true;
            }

            String time = object.getString("time");
            item.time = time;
            String duration = object.getString("duration");
            item.duration = duration;
            String audioAnswer = object.getString("audioanswer");
            item.audioUrl = audioAnswer;
            // "support" sets supported, "oppose" sets opposed, and any other value leaves both
            // unset.
            if(object.has("action")) {
               String action = object.getString("action");
               if(action.equals("support")) {
                  item.supported = true;
               } else if(object.get("action").equals("oppose")) {
                  item.opposed = true;
               }
            }

            TeachUserInfo user = new TeachUserInfo();
            int gender = object.getInt("gender");
            user.setGender(gender);
            String knowledgeNum = object.getString("knowledgenum");
            user.setKnowledgenum(knowledgeNum);
            String nickname = object.getString("nickname");
            user.setNickname(nickname);
            String accountName = object.getString("accountname");
            user.setAccountname(accountName);
            String signature = object.getString("signature");
            user.setSignature(signature);
            String sysNum = object.getString("sysnum");
            user.setSysnum(sysNum);
            String portrait = object.getString("portrait");
            user.setPortrait(portrait);
            item.user = user;
            // hasAudio comes from a non-empty audioanswer and is not read from the JSON.
            if(item.audioUrl.length() > 0) {
               item.hasAudio = true;
            }

            item.voicePlayer = application.getVoiceManager();
         } catch (JSONException e) {
            e.printStackTrace();
         }

         list.add(item);
      }

      return list;
   }

   /**
    * The extras go into a Bundle stored under "teach" with the keys "Question", "knowledgeID" and
    * "submittype". The keys differ in case, so the reading side must match them exactly. Every
    * call is also logged at debug level.
    */
   public static void openTeachChat(Context context, String question, String knowledgeId, int submitType) {
      Intent intent = new Intent(context, TeachChatActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("Question", question);
      bundle.putString("knowledgeID", knowledgeId);
      bundle.putInt("submittype", submitType);
      AppLog.logDebug("teach.turnToTeachChat", "strQue: " + question + " | knowledgeID: " + knowledgeId + " | submittype: " + submitType);
      intent.putExtra("teach", bundle);
      context.startActivity(intent);
   }
}
