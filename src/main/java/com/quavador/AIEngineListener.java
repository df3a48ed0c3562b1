package com.quavador;

/**
 *监听引擎初始化状态、引擎处理返回结果以及引擎运行错误。
 *
 */
public interface AIEngineListener {

	/**
	 * 初始化回调。<br>
	 * Initialize callback.
	 *
	 * @param status 初始化状态。<br>
				 Initialization status.
	 */
    public void onInit(int status);

	/**
	 *
	 * 返回引擎结果。<br>
	 * {@link AIResult}
	 *
	 */
	public void onResults(AIResult results);

	/**
	 * 错误处理回调。<br>
	 * {@link AIError}
	 *
	 * @param ComMoniererror 异常参数
	 */
	public void onError(AIError ComMoniererror);
}
