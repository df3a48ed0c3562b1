/*
 * Two parallel request paths share one loading dialog. A SearchRequestListener is sent through
 * HttpUtil.requestCDServer and reports to searchHandler, with what 1 carrying the result String
 * and what 0 a VoiceAppException. A NetCallback is sent through NetworkRequest.send with the
 * command in a "cmd" map entry. Starting either kind marks the previous request of that kind
 * cancelled, so its late result is dropped. showDialog and showToast are empty here, so subclasses
 * decide what success and failure show.
 */
package com.dortaren.cloud.ui;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.SysTips;
import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.net.NetworkRequest;
import com.dortaren.cloud.net.RequestListener;
import com.dortaren.cloud.net.VoiceAppException;
import com.dortaren.cloud.ui.listener.INetWorkUIListener;
import com.dortaren.cloud.ui.view.CustomProgressDialog;

import java.util.HashMap;

public abstract  class BaseNetActivity extends BaseActivity implements INetWorkUIListener{
	protected transient SearchRequestListener mSearchRequestListener;
 	/**
 	 * Built with no looper argument, so it runs on the thread that constructed the activity.
 	 * Loading is hidden before any result is handled, and exceptions such as a wrong object type
 	 * are printed and dropped.
 	 */
 	public  Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Loger.d("http.basenetAC.searchHandler", "联网结果 : msg.what: " + msg.what + " | msg.obj: " + msg.obj);
			try {  
				
				
				stopLoading();
				switch (msg.what) {
				case 0:
					VoiceAppException vae = (VoiceAppException) msg.obj;
					handlerNetFailed(vae.getDescription(mContext));
					break;
				case 1:
					String strResult=(String) msg.obj;
					handlerNetSuccess(strResult);
					break;
				default:
					super.handleMessage(msg);
					break;
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};

	protected void clearSearchQueryListener(){
		mSearchRequestListener = null;
	}
	/**
	  * 查询被取消后的业务逻辑处理方法
	 */
	public void handleSearchRequestCancelLogic(){
	
	}
	protected void stopLoading() {
	   stopNetUI();
		
	}
	protected void handlerNetFailed(String msg) {
		showToast(msg);
	}
	protected void handlerNetFailed(VoiceAppException e){
		handlerNetFailed(e.getDescription(mContext));
	}
	protected void handlerNetSuccess(String strResult) {
		showDialog(strResult);
	}


	
	
	protected void sendNetRetToSearchhandler(int what,Object obj){
		searchHandler.obtainMessage(what, obj).sendToTarget();

	}
	public class SearchRequestListener implements RequestListener{
		/**
		 * Set by onCancel, or by startRequestServer when a newer listener replaces this one.
		 */
		protected boolean isCanceled = false;

		@Override
		public void onComplete(String result) {
			Loger.d("http.BaseNetActivity.onComplete", "result: " + result);
			if(!isCanceled){
			sendNetRetToSearchhandler(1, result);
			}
			// Only the current listener clears the field, so a superseded listener finishing late
			// does not drop the newer one.
			if (mSearchRequestListener == this)
				clearSearchQueryListener();
		}

		@Override
		public void onException(VoiceAppException e) {
			Loger.d("http.BaseNetActivity.onException", "result: " + e.getDescription(mContext));
			if(!isCanceled){
			 sendNetRetToSearchhandler(0, e);
			}
			if (mSearchRequestListener == this)
				clearSearchQueryListener();
		
		}
		public void onError(VoiceAppException e) {
					onException(e);
		}


		@Override
		public void onCancel() {
			// Flags this listener, clears the field whether or not it is current, then runs the
			// cancel hook.
			isCanceled = true;
			 clearSearchQueryListener();
			handleSearchRequestCancelLogic();//检索请求取消后的处理逻辑
         
		
		}


		}
	/**
	  * 取消当前请求
	 */
	public void cancelCurSearchRequest(){
		// Cancels the search listener if there is one, and hides the loading UI either way.
		if(mSearchRequestListener != null){
			mSearchRequestListener.onCancel();
			mSearchRequestListener = null;
		}
		stopLoading();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is reported handled when a pending request was cancelled; otherwise the
			// activity handles it as usual.
			if (cancelCurrentTask())
				return true;
			}
        return super.onKeyDown(keyCode, event);
    }
	public boolean cancelCurrentTask(){
		// Returns true if either kind of request was pending. currentRequest is cancelled but
		// stays assigned.
		boolean result=false;
		if(mSearchRequestListener != null){
		 cancelCurSearchRequest();
		 result=true;
			}
		if (currentRequest != null) {
			currentRequest.cancel();
			stopLoading();
			result = true;
		}
		return result;
	}

	protected void startRequestServer( SearchRequestListener mListener, HashMap<String, Object> mapStr){
		startRequestServer( mListener, mapStr,true);
		
	}
	protected void startRequestServer( SearchRequestListener mListener, HashMap<String, Object> mapStr,boolean isShowLoadDialog){
		// The old listener is flagged rather than detached, so its onComplete or onException posts
		// nothing.
		if(mSearchRequestListener != null){
			mSearchRequestListener.isCanceled = true;
		}
		mSearchRequestListener=mListener;
		HttpUtil.requestCDServer(mContext, mapStr, mSearchRequestListener);
		startNetUI(isShowLoadDialog);
	}
	

	// The decompiled screens (HomePage, LoginOrRegis, MyInfoEdit, ServiceMM, Teach*) reach the
	// same plumbing under these names: a NetCallback posts to NetResultHandler, which hides the
	// loading UI and calls showDialog(result) on success or showToast(message) on failure.
	protected NetCallback currentRequest;
	private final NetResultHandler resultHandler = new NetResultHandler(this);
	private CustomProgressDialog loadingDialog;

	public void startRequest(NetCallback callback, String cmd, int type) {
		// Always shows the loading dialog, whatever type is.
		startRequest(callback, cmd, true);
	}

	public void startRequest(NetCallback callback, String cmd, boolean showLoading) {
		// The previous callback is flagged as cancelled before it is replaced.
		if (currentRequest != null)
			currentRequest.cancelled = true;
		currentRequest = callback;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", cmd);
		NetworkRequest.send(mContext, map, callback);
		startNetUI(showLoading);
	}

	void clearRequest() {
		currentRequest = null;
	}

	void sendHandlerMessage(int what, Object obj) {
		resultHandler.obtainMessage(what, obj).sendToTarget();
	}

	/** Runs after the current request was cancelled. */
	public void onReady() {
	}

	protected void showDialog(String result) {
	}

	protected void showToast(String message) {
	}

	public void showNetTips() {
		showLoading();
	}

	public void showLoading() {
		showLoading(SysTips.getAssistNetTips(this));
	}

	public void showLoading(String tips) {
		// Does nothing once the activity is finishing. The dialog is created once, can be
		// cancelled, and is reused with the new message.
		if (isFinishing())
			return;
		if (loadingDialog == null) {
			loadingDialog = CustomProgressDialog.createDialog(this);
			loadingDialog.setCancelable(true);
		}
		loadingDialog.setMessage(tips);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	public void hideLoading() {
		stopLoading();
	}

	public void startNetUI(boolean isShowLoadUI) {
		// With false the request still runs, just without the dialog.
		if (isShowLoadUI)
			showLoading();
	}

	public void stopNetUI() {
		dismissLoading();
	}
}
