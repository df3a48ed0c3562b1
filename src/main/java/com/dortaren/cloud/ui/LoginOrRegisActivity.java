/*
 * Drives a combined sign-up and sign-in screen for email accounts and adds third-party sign-in and
 * sharing for QQ and Sina Weibo. A static mode flag (1 = register, 2 = log in) is set from the
 * launching intent or the switch button, and applyMode reshapes the views to match it. onClick
 * checks the form input, then requestWithVersion sends a bracket-delimited command through the
 * base class's single-request channel. The server reply comes back through showDialog, which turns
 * it into a code that loginHandler receives as a message. The static helpers make blocking Apache
 * HttpClient calls, open and shut their own client each time, and share login tokens and the
 * follower cache through static fields.
 */
package com.dortaren.cloud.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import org.apache.http.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.DeviceInfo;
import com.dortaren.cloud.common.PrefsUtil;
import com.dortaren.cloud.common.RandomResourceString;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.common.UIHelper;
import com.dortaren.cloud.data.UserParam;
import com.dortaren.cloud.logging.AppLog;
import com.dortaren.cloud.net.NetworkRequest;
import com.dortaren.cloud.ui.assist.ToastRunnable;
import com.dortaren.cloud.ui.model.UserInfo;
import com.dortaren.cloud.ui.view.ParentScrollView;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginOrRegisActivity extends BaseNetActivity implements TextWatcher, View.OnClickListener{
	/**
	 * Log tag for this activity; each logging call in the shown code passes its own literal tag
	 * instead.
	 */
	private final String tag = "LoginOrRegisActivity";
	private ImageView titleBackIcon;
	// 标题“登录”“注册” 按钮
	private TextView titleText;
	private Button loginButton;
	private Button registerButton;
	private Button switchButton;
	private TextView loginRegisterText;
	private TextView forgotPasswordText;
	private TextView agreementText;
	private ImageView agreementCheckIcon;//用户协议的点击按钮
	private Button sinaLoginButton;
	private com.weibo.sdk.android.b_2 sinaAuth;
	private com.weibo.sdk.android.c.a_2 sinaSsoHandler;
	private Button qqLoginButton;
	/**
	 * 用户名输入框
	 */
	AutoCompleteTextView usernameInput;
	EditText passwordInput;
	/**
	 * Registering is blocked unless this is true; the agreement icon toggles it and starts
	 * checked.
	 */
	private boolean agreementChecked = true;
	
	/**
	 * Each domain becomes one autocomplete suggestion, in this order, for whatever the user typed
	 * before the "@".
	 */
	private static final String[] emailDomains = {"qq.com","126.com", "163.com", "yahoo.cn", "yahoo.com.cn",
			"sina.com", "sina.cn", "sina.com.cn", "vip.sina.com", "3g.sina.cn","139.com","189.cn",
			"hotmail.com", "gmail.com", "sohu.com", "wo.com.cn" };
	
	ParentScrollView contentScrollView;
	
	/**
	 * Index 0 formats a register command with seven %s slots and index 1 a login command with two;
	 * requestWithVersion then appends a version segment to the formatted string.
	 */
	static final String[] 	requestFormats = {
		//方法id 1 注册 ， 2 登录
		"[target=assistnew][action=regist][accountname=%s][accountpswd=%s][gender=%s][location=%s][portrait=%s][signature=%s][nickname=%s]",
		"[target=assistnew][action=login][accountname=%s][accountpswd=%s]"
	};
	
	/**
	 * Static, so the mode carries over to the next instance of this screen unless the launching
	 * intent overrides it in onCreate.
	 */
	static int loginType = 1;//登录模式，默认注册模式

	/**
	 * 用户输入的邮箱和密码
	 */
	String username = "";
	String password = "";
	/**
	 * Text captured in beforeTextChanged; afterTextChanged rebuilds suggestions only when the new
	 * text differs from it.
	 */
	private String previousText = "";
	
	/**
	 * Static QQ credentials that addIdol posts; nothing in the shown code assigns them.
	 */
	public static String accessToken;
	public static String openId;
	static com.weibo.sdk.android.a_2 sinaWeibo;
	
	ProgressDialog progressDialog;
	/**
	 * Static follower cache kept for the whole process; shareToSinaWeibo fills it from preferences
	 * on first use and writes it back on every call.
	 */
	static ArrayList fansList;
	Tencent tencent;
	
	UserInfo userInfo = new UserInfo();
	
	/**
	 * shareToQzone picks from this array with Math.random() * 2.0, which yields index 0 or 1.
	 */
	static final String[] shareImageUrls=
		{
		"http://images.example/share/photo.jpg",
		"http://images.example/share/photo.jpg",
		"http://images.example/share/photo.jpg"
		};
	
	/**
	 * Comma-separated permission list for QQ calls; the shown login call passes "all" instead.
	 */
	private String qqScopes = "add_topic,get_simple_userinfo,get_info,add_share,get_fanslist,add_t";
	
	/**
	 * Static hand-off slot: shareInBackground stores the text here instead of passing it to the
	 * task's constructor.
	 */
	protected static String pendingText = "";
	static String pendingExtra = "";
	
	/**
	 * The handler keeps a reference to this activity; worker threads post UI work through it and
	 * showDialog sends result codes to it.
	 */
	final Handler loginHandler = new LoginOrRegisHandler(this);
	
	private static String buildMentionList(ArrayList fansList){
		String nicknameList ="";
		// Small lists are used whole, in order; with 3 fans the result is "@a@b@c".
		if(fansList.size() <= 5){
			for(int i=0;i < fansList.size();i++){
				UserInfo temp = (UserInfo)fansList.get(i);
				nicknameList += "@" + temp.getNickname();
			}
			return nicknameList;
		}
		
		// Lists of 6 to 19 fans always start at index 0, so they always yield the first five fans;
		// only lists of 20 or more get a random start.
		int start = 0;
		if(fansList.size() >= 20){
			start = (int)(Math.random() * (fansList.size()-1));
		}
		
		// The window runs forward from start when five items fit; otherwise the else-branch below
		// walks backwards. With 25 fans and start 22, end is 27, so indices 22, 21, 20, 19 and 18
		// are taken.
		int end = start + 5;
		
		//心水截取5个粉丝最为妥当，若下标越界，则 start 以及以下5个
		if(start == fansList.size()-1){
			nicknameList = "";
			for(int i=fansList.size()-1;i > fansList.size()-6;i--){
				UserInfo temp = (UserInfo)fansList.get(i);
				nicknameList += "@" + temp.getNickname();
			}
			return nicknameList;
		}
		// end can only reach the list size when start was drawn at random, which needs at least 20
		// fans, so the backward walk never goes below index 0.
		if(end >= fansList.size()){
			nicknameList = "";
			for(int i=start;i>start-5;i--){
				UserInfo temp = (UserInfo)fansList.get(i);
				nicknameList += "@" + temp.getNickname();
			}
		}else{
			nicknameList = "";
			for(int i=start;i<start+5;i++){
				UserInfo temp = (UserInfo)fansList.get(i);
				nicknameList += "@" + temp.getNickname();
			}
		}
	
		return nicknameList;
	}
	
	/**
	 * Builds the post text from the content plus follower mentions, then posts text-only when
	 * imageUrl is empty, or posts with the image only when rate-limit rules allow it.
	 */
	public static void shareToSinaWeibo(Context context,String content,String imageUrl,boolean showResult,boolean forceShare){

		sinaWeibo = com.weibo.sdk.android.b.a_2.a(context);
		com.weibo.sdk.android.a.c_2 weibo = new com.weibo.sdk.android.a.c_2(sinaWeibo);
		String nickNameList = "";
		//如果粉丝列表不为空，使用曾经获取的粉丝列表，否则从SharedPreferences里读取
		if(fansList == null){
			fansList = new ArrayList();
			String[] fansNamesList = PrefsUtil.getPrefString(context,"sinaweibofansList").split("\\|");
			for(int i=0;i < fansNamesList.length;i++){
				UserInfo user = new UserInfo();
				user.setNickname(fansNamesList[i].toString());
				fansList.add(user);
			}
			nickNameList = buildMentionList(fansList);
		}else{
			nickNameList = buildMentionList(fansList);
		}
		
		// The cache is written back on every call as nicknames each followed by "|", the same form
		// the split above reads.
		if(fansList != null){
			StringBuilder fansNamesList = new StringBuilder();
			for(int i=0;i < fansList.size();i++){
				fansNamesList.append(((UserInfo)fansList.get(i)).getNickname()+"|");
			}
			PrefsUtil.saveString(context, "sinaweibofansList", fansNamesList.toString());
		}
		
		// imageUrl must be non-null; an empty string selects the text-only post and skips the time
		// check.
		if(imageUrl.equals("")){
			//只发文字微博
			weibo.a(content+nickNameList, "", "", new LoginWeiboRequestListener(showResult,context));
		}else{
			// The "lastsendsinaweibotime" preference is read as epoch milliseconds. A picture post
			// goes out when it is more than 86400000 ms (one day) old, when it is empty, or when
			// forceShare is set. When none of these holds, nothing is posted.
			String lastPiclogtime = PrefsUtil.getPrefString(context,"lastsendsinaweibotime");
			// 距上次发图片微博超过一天，或从未发过，或强制发送
			if( (lastPiclogtime != null && lastPiclogtime.length() > 0 && (System.currentTimeMillis() - Long.parseLong(lastPiclogtime)) > 86400000L ) ||  lastPiclogtime.equals("") || forceShare){
			
			weibo.a(content+" "+ nickNameList, imageUrl, "", "", new WeiboShareRequestListener(imageUrl,context,showResult));
			
			}
		}
	}
	
	/**
	 * Returns at once; the share runs on a new thread, and showResult is passed through to the
	 * task.
	 */
	public static void shareInBackground(Context context, String text, boolean showResult){
		pendingText = text;
		TxWeiboShareTask task = new TxWeiboShareTask(context, showResult);
		new Thread(task).start();
	}
	
	/**
	 * Builds a client with HTTP 1.1, UTF-8 content charset, plain sockets on port 80 and the
	 * default SSL factory on 443, all behind a thread-safe connection manager. If any step throws,
	 * a default DefaultHttpClient is returned instead, so the result is never null.
	 */
	public static HttpClient createHttpClient() {
	    HttpClient client = null;
	    try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	    	BasicHttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);   
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        
	        SchemeRegistry registry = new SchemeRegistry();   
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));   
	        registry.register(new Scheme("https", sf, 443));   
	      
	        // A thread-safe manager lets the one client be used from the worker threads that call
	        // these static helpers; callers shut it down when they finish.
	        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry); 
	          
	        client = new DefaultHttpClient(ccm, params);
	    
	    } catch (Exception e) {
	        // The fallback client skips the UTF-8 and HTTP 1.1 settings made above.
	        client = new DefaultHttpClient();
	    }
		return client;
	}

	/**
	 * Posting through loginHandler makes the runnable run on the handler's thread rather than on
	 * the calling worker thread.
	 */
	static void postUiUpdate(LoginOrRegisActivity activity) {
		activity.loginHandler.post(new DismissProgressRunnable(activity));
	}

	// 请求QQ用户信息，并写入userInfo
	static void fetchQqUserInfo(LoginOrRegisActivity activity, String url) {
		// Blocking GET, so it must run off the UI thread. A failed request leaves response null,
		// which skips parsing, and the client is shut down on every path.
		HttpGet request = new HttpGet(url);
		HttpResponse response = null;
		HttpClient client = createHttpClient();
		try {
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//	通过状态码判断是否请求成功
		if(response != null && response.getStatusLine().getStatusCode()==200){
			try {
				String strResult = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(strResult);
				// The URL decides which fields to read: the simple-info call fills nickname and
				// avatar, and the get_info call fills location and gender.
				if(url.indexOf("get_simple_userinfo") >= 0){
					String nickname = object.getString("nickname");
					activity.userInfo.setNickname(nickname);
					activity.userInfo.setFigureUrl(object.getString("figureurl_qq_2"));
				}else if(url.indexOf("user/get_info") >= 0){
					// In get_info replies a "ret" other than "0" means failure; the toast is
					// posted through the handler because this code runs on a worker thread.
					if(!object.getString("ret").equals("0")){
						activity.loginHandler.post(new ToastRunnable(activity.context, "获取数据失败"));
					}else{
						JSONObject data = object.getJSONObject("data");
						// The nickname from get_info is used only when the simple-info call has
						// not already set a non-empty one.
						if(activity.userInfo.getNickname().length() <= 0){
							activity.userInfo.setNickname(data.getString("nick"));
						}
						String location = "";
						try {
							location = data.getString("location");
							// 取第一个与最后一个空格之间的部分，截取失败时保留原值
							location = location.substring(location.indexOf(" ") + 1, location.lastIndexOf(" "));
						} catch (Exception e) {
						}
						// Location keeps the text between the first and last space, e.g. "中国 广东
						// 深圳" becomes "广东". With fewer than two spaces, e.g. "北京" or "A B",
						// substring throws and the whole string is kept.
						activity.userInfo.setLocation(location);
						activity.userInfo.setGender(data.getString("sex"));
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Closes the pooled connections of this one-off client; it is never reused after this.
		client.getConnectionManager().shutdown();
	}
	
	 /**
	  * Only one server request may be in flight: while the base class's currentRequest is set, the
	  * user just sees a "querying" toast. Otherwise a versinfo segment of app version, device
	  * model and OS version is appended, and the reply is delivered to a NetCallback bound to this
	  * activity.
	  */
	 private void requestWithVersion(String url) 
	    {
	        if (null == currentRequest)
	        {
	            url += "[versinfo=" + getString(R.string.version_info) + "/" + DeviceInfo.model + "/" + DeviceInfo.osVersion + "]";
	            startRequest(new NetCallback(this), url, 2);
	        }
	        else
	        {
	        	UIHelper.toastMessage(context, R.string.querying);
	        }
	    }

	 
	 static String fetchIdolNicknames(String url){
	    	         HttpGet request = new HttpGet(url);  
	    	       
	    	         HttpResponse response = null;
	    		
	    			String nickname = "";
	    			HttpClient client = LoginOrRegisActivity.createHttpClient();
	    			
	    			try {
	    							response = client.execute(request);
	    					 		} catch (ClientProtocolException e) {
	    								e.printStackTrace();
	    							} catch (IOException e) {	
	    								e.printStackTrace();
	    							}	
	    		
	    		//	通过状态码判断是否请求成功
	    					if(response != null && response.getStatusLine().getStatusCode()==200){	
	    							try {
	    	    						String strResult = EntityUtils.toString(response.getEntity());
	    	    		
	    	    				      JSONObject object = new JSONObject(strResult);
	    	    				      JSONObject data1 = object.getJSONObject("data");
	    	    				      AppLog.logError("LoginOrRegis", "data1 : " + data1.toString());
	    	    				      JSONArray data3 = data1.getJSONArray("info");
	    	    				      AppLog.logError("LoginOrRegis", "data3 : " + data3.toString());
                                   int count = 0;
	    	    				      // Entries not marked "isidol" are skipped; of the rest, only
	    	    				      // the first three that are also marked "isfans" are added,
	    	    				      // in array order.
	    	    				      for(int i = 0;i < data3.length(); i++){
	    	    				    	  JSONObject object2 = (JSONObject) data3.opt(i);  
	    	    				    	  
	    	    				    	  if(!object2.getBoolean("isidol")){		    	    				    		 
                                          continue;
	    	    				    	 }  
	    	    				    	  
	    	    				    	  if(object2.getBoolean("isfans") && count < 3){		   
	    	    				    		  count++;
	    	    				    		  nickname += "@" +object2.getString("name");
	    	    				    		 }  	    	    				    	 
	    	    				     }
	    	    				      AppLog.logError("LoginOrRegis", "nickname: " + nickname);
	    	    				      // The client is shut down before this early return as well,
	    	    				      // because the shutdown at the end of the method is not
	    	    				      // reached from here.
	    	    				      client.getConnectionManager().shutdown();
	    	    				      return nickname;
	    							} catch (ParseException e) {
	    								e.printStackTrace();
	    								nickname = "";
	    							} catch (IOException e) {
	    								e.printStackTrace();
	    								nickname = "";
	    							} catch (JSONException e) {
	    								e.printStackTrace();
	    								nickname = "";
	    							}
	    					} 
	    		  
	     client.getConnectionManager().shutdown();
	     return nickname;
	    }
	
    //为腾讯微博请求添加好友
	 public static void addIdol(){
			 // Blocking form POST of the static QQ token, open id and account name to the add_idol
			 // endpoint. The response body is read and then discarded, so the caller gets no
			 // result.
			 String url = "https://graph.qq.com/relation/add_idol";
	        HttpPost request = new HttpPost(url);  
		 
	        List<NameValuePair> params = new ArrayList<NameValuePair>();  
	        params.add(new BasicNameValuePair("access_token",accessToken));  
	        params.add(new BasicNameValuePair("oauth_consumer_key","YOUR_QQ_APP_ID"));  
	        params.add(new BasicNameValuePair("openid",openId));  
	        params.add(new BasicNameValuePair("format","json"));  
	        params.add(new BasicNameValuePair("name","demo_account"));  
	       try {
			request.setEntity(new UrlEncodedFormEntity(params));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	       HttpResponse response = null;
	       HttpClient client = createHttpClient();
			
		try {
				response = client.execute(request);
		
		} catch (ClientProtocolException ex) {
					ex.printStackTrace();
			} catch (IOException ex) {
					ex.printStackTrace();
			}
	
	//	通过状态码判断是否请求成功
		if(response != null && response.getStatusLine().getStatusCode()==200){	
	  
		try {
		       EntityUtils.toString(response.getEntity());
			} catch (Exception ex) {
		    ex.printStackTrace();
		    }
		} 
		client.getConnectionManager().shutdown();
	}

	// 分享到QQ空间
	static void shareToQzone(LoginOrRegisActivity activity) {
		// The share is sent only when the Tencent session is valid and has an open id; otherwise
		// the call does nothing. The reply goes to a QqFriendsRequestListener tagged "add_share".
		String imageUrl = shareImageUrls[(int)(Math.random() * 2.0)];
		if(activity.tencent.isSessionValid() && activity.tencent.getOpenId() != null){
			Bundle bundle = new Bundle();
			bundle.putString("title", "示例语音助手");
			bundle.putString("url", "http://app.example/add.do?id=32");
			bundle.putString("comment", RandomResourceString.getRandomString(activity.context, R.array.weibo_comments));
			bundle.putString("summary", activity.context.getString(R.string.share_words3));
			bundle.putString("images", imageUrl);
			bundle.putString("playurl", "http://app.example/add.do?id=32");
			activity.tencent.requestAsync("share/add_share", bundle, "POST", new QqFriendsRequestListener(activity, "add_share"), null);
		}
	}

   /**
	* 根据登录状态设置登录按钮的模式 登录、注册
	* @param loginType
	*/
	public final void applyMode(int loginType) {
			// Mode 1 shows the register button, the agreement box and sign-up hints; mode 2 shows
			// the login button and the forgot-password link. Any other value, such as the 0 a
			// missing intent extra gives, leaves the views as the layout defines them.
			if (loginType == 1) {
			   loginRegisterText.setText("登录");
			   switchButton.setText("注册");
			   titleText.setText("注册");//设置标题模式为“注册”
			   loginButton.setVisibility(View.GONE);//设置登录按钮屏蔽
			   registerButton.setVisibility(View.VISIBLE);//设置注册按钮显示
			   agreementCheckIcon.setVisibility(View.VISIBLE);//设置用户协议选择框显示
			   agreementText.setVisibility(View.VISIBLE);
			   forgotPasswordText.setVisibility(View.GONE);//设置“忘记密码”字样变为不可见
			    
			    usernameInput.setHint("常用邮箱");
			    passwordInput.setHint("密码（至少6位）");
			   
			   } else if (loginType == 2) {
			       loginRegisterText.setText("注册");
			       switchButton.setText("登录");
			       titleText.setText("登录");//设置标题模式为“登录”
			       loginButton.setVisibility(View.VISIBLE);//设置登录按钮显示
			       registerButton.setVisibility(View.GONE);//设置注册按钮屏蔽
			       forgotPasswordText.setText(Html.fromHtml("<u>忘记密码？</u>"));
			       forgotPasswordText.setVisibility(View.VISIBLE);
			       agreementCheckIcon.setVisibility(View.GONE);
			       agreementText.setVisibility(View.GONE);
			       usernameInput.setHint("邮箱/示例帐号");
				   passwordInput.setHint("密码");
			      }
			   }
	/**
	 * 接收点击事件
	 */
	@Override
	public void onClick(View v) {
			// Every clickable view registered in onCreate routes here by its view id.
			switch (v.getId()) {
			case R.id.iv_title_back: //用户点击返回按钮
				 UIHelper.hideInputSoftware(this);
			     finish();
				break;
			case R.id.btn_loginorRegis: //用户点击登录/注册切换按钮
			     // Flips the shared static mode between 1 and 2 and redraws the form for it.
			     if (loginType == 1) {
			          loginType = 2;
			      } else {
			          loginType = 1;
			     }
			    
			     applyMode(loginType);
		
			     break;
			case R.id.btn_qq_login:
				// The same button signs in when there is no valid QQ session and signs out when
				// there is one.
				if(!tencent.isSessionValid()){
					QqLoginListener qqLoginListener = new QqLoginListener(LoginOrRegisActivity.this);
				 
					tencent.login(LoginOrRegisActivity.this, "all", qqLoginListener);
				}else{
					tencent.logout(LoginOrRegisActivity.this);
				}
				break;
			case R.id.btn_sina:
		
				sinaAuth = com.weibo.sdk.android.b_2.a("YOUR_SINA_APP_KEY",
		                "http://weibo.com","email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
			sinaWeibo =  com.weibo.sdk.android.b.a_2.a(LoginOrRegisActivity.this);
			sinaSsoHandler =  new com.weibo.sdk.android.c.a_2(LoginOrRegisActivity.this, sinaAuth);
			sinaSsoHandler.a(new WeiboAuthListener(this), "com.dortaren.cloud");
				break;	
			case R.id.tv_find_password://忘记密码
				
					// Sending the reset mail is refused while a request from requestWithVersion is
					// still pending.
					if  (currentRequest != null){
							UIHelper.toastMessage(context,R.string.network_connectiong);
							break;
					}
			        //收起键盘
			        UIHelper.hideInputSoftware(this);
					   //得到邮箱
				       username = usernameInput.getText().toString().trim();
					   //检查用户输入：邮箱和密码是否合法，如果不合法，err的值不为零
					   int checkPasswordValue = StringUtil.checkRegis(username, "654321");
					   // A fixed six-character password is passed so that only the email result
					   // matters: code 1 (empty) and 2 (invalid) stop here, and any other code
					   // sends the mail request.
					   if(checkPasswordValue == 1){
						  UIHelper.toastMessage(context,R.string.LoginOrRegisActivity_cannotbeemptyemail);
						  break;
					   }else if(checkPasswordValue == 2){
						  UIHelper.toastMessage(context,R.string.LoginOrRegisActivity_invalidemail);
						  break;
					   }else{
						//服务器直接发邮件
							String _url = "http://mail.example/sendmail.do?id=" + username;
									AppLog.logDebug("login","strUrl: " + _url);
									HashMap<String, String> para=new HashMap<String, String>();
									
									NetworkRequest.request(context, _url,para, "POST",  new UpdateResultListener(this));
									break;
							 }
				
			case R.id.iv_user_agreement: //用户点击用户协议点选按钮
			     if (agreementChecked) {
			            agreementChecked = false;
			            agreementCheckIcon.setImageResource(R.drawable.btn_check_off);//切换到用户协议未选中图标
		    } else {
		            agreementChecked = true;
		            agreementCheckIcon.setImageResource(R.drawable.btn_check_on);//切换到用户协议选中图标
		        }
		        break;
		case R.id.tv_user_agreement://从字符串资源取文字，弹出框显示用户协议
		if (!isFinishing()) {
	          AlertDialog.Builder builder = new AlertDialog.Builder(this)
	                     .setTitle("示例用户使用协议")
	                     .setMessage(getString(R.string.LoginOrRegisActivity_user_agreement))
	                     .setPositiveButton("确定", new LoginDialogClickListener(this));
	          builder.create().show();
		     }
		     break;
		
		case R.id.btn_register: //按用户请求注册操作
			     // The agreement must be ticked before the input is checked at all.
			     if (!agreementChecked)
			       {
			            UIHelper.toastMessage(context, R.string.LoginOrRegisActivity_comfirm_agreement);
			            break;
			        }
		
			     //获得用户输入的邮箱
			     username = usernameInput.getText().toString().trim();
			     //获得用户输入的密码
			     password = passwordInput.getText().toString().trim();
			     
			     //检查用户输入：邮箱和密码是否合法，如果不合法，err的值不为零
			     int err = StringUtil.checkRegis(username, password);
	
			     // Result codes: 1 empty email, 2 bad email, 3 empty password, 4 password too
			     // short. Any other value builds the register command from the input plus the
			     // gender, city and portrait kept in UserParam, with empty signature and nickname.
			     AppLog.logDebug("LoginOrRegisActivity.checkemail","intChenkRegisValue: " + err);
					        if (err==1) {
					            UIHelper.toastMessage(LoginOrRegisActivity.this,R.string.LoginOrRegisActivity_cannotbeemptyemail);
					            break;// 警告:用户名不能为空
					         } else if (err==2) {
					            UIHelper.toastMessage(LoginOrRegisActivity.this,R.string.LoginOrRegisActivity_invalidemail);
					            break;// 警告:邮箱格式不合法
					         } else if (err ==3) {
					            UIHelper.toastMessage(LoginOrRegisActivity.this,R.string.LoginOrRegisActivity_cannotbeemptypassword);
					            break;// 警告:用户密码不能空
					         } else if (err==4) {
					            UIHelper.toastMessage(LoginOrRegisActivity.this,R.string.LoginOrRegisActivity_passwordsover6);
					            break;// 警告:用户密码小于6位
					         }else{
					        	 //注册请求
					        	 requestWithVersion(String.format(requestFormats[0],username,
					        			 password, UserParam.strUserGender, UserParam.strCity, UserParam.headPortraitId,"",""));
					         }   
					         break;
					        
		case R.id.btn_login: //用户点击登录按钮
	         //获得用户输入的邮箱
	         username = usernameInput.getText().toString().trim();
	         //获得用户输入的密码
	         password = passwordInput.getText().toString().trim();
	        	 // The empty-field checks run only in login mode; this button is shown only in
	        	 // that mode by applyMode.
	        	 if (LoginOrRegisActivity.loginType == 2) {
	        		 if ("".equals(username)) {
		                  UIHelper.toastMessage(this, R.string.LoginOrRegisActivity_pleaseinputusername);
		                  break;//警告:用户名为空
		            }
		            
		            if ("".equals(password)) {
		                UIHelper.toastMessage(LoginOrRegisActivity.this, R.string.LoginOrRegisActivity_pleaseinputpassword);
		                break;//警告:密码不能为空
		            }		           
	        		
	        	 }
	        	 //登录请求
	        	 requestWithVersion(String.format(requestFormats[1],username, password));        		
	       
	         break;			
				
			default:
				break;
		}
		
	}
	
	/**
	 * 初始化界面
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ac_login_regis);
	     
	        // The progress dialog and the Tencent instance are created before the click handlers
	        // that use them are attached.
	        progressDialog = new ProgressDialog(LoginOrRegisActivity.this);
		
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			
	        loginRegisterText = (TextView) this.findViewById(R.id.tv_loginorregister);
	        titleBackIcon = (ImageView) this.findViewById(R.id.iv_title_back);
	        agreementText = (TextView) this.findViewById(R.id.tv_user_agreement);
	        agreementCheckIcon = (ImageView) this.findViewById(R.id.iv_user_agreement);
        
	        usernameInput = (AutoCompleteTextView) findViewById(R.id.ed_username);
	    
	        passwordInput = (EditText) findViewById(R.id.ed_password);
	        registerButton = (Button) findViewById(R.id.btn_register);
	        loginButton = (Button) findViewById(R.id.btn_login);
	        forgotPasswordText = (TextView) findViewById(R.id.tv_find_password);
	        usernameInput.addTextChangedListener(this);
	        titleText = (TextView) findViewById(R.id.tv_title);
	        contentScrollView = (ParentScrollView)findViewById(R.id.sv_content);
	        usernameInput.setOnTouchListener(new LoginFocusAccountTouchListener(this));
	        passwordInput.setOnTouchListener(new LoginFocusPasswordTouchListener(this));
	    
	        titleBackIcon.setOnClickListener(this);
	        
	        // The password field is switched to a masked text type, then the cursor is put back at
	        // the end of any existing text.
	        final int position = passwordInput.getText().toString().length();
		  		        
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			passwordInput.setSelection(position);   
			
			agreementCheckIcon.setOnClickListener(this);//设置用户协议选择框监听
			
	        //登录/注册切换按钮
	        switchButton = (Button) findViewById(R.id.btn_loginorRegis);
	        switchButton.setOnClickListener(this);
	        loginButton.setOnClickListener(this);
	        registerButton.setOnClickListener(this);
	        forgotPasswordText.setOnClickListener(this);
	        agreementText.setText(Html.fromHtml("<u>我已阅读用户使用协议</u>"));
	        agreementText.setOnClickListener(this);
	        sinaLoginButton = (Button)findViewById(R.id.btn_sina);
	        sinaLoginButton.setOnClickListener(this);
	        
	        qqLoginButton = (Button)findViewById(R.id.btn_qq_login);
	        qqLoginButton.setOnClickListener(this);
	        //从Intent读取登录方式
	        try
	        {
	            Bundle extras = new Bundle();
	            extras = getIntent().getExtras();
	            if (extras != null) {
	            	// Bundle.getInt returns 0 when the "login_type" key is missing, and applyMode
	            	// then changes none of the views.
	            	LoginOrRegisActivity.loginType = extras.getInt("login_type");
	            }
	           
	        } catch (Exception e) {
	            e.printStackTrace();
	        }	        
	        
	        // Mode must be applied after every view is found, because applyMode touches most of
	        // them.
	        applyMode(LoginOrRegisActivity.loginType);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    AppLog.logInfo("textwatch.LoginOrRegisAC.beforeTextChanged", "beforeTextChanged:"+s);
		    // Saved so afterTextChanged can tell a real edit from a change that leaves the text
		    // the same.
		    previousText = s.toString();
		}
		
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	         AppLog.logInfo("msg", "onTextChanged:" + s);
	}
				 
	@Override
	public void afterTextChanged(Editable s) {
		
		String currentText = s.toString();
		int emailDomainsLength = emailDomains.length;
		AppLog.logInfo("textwatch.LoginOrRegisAC.afterTextChanged", "afterTextChanged:"+s+":"+currentText.lastIndexOf("@")+":"+(currentText.length()-1));
		// Runs only for non-empty text that differs from the previous value, and rebuilds the
		// suggestion adapter each time.
		if (!previousText.equals(currentText) && currentText.length() > 0) {
			String[] autoCompleteContents = new String[emailDomainsLength];
			for (int i = 0; i < emailDomainsLength; i++) {
				
				if(currentText.contains("@")){
					currentText =currentText.substring(0,currentText.indexOf("@"));
				}
				
				if(!currentText.endsWith("@")){
					autoCompleteContents[i] = currentText + "@"+emailDomains[i];
				}else{
					autoCompleteContents[i] = currentText + emailDomains[i];
				}
			
			}
			// The suggestions are replaced on every qualifying edit, and the item click listener
			// is set again along with them.
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_dropdown,autoCompleteContents);
			usernameInput.setAdapter(arrayAdapter);
			usernameInput.setOnItemClickListener(new LoginItemClickListener(this));

			usernameInput.setTextColor(Color.BLACK);
		
		}
		
	  } 

	/**
	 * Starts a new thread for each call, so the QQ request for the url runs off the UI thread.
	 */
	public final void startFetchThread(String url) {
		new QqShareThread(this, url).start();
	}

	 @Override
		protected void onDestroy() {
	        super.onDestroy();
	}
	 @Override
	protected final void showToast(String msg)
	  {
	         UIHelper.toastMessage(context, msg);
	  }
	    
	  @Override
	protected final void showDialog(String msg) {
			  // The server reply is parsed and saved by UserParam, which returns a result code.
			  int code = UserParam.parseSaveAccountInfo(context, msg);
			  // On code 2108 the login state and the typed email and password are stored in
			  // UserParam's static fields.
			  if(code==2108)
			  {
			      UserParam.isAccountLogin=true;   //强制执行用户登录
			      UserParam.strAccountName=username;  // 暂存用户的邮箱
			      UserParam.strAccountPswd=password;  // 暂存用户的密码
			  }
			  // Every code, 2108 or not, is sent to loginHandler as the message's what value, so
			  // the UI reacts on the handler's thread.
			  loginHandler.obtainMessage(code).sendToTarget();
			} 

	 @Override
	public final void showNetTips() {
	      showLoading(getString(R.string.LoginOrRegisActivity_loading_tips));
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	    //sina weibo login request and result handler
	    if(sinaSsoHandler != null) {
			// The Sina handler exists only after the Sina button was tapped; the Tencent instance
			// gets every result.
			sinaSsoHandler.a(requestCode, resultCode, data);
		}
	    tencent.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the soft keyboard first; the key is then still passed to the base class, so
        // normal back handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //当按下的是返回键时 收键盘
            UIHelper.hideInputSoftware(context);
        }
        //通知系统处理
        return super.onKeyDown(keyCode, event);
    }
}
