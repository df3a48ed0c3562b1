/*
 * Recognition callbacks: a result string, an end object, or an error Message.
 */
package com.dortaren.cloud.common.voice;

import android.os.Message;

public interface IVoiceRecogMagCallBack {
	// 返回结果的回调
	void onResults(String results);

	// 结束的回调
	void onEnd(Object result);

	// 错误的回调
	void onError(Message msg);

}
