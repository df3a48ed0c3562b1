/*
 * Supplies the help screen's static data, and when the class loads it creates a dortaren folder
 * with a temp subfolder on external storage if FileUtils reports a card. menuTitles, menuHints and
 * helpImages each hold nine entries, and the short arrays repeat the first four titles and hints.
 * Each hint string packs several sample phrases separated by '|'. The fourth hint contains a %s
 * specifier that must be filled before it is shown.
 */
package com.dortaren.cloud.help;

import android.os.Environment;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.FileUtils;

import java.io.File;

/**
 * 帮助信息内容类
 */
public final class HelpContent {
	public static String defaultTitle = "";

	public static String tempDir = "";
	/**
	 * rootDir is assigned before the card check, so it holds a path even when nothing is created;
	 * tempDir stays empty in that case.
	 */
	public static String rootDir = "";
	static {
		rootDir = Environment.getExternalStorageDirectory()+"/dortaren";
		if(FileUtils.isSDCardExist()){
			File f = new File(rootDir);
			if(!f.exists()){
				f.mkdir();
			}
			// mkdir creates just the last path part, so temp can only be made after dortaren
			// exists. Both mkdir results are ignored, so tempDir is set even if creation failed.
			tempDir = rootDir+"/temp";
			File f_tempor = new File(tempDir);
			if(!f_tempor.exists()){
				f_tempor.mkdir();
			}
		}
	}
	/**
	 * 菜单标题
	 */
	public static final String menuTitles[]= new String[]{
		"最新功能",
		"附近出行",
		"聊天娱乐",
		"打电话发短信",
		"备忘提醒",
		"音乐播放",
		"下载游戏软件",
		"信息查询",
		"手机操作"		
	};
	
	/**
	 * 图标下面的提示语
	 */
	public static final String menuHints[] = new String[]{
		"光棍节，你不可不知的几件事|预定酒店，返还现金啦！|我想买彩票中大奖|听故事",						
		
		"附近的餐厅|我想去火车站|我要去广州",
		
		"讲成人笑话|来个语音笑话|我要看那种图片",
		
		"给%s打电话|肯德基订餐电话|给妈发短信说我爱您",
		
		"半个小时之后提醒我开会|明天早上八点叫我起床|每天晚上7点提醒我锻炼身体",
		
		"听凤凰传奇的歌|热门歌曲|播放本地音乐",
		
		"我要下载游戏|帮我找休闲游戏|下载虫洞",
		
		"今天天气如何|搜索虫洞|我爱你的英文意思",
		
		"打开微信|打开蓝牙|卸载搜狗"							
	};
	
	/**
	 * 菜单图标
	 */
	public static final int helpImages[] = new int[]{
		R.drawable.help_new_clicked,
		R.drawable.help1,
		R.drawable.help6,
		R.drawable.help0,
		R.drawable.help2,
		R.drawable.help3,
		R.drawable.help4,
		R.drawable.help5,
		R.drawable.help7		
	};
	
	/**
	 * 精简版的帮助菜单标题
	 */
	public static final String shortMenuTitles[]= new String[]{
		"最新功能",
		"附近出行",
		"聊天娱乐",
		"打电话发短信",		
	};
	
	/**
	 * 精简版帮助菜单的提示语
	 */
	public static final String shortMenuHints[] = new String[]{
		"光棍节，你不可不知的几件事|预定酒店，返还现金啦！|我想买彩票中大奖|听故事",						
		
		"附近的餐厅|我想去火车站|我要去广州",
		
		"讲成人笑话|来个语音笑话|我要看那种图片",
		
		"给%s打电话|肯德基订餐电话|给妈发短信说我爱您"	
	};
	
	/**
	 * 全部分类tag
	 */
	public static final String categoryTags[] = new String[]{
		"美食推荐",
		"热门优惠券",
		"超值团购",
		"讲个成人笑话",
		"美女视频",
		"美丽说",
		"健康养生",
		"美女图片",
		"热播电影",
		"热门新闻",
		"体育新闻",
		"今天天气",
		"给我唱首歌",
		"真人讲故事",
		"玩成语接龙",
		"给宝宝讲故事",
		"说段相声",
		"明星八卦",
		"热门书籍",
		"糗事百科",
		"听鬼故事"		
	};
}
