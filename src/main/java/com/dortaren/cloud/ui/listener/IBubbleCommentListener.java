/*
 * Callback pair a bubble uses to show and hide its comment menu.
 */
package com.dortaren.cloud.ui.listener;

/**
 * 气泡下方评论（点赞/反对）菜单的显示与隐藏
 */
public interface IBubbleCommentListener {
	void showCommentMenu();

	void invisialeCommentMenu();
}
