/*
 * Gathers shared constants for a voice-recognition and calling client: integer message codes,
 * string field names, sample JSON responses and bubble tip markup. It also holds a few mutable
 * static fields that any class in the process can read and overwrite: the local address string,
 * the called and upload ContactEntity lists, the upload string and the recognition flag. The list
 * and upload-string fields start as null and localAddressList is never initialized here, so
 * readers must handle null.
 */
package com.dortaren.cloud.util;

import com.dortaren.cloud.ui.entity.contactreleated.ContactEntity;

import java.util.ArrayList;

/**
 * Message codes run from 4 to 28 with 16 left out, alongside START_RECORDING_SUCCESS at 1. Each
 * int is distinct, so a handler switching on a message's what value can tell them apart, and any
 * new code has to pick a number not already taken.
 */
public class Constants {

	/**
	 * 语音识别启动成功
	 */
	public final static int START_RECORDING_SUCCESS = 1;

	/**
	 * 手机用户本地所有电话号码列表
	 */
	public static String localAddressList;

	/**
	 * 手机用户通话记录列表
	 */
	public static ArrayList<ContactEntity> localCalledList = null;

	/**
	 * 手机用户本地电话号码列表，上传到服务端，作为搜索热词
	 */
	public static ArrayList<ContactEntity> localCalledUploadList = null;

	/**
	 * 手机用户本地电话号码列表，上传到服务端，字符串，作为搜索热词
	 */
	public static String localCalledUploadListStr = null;

	/**
	 * 百度语音识别标志位
	 */
	public static String BAIDU_REG_FLAG = "@*#*#@";

	/**
	 * 点击达终端，MSG_GET_CONTACT_ADDRESS_OK 联系人地址读取成功
	 */
	public static final int MSG_GET_CONTACT_ADDRESS_OK = 4;

	/**
	 * 点击达终端，MSG_GET_200_CALLED_RECORD_OK 200条通话记录读取成功
	 */
	public static final int MSG_GET_200_CALLED_RECORD_OK = 5;

	/**
	 * 点击达终端，MSG_GET_200_CACULATE_CALLED_RECORD_OK 200条通话记录统计成功
	 */
	public static final int MSG_GET_200_CACULATE_CALLED_RECORD_OK = 6;

	/**
	 * 点击达终端，MSG_CLEAR_CALLED_BEHAVIOR_DB 清除数据备份记录
	 */
	public static final int MSG_CLEAR_CALLED_BEHAVIOR_DB = 7;

	/**
	 * 点击达终端，MSG_GET_DATA_CALLED_BEHAVIOR_RECORD__OK 获取数据备份数据成功
	 */
	public static final int MSG_GET_DATA_CALLED_BEHAVIOR_RECORD__OK = 8;

	/**
	 * 点击达终端，MSG_RECOG_FEILD 语音识别失败
	 */
	public static final int MSG_RECOG_FEILD = 9;

	/**
	 * 点击达终端，MSG_VOICEVIEW_CANCEL 取消录音
	 */
	public static final int MSG_VOICEVIEW_CANCEL = 10;

	/**
	 * 点击达终端，MSG_UPDATE_RECORDING_ANIMA 更新录音动画
	 */
	public static final int MSG_UPDATE_RECORDING_ANIMA = 11;

	/**
	 * 点击达终端，MSG_RECOG_SUCCESSED 语言识别成功
	 */
	public static final int MSG_RECOG_SUCCESSED = 12;

	/**
	 * 点击达终端，MSG_RECORD_END 录音结束
	 */
	public static final int MSG_RECORD_END = 13;

	/**
	 * 点击达终端，MSG_RECORD_BEGIN 录音开始
	 */
	public static final int MSG_RECORD_BEGIN = 14;

	/**
	 * 点击达终端，MSG_RECOG_ONRESULT 语言识别成功，并返回结果
	 */
	public static final int MSG_RECOG_ONRESULT = 15;

	/**
	 * 点击达终端，MSG_RECOG_FEILD_TEST 语言识别失败，测试
	 */
	public static final int MSG_RECOG_FEILD_TEST = 17;

	/**
	 * 点击达终端，MSG_VOICEVIEW_READY 立马准备后放开
	 */
	public static final int MSG_VOICEVIEW_READY = 18;

	/**
	 * 点击达终端，MSG_CD_TEXTVIEW_SEND_BROADCAST CDTextView发送广播
	 */
	public static final int MSG_CD_TEXTVIEW_SEND_BROADCAST = 19;

