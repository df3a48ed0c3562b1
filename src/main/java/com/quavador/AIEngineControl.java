package com.quavador;

import com.quavador.param.BaseRequestParams;

/**
 * 定义了所有引擎通用的控制方法。
 */
public interface AIEngineControl {
	
	/**
	 * 启动方法。
	 *
	 * @param params 请求参数。
	 */
	void start(BaseRequestParams params);

	/**
	 *停止方法。
	 */
	void stop();

	/**
	 *取消方法。
	 */
	void cancel();

	/**
	 *释放方法。
	 */
	void release();

	/**
	 * 获取信息。
	 *
	 * @param what 信息类型
	 */
	String getInfo(int what);
}
