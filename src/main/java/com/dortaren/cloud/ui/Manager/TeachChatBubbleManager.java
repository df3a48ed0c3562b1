/*
 * Builds chat bubbles for the teaching screen on top of BaseBubbleManager. Text or audio content
 * is wrapped in a QueryResult and turned into a bubble entity with a teach-specific layout. The
 * entity is then marked LEFT or RIGHT and added to the shared bubble list and view. Right bubbles
 * are added and scrolled here directly, while left bubbles go through the base addLeftBubble, and
 * this class overrides the left-bubble entity factories.
 */
package com.dortaren.cloud.ui.Manager;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.parse.net.AudioResultEntity;
import com.dortaren.cloud.parse.net.QueryResult;
import com.dortaren.cloud.parse.net.ResultType;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.Teach.UserEntity;
import com.dortaren.cloud.ui.entity.AudioBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity.BubbleType;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.view.ParentScrollView;

import java.util.ArrayList;

public class TeachChatBubbleManager extends BaseBubbleManager {

	public TeachChatBubbleManager(Activity activity,
			ArrayList<BaseBubbleEntity> listBubble, LinearLayout ll_Bubble,
			ParentScrollView parentScrollView, Handler handler) {
		super(activity, listBubble, ll_Bubble, parentScrollView, handler);
	}

	public void addTextLeftBubble(String strTextOnShow,UserEntity user) {
		// Wraps the text as a TEXT result with an empty first field and the given user.
		QueryResult mQueryResult = new QueryResult(new TextResultEntity("",
				strTextOnShow, user), ResultType.TEXT);
		this.addLeftBubble(mQueryResult);
	}

	public void addTextRightBubble(String strText,UserEntity user) {
		QueryResult mQueryResult = new QueryResult(new TextResultEntity("",
				strText, user), ResultType.TEXT);
		this.addRightBubble(mQueryResult);
	}
	
	/**
	 * The cast holds because addRightBubble builds an audio bubble for any type other than TEXT,
	 * and AUDIO is passed here.
	 */
	public AudioBubbleEntity addAudioRightBubble(String filepath,int duration,UserEntity user) {
		QueryResult mQueryResult = new QueryResult(new AudioResultEntity("", 0, user, filepath, duration), ResultType.AUDIO);
		return (AudioBubbleEntity)this.addRightBubble(mQueryResult);
	}

	@Override
	protected TextBubbleEntity getConcreteLeftTextBubbleEntity(
			TextResultEntity mTextResultEntity) {
		return getTextBubbleEntity(mTextResultEntity, R.layout.item_bubble_teach_left);
	}

	@Override
	protected BaseBubbleEntity getLeftBubbleEntity(QueryResult mQueryResult) {
		// Walks backwards so only the most recent left text bubble loses tap-to-play; earlier ones
		// are left as they are, and non-text and right bubbles are skipped.
		int iSize = listBubble.size();
		//查找最后一个左侧文本气泡，并设置不可以点击播报
		for (int i = iSize - 1; i >= 0; i--) {
			BaseBubbleEntity entity = listBubble.get(i);
			if (entity instanceof TextBubbleEntity) {
				if (entity.getmBubbleType() == BubbleType.LEFT) {
					((TextBubbleEntity) entity).setClickToPlayTextEnable(false);
					break;
				}
			}
		}
		
		BaseBubbleEntity entityBubble = null;
		// 构造新的气泡
		if (mQueryResult.getmResultType() == ResultType.AUDIO) {
			AudioResultEntity mAudioResultEntity = (AudioResultEntity) mQueryResult
					.getmReusltEntity();
			entityBubble = getAudioBubbleEntity(mAudioResultEntity, R.layout.item_bubble_left_audio);
			AudioBubbleEntity audioBubbleEntity = ((AudioBubbleEntity) entityBubble);
			// Left audio bubbles get the manager's audio resource manager, just as right audio
			// bubbles do.
			audioBubbleEntity.setmAudioResManager(mAudioResManager);
		} else {
			TextResultEntity mTextResultEntity = (TextResultEntity) mQueryResult
					.getmReusltEntity();
			entityBubble = getConcreteLeftTextBubbleEntity(mTextResultEntity);
		}
		entityBubble.setmBubbleType(BubbleType.LEFT);
		return entityBubble;
	}
	
	
	@Override
	public BaseBubbleEntity addRightBubble(QueryResult mQueryResult) {
		
		BaseBubbleEntity entityBubble = null;
		if(listBubble.size()>2){
			int iSize = listBubble.size();
			for (int i = iSize - 1; i >0; i--) {
				BaseBubbleEntity entity = listBubble.get(i);
				if (entity.getmBubbleType() == BubbleType.RIGHT) {
				}
				
			}
		}

		// TEXT uses the teach right text layout; every other type is treated as audio.
		if (mQueryResult.getmResultType() == ResultType.TEXT) {
			TextResultEntity mTextResultEntity = (TextResultEntity) mQueryResult
					.getmReusltEntity();
			entityBubble = getTextBubbleEntity(mTextResultEntity, R.layout.item_bubble_teach_right_text);
		} else {
			AudioResultEntity mAudioResultEntity = (AudioResultEntity) mQueryResult
					.getmReusltEntity();
			entityBubble = getAudioBubbleEntity(mAudioResultEntity, R.layout.item_bubble_teach_right_audio);
			((AudioBubbleEntity) entityBubble)
					.setmAudioResManager(mAudioResManager);
		}
		entityBubble.setmBubbleType(BubbleType.RIGHT);
		// Parameters are set before the entity and its view are added, and then the scroll view
		// jumps to the bottom so the new bubble shows.
		initExecuteBubbleParams(entityBubble);
		addEntityAndView(entityBubble);
		
		parentScrollView.fullScroll(View.FOCUS_DOWN);
		return entityBubble;
	}
}
