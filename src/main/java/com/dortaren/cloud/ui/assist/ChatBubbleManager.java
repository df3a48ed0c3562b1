/*
 * Builds chat bubble entities from messages, appends each to a caller-supplied list and to a
 * LinearLayout, keeping the two index-aligned, and scrolls the view. Left bubbles flow through
 * sendMessage: createBubbleEntity with its overridable hooks, then trimMessages, addEntity and
 * setupEntity, then a posted ScrollToBottomTask. Right bubbles go through addRightBubble, which
 * scrolls at once. Every audio bubble built here shares one AudioResManager.
 */
package com.dortaren.cloud.ui.assist;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.audio.AudioResManager;
import com.dortaren.cloud.model.message.AudioContent;
import com.dortaren.cloud.model.message.ChatMessage;
import com.dortaren.cloud.model.message.MessageType;
import com.dortaren.cloud.model.message.TextContent;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity.BubbleType;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public class ChatBubbleManager {
	Activity activity;
	Handler handler;
	LinearLayout container;
	ParentScrollView scrollView;
	/**
	 * Raw list of BaseBubbleEntity objects; entry i must match child i of container.
	 */
	ArrayList messages;
	AudioResManager audioPlayer;
	
	public ChatBubbleManager(Activity a,ArrayList m,LinearLayout c,ParentScrollView s,Handler h){
		activity=a;
		messages=m;
		container=c;
		scrollView=s;
		handler=h;
		audioPlayer=new AudioResManager(a);
	}
	protected AudioBubbleEntity createAudioEntity(AudioContent content,int layout){
		return new AudioBubbleEntity(activity,content,layout);
	}
	/**
	 * Any type other than AUDIO is cast to TextContent and built through the createTextEntity
	 * hook; both kinds are marked LEFT.
	 */
	protected BaseBubbleEntity createBubbleEntity(ChatMessage message){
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
	protected TextBubbleEntity createTextEntity(TextContent content){
		return createLeftTextEntity(content);
	}
	/**
	 * Appending to both in one step is what keeps the list and the container aligned.
	 */
	protected final void addEntity(BaseBubbleEntity entity){
		messages.add(entity);
		container.addView(entity.getConvertView());
	}
	public BaseBubbleEntity addRightBubble(ChatMessage message){
		BaseBubbleEntity entity;
		if(message.getType()==MessageType.TEXT){
			TextContent tc=(TextContent)message.getContent();
			entity=new TextBubbleEntity(activity,tc, R.layout.item_bubble_right_text);
		}else{
			entity=createAudioEntity((AudioContent)message.getContent(), R.layout.item_bubble_right_audio);
			((AudioBubbleEntity)entity).setmAudioResManager(audioPlayer);
		}
		entity.setmBubbleType(BubbleType.RIGHT);
		// Here setup runs before the view is added, the reverse of sendMessage. No trimming
		// happens, so right bubbles can push the list past 21.
		setupEntity(entity);
		addEntity(entity);
		scrollView.fullScroll(View.FOCUS_DOWN);
		return entity;
	}
	protected TextBubbleEntity createLeftTextEntity(TextContent content){
		return new TextBubbleEntity(activity,content,R.layout.item_bubble_left);
	}
	protected final void setupEntity(BaseBubbleEntity entity){
		entity.setmContext(activity);
		entity.setHandler(handler);
		entity.updateExcute();
		entity.handleResult(entity.getStrSearchResult());
	}
	public void addRightText(String text){
		addRightBubble(new ChatMessage(new TextContent("",text), MessageType.TEXT));
	}
	public final void sendMessage(ChatMessage message){
		// Exceptions are printed and swallowed; one thrown in setupEntity leaves the bubble
		// already added.
		try{
			BaseBubbleEntity entity =createBubbleEntity(message);
			// Trimming first bounds left sends: with 21 bubbles two are dropped, leaving 19, and
			// the add makes 20.
			trimMessages();
			addEntity(entity);
			setupEntity(entity);
			scrollView.post(new ScrollToBottomTask(activity, 300, messages, container, scrollView, handler));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public final void sendText(String text){
		sendMessage(new ChatMessage(new TextContent("",text), MessageType.TEXT));
	}
	public final Handler getHandler(){
		return handler;
	}
	public final void updateLastText(String text){
		if(messages!=null && messages.size()>0){
			int i=messages.size();
			// Only the newest entry is touched, and only if it is a text bubble; an empty list
			// does nothing.
			BaseBubbleEntity be=(BaseBubbleEntity)messages.get(i-1);
			if(be instanceof TextBubbleEntity){
				TextBubbleEntity tbe=(TextBubbleEntity)be;
				tbe.setStrTextOnShow(text);
				tbe.showText();
				tbe.handleResult(tbe.getStrSearchResult());
			}
		}
	}
	// keeps the first bubble and drops the two oldest after it once the list is full
	protected final void trimMessages(){
		if(messages.size()>=21){
			// The higher index goes first, so removing index 2 does not shift the child that index
			// 1 then removes.
			container.removeViewAt(2);
			container.removeViewAt(1);
			messages.remove(2);
			messages.remove(1);
		}
	}
	public final ParentScrollView getScrollView(){
		return scrollView;
	}
	public final ArrayList getMessages(){
		return messages;
	}
}
