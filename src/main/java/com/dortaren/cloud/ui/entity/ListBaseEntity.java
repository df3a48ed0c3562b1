/*
 * Base for result bubbles that show a list. handleCore asks the subclass to parse the raw result
 * into items, keeps at most ten, and shows at most MAX_LIST_SHOW_COUNT of them in lv_detail. When
 * items are held back, a "view more" footer appears. Subclasses supply parsing, the adapter and
 * the footer's click action.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;

/**
 * 带ListView的基类
 */
@SuppressWarnings("unchecked")
public abstract class ListBaseEntity<T,K extends BaseAdapter> extends AssistTextBubbleEntity {

    ListView lv_detail;
    RelativeLayout rlDetail;
    /**
     * Number of rows shown before the "view more" footer is offered. Subclasses can change it
     * before handleCore runs.
     */
    protected int MAX_LIST_SHOW_COUNT=5;
    /**
     * resultArray holds the parsed items, trimmed to ten. tempArray holds the subset actually
     * bound to the adapter.
     */
    ArrayList<T> resultArray;
    K listViewAdatper;
    TextView tv_foot;
    View foot;
    ArrayList<T> tempArray;

    public ListBaseEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
        super(mContext, mTextResultEntity, layoutID);
    }

    @Override
    protected void initView() {
        super.initView();
        lv_detail = (ListView) convertView.findViewById(R.id.lv_detail);
        rlDetail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
        // The footer is inflated once and its click is forwarded to the subclass through
        // bottomClickEvent.
        foot = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_foot_more, null, false);
        tv_foot = (TextView) foot.findViewById(R.id.tv_more_foot);
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomClickEvent();
            }
        });
        setAnchorID(R.id.rl_detail);
    }

    protected abstract void bottomClickEvent();

    public abstract ArrayList<T> parseSource(String searchResult) throws Exception;

    protected abstract K getAdapter(Context mContext,ArrayList<T> array,ListBaseEntity<T,K> listener);


    @Override
    public void handleCore(String strSearchResult) throws Exception {
        resultArray=parseSource(strSearchResult);
        bindDataInitUI();
        showDataInListView();
    }

    public void bindDataInitUI(){
        // Trims from the end, keeping the first ten. Example with a limit of 5: 14 items become
        // 10, the first 5 go to tempArray, and the footer reads "view more".
        while(resultArray.size()> 10){
            resultArray.remove(resultArray.size()-1);
        }
        boolean isShowMore=false;
        if(resultArray.size()>MAX_LIST_SHOW_COUNT){
            for(int i=0;i<MAX_LIST_SHOW_COUNT;i++){
                tempArray.add(resultArray.get(i));
            }
            isShowMore=true;
        }else if(resultArray.size()== 0){
            rlDetail.setVisibility(View.GONE);
        }else{
            for(int i=0;i<resultArray.size();i++){
                tempArray.add(resultArray.get(i));
            }
        }
        switchBtnText(isShowMore);
    }

    public void switchBtnText(boolean isBtnShowMore){
        if(isBtnShowMore==true){
            tv_foot.setText(R.string.list_result_viewmore);
        }else  {
            // When everything fits, the footer is removed instead of relabelled.
            lv_detail.removeFooterView(foot);
        }
    }

    protected void showDataInListView(){
        // Binding is retried after an OutOfMemoryError: memory is released and times counts 0 to
        // 3, giving up to four attempts. Any other exception is printed and ends the loop.
        int times=0;
        while(true) {
            try {
                if(tempArray.size() == 0){
                    rlDetail.setVisibility(View.GONE);
                }else{
                    listViewAdatper = getAdapter(mContext,tempArray,this);
                    lv_detail.setAdapter(listViewAdatper);
                    ListViewUtil.setListViewHeightBasedOnChildren(lv_detail);
                }
                break;
            } catch (OutOfMemoryError e) {
                UIHelper.releaseMemory(mContext);
                if (times < 3) {
                    times++;
                    continue;
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

}
