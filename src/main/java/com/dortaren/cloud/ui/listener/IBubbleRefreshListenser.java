package com.dortaren.cloud.ui.listener;

import com.dortaren.cloud.ui.entity.BaseBubbleEntity;

/**
 * 可刷新的气泡：重新提交参数后，由新结果气泡替换自己
 */
public interface IBubbleRefreshListenser {
	/** 新的结果气泡到达，替换当前气泡 */
	void onRefresh(BaseBubbleEntity entity);

	/** 带上新的参数重新提交请求 */
	void onSubmitData();
}