	/**
	 * 点击达终端，MSG_CD_LOAD_CDLINK_IMAGE CDTextView加载图片
	 */
	public static final int MSG_CD_LOAD_CDLINK_IMAGE = 20;

	/**
	 * 点击达终端，MSG_RECOGNIZER_INIT_COMPLETE 语音识别初始化完成
	 */
	public static final int MSG_RECOGNIZER_INIT_COMPLETE = 21;

	/**
	 * 点击达终端，MSG_RECOG_START 开始语音识别
	 */
	public static final int MSG_RECOG_START = 22;

	/**
	 * 点击达终端，MSG_STOP_RECORD 停止录音
	 */
	public static final int MSG_STOP_RECORD = 23;

	/**
	 * 点击达终端，MSG_CANCEL_NETSEARCH 取消云搜索
	 */
	public static final int MSG_CANCEL_NETSEARCH = 24;

	/**
	 * 点击达终端，MSG_UPLOAD_MUSICLIST_SUSSIC 发送音频列表成功
	 */
	public static final int MSG_UPLOAD_MUSICLIST_SUSSIC = 25;

	/**
	 * 点击达终端，MSG_UPLOAD_MUSICLIST_FAILED 发送音频列表失败
	 */
	public static final int MSG_UPLOAD_MUSICLIST_FAILED = 26;

	/**
	 * 点击达终端，MSG_CLEAR_PHONE_CLICK_BEHAVIOR_DB 清除电话点击行为记录
	 */
	public static final int MSG_CLEAR_PHONE_CLICK_BEHAVIOR_DB = 27;

	/**
	 * 点击达终端，MSG_NETSEARCH_END 语音搜索完成
	 */
	public static final int MSG_NETSEARCH_END = 28;

	/**
	 * 点击达终端，USERID 用户userid
	 */
	public final static String USER_ID = "userid";

	/**
	 * 点击达终端，PHONE_NUM 电话号码
	 */
	public final static String PHONE_NUM = "receiver";

	/**
	 * 手机IMEI
	 */
	public final static String IMEI = "imei";

	/**
	 * 拨打电话的昵称
	 */
	public final static String CALL_NAME = "callname";

	/**
	 * 点击点击达SDK拨打电话高亮点击次数
	 */
	public final static String CLICK_COUNT = "clickcallcount";

	/**
	 * 呼出电话次数
	 */
	public final static String CALL_OUT_COUNT = "outgoingcount";

	/**
	 * 和服务器进行通信时，字段代表此次交互的类型类型，来涮选通信字段
	 */
	public final static String ACTION_TYPE = "actiontype";

	/**
	 * 语音识别中所说的名字，这个关键字由语音识别获取
	 */
	public final static String RECOG_NAME = "key_word";

	/**
	 * 测试音频识别返回结果
	 */
	public static final String TEST_RESULT11 = "{\"apptype\":40000,\"needgeo\":0,\"key_words\":\"张\",\"showtext\":\"亲爱的，已帮您找到张的电话\",\"list\":[{\"icon\":\"\",\"name\":\"张甲\",\"receiver\":\"1-555-010-0001\",\"passed\":0},"
			+ "{\"icon\":\"\",\"name\":\"张乙\",\"receiver\":\"1-555-010-0002\",\"passed\":1},"
			+ "{\"icon\":\"\",\"name\":\"张丙\",\"receiver\":\"1-555-010-0003\",\"passed\":0},"
			+ "{\"icon\":\"\",\"name\":\"张丁\",\"receiver\":\"1-555-010-0004\",\"passed\":0}," + "{\"icon\":\"\",\"name\":\"张爷爷\",\"receiver\":\"1-555-010-0005\",\"passed\":0},"

			+ "{\"icon\":\"\",\"name\":\"张乙1\",\"receiver\":\"1-555-010-0002\",\"passed\":0}," + "{\"icon\":\"\",\"name\":\"张丙1\",\"receiver\":\"1-555-010-0003\",\"passed\":0},"
			+ "{\"icon\":\"\",\"name\":\"张丁1\",\"receiver\":\"1-555-010-0004\",\"passed\":0}," + "{\"icon\":\"\",\"name\":\"张乙2\",\"receiver\":\"1-555-010-0002\",\"passed\":0},"
			+ "{\"icon\":\"\",\"name\":\"张丙2\",\"receiver\":\"1-555-010-0003\",\"passed\":0}," + "{\"icon\":\"\",\"name\":\"张丁2\",\"receiver\":\"1-555-010-0004\",\"passed\":0}" + "],\"audio\":{\"filename\":\"\",\"audioduration\":0}}";

