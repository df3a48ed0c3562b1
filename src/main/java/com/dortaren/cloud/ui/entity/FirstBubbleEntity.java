/*
 * Builds the top greeting bubble. It is a text bubble that shows the user's portrait, may play a
 * welcome sound or read its own text aloud, and carries an expandable help list of example
 * commands. showHelp builds that list from the Config arrays: loaddata fills the parallel groups
 * and childs lists, wraps them in ExpandableAdapter and resizes the list. loadMoreData swaps in
 * the full arrays. Group clicks keep at most one group open, track it in sign, and post to handler
 * so the height is recomputed afterwards. The bubble also registers on the default EventBus, and
 * onEvent clears isNeedToPlayAudio for intents from recognition or user operation.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.R;
import com.dortaren.cloud.app.VoiceApplication;
import com.dortaren.cloud.common.SharedPrefUtils;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.common.audio.AudioPlayTask;
import com.dortaren.cloud.common.audio.IAudioPlayListener;
import com.dortaren.cloud.common.statistic.phone.StatisticPhoneDateUtil;
import com.dortaren.cloud.communication.MsgAuthorIdentity;
import com.dortaren.cloud.communication.MsgIntentInfo;
import com.dortaren.cloud.constant.Config;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.contactreleated.ContactEntity;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首次出现的气泡
 *
 */
