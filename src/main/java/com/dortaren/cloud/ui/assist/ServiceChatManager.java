/*
 * Service variant of the bubble manager. Left text bubbles use ServiceMMTextBubbleEntity, and each
 * new left bubble first disables click-to-play on the newest existing left text bubble. An
 * overload of sendMessage carries an autoPlayed flag. The teach-text methods wrap a string and
 * TeachUserInfo into a TEXT ChatMessage. Right teach text is built directly here rather than
 * through addRightBubble.
 */
package com.dortaren.cloud.ui.assist;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.model.message.AudioContent;
import com.dortaren.cloud.model.message.ChatMessage;
import com.dortaren.cloud.model.message.MessageType;
import com.dortaren.cloud.model.message.TextContent;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity.BubbleType;
import com.dortaren.cloud.ui.entity.ServiceMMAudioBubbleEntity;
import com.dortaren.cloud.ui.entity.ServiceMMTextBubbleEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public final class ServiceChatManager extends ChatBubbleManager {

	/**
	 * Uses the plain left text layout with the service entity type.
	 */
	private ServiceMMTextBubbleEntity createServiceTextEntity(TextContent content){
		return new ServiceMMTextBubbleEntity(activity, content, R.layout.item_bubble_left);
	}
	public ServiceChatManager(Activity a, ArrayList m, LinearLayout c,
			ParentScrollView s, Handler h) {
		super(a, m, c, s, h);
	}
		@Override
		protected final TextBubbleEntity createTextEntity(TextContent content){
			return createServiceTextEntity(content);
		}

		@Override
		protected final BaseBubbleEntity createBubbleEntity(ChatMessage message){
			// Walks from the newest bubble back and stops at the first LEFT text bubble, so only
			// that one is disabled; e.g. [left text, right, left text] disables index 2 only.
			for(int i=messages.size()-1;i>=0;i--){
				BaseBubbleEntity be=(BaseBubbleEntity)messages.get(i);
				if(be instanceof TextBubbleEntity && be.getmBubbleType()==BubbleType.LEFT){
					((TextBubbleEntity)be).setClickToPlayTextEnable(false);
					break;
				}
			}
			BaseBubbleEntity entity;
			if(message.getType()==MessageType.AUDIO){
				entity=createAudioEntity((AudioContent)message.getContent(),R.layout.item_bubble_left_audio);
				((AudioBubbleEntity)entity).setmAudioResManager(audioPlayer);
			}else{
				// Calls the service builder directly instead of the createTextEntity hook.
				entity=createServiceTextEntity((TextContent)message.getContent());
			}
			entity.setmBubbleType(BubbleType.LEFT);
			return entity;
		}

		/**
		 * The base sendMessage is final, so this is an overload with the same trim, add, setup and
		 * scroll order.
		 */
		public final void sendMessage(ChatMessage message,boolean autoPlayed){
			try{
				BaseBubbleEntity entity =createBubbleEntity(message);
				if(entity instanceof ServiceMMAudioBubbleEntity){
					((ServiceMMAudioBubbleEntity)entity).setAutoPlayed(autoPlayed);
				}else if(entity instanceof ServiceMMAudioBubbleEntity){
					((ServiceMMAudioBubbleEntity)entity).setAutoPlayed(autoPlayed);
				}
				trimMessages();
				addEntity(entity);
				setupEntity(entity);
				scrollView.post(new ScrollToBottomTask(activity, 300, messages, container, scrollView, handler));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		public final void sendTeachText(String str,TeachUserInfo info){
			sendTeachTextWithAudio(str, info, false);
		}
		public final void sendTeachTextWithAudio(String str,TeachUserInfo info,boolean autoPlayed){
			// Packs the TeachUserInfo into the TextContent before sending it as a left bubble.
			sendMessage(new ChatMessage(new TextContent("",str,info), MessageType.TEXT),autoPlayed);
		}
		/**
		 * Unlike addRightBubble, there is no trimming and nothing is returned; setup still
		 * precedes the add, and the scroll jumps straight to the bottom.
		 */
		public final void addRightTeachText(String str,TeachUserInfo info,boolean autoPlayed){
			ChatMessage msg=new ChatMessage(new TextContent("",str,info), MessageType.TEXT);
			BaseBubbleEntity entity;
			if(msg.getType()==MessageType.TEXT){
				TextContent tc=(TextContent)msg.getContent();
				entity=new ServiceMMTextBubbleEntity(activity,tc,autoPlayed);
			}else{
				AudioContent ac=(AudioContent)msg.getContent();
				entity=new ServiceMMAudioBubbleEntity(activity,ac,autoPlayed);
				((AudioBubbleEntity)entity).setmAudioResManager(audioPlayer);
			}
			entity.setmBubbleType(BubbleType.RIGHT);
			setupEntity(entity);
			addEntity(entity);
			scrollView.fullScroll(View.FOCUS_DOWN);
			
		}
	
}
