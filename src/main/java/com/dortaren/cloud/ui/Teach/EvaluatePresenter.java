/*
 * Sends support and oppose votes for a TeachItem and routes the replies through its own
 * EvaluateHandler to the listener given at construction. Each vote first checks login and refuses
 * votes on the user's own entry. It allows only one vote per item by setting the item's flag
 * before sending, so a second tap gets the already-clicked toast. The command is a bracketed
 * key=value string with the account name, password, knowledge id and answer id.
 */
package com.dortaren.cloud.ui.Teach;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.net.NetworkRequest;

public final class EvaluatePresenter
{
	Handler handler;
	
	private String knowledgeId;
	private String answerId;
	private String supportCmd;
	private String opposeCmd;
	
	Context context;
	EvaluateListener listener;

	public EvaluatePresenter(Context context, EvaluateListener listener)
	{
		// The handler keeps a reference to this presenter and reads its context and listener when
		// replies arrive.
		handler = new EvaluateHandler(this);
		
		this.context = context;
		this.listener = listener;
	}
	
	public final void support(TeachItem entity)
	{
		if(!UserParam.isAccountLogin)
		{
			UIHelper.showAccountToast(context);
		}
		else if(entity.user != null && entity.user.getAccountname().equals(UserParam.strAccountName))
		{
			Toast.makeText(context, "不能给自己评价哦", Toast.LENGTH_SHORT).show();
		}
		else if(!entity.opposed && !entity.supported)
		{
			// The flag is set before the reply arrives. The listener's failure callback clears it
			// again if the server reports failure.
			entity.supported = true;
			knowledgeId = entity.knowledgeId;
			answerId = entity.answerId;
			supportCmd = "[target=assistnew][action=supportknowledge]"
					+ "[accountname="+UserParam.strAccountName+"][accountpswd="+UserParam.strAccountPswd+"]"
					+ "[knowledgeid="+knowledgeId+"][answerid="+answerId+"]";
			// keep the password out of the log
			AppLog.logError("TeachCMD", "supportCMD:"+supportCmd.replace(
					"[accountpswd="+UserParam.strAccountPswd+"]", "[accountpswd=***]"));
			NetworkRequest.send(context, supportCmd, handler);
		}
		else
		{
			Toast.makeText(context, context.getString(R.string.TeachListAC_have_clicked), Toast.LENGTH_SHORT).show();
		}
	}
	
	public final void oppose(TeachItem entity)
	{
		if(!UserParam.isAccountLogin)
		{
			UIHelper.showAccountToast(context);
		}
		else if(entity.user != null && entity.user.getAccountname().equals(UserParam.strAccountName))
		{
			Toast.makeText(context, "不能给自己评价哦", Toast.LENGTH_SHORT).show();
		}
		else if(!entity.opposed && !entity.supported)
		{
			entity.opposed = true;
			knowledgeId = entity.knowledgeId;
			answerId = entity.answerId;
			opposeCmd = "[target=assistnew][action=opposeknowledge]"
					+ "[accountname="+UserParam.strAccountName+"][accountpswd="+UserParam.strAccountPswd+"]"
					+ "[knowledgeid="+knowledgeId+"][answerid="+answerId+"]";
			NetworkRequest.send(context, opposeCmd, handler);
		}
		else
		{
			Toast.makeText(context, context.getString(R.string.TeachListAC_have_clicked), Toast.LENGTH_SHORT).show();
		}
	}
}
