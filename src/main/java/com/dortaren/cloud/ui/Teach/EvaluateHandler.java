/*
 * Handler that turns the server's reply to a support or oppose request into a call on the
 * presenter's EvaluateListener. Message 0 shows a network-failure toast. Message 1 parses msg.obj
 * as JSON, reads the cd.state code and the action, and picks the callback from both. For either
 * action, state 0 calls onSupported or onOpposed, state 2 calls the matching Again variant and
 * state 3 calls onRepeatRejected. Any other state calls the matching Failed callback.
 */
package com.dortaren.cloud.ui.Teach;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dortaren.cloud.logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

final class EvaluateHandler extends Handler
{
	final EvaluatePresenter presenter;

	EvaluateHandler(EvaluatePresenter presenter)
	{
		super();
		this.presenter = presenter;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// msg.obj is turned into text before the what code is checked, so the failure message must
		// also carry a non-null obj.
		String strRet = msg.obj.toString();
		AppLog.logDebug("evalute.handleMessage", "msg.what: "+msg.what+" | strRet: "+strRet);
		JSONObject response = null;
		String state = null;
		
		try
		{
			response = new JSONObject(strRet);
			state = response.getString("cd.state");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		
		try
		{
			switch(msg.what)
			{
			case 0:
				Toast.makeText(presenter.context, "联网失败，请稍候", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				String action = "";
				String supportNum = "";
				String opposeNum = "";
				
				try
				{
					// The action support or oppose is mapped to 0 or 1 for the switch below. If a
					// JSON error leaves action empty, parseInt throws into the outer catch and no
					// listener is called.
					action = response.getString("action");
					if(action.equals("support"))
					{
						action = "0";
					}
					else if(action.equals("oppose"))
					{
						action = "1";
					}
					
					supportNum = response.getString("supportnum");
					opposeNum = response.getString("opposenum");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				switch(Integer.parseInt(action))
				{
				case 0:    // support
					// share is read only for support. A missing share key throws JSONException,
					// which is caught outside and skips every listener call.
					String share = response.getString("share");
					if(state.equals("0"))
					{
						presenter.listener.onSupported(supportNum, opposeNum, share);
					}
					else if(state.equals("3"))
					{
						presenter.listener.onRepeatRejected();
					}
					else if(state.equals("2"))
					{
						presenter.listener.onSupportedAgain(supportNum, opposeNum, share);
					}
					else
					{
						presenter.listener.onSupportFailed();
					}
					break;
				case 1:   //oppose
					if(state.equals("0"))
					{
						presenter.listener.onOpposed(supportNum, opposeNum);
					}
					else if(state.equals("3"))
					{
						presenter.listener.onRepeatRejected();
					}
					else if(state.equals("2"))
					{
						presenter.listener.onOpposedAgain(supportNum, opposeNum);
					}
					else
					{
						presenter.listener.onOpposeFailed();
					}
					break;
				}
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
