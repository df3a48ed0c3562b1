/*
 * Handler for the profile editor that reacts to message codes from the portrait upload and the
 * profile update request. A successful upload (what 1 with obj "200") builds the bracketed update
 * command from the saved account and the activity's edited fields and starts the request with a
 * NetCallback. The 23xx codes report that request's outcome, and 2304 carries edited nickname or
 * signature text back into the views.
 */
package com.dortaren.cloud.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;

final class MyInfoEditHandler extends Handler {
	final MyInfoEditActivity activity;
	MyInfoEditHandler (MyInfoEditActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		AppLog.logDebug("img.upload", (new StringBuilder("msg: "))
				.append(msg.obj).toString());
		switch (msg.what) {
		case 0:
			// what 0 reports a network failure; the toast uses the short duration (0).
			Toast.makeText(this.activity.context, "联网失败，请重试", 0).show();
			break;
		case 1:
			// equals is called on obj, so a what-1 message needs a non-null obj; only the exact
			// string "200" counts as an upload success.
			if (msg.obj.equals("200")) {
				String s1 = (new StringBuilder(
						"[target=assistnew][action=update][accountname="))
						.append(UserParam.strAccountName)
						.append("][accountpswd=")
						.append(UserParam.strAccountPswd)
						.append("][nickname=")
						.append(activity.nickname)
						.append("][gender=")
						.append(activity.genderInt)
						.append("][portrait=")
						.append(activity.portraitFileName)
						.append("][signature=").append(activity.signature)
						.append("][location=").append(activity.city)
						.append("]").toString();
				// The uploaded file name becomes the current portrait before the update request is
				// sent.
				activity.portraitStatus = activity.portraitFileName;
				activity.startRequest(new NetCallback(activity), s1, 2);
			} else {
				UIHelper.toastMessage(this.activity.context, "头像上传失败，请重试");
			}
			break;
		case 2301:
			UIHelper.toastMessage(this.activity.context, "资料更新成功！");
			// On a successful update the edited info is stored through the activity.
			MyInfoEditActivity.storeUserInfo(this.activity);
			break;
		case 2302:
			UIHelper.toastMessage(this.activity.context,
					"资料保存失败，请检查网络");
			break;
		case 2303:
			UIHelper.toastMessage(this.activity.context,
					"亲，该昵称已经存在了哦");
			// For a duplicate nickname, a fresh EditText seeded with the current nickname becomes
			// contentView before the edit dialog is reopened with the duplicate-name and length
			// notices.
			activity.contentView = new EditText(this.activity);
			activity.contentView.setText(activity.nicknameView.getText()
					.toString());
			MyInfoEditActivity.reopenEditDialog(
					this.activity,
					activity.nicknameView.getText().toString(),
					"输入昵称，能让更多人认识你",
					this.activity.context
							.getString(R.string.MyInfoEditActivity_nickname_reduplicated),
					this.activity.context
							.getString(R.string.MyInfoEditActivity_nickname_nomorethan_8_CHINA_charactors));
			break;
		case 2304:
			// arg1 selects the field, 0 for nickname and 1 for signature, and obj must be the new
			// String.
			switch (msg.arg1) {
			case 0:
				activity.nickname = (String) msg.obj;
				activity.nicknameView.setText(activity.nickname);
				break;

			case 1:
				activity.signature = (String) msg.obj;
				activity.signatureView.setText(activity.signature);
				break;

			default:
				break;
			}
		default:
			break;
		}
	}
}
