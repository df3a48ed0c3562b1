/*
 * Fetches newly taught answers for the signed-in account and merges them with the answers cached
 * in the mmservice preference. request sends the command, and onComplete parses the reply, updates
 * the cache and hands the combined answer list to the application dispatcher. It then runs
 * KnowledgeStoreTask, which calls the dispatcher's notifyStop. A reply is used only when its
 * cd.state is 0 and its newkonwledge array yields answers; a network error is only logged.
 */
package com.dortaren.cloud.ui.e;

import android.content.Context;
import android.text.TextUtils;

import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.net.NetError;
import com.dortaren.cloud.net.NetListener;
import com.dortaren.cloud.net.NetworkRequest;
import com.dortaren.cloud.ui.Teach.JsonFormatter;
import com.dortaren.cloud.ui.Teach.TeachUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务接口请求时网络请求监听器
 * 
 *
 */
public final class KnowledgeResponseListener implements NetListener {
	
	Context context;
	
	public KnowledgeResponseListener(Context context) {
		this.context = context;
	}

	/** Asks the back end for answers taught since to the questions this user left with 客服美眉. */
	public static void request(Context context) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The account name and password go into bracketed fields of the single cmd parameter.
		map.put("cmd", "[target=assistnew][action=getmmservice][accountname=" + UserParam.strAccountName
				+ "][accountpswd=" + UserParam.strAccountPswd + "]");
		// The listener keeps the application context, not the caller's context.
		NetworkRequest.send(context, map, new KnowledgeResponseListener(context.getApplicationContext()));
	}

	@Override
	public void onException(NetError e) {
		AppLog.logDebug("http.MyGetMMServiceRequestListener.netlistener", "e: " + e.getMessage(context));
	}

	@Override
	public void onComplete(String response) {
		AppLog.logDebug("http.MyGetMMServiceRequestListener.netlistener", "response: " + response);
        saveKnowledge(response);
	}
	
	/**
	 * 保存知识
	 * 
	 * @param response
	 */
	private void saveKnowledge(String response) {
		// An empty response, one that fails to parse, or one with no answers changes nothing.
		if (!TextUtils.isEmpty(response)) {
			ArrayList list = parseKnowledge(response);
			if (list != null && !list.isEmpty()) {
				VoiceApplication app = (VoiceApplication) context.getApplicationContext();
	            String KONWTYPE = "newkonwledge";
				String oldServices = PrefsUtil.getPrefString(context ,"mmservice");
				String combineServices = "";
				// When nothing is cached yet, the raw response becomes the cache.
				if (TextUtils.isEmpty(oldServices)) {
					PrefsUtil.saveString(context, "mmservice", response);
				} else {
					// Otherwise the new entries are appended to the cached "newkonwledge" array, and the
					// cached answers join the new ones in the list.
					// If anything in here throws, the cache stays unchanged.
					try {
						JSONObject oldJsons = new JSONObject(oldServices);
						JSONArray knowledgeJsonArray = oldJsons.getJSONArray(KONWTYPE);

						// Example: a cache holding 2 entries and a reply with 3 give a stored
						// array of 5, and a list of the 3 new answers followed by the 2 cached
						// ones.
						ArrayList tempList = parseKnowledge(oldServices);
						ArrayList<JSONObject> newknowledges = parseNewKnowledge(response);
					    Iterator iterator = newknowledges.iterator();
	                    while (iterator.hasNext()) {
	                      knowledgeJsonArray.put((JSONObject)iterator.next());
	                    }
						String combined = new JsonFormatter().toJson(oldJsons);
						combineServices = combined.replace("^\\{", "{\"cd.state\":0,");
						PrefsUtil.saveString(context, "mmservice", combineServices);
					    list.addAll(tempList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This runs even when the merge failed, and then the list holds only the new
				// answers.
				app.dispatcher.setServices(list);
				KnowledgeStoreTask task = new KnowledgeStoreTask(this, app.dispatcher);
				task.execute(app.dispatcher);
			}
		}
	}
	
    /**
     * Returns the raw objects of the newkonwledge array when cd.state is 0, otherwise an empty
     * list; an error partway keeps the objects gathered so far.
     */
    private static ArrayList<JSONObject> parseNewKnowledge(String response) {
        ArrayList list = new ArrayList();
        try {
          if (TextUtils.isEmpty(response)) {
            return list;
          }
          JSONObject jsonObj = new JSONObject(response);
          int cdState = jsonObj.getInt("cd.state");
          if (cdState == 0) {
            JSONArray objArray = jsonObj.getJSONArray("newkonwledge");
            for (int i = 0; i < objArray.length(); ++i) {
              list.add((JSONObject)objArray.opt(i));
            }
          } 
        } catch (Exception e) {
          e.printStackTrace();
        }
        return list;
    }
	
	/**
	 * 从json串组装模型
	 * 
	 * @param response json串
	 */
	public ArrayList parseKnowledge(String response) {
		// Any error, including a missing cd.state, returns an empty list.
		ArrayList list = new ArrayList();
		try {
			if (TextUtils.isEmpty(response)) {
				return list;
			}
			JSONObject jsonObj = new JSONObject(response);
			int cdState = jsonObj.getInt("cd.state");
			if (cdState == 0) {
				JSONArray objArray = jsonObj.getJSONArray("newkonwledge");
				list = TeachUtils.parseAnswerList(context, objArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
