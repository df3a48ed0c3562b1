/*
 * Shows support and oppose counters with icons under an answer bubble, fills them from a
 * TeachEntity, and updates them from the results of support and oppose requests reported through
 * IBubbleCommentListener. It overrides the base placement to align left with the anchor instead of
 * centring, and points the given bubble entity's anchor id at rl_question_comment. The handle
 * methods show a toast; on a success or system outcome they also refresh both counts and switch
 * the matching icon to its "after" image. A successful oppose also opens a dialog that can search
 * the question again. showCommentMenu and invisialeCommentMenu toggle extraView directly.
 */
package com.dortaren.cloud.ui.entity.AttachedComponet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.ui.Teach.EvaluateModuleLisenter;
import com.dortaren.cloud.ui.Teach.TeachEntity;
import com.dortaren.cloud.ui.entity.BaseBubbleEntity;
import com.dortaren.cloud.ui.listener.IBubbleCommentListener;

public class CommentMenu extends AttachedComponetBase implements IBubbleCommentListener, EvaluateModuleLisenter {

    LinearLayout ll_support;
    LinearLayout ll_oppose;
    TextView tv_support_num;
    TextView tv_oppose_num;
    ImageView iv_support;
    ImageView iv_oppose;
    TeachEntity mTeachEntity;
    private static final int extraLayoutId = R.layout.item_question_comment;
    private static final int achorID = R.id.rl_question_comment;

    public CommentMenu(Context context, View parentView, int anchorId, BaseBubbleEntity
            entity, TeachEntity mTeachEntity) {
        // The base constructor already calls the overridden addExtraView below, so the menu is
        // attached, aligned left, before the fields here are set.
        super(context, parentView, R.layout.item_question_comment, anchorId);
        // entity must be non-null, because its anchor id is changed right away.
        entity.setAnchorID(R.id.rl_question_comment);
        this.mTeachEntity = mTeachEntity;
        // initViews dereferences mTeachEntity and the user it returns, so both must be non-null.
        initViews(mTeachEntity);
        registerListener();
    }


    public CommentMenu(Context context, View parentView, TeachEntity mTeachEntity, BaseBubbleEntity entity) {
        this(context, parentView, R.id.rl_bubble, entity, mTeachEntity);
    }

    @Override
    protected void addExtraView(Context mContext, View parentView, int anchorId) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_LEFT lines up the menu's left edge with the anchor's left edge, and BELOW places
        // the menu under the anchor.
        lp.addRule(RelativeLayout.ALIGN_LEFT, anchorId);
        lp.addRule(RelativeLayout.BELOW, anchorId);
        if (parentView != null) {
            ((ViewGroup) parentView).addView(extraView, lp);
        }
    }

    protected void initViews(TeachEntity mTeachEntity) {
        ll_support = (LinearLayout) extraView.findViewById(R.id.ll_support);
        ll_oppose = (LinearLayout) extraView.findViewById(R.id.ll_oppose);
        tv_support_num = (TextView) extraView.findViewById(R.id.tv_support_num);
        tv_oppose_num = (TextView) extraView.findViewById(R.id.tv_oppose_num);
        iv_support = (ImageView) extraView.findViewById(R.id.iv_support);
        iv_oppose = (ImageView) extraView.findViewById(R.id.iv_oppose);
        tv_oppose_num.setText(mTeachEntity.getRejectNum());
        tv_support_num.setText(mTeachEntity.getSupportNum());
        // Each icon starts in its "after" state when the user has already acted on the answer, or
        // when the answer author's account name equals UserParam.strAccountName.
        if (mTeachEntity.isHaveOppose() || mTeachEntity.getUser().getAccountName().equals(UserParam.strAccountName))
            iv_oppose.setImageResource(R.drawable.icon_oppose_after);
        if (mTeachEntity.isHaveSupport() || mTeachEntity.getUser().getAccountName().equals(UserParam.strAccountName))
            iv_support.setImageResource(R.drawable.icon_support_after);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void registerListener() {
        // Both rows use this object as their click listener, so taps on them arrive in onClick.
        ll_support.setOnClickListener(this);
        ll_oppose.setOnClickListener(this);
    }

    @Override
    public void showCommentMenu() {
        // Same effect as setAttachViewVisiable(true).
        extraView.setVisibility(View.VISIBLE);
    }

    @Override
    public void invisialeCommentMenu() {
        extraView.setVisibility(View.GONE);
    }


    @Override
    public void handleSupportSuccess(String supportNum, String opposeNum, String share) {
        UIHelper.toastMessage(mContext, "支持成功");
        // The counts shown come from the request result as they are, not from adding to the values
        // already displayed.
        tv_support_num.setText(supportNum);
        tv_oppose_num.setText(opposeNum);
        iv_support.setImageResource(R.drawable.icon_support_after);
    }

    @Override
    public void handleSupportFail() {
        UIHelper.toastMessage(mContext, "支持失败");
    }

    @Override
    public void handleSupportduplicate() {
        UIHelper.toastMessage(mContext, "不能重复支持");
    }

    @Override
    public void handleSupportToSystem(String supportNum, String opposeNum, String share) {
        // Updates the views the same way as handleSupportSuccess, with a different toast.
        UIHelper.toastMessage(mContext, "已被系统采纳");
        tv_support_num.setText(supportNum);
        tv_oppose_num.setText(opposeNum);
        iv_support.setImageResource(R.drawable.icon_support_after);
    }

    @Override
    public void handleOpposeSuccess(String supportNum, String opposeNum) {
        UIHelper.toastMessage(mContext, "踩成功");
        iv_oppose.setImageResource(R.drawable.icon_oppose_after);
        tv_oppose_num.setText(opposeNum);
        tv_support_num.setText(supportNum);
        // Only a successful oppose opens the follow-up dialog; handleOpposeToSystem updates the
        // same views without it.
        popUpCommentMenu(mContext, mTeachEntity);
    }

    private void popUpCommentMenu(final Context mContext, final TeachEntity entity) {
        try {
            //踩之后的选项： 换个回答，我来调教
            final CharSequence[] itemName = {
                    "换个回答", "我来调教"};
            // The dialog needs an Activity context for its window; any failure while building or
            // showing it is caught and only logged.
            AlertDialog.Builder dlg = new AlertDialog.Builder(mContext).setTitle("功能选项");
            dlg.setItems(itemName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int iItemPos) {
                    // The question is read when an item is chosen, not when the dialog opens.
                    final String strQue = entity.getQuestion();
                    entity.getknowledgeId();
                    // Only position 0, the first item, starts a new search for strQue.
                    switch (iItemPos) {
                        case 0://换个回答：重新搜索该问题
                            UIHelper.searchItem(mContext, strQue);
                            break;
                        default:
                            break;
                    }
                }
            });
            dlg.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleOpposeFail() {
        // The failure and duplicate handlers only show a toast and leave the counts and icons
        // unchanged.
        UIHelper.toastMessage(mContext, "踩失败");
    }

    @Override
    public void handleOpposeduplicate() {
        UIHelper.toastMessage(mContext, "不能重复踩");
    }

    @Override
    public void handleOpposeToSystem(String supportNum, String opposeNum) {
        // Updates the views the same way as handleOpposeSuccess, but opens no dialog.
        UIHelper.toastMessage(mContext, "已被系统剔除");
        iv_oppose.setImageResource(R.drawable.icon_oppose_after);
        tv_oppose_num.setText(opposeNum);
        tv_support_num.setText(supportNum);

    }

}
