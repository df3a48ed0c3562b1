/*
 * Bubble that first shows the search result, then saves its dp_business and cmd fields and starts
 * a location fix. On success it resubmits the search with those params, and the new result bubble
 * replaces this one in the list. It registers as the bubble manager's current refresh entity
 * before searching, and onRefresh clears that. On location failure its text becomes a retry link.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.os.Message;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.maprelative.ILocationListener;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.AssistActivity;
import com.dortaren.cloud.ui.listener.IBubbleRefreshListenser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 定位刷新entity
 */
public class LocationRefreshEntity extends AssistTextBubbleEntity implements IBubbleRefreshListenser{

    /**
     * Search parameters reused by every resubmission. A key is set only when the result contained
     * that field.
     */
    HashMap<String,Object> params= new HashMap<String,Object>();
    AssistActivity activity;

    public LocationRefreshEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
        super(mContext, mTextResultEntity, layoutID);
        // The context must be an AssistActivity or this cast throws ClassCastException.
        activity = (AssistActivity) mContext;
    }

    @Override
    public void onRefresh(BaseBubbleEntity entity) {
        // The position is taken before clearing, and the replacement bubble goes into this
        // bubble's slot.
        int idx = getSelfIndexInList();
        activity.getmBubbleManager().setCurRefreshEntity(null);
        activity.getmBubbleManager().replaceLeftBubbleAt(idx, entity);
    }
    /*用解析出的参数重新提交搜索，结果由onRefresh替换本气泡*/
    @Override
    public void onSubmitData() {
        AssistActivity ac = (AssistActivity) mContext;
        ac.getmBubbleManager().setCurRefreshEntity(this);
        ac.execSearchParams(params, false, false);
    }

    @Override
    protected void handleCore(String searchResult) throws Exception {
        super.handleCore(searchResult);
        parseParams(searchResult);
        startLocation();
    }

    private void parseParams(String searchRString) throws Exception {
        JSONObject obj = new JSONObject(searchRString);
        // isNull is true for a missing key and for a JSON null, so either case leaves params
        // unchanged.
        if (!obj.isNull("dp_business")) {
            params.put("dp_business", obj.getJSONObject("dp_business"));
        }
        if (!obj.isNull("cmd")) {
            params.put("cmd", obj.getString("cmd"));
        }
        Loger.d("LocationRefreshEntity.parseParams", "params: "+params);
    }

    private void startLocation() {
        activity = (AssistActivity) mContext;
        VoiceApplication app = (VoiceApplication) activity.getApplication();
        app.locationManager.startLocation(locationListener);
    }

    ILocationListener locationListener = new ILocationListener() {
        @Override
        public void onSuccess(LocationResult result) {
            Loger.d("定位成功", "result:" + result);
            onSubmitData();
        }

        @Override
        public void onFailed(String strRet) {
            setStrTextOnShow("失败了，<cdlink intenttype=\"broadcastreceiver\" action=\"com.dortaren.cloud.relocation\" data=\"\" icon=\"\" text=\"重试\" packagename=\"\"/>重试</cdlink>？");
        }
    };

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        startLocation();
    }
}