public class FirstBubbleEntity extends AssistTextBubbleEntity implements
        View.OnClickListener, IAudioPlayListener {
    /**
     * Default layout, used by the two-argument constructor.
     */
    protected static final int layout_ID = R.layout.item_bubble_top;
    protected VoiceApplication app;
    protected EventBus bus;
    /**
     * groups and childs are indexed in parallel: groups[i] holds the keys "group" and "icon", and
     * childs[i] holds the example rows of group i, each row a map with the key "child". The
     * adapter reads the same list objects.
     */
    protected List<Map<String, String>> groups;
    protected List<List<Map<String, String>>> childs;
    protected ExpandableListView elv;
    protected ImageView iv_help;
    protected String[] strGroup = null;
    protected String[] strChild = null;
    protected LinearLayout ll_get_more;
    protected RelativeLayout rl_expandhelp;
    protected ExpandableAdapter viewAdapter;

    /**
     * Tells whether the help panel is shown. showHelpList sets it, and each tap on the help icon
     * flips it.
     */
    protected boolean isElvShow = false;
    /**
     * Index of the expanded group, or -1 when every group is collapsed. loaddata resets it because
     * a freshly set adapter starts collapsed.
     */
    protected int sign = -1;
    /**
     * Cleared by onEvent when an intent arrives from recognition or a user operation.
     */
    protected boolean isNeedToPlayAudio = true;


    public FirstBubbleEntity(Context mContext, String strText) {
        this(mContext, strText, layout_ID);
    }

    public FirstBubbleEntity(Context mContext, String strText, int layoutID) {
        // The same text is passed as both arguments of TextResultEntity.
        super(mContext, new TextResultEntity(strText, strText), layoutID);
        mBubbleType = BubbleType.TOP;
    }

    @Override
    protected void initView() {
        super.initView();
        // registListener attaches click listeners to iv_help and ll_get_more, so these lookups
        // must already have run.
        rl_expandhelp = (RelativeLayout) convertView.findViewById(R.id.rl_expandhelp);
        ll_get_more = (LinearLayout) convertView.findViewById(R.id.ll_get_more);
        iv_help = (ImageView) convertView.findViewById(R.id.iv_help);
        rl_userInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false so a long press is not consumed here.
        return false;
    }

    @Override
    protected void registListener() {
        super.registListener();
        bus = EventBus.getDefault();
        // Registration is what makes EventBus deliver MsgIntentInfo posts to onEvent.
        bus.register(this);
        iv_help.setOnClickListener(this);
        ll_get_more.setOnClickListener(this);
    }

    @Override
    public void updateExcute() {
        super.updateExcute();
        refreshUI();
    }

    public void refreshUI() {
        // Reads the current UserParam portrait id and gender, so the picture follows profile
        // changes on each update.
        UIHelper.getPortrait(mBitmapManager, mContext, iv_portrait, UserParam.headPortraitId, UserParam.strUserGender);
    }

    @Override
    public void handleResult(String searchResult) {
        // Any exception from parsing or binding goes to handlerError and does not propagate to the
        // caller.
        try {
            handleCore(searchResult);
        } catch (Exception e) {
            handlerError(e);
            e.printStackTrace();
        }
    }

    public void showHelpList() {
        // The "showNavi" flag defaults to true and is written false after the first display, so
        // the panel opens automatically only once. Later calls hide it.
        boolean isShowHelp = SharedPrefUtils.readBooleanFromSharedPref(mContext, "showNavi", true);
        if (isShowHelp) {
            showHelp();
            SharedPrefUtils.writeBooleanSharedPref(mContext, "showNavi", false);
            isElvShow = true;
        } else {
            rl_expandhelp.setVisibility(View.GONE);
            isElvShow = false;
        }
    }

    protected void playEntity(boolean isReadText){
        // A volume setting of zero or less disables sound entirely. On first use, the welcome
        // sound plays only when isReadText is false. Otherwise the text is read only when
        // isReadText is true, so first use with isReadText true plays nothing.
        boolean play=SettingParam.iVolnumOpen > 0 ? true : false;
        if(play) {
            if (SettingParam.isFirstUse) {
                if (!isReadText) {
                    app = (VoiceApplication) mContext.getApplicationContext();
                    // The bubble is its own play listener, and its completion and exception
                    // callbacks do nothing.
                    app.myMediaPlayer.onPlay(R.raw.welcome, this);
                }
            } else {
                if (isReadText) {
                    readText(play);
                }
            }
        }
    }

    @Override
    protected void play() {
        // isAllowToPlay comes from the superclass and decides between the welcome sound and
        // reading the text.
        playEntity(isAllowToPlay);
    }

    public void playFirstBubble(boolean isReadText){
        playEntity(isReadText);
    }

    @Override
    public void startPlay() {
    }

    @Override
    public void stopPlay() {
    }

    @SuppressWarnings("deprecation")
    public void showHelp() {
        // Fresh lists on every call mean reopening the panel rebuilds it from the partial arrays
        // and drops anything loadMoreData added.
        groups = new ArrayList<Map<String, String>>();
        childs = new ArrayList<List<Map<String, String>>>();
        elv = (ExpandableListView) convertView.findViewById(R.id.expandableListView);
        elv.setVisibility(View.VISIBLE);
        //绑定组项点击事件
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                // Example with groups 2 and 4: with sign -1, clicking 2 expands it and sets sign
                // to 2. Clicking 2 again collapses it and resets sign to -1. With 2 open, clicking
                // 4 collapses 2, expands and selects 4, and sets sign to 4.
                if (sign == -1) {
                    elv.expandGroup(groupPosition);
                    sign = groupPosition;
                } else if (sign == groupPosition) {
                    elv.collapseGroup(sign);
                    sign = -1;
                } else {
                    elv.collapseGroup(sign);
                    elv.expandGroup(groupPosition);
                    elv.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                }
                //通过消息重新计算列表高度
                Message msg = handler.obtainMessage();
                // The resize goes through the message queue, so it runs on a later pass of the
                // loop, after the expand or collapse has taken effect.
                msg.arg1 = sign;
                handler.sendMessage(msg);
                // Returning true consumes the click, so ExpandableListView skips its own toggle,
                // which would undo the manual expand or collapse above.
                return true;
            }
        });
        //绑定ExpandList打开事件
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
            }
        });
        strGroup = Config.arrayGroupPart;
        strChild = Config.arrayChildPart;
        loaddata();
        ll_get_more.setVisibility(View.VISIBLE);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the entity. Each
     * message resizes elv to its rows and re-selects the open group, if any.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ListViewUtil.setListViewHeightBasedOnChildren(elv);
            if (sign != -1) {
                elv.setSelectedGroup(sign);
            }
        }
    };

    @SuppressWarnings("unused")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_help:
                // Hiding only changes visibility. Showing again calls showHelp, which rebuilds the
                // list.
                if (isElvShow) {
                    rl_expandhelp.setVisibility(View.GONE);
                } else {
                    rl_expandhelp.setVisibility(View.VISIBLE);
                    showHelp();
                }
                isElvShow = !isElvShow;
                break;
            case R.id.ll_get_more:
                // Replaces the partial example set with the full one.
                loadMoreData();
                break;
        }
    }

    void loaddata() {
        loadGroupData(strGroup);
        loadChildData(strChild);
        viewAdapter = new ExpandableAdapter(mContext, groups, childs);
        elv.setAdapter(viewAdapter);
        // Keeps sign consistent with the new adapter, whose groups all start collapsed.
        sign = -1;
        ListViewUtil.setListViewHeightBasedOnChildren(elv);
    }

    void loadMoreData() {
        // The lists are cleared in place and refilled. loaddata then wraps them in a new adapter.
        groups.clear();
        childs.clear();
        strGroup = Config.arrayGroupAll;
        strChild = Config.arrayChildAll;
        loaddata();
        // The full set is now shown, so the "more" button is hidden until showHelp runs again.
        ll_get_more.setVisibility(View.GONE);
    }

    void loadGroupData(String[] strGroup) {
        for (int i = 0; i < strGroup.length; i++) {
            Map<String, String> group = new HashMap<String, String>();
            group.put("group", strGroup[i]);
            // Icons are taken by position, so arrayhelplistIcon needs at least as many entries as
            // strGroup. The resource id is stored as a decimal string and parsed back in
            // getGroupView.
            group.put("icon", "" + Config.arrayhelplistIcon[i]);
            groups.add(group);
        }
    }

    //给childlist加载数据
    void loadChildData(String[] items) {
        // Each item holds one group's examples separated by '|'; "a|b|c" becomes three rows. The
        // adapter indexes childs by group position, so there should be one item per group.
        for (String item : items) {
            List<Map<String, String>> childItem = new ArrayList<Map<String, String>>();
            String[] child = item.split("\\|");
            for (String child1 : child) {
                String tmp = child1;
                //获取最近一条数据
                if (tmp.startsWith("呼叫") || tmp.endsWith("发短信说今天我请你吃饭") || (tmp.startsWith("给") && tmp.endsWith("打电话"))) {
                    ContactEntity lastContact = StatisticPhoneDateUtil.lastCalledRecord(this.mContext);
                    Loger.d("firstbubble.loadChildData", "lastContactName: " + lastContact);
                    // Fixed name used when there is no call record.
                    String lastContactName = "爸爸";
                    if (lastContact != null) {
                        String name = lastContact.getName();
                        String phone = lastContact.getPhone();
                        // A contact without a name is shown by its phone number.
                        if (TextUtils.isEmpty(name)) {
                            lastContactName = phone;
                        }else{
                            lastContactName = name;
                        }
                    }
                    tmp = String.format(tmp, lastContactName);
                }
                Map<String, String> childData = new HashMap<String, String>();
                childData.put("child", tmp);
                childItem.add(childData);
            }
            childs.add(childItem);
        }

    }

    public void onPlayComplete(AudioPlayTask audioTask) {
    }

    public void onPlayException(String strRet) {
    }


    /*
    * 弹出界面适配器
    * */
    class ExpandableAdapter extends BaseExpandableListAdapter {
        List<Map<String, String>> groups;
        List<List<Map<String, String>>> childs;
        protected Context context;
        protected ImageView iv_right_bubble_bottom;

        @SuppressWarnings("deprecation")
        public ExpandableAdapter(Context context,
                                 List<Map<String, String>> groups,
                                 List<List<Map<String, String>>> childs) {
            this.groups = groups;
            this.childs = childs;
            this.context = context;
        }

        @SuppressWarnings("deprecation")
        public Object getChild(int groupPosition, int childPosition) {
            return childs.get(groupPosition).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @SuppressWarnings({"deprecation", "unused"})
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final String text = (String) ((Map<?, ?>) getChild(groupPosition, childPosition)).get("child");
            // Child rows are inflated fresh on every call and convertView is ignored, so no
            // recycled row carries over an old bottom image or listener.
            LinearLayout ll = (LinearLayout) ((LayoutInflater) context
                    .getSystemService("layout_inflater")).inflate(R.layout.child,
                    null);
            final TextView tv = (TextView) ll.findViewById(R.id.childTo);
            iv_right_bubble_bottom = (ImageView) ll.findViewById(R.id.iv_right_bubble_bottom);
            tv.setText(text);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row passes that row's text to UIHelper.searchItem.
                    UIHelper.searchItem(mContext, tv.getText().toString());
                }
            });
            // The bottom bubble image marks only the last row of an open group.
            if (isLastChild) {
                iv_right_bubble_bottom.setVisibility(View.VISIBLE);
            }
            return ll;
        }

        public int getChildrenCount(int groupPosition) {
            return childs.get(groupPosition).size();
        }

        @SuppressWarnings("deprecation")
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        public int getGroupCount() {
            return groups.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @SuppressWarnings("deprecation")
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Group views are recycled through the ViewHolder tag. Every field is rebound below,
            // so a reused view shows the right group.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = (LinearLayout) ((LayoutInflater) context
                        .getSystemService("layout_inflater")).inflate(R.layout.group, null);
                viewHolder.tv_title = (TextView) convertView
                        .findViewById(R.id.textView01);
                viewHolder.icon_group = (ImageView) convertView
                        .findViewById(R.id.icon_group);
                viewHolder.tv_child = (TextView) convertView
                        .findViewById(R.id.tv_child);
                viewHolder.icon_arrow = (ImageView) convertView
                        .findViewById(R.id.icon_arrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String text = groups.get(groupPosition).get("group");
            viewHolder.tv_title.setText(text);
            viewHolder.icon_group.setImageResource(Integer.parseInt(groups
                    .get(groupPosition).get("icon")));
            // The subtitle is the group's first example, so each group needs at least one child
            // row.
            viewHolder.tv_child.setText(childs.get(groupPosition).get(0).get("child"));
            if (isExpanded) {
                viewHolder.icon_arrow.setImageResource(R.drawable.icon_arrow_up);
            } else {
                viewHolder.icon_arrow.setImageResource(R.drawable.icon_arrow_down);
            }
            return convertView;
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as not selectable; taps are handled by the row's own click listener.
            return false;
        }

        @SuppressWarnings("unused")
        class ViewHolder {
            TextView tv_title;
            ImageView icon_group;
            TextView tv_child;
            ImageView icon_arrow;
            LinearLayout llLayout;
        }
    }

    public boolean isElvShow() {
        return isElvShow;
    }

    public void setElvShow(boolean isElvShow) {
        this.isElvShow = isElvShow;
    }

    public ImageView getIv_help() {
        return iv_help;
    }

    public RelativeLayout getRlHelp() {
        return rl_expandhelp;
    }

    public void onEvent(MsgIntentInfo msgInfo) {
        // Called by EventBus for each posted MsgIntentInfo. A null message or another source
        // leaves the flag unchanged.
        if (msgInfo != null && (msgInfo.getSourceIdentity() == MsgAuthorIdentity.RECOGNITION
                || msgInfo.getSourceIdentity() == MsgAuthorIdentity.USER_OPERATION)) {
            isNeedToPlayAudio = false;
        }
    }

}
