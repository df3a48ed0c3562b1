/*
 * Builds a list of attached action buttons from AttachIntentEvent objects, shows at most the first
 * three, and runs the event of the tapped item. The constructor inflates the list layout and sets
 * the ListView height from its children. The view is added to parentView only when addExtraView is
 * called, below the anchor and centred horizontally. A tapped broadcast item with the relocation
 * action starts a location request with this object as listener; a non-broadcast item fires its
 * intent through invokeAttachIntentEvent.
 */
package com.dortaren.cloud.ui.entity.AttachedComponet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.maprelative.ILocationListener;
import com.dortaren.cloud.common.maprelative.LocationResult;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;

public class MarqeeAttachButtonList implements AdapterView.OnItemClickListener,ILocationListener {

    static final int layoutId = R.layout.item_extra_button_list;
    private ListView lv_extra_list;
    private View extraView;
    private ExtraListAdapter mExtraListAdapter;
    protected static final int default_anchorId= R.id.rl_bubble;
    private Context context;
    private View parentView;
    private int anchorId;
    private ArrayList<AttachIntentEvent> listAttachComponet;
    /**
     * Upper limit on the number of rows the adapter reports.
     */
    private final int COUNT_OF_SHOW=3;

    public MarqeeAttachButtonList(Context context, View parentView, ArrayList<AttachIntentEvent>
            listComponet,int anchorId) {
        this.listAttachComponet =listComponet;
        this.context=context;
        this.anchorId=anchorId;
        this.parentView=parentView;
        initView();
    }

    private void initView() {
        extraView = View.inflate(context, R.layout.item_extra_button_list, null);
        lv_extra_list=(ListView)extraView.findViewById(R.id.lv_extra_list);
        // The adapter gets the same list reference, so the positions in onItemClick match the
        // adapter rows.
        mExtraListAdapter=new ExtraListAdapter(listAttachComponet);
        lv_extra_list.setAdapter(mExtraListAdapter);
        mExtraListAdapter.notifyDataSetChanged();
        ListViewUtil.setListViewHeightBasedOnChildren(lv_extra_list);
        lv_extra_list.setOnItemClickListener(this);
    }

    /**
     * The owner must call this once; a second call would add extraView again, and
     * ViewGroup.addView throws because the view already has a parent.
     */
    public void addExtraView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, anchorId);
        lp.addRule(RelativeLayout.BELOW, anchorId);
        if (parentView != null) {
            ((ViewGroup) parentView).addView(extraView, lp);
            parentView.invalidate();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the full list, but getCount caps the rows at three, so it is never
        // above 2.
        AttachIntentEvent event=listAttachComponet.get(position);
        invokeClickEvent(event);
    }

    private void invokeClickEvent(AttachIntentEvent componet) {
        // equals is called directly on the intent type and on the intent's action, so both must be
        // non-null.
        if (componet.getIntentType().equals("broadcastreceiver")) {
            if (componet.getIntent().getAction().equals("com.dortaren.cloud.relocation")) {
                //调用定位实现
                VoiceApplication app = (VoiceApplication) context.getApplicationContext();
                app.locationManager.startLocation(this);

            }
        } else {
            componet.invokeAttachIntentEvent(context);
        }
    }

    class ExtraListAdapter extends BaseAdapter{
        private ArrayList<AttachIntentEvent> listAttachComponet;
        public ExtraListAdapter(ArrayList<AttachIntentEvent> listAttachComponet) {
            this.listAttachComponet =listAttachComponet;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, without reusing convertView.
            View view = View.inflate(context, R.layout.item_extra_button_listitem, null);
            TextView tv_extra_button_listitem=(TextView)view.findViewById(R.id.tv_extra_button_listitem);
            tv_extra_button_listitem.setText(listAttachComponet.get(position).onGetStringOnShow());
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the event; onItemClick reads the event from the
            // list directly instead.
            return position;
        }

        @Override
        public int getCount() {
            int count=listAttachComponet.size();
            // With 5 events the count becomes 3 and rows 0 to 2 show; with 2 events both show; an
            // empty list gives 0 rows.
            if (listAttachComponet.size() > COUNT_OF_SHOW) {
                count=COUNT_OF_SHOW;
            }
            return count;
        }
    }

    @Override
    public void onSuccess(LocationResult result) {

    }

    @Override
    public void onFailed(String strRet) {

    }
}
