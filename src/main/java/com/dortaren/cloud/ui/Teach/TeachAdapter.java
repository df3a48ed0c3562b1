/*
 * List adapter that renders TeachItem rows and is also the EvaluateListener for its own
 * EvaluatePresenter. Each row's support or oppose button sets selectedPosition and starts a vote.
 * The reply comes back through one of the callbacks, which update the item at selectedPosition and
 * post 2203 to the handler given at construction so the list redraws. Because selectedPosition is
 * shared, a reply is applied to the row tapped most recently. getView binds text, counts, icons
 * and the avatar, and for audio items it builds a new play bubble and restores its playing or
 * paused look.
 */
package com.dortaren.cloud.ui.Teach;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.audio.AudioPlayCore;
import com.dortaren.cloud.common.audio.AudioResManager;
import com.dortaren.cloud.common.audio.AudioState;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.model.message.AudioContent;
import com.dortaren.cloud.ui.text.TextUtil;

import java.util.ArrayList;

public final class TeachAdapter extends BaseAdapter implements EvaluateListener
{
	/**
	 * Raw list whose every element is cast to TeachItem, so it must hold only TeachItems.
	 */
	ArrayList items;
	Context context;
	Handler handler;
	/**
	 * One audio resource manager shared by the AudioPlayCore of every row.
	 */
	private AudioResManager audioManager;
	/**
	 * Default portrait bitmap, decoded once per adapter and passed to each loadPortrait call.
	 */
	BitmapManager defaultAvatar;
	
	EvaluatePresenter presenter;
	int page = 0;
	
	String lastRatingResult = "";
	String lastPayload = "";
	String lastShareText = "";
	String voteCountText = "";
	
	/**
	 * Row index of the last support or oppose tap; every callback reads it, and it starts at 0.
	 */
	int selectedPosition = 0;
	
	private String nickName;
	/**
	 * Holds the row most recently bound in getView; it is reassigned on every call.
	 */
	ViewHolder holder;
	
