/*
 * Adapts NetListener to two hooks: a network failure calls onSend, and a completed request passes
 * its response to onResponse. Both callbacks are final, so subclasses act only through the hooks.
 */
package com.dortaren.cloud.ui.e;

import com.dortaren.cloud.net.NetError;
import com.dortaren.cloud.net.NetListener;

/**
 * 响应分发
 * 
 * 
 */
public abstract class ResultDispatcher implements NetListener {

	protected boolean failed = false;
    
	@Override
	public final void onException(NetError e) {
		onSend();
	}

	@Override
    public final void onComplete(String response) {
        onResponse(response);
    }

    /**
     * 请求
     */
    protected abstract void onSend();
    
    /**
     * 响应
     * 
     * @param response
     */
	protected abstract void onResponse(String response); 

}
