/*
 * Shows the apps named in a server result and opens, uninstalls or stops the one chosen, depending
 * on the operation type. handleCore parses the result's "list" array into the shared list. A
 * single match is acted on at once. Otherwise the list view is filled through OperationAdapter so
 * the user can choose, and an item click runs the current type on that entry. The type has to be
 * set through setCurrentType before the result arrives, because both paths read it. When the
 * footer view is attached, clicking it expands the adapter to the full list and removes the
 * footer.
 */
package com.dortaren.cloud.ui.entity.phoneoperation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.PhoneCmdUtil;
import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.parse.net.TextResultEntity;
import com.dortaren.cloud.ui.entity.AssistTextBubbleEntity;
import com.dortaren.cloud.ui.view.util.ListViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationAppEntity extends AssistTextBubbleEntity {

	/**
	 * 2 opens, 3 uninstalls and 5 stops the app; any other value makes item clicks do nothing and
	 * makes a single match count as a failure.
	 */
	private int currentType = 2 ;//操作的类型，默认为打开应用
	private ListView lv_soft;//，用于显示应用列表的LISTVIEW
	OperationAdapter operationAdapter = null;
	/**
	 * Each parse replaces this list, so the click listener and the most recent adapter read the
	 * list from the latest result.
	 */
	ArrayList<SoftWareInfo> softWareInfos = new ArrayList<SoftWareInfo>();//存放扫描到的application信息
	String name;
	private RelativeLayout rl_app;
	private View foot;//底部加载更多

	public OperationAppEntity(Context mContext, TextResultEntity mTextResultEntity, int layoutID) {
		super(mContext, mTextResultEntity,layoutID);
		lv_soft=(ListView) convertView.findViewById(R.id.lv_nearby);
		lv_soft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks index into the entity's list, which lines up with the adapter rows
				// because the adapter's positions are list indices.
				operationApp(softWareInfos.get(position));
			}
		});
				
		rl_app = (RelativeLayout) convertView.findViewById(R.id.rl_nearby);
		

		//底部加载更多布局		
	    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated with no parent so it can be attached later as a list footer.
	    foot = inflater.inflate(R.layout.view_foot_more, null, false);
	    foot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMoreData();
				
			}
		});
	    
	    setAnchorID(R.id.rl_nearby);
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	/**
	 * 根据type操作应用
	 * @param softWareInfo
	 */
	private void operationApp(SoftWareInfo softWareInfo) {
		if (currentType == 2) {
			 openApp(mContext,softWareInfo.getPackName());
		}else if (currentType == 3) {
		  unistallApp(mContext,softWareInfo.getPackName());
		}else if (currentType == 5) {
			// Stopping goes through PhoneCmdUtil with both the package and the display name.
			PhoneCmdUtil.killApplication(mContext, softWareInfo.getPackName(), softWareInfo.getSoftName().toString());
		}
	}

	/**
	 * 点击listview底部的“加载更多”后获取更多数据
	 */
	private void getMoreData() {
		// The flag is set before notifying so that getCount returns the full size. The footer is
		// then dropped, and the height is recomputed through ListViewUtil because the row count
		// changed.
		if (operationAdapter != null) {
			operationAdapter.isGetMoreApp = true;
		operationAdapter.notifyDataSetChanged();
		}
		lv_soft.removeFooterView(foot);
		ListViewUtil.setListViewHeightBasedOnChildren(lv_soft);
	}

	/**
	 * 对返回结果逐条解析
	 */
	@Override
	public void handleCore(String strSearchResult) throws Exception{
		// The parent's handling runs first, then the app list is parsed and acted on.
		super.handleCore(strSearchResult);
		handleOpenAppEntity(strSearchResult);
	}
	
	/**
	 * 先解析返回结果，取到appName,type
	 * 如果有重名的，给出列表让用户选择
	 * 如果该应用不存在则告知用户
	 * 反之则手机打开应用，更新UI
	 */
	private void handleOpenAppEntity(String strResult) throws Exception {
		// 0 hides the app area and shows a failure message; 1 leaves the list visible.
		int result;
		//result =0 :not find app
		//result =1 :success
		parseOperationAns(strResult);
		// No parsed entries counts as failure. One entry is acted on right away with the current
		// type and is also listed. Two or more are only listed for the user to pick, so the result
		// is 1 without any action taken.
		if (softWareInfos.size() == 0) {
				result=0;
		}else if (softWareInfos.size() == 1) {
				// handleApp knows only types 2 and 3, so a single match with type 5 returns 0 and
				// is reported as a failure.
				result = handleApp(softWareInfos.get(0).getPackName(),currentType);
				operationAdapter = new OperationAdapter(softWareInfos, mContext);
				lv_soft.setAdapter(operationAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(lv_soft);
		}else {
			result=1;
			operationAdapter = new OperationAdapter(softWareInfos, mContext);
			lv_soft.setAdapter(operationAdapter);
			ListViewUtil
			.setListViewHeightBasedOnChildren(lv_soft);
		}
		//如果不存在此应用或操作失败，result=0;
		if (result == 0) {
			  setStrTextOnShow("抱歉，操作失败了");
			  rl_app.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns 1 when the intent was started without an exception, and 0 when it fails or the type
	 * is unknown.
	 */
	private int handleApp(String packageName,int type) {
		int result=0;
		switch (type) {
		case 2:
			 result = openApp(mContext, packageName);
			break;
		case 3:
			 result = unistallApp(mContext, packageName);
			 break;

		default:
			break;
		}
		return result;
	
	}

	/**
	 * 解析返回结果中的应用列表
	 */
	private void parseOperationAns(String strSearchResult) throws Exception {
		JSONArray array;
			// A result without a "list" array throws JSONException, which propagates out of
			// handleCore.
			array = new JSONObject(strSearchResult).getJSONArray("list");
			softWareInfos = parseJsonArray(array);
	}	
	/**
	 * 将JSONArray中的app信息藐视存放在OperationAdapter对应的list中
	 * @return 保存结果数据的列表
	 */
	private ArrayList<SoftWareInfo> parseJsonArray(JSONArray array) {
		ArrayList<SoftWareInfo> tempArray = new ArrayList<SoftWareInfo>();
		// Entries lacking a "package" or "name" string are logged and skipped, so the returned
		// list can be shorter than the array.
		for (int i = 0; i < array.length(); i++) {
			 JSONObject jsObj = (JSONObject) array.opt(i);  
          SoftWareInfo mEntity = new SoftWareInfo();
           try {
        	   mEntity.setPackName(jsObj.getString("package"));
    		   mEntity.setSoftName(jsObj.getString("name"));
			   tempArray.add(mEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tempArray;
	}
	/**
	 * Appends map entries keyed "contactname" and "package" to the current list and rebuilds the
	 * adapter. A non-empty list gets the plural success text for the current type. An empty list
	 * hides the app area and gets the failure text. Exactly one entry is also acted on right away,
	 * and its single-entry text replaces the plural one.
	 */
	private void setAdapter(ArrayList<HashMap<String, String>> array){
        for (int i = 0; i < array.size(); i++) {
        	SoftWareInfo softInfo = new SoftWareInfo();
        	String appname = array.get(i).get("contactname");
        	String packagename = array.get(i).get("package");
  	      	softInfo.setSoftName(appname);
  	      	softInfo.setPackName(packagename);
  	        softWareInfos.add(softInfo);
        }
    
        operationAdapter = new OperationAdapter(softWareInfos, mContext);
        //判断activity显示内容
        if (softWareInfos.size() > 0) {
        	//当列表中有多于5条信息时添加footer
        	if (lv_soft.getFooterViewsCount() <= 0 && softWareInfos.size() > 5) {
        		lv_soft.addFooterView(foot);
			}
        	lv_soft.setAdapter(operationAdapter);
    		ListViewUtil
    				.setListViewHeightBasedOnChildren(lv_soft);
    		
    		if (currentType==2) {
    			setStrTextOnShow(SettingParam.host_nickname + mContext.getString(R.string.operationapp_success_mutiple));  
			}else if(currentType==3){
				setStrTextOnShow(SettingParam.host_nickname + mContext.getString(R.string.uninstall_success_mutiple));  
			}else if (currentType ==5) {
				setStrTextOnShow(SettingParam.host_nickname + mContext.getString(R.string.shutdown_success_mutiple));  
			}
		}else{
			if (softWareInfos.size() < 1) {
				rl_app.setVisibility(View.GONE);
				if (currentType==2) {
					setStrTextOnShow(mContext.getString(R.string.operationapp_failed));
				} else if (currentType==3){
					setStrTextOnShow(mContext.getString(R.string.uninstall_failed));
				} else if (currentType==5) {
					setStrTextOnShow(mContext.getString(R.string.shutdown_failed));
				}
			}
		}
		if (softWareInfos.size() == 1) {
			  String curName = name;          
				 operationApp(softWareInfos.get(0));
	   		  	if (currentType==2) {
	   		 		setStrTextOnShow(SettingParam.host_nickname + String.format(mContext.getString(R.string.operationapp_success_single), curName));       
		   		 }else if(currentType==3){
		   		 	setStrTextOnShow(SettingParam.host_nickname + mContext.getString(R.string.uninstall_success_single));       
		   		 }else if (currentType ==5) {
		   			 setStrTextOnShow(SettingParam.host_nickname + mContext.getString(R.string.uninstall_success_mutiple));     
				}
	   		  	
		}
}
	

	 static int state = 1;
	/**
	 * 根据信息打开不同的应用
	 * @param context
	 * @param packagename
	 */
	public static int openApp(Context context,String packagename){
		// Returns 1 on success, and 0 when any exception is thrown while building or starting the
		// intent.
		int state = 1;
		try {
			Intent intent = null;
			// A few fixed names map to system intents: the contacts picker, settings, camera
			// capture, the image picker and the call log. Any other name is launched by its
			// package.
			if (packagename.equals("com.android.providers.contacts")){
				intent =new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			}else if (packagename.equals("setting")) {
				intent = new Intent(android.provider.Settings.ACTION_SETTINGS);// 系统设置
			}else if (packagename.equals("com.android.mycamera")) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 相机
			}else if (packagename.equals( "photo")) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);// 相册
				intent.addCategory(Intent.CATEGORY_OPENABLE);// 相册
				intent.setType("image/*");// 相册
			}else if (packagename.equals( "calllog")) {
				intent = new Intent();//最近联系人
				intent.setAction(Intent.ACTION_VIEW);
				intent.setType("vnd.android.cursor.dir/calls");
			}else {
				PackageManager packageManager = context.getPackageManager();
				// For a package with no launch intent, the null result makes setFlags throw, which
				// is caught and yields 0; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
				// the activity.
				intent = packageManager.getLaunchIntentForPackage(packagename);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
							Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			}
			
				if (intent != null) {
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				state=0;
			}
		return state;
	}

	public static int unistallApp(Context context,String packagename){
		int state = 1;
		try { 
		// Opens the system uninstall screen for a URI such as "package:com.example.app"; 1 means
		// only that the screen was started, not that the app was removed.
		Uri packageURI = Uri.parse("package:"+packagename);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE , packageURI);
		context.startActivity(uninstallIntent);

		} catch (Exception e) {
		e.printStackTrace();
		state=0;
		}
		return state;
	}


}