	/**
	 * Creates the presenter with this adapter as its listener, so vote replies come back to the
	 * callbacks below.
	 */
	public TeachAdapter(ArrayList items, Context context, Handler handler)
	{
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.audioManager = new AudioResManager(context);
		defaultAvatar = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait_sys_default));
		
		presenter = new EvaluatePresenter(context, this);
	}
	
	/**
	 * Clears the supported flag that the presenter set before sending, so the row can be voted on
	 * again.
	 */
	@Override
	public final void onSupportFailed()
	{
		Toast.makeText(context, "赞一下失败了", Toast.LENGTH_SHORT).show();
		((TeachItem)items.get(selectedPosition)).setSupported(false);
		handler.sendEmptyMessage(2203);
	}
	
	/**
	 * Copies the server's counts onto the row and confirms the oppose flag, then posts 2203 so the
	 * owning list redraws.
	 */
	@Override
	public final void onOpposed(String supportNum, String opposeNum)
	{
		((TeachItem)items.get(selectedPosition)).setSupportNum(supportNum);
		((TeachItem)items.get(selectedPosition)).setOpposeNum(opposeNum);
		((TeachItem)items.get(selectedPosition)).setOpposed(true);
		handler.sendEmptyMessage(2203);
	}
	
	@Override
	public final void onSupported(String supportNum, String opposeNum, String share)
	{
		((TeachItem)items.get(selectedPosition)).setSupportNum(supportNum);
		((TeachItem)items.get(selectedPosition)).setOpposeNum(opposeNum);
		((TeachItem)items.get(selectedPosition)).setSupported(true);
		handler.obtainMessage(2203).sendToTarget();
		// After the redraw is queued, the server's share text for this row is handed to
		// TeachMenu.shareAnswer.
		TeachMenu.shareAnswer(context, share, items, selectedPosition, false);
	}
	
	/**
	 * Leaves the item unchanged, so the flag the presenter set before sending stays on.
	 */
	@Override
	public final void onRepeatRejected()
	{
		Toast.makeText(context, "不可以重复赞哦", Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessage(2203);
	}
	
	/**
	 * Like onOpposed, but it also clears the shared flag.
	 */
	@Override
	public final void onOpposedAgain(String supportNum, String opposeNum)
	{
		((TeachItem)items.get(selectedPosition)).setOpposed(true);
		((TeachItem)items.get(selectedPosition)).setSupportNum(supportNum);
		((TeachItem)items.get(selectedPosition)).setOpposeNum(opposeNum);
		((TeachItem)items.get(selectedPosition)).setShared(false);
		handler.sendEmptyMessage(2203);
	}
	
	/**
	 * Sets shared and the counts, redraws, then shares the answer the same way onSupported does.
	 */
	@Override
	public final void onSupportedAgain(String supportNum, String opposeNum, String share)
	{
		((TeachItem)items.get(selectedPosition)).setSupported(true);
		((TeachItem)items.get(selectedPosition)).setSupportNum(supportNum);
		((TeachItem)items.get(selectedPosition)).setOpposeNum(opposeNum);
		((TeachItem)items.get(selectedPosition)).setShared(true);
		handler.sendEmptyMessage(2203);
		TeachMenu.shareAnswer(context, share, items, selectedPosition, false);
	}
	
	/**
	 * Clears the oppose flag that the presenter set before sending, so the row can be opposed
	 * again.
	 */
	@Override
	public final void onOpposeFailed()
	{
		((TeachItem)items.get(selectedPosition)).setOpposed(false);
		Toast.makeText(context, "踩一下失败了", Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessage(2203);
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	/**
	 * Returns the position itself, not the TeachItem; the click listeners read items directly
	 * instead.
	 */
	@Override
	public final Object getItem(int position)
	{
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convert, ViewGroup parent)
	{
		View view = null;
		
		// A new row inflates item_teach and caches its child views in a ViewHolder stored as the
		// view's tag; a recycled row reads that tag back.
		if(convert == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_teach, null);
			holder = new ViewHolder();
			holder.answerView   = (TextView)view.findViewById(R.id.tv_answer);
			holder.nickNameView = (TextView)view.findViewById(R.id.tv_nickName);
			holder.questionView = (TextView)view.findViewById(R.id.tv_que);
			holder.timeView     = (TextView)view.findViewById(R.id.tv_time);
			holder.acceptIcon   = (ImageView)view.findViewById(R.id.iv_accept);
			holder.opposeIcon   = (ImageView)view.findViewById(R.id.iv_oppose);
			holder.supportIcon  = (ImageView)view.findViewById(R.id.iv_support);
			holder.supportLayout   = (LinearLayout)view.findViewById(R.id.ll_support);
			holder.opposeLayout   = (LinearLayout)view.findViewById(R.id.ll_oppose);
			holder.avatarView   = (ImageView) view.findViewById(R.id.iv_portrait);
			holder.bubbleLayout = (LinearLayout) view.findViewById(R.id.ll_bubble_content);
			holder.sexIcon   = (ImageView) view.findViewById(R.id.iv_sex);
			holder.supportCountView = (TextView) view.findViewById(R.id.tv_support);
			holder.opposeCountView = (TextView) view.findViewById(R.id.tv_oppose);
			view.setTag(holder);
		}
		else
		{
			view   = convert;
			holder = (ViewHolder) view.getTag();
		}
		
		TeachItem info = (TeachItem)items.get(position);
		TeachUserInfo user = info.getUser();
		holder.answerView.setText(info.getAnswer());
		
		// Names wider than 14 display units are cut and given an ellipsis; narrower names are
		// shown whole.
		if(TextUtil.getDisplayWidth(user.getNickname())>14)
		{
			nickName = "";
			// Starting at 7 characters, the prefix grows one character at a time until its display
			// width reaches 14, and end keeps the last length tried. If every character counted as
			// one unit, a 20-character name would stop at 14 characters and show them followed by
			// an ellipsis.
			int i = 7;
			int end = 0;
			int n = 0;
			
			// grow the prefix until it reaches the display width limit
			while(n < 14)
			{
				nickName = user.getNickname().substring(0, i);
				n = TextUtil.getDisplayWidth(nickName);
				end = i;
				i++;
			}
			
			nickName = user.getNickname().substring(0, end)+"…";
			holder.nickNameView.setText(nickName);
		}
		else
		{
			holder.nickNameView.setText(user.getNickname());
		}
		
		holder.questionView.setText(info.getQuestion());
		holder.timeView.setText(StringUtil.getFormatTimeStringOnShow(info.getTime()));
		
		// Audio rows hide the text answer and show the bubble. getNickName returns the duration
		// field, which is parsed as an int for both the AudioContent and the bubble width, so it
		// must hold a number.
		if(info.hasAudioStarted())
		{
			holder.bubbleLayout.setVisibility(View.VISIBLE);
			holder.answerView.setVisibility(View.GONE);
			
			// A new AudioPlayCore, built on this row view, replaces the item's previous bubble on
			// every bind.
			info.setAudioBubble(
					new AudioPlayCore(context, view, 
							new AudioContent(info.getAudioUrl(), Integer.parseInt(info.getNickName())),
							audioManager, info));
			
			UIHelper.initViewWidth(context, holder.bubbleLayout, Integer.parseInt(info.getNickName()));	
		}
		else
		{
			holder.bubbleLayout.setVisibility(View.GONE);
			holder.answerView.setVisibility(View.VISIBLE);
		}
		
		// Gender 2 shows the gender2 icon; any other value shows gender1.
		if(user.getGender() == 2)
		{
			holder.sexIcon.setImageResource(R.drawable.gender2);
		}
		else
		{
			holder.sexIcon.setImageResource(R.drawable.gender1);	
		}
		
		holder.supportCountView.setText(info.getSupportNum());
		holder.opposeCountView.setText(info.getOpposeNum());
		
		// The icons follow the item's flags, including a flag the presenter set when sending a
		// vote, once the row is redrawn.
		if(info.isSupported())
		{
			holder.supportIcon.setImageResource(R.drawable.icon_support_after);
		}
		else
		{
			holder.supportIcon.setImageResource(R.drawable.icon_support_before);
		}
		
		if(info.isOpposed())
		{
			holder.opposeIcon.setImageResource(R.drawable.icon_oppose_after);
		}
		else
		{
			holder.opposeIcon.setImageResource(R.drawable.icon_oppose_before);
		}
		
		UIHelper.loadPortrait(defaultAvatar, context, holder.avatarView, 
				user.getPortrait(), user.getGender()+"");
		
		// Listeners are rebuilt on every bind because a recycled row may now show a different
		// position and user.
		holder.supportLayout.setOnClickListener(new SupportClickListener(this, position));
		holder.opposeLayout.setOnClickListener(new OpposeClickListener(this, position));
		holder.avatarView.setOnClickListener(new AvatarClickListener(this, user));
		
		AppLog.logDebug("anim.TeachAdapter", 
		"index: "+position+" | state: "+info.getPlayState());
		
		// Play state is applied again after binding. PLAYING restores the playing UI, and any
		// other state stops playback and its UI.
		if(info.hasAudioStarted())
		{
			if(info.getPlayState() == AudioState.PLAYING)
			{
				info.startAudioPlay();
			}
			else
			{
				info.pauseAudio();
			}
		}
		
        return view;
	}
}