	/**
	 * Smaller sample with the same response shape as TEST_RESULT11: apptype, needgeo, key_words,
	 * showtext, a list of four contacts each with icon, name, receiver and passed, and an audio
	 * object with an empty filename and zero duration. Here every passed value is 0, while
	 * TEST_RESULT11 holds eleven entries, one with passed 1 and several that repeat a receiver
	 * under another name.
	 */
	public final static String TEST_RESULT3 = "{\"apptype\":40000,\"needgeo\":0,\"key_words\":\"张\",\"showtext\":\"亲爱的，已帮您找到张的电话\","
			+ "\"list\":[{\"icon\":\"\",\"name\":\"张甲\",\"receiver\":\"1-555-010-0001\",\"passed\":0}," + "{\"icon\":\"\",\"name\":\"张乙\",\"receiver\":\"1-555-010-0002\",\"passed\":0}," + "{\"icon\":\"\",\"name\":\"张丙\",\"receiver\":\"1-555-010-0003\",\"passed\":0}," + "{\"icon\":\"\",\"name\":\"张丁\",\"receiver\":\"1-555-010-0004\",\"passed\":0}],"
			+ "\"audio\":{\"filename\":\"\",\"audioduration\":0}}";

	/**
	 * Format template for a text-only reply, where responsecode and apptype are fixed and only
	 * showtext varies: String.format(PRUE_TEXT_RESULT, "hello") gives
	 * {"responsecode":0,"apptype":1,"showtext":"hello"}.
	 */
	public final static String PRUE_TEXT_RESULT = "{\"responsecode\":0,\"apptype\":1,\"showtext\":\"%s\"}";

	/**
	 * Three tip lines joined by \n, each led by a cdlink element whose intent type, action, data,
	 * text and package name are empty and whose only set attribute is an icon. A view that renders
	 * cdlink markup can therefore show an icon before each line without making it act as a link.
	 */
	public final static String WAKE_UP_FIRST_BUBBLE_TIPS = "<cdlink intenttype=\"\" action=\"\" data=\"\" icon=\"http://images.example/bubble/tip_1.png"
			+ "\" text=\"\" packagename=\"\"/></cdlink>驾车时，操作手机是很不安全的！！！\n"
			+ "<cdlink intenttype=\"\" action=\"\" data=\"\" icon=\"http://images.example/bubble/tip_2.png"
			+ "\" text=\"\" packagename=\"\"/></cdlink>车载模式下，不必点击话筒按钮，只需讲出口令\"光年一号\"\n"
			+ "<cdlink intenttype=\"\" action=\"\" data=\"\" icon=\"http://images.example/bubble/tip_3.png"
			+ "\" text=\"\" packagename=\"\"/></cdlink>话筒就会发生变化，等待您下达命令";

	/**
	 * Plain text with no cdlink markup, unlike the failure tip below, which carries a retry link.
	 */
	public final static String LOCATING_TIPS = "定位中，请稍候…";

	/**
	 * The retry link names a broadcast action, com.dortaren.cloud.relocation; a receiver for it
	 * has to use the same string.
	 */
	public final static String LOCATE_FAILED_TIPS = "失败了，<cdlink intenttype=\"broadcastreceiver\" action=\"com.dortaren.cloud.relocation\" data=\"\" icon=\"\" text=\"重试\" packagename=\"\"/>重试</cdlink>？";

	/**
	 * States of the location bubble are 0 normal, 1 clickable and 3 locating; no state here takes
	 * 2. The values are not a contiguous range, so compare them by name rather than by order.
	 */
	public static class LOCATION_BUBBLE_STATE {
		// 状态为可以点
		public static final int LOCATIONBUBBLE_CAN_CLICK = 1;

		// 定位中
		public static final int LOCATIONBUBBLE_LOCATING = 3;
		
		public static final int LOCATIONBUBBLE_NORMAL = 0;
	}

	/**
	 * The values 0 and 1 here overlap numerically with LOCATION_BUBBLE_STATE values, so a bubble
	 * type and a bubble state must not share one int field.
	 */
	public static class BUBBLE_TYPE {
		public static final int BUBBLE_NORMAL = 0;
		public static final int BUBBLE_LOCATION = 1;
	}
}
