/*
 * Holds the app's process-wide settings as public static fields that other classes read and assign
 * directly. Nothing here saves them, so each new process starts again from these defaults. Loading
 * the class runs the static block, which sets assistDir under the external storage root and, only
 * when storage is mounted, creates the assist, dortaren and assist/temp folders. In cityNames the
 * first entry names 33 provinces, but only 27 city lists follow, beginning at 广东. So a name at
 * index 6 or later of that first list maps to entry index − 5 (广东: 6 → 1), and the first six names
 * have no city list.
 */
package com.dortaren.cloud.config;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class AppConfig {

	public static String lastUpdateTime = "";
	
	public static int shareWeibo = 1;         
	public static int visible = 1;	
	public static int logLevel = 2;
	
	public static String pendingMessage = "";
	
	public static int softDownloadStatus = 1;
	
	public static int activeTab = 0;
	
	public static int num = 2;
	
	public static int autoRead = 1;
	
	public static int voiceType = 1;
	
	public static int syncMode = 1;
	
	public static int offsetX = 0;
	
	public static int launchCount = 0;
	
	public static int signed = 1;
	
	public static int batchSize = 0;
	
	public static int actionId = 0;
	
	public static int consumeNum = 1;
	
	public static int micTag = 0;
	
	public static int netTag = 0;
    
	public static String ownerName = "主人";
	
	public static boolean firstUse = true;
	
	public static int xunfeiFailCount = 0;

	public static int orientation = 1;
	
	public static int chatAutoRead = 1;
	
	public static int musicState = 0;
	
	public static boolean isRegistered = false;
	
	public static String accountName = "";
	
	public static String accountToken = "";
	
	public static String assistDir = "";
	/**
	 * Stays empty unless external storage is mounted when the class loads, whereas assistDir is
	 * always filled in.
	 */
	public static String tempDir = "";
	
	public static int musicDownloadStatus = 1;
	
	public static String softUpdateUrl = "http://service.example/ch.do?id=10000";
	
	public static int postDelay = 2500;
	
	/**
	 * Read once at class load from the platform release string, so it does not change during the
	 * run.
	 */
	public static String osVersion = Build.VERSION.RELEASE;
	
	public static int translateMode = 0;

	// cdSetting/quit_voice: 1 plays the exit sound
	public static int quitVoice = 1;

	// cdSetting/voice_role, stored as "voiceTtsType|voiceTtsRole": TTS provider + 1 and role + 1
	public static int voiceTtsType = 1;

	public static int voiceTtsRole = 2;

	// cdSetting/musictype
	public static int musicType = 1;

	// cdSetting/flow_mode
	public static int flowMode = 0;

	// cdSetting/float_window: above 0 the floating window service runs
	public static int floatWindow = 0;
	
	// 第一项为省份列表，其后每项依次为对应省份的城市列表
	public static final String[] cityNames = { 
		"北京;上海;天津;重庆;香港;澳门;广东;江苏;山东;浙江;河南;河北;辽宁;四川;湖南;湖北;福建;安徽;内蒙古;陕西;黑龙江;广西;江西;山西;吉林;云南;新疆;贵州;甘肃;海南;宁夏;青海;西藏;",
		 "广州;深圳;珠海;佛山;东莞;汕头;江门;中山;茂名;阳江;肇庆;惠州;湛江;韶关;清远;梅州;河源;揭阳;潮州;汕尾;云浮;",
		 "南京;苏州;扬州;无锡;常州;徐州;南通;镇江;淮安;连云港;泰州;盐城;宿迁;",
		 "济南;青岛;烟台;威海;潍坊;泰安;淄博;临沂;东营;济宁;日照;枣庄;德州;滨州;聊城;菏泽;莱芜;",
		 "杭州;宁波;温州;嘉兴;绍兴;台州;金华;湖州;舟山;衢州;丽水;",
		 "郑州;新乡;洛阳;开封;许昌;安阳;濮阳;南阳;焦作;平顶山;周口;商丘;信阳;三门峡;漯河;驻马店;鹤壁;济源;",
		 "石家庄;秦皇岛;保定;邯郸;唐山;承德;廊坊;张家口;邢台;沧州;衡水;",
		 "沈阳;大连;鞍山;锦州;抚顺;营口;丹东;葫芦岛;辽阳;盘锦;本溪;阜新;铁岭;朝阳;",
		 "成都;自贡;乐山;绵阳;南充;阿坝;宜宾;德阳;雅安;凉山;遂宁;内江;泸州;达州;甘孜州;广元;广安;眉山;攀枝花;资阳;巴中;",
		 "长沙;湘西;张家界;衡阳;株洲;湘潭;邵阳;岳阳;常德;益阳;怀化;郴州;娄底;永州;",
		 "武汉;宜昌;荆州;黄冈;十堰;黄石;襄阳;荆门;咸宁;潜江;孝感;施州;鄂州;天门;仙桃;神农架;",
		 "福州;厦门;泉州;漳州;龙岩;南平;宁德;三明;莆田;", 
		 "合肥;黄山;蚌埠;芜湖;宿州;淮南;滁州;安庆;马鞍山;淮北;阜阳;巢湖;宣城;毫州;铜陵;池州;六安;",
		 "呼和浩特;包头;呼伦贝尔;赤峰;鄂尔多斯;通辽;乌海;巴彦淖尔;乌兰察布;锡林郭勒;阿拉善;兴安;",
		 "西安;宝鸡;咸阳;延安;渭南;榆林;汉中;安康;铜川;商洛;",
		 "哈尔滨;大庆;牡丹江;黑河;齐齐哈尔;佳木斯;鸡西;大兴安岭;七台河;鹤岗;伊春;绥化;双鸭山;",
		 "南宁;桂林;柳州;梧州;北海;贺州;贵港;钦州;玉林;百色;河池;防城港;崇左;来宾;",
		 "南昌;赣州;九江;上饶;景德镇;吉安;新余;宜春;萍乡;鹰潭;抚州;", 
		 "太原;大同;晋中;临汾;长治;忻州;运城;晋城;朔州;阳泉;吕梁;",
		 "长春;吉林;延边;松原;四平;通化;白山;辽源;白城;",
		 "昆明;丽江;大理州;迪庆;西双版纳;玉溪;保山;曲靖;德宏;红河;楚雄州;思茅;怒江;昭通;文山州;临沧;",
		 "乌鲁木齐;克拉玛依;伊犁;石河子;吐鲁番地区;喀什地区;哈密地区;阿克苏地区;和田地区;阿勒泰地区;巴音郭楞;昌吉州;塔城地区;博尔塔拉;克孜勒苏;阿拉尔;北屯;图木舒克;五家渠;",
		 "贵阳;遵义;黔东南;安顺;六盘水;铜仁地区;黔南;毕节地区;黔西南;",
		 "兰州;酒泉;天水;庆阳;张掖;嘉峪关;甘南;武威;平凉;陇南;白银;临夏州;金昌;定西;",
		 "三亚;海口;儋州;屯昌县;万宁;文昌;五指山;琼中;琼海;陵水;临高县;乐东;东方;定安县;澄迈县;保亭;白沙;昌江;",
		 "银川;石嘴山;中卫;吴忠;固原;",
		 "西宁;海西;海东;海北;黄南;玉树;果洛;海南州;",
		 "拉萨;林芝地区;日喀则地区;阿里;山南;昌都地区;那曲;",};

	static {
		// Built before the mount check, so this path is set even when no card is present and no
		// folder exists behind it.
		assistDir = Environment.getExternalStorageDirectory() + "/assist";
		// Compares with the literal state string the platform reports for mounted storage; any
		// other state skips every mkdir and leaves tempDir empty.
		if (Environment.getExternalStorageState().equals("mounted")) {
			File f = new File(assistDir);
			if (!f.exists()) {
				// mkdir makes only the last path part and its result is ignored, so a failure here
				// goes unnoticed until something later writes under assistDir.
				f.mkdir();
			}
			// Same dortaren folder that HelpContent also creates, so whichever class loads first
			// makes it.
			File f_root = new File(Environment.getExternalStorageDirectory() + "/dortaren");
			if (!f_root.exists()) {
				f_root.mkdir();
			}
			// temp is created only after assist because mkdir cannot create a missing parent in
			// the same call.
			tempDir = assistDir + "/temp";
			File f_temp = new File(tempDir);
			if (!f_temp.exists()) {
				f_temp.mkdir();
			}
		}
	}
}
