/*
 * Turns the "type" code of a server result into a phone operation and shows the outcome as bubble
 * text. Codes below 100 are ignored, 131 and 132 show an unsupported-version message, and codes
 * from 100 to 9999 go to PhoneFeatureUtil.handleResut along with this entity's handler. Through
 * that handler, message 2401 shows a battery level string and 2402 asks the hosting AssistActivity
 * to show its exit dialog. Collapsing the music panel casts the context to AssistActivity, so the
 * entity needs that activity as its context.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.PhoneFeatureUtil;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;

import java.util.HashMap;

import org.json.JSONObject;

public class OperationPhoneEntity extends AssistTextBubbleEntity {

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the entity, so
	 * these UI updates run on that thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2401:// 电量查询结果
				String batteryLevel = (String) msg.obj;
				setStrTextOnShow(String.format(
						mContext.getString(R.string.PhoneCmdUtil_nowBatteryState),
						batteryLevel));
				break;
			case 2402:
				((AssistActivity) mContext).showExitDialog();
				break;
			default:
				break;
			}
		};
	};

	public OperationPhoneEntity(Context mContext,
			TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
		
	}
	@Override
	protected void handleCore(String searchResult) throws Exception {
		HashMap<String, String> map = parseOperationAns(searchResult);
		String type = map.get("type");
		// A missing or non-numeric type throws NumberFormatException, which propagates to the
		// caller.
		int iType = Integer.parseInt(type);
		//无法处理错误的type
		if (iType < 100) {// 通操交互
			return;
		} 
		// Codes 180 to 189 get the success text first and skip the panel collapse below; the
		// utility's result can still overwrite that text.
		if (iType >= 180 && iType < 190) {
			setStrTextOnShow(mContext.getString(R.string.PhoneOpertion_success));
		}
		//提示用户升级至最新版才能使用的功能
		if (iType == 131 || iType == 132) {
			collapeMusicPanel();
			setStrTextOnShow(mContext.getString(R.string.PhoneOpertion_unsupport_version));
			return;
		}
		// Codes of 10000 and above fall through with no action.
		if (iType >= 100 && iType < 10000) {// 用户操作
			if(!(iType >= 180 && iType < 190))
				collapeMusicPanel();
			int result = PhoneFeatureUtil.handleResut(
					iType, mContext, myHandler, "", map);
			// 0 means failure, any negative result means the function is unsupported, and positive
			// results leave the text as it is.
			if (result == 0) {
				setStrTextOnShow(mContext
						.getString(R.string.PhoneOpertion_fail));
			}else if (result < 1 ) {
				setStrTextOnShow(mContext.getString(R.string.PhoneOpertion_unsupport_fuction));
			}
		}
	}
	/**
	 * 返回customer报文的信息
	 */
	private HashMap<String, String> parseOperationAns(String strSearchResult) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		String name = null;
		String type = null;
		JSONObject json = new JSONObject(strSearchResult);
		// name is put only when present and non-null, while type is required and getString throws
		// without it.
		if (!json.isNull("name")) {
			name = json.getString("name");
			map.put("name", name);
		}
		type = json.getString("type");
		map.put("type", type);
		return  map;
	}
	@Override
	public void dealWithCollapeMusicPanel() {
		Loger.d("musicOperation","dealWithCollapeMusicPanel");
	}
	private void collapeMusicPanel(){
		// Collapses the panel only when it is expanded.
		boolean isMusicPanelCollaped = ((AssistActivity) mContext).mMusicManager.musicPanelManager.isMusicPanelCollaped();
		if(!isMusicPanelCollaped){
			((AssistActivity) mContext).mMusicManager.musicPanelManager.collapeMusicPanel();
		}
	}
}
