package com.dortaren.cloud.ui.Teach;

/**
 * 教学界面，操作点赞、反对的接口回调
 */
public interface EvaluateModuleLisenter {

	/**
	 * 处理点赞已经执行成功
	 * 
	 * @param id
	 * @param supportNum
	 */
	public void handleSupportSuccess(String id, String supportNum, String knowledgeId);

	/**
	 * 处理点赞已经执行失败
	 */
	public void handleSupportFail();

	/**
	 * 处理反对已经执行成功
	 * 
	 * @param id
	 * @param rejectnum
	 */
	public void handleOpposeSuccess(String id, String rejectnum);

	/**
	 * 处理反对已经执行失败
	 */
	public void handleOpposeFail();

	/**
	 * 处理已经点过赞
	 */
	public void handleSupportduplicate();

	/**
	 * 处理已经点过反对
	 */
	public void handleOpposeduplicate();

	/**
	 * 处理点赞已经执行成功 更新本地
	 * 
	 * @param answerid
	 * @param supportNum2
	 * @param knowledgeId 
	 */
	public void handleSupportToSystem(String answerid, String supportNum2, String knowledgeId);

	/**
	 * 处理反对已经执行成功 更新本地
	 * 
	 * @param answerid
	 * @param knowledgeId 
	 */
	public void handleOpposeToSystem(String answerid, String knowledgeId);

}
