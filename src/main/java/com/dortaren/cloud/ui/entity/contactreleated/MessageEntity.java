/*
 * Turns a server reply for an SMS request into a contact list and a compose panel.
 * parseServerResult reads showtext, content and list; with one contact it opens the panel at once,
 * with several a row tap posts OPEN_SEND_MESSAGE to handler, which opens the panel for that row.
 * Opening the panel registers a receiver for SENT_SMS_ACTION, replacing any earlier one, and makes
 * this entity the voice recogniser's callback. The text goes out as a multipart SMS via the send
 * button or the spoken word 发送 and is then written to the sent box; cancelling hides the panel and
 * unregisters the receiver.
 */
package com.dortaren.cloud.ui.entity.contactreleated;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.voice.IVoiceRecogMagCallBack;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity extends ContactRelatedBase implements IVoiceRecogMagCallBack {

	public static final int OPEN_SEND_MESSAGE = 1;
	public static final int REQUEST_SPECIAL_MESSAGE = 2;
	public static final int CANCEL_SEND_MESSAGE = 3;
	/**
	 * The same action string builds the sent PendingIntent in sendSms and the receiver's
	 * IntentFilter in openSendMessage, so both must stay equal.
	 */
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";    
    public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";	
	public static final String REG_PHONE_STRING = "电话号码|手机号|手机号码|号码|电话";
	
	public EditText et_content; 	// 短息内容输入框或语音识别结果显示框
	public boolean isShow = false;
      
    Button btn_ok;//短信发送确定
    Button btn_cancel;   
    public RelativeLayout rl_sendsms;//发短信界面 
    TextView tv_receiver;//受信人
    String strTextBubble;
    
    String name = "";
    private String mobile;
    String content = "";
    int msgType = 0; 
    
    /**
     * 注册短信状态广播接收器
     */
    MyShortMessageReceiver mReceiver01;
    /**
     * Created with no Looper argument, so its messages are handled on the thread that constructed
     * this entity.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		
    		switch (msg.what) {
			case OPEN_SEND_MESSAGE:
				// arg1 carries the adapter position, which indexes contact_array directly; that
				// contact's own name, phone and content fill the panel.
				int position = msg.arg1;
				openSendMessage(mContext, 
						contact_array.get(position).getName(), 
						contact_array.get(position).getPhone(), 
						contact_array.get(position).getContent());				
				break;

			default:
				break;
			}
    	}
    };
    /**
     * Row layout handed to MyContactAdapter in parseServerResult; as a subclass field it is
     * assigned only after the base constructor has finished.
     */
    protected int itemLayoutID = R.layout.item_list_nearby; //布局文件
	
	public MessageEntity(Context context, TextResultEntity textResult) {
		super(context, textResult, R.layout.item_bubble_left_listbase);
		
	}
	
	public MessageEntity(Context context, TextResultEntity textResult, int layoutID) {
		super(context, textResult, layoutID);
		
	}
	
	@Override
	protected void initMainUi() {		
		super.initMainUi();
		
		// Called after super.initMainUi() so this anchor replaces the one the base class set.
		setAnchorID(R.id.rl_nearby);//设置锚点
	}
	
	private void parseLocalResult(String result) throws Exception {
		Loger.marketTimePoint("parseLocalResult");
		
		JSONObject jsObj = new JSONObject(result);
		
		String[] infos = jsObj.getString("info").split("\\|");
		name = infos[0];
		if (infos.length > 1) {
			content = infos[1];
		}
		
		msgType = jsObj.getInt("msgtype");
		
		Loger.caluteTimeInterval("parseLocalResult", false);		
	}

	/**
	 * 作用：打开短信编辑框
	 * @return 成功返回1，异常返回0
	 */	
	public int openSendMessage(Context context, String name, String mobile, String content)
	{
		// Returns 1 if every step succeeds; any exception, such as a null name or a missing view,
		// is printed and turns the result into 0, possibly after the panel is already visible.
		int state = 0;
		
		try {
			state = 1;
			// 加载短信发送窗口 
			rl_sendsms = (RelativeLayout)convertView.findViewById(R.id.rl_sendsms);   
			rl_sendsms.setVisibility(View.VISIBLE);
			tv_receiver = (TextView) convertView.findViewById(R.id.tv_receiver);
			et_content = (EditText) convertView.findViewById(R.id.et_content);
			et_content.setOnClickListener(this);
			// An empty name falls back to showing the phone number as the receiver.
			if (name.length() > 0) {
				tv_receiver.setText(name);
			} else {
				tv_receiver.setText(mobile);
			}
			
			// Kept so the send button and the spoken 发送 both send to this number.
			this.mobile = mobile;
			
			// Empty content only prompts the user; the panel still opens so the text can be typed
			// or dictated.
			if (content == null || content.length() == 0) {
				Toast.makeText(mContext, "请输入想发送的内容", Toast.LENGTH_SHORT).show();
			}
			
			((AssistActivity) mContext).getmRecordRecognizeManager().setIVoiceRecogMagCallBack(this);
			
			// Pre-fills the box with the server content; onResults checks whether this box is
			// empty to decide if speech is message text or a command.
			et_content.setText(content);
			et_content.setFocusable(true);
			et_content.requestFocus();
			((AssistActivity)mContext).et_sms_receiving = et_content;
			
			// 注册广播接收器
	        IntentFilter mFilter01;   
	        mFilter01 = new IntentFilter(SENT_SMS_ACTION); 
	        // Unregistering first leaves this entity holding at most one registered receiver
	        // across repeated openings.
	        unRegisterReceiver();
	        mReceiver01 = new MyShortMessageReceiver(this);   
	        mContext.registerReceiver(mReceiver01, mFilter01); 
	        
			btn_ok = (Button) convertView.findViewById(R.id.btn_send);
			btn_ok.setOnClickListener(this);
			
			btn_cancel = (Button) convertView.findViewById(R.id.btn_abolish);
			btn_cancel.setOnClickListener(this);		
			
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
		}
		
		return state;
	}
	
	/**
	 * 作用：关闭发送短息输入框
	 */	
	public void close_send_panel(){
		rl_sendsms.setVisibility(View.GONE); 
		((AssistActivity)mContext).et_sms_receiving = null;
	}
	
	/**
	 * 作用：发送短信
	 */	
	public void sendSms(Context context, String phoneNumber, String strContent, RelativeLayout rl_sendsms) { 
		Intent sentIntent = new Intent(SENT_SMS_ACTION);    
        // Request code 0 and flags 0; the same PendingIntent is reused for every message part.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, 
        		sentIntent, 0);  
        
        // Empty text sends nothing and leaves the panel open with a prompt.
        if (strContent.length() > 0) 
        { 	
        	//发送短信
        	SmsManager smsManager = SmsManager.getDefault(); 
           
            // divideMessage splits text longer than one SMS into parts; sentIntents gets one copy
            // of sentPI per part, so each part's result is broadcast as SENT_SMS_ACTION.
            ArrayList<String> messageArray = smsManager.divideMessage(strContent); 
             
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            
            for (int i=0; i<messageArray.size(); i++) {
            	sentIntents.add(sentPI);
            }
            // No delivery intents are passed, so only sent results are reported.
            smsManager.sendMultipartTextMessage(phoneNumber, null, messageArray, sentIntents, null); 
            
            rl_sendsms.setVisibility(View.GONE); 
            Toast.makeText(mContext, "短信已发送", Toast.LENGTH_SHORT).show();		 
            //写发送记录数据库
            writeSmsDatabase(phoneNumber, strContent, context);
            
            et_content.clearFocus();
       } else {
    	   Toast.makeText(mContext, "请输入你想发送的内容", Toast.LENGTH_SHORT).show();
       }
	}
	
	/**
	 * 作用：取消发送短息
	 */		
	private void cancelSms() {
		 // Hides the panel, unregisters the SENT_SMS_ACTION receiver and hides the keyboard; the
		 // typed text stays in et_content.
		 et_content.clearFocus();  
    	 rl_sendsms.setVisibility(View.GONE);
    	 Toast.makeText(mContext, "发送已取消", Toast.LENGTH_SHORT).show();
 		//反注册广播接收器 
 		unRegisterReceiver();
    	 
 		UIHelper.hideInputSoftware(mContext, et_content);
	}
	
	/**
	 * 作用：写发送记录数据库
	 * @param address 手机号码
	 * @param body 发送短信的正文内容
	 */
	public void writeSmsDatabase(String address, String body, Context context){
		// Inserts one row into the system SMS provider's sent box, dated now and marked unread;
		// any failure is only logged.
		try {
			ContentValues values = new ContentValues();   
	        values.put("address", address);   
	        values.put("body", body);   
	         
	        values.put("date", System.currentTimeMillis());   
	        values.put("read", 0);   
	        values.put("type", 2);//1表示收信箱，2表示发信箱   
	        ContentResolver resolver = context.getContentResolver();
	        resolver.insert(Uri.parse("content://sms/sent"), values);
		} catch (Exception e) {
			Loger.e("MessageEntity", "WriteSmsDatabase" + e.getStackTrace());
		}
	}

	/**
	 * Send reads the current text from et_content and the stored mobile; both branches also clear
	 * the recogniser's watchers.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// 短信发送
		switch (v.getId()) {
		case R.id.btn_send:
			sendSms(mContext, mobile, et_content.getText().toString(), rl_sendsms);
			et_content.clearFocus();
			((AssistActivity)mContext).getmRecordRecognizeManager().clearWatchers();
			break;
		case R.id.btn_abolish:
			cancelSms();
			((AssistActivity)mContext).getmRecordRecognizeManager().clearWatchers();
			break;
		}
	}
	
	@Override
	protected void handleCore(String searchResult) throws Exception
	{						
		parseServerResult(searchResult);	//解析服务器数据
	}	

	@Override
	protected void parseServerResult(String result) throws JSONException {		
		JSONObject jsObj = new JSONObject(result);
		// getString and getJSONArray throw JSONException when showtext, content or list is
		// missing, which ends the parse before any view is changed.
		strTextBubble = jsObj.getString("showtext");
		// content must be read before parseJsonArray, which copies it into every ContactEntity.
		content = jsObj.getString("content");
		
		JSONArray jsArray = jsObj.getJSONArray("list");
		contact_array = parseJsonArray(jsArray); // 解析服务器数据

		// No contacts: the failure text is shown and the list area stays hidden.
		if(contact_array == null || contact_array.size() == 0){
			setStrTextOnShow(mContext.getString(R.string.sms_failed));
			rl_contact.setVisibility(View.GONE);// 没数据，下面部分不再显示
			return;
		}
		
		//一个联系人
		if (contact_array.size() == 1) {
			rl_contact.setVisibility(View.VISIBLE);			
			name = contact_array.get(0).getName();
			mobile = contact_array.get(0).getPhone();
			// The nickname is prefixed to the format string and the contact name fills its
			// placeholder.
			setStrTextOnShow(String.format(SettingParam.host_nickname + mContext.getString(R.string.sms_success_single), name));
			
			contactAdapter = new MyContactAdapter(
					contact_array, mContext, this, itemLayoutID, handler);
			lv_contact.setAdapter(contactAdapter);
			ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
			// A single contact skips the row tap and opens the compose panel straight away.
			openSendMessage(mContext, name, mobile, content);
		} else {
			//多个联系人
			rl_contact.setVisibility(View.VISIBLE);

			setStrTextOnShow(mContext.getString(R.string.sms_success_mutiple));
			// Whatever the size, MyContactAdapter itself shows only the first five rows until
			// isGetMoreContact is set, e.g. 8 contacts give 5 rows at first.
			if (contact_array.size() <= 5) {
				contactAdapter = new MyContactAdapter(
						contact_array, mContext, this, itemLayoutID, handler);	
				lv_contact.setAdapter(contactAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
			} else {
				contactAdapter = new MyContactAdapter(
						contact_array, mContext, this, itemLayoutID, handler);				
				lv_contact.setAdapter(contactAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(lv_contact);
			}
		}
		

	}

	@Override
	ArrayList<ContactEntity> parseJsonArray(JSONArray rootJsonArray)
			throws JSONException {
		ArrayList<ContactEntity> tempTeachArray = new ArrayList<ContactEntity>();
		
		for (int i = 0; i < rootJsonArray.length(); i++) {
			// opt(i) is cast to JSONObject, so a non-object element fails the cast; each object
			// needs name, receiver and icon, and receiver becomes the phone.
			JSONObject jsObj = (JSONObject) rootJsonArray.opt(i); // 循环遍历, 得到每一个JSONObject 对象，对应联系人
			ContactEntity mContactEntity = new ContactEntity();

			mContactEntity.setName(jsObj.getString("name"));
			mContactEntity.setPhone(jsObj.getString("receiver"));	
			mContactEntity.setUrl(jsObj.getString("icon"));
			mContactEntity.setContent(content);
			
			tempTeachArray.add(mContactEntity);
		}
		
		return tempTeachArray;
	}	
	
	/**
	 * Posts a message instead of opening directly, so openSendMessage runs later from handler's
	 * queue on its thread.
	 */
	@Override
	protected void listItemClick(final int position) {	
		Loger.marketTimePoint("openSendMessage");
		Message msg = handler.obtainMessage();
		msg.what = MessageEntity.OPEN_SEND_MESSAGE;
		msg.arg1 = position;
		msg.sendToTarget();
		Loger.caluteTimeInterval("openSendMessage", false);
	}
	
	/**
	 * 作用：反注册广播接收器
	 */
	public void unRegisterReceiver() {
		// Null until openSendMessage has registered a receiver, and again once it is unregistered.
		if (mReceiver01 != null) {
			// Nulling the field keeps a second call from unregistering the same receiver again,
			// which Android rejects with IllegalArgumentException.
			mContext.unregisterReceiver(mReceiver01); 
			mReceiver01 = null;
		}
	}
	
	/**
	 * With an empty box the result becomes the message text and the user is asked to send or
	 * cancel; with text already present, 发送 sends, 取消, 取消发送 or 不发送 cancels, and anything else goes
	 * to the activity as a new command. An empty result does nothing.
	 */
	@Override
	public void onResults(String result) {//短信内容
		((AssistActivity)mContext).getVoiceViewControler().stopLoadingAnimation();
		((AssistActivity)mContext).getmRecordRecognizeManager().setCurState(0);
		
		if (result.length() > 0) {
			if (et_content.getText().length() == 0) {
				et_content.setText(result);
				mVoiceReadManager.readText("短信写好了,发送还是取消");
			} else {
				// 清除button"发送"和"取消"相应的语音识别listerner
				((AssistActivity) mContext).getmRecordRecognizeManager().clearWatchers();
				
				if (result.equals("发送")) {
					sendSms(mContext, mobile, et_content.getText().toString(), rl_sendsms);
	    		} else if (result.equals("取消") || result.equals("取消发送") || result.equals("不发送")) { 			
	    			mVoiceReadManager.readText("短信发送已取消");//语音播报"短信发送已取消"
	    			cancelSms(); // 取消发送
	    		} else {
	    			//其他情况按相应指令处理
	    			((AssistActivity)mContext).dealRecogResult(result);
	    		}
			}
		}
	}

	@Override
	public void onError(Message msg) {
		
	}

	@Override
	public void onEnd(Object param) {
		
	}
}
