/*
 * A chat bubble that lists the contacts the server matched for a call request, reads a prompt
 * aloud and listens for a spoken reply to pick, confirm or cancel the call. parseServerResult
 * fills contact_array, picks single-contact or list mode, sets state START and makes this bubble
 * the recognition callback. onResults matches short replies locally against regex sets; in state
 * START other text goes to the server with a client_select description, and handletheResult routes
 * the answer back. Dialing is posted as handler message 2502, which calls phoneCall, and
 * temp_contact_array is copied back into the list when the confirm bar is closed.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.AudioManagerUtil;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.statistic.phone.CallBehaviorStatisticManager;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.communication.MsgIntentType;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.AssistFullVoiceActivity;
import com.dortaren.cloud.ui.Manager.RecordRecognizeManager;
import com.dortaren.cloud.ui.Manager.VoiceViewControler;
import com.dortaren.cloud.ui.listener.INetHandleResultCallBack;
import com.dortaren.cloud.ui.view.util.ListViewUtil;
import com.dortaren.cloud.util.SoundPoolUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系电话的气泡类
 */
public class PhoneFullVoiceBubbleEntity extends ContactRelatedBase
		implements IVoiceRecogMagCallBack, INetHandleResultCallBack {
	private static final String TAG = "PhoneFullVoiceBubbleEntity";
	/**
	 * Static, so it is shared by every instance; true while a phone bubble is waiting for a spoken
	 * choice, and read by onTextReadComplete and cancelRecog to decide whether to resume or stop
	 * listening.
	 */
	public static boolean isPhoneInIndexContext = false;
	String phoneNume, assignname, recogName; // 一个拨电号码，一个指定的联系人姓名，recogname为识别的文本信息
	EventBus bus;
	boolean isStoped = false;

	private boolean isCallOutDisplay = false; // 判断是否在显示二次确认的拨号界面
	/**
	 * Filled from contact_array in parseServerResult and copied back into contact_array by the
	 * confirm button and cancelCall.
	 */
	private ArrayList<ContactEntity> temp_contact_array = new ArrayList<ContactEntity>(); // 为了撤销时，恢复数据而保存的集合
	/**
	 * The contact that handler message 2502 and the confirm button dial; set to index 0 after
	 * parsing and replaced by cirfmToCallOut(int).
	 */
	private ContactEntity temp_curcontact_entity;
	private int cur_array_index = 0;
	private Button btn_cancel, btn_dial;
	/**
	 * Consecutive recognition errors: the first gets a retry prompt, the second ends the context;
	 * zeroed whenever a new prompt starts.
	 */
	private int fail_recognize_count; // 记录失败的次数

	private CallBehaviorStatisticManager mStatisticManager;

	private static final int single_type = 1; // 单联系人识别
	private static final int list_type = 2; // 多联系人识取
	/**
	 * Holds single_type or list_type; handletheResult puts it back to 0 after every server answer.
	 */
	public int phoneType = 0; // 0为开始值，表示任何情况都可能出现

	private static final int IDLE = 0, START = 1, RESET = 2; // 0总可以开启，1是接收开启第一次命令，2是接收重置命令
	private int state = 0;
	/**
	 * Used with String.matches, so the whole recognized text must equal one alternative: "打"
	 * matches, "打给他" does not.
	 */
	private String callStringSet = "呼叫|拨打|打|播出|好的";
	private String resetSpeakSet = "取消|不呼叫";

	/**
	 * Whole-text matches as well: "2", "二" or "第二个" select index 1, but "第二个吧" does not.
	 */
	private String firstSet = "一|1|第一个", secondSet = "二|2|第二个", thirdSet = "三|3|第三个";
	private LinearLayout ll_bottom;

	private String strResultCmd;
	private boolean isListItemClicked = false; // 是否是点击了条目的标识

	public PhoneFullVoiceBubbleEntity(Context mContext,
			TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity, layoutID);
	}

	public PhoneFullVoiceBubbleEntity(Context mContext,
			TextResultEntity mTextResultEntity) {
		super(mContext, mTextResultEntity, R.layout.item_bubble_left_listbase);
	}

	/**
	 * Besides wiring both bar buttons to onClick, registering with the default EventBus is what
	 * lets onEvent receive MsgIntentInfo posts.
	 */
	@Override
	protected void initMainUi() {
		super.initMainUi();
		ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
		btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
		btn_dial = (Button) convertView.findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener(this);
		btn_dial.setOnClickListener(this);
		setAnchorID(R.id.rl_nearby);
		bus = EventBus.getDefault();
		bus.register(this);
	}

	/**
	 * 
	 * @param context
	 *            调用该方法的上下文
	 * @param callEntity
	 *            要拨打的联系人
	 */
	public static int phoneCall(Context context, ContactEntity callEntity) {
		// Returns 1 once the call intent has started and 0 if anything threw, such as a null
		// callEntity; the shared-pref call counter is raised before the attempt, so a failed start
		// still counts.
		int state = 1;
		try {
			increasePhoneCallCount(context);
			String mobile = callEntity.getPhone();
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + mobile));
			// NEW_TASK lets a context that is not an activity start the call screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
		}
		return state;
	}

	/**
	 * 点击事件进行实际处理
	 * 
	 * @param v
	 *            控件view
	 */
	@Override
	public void onClick(View v) {
		// A row tap re-reads the prompt only when the row is clickable; confirm dials the current
		// selection and then restores the list the same way cancelCall does.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_cancel:
			cancelCall();
			break;
		case R.id.ll_bubble_content:
			if (ll_bubble_content.isClickable()) {
				initAutoRead();
			}
			break;
		case R.id.btn_confirm:
			isStoped = true;
			ll_bottom.setVisibility(View.GONE);
			phoneCall(mContext, temp_curcontact_entity);
			saveUserClickBehavior(temp_curcontact_entity);
			// The list is rebuilt from the copy taken at parse time, and the footer is added only
			// once, when more than five rows exist.
			if (contact_array.size() > 0) {
				contact_array.clear();
			}
			contact_array.addAll(temp_contact_array);
			if (contact_array.size() > 5
					&& lv_contact.getFooterViewsCount() <= 0) {
				lv_contact.addFooterView(foot);
			}
			// 重新定义listview的高度适应
			ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
			contactAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * 取消十秒拨号
	 */
	private void cancelCall() {
		// Same list restoration as the confirm button, but it records a not-called statistic
		// instead of dialing.
		isStoped = true;
		ll_bottom.setVisibility(View.GONE);
		saveUserUnCallBehavior(temp_curcontact_entity);
		if (contact_array.size() > 0) {
			contact_array.clear();
		}
		contact_array.addAll(temp_contact_array);
		if (contact_array.size() > 5 && lv_contact.getFooterViewsCount() <= 0)
			lv_contact.addFooterView(foot);
		ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * 将用户操作信息保存到本地 不拨号的信息统计，为了以后的中控提供数据
	 * 
	 * @param callPhone
	 */
	private void saveUserUnCallBehavior(ContactEntity callPhone) {
		if (callPhone != null) {
			mStatisticManager.onUnCalledStatistic(callPhone.getName());
		}
	}

	/**
	 * 将拨号信息保存到本地 拨号的信息统计，为了以后的中控提供数据，
	 * 
	 * @param callPhone
	 */
	private void saveUserClickBehavior(ContactEntity callPhone) {
		if (callPhone != null)
			mStatisticManager.onCalledStatistic(callPhone.getName());

	}

	@Override
	protected void handleCore(String strSearchResult) throws Exception {
		parseServerResult(strSearchResult);
	}

	@Override
	public void parseServerResult(String result) throws Exception {
		// Keys apptype, showtext, key_words and list must all be present; a missing one throws
		// JSONException out through handleCore.
		JSONObject jsonObj = new JSONObject(result);
		String appid = jsonObj.getString("apptype");
		strTextBubble = jsonObj.getString("showtext");
		recogName = jsonObj.getString("key_words");
		JSONArray jsArray = jsonObj.getJSONArray("list");
		contact_array = parseJsonArray(jsArray);

		setStrTextOnShow(strTextBubble);
		// With no contacts the contact area is hidden and the failure text replaces the bubble
		// text; statistics, adapter and listening are never set up.
		if (contact_array == null || contact_array.size() == 0) {
			rl_contact.setVisibility(View.GONE);
			strTextBubble = mContext.getString(R.string.PhoneEntity_callfaied);
			return;
		}
		mStatisticManager = new CallBehaviorStatisticManager(mContext);
		mStatisticManager.startStatistic(recogName, appid);
		rl_contact.setVisibility(View.VISIBLE);
		if (contact_array.size() > 5 && lv_contact.getFooterViewsCount() <= 0) {
			lv_contact.addFooterView(foot);
		}
		contactAdapter = new MyContactAdapter(contact_array, mContext, this,
				handler);
		lv_contact.setAdapter(contactAdapter);
		// From here the activity's recognition manager sends onResults, onError and onEnd to this
		// bubble.
		PhoneFullVoiceBubbleEntity.isPhoneInIndexContext = true;

		((AssistActivity) mContext).getmRecordRecognizeManager()
				.setIVoiceRecogMagCallBack(this);

		// 说话，开启灯光语音识别 readText不抽象
		ContactEntity temp_entity = null;
		// Only the first entry with passed == 1 is used, then the loop breaks. If its name is
		// shared, the prompt appends a prefix, e.g. two "Zhang" entries with 13812345678 first
		// give "Zhang138".
		for (int i = 0; i < contact_array.size(); i++) {
			int passed = contact_array.get(i).getPassed();
			if (passed != 1) {
				continue;
			}
			temp_entity = contact_array.get(i);
			if (contact_array.size() == 1) {
				// 只有一条识别结果
				intoSingleTypeContext(temp_entity);
			} else if (checkRepeatContact(i, contact_array) == null) {
				// 不相同的名字
				intoSingleTypeContext(temp_entity);
			} else if (checkRepeatContact(i, contact_array) != null) {
				// 有相同的名字，在名字后加上号码前三位，进入单联系人识别
				setCurType(1);
				String phone = contact_array.get(i).getPhone();
				String strStart = getThreePhoneNumStr(phone);
				setStrTextOnShow(String.format(
						mContext.getString(R.string.tips_one_contact),
						contact_array.get(i).getName() + strStart));
				setState(START);
				readText(true);
			}
			break;

		}
		// Snapshot kept so the list can be restored after the confirm bar is used.
		if (temp_contact_array.size() > 0) {
			temp_contact_array.clear();
		}
		temp_contact_array.addAll(contact_array);
		// 默认研制是第0个
		cur_array_index = 0;
		// The default selection is index 0 even when the passed entry found above sits elsewhere.
		temp_curcontact_entity = contact_array.get(0);
		// 重新定义listview的高度适应
		ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
		contactAdapter.notifyDataSetChanged();
		// With no passed entry, one contact gives single mode and several give list mode, whose
		// prompt names at most three.
		if (temp_entity == null) {
			// 若list中只有一个元素，进入单联系人模式，否则进入多联系人模式
			if (contact_array.size() == 1) {
				intoSingleTypeContext(contact_array.get(0));
			} else {
				intoListTypeContext();
			}
		}
		setState(START);
		readText(true);
		fail_recognize_count = 0;
	}

	/**
	 * Returns the first three characters, or characters 3 to 5 after a "+86" prefix when the
	 * number is longer than six: "13812345678" and "+8613812345678" both give "138". A null number
	 * or one of three or fewer characters gives "".
	 */
	private String getThreePhoneNumStr(String phone) {
		String strStart = "";
		if (phone != null && phone.length() > 3) {
			strStart = phone.substring(0, 3);
			if ("+86".equals(strStart)) {
				if (phone.length() > 6) {
					strStart = phone.substring(3, 6);
				}
			}
		}
		return strStart;
	}

	/**
	 * 获得显示联系人的提示语
	 * */
	private String getContactTips(ArrayList<ContactEntity> list) {
		// Indices 0 and 1 are read unconditionally, so the list needs at least two entries;
		// entries past the third are not named.
		String tips, contactName1, contactName2;
		contactName1 = checkDoubleAndGetTips(0, list);
		contactName2 = checkDoubleAndGetTips(1, list);
		if (list.size() > 2) {
			// 三联系人处理模式
			String contactName3 = checkDoubleAndGetTips(2, list);
			tips = String.format(
					mContext.getString(R.string.tips_multi_three_contact),
					contactName1, contactName2, contactName3);
		} else {
			// 两联系人处理模式
			tips = String.format(
					mContext.getString(R.string.tips_multi_contact),
					contactName1, contactName2);
		}
		return tips;
	}

	/**
	 * 查看是否重复，如有，则用部分联系号码标记
	 */
	private String checkDoubleAndGetTips(int index,
			ArrayList<ContactEntity> contact_array) {
		// When another entry has the same name and a phone longer than three characters, the name
		// gets this entry's prefix if the prefixes differ, otherwise its full number: Li
		// 13812345678 against Li 13987654321 gives "Li138", against Li 13800000000 gives
		// "Li13812345678".
		String tempPhone = checkRepeatContact(index, contact_array);
		String contactName = contact_array.get(index).getName();
		if (tempPhone != null) {
			if (tempPhone.length() > 3) {
				String tempStart1 = getThreePhoneNumStr(contact_array.get(index)
						.getPhone());
				String tempStart2 = getThreePhoneNumStr(tempPhone);
				// 号码前三位不同则加前三位，否则加完整号码
				if (!tempStart1.equals(tempStart2)) {
					contactName += tempStart1;
				} else {
					contactName += contact_array.get(index).getPhone();
				}
			}
		}
		return contactName;
	}

	/**
	 * 查看按姓名生成的电话是否出现重复问题，有的话，返回重复的手机号，没有返回空
	 */
	private String checkRepeatContact(int curIndex,
			ArrayList<ContactEntity> contact_array) {
		// Exact, case-sensitive name comparison; returns the phone of the first other entry with
		// that name, or null.
		String orignName = contact_array.get(curIndex).getName();
		int i = 0;
		String result = null;
		for (i = 0; i < contact_array.size(); i++) {
			if (i == curIndex) {
				continue;
			}
			if (contact_array.get(i).getName().equals(orignName)) {
				result = contact_array.get(i).getPhone();
				break;
			}
		}
		return result;
	}

	/**
	 * 解析捆绑list，生成联系人list集合
	 * 
	 * @param array
	 *            json数组格式数据
	 * @return 联系人的list集合
	 * @throws Exception
	 *             解析异常时抛出
	 */
	@Override
	public ArrayList<ContactEntity> parseJsonArray(JSONArray array)
			throws Exception {
		// Each element must carry name, receiver (the phone), icon, passed and call_count; one
		// missing key fails the whole parse.
		ArrayList<ContactEntity> tempTeachArray = new ArrayList<ContactEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsObj = (JSONObject) array.opt(i);

			ContactEntity mContactEntity = new ContactEntity();
			mContactEntity.setName(jsObj.getString("name"));
			mContactEntity.setPhone(jsObj.getString("receiver"));
			mContactEntity.setUrl(jsObj.getString("icon"));

			mContactEntity.setPassed(jsObj.getInt("passed"));
			mContactEntity.setClickCount(jsObj.getInt("call_count"));
			tempTeachArray.add(mContactEntity);
		}
		return tempTeachArray;
	}

	/**
	 * 将字符串中所带的一二三等数字全部变为1，2，3
	 * 
	 * @param str
	 *            字符传
	 * @return 结果
	 */
	public String switchStringToNumber(String str) {
		// Only the first numeral found, checked in the order one to five, is replaced, so "一二"
		// becomes "1二".
		if (str.indexOf("一") > -1) {
			str = str.replace("一", "1");
		} else if (str.indexOf("二") > -1) {
			str = str.replace("二", "2");
		} else if (str.indexOf("三") > -1) {
			str = str.replace("三", "3");
		} else if (str.indexOf("四") > -1) {
			str = str.replace("四", "4");
		} else if (str.indexOf("五") > -1) {
			str = str.replace("五", "5");
		}
		return str;
	}

	/**
	 * @param msgInfo
	 *            外界事件的处理(实现取消拨号功能)
	 */
	public void onEvent(MsgIntentInfo msgInfo) {
		// Only a user's record-button press while the confirm bar is shown cancels; off the main
		// thread the AsyncTask runs cancelCall in onPostExecute on the UI thread.
		if (msgInfo != null) {
			if (msgInfo.getIntentType() == MsgIntentType.RECORD_BT_PRESSED) {
				if (msgInfo.getSourceIdentity() == MsgAuthorIdentity.USER_OPERATION) {
					if (isCallOutDisplay) {
						if (UIHelper.isInMainUIThread()) {
							cancelCall();
						} else {
							ReadCompleteTask task = new ReadCompleteTask();
							task.execute(0);
						}
						isCallOutDisplay = false;
					}
				}
			}
		}
	}

	/**
	 * 识别结果回调 当且仅当是处于PhoneFullVoiceBubbleEntity的上下文 拥有相应的反应
	 * 
	 * @param result
	 *            识别结果
	 * */
	@Override
	public void onResults(String result) {

		// Order matters: cancel words are checked before call words, and the center_click string
		// confirms in any mode. In list mode with two contacts, "第二个" dials index 1, while "三"
		// fails the size check and falls through to the state branches.
		if (result.matches(resetSpeakSet) && getCurType() == single_type) {
			// 重开识别
			commitNewCmd();
		} else if ((result.matches(callStringSet)
				&& getCurType() == single_type)
				|| result.equals(mContext.getString(R.string.center_click))) {
			cirfmToCallOut();
		} else if (result.matches(firstSet) && phoneType == list_type
				&& contact_array.size() > 0) {
			cirfmToCallOut(0);
		} else if (result.matches(secondSet) && phoneType == list_type
				&& contact_array.size() > 1) {
			cirfmToCallOut(1);
		} else if (result.matches(thirdSet) && getCurType() == list_type
				&& contact_array.size() > 2) {
			cirfmToCallOut(2);
		} else if (getState() == RESET || getState() == IDLE) {
			isPhoneInIndexContext = false;
			((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager()
					.setIVoiceRecogMagCallBack(null);
			((AssistFullVoiceActivity) mContext).dealRecogResult(result);
			setState(IDLE);
		} else if (getState() == START) {
			// 将识别到的内容发往中控
			fail_recognize_count = 0;
			((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager()
					.setIVoiceRecogMagCallBack(null);
			((AssistFullVoiceActivity) mContext)
					.setmINetHandleResultCallBack(this);
			// The original text is kept so handletheResult can pass it on if the server does not
			// treat it as a selection.
			dealResquestSearch(result);
			strResultCmd = result;

		}
	}

	/**
	 * 
	 * 联系人条目点击时间
	 **/
	private void cirfmToCallOut(int i) {
		// Resets recognition first. For a valid index it stops speech, selects the contact and
		// reads a prompt; the first-time wording is used only while the stored counter is still 1,
		// because phoneCall raises it. Dialing is then posted as message 2502. An index out of
		// range, such as one from the server, only shows a toast.
		resetPhoneCallParams();
		cur_array_index = i;
		if (contact_array.size() > i) {
			stopPlayText();
			temp_curcontact_entity = contact_array.get(cur_array_index);
			String name = temp_curcontact_entity.getName();
			// 第一次拨出时给出额外提示
			int isFirstCallOutCount = SharedPrefUtils.readIntFromSharedPref(
					mContext, "isFirstCallOut", 1);
			if (isFirstCallOutCount == 1) {
				setStrTextOnShow(String.format(getmContext().getString(
						R.string.first_help_call_out_tips), name));
			} else {
				setStrTextOnShow(String.format(
						getmContext().getString(R.string.help_call_out_tips),
						name));
			}

			readText(true);
			uploadPhoneClickBehavior(temp_curcontact_entity, recogName);
			handler.obtainMessage(2502).sendToTarget();
		} else {
			UIHelper.toastMessage(mContext, "返回的拨号的list的index越界");
		}
	}

	/**
	 * 重置拨号前变量参数
	 * */
	private void resetPhoneCallParams() {
		// Returns the bubble to IDLE, clears the shared flag, zeroes the recognizer state, sends
		// message 24 to the activity handler and detaches the callback, so later recognition
		// results no longer arrive here.
		setState(0);
		fail_recognize_count = 0;
		PhoneFullVoiceBubbleEntity.isPhoneInIndexContext = false;
		((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager()
				.setCurState(0);
		((AssistFullVoiceActivity) mContext).assistHandler.obtainMessage(
				24).sendToTarget();
		((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager()
				.setIVoiceRecogMagCallBack(null);
	}

	/**
	 * 直接拨出当前联系人
	 * */
	private void cirfmToCallOut() {
		// Dials temp_curcontact_entity, which is index 0 unless a later selection replaced it.
		resetPhoneCallParams();
		handler.obtainMessage(2502).sendToTarget();
	}

	/**
	 * Detaches from the recognizer like resetPhoneCallParams but leaves state RESET, so any result
	 * that still reaches onResults goes to the activity as a new command; then the activity shows
	 * the repeat prompt.
	 */
	private void commitNewCmd() {
		((AssistActivity) mContext).getmRecordRecognizeManager().setCurState(0);
		((AssistActivity) mContext).assistHandler.obtainMessage(
				24).sendToTarget();
		((AssistActivity) mContext).getmRecordRecognizeManager()
				.setIVoiceRecogMagCallBack(null);

		stopPlayText();
		setState(2);
		// 追加"重新发起识别"泡泡
		addRepeatFullVoiceBubbleEntity(getmContext().getString(
				R.string.repeat_commit_tips));
	}

	/**
	 * 进入到单联系人模式
	 * **/
	private void intoSingleTypeContext(ContactEntity entity) {
		// The literal 1 equals single_type.
		setCurType(1);
		setStrTextOnShow(String.format(
				mContext.getString(R.string.tips_one_contact),
				entity.getName()));
		setState(START);
		readText(true);
		fail_recognize_count = 0;
	}

	/**
	 * Requires at least two contacts, because getContactTips reads indices 0 and 1.
	 */
	private void intoListTypeContext() {
		setCurType(list_type);
		String strText = getContactTips(contact_array);
		setStrTextOnShow(strText);
		setState(START);
		readText(true);
		fail_recognize_count = 0;
	}

	@Override
	public void onEnd(Object param) {
		// Ends the listening context so recognizer output goes elsewhere.
		PhoneFullVoiceBubbleEntity.isPhoneInIndexContext = false;
		((AssistFullVoiceActivity) mContext).getmRecordRecognizeManager()
				.setIVoiceRecogMagCallBack(null);
	}

	public int getCurType() {
		return phoneType;
	}

	public void setCurType(int curType) {
		this.phoneType = curType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 朗读完提示语之后的处理
	 * */
	@Override
	public void onTextReadComplete() {
		// After the prompt is read, message 2006 goes to the activity, unless a row was clicked,
		// the bubble is no longer listening, or the activity is exiting.
		super.onTextReadComplete();
		Loger.i(TAG, "itemclick:onTextReadComplete:isPhoneInIndexContext:"
				+ isPhoneInIndexContext);
		if (!isListItemClicked && isPhoneInIndexContext) {
			if (!((AssistFullVoiceActivity) mContext).isExitting()) {
				((AssistFullVoiceActivity) mContext).assistHandler
						.obtainMessage(2006)
						.sendToTarget();

			}
		}
	}

	private void addRepeatFullVoiceBubbleEntity(String str) {
		if (mContext instanceof AssistFullVoiceActivity) {
			((AssistFullVoiceActivity) mContext).delayToShowRecognizeDialog(str,
					0, 1);
		}
	}

	/**
	 * 点击“重新发起”
	 * **/
	@Override
	public void cancelRecogHappened() {
		// cancelRecog runs before the flag is cleared because it acts only while the flag is set.
		super.cancelRecogHappened();
		Loger.i(TAG, "itemclick:cancelRecogHappened:isPhoneInIndexContext:"
				+ isPhoneInIndexContext);
		cancelRecog();
		if (isPhoneInIndexContext) {
			setState(0);
			stopPlayText();
		}
		isPhoneInIndexContext = false;
	}

	@Override
	protected void loadMoreData() {
		// The flag is set before cancelling so that a later read completion does not resume
		// listening.
		isListItemClicked = true;
		cancelRecogHappened();
		super.loadMoreData();
	}

	/**
	 * 停止识别换操作
	 * */
	private void cancelRecog() {
		Loger.i(TAG, "itemclick:cancelRecog:isPhoneInIndexContext:"
				+ isPhoneInIndexContext);
		// An active recording, recognizer state above 0, is cancelled before the state is zeroed
		// and the callback removed.
		if (isPhoneInIndexContext) {
			if (mContext instanceof AssistFullVoiceActivity) {
				int state = ((AssistFullVoiceActivity) mContext)
						.getmRecordRecognizeManager().getCurState();
				if (state > 0) {
					((AssistFullVoiceActivity) mContext)
							.getmRecordRecognizeManager().cancelRecord(false);
				}
				((AssistFullVoiceActivity) mContext)
						.getmRecordRecognizeManager().setCurState(0);
				((AssistFullVoiceActivity) mContext).mVoiceViewControler
						.stopLoadingAnimation();
				((AssistFullVoiceActivity) mContext)
						.getmRecordRecognizeManager()
						.setIVoiceRecogMagCallBack(null);
			}
		}
	}

	/**
	 * item条目点击事件处理
	 * */
	@Override
	public void listItemClick(int position) {
		// Listening is stopped before the chosen row is selected and dialed.
		Loger.i(TAG, "itemclick:isPhoneInIndexContext:" + isPhoneInIndexContext);
		isListItemClicked = true;
		cancelRecogHappened();
		ContactEntity entity = contact_array.get(position);
		cirfmToCallOut(position);
	}

	/**
	 * 错误监听回调
	 * */
	@Override
	public void onError(Message msg) {
		// The first failure sends message 2006 with a retry tip. The second consecutive one zeroes
		// the counter, ends the context and adds a tips bubble that plays the cancel sound when
		// read.
		setFailedRecogState();
		fail_recognize_count++;
		if (fail_recognize_count <= 1) {
			((AssistFullVoiceActivity) mContext).assistHandler
					.obtainMessage(
							2006,
							getmContext()
									.getString(R.string.first_haveno_voice_tips))
					.sendToTarget();
		} else {
			fail_recognize_count = 0;
			onEnd(null);
			((AssistFullVoiceActivity) mContext).getmBubbleManager()
					.addFullVoiceLeftTipsBubble(
							getmContext().getString(
									R.string.second_haveno_voice),
							new ITextReadManager() {

								@Override
								public void onTextReadStart() {
								}

								@Override
								public void onTextReadException(String msg) {
								}

								@Override
								public void onTextReadCreate() {
								}

								@Override
								public void onTextReadComplete() {
									// 播放结束后播放取消提示音
									SoundPoolUtil.playCancelMedia(
											PhoneFullVoiceBubbleEntity.this.mContext,
											AudioManagerUtil
													.getInstance(PhoneFullVoiceBubbleEntity.this.mContext));
								}

								@Override
								public void onTextReadCanceled() {
								}
							});
		}
	}

	/**
	 * 设置识别中的错误状态以及跟随UI变化
	 */
	private void setFailedRecogState() {
		RecordRecognizeManager mManager = ((AssistFullVoiceActivity) mContext)
				.getRecordRecognizeManager();
		if (mManager != null) {
			// 6代表识别过程中抛出错误或异常
			mManager.setCurState(6);
			mManager.setCurState(0);
			mManager.setStopRecogByUSer(false);
			VoiceViewControler holder = ((AssistFullVoiceActivity) mContext)
					.getVoiceViewControler();
			// 识别过程中抛出错误或异常
			holder.stopLoadingAnimation();
			holder.initVoiceView();

		}
	}

	/**
	 * 处理server的，应答结果转字符串
	 * */

	@Override
	public void handletheResult(String result) {
		((AssistFullVoiceActivity) mContext).setmINetHandleResultCallBack(null);
		// A missing or null client_response means the server did not treat the text as a
		// selection, so the activity handles the saved command; a JSON failure yields false and
		// goes to parseTheContextResult, which logs it.
		boolean isClient_selectIsNull = isClient_selectIsNull(result);
		if (isClient_selectIsNull) {
			isPhoneInIndexContext = false;
			((AssistFullVoiceActivity) mContext).handleResultOutFromContext(
					strResultCmd, result);
		} else {
			parseTheContextResult(result);
		}
		// After this, the single and list branches of onResults no longer match until a new parse
		// sets the mode.
		phoneType = 0;// 回到不确定的状态
	}

	/**
	 * 解析电话相关的上下文请求
	 * 
	 * @param result
	 *            服务器返回的应答
	 * */
	private void parseTheContextResult(String result) {
		try {
			// In single mode result 0 dials and 1 re-prompts, other values are ignored; in list
			// mode result is the contact index.
			JSONObject resquestObj = new JSONObject(result);
			JSONObject client_select = resquestObj
					.getJSONObject("client_response");
			int resultObj = client_select.getInt("result");
			if (phoneType == single_type) {
				handleSingleTypeResult(resultObj);
			} else if (phoneType == list_type) {
				handleListTypeResult(resultObj);
			}
		} catch (JSONException e) {
			Loger.e(TAG, "parseTheContextResult:json解析失败");
			e.printStackTrace();
		}
	}

	/**
	 * 处理多联系人模式的应答结果
	 * */
	private void handleListTypeResult(int resultObj) {

		cirfmToCallOut(resultObj);

	}

	/**
	 * 处理单联系人模式的应答结果
	 * */

	private void handleSingleTypeResult(int resultObj) {
		switch (resultObj) {
		case 0:
			cirfmToCallOut();
			break;
		case 1:
			commitNewCmd();
			break;
		}
	}

	/**
	 * 处理请求搜索
	 * 
	 * @param result
	 *            识别结果
	 * */
	private void dealResquestSearch(String result) {
		// The request carries the spoken text as cmd plus the client_select options built for the
		// current mode.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", result);
		JSONObject client_select = getClientSelectJsonStr();
		map.put("client_select", client_select);
		((AssistFullVoiceActivity) mContext).execParams(map, result, false);
	}

	/**
	 * 判断服务器结果中“client_response”内容是否为空
	 * 
	 * @param result
	 *            服务器返回的结果
	 * @return 是空则返回true，翻之false
	 * */
	private boolean isClient_selectIsNull(String result) {
		boolean isNull = false;
		try {
			JSONObject client_response = new JSONObject(result);
			isNull = client_response.isNull("client_response");
		} catch (JSONException e) {
			Loger.e(TAG, "isClient_selectIsNull:解析失败");
			e.printStackTrace();
		}
		return isNull;
	}

	/**
	 * 获取“client_select”对象Json字符串
	 * */
	private JSONObject getClientSelectJsonStr() {
		// Single mode sends req_type 2 with call/cancel options, list mode req_type 1 with the
		// contacts; res_type 1 is always sent, so mode 0 sends only that.
		JSONObject jsonObj = new JSONObject();
		try {
			if (phoneType == single_type) {
				jsonObj.put("req_type", 2);// 给出选项
				jsonObj.put("req_list", getSingleClientSelectJsonStr());
			} else if (phoneType == list_type) {
				jsonObj.put("req_type", 1);// 给出结果
				jsonObj.put("req_list", getListClientSelectJsonStr());
			}
			jsonObj.put("res_type", 1);

		} catch (JSONException e) {
			Loger.e(TAG, "getClientSelectJsonStr:组织“client_select”字段json串失败");
			e.printStackTrace();
		}

		return jsonObj;
	}

	/**
	 * position equals the list index, so the server's result can be used directly by
	 * cirfmToCallOut.
	 */
	private JSONArray getListClientSelectJsonStr() throws JSONException {
		JSONArray array = new JSONArray();
		int index = contact_array.size();
		for (int i = 0; i < index; i++) {
			ContactEntity contact = contact_array.get(i);
			String name = contact.getName();
			String phone = contact.getPhone();

			String content = checkDoubleAndGetTips(i, contact_array);
			JSONObject jObj = new JSONObject();
			jObj.put("content", content);
			jObj.put("name", name);
			jObj.put("number", phone);
			jObj.put("position", i);
			array.put(jObj);
		}
		return array;
	}

	/**
	 * Positions 0 (call) and 1 (cancel) match the cases in handleSingleTypeResult; put with a null
	 * value removes the key in org.json, so name and number are absent.
	 */
	private JSONArray getSingleClientSelectJsonStr() throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < 2; i++) {
			JSONObject jObj = new JSONObject();
			if (i == 0) {
				jObj.put("content", "呼叫");
				jObj.put("position", 0);
			} else {
				jObj.put("content", "取消");
				jObj.put("position", 1);
			}
			jObj.put("name", null);
			jObj.put("number", null);
			array.put(jObj);
		}
		return array;
	}

	/**
	 * Created on the thread that builds the bubble; message 2502 from either cirfmToCallOut
	 * records and dials the current selection.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2502:
				// 拨出当前选中的联系人
				saveUserClickBehavior(temp_curcontact_entity);
				phoneCall(mContext, temp_curcontact_entity);
				break;
			}
		}
	};

	/**
	 * 将拨号次数加一并保存
	 */
	protected static void increasePhoneCallCount(Context ctx) {
		// The default is 1, so the first call stores 2; cirfmToCallOut shows the first-time tip
		// only while the value is still 1.
		int isFirstCallOutCount = SharedPrefUtils.readIntFromSharedPref(ctx,
				"isFirstCallOut", 1);
		isFirstCallOutCount++;
		SharedPrefUtils.writeIntSharedPref(ctx,
				"isFirstCallOut", isFirstCallOutCount); // 拨打次数+1
	}

	/**
	 * The background step does nothing; the task exists so that cancelCall runs in onPostExecute
	 * on the main thread.
	 */
	class ReadCompleteTask extends AsyncTask<Integer, Object, Object> {

		@Override
		protected Object doInBackground(Integer... params) {
			return null;
		}

		public ReadCompleteTask() {
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			cancelCall();
		}

	}

}
