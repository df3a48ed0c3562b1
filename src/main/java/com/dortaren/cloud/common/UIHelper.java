/*
 * Static helpers for the app's screens: toasts, the soft keyboard, opening URLs and activities, dp
 * and pixel conversion, user portraits, finding bubbles in a chat list, audio notifications,
 * screenshot sharing and a reorder animation for the contact list. Every member is static; the
 * only state kept between calls is lastClickTime for the click guard and the screenshot path that
 * popShare writes into Config. Several methods reach other screens through VoiceApplication's app
 * manager, whose findActivity yields the open activity of a class or null. Audio state goes out
 * two ways, as broadcasts with fixed actions and as MsgIntentInfo events on the default EventBus.
 * Most methods after showToast only forward to earlier ones.
 */
package com.dortaren.cloud.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.Img.BitmapManager;
import com.dortaren.cloud.common.audio.AudioUtils;
import com.dortaren.cloud.common.share.ScreenShot;
import com.dortaren.cloud.common.share.Share;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.constant.Config;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logic.ComparatorSortDesc;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.AssistFullVoiceActivity;
import com.dortaren.cloud.ui.BaseActivity;
import com.dortaren.cloud.ui.CDBrowser;
import com.dortaren.cloud.ui.HomePageActivity;
import com.dortaren.cloud.ui.LoginOrRegisActivity;
import com.dortaren.cloud.ui.Manager.BaseBubbleManager;
import com.dortaren.cloud.ui.assist.ChatBubbleManager;
import com.dortaren.cloud.ui.Teach.TeachUserInfo;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.TeachLeftTextBubbleEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;
import com.dortaren.cloud.ui.entity.contactreleated.ContactEntity;
import com.dortaren.cloud.ui.entity.contactreleated.MyContactAdapter;
import com.dortaren.cloud.ui.listener.IListItemAnimationListener;
import com.dortaren.cloud.ui.listener.IPopShareListener;
import com.dortaren.cloud.util.Param;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UIHelper {

	private final static String TAG = "UIHelper";
	
    public static void toastMessage(Context cont, String msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessage(Context cont, int msg) {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessage(Context cont, int msg, int time) {
        Toast.makeText(cont, msg, time).show();
    }

    public static void toastMessage(Context cont, String msg, int time) {
        Toast.makeText(cont, msg, time).show();
    }
	
    /**
     * Works only when ctx is an Activity; any other context makes the cast throw, and the
     * exception is printed and ignored. With no focused view, the two-argument call returns at
     * once.
     */
    public static void hideInputSoftware(Context ctx) {
        try {
            View curView = ((Activity) ctx).getCurrentFocus();
            UIHelper.hideInputSoftware(ctx, curView);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    public static void hideInputSoftware(Context ctx, View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager inputManager = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            return;
        }
    }
    
    /**
     * With a handler, the method re-posts itself 100 ms later with a null handler, so the delayed
     * run takes the direct path below. Without one, it focuses the view first, because
     * showSoftInput acts on the view that has focus.
     */
    public static void showInputSoftware(final Context ctx, Handler handler, final View view) {
    	if(handler != null){
    		handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInputSoftware(ctx, null, view);
                }
            }, 100);
    		return;
    	}
    	
    	if (view == null) {
            return;
        }
        try {
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, 0);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    public static void openUrl(Context ctx, String url) {
        if (url == null || url.length() <= 0) {
            return;
        }
        String strNewUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            strNewUrl = "http://" + url;
        } else {
            strNewUrl = url;
        }

        Intent intent = new Intent(ctx, CDBrowser.class);
        intent.setData(Uri.parse(strNewUrl));
        // The explicit CDBrowser target and the package restriction keep the page inside this app.
        intent.setPackage(ctx.getPackageName());
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).getParent();
        }
    }
    
    /**
     * Hands the URL to whatever app takes browsable VIEW intents; if starting it fails, for
     * example because no app can handle it, the user gets a toast in its place.
     */
    public static void openUrlWithDefaultBrowser(Context ctx, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            ctx.startActivity(intent);
        } catch (Exception e) {
            toastMessage(ctx, R.string.UIHelper_openwebsitefailed);
        }
    }
   
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 101 px at
        // density 2.0 gives 50.5 + 0.5 = 51 dp.
        return (int) (pxValue / scale + 0.5f);
    }
    
    public static int dip2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 10 dp at density 1.5 gives 15.0 + 0.5, truncated to 15 px.
        return (int) (dipValue * scale + 0.5f);
    }
    
    // 获取状态栏高度
    public static int getStatusBarHeight(Activity activity) {
    	Rect frame = new Rect(); 
    	activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    	// The top of the visible display frame is the space taken above the window's content,
    	// which is read as the status bar height.
    	int statusBarHeight = frame.top;
    	
    	return statusBarHeight;
    }
    
    // 置灰
	public static void makeSleepMusicPanelIcon(View... args) {
		for (View arg : args) {
			arg.setEnabled(false);
		}
	}
	
	// 唤醒
	public static void wakeMusicPanelIcon(View... args) {
		for (View arg : args) {
			// Views that are already enabled are left alone, so only greyed-out icons change
			// state.
			if(!arg.isEnabled()){
				arg.setEnabled(true);
			}
		}
	}
	
	public static void showAppUptDialog(final Context ctx, String strMsg)
	{
		new AlertDialog.Builder(ctx).setTitle("新版本可用")
		.setMessage(strMsg)
		.setPositiveButton("下载安装", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Download opens the update URL from SettingParam in an external browser and then
				// removes the update marker kept by the application's view controller.
				openUrlWithDefaultBrowser(ctx, SettingParam.strSoftUpdateUrl);
				VoiceApplication app = (VoiceApplication) ctx.getApplicationContext();
				app.mViewController.removeUpdtNotifyMarker();
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		})
		.create().show();
	}
	
	public static void releaseMemory(final Context ctx) {
		Runtime.getRuntime().gc();
		PhoneFeatureUtil.freeMemory(ctx);
	}

	public static void vibrate(Context ctx, int millSec) {
		Vibrator vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// The single-argument overload uses 200 ms; the cast assumes the vibrator service is
		// present.
		vib.vibrate(millSec);
	}
	
	public static void vibrate(Context ctx) {
		vibrate(ctx, 200);
	}
	
	public static BaseActivity getActivityInstance(Context ctx, Class<? extends Activity> cls){
		VoiceApplication app = (VoiceApplication) ctx.getApplicationContext();
        // Null when no activity of that class is registered with the app manager.
        return app.getAppManager().findActivity(cls);
	}
	
	public static void searchItem(Context ctx, String cmd){
		Intent it = new Intent();
		it.setAction("com.dortaren.cloud.searchItem");
		// cmd is appended to the query as-is, with no encoding.
		it.setData(Uri.parse("dortaren://searchItem?cmd=" + cmd));
		if(!(ctx instanceof Activity)){ // 非Activity启动Activity需要设置NEW_TASK标志
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(it); 
	}
	
	public static TextBubbleEntity getQuestionBubbleEntity(BaseBubbleManager mBubbleManager, BaseBubbleEntity answerEntity){
		ArrayList<BaseBubbleEntity> listBubble = mBubbleManager.getListBubble();
		// indexOf gives -1 for a bubble not in the list; with idx at or below 1 the scan is
		// skipped and null is returned.
		int idx = listBubble.indexOf(answerEntity);
		if(idx > 1){
			// Walks backwards from the bubble just before the answer down to index 1 and returns
			// the first right-side text bubble, the nearest question before the answer.
			for(int i=(idx-1); i>0; i--){
				BaseBubbleEntity entity1 = listBubble.get(i);
				if(entity1.getmBubbleType() == BaseBubbleEntity.BubbleType.RIGHT && entity1 instanceof TextBubbleEntity){
					return (TextBubbleEntity)entity1;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 获取最后一个右侧文本气泡
	 * @param activity
	 * @return
	 */
	public static AssistTextBubbleEntity getLastQueBubbleEntity(AssistActivity activity){
		ArrayList<BaseBubbleEntity> listBubble = activity.getListBubble();
		int iSize = listBubble.size();
		if(iSize > 1){
			// Scans from the last bubble down to index 1, so a list of zero or one bubble returns
			// null.
			for(int i=(iSize-1); i>0; i--){
				BaseBubbleEntity entity1 = listBubble.get(i);
				if(entity1.getmBubbleType() == BaseBubbleEntity.BubbleType.RIGHT && entity1 instanceof AssistTextBubbleEntity){
					return (AssistTextBubbleEntity)entity1;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 查找该回答，始终返回空字符串
	 * @param mBubbleManager
	 * @param answerEntity
	 * @return
	 */
	public static String getPairedQueBubbleTextInTeach(BaseBubbleManager mBubbleManager, BaseBubbleEntity answerEntity){
		ArrayList<BaseBubbleEntity> listBubble = mBubbleManager.getListBubble();
		String strRet = "";
		
		// A null list or one with at most one bubble returns the empty string at once.
		if(listBubble == null || listBubble.size() <= 1){
			return strRet;
		}

		BaseBubbleEntity entity1 = null;
		for(int i=(listBubble.size()-1); i>=0; i--){
			entity1 = listBubble.get(i);
			if(entity1 == answerEntity){
				break;
			}
		}
		
		return strRet;
	}
	
	/**
	 * 获取与该回答对应的问题
	 * @param mBubbleManager
	 * @param answerEntity
	 * @return
	 */
	public static String getPairedQueBubbleText(BaseBubbleManager mBubbleManager, BaseBubbleEntity answerEntity){
		TextBubbleEntity entity = getQuestionBubbleEntity(mBubbleManager, answerEntity);
		// Null when no question bubble precedes the answer.
		return entity != null ? entity.getStrTextOnShow() : null;
	}
	
	public static void refreshPortraitAssistAll(Context ctx)
	{
		VoiceApplication app = (VoiceApplication) ctx.getApplicationContext();
		try {
			// The full-voice screen is refreshed only when AssistActivity is open; a failed cast
			// or any other exception is printed and swallowed.
			AssistActivity activity = (AssistActivity)app.getAppManager().findActivity(AssistActivity.class);
			if(activity != null){
				activity.getAssistBubbleManager().refreshAllBubblePortrait();
				
				AssistFullVoiceActivity fullvoiceActivity= (AssistFullVoiceActivity)app.getAppManager().findActivity(AssistFullVoiceActivity.class);
				if(fullvoiceActivity != null){
					fullvoiceActivity.getAssistBubbleManager().refreshAllBubblePortrait();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the login screen (login_type 2 = log in, 1 = register).
	 */
	public static void openLoginUI(Context context) {
		Intent intent = new Intent(context, LoginOrRegisActivity.class);
		intent.putExtra("login_type", 2);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as in
			// searchItem.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Entry to the account pages: a signed-in user gets his own home page, anyone else is told to
	 * log in and gets the login screen.
	 */
	public static void showAccountToast(Context context) {
		if (UserParam.isAccountLogin) {
			startHomePage(context, UserParam.getCurrentUser());
		} else {
			toastMessage(context, R.string.UIHelper_pleaselogin);
			openLoginUI(context);
		}
	}

	/** Opens the home page of the given user (HomePageActivity reads the "user" extra). */
	public static void startHomePage(Context context, TeachUserInfo user) {
		Intent intent = new Intent(context, HomePageActivity.class);
		intent.putExtra("user", user);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Shows the signed-in user (or the signed-out state) on an open home page. */
	public static void refreshHomePage(Context ctx) {
		VoiceApplication app = (VoiceApplication) ctx.getApplicationContext();
		HomePageActivity page = (HomePageActivity) app.getAppManager().findActivity(HomePageActivity.class);
		if (page != null) {
			// Signed out, the page is passed null.
			page.showUser(UserParam.isAccountLogin ? UserParam.getCurrentUser() : null);
		}
	}
	
	public static void getPortrait(BitmapManager bm, Context context, ImageView target, String portrait, String gender){
		// Short names and names containing "portrait_sys_" are built-in drawables, loaded
		// directly; everything else goes through BitmapManager as a stored portrait name, a web
		// URL or a local file path. portrait must not be null.
		if(portrait.length() < 5 || portrait.indexOf("portrait_sys_") > -1){ // 系统图片
			int id = UIHelper.getPortrait(context, portrait, gender);
			// The tag is cleared before the drawable resource is set on the view.
			target.setTag(null);
			target.setImageResource(id);
		}else{ // 自定义图片
			if(StringUtil.isPortraitName(portrait)){
				String strPortraitUrl = UIHelper.getPortraitUrl(portrait);
				Loger.d("bitmaploader.UserParam.getPortrait", "strPortraitUrl: " + strPortraitUrl);
				bm.loadBitmapPortrait(strPortraitUrl, target);
			}else{
				if(StringUtil.isHtmlUrl(portrait)){ // url路径，即网络路径
					bm.loadBitmapPortrait(portrait, target);
				}else{ // 本地路径
					bm.loadBitmapLocal(portrait, target, true);
				}
			}
		}
	}
	
	public static int getPortrait(Context context, String portrait, String gender){
		Loger.d("UIHelper.getPortarit", "portrait: " + portrait + " | gender: " + gender);
		String s;
		// Falls back to "portrait_sys_default" for null names, names under 4 characters, and names
		// with no drawable in this package; getIdentifier returns 0 when the default is missing as
		// well.
		if(portrait == null || portrait.length() < 4 ||
			context.getResources().getIdentifier(portrait, "drawable", context.getPackageName()) == 0){
			s = "portrait_sys_default";
		}else{
			s = portrait;
		}
		
		return context.getResources().getIdentifier(s, "drawable", context.getPackageName());
	}
	
	public static String getPortraitUrl(String strFileName){
		String strUrl;
		
		try {
			strUrl = "http://img.example/upImage/portrait/";
			// Names under 8 characters give "". Otherwise the first six characters and the next
			// two each become a folder: "abcdefgh.png" yields base + "abcdef/gh/abcdefgh.png". Any
			// exception also yields "".
			if(strFileName.length() < 8){
				strUrl = "";
			}else{
				// yyyyMM
				strUrl += strFileName.substring(0, 6) + "/";
				// dd
				strUrl += strFileName.substring(6, 8) + "/";
				
				strUrl += strFileName;
				Loger.v("pic.UIHelper.getPortraitUrl", "strUrl: " + strUrl);
			}
		} catch (Exception e) {
			strUrl = "";
		}
		
		return strUrl;
	}
	
	
	public static void stopOneKeyPlay(Context ctx){
		Intent it = new Intent();
		it.setAction("com.dortaren.cloud.action.stoponkeyplay");
		ctx.sendBroadcast(it);
	}
	
	/**
	 * Synchronized on the UIHelper class, so two share requests never run this body at once. ctx
	 * must be an Activity, since the screenshot needs its window.
	 */
	public synchronized static void popShare(final Context ctx, final IPopShareListener listener)
	{
		if (FileUtils.createDir(Config.strDortarenFileDir))
		{
			// The listener hears that the dialog is coming before the screenshot is taken.
			listener.onShareDialogShow();
			toastMessage(ctx, R.string.Share_capturingimage, 500);
			// The timestamped name gives each capture its own file, and the shared Config path is
			// overwritten so later code reads the newest shot.
			Config.strDortarenScreenShotPath = Config.strDortarenSharePicDir + "/screenshot" + System.currentTimeMillis()
					+ ".png";
			ScreenShot.shoot((Activity) ctx, Config.strDortarenScreenShotPath);

			String strTip = SysTips.getRandomShareTips(ctx);
			Share s = new Share(ctx, strTip, Config.strDortarenScreenShotPath, listener);
			s.popUpShare();
		}
		else
		{
			toastMessage(ctx, "暂未找得内存卡，无法分享");
		}
	}
	
	public static void notifyAudioPause(Context mContext, final int state){
		try {
			Intent it = new Intent();
			it.setAction("com.dortaren.cloud.pauseAudio");
			// state travels as an int extra on the pause broadcast; send errors are printed and
			// ignored.
			it.putExtra("state", state);
			mContext.sendBroadcast(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stopOtherAudio(){
		// Announces a user-started playback as an AUDIO_PLAY_BEGIN event, so EventBus subscribers
		// can stop their own audio.
		MsgIntentInfo msgInfo = new MsgIntentInfo(MsgIntentType.AUDIO_PLAY_BEGIN, MsgAuthorIdentity.USER_OPERATION);
		notifyAudioStateChange(msgInfo);
	}
	
	public static void notifyAudioStateChange(MsgIntentInfo msgInfo){
		// A null message is dropped rather than posted.
		if(msgInfo != null){
			EventBus event = EventBus.getDefault();
			event.post(msgInfo);
		}
	}
	
	public static void initViewWidth(Context mContext,View view,int duration){
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = AudioUtils.dpToPx(mContext, 50);
		// Height is fixed at 50 dp and width grows by 2 dp per unit of duration: duration 10 gives
		// 50 + 45 + 20 = 115 dp.
		lp.width = AudioUtils.dpToPx(mContext, 50 + 45 + 2 * duration);
		view.setLayoutParams(lp);
	}

    /**
     * Time of the last accepted click; it starts at 0 and is shared by every caller of
     * isFastDoubleClick.
     */
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
    	boolean ret = true;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click counts as fast when it comes under 1000 ms after the last accepted one. Fast
        // clicks don't move lastClickTime, so after an accepted click at 5000 ms, a call at 5600
        // returns true and one at 6100 returns false and records 6100. A zero or negative gap also
        // counts as not fast.
        if ( 0<timeD&&timeD < 1000 ) {
        	return ret;
        } else {
            lastClickTime = time;
            ret = false;
        }       
        return ret;       
    }
    
    public static void setDialogIsDismiss(boolean isDismiss,DialogInterface dialog){
    	try {
    		// The field is looked up on the dialog's direct superclass and set before dismiss(),
    		// so dismiss() sees the forced value. If that class doesn't declare mShowing, the
    		// exception is printed and dismiss() is never called.
    		Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
    		field.setAccessible(true);
    		if(isDismiss){
    			field.set(dialog, true);
    		}else{
    			field.set(dialog, false);
    		}
    		dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static boolean isTestServer()
    {
    	// True only when the stored verify code equals this fixed constant.
    	return Param.strVerifycode.equals("12293506");
    }
	
    
    public static Animation initAnimation(float upordown,int count){
		TranslateAnimation translateAnimation = new
				TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,upordown * count );
		translateAnimation.setDuration(1000);
		translateAnimation.setRepeatCount(0);
    	return translateAnimation;
    }
    
    /**
     * 读取全语音模式开关状态
     * @return
     */
    public static boolean isFullVoiceMode(Context context) {
    	// The stored flag reads as false until something writes the key.
    	return SharedPrefUtils.readBooleanFromSharedPref(context, "isFullVoiceMode", false);
    }
    
    /**
     * 当前界面是否为AssistFullVoiceActivity
     * @return
     */
    public static boolean isFullVoiceContext(Context context) {
    	// Compares exact class names, so a subclass of AssistFullVoiceActivity does not match.
    	return context.getClass().getName().equals(AssistFullVoiceActivity.class.getName());
    }
    
    
    public static void listViewItemClick(final int position, View view, final AdapterView<?> parent, final MyContactAdapter adapter, final IListItemAnimationListener animationListener){
    	TranslateAnimation translateAnimation_up = null;
		final ArrayList<ContactEntity> contactEntities = adapter.getArray();
		final ContactEntity contactEntity  = contactEntities.get(position);
	    // The click count goes up first, and the shared adapter list is then sorted with
	    // ComparatorSortDesc, so the clicked contact may move to a new index.
	    contactEntity.setClickCount(contactEntity.getClickCount() + 1);//点击后热度+1
		Collections.sort(contactEntities,new ComparatorSortDesc());
		//向上移动几格
		final int positionNow = contactEntities.indexOf(contactEntity);
		// sizeMove is how many rows the contact rose: from position 5 to index 2 it is 3, so the
		// clicked row slides up three rows and rows 4, 3 and 2 each slide down one.
		int sizeMove  = position - positionNow;
		if(sizeMove > 0){//向上移动
			translateAnimation_up = (TranslateAnimation) initAnimation(-1.0f, sizeMove);
			TranslateAnimation translateAnimation_down = (TranslateAnimation) initAnimation(1.0f, 1);
			view.startAnimation(translateAnimation_up);
			//向下移动一格
		    for (int i = 1; i <= sizeMove; i++) {
		    	View viewUp = parent.getChildAt(position - i);
		    	viewUp.startAnimation(translateAnimation_down);
			}
		}else{//不用移动
			// With no move, the listener is told at once and no refresh is scheduled.
			animationListener.onAnimationEnd(positionNow);
		}
		
		if(translateAnimation_up != null){
			translateAnimation_up.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					animationListener.onAnimationEnd(positionNow);
					// The adapter is refreshed 1000 ms after the upward slide ends, on the main
					// looper, so rows are redrawn in the sorted order.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					}, 1000);
				}
			});	
		}
    }
    
    /**
     * The methods from here to shareScreenshot only forward to the earlier helpers under other
     * names.
     */
    public static void showToast(Context cont, String msg) {
        toastMessage(cont, msg);
    }

    public static void showToastResource(Context cont, int msg) {
        toastMessage(cont, msg);
    }

    public static void showLongToast(Context cont, String msg) {
        toastMessage(cont, msg, Toast.LENGTH_LONG);
    }

    public static void postEvent(MsgIntentInfo msgInfo) {
        notifyAudioStateChange(msgInfo);
    }

    public static void openSearchItem(Context ctx, String cmd) {
        searchItem(ctx, cmd);
    }

    public static void openInBrowser(Context ctx, String url) {
        openUrlWithDefaultBrowser(ctx, url);
    }

    public static int dpToPx(Context context, int dipValue) {
        return dip2px(context, dipValue);
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    public static void hideKeyboardForFocus(Context ctx) {
        hideInputSoftware(ctx);
    }

    public static void loadPortrait(BitmapManager bm, Context context, ImageView target, String portrait, String gender) {
        getPortrait(bm, context, target, portrait, gender);
    }

    public static void shareScreenshot(Context ctx, IPopShareListener listener) {
        popShare(ctx, listener);
    }

    /**
     * The nearest user (right-side) text bubble before the given one, or null.
     */
    public static TextBubbleEntity findPreviousUserText(List<BaseBubbleEntity> listBubble, BaseBubbleEntity entity) {
        // Unlike getQuestionBubbleEntity, this scan goes down to index 0; a bubble not in the list
        // gives idx -1, so the loop never runs and null is returned.
        int idx = listBubble.indexOf(entity);
        for (int i = idx - 1; i >= 0; i--) {
            BaseBubbleEntity entity1 = listBubble.get(i);
            if (entity1.getmBubbleType() == BaseBubbleEntity.BubbleType.RIGHT && entity1 instanceof TextBubbleEntity) {
                return (TextBubbleEntity) entity1;
            }
        }
        return null;
    }

    /**
     * The question a teach answer belongs to: the text of the nearest left teach bubble before
     * it in the chat, or "" when there is none.
     */
    public static String findPreviousTeachText(ChatBubbleManager manager, BaseBubbleEntity entity) {
        ArrayList messages = manager.getMessages();
        int idx = messages.indexOf(entity);
        // Takes the first TeachLeftTextBubbleEntity found going backwards and turns a null text
        // into "".
        for (int i = idx - 1; i >= 0; i--) {
            Object item = messages.get(i);
            if (item instanceof TeachLeftTextBubbleEntity) {
                String text = ((TeachLeftTextBubbleEntity) item).getStrTextOnShow();
                return text == null ? "" : text;
            }
        }
        return "";
    }

    public static boolean isInMainUIThread()
    {
    	// A thread without a looper gets null from myLooper, so this returns false there.
    	return (Looper.myLooper() == Looper.getMainLooper());
    }
}
