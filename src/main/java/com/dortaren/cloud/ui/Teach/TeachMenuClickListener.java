/*
 * Handles the two-item menu from TeachMenu: index 0 shares the entry and index 1 opens the teach
 * chat for it. position is a row index where row 0 and row list.size()+1 are not entries, so an
 * entry row maps to list index position - 1.
 */
package com.dortaren.cloud.ui.Teach;

import android.content.Context;
import android.content.DialogInterface;

import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;

import java.util.ArrayList;

final class TeachMenuClickListener implements DialogInterface.OnClickListener {
   private final Context context;
   private final ArrayList list;
   private final int position;
   private final boolean withShare;


   TeachMenuClickListener(Context context, ArrayList list, int position) {
      this.context = context;
      this.list = list;
      this.position = position;
      this.withShare = true;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch(which) {
      case 0:
         // Sharing always uses type "1" with withShare true. Row 0 is not screened on this path,
         // so position must be an entry row.
         TeachMenu.shareAnswer(this.context, "1", this.list, this.position - 1, this.withShare);
         return;
      case 1:
         if(!UserParam.isAccountLogin) {
            UIHelper.showAccountToast(this.context);
            return;
         } else {
            int current = this.position;
            // Example: with 3 entries, rows 1 to 3 open items 0 to 2, while rows 0 and 4 do
            // nothing.
            int footerPosition = this.list.size() + 1;
            if(current != footerPosition) {
               int headerCheck = this.position;
               if(headerCheck != 0) {
                  String question = ((TeachItem)this.list.get(this.position - 1)).question;
                  String knowledgeId = ((TeachItem)this.list.get(this.position - 1)).knowledgeId;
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
