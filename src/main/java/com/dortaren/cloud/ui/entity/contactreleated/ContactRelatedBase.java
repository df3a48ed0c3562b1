/*
 * Base for chat-bubble entities that show a list of contacts: the constructor wires the list, a
 * hidden container and a "more" footer, and subclasses supply parseServerResult, parseJsonArray
 * and listItemClick. A row tap goes to UIHelper.listViewItemClick together with animationListener,
 * whose onAnimationEnd hands the position to the subclass's listItemClick. Tapping the footer sets
 * the adapter's isGetMoreContact so every contact is counted, then drops the footer and remeasures
 * the list. Phone-number helpers match the raw text first and then a copy with Chinese numerals
 * converted to digits.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.listener.IListItemAnimationListener;
import com.dortaren.cloud.ui.view.MyListView;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public abstract class ContactRelatedBase extends AssistTextBubbleEntity implements View.OnClickListener{

	/**
	 * Null until a subclass builds one; loadMoreData checks for that before setting its flag.
	 */
	MyContactAdapter contactAdapter = null;
	protected int callPosition = 0;
	protected MyListView lv_contact;
	
	protected Button btn_openDetail;//不显示
	protected RelativeLayout rl_contact;
	
	protected ArrayList<ContactEntity> contact_array = new ArrayList<ContactEntity>();
	String strTextBubble;
	protected View foot;	//: 底部更多
	
	
	public ContactRelatedBase(Context context, TextResultEntity textResult, int itemLayoutID) {
		super(context, textResult, itemLayoutID);
		
		// Runs inside the constructor, so a subclass override of initMainUi executes before that
		// subclass's own field initializers.
		initMainUi();
	}

	protected void initMainUi() {		
		lv_contact = (MyListView) convertView.findViewById(R.id.lv_nearby);
		btn_openDetail = (Button) convertView.findViewById(R.id.btn_openmap);	
		rl_contact = (RelativeLayout)convertView.findViewById(R.id.rl_nearby);
		// The contact area and the detail button start hidden; a subclass shows rl_contact once it
		// has contacts.
		rl_contact.setVisibility(View.GONE);		
		btn_openDetail.setVisibility(View.GONE);

		// Inflated without a parent; its click handler is what triggers loadMoreData.
		foot = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_foot_more, null, false);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				loadMoreData();				
			}
		});
		
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 列表监听
				UIHelper.listViewItemClick(position, view, parent, contactAdapter, animationListener);
			}
		});
		
		setAnchorID(R.id.relativeLayoutCopy1);//设置锚点
	}
	
	/**
	 *  作用：更多底部
	 */
	protected void loadMoreData() {
		if (contactAdapter != null) {
			// Makes the adapter's getCount report the whole list instead of the first five rows.
			contactAdapter.isGetMoreContact = true;
			contactAdapter.notifyDataSetChanged();
		}
		lv_contact.removeFooterView(foot);
		ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
	}
	
	/**
	 * Returns false at the first non-digit; otherwise the result is true whenever
	 * extractPhoneNumber returns any text, either a regex match or its converted fallback.
	 */
	public boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		
		String strNumber = extractPhoneNumber(str);
		return strNumber.length() >= 1;
	}	
	
	private String extractPhoneNumber(String strUserCmd) {
		String strTemp = strUserCmd;
		// First alternative: an 11-digit mobile number (13x, 15x or 18x plus eight digits) with an
		// optional +86 or 86 prefix; second: a 7 or 8 digit number with an optional area code
		// starting with 0.
		String strReg = "(\\+?86)?(13[0-9]|15[0|3|6|7|8|9]|18[0|2|5|8|9])\\d{8}|"
						+ "(0(10|2[0-5789]|\\d{3}))?\\d{7,8}";
		
		Pattern p = Pattern.compile(strReg);
		Matcher m;
		
		// 第一次未匹配时，将中文数字转换为阿拉伯数字后再匹配
		for (int i = 0; i < 2; i++) {
			// Pass one searches the raw text and stops at the first match; if that fails, pass two
			// searches the numeral-converted text, and if neither matches the converted text
			// itself is returned.
			m = p.matcher(strTemp);
			if (m.find()) {
				strTemp = m.group();
				break;
			} else {
				strTemp = chineseCharsToArab(strUserCmd);
			}
		}
		
		return strTemp;
	}	
	
	/**
	 * Each row of strCHI lists the characters for the digit at the same index of strArbs, so both
	 * 一 and 幺 are handed over with 1, and both 二 and 两 with 2.
	 */
	private String chineseCharsToArab(String strUserCmd) {
		String[][] strCHI = { { "零" }, { "一", "幺" }, { "二", "两" }, { "三" }, { "四" }, { "五" }, { "六" },
				{ "七" }, { "八" }, { "九" } };
		String[] strArbs = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		for (int i = 0; i < strCHI.length; i++) {
			for (int j = 0; j < strCHI[i].length; j++) {
				strUserCmd = StringUtil.replaceAllString(strUserCmd, strCHI[i][j], strArbs[i]);
			}
		}
		return strUserCmd;
	}

	/**
	 * 作用：识别电话号码
	 * @param str
	 * @return true telephone number
	 */
	protected boolean isPhoneNumber(String str) {
		
		// Anchored to the whole string: optional +, one digit, then at least two digits or
		// hyphens; 110 and 010-1234 match, 12 and 1a3 do not.
		Pattern p = Pattern.compile("^\\+?[0-9][0-9\\-]{2,}$");
		Matcher m = p.matcher(str);
		
		return (m.matches());
	}	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}
	
	@Override
	protected void handlerError(Exception e) {
		super.handlerError(e);
		// On any error the contact list area is hidden as well.
		rl_contact.setVisibility(View.GONE);
	}
	
	abstract void parseServerResult(String result) throws Exception;
	
	abstract ArrayList<ContactEntity> parseJsonArray(JSONArray rootJsonArray) throws Exception;
	
	/**
	 * 作用：列表项点击动画结束后处理点击
	 */
	final IListItemAnimationListener animationListener = new IListItemAnimationListener() {				
		@Override 	
		public void onAnimationEnd(final int position) {						
			listItemClick(position);
		}
	};
	
	protected  abstract void listItemClick(int position);
	
	/**
	 * 上传手机点击行为
	 * @param contactEntity 数据实体
	 * @param callType 类型
	 */
	protected void uploadPhoneClickBehavior(ContactEntity contactEntity, String callType) {
		// Stores the call behaviour locally first, then asks the activity's upload manager to send
		// it; mContext must be an AssistActivity or the cast throws.
		StatisticPhoneDateUtil.saveUserCallBehavior(callType, contactEntity, mContext);
		((AssistActivity)mContext).getmPhoneUploadManager().uploadPhoneClickBehavior();
	}
}
