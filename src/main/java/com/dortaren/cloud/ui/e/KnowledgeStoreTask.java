/*
 * Does no background work: when the empty background step ends, onPostExecute runs on the main
 * thread and calls the dispatcher's notifyStop.
 */
package com.dortaren.cloud.ui.e;

import android.os.AsyncTask;

import com.dortaren.cloud.app.EventDispatcher;

/**
 * 知识同步异步任务
 * 
 *
 */
final class KnowledgeStoreTask extends AsyncTask<Object, Object, Object> {
	EventDispatcher store;

	final KnowledgeResponseListener owner;

	public KnowledgeStoreTask(KnowledgeResponseListener listener,
			EventDispatcher store) {
		this.owner = listener;
		this.store = store;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		this.store.notifyStop();
	}
}
