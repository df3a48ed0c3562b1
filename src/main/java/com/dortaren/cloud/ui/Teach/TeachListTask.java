/*
 * Parses a list response string in the background through TeachListActivity.parseListResponse,
 * then refreshes the adapter of the current tab once back on the UI thread. A JSON parse failure
 * is reported to the activity's listHandler and is not thrown.
 */
package com.dortaren.cloud.ui.Teach;

import android.os.AsyncTask;

import org.json.JSONException;

final class TeachListTask extends AsyncTask {
   final TeachListActivity activity;

   TeachListTask(TeachListActivity activity) {
      this.activity = activity;
   }

   /**
    * Only params[0] is read. Always returns null. A JSON failure sends message 2201 to listHandler
    * when that handler is set.
    */
   private Object loadTeachList(String... params) {
      try {
         String response = params[0];
         this.activity.parseListResponse(response);
      } catch (JSONException e) {
         if(this.activity.listHandler != null) {
            this.activity.listHandler.sendEmptyMessage(2201);
         }

         e.printStackTrace();
      }

      return null;
   }

   /**
    * The varargs array is cast straight to String[], so the task has to be started with a String
    * array whose first element is the response.
    */
   protected final Object doInBackground(Object... params) {
      String[] responses = (String[])params;
      return this.loadTeachList(responses);
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // Tab 0 refreshes classicAdapter and any other tab refreshes newAdapter; a null adapter is
      // skipped.
      if(this.activity.currentTab == 0) {
         if(this.activity.classicAdapter != null) {
            this.activity.classicAdapter.notifyDataSetChanged();
         }
      } else if(this.activity.newAdapter != null) {
         this.activity.newAdapter.notifyDataSetChanged();
      }

   }
}
