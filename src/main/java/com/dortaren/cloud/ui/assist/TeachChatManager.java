/*
 * Teach variant of the bubble manager in which each new bubble turns off a control on the previous
 * bubble of its side. A new left bubble first disables click-to-play on the newest existing left
 * text bubble and is built as TeachLeftTextBubbleEntity. A new right bubble first hides the show
 * button on the newest teach right bubble. Left bubbles go through the base sendMessage, so they
 * are trimmed and scrolled there.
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
import com.dortaren.cloud.ui.entity.TeachLeftTextBubbleEntity;
import com.dortaren.cloud.ui.entity.TeachRightAudioBubbleEntity;
import com.dortaren.cloud.ui.entity.TeachRightTextBubbleEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public final class TeachChatManager extends ChatBubbleManager {
	public TeachChatManager(Activity a, ArrayList m, LinearLayout c,
			ParentScrollView s, Handler h) {
		super(a, m, c, s, h);
	}

	@Override
	protected final TextBubbleEntity createTextEntity(TextContent content){
		// Used by createBubbleEntity below for every non-AUDIO left message.
		return new TeachLeftTextBubbleEntity(activity, content);
	}
	
	@Override
	protected final BaseBubbleEntity createBubbleEntity(ChatMessage message){
		// Newest-first scan that stops at the first LEFT text bubble, leaving older ones
		// untouched.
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
			entity=createTextEntity((TextContent)message.getContent());
		}
		entity.setmBubbleType(BubbleType.LEFT);
		return entity;
	}

	/**
	 * Goes through the base sendMessage, so trimming and the delayed scroll apply.
	 */
	public final void sendTeachText(String str,TeachUserInfo info){
		sendMessage(new ChatMessage(new TextContent("",str,info), MessageType.TEXT));
	}
	@Override
	public final BaseBubbleEntity addRightBubble(ChatMessage message){
		// Scans every bubble from the newest down to index 0. Right bubbles
		// of other types are skipped and the search goes on.
		if(messages.size()>0){
			// E.g. [teach right audio, left text, teach right text] hides the button only at index
			// 2.
			for(int i=messages.size()-1;i>=0;i--){
				BaseBubbleEntity be=(BaseBubbleEntity)messages.get(i);
				if(be.getmBubbleType()==BubbleType.RIGHT){
					if(be instanceof TeachRightAudioBubbleEntity){
						((TeachRightAudioBubbleEntity)be).hideShowButton();
						break;
					}else if(be instanceof TeachRightTextBubbleEntity){
						((TeachRightTextBubbleEntity)be).hideShowButton();
						break;
					}
				}
			}
		}
		BaseBubbleEntity entity;
		// TEXT becomes a teach right text bubble; any other type is cast to AudioContent and given
		// the shared player.
		if(message.getType()==MessageType.TEXT){
			TextContent tc=(TextContent)message.getContent();
			entity=new TeachRightTextBubbleEntity(activity,tc,(byte) 0);
		}else{
			AudioContent ac=(AudioContent)message.getContent();
			entity=new TeachRightAudioBubbleEntity(activity,ac,(byte) 0);
			((AudioBubbleEntity)entity).setmAudioResManager(audioPlayer);
		}
		entity.setmBubbleType(BubbleType.RIGHT);
		// Setup comes before the add, then the view jumps to the bottom at once; adding on the
		// right never triggers trimming.
		setupEntity(entity);
		addEntity(entity);
		scrollView.fullScroll(View.FOCUS_DOWN);
		return entity;
	}
	/**
	 * Wraps the string and TeachUserInfo as a TEXT message on the right side.
	 */
	public final void addRightTeachText(String str,TeachUserInfo info){
		addRightBubble(new ChatMessage(new TextContent("",str,info), MessageType.TEXT));
	}
}
