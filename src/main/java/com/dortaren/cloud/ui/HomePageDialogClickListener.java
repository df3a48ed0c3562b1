/*
 * Handles the choices in the teaching dialog on HomePageActivity. The selection fields are read
 * from the activity when the click arrives, not when the listener is built.
 */
package com.dortaren.cloud.ui;

import android.content.DialogInterface;

import com.dortaren.cloud.ui.Teach.TeachMenu;
import com.dortaren.cloud.ui.Teach.TeachUtils;

/**
 * 教学对话框事件
 * */
final class HomePageDialogClickListener implements DialogInterface.OnClickListener {
    HomePageDialogClickListener(HomePageActivity activity){
    	this.activity = activity;
	}
	final HomePageActivity activity;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:   
                // Item 0 opens a teaching chat for the selected question and knowledge id.
                TeachUtils.openTeachChat(activity.context, activity.selectedQuestion, activity.selectedKnowledgeId, 0);
                break;
            case 1:
            	// Item 1 shares the entry at activity.position. It is taken from classicKnowledge
            	// on the classic tab and from allKnowledge otherwise. Other indexes do nothing.
            	if(activity.isClassicTab){
            		TeachMenu.shareAnswer(activity.context, "1", activity.classicKnowledge, activity.position, true);
            	}else{
            		TeachMenu.shareAnswer(activity.context, "1", activity.allKnowledge, activity.position, true);
            	}
                break;
            default:
                break;
        }
    }
}
