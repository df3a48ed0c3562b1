/*
 * Shows a grid of six built-in portrait drawables and returns the one the user taps. Each name in
 * iImageIds is turned into a drawable id by resource lookup and bound to the item layout's image.
 * A tap stores the chosen name in UserParam.headIdTemp, appends a marker to savePortrait and
 * finishes with RESULT_OK and an empty Intent, so the caller reads the choice from those shared
 * statics rather than from the result.
 */
package com.dortaren.cloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.dortaren.cloud.R;
import com.dortaren.cloud.data.UserParam;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowHeadPortraitActivity extends BaseActivity{

	private GridView gridview;//头像布局GridView
	private ImageView titleBack;
	public static int indentify;
	
	/**
	 * Static and never cleared here, so each pick adds another "changePortrait" entry: two picks
	 * leave two entries.
	 */
	public static ArrayList<String> savePortrait = new ArrayList<String>();
	public static String[] iImageIds = {
		    "portrait_sys_1",
		    "portrait_sys_2",
		    "portrait_sys_3",
		    "portrait_sys_4",
		    "portrait_sys_5",
		    "portrait_sys_6"
	};
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_show_head_portrait);
		
		initUI();
		
	}
	
	public void initUI(){
		
		titleBack=(ImageView) findViewById(R.id.iv_title_back);
		titleBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// 获取控件GridView
		gridview = (GridView) findViewById(R.id.gv_show_head_portrait);
		// 生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();  
		for (int i = 0; i < iImageIds.length; i++) {  
			HashMap<String, Object> map = new HashMap<String, Object>();  
			// getIdentifier returns 0 when no drawable of that name exists in this package; the
			// list keeps the array order, so grid position i matches iImageIds[i].
			map.put("ItemImage",getResources().getIdentifier(iImageIds[i], "drawable", getPackageName())); 
			lstImageItem.add(map);  
		}  
		// 生成适配器的ImageItem 与动态数组的元素相对应  
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,lstImageItem, // 数据源   
				R.layout.head_portrait_items, // 显示布局  
		        new String[] { "ItemImage" }, // 数据源的属性字段  
		        new int[] { R.id.ItemImage }); // 绑定布局界面的组件
		
		
		// 添加并且显示  
		gridview.setAdapter(simpleAdapter);
		
		// 添加点击事件  
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	
	

	// 点击 GridView时 的事件  
	class ItemClickListener implements AdapterView.OnItemClickListener {  
		@Override  
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
			
			String headPortraitId = iImageIds[position];	    
			UserParam.headIdTemp = headPortraitId;

			savePortrait.add("changePortrait");
			
			Intent intent=new Intent();  
			setResult(RESULT_OK, intent);  
			finish();
		}
	}

	
}
