/*
 * Builds the dialogs shown for chat bubbles. popUpRightBubbleEdit lets the user edit a question in
 * an EditText kept in a static field. It resubmits the text through UIHelper.searchItem with the
 * old question appended as previouscmd, and both of its buttons hide the keyboard and dismiss.
 * popUpMenu shows a list in which positions 0, 1 and 2 mean re-search, copy and Baidu search, so
 * the itemName array must follow that order.
 */
package com.dortaren.cloud.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.ClipboardManager;
import android.widget.EditText;

import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.entity.TextBubbleEntity;

public final class BubbleMenuHelper {
	
	/**
	 * Static so the button listeners can read it after show() returns; each call to
	 * popUpRightBubbleEdit replaces it.
	 */
	private static EditText etMessageInput;
	/**
	 * 弹出修改问题窗口
	 */
	public static void popUpRightBubbleEdit(final Activity activity, 
			final Handler handler, final String strQue) {
		etMessageInput = new EditText(activity);
		etMessageInput.setText(strQue);
		etMessageInput.setSingleLine(true);
		new AlertDialog.Builder(activity).setTitle("修改问题")
				.setView(etMessageInput)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String input = etMessageInput.getText().toString().trim();
						// Example: edited text "weather" with strQue "wether" gives
						// "weather&voicetype=1&previouscmd=wether".
						UIHelper.searchItem(activity, input+"&voicetype=1&previouscmd="+strQue);
						
						// 隐藏软件盘
						UIHelper.hideInputSoftware(activity, etMessageInput);					
						UIHelper.setDialogIsDismiss(true, dialog);
					}
				})
				// 取消则对话框消失，隐藏键盘
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						UIHelper.hideInputSoftware(activity, etMessageInput);
						UIHelper.setDialogIsDismiss(true, dialog);
					}
				}).show();
		// Focus and the soft keyboard are requested after show(), once the field is inside the
		// visible dialog.
		etMessageInput.requestFocus();
		UIHelper.showInputSoftware(activity, handler, etMessageInput);
	}
	
	/**
	 * 功能弹出使用的基类Menu
	 * @param ctx
	 * @param itemName
	 * @param entity
	 */
	public static void popUpMenu(final Context ctx, final String[] itemName, 
			final BaseBubbleEntity entity) {
		try {
			AlertDialog.Builder dlg = new AlertDialog.Builder(ctx)
			.setTitle("功能选项");
			dlg.setItems(itemName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int iItemPos) {
					switch (iItemPos) {
					case 0://重新搜索
						try {
							TextBubbleEntity entityQue = null;
							// A LEFT bubble is replaced by its question bubble, found through the
							// activity's bubble manager, so ctx must be an AssistActivity here;
							// any other bubble is itself cast to TextBubbleEntity.
							if (entity.getmBubbleType()==BaseBubbleEntity.BubbleType.LEFT) {
								entityQue = UIHelper.getQuestionBubbleEntity(((AssistActivity)ctx).getmBubbleManager(), entity);
							} else {
								entityQue = (TextBubbleEntity) entity;
							}
							String strQue = entityQue.getStrTextOnShow();
							UIHelper.searchItem(ctx, strQue);
						} catch (Exception e1) {
							// A failed cast or lookup is printed, and the item then does nothing.
							e1.printStackTrace();
						}
						break;
					case 1://复制到剪贴板
						try {
							// Only AssistTextBubbleEntity text is copied; other bubble types get a
							// "not supported" toast.
							if (entity instanceof AssistTextBubbleEntity) {
								AssistTextBubbleEntity textBubbleEntity = (AssistTextBubbleEntity) entity;
								// android.text.ClipboardManager is the older text-only clipboard
								// API.
								ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
								clip.setText(textBubbleEntity.getStrTextOnShow());
								UIHelper.toastMessage(ctx, "成功复制到剪贴板");
							} else {
								UIHelper.toastMessage(ctx, "对不起，暂不支持");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2://百度搜索
						try {
							// Position 2 acts only if its label is exactly 百度搜索; the query is that
							// label prefixed to the bubble text, for example 百度搜索天气.
							if (itemName[iItemPos].equals("百度搜索")) {
								TextBubbleEntity entityQue = (TextBubbleEntity) entity;
								String strQue = "百度搜索"+entityQue.getStrTextOnShow();
								UIHelper.searchItem(ctx, strQue);	
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}				
						break;
					default:
						break;
					}
				}
			});
			// Any exception from building or showing the menu is caught with no action, so the
			// call simply returns.
			dlg.create().show();			
		} catch (Exception e) {
		}

	}
}
