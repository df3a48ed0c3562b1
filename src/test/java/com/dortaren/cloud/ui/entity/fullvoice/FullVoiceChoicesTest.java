package com.dortaren.cloud.ui.entity.fullvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.dortaren.cloud.data.SettingParam;
import com.dortaren.cloud.music.MusicDriver;
import com.dortaren.cloud.music.MusicManager;
import com.dortaren.cloud.ui.AssistActivity;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.BackEnd;

/** Car mode's spoken choices: places, songs and contacts picked by voice, and the server's pick (client_select). */
public class FullVoiceChoicesTest extends MusicDriver {

	/** The server's phone book, with two names sharing 张. */
	@BeforeClass
	public static void phoneBook() throws Exception {
		System.setProperty("standin.contacts", "张三:13800000001|张三丰:13800000009|李四:13900000002");
		server.stop();
		startServer();
		System.clearProperty("standin.contacts");
	}

	@Override
	protected MusicManager music() {
		return ((AssistActivity) screen()).mMusicManager;
	}

	/** Asks by the mic; the recogniser then hears the answer when the app listens again after its spoken prompt. */
	private void askThenAnswer(String words, String answer) {
		System.setProperty("voice.heard", words);
		pressMic();
		System.setProperty("voice.heard", answer);
		settle(100);
	}

	/** Asks by the mic and, while the prompt is read, answers by the mic (the app's own listening runs offline: licence refused). */
	private void askThenPressMicFor(String words, String prompt, String answer) {
		System.setProperty("voice.heard", words);
		pressMic();
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("BaiduOfflineTTS").stream().noneMatch(l -> l.msg.equals("speak: " + prompt)); i++) {
			settle(1);
		}
		say(answer);
		settle();
	}

	/** Host adaptation: the next test is a new process, which starts with the settings' defaults (car mode changed this). */
	@After
	public void settingsOfANewProcess() {
		SettingParam.iVoiceTtsType = 1;
	}

	/** The last request to the back end carrying client_select. */
	private static String clientSelect() {
		String found = null;
		for (Map<String, String> entry : BackEnd.entries()) {
			found = entry.containsKey("client_select") ? entry.get("client_select") : found;
		}
		return found;
	}

	@Test
	public void placesAreSaidAgainOrPickedByOrdinal() {
		startCarMode();
		askThenPressMicFor("去故宫博物院怎么走", "为您找到故宫博物院，说“导航”开始导航，说“重新说”重新搜索", "重新说");
		assertTrue(shown(), shown().contains("去故宫博物院怎么走\n请重说\n故宫博物院\n"));
		askThenPressMicFor("附近的银行", "找到中国工商银行(王府井支行)和中国银行(东单支行)，请说“第一个”或“第二个”", "第二个");
		assertTrue(shown(), shown().contains("导航至北京市东城区东单北大街"));
	}

	@Test
	public void songIsPickedByVoiceAndTheMobileDataPromptConfirmedByVoice() {
		startCarMode();
		askThenAnswer("播放红豆", "第二个");
		assertEquals(shown(), file(1018), playing());
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		askThenAnswer("播放陈奕迅的十年", "继续");
		assertEquals(shown(), file(1006), playing());
	}

	@Test
	public void callIsPlacedByVoice() {
		startCarMode();
		askThenAnswer("打电话给李四", "呼叫");
		assertEquals("tel:13900000002", handed.get(0).getDataString());
		askThenAnswer("打电话给张", "第二个");
		assertEquals("tel:13800000009", handed.get(1).getDataString());
		askThenAnswer("打电话给李四", "取消");
		assertTrue(shown(), shown().contains("13900000002\n请重新说出你的指令\n")); // then listens for a new command
		assertEquals(2, handed.size());
	}

	/** Words that name no choice go to the server with the choices offered; its pick (client_response) is taken. */
	@Test
	public void otherWordsAreSentWithTheChoicesAndTheServersPickTaken() {
		startCarMode();
		askThenAnswer("打电话给张", "张三丰那个");
		assertEquals("tel:13800000009", handed.get(0).getDataString());
		assertEquals("{\"req_type\":1,\"req_list\":[{\"content\":\"张三\",\"name\":\"张三\",\"number\":\"13800000001\",\"position\":0},"
				+ "{\"content\":\"张三丰\",\"name\":\"张三丰\",\"number\":\"13800000009\",\"position\":1}],\"res_type\":1}", clientSelect());
		askThenAnswer("打电话给李四", "好吧就打吧");
		assertEquals("{\"req_type\":2,\"req_list\":[{\"content\":\"呼叫\",\"position\":0},{\"content\":\"取消\",\"position\":1}],\"res_type\":1}",
				clientSelect());
		askThenAnswer("播放红豆", "方大同唱的");
		assertEquals(shown(), file(1018), playing());
		assertTrue(clientSelect(), clientSelect().matches(".*\"req_type\":1.*\"content\":\"王菲\".*\"content\":\"方大同\".*\"parse_type\":2.*"));
	}
}
