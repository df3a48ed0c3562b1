/*
 * Handles the one-item menu from TeachMenu, whose only entry opens the teach chat for the chosen
 * row after a login check. Rows are offset by one as in TeachMenuClickListener: row 0 and row
 * list.size()+1 are skipped, and row n reads list item n - 1.
 */
package com.dortaren.cloud.ui.Teach;

import android.content.Context;
import android.content.DialogInterface;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;

import java.util.ArrayList;

final class TeachSingleClickListener implements DialogInterface.OnClickListener {
   private final Context context;
   private final ArrayList list;
   private final int position;


   TeachSingleClickListener(Context context, int position, ArrayList list) {
      this.context = context;
      this.position = position;
      this.list = list;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch(which) {
      case 0:
         // With no logged-in account a toast is shown and no chat opens.
         if(!UserParam.isAccountLogin) {
            UIHelper.showAccountToast(this.context);
            return;
         } else {
            int current = this.position;
            int footerPosition = this.list.size() + 1;
            if(current != footerPosition) {
               int headerCheck = this.position;
               if(headerCheck != 0) {
                  String question = ((TeachItem)this.list.get(this.position - 1)).question;
                  String knowledgeId = ((TeachItem)this.list.get(this.position - 1)).knowledgeId;
                  // Submit type 0 is passed, the same value the two-item menu uses.
                  TeachUtils.openTeachChat(this.context, question, knowledgeId, 0);
                  return;
               }

               return;
            } else {
               return;
            }
         }
      default:
      }
   }
}
