package com.dortaren.cloud;

public final class R {

	public static final class styleable {

		public static final int[] BoundedView = new int[] { 0x7f010000,
				0x7f010001 };

		public static final int BoundedView_bounded_width = 0;

		public static final int BoundedView_bounded_height = 1;
	}

	public static final class xml {

		public static final int iat_setting = 0x7f050000;

		public static final int tts_setting = 0x7f050001;
	}

	public static final class style {

		public static final int AlarmCancelDialogStyle = 0x7f070001;

		public static final int AppBaseTheme = 0x7f070000;

		public static final int AppTheme = 0x7f070002;

		public static final int ChooseAppDialogCheckboxTheme = 0x7f070003;

		public static final int CustomDialog = 0x7f070004;

		public static final int CustomProgressDialog = 0x7f070005;

		public static final int ExtraButtonTextStyle = 0x7f070006;

		public static final int PauseDialogTitle = 0x7f070007;

		public static final int ProgressBar_Mini = 0x7f070008;

		public static final int Theme_IOSched = 0x7f070009;

		public static final int dialog_style = 0x7f07000a;

		public static final int music_panel_popup_animation = 0x7f07000b;
	}

	public static final class string {

		public static final int AboutActivity_feedback_email = 0x7f0b0000;

		public static final int AboutActivity_joinchongdongqq = 0x7f0b0001;

		public static final int AboutActivity_newest_version = 0x7f0b0002;

		public static final int AboutActivity_qq = 0x7f0b0003;

		public static final int AboutActivity_weixin = 0x7f0b0004;

		public static final int AboutActivity_weixin_title = 0x7f0b0005;

		public static final int AlarmActivity_postAlarm = 0x7f0b0006;

		public static final int AlarmManagerActivity_noovertimememo = 0x7f0b0007;

		public static final int AlarmUtil_allMemoCanceled = 0x7f0b0008;

		public static final int AlarmUtil_lastMemoCanceled = 0x7f0b0009;

		public static final int AlarmUtil_noMemo = 0x7f0b000a;

		public static final int AssistActivity_ASR_Recognize_messy_code = 0x7f0b000b;

		public static final int AssistActivity_input_no_empty = 0x7f0b000c;

		public static final int AssistActivity_query_canceled = 0x7f0b000d;

		public static final int BubbleMenuHelper_lessthan255words = 0x7f0b000e;

		public static final int BubbleMenuHelper_over2words = 0x7f0b000f;

		public static final int BusStopToStopEntity_noroute_found = 0x7f0b0010;

		public static final int BusStopToStopEntity_query_error = 0x7f0b0011;

		public static final int CarNaviEntity_net_failed = 0x7f0b0012;

		public static final int LineSearch_noresult = 0x7f0b0013;

		public static final int LocationNearEntity_query_error = 0x7f0b0014;

		public static final int LoginOrRegisActivity_auth_sinaweibo_exception = 0x7f0b0015;

		public static final int LoginOrRegisActivity_cannotbeemptyemail = 0x7f0b0016;

		public static final int LoginOrRegisActivity_cannotbeemptypassword = 0x7f0b0017;

		public static final int LoginOrRegisActivity_comfirm_agreement = 0x7f0b0018;

		public static final int LoginOrRegisActivity_getpasswordException = 0x7f0b0019;

		public static final int LoginOrRegisActivity_getpasswordfailed = 0x7f0b001a;

		public static final int LoginOrRegisActivity_invalidemail = 0x7f0b001b;

		public static final int LoginOrRegisActivity_loading_tips = 0x7f0b001c;

		public static final int LoginOrRegisActivity_passwordsover6 = 0x7f0b001d;

		public static final int LoginOrRegisActivity_passwordtoemail = 0x7f0b001e;

		public static final int LoginOrRegisActivity_pleaseinputpassword = 0x7f0b001f;

		public static final int LoginOrRegisActivity_pleaseinputusername = 0x7f0b0020;

		public static final int LoginOrRegisActivity_user_agreement = 0x7f0b0021;

		public static final int MainActivity_MultiMessage_Sending = 0x7f0b0022;

		public static final int MainActivity_searching = 0x7f0b0023;

		public static final int MapEntity_findSuccess = 0x7f0b0024;

		public static final int MapEntity_findfailed = 0x7f0b0025;

		public static final int MapEntity_finding = 0x7f0b0026;

		public static final int MediaRecorder_audio_upload_failed = 0x7f0b0027;

		public static final int MediaRecorder_audio_upload_success = 0x7f0b0028;

		public static final int Media_play_success = 0x7f0b0029;

		public static final int MyInfoEditActivity_loadting_data = 0x7f0b002a;

		public static final int MyInfoEditActivity_nickname_nomorethan_8_CHINA_charactors = 0x7f0b002b;

		public static final int MyInfoEditActivity_nickname_reduplicated = 0x7f0b002c;

		public static final int MyInfoEditActivity_nosdcard_function_unavailable = 0x7f0b002d;

		public static final int MyInfoEditActivity_nosdcard_no_camera = 0x7f0b002e;

		public static final int MyInfoEditActivity_signature_nomorethan_13 = 0x7f0b002f;

		public static final int ParseAssistAns_errer_result = 0x7f0b0030;

		public static final int ParseAssistRet_data_format_exception = 0x7f0b0031;

		public static final int PhoneCmdUtil_bluetoothOpened = 0x7f0b0032;

		public static final int PhoneCmdUtil_bluetoothclosed = 0x7f0b0033;

		public static final int PhoneCmdUtil_bluetoothnoopend = 0x7f0b0034;

		public static final int PhoneCmdUtil_chatWithmeaftercharge = 0x7f0b0035;

		public static final int PhoneCmdUtil_closeappsuccess = 0x7f0b0036;

		public static final int PhoneCmdUtil_darkerscreensuccess = 0x7f0b0037;

		public static final int PhoneCmdUtil_enoughdark = 0x7f0b0038;

		public static final int PhoneCmdUtil_enoughlight = 0x7f0b0039;

		public static final int PhoneCmdUtil_flightmodeclosed = 0x7f0b003a;

		public static final int PhoneCmdUtil_flightmodeopend = 0x7f0b003b;

		public static final int PhoneCmdUtil_gpsclosed = 0x7f0b003c;

		public static final int PhoneCmdUtil_gpsclosefailed = 0x7f0b003d;

		public static final int PhoneCmdUtil_gpsclosesuccess = 0x7f0b003e;

		public static final int PhoneCmdUtil_gpsopened = 0x7f0b003f;

		public static final int PhoneCmdUtil_lighterscreensuccess = 0x7f0b0040;

		public static final int PhoneCmdUtil_lowBattery = 0x7f0b0041;

		public static final int PhoneCmdUtil_memorygc = 0x7f0b0042;

		public static final int PhoneCmdUtil_mutemodeclosed = 0x7f0b0043;

		public static final int PhoneCmdUtil_mutemodeopened = 0x7f0b0044;

		public static final int PhoneCmdUtil_noBluetooth = 0x7f0b0045;

		public static final int PhoneCmdUtil_nowBatteryState = 0x7f0b0046;

		public static final int PhoneCmdUtil_opengpsfailed = 0x7f0b0047;

		public static final int PhoneCmdUtil_opengpssuccess = 0x7f0b0048;

		public static final int PhoneCmdUtil_remindcharge = 0x7f0b0049;

		public static final int PhoneCmdUtil_singasongforu = 0x7f0b004a;

		public static final int PhoneCmdUtil_vibratemodeclosed = 0x7f0b004b;

		public static final int PhoneCmdUtil_vibratemodeopened = 0x7f0b004c;

		public static final int PhoneCmdUtil_volumdownsuccess = 0x7f0b004d;

		public static final int PhoneCmdUtil_volumupsuccess = 0x7f0b004e;

		public static final int PhoneCmdUtil_wecanhavegoodtime = 0x7f0b004f;

		public static final int PhoneCmdUtil_wificlosed = 0x7f0b0050;

		public static final int PhoneCmdUtil_wificlosing = 0x7f0b0051;

		public static final int PhoneCmdUtil_wifiisopenning = 0x7f0b0052;

		public static final int PhoneCmdUtil_wifiopened = 0x7f0b0053;

		public static final int PhoneEntity_callfaied = 0x7f0b0054;

		public static final int PhoneEntity_calling = 0x7f0b0055;

		public static final int PhoneEntity_callmulti = 0x7f0b0056;

		public static final int PhoneEntity_callsingle = 0x7f0b0057;

		public static final int PhoneFeatureUtil_bluetoothOpened = 0x7f0b0058;

		public static final int PhoneFeatureUtil_bluetoothclosed = 0x7f0b0059;

		public static final int PhoneFeatureUtil_bluetoothnoopend = 0x7f0b005a;

		public static final int PhoneFeatureUtil_closeappsuccess = 0x7f0b005b;

		public static final int PhoneFeatureUtil_darkerscreensuccess = 0x7f0b005c;

		public static final int PhoneFeatureUtil_enoughdark = 0x7f0b005d;

		public static final int PhoneFeatureUtil_enoughlight = 0x7f0b005e;

		public static final int PhoneFeatureUtil_exploer = 0x7f0b005f;

		public static final int PhoneFeatureUtil_flightmodeclosed = 0x7f0b0060;

		public static final int PhoneFeatureUtil_flightmodeopend = 0x7f0b0061;

		public static final int PhoneFeatureUtil_gpsclosed = 0x7f0b0062;

		public static final int PhoneFeatureUtil_gpsclosefailed = 0x7f0b0063;

		public static final int PhoneFeatureUtil_gpsclosesuccess = 0x7f0b0064;

		public static final int PhoneFeatureUtil_gpsopened = 0x7f0b0065;

		public static final int PhoneFeatureUtil_lighterscreensuccess = 0x7f0b0066;

		public static final int PhoneFeatureUtil_memorygc = 0x7f0b0067;

		public static final int PhoneFeatureUtil_mutemodeclosed = 0x7f0b0068;

		public static final int PhoneFeatureUtil_mutemodeopened = 0x7f0b0069;

		public static final int PhoneFeatureUtil_noBluetooth = 0x7f0b006a;

		public static final int PhoneFeatureUtil_notsupported = 0x7f0b006b;

		public static final int PhoneFeatureUtil_opengpsfailed = 0x7f0b006c;

		public static final int PhoneFeatureUtil_opengpssuccess = 0x7f0b006d;

		public static final int PhoneFeatureUtil_readfunctionClosed = 0x7f0b006e;

		public static final int PhoneFeatureUtil_readfunctionOpened = 0x7f0b006f;

		public static final int PhoneFeatureUtil_vibratemodeclosed = 0x7f0b0070;

		public static final int PhoneFeatureUtil_vibratemodeopened = 0x7f0b0071;

		public static final int PhoneFeatureUtil_volumdownsuccess = 0x7f0b0072;

		public static final int PhoneFeatureUtil_volumupsuccess = 0x7f0b0073;

		public static final int PhoneFeatureUtil_wificlosed = 0x7f0b0074;

		public static final int PhoneFeatureUtil_wificlosing = 0x7f0b0075;

		public static final int PhoneFeatureUtil_wifiisopenning = 0x7f0b0076;

		public static final int PhoneFeatureUtil_wifiopened = 0x7f0b0077;

		public static final int PhoneOpertion_fail = 0x7f0b0078;

		public static final int PhoneOpertion_success = 0x7f0b0079;

		public static final int PhoneOpertion_unsupport_fuction = 0x7f0b007a;

		public static final int PhoneOpertion_unsupport_version = 0x7f0b007b;

		public static final int PoiSearchEntity_query_error = 0x7f0b007c;

		public static final int PoiSearchLocationEntity_query_error = 0x7f0b007d;

		public static final int RandomChatActivity_answerlessthan500words = 0x7f0b007e;

		public static final int RandomChatActivity_answerover3words = 0x7f0b007f;

		public static final int RandomChatActivity_lessthan100words = 0x7f0b0080;

		public static final int RandomChatActivity_recognition_failed = 0x7f0b0081;

		public static final int SettingActivity_english_tts_sample = 0x7f0b0082;

		public static final int SettingActivity_hostnickname_non_punctuation = 0x7f0b0083;

		public static final int SettingActivity_hostnickname_not_null = 0x7f0b0084;

		public static final int SettingActivity_tts_sample = 0x7f0b0085;

		public static final int SettingActivity_voiceReg_dialog_title = 0x7f0b0086;

		public static final int SettingActivity_voiceReg_set_success = 0x7f0b0087;

		public static final int Share_capturingimage = 0x7f0b0088;

		public static final int Share_qq_zone_smmarry = 0x7f0b0089;

		public static final int TeachAC_start_record = 0x7f0b008a;

		public static final int TeachAC_title = 0x7f0b008b;

		public static final int TeachListAC_have_clicked = 0x7f0b008c;

		public static final int TeachchatAC_response_ok = 0x7f0b008d;

		public static final int TeachchatAC_server_responsefail = 0x7f0b008e;

		public static final int TeachchatAC_word_no_more_than_250 = 0x7f0b008f;

		public static final int TeachchatAC_word_sensitive = 0x7f0b0090;

		public static final int UIHelper_openwebsitefailed = 0x7f0b0091;

		public static final int WXEntryActivity_sended = 0x7f0b0092;

		public static final int WebviewUrlEntity_fail = 0x7f0b0093;

		public static final int WebviewUrlEntity_success = 0x7f0b0094;

		public static final int about_dortaren = 0x7f0b0095;

		public static final int about_title = 0x7f0b0096;

		public static final int add_bubble = 0x7f0b0097;

		public static final int alarmAC_title = 0x7f0b0098;

		public static final int app_exception = 0x7f0b0099;

		public static final int app_name = 0x7f0b009a;

		public static final int app_run_code_error = 0x7f0b009b;

		public static final int assist_input_hint = 0x7f0b009c;

		public static final int assist_send = 0x7f0b009d;

		public static final int atleast1word = 0x7f0b009e;

		public static final int cancel = 0x7f0b009f;

		public static final int center_click = 0x7f0b00a0;

		public static final int confirm = 0x7f0b00a1;

		public static final int customer_service_portrait = 0x7f0b00a2;

		public static final int data_parse_unkonw_exception = 0x7f0b00a3;

		public static final int data_parser_failed = 0x7f0b00a4;

		public static final int default_poem = 0x7f0b00a5;

		public static final int edit_question = 0x7f0b00a6;

		public static final int first_bubble_content_show = 0x7f0b00a7;

		public static final int first_haveno_voice_tips = 0x7f0b00a8;

		public static final int first_help_call_out_tips = 0x7f0b00a9;

		public static final int first_play_music_in_car_mode_tips = 0x7f0b00aa;

		public static final int found_target_singer_music = 0x7f0b00ab;

		public static final int found_target_singer_song_music = 0x7f0b00ac;

		public static final int found_target_song_music = 0x7f0b00ad;

		public static final int full_voice_mode_opened = 0x7f0b00ae;

		public static final int getString_exception = 0x7f0b00af;

		public static final int getmore = 0x7f0b00b0;

		public static final int hang_off = 0x7f0b00b1;

		public static final int hang_on = 0x7f0b00b2;

		public static final int havent_found_target_song = 0x7f0b00b3;

		public static final int help_aidl_phone_tips = 0x7f0b00b4;

		public static final int help_call_out_tips = 0x7f0b00b5;

		public static final int hint = 0x7f0b00b6;

		public static final int http_exception_error = 0x7f0b00b7;

		public static final int http_status_code_error = 0x7f0b00b8;

		public static final int iflytek_recording = 0x7f0b00b9;

		public static final int iflytek_regnize_error = 0x7f0b00ba;

		public static final int iflytek_regnize_net_error = 0x7f0b00bb;

		public static final int income_call_tips = 0x7f0b00bc;

		public static final int io_exception_error = 0x7f0b00bd;

		public static final int item_alarmanager_msg = 0x7f0b00be;

		public static final int left_click = 0x7f0b00bf;

		public static final int list_result_viewall = 0x7f0b00c0;

		public static final int list_result_viewmore = 0x7f0b00c1;

		public static final int local_music_tips = 0x7f0b00c2;

		public static final int local_name_poem = 0x7f0b00c3;

		public static final int menu_settings = 0x7f0b00c4;

		public static final int music_cancle = 0x7f0b00c5;

		public static final int music_confirm = 0x7f0b00c6;

		public static final int music_error = 0x7f0b00c7;

		public static final int music_memory_out = 0x7f0b00c8;

		public static final int music_no_sdcard = 0x7f0b00c9;

		public static final int music_nosong_found = 0x7f0b00ca;

		public static final int music_panel_close_msg = 0x7f0b00cb;

		public static final int music_play_nolocalmusicfound = 0x7f0b00cc;

		public static final int music_play_success = 0x7f0b00cd;

		public static final int music_playing = 0x7f0b00ce;

		public static final int network_connectiong = 0x7f0b00cf;

		public static final int network_failed = 0x7f0b00d0;

		public static final int network_failed_retry = 0x7f0b00d1;

		public static final int network_not_connected = 0x7f0b00d2;

		public static final int network_unavailable = 0x7f0b00d3;

		public static final int next_phone = 0x7f0b00d4;

		public static final int not_supported_yet = 0x7f0b00d5;

		public static final int operationapp_failed = 0x7f0b00d6;

		public static final int operationapp_success_mutiple = 0x7f0b00d7;

		public static final int operationapp_success_single = 0x7f0b00d8;

		public static final int page_loading = 0x7f0b00d9;

		public static final int parseAssistAns_data_parser_failed = 0x7f0b00da;

		public static final int phone_call = 0x7f0b00db;

		public static final int play_similary_music = 0x7f0b00dc;

		public static final int please_select = 0x7f0b00dd;

		public static final int please_speak = 0x7f0b00de;

		public static final int please_speak_first = 0x7f0b00df;

		public static final int please_speak_second = 0x7f0b00e0;

		public static final int poem_dict = 0x7f0b00e1;

		public static final int poem_invalidwords = 0x7f0b00e2;

		public static final int poi_open_in_map = 0x7f0b00e3;

		public static final int power_check_failed = 0x7f0b00e4;

		public static final int power_check_success = 0x7f0b00e5;

		public static final int preference_key_tts_show = 0x7f0b00e6;

		public static final int pull_to_refresh_pull_label = 0x7f0b00e7;

		public static final int pull_to_refresh_refreshing_label = 0x7f0b00e8;

		public static final int pull_to_refresh_release_label = 0x7f0b00e9;

		public static final int pull_to_refresh_tap_label = 0x7f0b00ea;

		public static final int query_error = 0x7f0b00eb;

		public static final int querying = 0x7f0b00ec;

		public static final int range = 0x7f0b00ed;

		public static final int recognizer_silienced_tips = 0x7f0b00ee;

		public static final int regnizing = 0x7f0b00ef;

		public static final int regnizing_temporary_unavailable = 0x7f0b00f0;

		public static final int repeat_commit_tips = 0x7f0b00f1;

		public static final int right_bubble_edit_title = 0x7f0b00f2;

		public static final int right_click = 0x7f0b00f3;

		public static final int screenshoting = 0x7f0b00f4;

		public static final int second_haveno_voice = 0x7f0b00f5;

		public static final int server_error_retry = 0x7f0b00f6;

		public static final int share_to_sinaweibo_success = 0x7f0b00f7;

		public static final int share_to_txweibo_success = 0x7f0b00f8;

		public static final int share_words3 = 0x7f0b00f9;

		public static final int shutdown_failed = 0x7f0b00fa;

		public static final int shutdown_success_mutiple = 0x7f0b00fb;

		public static final int shutdown_success_single = 0x7f0b00fc;

		public static final int single_local_song_tips = 0x7f0b00fd;

		public static final int sms_cancel = 0x7f0b00fe;

		public static final int sms_failed = 0x7f0b00ff;

		public static final int sms_sendall_confirm = 0x7f0b0100;

		public static final int sms_success_mutiple = 0x7f0b0101;

		public static final int sms_success_send = 0x7f0b0102;

		public static final int sms_success_single = 0x7f0b0103;

		public static final int sms_tel_send_dialog_title = 0x7f0b0104;

		public static final int socket_exception_error = 0x7f0b0105;

		public static final int start_play = 0x7f0b0106;

		public static final int start_record = 0x7f0b0107;

		public static final int support_share = 0x7f0b0108;

		public static final int teach_list_start_teach = 0x7f0b0109;

		public static final int teach_list_tab_classic = 0x7f0b010a;

		public static final int teach_list_tab_new = 0x7f0b010b;

		public static final int telephone = 0x7f0b010c;

		public static final int tips_multi_contact = 0x7f0b010d;

		public static final int tips_multi_machine_contact = 0x7f0b010e;

		public static final int tips_multi_machine_three_contact = 0x7f0b010f;

		public static final int tips_multi_music = 0x7f0b0110;

		public static final int tips_multi_three_contact = 0x7f0b0111;

		public static final int tips_multi_three_music = 0x7f0b0112;

		public static final int tips_one_contact = 0x7f0b0113;

		public static final int tips_one_machine_contact = 0x7f0b0114;

		public static final int tips_single_poi = 0x7f0b0115;

		public static final int touch_animation_cancle = 0x7f0b0116;

		public static final int tts_toast_format = 0x7f0b0117;

		public static final int uninstall_failed = 0x7f0b0118;

		public static final int uninstall_success_mutiple = 0x7f0b0119;

		public static final int uninstall_success_single = 0x7f0b011a;

		public static final int up_cancle_send = 0x7f0b011b;

		public static final int url_cd_download = 0x7f0b011c;

		public static final int version_info = 0x7f0b011d;

		public static final int wakeup_word = 0x7f0b011e;

		public static final int welcome_tips = 0x7f0b011f;

		public static final int xunfei_appid = 0x7f0b0120;
	}

	public static final class raw {

		public static final int alarm = 0x7f060000;

		public static final int cancel = 0x7f060001;

		public static final int endreg = 0x7f060002;

		public static final int exit_confirm = 0x7f060003;

		public static final int netsearch = 0x7f060004;

		public static final int startreg = 0x7f060005;

		public static final int welcome = 0x7f060006;
	}

	public static final class menu {

		public static final int ac_main = 0x7f0c0000;
	}

	public static final class layout {

		public static final int ac_about = 0x7f030000;

		public static final int ac_alarmanager = 0x7f030001;

		public static final int ac_assist = 0x7f030002;

		public static final int ac_login_regis = 0x7f030003;

		public static final int ac_main = 0x7f030004;

		public static final int ac_map_location = 0x7f030005;

		public static final int ac_map_poisearch = 0x7f030006;

		public static final int ac_map_routeplan = 0x7f030007;

		public static final int ac_my_info_edit = 0x7f030008;

		public static final int ac_setting = 0x7f030009;

		public static final int ac_show_head_portrait = 0x7f03000a;

		public static final int ac_splash = 0x7f03000b;

		public static final int ac_transit_plan = 0x7f03000c;

		public static final int ac_webkit = 0x7f03000d;

		public static final int ac_whatsnew_viewpager = 0x7f03000e;

		public static final int alarm_activity = 0x7f03000f;

		public static final int assist_setting_popwindow = 0x7f030010;

		public static final int child = 0x7f030011;

		public static final int customprogressdialog = 0x7f030012;

		public static final int deliciousbubbletop_popwindow = 0x7f030013;

		public static final int dialog_choose_app = 0x7f030014;

		public static final int dialog_quit = 0x7f030015;

		public static final int finish_popwindow = 0x7f030016;

		public static final int group = 0x7f030017;

		public static final int head_portrait_items = 0x7f030018;

		public static final int head_protrait_gridview = 0x7f030019;

		public static final int item_alarm = 0x7f03001a;

		public static final int item_alarmanager_add = 0x7f03001b;

		public static final int item_assist_setting_pop = 0x7f03001c;

		public static final int item_browse_app = 0x7f03001d;

		public static final int item_bubble_left = 0x7f03001e;

		public static final int item_bubble_left_alarm = 0x7f03001f;

		public static final int item_bubble_left_audio = 0x7f030020;

		public static final int item_bubble_left_list = 0x7f030021;

		public static final int item_bubble_left_listbase = 0x7f030022;

		public static final int item_bubble_left_map_action = 0x7f030023;

		public static final int item_bubble_left_pedia = 0x7f030024;

		public static final int item_bubble_left_remider_ = 0x7f030025;

		public static final int item_bubble_left_url = 0x7f030026;

		public static final int item_bubble_left_webview = 0x7f030027;

		public static final int item_bubble_right_audio = 0x7f030028;

		public static final int item_bubble_right_text = 0x7f030029;

		public static final int item_bubble_teach_left = 0x7f03002a;

		public static final int item_bubble_teach_right_audio = 0x7f03002b;

		public static final int item_bubble_teach_right_text = 0x7f03002c;

		public static final int item_bubble_top = 0x7f03002d;

		public static final int item_bubble_traffic = 0x7f03002e;

		public static final int item_contact_tips = 0x7f03002f;

		public static final int item_delicious_bubble_top_pop = 0x7f030030;

		public static final int item_dialog_choose_app = 0x7f030031;

		public static final int item_dropdown = 0x7f030032;

		public static final int item_extra_button = 0x7f030033;

		public static final int item_extra_button_list = 0x7f030034;

		public static final int item_extra_button_listitem = 0x7f030035;

		public static final int item_help_list = 0x7f030036;

		public static final int item_list_deliciouspoi = 0x7f030037;

		public static final int item_list_deliciouspoi_top = 0x7f030038;

		public static final int item_list_music = 0x7f030039;

		public static final int item_list_music_info_select = 0x7f03003a;

		public static final int item_list_nearby = 0x7f03003b;

		public static final int item_list_poi = 0x7f03003c;

		public static final int item_list_stander = 0x7f03003d;

		public static final int item_list_standerspecial = 0x7f03003e;

		public static final int item_list_transitplan = 0x7f03003f;

		public static final int item_list_transitstep = 0x7f030040;

		public static final int item_question_comment = 0x7f030041;

		public static final int item_sendmessage = 0x7f030042;

		public static final int pagerview_init = 0x7f030043;

		public static final int rl_userinfo = 0x7f030044;

		public static final int rl_userinfo_right = 0x7f030045;

		public static final int toast_style = 0x7f030046;

		public static final int touch_animation = 0x7f030047;

		public static final int view_foot_more = 0x7f030048;

		public static final int view_refresh_header = 0x7f030049;

		public static final int whats_new_1 = 0x7f03004a;

		public static final int whats_new_2 = 0x7f03004b;

		public static final int whats_new_3 = 0x7f03004c;
	}

	public static final class id {

		public static final int ItemImage = 0x7f0d00c8;

		public static final int LinearLayout1 = 0x7f0d0167;

		public static final int RelativeLayout01 = 0x7f0d006b;

		public static final int RelativeLayout1 = 0x7f0d0014;

		public static final int alarm_dialog_content = 0x7f0d00ad;

		public static final int alarm_dialog_delay = 0x7f0d00ae;

		public static final int alarm_dialog_know = 0x7f0d00af;

		public static final int bmapView = 0x7f0d005b;

		public static final int btn_abolish = 0x7f0d0172;

		public static final int btn_cancel = 0x7f0d00bb;

		public static final int btn_close = 0x7f0d002c;

		public static final int btn_confirm = 0x7f0d00f1;

		public static final int btn_input_submit = 0x7f0d0020;

		public static final int btn_login = 0x7f0d0056;

		public static final int btn_loginorRegis = 0x7f0d0044;

		public static final int btn_next = 0x7f0d0031;

		public static final int btn_openmap = 0x7f0d00f2;

		public static final int btn_pause = 0x7f0d0030;

		public static final int btn_play = 0x7f0d002f;

		public static final int btn_previous = 0x7f0d002e;

		public static final int btn_qq_login = 0x7f0d004b;

		public static final int btn_register = 0x7f0d0055;

		public static final int btn_search = 0x7f0d00a7;

		public static final int btn_send = 0x7f0d0173;

		public static final int btn_show = 0x7f0d010f;

		public static final int btn_sina = 0x7f0d004c;

		public static final int btn_submit = 0x7f0d00bc;

		public static final int btn_switch = 0x7f0d010e;

		public static final int btn_viewdetail = 0x7f0d00ed;

		public static final int cancle_record = 0x7f0d00c1;

		public static final int category = 0x7f0d0133;

		public static final int cb_dialog_choose_app = 0x7f0d00b8;

		public static final int cb_quitdialog_closevoice = 0x7f0d00b9;

		public static final int childTo = 0x7f0d00b1;

		public static final int contactLink = 0x7f0d0115;

		public static final int content = 0x7f0d0114;

		public static final int ed_password = 0x7f0d0051;

		public static final int ed_username = 0x7f0d0050;

		public static final int et_content = 0x7f0d0170;

		public static final int et_text_input = 0x7f0d0021;

		public static final int et_url = 0x7f0d00a8;

		public static final int expandableListView = 0x7f0d0120;

		public static final int guide_page_3_snow = 0x7f0d0192;

		public static final int gv_show_head_portrait = 0x7f0d00c9;

		public static final int ib_unregist = 0x7f0d006a;

		public static final int icon_arrow = 0x7f0d00c7;

		public static final int icon_content_left = 0x7f0d0153;

		public static final int icon_group = 0x7f0d00c3;

		public static final int icon_list_item_poi = 0x7f0d012c;

		public static final int icon_new_featrue = 0x7f0d00c6;

		public static final int id_tv_loadingmsg = 0x7f0d00b5;

		public static final int imageView1 = 0x7f0d0017;

		public static final int imgApp = 0x7f0d00d8;

		public static final int include1 = 0x7f0d0112;

		public static final int item_alarmanager_cancel = 0x7f0d00d4;

		public static final int item_alarmanager_content = 0x7f0d00d2;

		public static final int item_alarmanager_date = 0x7f0d00d0;

		public static final int item_alarmanager_ok = 0x7f0d00d3;

		public static final int item_alarmanager_time = 0x7f0d00d1;

		public static final int iv_account_info_save = 0x7f0d0081;

		public static final int iv_alarm = 0x7f0d00cb;

		public static final int iv_amp = 0x7f0d0178;

		public static final int iv_arrow = 0x7f0d00f6;

		public static final int iv_back = 0x7f0d0099;

		public static final int iv_back_map = 0x7f0d0062;

		public static final int iv_back_tab = 0x7f0d005d;

		public static final int iv_bubble_edit_hint = 0x7f0d010b;

		public static final int iv_dortaren_logo = 0x7f0d0006;

		public static final int iv_clear = 0x7f0d00a9;

		public static final int iv_divider = 0x7f0d004d;

		public static final int iv_expand_right = 0x7f0d003a;

		public static final int iv_expand_up = 0x7f0d003c;

		public static final int iv_extent = 0x7f0d00e3;

		public static final int iv_guide_page_1_car = 0x7f0d0182;

		public static final int iv_guide_page_1_car_bubble = 0x7f0d0181;

		public static final int iv_guide_page_1_data = 0x7f0d0184;

		public static final int iv_guide_page_1_data_bubble = 0x7f0d0183;

		public static final int iv_guide_page_1_icon = 0x7f0d0186;

		public static final int iv_guide_page_1_icon_bubble = 0x7f0d0185;

		public static final int iv_guide_page_1_red_bubble = 0x7f0d0189;

		public static final int iv_guide_page_1_telephone = 0x7f0d0188;

		public static final int iv_guide_page_1_telephone_bubble = 0x7f0d0187;

		public static final int iv_guide_page_1_white_bubble = 0x7f0d018b;

		public static final int iv_guide_page_1_yellow_bubble = 0x7f0d018a;

		public static final int iv_guide_page_2_song = 0x7f0d018f;

		public static final int iv_guide_page_2_telephone = 0x7f0d018e;

		public static final int iv_guide_page_3_button = 0x7f0d0190;

		public static final int iv_guide_page_3_sheep = 0x7f0d0191;

		public static final int iv_help = 0x7f0d0110;

		public static final int iv_icon1 = 0x7f0d0156;

		public static final int iv_icon2 = 0x7f0d0157;

		public static final int iv_icon3 = 0x7f0d0158;

		public static final int iv_icon_distance = 0x7f0d009d;

		public static final int iv_icon_duration = 0x7f0d009b;

		public static final int iv_icon_other = 0x7f0d011a;

		public static final int iv_info_edit_arrow2 = 0x7f0d0074;

		public static final int iv_info_edit_arrow3 = 0x7f0d0079;

		public static final int iv_info_edit_arrow4 = 0x7f0d007d;

		public static final int iv_item_assist_setting_pop = 0x7f0d00d5;

		public static final int iv_item_assist_setting_pop_line = 0x7f0d00d7;

		public static final int iv_item_deliciouslist_icon = 0x7f0d0122;

		public static final int iv_item_deliciouslist_starticon = 0x7f0d0124;

		public static final int iv_item_dialog_choose_app_icon = 0x7f0d0117;

		public static final int iv_item_list_setp_icon = 0x7f0d0164;

		public static final int iv_lefticon = 0x7f0d00f8;

		public static final int iv_list_item_phone = 0x7f0d012f;

		public static final int iv_loading = 0x7f0d0041;

		public static final int iv_logo = 0x7f0d0101;

		public static final int iv_map = 0x7f0d00f4;

		public static final int iv_mode_driving = 0x7f0d005f;

		public static final int iv_mode_transit = 0x7f0d005e;

		public static final int iv_mode_walking = 0x7f0d0060;

		public static final int iv_music_cover = 0x7f0d0139;

		public static final int iv_musicinfo_search = 0x7f0d013f;

		public static final int iv_nearby_map = 0x7f0d0145;

		public static final int iv_nearby_music_page = 0x7f0d013a;

		public static final int iv_nearby_music_selected = 0x7f0d0138;

		public static final int iv_nearby_phone = 0x7f0d0140;

		public static final int iv_next = 0x7f0d00a3;

		public static final int iv_oppose = 0x7f0d016c;

		public static final int iv_pedia_detail = 0x7f0d00fa;

		public static final int iv_photo_user = 0x7f0d0080;

		public static final int iv_play = 0x7f0d00e2;

		public static final int iv_portrait = 0x7f0d00dd;

		public static final int iv_redpoint = 0x7f0d000f;

		public static final int iv_refresh = 0x7f0d00a4;

		public static final int iv_reminder = 0x7f0d00fe;

		public static final int iv_retait = 0x7f0d00a5;

		public static final int iv_right_bubble_bottom = 0x7f0d00b2;

		public static final int iv_sex = 0x7f0d00de;

		public static final int iv_share = 0x7f0d003d;

		public static final int iv_shrink = 0x7f0d0039;

		public static final int iv_songicon = 0x7f0d0027;

		public static final int iv_speeching = 0x7f0d00fb;

		public static final int iv_stander_lefticon = 0x7f0d0150;

		public static final int iv_stander_righticon = 0x7f0d0159;

		public static final int iv_support = 0x7f0d0169;

		public static final int iv_switch_texttovoice = 0x7f0d001f;

		public static final int iv_title_back = 0x7f0d0001;

		public static final int iv_title_line = 0x7f0d0003;

		public static final int iv_user_agreement = 0x7f0d0053;

		public static final int iv_voice_input = 0x7f0d0040;

		public static final int iv_voice_playing = 0x7f0d00e9;

		public static final int iv_water = 0x7f0d0024;

		public static final int iv_webview = 0x7f0d0106;

		public static final int iv_wx_logo = 0x7f0d0009;

		public static final int ll_alarmanager = 0x7f0d0012;

		public static final int ll_bottom = 0x7f0d00a1;

		public static final int ll_bubble = 0x7f0d0023;

		public static final int ll_bubble_content = 0x7f0d00df;

		public static final int ll_dortaren_logo = 0x7f0d0005;

		public static final int ll_content = 0x7f0d00f7;

		public static final int ll_detail = 0x7f0d00f9;

		public static final int ll_duration_play = 0x7f0d00bd;

		public static final int ll_expand = 0x7f0d003b;

		public static final int ll_fuction = 0x7f0d00f0;

		public static final int ll_get_more = 0x7f0d0113;

		public static final int ll_guide_page_1_speek_bubble = 0x7f0d018c;

		public static final int ll_iconlist = 0x7f0d0155;

		public static final int ll_item_deliciouslist_route = 0x7f0d012b;

		public static final int ll_item_list_delicious_content = 0x7f0d0121;

		public static final int ll_item_list_deliciouspoi_buttons = 0x7f0d012a;

		public static final int ll_item_list_poi_content = 0x7f0d0146;

		public static final int ll_item_list_transitplan_buttons = 0x7f0d015f;

		public static final int ll_item_list_transitplan_content = 0x7f0d015a;

		public static final int ll_item_transitplan_route = 0x7f0d0160;

		public static final int ll_logo = 0x7f0d0004;

		public static final int ll_main = 0x7f0d004e;

		public static final int ll_nearby = 0x7f0d0137;

		public static final int ll_nearby_ = 0x7f0d00fd;

		public static final int ll_nearbyinfo = 0x7f0d013b;

		public static final int ll_oppose = 0x7f0d016b;

		public static final int ll_progerssdialog = 0x7f0d00b3;

		public static final int ll_route = 0x7f0d014b;

		public static final int ll_seekbar_time = 0x7f0d0032;

		public static final int ll_song_namesonger = 0x7f0d0028;

		public static final int ll_stander = 0x7f0d014f;

		public static final int ll_standerinfo = 0x7f0d0151;

		public static final int ll_support = 0x7f0d0168;

		public static final int ll_time_check = 0x7f0d00cf;

		public static final int ll_versionInfo = 0x7f0d000b;

		public static final int ll_webview = 0x7f0d0104;

		public static final int ll_wx_logo = 0x7f0d0008;

		public static final int loadingImageView = 0x7f0d00b4;

		public static final int logo_baidumusic = 0x7f0d0037;

		public static final int lv_alarm_setting = 0x7f0d0015;

		public static final int lv_assist_setting_list = 0x7f0d00b0;

		public static final int lv_delicious_list = 0x7f0d00b6;

		public static final int lv_detail = 0x7f0d00ec;

		public static final int lv_dialog_choose_app = 0x7f0d00b7;

		public static final int lv_extra_list = 0x7f0d011d;

		public static final int lv_item_deliciouslist_telephone = 0x7f0d012e;

		public static final int lv_nearby = 0x7f0d00e5;

		public static final int lv_tansit_plan = 0x7f0d0063;

		public static final int lv_telephone = 0x7f0d014d;

		public static final int lv_transit_plan_routesetp = 0x7f0d009f;

		public static final int menu_settings = 0x7f0d0193;

		public static final int music_name = 0x7f0d013c;

		public static final int music_slipe = 0x7f0d013d;

		public static final int nearby_text1 = 0x7f0d0141;

		public static final int nearby_text2 = 0x7f0d0143;

		public static final int nearby_text3 = 0x7f0d0142;

		public static final int pagertitle = 0x7f0d00ab;

		public static final int parentScrollView_bubble = 0x7f0d0022;

		public static final int pause = 0x7f0d0058;

		public static final int pb_load_audio = 0x7f0d00e8;

		public static final int pb_nearby = 0x7f0d00ee;

		public static final int pb_play = 0x7f0d00c0;

		public static final int pb_time = 0x7f0d00ef;

		public static final int pb_web_loading = 0x7f0d00a2;

		public static final int phone_click_count = 0x7f0d0144;

		public static final int play_pause = 0x7f0d00bf;

		public static final int prog_que_more = 0x7f0d017b;

		public static final int ptv_speek_content = 0x7f0d018d;

		public static final int pull_to_refresh_image = 0x7f0d017e;

		public static final int pull_to_refresh_progress = 0x7f0d017d;

		public static final int pull_to_refresh_text = 0x7f0d017f;

		public static final int pull_to_refresh_updated_at = 0x7f0d0180;

		public static final int range = 0x7f0d0131;

		public static final int rb_female = 0x7f0d0070;

		public static final int rb_male = 0x7f0d006f;

		public static final int record_duration = 0x7f0d00be;

		public static final int record_send = 0x7f0d00c2;

		public static final int rel_nickname = 0x7f0d006c;

		public static final int rel_photo_user = 0x7f0d0071;

		public static final int rel_signature = 0x7f0d0076;

		public static final int rel_titlebar = 0x7f0d0043;

		public static final int relativeLayoutCopy1 = 0x7f0d00da;

		public static final int remind_content = 0x7f0d00cd;

		public static final int remind_title = 0x7f0d00cc;

		public static final int resume = 0x7f0d0059;

		public static final int rg_gender = 0x7f0d006e;

		public static final int rl_address = 0x7f0d00a6;

		public static final int rl_age_field = 0x7f0d0085;

		public static final int rl_alarm_item = 0x7f0d00ca;

		public static final int rl_all_edit = 0x7f0d0068;

		public static final int rl_assist = 0x7f0d001c;

		public static final int rl_assist_bottom_text = 0x7f0d001e;

		public static final int rl_bottom = 0x7f0d0171;

		public static final int rl_bottom_assist = 0x7f0d001d;

		public static final int rl_bubble = 0x7f0d00db;

		public static final int rl_bubble_Area = 0x7f0d010c;

		public static final int rl_bubble_play_extent = 0x7f0d00e1;

		public static final int rl_bubble_right = 0x7f0d010a;

		public static final int rl_bubble_userInfo = 0x7f0d00e7;

		public static final int rl_city = 0x7f0d007a;

		public static final int rl_contectUs = 0x7f0d000c;

		public static final int rl_content = 0x7f0d0048;

		public static final int rl_control = 0x7f0d002d;

		public static final int rl_detail = 0x7f0d00eb;

		public static final int rl_expandhelp = 0x7f0d0111;

		public static final int rl_extra_button_list = 0x7f0d011c;

		public static final int rl_extra_button_listitem = 0x7f0d011e;

		public static final int rl_foot_more = 0x7f0d017a;

		public static final int rl_icon_area = 0x7f0d010d;

		public static final int rl_item_transitplan_telephone = 0x7f0d0162;

		public static final int rl_loginregister = 0x7f0d0042;

		public static final int rl_map_routeplan_bottom_detail = 0x7f0d0064;

		public static final int rl_map_routeplan_map = 0x7f0d0061;

		public static final int rl_map_routeplan_tab = 0x7f0d005c;

		public static final int rl_music = 0x7f0d0025;

		public static final int rl_music_info = 0x7f0d0026;

		public static final int rl_nearby = 0x7f0d00e4;

		public static final int rl_new_version = 0x7f0d000d;

		public static final int rl_null_alarm = 0x7f0d0016;

		public static final int rl_openDetail = 0x7f0d00f3;

		public static final int rl_otherlogin = 0x7f0d0049;

		public static final int rl_province = 0x7f0d0075;

		public static final int rl_question_comment = 0x7f0d0166;

		public static final int rl_sendsms = 0x7f0d016e;

		public static final int rl_title = 0x7f0d0000;

		public static final int rl_touch_animation = 0x7f0d0176;

		public static final int rl_url = 0x7f0d0100;

		public static final int rl_userInfo = 0x7f0d00dc;

		public static final int rl_userInfo_right = 0x7f0d0109;

		public static final int rl_view_other = 0x7f0d0119;

		public static final int rl_voice_view = 0x7f0d003e;

		public static final int rl_webview = 0x7f0d0103;

		public static final int scroll = 0x7f0d00ce;

		public static final int scrollView1 = 0x7f0d0082;

		public static final int seekbar = 0x7f0d0034;

		public static final int setting_iv_voice_character = 0x7f0d008e;

		public static final int setting_ll_function_setting = 0x7f0d008f;

		public static final int setting_ll_voicerole_setting = 0x7f0d0083;

		public static final int setting_rl_auto_translate = 0x7f0d0094;

		public static final int setting_rl_hostnickname = 0x7f0d0088;

		public static final int setting_rl_switch_orientation = 0x7f0d0091;

		public static final int setting_rl_voice_character = 0x7f0d008b;

		public static final int setting_tv_auto_translate = 0x7f0d0095;

		public static final int setting_tv_curhostnickname = 0x7f0d008a;

		public static final int setting_tv_function_setting = 0x7f0d0090;

		public static final int setting_tv_hostnickname = 0x7f0d0089;

		public static final int setting_tv_switch_orientation = 0x7f0d0092;

		public static final int setting_tv_voice_character = 0x7f0d008c;

		public static final int setting_tv_voice_character_state = 0x7f0d008d;

		public static final int setting_tv_voicerole_setting = 0x7f0d0084;

		public static final int singer_name = 0x7f0d013e;

		public static final int sort = 0x7f0d0135;

		public static final int stander_content = 0x7f0d0154;

		public static final int stander_title = 0x7f0d0152;

		public static final int start = 0x7f0d0057;

		public static final int stop = 0x7f0d005a;

		public static final int sv_content = 0x7f0d0047;

		public static final int textView01 = 0x7f0d00c4;

		public static final int textView1 = 0x7f0d0011;

		public static final int textView2 = 0x7f0d0018;

		public static final int textView3 = 0x7f0d001a;

		public static final int textView4 = 0x7f0d0019;

		public static final int textView5 = 0x7f0d001b;

		public static final int textview = 0x7f0d0174;

		public static final int toast_text = 0x7f0d0175;

		public static final int tvAppLabel = 0x7f0d00d9;

		public static final int tv__title = 0x7f0d0098;

		public static final int tv_about_title = 0x7f0d0002;

		public static final int tv_account_edit_title = 0x7f0d0069;

		public static final int tv_age_field = 0x7f0d0087;

		public static final int tv_alarmmanager_title = 0x7f0d0013;

		public static final int tv_artist = 0x7f0d002b;

		public static final int tv_auto_translate = 0x7f0d0096;

		public static final int tv_baidumusictext = 0x7f0d0038;

		public static final int tv_between_songname_artist = 0x7f0d002a;

		public static final int tv_bubble_content = 0x7f0d00e0;

		public static final int tv_category = 0x7f0d0134;

		public static final int tv_child = 0x7f0d00c5;

		public static final int tv_dortaren = 0x7f0d0007;

		public static final int tv_dortaren_login = 0x7f0d004f;

		public static final int tv_city = 0x7f0d007c;

		public static final int tv_content = 0x7f0d00ba;

		public static final int tv_currenttime = 0x7f0d0033;

		public static final int tv_detail_distance = 0x7f0d0066;

		public static final int tv_detail_duration = 0x7f0d0065;

		public static final int tv_detail_taxi = 0x7f0d0067;

		public static final int tv_duration = 0x7f0d00ea;

		public static final int tv_extra_button_listitem = 0x7f0d011f;

		public static final int tv_failure = 0x7f0d0035;

		public static final int tv_find_password = 0x7f0d0052;

		public static final int tv_gender = 0x7f0d006d;

		public static final int tv_item_assist_setting_pop = 0x7f0d00d6;

		public static final int tv_item_delicious_bubble_top_pop = 0x7f0d0116;

		public static final int tv_item_deliciouslist_address = 0x7f0d0128;

		public static final int tv_item_deliciouslist_distance = 0x7f0d0129;

		public static final int tv_item_deliciouslist_name = 0x7f0d0123;

		public static final int tv_item_deliciouslist_price = 0x7f0d0126;

		public static final int tv_item_deliciouslist_price_title = 0x7f0d0125;

		public static final int tv_item_deliciouslist_type = 0x7f0d0127;

		public static final int tv_item_dialog_choose_app_name = 0x7f0d0118;

		public static final int tv_item_list_delicious_route = 0x7f0d012d;

		public static final int tv_item_list_delicious_telephone = 0x7f0d0130;

		public static final int tv_item_list_poi_address = 0x7f0d0149;

		public static final int tv_item_list_poi_distance = 0x7f0d014a;

		public static final int tv_item_list_poi_name = 0x7f0d0147;

		public static final int tv_item_list_poi_phone = 0x7f0d014e;

		public static final int tv_item_list_poi_route = 0x7f0d014c;

		public static final int tv_item_list_poi_type = 0x7f0d0148;

		public static final int tv_item_list_step_content = 0x7f0d0165;

		public static final int tv_item_list_transitplan_detail = 0x7f0d0163;

		public static final int tv_item_list_transitplan_route = 0x7f0d0161;

		public static final int tv_item_transitplan_distance = 0x7f0d015e;

		public static final int tv_item_transitplan_name = 0x7f0d015b;

		public static final int tv_item_transitplan_short = 0x7f0d015c;

		public static final int tv_item_transitplan_time = 0x7f0d015d;

		public static final int tv_label_agefiled = 0x7f0d0086;

		public static final int tv_label_city = 0x7f0d007b;

		public static final int tv_label_nickname = 0x7f0d0072;

		public static final int tv_label_province = 0x7f0d0077;

		public static final int tv_label_signature = 0x7f0d007e;

		public static final int tv_loginorregister = 0x7f0d0045;

		public static final int tv_market = 0x7f0d0010;

		public static final int tv_more_foot = 0x7f0d017c;

		public static final int tv_new_version = 0x7f0d000e;

		public static final int tv_nickname = 0x7f0d0073;

		public static final int tv_normal_tips = 0x7f0d003f;

		public static final int tv_openmap = 0x7f0d00f5;

		public static final int tv_oppose_num = 0x7f0d016d;

		public static final int tv_orientation_maker = 0x7f0d0093;

		public static final int tv_otherlogin = 0x7f0d004a;

		public static final int tv_pedia_bubble_source = 0x7f0d00fc;

		public static final int tv_province = 0x7f0d0078;

		public static final int tv_range = 0x7f0d0132;

		public static final int tv_receiver = 0x7f0d016f;

		public static final int tv_reminder_title = 0x7f0d00ac;

		public static final int tv_seedetail = 0x7f0d0107;

		public static final int tv_setting_title = 0x7f0d0097;

		public static final int tv_signature = 0x7f0d007f;

		public static final int tv_songname = 0x7f0d0029;

		public static final int tv_sort = 0x7f0d0136;

		public static final int tv_support_num = 0x7f0d016a;

		public static final int tv_time = 0x7f0d00ff;

		public static final int tv_title = 0x7f0d0046;

		public static final int tv_totaltime = 0x7f0d0036;

		public static final int tv_touch_animation = 0x7f0d0179;

		public static final int tv_transit_plan_distance = 0x7f0d009e;

		public static final int tv_transit_plan_name = 0x7f0d009a;

		public static final int tv_transit_plan_time = 0x7f0d009c;

		public static final int tv_url = 0x7f0d0102;

		public static final int tv_user_agreement = 0x7f0d0054;

		public static final int tv_view_other = 0x7f0d011b;

		public static final int tv_wx = 0x7f0d000a;

		public static final int voice_item_in = 0x7f0d0108;

		public static final int voice_item_left = 0x7f0d00e6;

		public static final int voice_rcd_hint = 0x7f0d0177;

		public static final int whatsnew_viewpager = 0x7f0d00aa;

		public static final int wv_bubble_content = 0x7f0d0105;

		public static final int wv_webkit = 0x7f0d00a0;
	}

	public static final class drawable {

		public static final int about_uzoo_logo = 0x7f020000;

		public static final int about_wxuzoo_logo = 0x7f020001;

		public static final int alarm = 0x7f020002;

		public static final int alarm_list_item_bg_bottom = 0x7f020003;

		public static final int alarm_list_item_bg_middle = 0x7f020004;

		public static final int alarm_list_item_bg_single = 0x7f020005;

		public static final int alarm_list_item_bg_top = 0x7f020006;

		public static final int amp1 = 0x7f020007;

		public static final int amp2 = 0x7f020008;

		public static final int amp3 = 0x7f020009;

		public static final int amp4 = 0x7f02000a;

		public static final int amp5 = 0x7f02000b;

		public static final int amp6 = 0x7f02000c;

		public static final int assist_pop_window_bg = 0x7f02000d;

		public static final int bg_appitem_style = 0x7f02000e;

		public static final int bg_btn_show_normal = 0x7f02000f;

		public static final int bg_btn_show_pressed = 0x7f020010;

		public static final int bg_btn_show_style = 0x7f020011;

		public static final int bg_bubble_left_normal = 0x7f020012;

		public static final int bg_bubble_left_selected = 0x7f020013;

		public static final int bg_bubble_left_style = 0x7f020014;

		public static final int bg_bubble_right_normal = 0x7f020015;

		public static final int bg_bubble_right_selected = 0x7f020016;

		public static final int bg_bubble_right_style = 0x7f020017;

		public static final int bg_cdbrowser_progressbar_style = 0x7f020018;

		public static final int bg_dialog_left_style = 0x7f020019;

		public static final int bg_dialog_right_style = 0x7f02001a;

		public static final int bg_edit = 0x7f02001b;

		public static final int bg_expand = 0x7f02001c;

		public static final int bg_extra_btn_style = 0x7f02001d;

		public static final int bg_extra_button_normal = 0x7f02001e;

		public static final int bg_extra_button_pressed = 0x7f02001f;

		public static final int bg_frame = 0x7f020020;

		public static final int bg_getmore = 0x7f020021;

		public static final int bg_item_assist_setting_style = 0x7f020022;

		public static final int bg_item_route_plan = 0x7f020023;

		public static final int bg_item_route_plan_short = 0x7f020024;

		public static final int bg_list = 0x7f020025;

		public static final int bg_main_bottom = 0x7f020026;

		public static final int bg_music_seekbar_style = 0x7f020027;

		public static final int bg_musicpanel = 0x7f020028;

		public static final int bg_nearby_item_pressed = 0x7f020029;

		public static final int bg_open_detail_pedia = 0x7f02002a;

		public static final int bg_open_in_browser = 0x7f02002b;

		public static final int bg_portrait = 0x7f02002c;

		public static final int bg_question_comment = 0x7f02002d;

		public static final int bg_single_item_style = 0x7f02002e;

		public static final int bg_sms_bottom = 0x7f02002f;

		public static final int bg_sms_content = 0x7f020030;

		public static final int bg_sms_title = 0x7f020031;

		public static final int bg_start_mainactivity_icon_style = 0x7f020032;

		public static final int bg_webview = 0x7f020033;

		public static final int bg_webviewbutton_pressed = 0x7f020034;

		public static final int bg_webviewbutton_style = 0x7f020035;

		public static final int big_snow = 0x7f020036;

		public static final int btn_assist_attachitem_normal = 0x7f020037;

		public static final int btn_assist_attachitem_press = 0x7f020038;

		public static final int btn_assist_attachitem_style = 0x7f020039;

		public static final int btn_assist_more_normal = 0x7f02003a;

		public static final int btn_assist_more_press = 0x7f02003b;

		public static final int btn_assist_more_style = 0x7f02003c;

		public static final int btn_back_normal = 0x7f02003d;

		public static final int btn_back_pressed = 0x7f02003e;

		public static final int btn_back_style = 0x7f02003f;

		public static final int btn_check_off = 0x7f020040;

		public static final int btn_check_on = 0x7f020041;

		public static final int btn_clear = 0x7f020042;

		public static final int btn_close_normal = 0x7f020043;

		public static final int btn_close_pressed = 0x7f020044;

		public static final int btn_closemusic_style = 0x7f020045;

		public static final int btn_expand = 0x7f020046;

		public static final int btn_help_style = 0x7f020047;

		public static final int btn_itemsetting_left = 0x7f020048;

		public static final int btn_next_normal = 0x7f020049;

		public static final int btn_next_pressed = 0x7f02004a;

		public static final int btn_next_style = 0x7f02004b;

		public static final int btn_pause_normal = 0x7f02004c;

		public static final int btn_pause_pressed = 0x7f02004d;

		public static final int btn_pause_style = 0x7f02004e;

		public static final int btn_play_normal = 0x7f02004f;

		public static final int btn_play_pressed = 0x7f020050;

		public static final int btn_play_style = 0x7f020051;

		public static final int btn_previous_normal = 0x7f020052;

		public static final int btn_previous_pressed = 0x7f020053;

		public static final int btn_previous_style = 0x7f020054;

		public static final int btn_radio_off = 0x7f020055;

		public static final int btn_radio_off_woman = 0x7f020056;

		public static final int btn_radio_on = 0x7f020057;

		public static final int btn_radio_on_woman = 0x7f020058;

		public static final int btn_record_normal = 0x7f020059;

		public static final int btn_record_pressed = 0x7f02005a;

		public static final int btn_search_normal = 0x7f02005b;

		public static final int btn_send_normal = 0x7f02005c;

		public static final int btn_send_pressed = 0x7f02005d;

		public static final int btn_send_style = 0x7f02005e;

		public static final int btn_shrink = 0x7f02005f;

		public static final int btn_start_record_style = 0x7f020060;

		public static final int btn_switch_que_style = 0x7f020061;

		public static final int btn_switch_question_normal = 0x7f020062;

		public static final int btn_switch_question_pressed = 0x7f020063;

		public static final int btn_webkit_search_style = 0x7f020064;

		public static final int btn_webview_back = 0x7f020065;

		public static final int btn_webview_back_disable = 0x7f020066;

		public static final int btn_webview_forward = 0x7f020067;

		public static final int btn_webview_forward_disable = 0x7f020068;

		public static final int btn_webview_refresh = 0x7f020069;

		public static final int btn_webview_return = 0x7f02006a;

		public static final int call_background_1 = 0x7f02006b;

		public static final int cb_check_off = 0x7f02006c;

		public static final int cb_check_on = 0x7f02006d;

		public static final int chatfrom_voice_playing = 0x7f02006e;

		public static final int chatfrom_voice_playing_f1 = 0x7f02006f;

		public static final int chatfrom_voice_playing_f2 = 0x7f020070;

		public static final int chatfrom_voice_playing_f3 = 0x7f020071;

		public static final int chatto_voice_playing = 0x7f020072;

		public static final int chatto_voice_playing_f1 = 0x7f020073;

		public static final int chatto_voice_playing_f2 = 0x7f020074;

		public static final int chatto_voice_playing_f3 = 0x7f020075;

		public static final int checkbox_quit_dialog = 0x7f020076;

		public static final int checkbox_square = 0x7f020077;

		public static final int dialog_left_normal = 0x7f020078;

		public static final int dialog_left_press = 0x7f020079;

		public static final int dialog_right_normal = 0x7f02007a;

		public static final int dialog_right_press = 0x7f02007b;

		public static final int driving_normal = 0x7f02007c;

		public static final int driving_select = 0x7f02007d;

		public static final int guide_page_1_below = 0x7f02007e;

		public static final int guide_page_1_car = 0x7f02007f;

		public static final int guide_page_1_car_bubble = 0x7f020080;

		public static final int guide_page_1_data = 0x7f020081;

		public static final int guide_page_1_data_bubble = 0x7f020082;

		public static final int guide_page_1_icon = 0x7f020083;

		public static final int guide_page_1_icon_bubble = 0x7f020084;

		public static final int guide_page_1_mechine = 0x7f020085;

		public static final int guide_page_1_red_bubble_1 = 0x7f020086;

		public static final int guide_page_1_red_bubble_2 = 0x7f020087;

		public static final int guide_page_1_red_bubble_3 = 0x7f020088;

		public static final int guide_page_1_speek_bubble = 0x7f020089;

		public static final int guide_page_1_telephone = 0x7f02008a;

		public static final int guide_page_1_telephone_bubble = 0x7f02008b;

		public static final int guide_page_1_wave = 0x7f02008c;

		public static final int guide_page_1_white_bubble_1 = 0x7f02008d;

		public static final int guide_page_1_white_bubble_2 = 0x7f02008e;

		public static final int guide_page_1_white_bubble_3 = 0x7f02008f;

		public static final int guide_page_1_yellow_bubble_1 = 0x7f020090;

		public static final int guide_page_1_yellow_bubble_2 = 0x7f020091;

		public static final int guide_page_1_yellow_bubble_3 = 0x7f020092;

		public static final int guide_page_2_bg = 0x7f020093;

		public static final int guide_page_2_song = 0x7f020094;

		public static final int guide_page_2_telephone = 0x7f020095;

		public static final int guide_page_3_button = 0x7f020096;

		public static final int guide_page_3_button_select = 0x7f020097;

		public static final int guide_page_3_people = 0x7f020098;

		public static final int guide_page_3_sheep = 0x7f020099;

		public static final int help0 = 0x7f02009a;

		public static final int help1 = 0x7f02009b;

		public static final int help2 = 0x7f02009c;

		public static final int help3 = 0x7f02009d;

		public static final int help4 = 0x7f02009e;

		public static final int help5 = 0x7f02009f;

		public static final int help6 = 0x7f0200a0;

		public static final int help7 = 0x7f0200a1;

		public static final int help8 = 0x7f0200a2;

		public static final int ib_unregist = 0x7f0200a3;

		public static final int ic_action_edit = 0x7f0200a4;

		public static final int ic_pulltorefresh_arrow = 0x7f0200a5;

		public static final int icon_album = 0x7f0200a6;

		public static final int icon_arrow_down = 0x7f0200a7;

		public static final int icon_arrow_up = 0x7f0200a8;

		public static final int icon_baidumusic = 0x7f0200a9;

		public static final int icon_baidumusic_internet = 0x7f0200aa;

		public static final int icon_baidumusic_local = 0x7f0200ab;

		public static final int icon_browser = 0x7f0200ac;

		public static final int icon_car_mode = 0x7f0200ad;

		public static final int icon_cd_music_progress_dot_normal = 0x7f0200ae;

		public static final int icon_distance = 0x7f0200af;

		public static final int icon_duration = 0x7f0200b0;

		public static final int icon_expand = 0x7f0200b1;

		public static final int icon_extra_button = 0x7f0200b2;

		public static final int icon_help_normal = 0x7f0200b3;

		public static final int icon_help_pressed = 0x7f0200b4;

		public static final int icon_item_list_delicious_down = 0x7f0200b5;

		public static final int icon_list_item_phone = 0x7f0200b6;

		public static final int icon_list_item_phone_unclickable = 0x7f0200b7;

		public static final int icon_list_item_poi = 0x7f0200b8;

		public static final int icon_list_item_poi_unclickable = 0x7f0200b9;

		public static final int icon_list_poisearch = 0x7f0200ba;

		public static final int icon_male = 0x7f0200bb;

		public static final int icon_music_search = 0x7f0200bc;

		public static final int icon_mylocation = 0x7f0200bd;

		public static final int icon_newfeatrue = 0x7f0200be;

		public static final int icon_oppose_after = 0x7f0200bf;

		public static final int icon_oppose_before = 0x7f0200c0;

		public static final int icon_point = 0x7f0200c1;

		public static final int icon_qq = 0x7f0200c2;

		public static final int icon_sina = 0x7f0200c3;

		public static final int icon_step_destination = 0x7f0200c4;

		public static final int icon_step_start = 0x7f0200c5;

		public static final int icon_support_after = 0x7f0200c6;

		public static final int icon_support_before = 0x7f0200c7;

		public static final int icon_voice_input = 0x7f0200c8;

		public static final int iv_alarm = 0x7f0200c9;

		public static final int iv_getmore = 0x7f0200ca;

		public static final int iv_item_list_icon = 0x7f0200cb;

		public static final int iv_loading = 0x7f0200cc;

		public static final int iv_login_divider = 0x7f0200cd;

		public static final int iv_not_autoread = 0x7f0200ce;

		public static final int iv_speeching = 0x7f0200cf;

		public static final int list_above_nor = 0x7f0200d0;

		public static final int list_above_sel = 0x7f0200d1;

		public static final int list_below_nor = 0x7f0200d2;

		public static final int list_below_sel = 0x7f0200d3;

		public static final int list_mid_nor = 0x7f0200d4;

		public static final int list_mid_sel = 0x7f0200d5;

		public static final int listitem_above = 0x7f0200d6;

		public static final int listitem_below = 0x7f0200d7;

		public static final int listitem_mid = 0x7f0200d8;

		public static final int loading1 = 0x7f0200d9;

		public static final int loading2 = 0x7f0200da;

		public static final int logo_assist = 0x7f0200db;

		public static final int market = 0x7f0200dc;

		public static final int music_page = 0x7f0200dd;

		public static final int option_arrow_nor = 0x7f0200de;

		public static final int page = 0x7f0200df;

		public static final int page_now = 0x7f0200e0;

		public static final int play_stop_1 = 0x7f0200e1;

		public static final int play_stop_2 = 0x7f0200e2;

		public static final int pop_item_1 = 0x7f0200e3;

		public static final int pop_item_2 = 0x7f0200e4;

		public static final int pop_item_3 = 0x7f0200e5;

		public static final int pop_item_4 = 0x7f0200e6;

		public static final int portrait_default_contact = 0x7f0200e7;

		public static final int portrait_sys_1 = 0x7f0200e8;

		public static final int portrait_sys_10 = 0x7f0200e9;

		public static final int portrait_sys_2 = 0x7f0200ea;

		public static final int portrait_sys_3 = 0x7f0200eb;

		public static final int portrait_sys_4 = 0x7f0200ec;

		public static final int portrait_sys_5 = 0x7f0200ed;

		public static final int portrait_sys_6 = 0x7f0200ee;

		public static final int portrait_sys_7 = 0x7f0200ef;

		public static final int portrait_sys_8 = 0x7f0200f0;

		public static final int portrait_sys_9 = 0x7f0200f1;

		public static final int portrait_sys_default = 0x7f0200f2;

		public static final int progress1 = 0x7f0200f3;

		public static final int progress_call_background = 0x7f0200f4;

		public static final int progressbar_mini = 0x7f0200f5;

		public static final int progresscolor = 0x7f0200f6;

		public static final int radio_square_man = 0x7f0200f7;

		public static final int radio_square_woman = 0x7f0200f8;

		public static final int rcd_cancel_icon = 0x7f0200f9;

		public static final int reminder_dialog_background = 0x7f0200fa;

		public static final int rl_portrait_nor = 0x7f0200fb;

		public static final int rl_portrait_sel = 0x7f0200fc;

		public static final int rl_portrait_style = 0x7f0200fd;

		public static final int semitrans_bg = 0x7f0200fe;

		public static final int sms_divider = 0x7f0200ff;

		public static final int splash = 0x7f020100;

		public static final int thumb = 0x7f020101;

		public static final int toast_shape = 0x7f020102;

		public static final int transit_normal = 0x7f020103;

		public static final int transit_select = 0x7f020104;

		public static final int voice_rcd_hint = 0x7f020105;

		public static final int vs_micbtn_off = 0x7f020106;

		public static final int vs_micbtn_on = 0x7f020107;

		public static final int vs_micbtn_pressed = 0x7f020108;

		public static final int walking_normal = 0x7f020109;

		public static final int walking_select = 0x7f02010a;

		public static final int water = 0x7f02010b;

		public static final int web_loading_1 = 0x7f02010c;

		public static final int web_loading_2 = 0x7f02010d;

		public static final int web_loading_3 = 0x7f02010e;

		public static final int web_loading_4 = 0x7f02010f;

		public static final int web_loading_5 = 0x7f020110;

		public static final int web_loading_6 = 0x7f020111;

		public static final int web_loading_7 = 0x7f020112;

		public static final int web_loading_8 = 0x7f020113;

		public static final int whatnew_bottom_bg = 0x7f020114;

		public static final int trans = 0x7f020115;
	}

	public static final class dimen {

		public static final int weibosdk_dialog_bottom_margin = 0x7f0a0000;

		public static final int weibosdk_dialog_left_margin = 0x7f0a0001;

		public static final int weibosdk_dialog_right_margin = 0x7f0a0002;

		public static final int weibosdk_dialog_top_margin = 0x7f0a0003;

		public static final int widget_margin_bottom = 0x7f0a0004;

		public static final int widget_margin_left = 0x7f0a0005;

		public static final int widget_margin_right = 0x7f0a0006;

		public static final int widget_margin_top = 0x7f0a0007;
	}

	public static final class color {

		public static final int Setting_gray = 0x7f090000;

		public static final int alarm_gray = 0x7f090001;

		public static final int alarm_green = 0x7f090002;

		public static final int alarm_manager_title = 0x7f090003;

		public static final int app_viewmore_normal = 0x7f090004;

		public static final int app_viewmore_pressed = 0x7f090005;

		public static final int bg_dialog_line_color = 0x7f090006;

		public static final int bg_main_color = 0x7f090007;

		public static final int bg_title_line_color = 0x7f090008;

		public static final int bgcolor = 0x7f090009;

		public static final int biggray = 0x7f09000a;

		public static final int black = 0x7f09000b;

		public static final int blue = 0x7f09000c;

		public static final int bluenickname = 0x7f09000d;

		public static final int bubble_left_actionbar_color = 0x7f09000e;

		public static final int bubble_text_color = 0x7f09000f;

		public static final int darkblack = 0x7f090010;

		public static final int darkgray = 0x7f090011;

		public static final int darkgray2 = 0x7f090012;

		public static final int darkgreen = 0x7f090013;

		public static final int dinningroom_tab_normal = 0x7f090014;

		public static final int dinningroom_tab_pressed = 0x7f090015;

		public static final int femalered = 0x7f090016;

		public static final int flight_tab_normal = 0x7f090017;

		public static final int flight_tab_pressed = 0x7f090018;

		public static final int flight_viewmore_normal = 0x7f090019;

		public static final int flight_viewmore_pressed = 0x7f09001a;

		public static final int grassgreen = 0x7f09001b;

		public static final int gray = 0x7f09001c;

		public static final int grayblack = 0x7f09001d;

		public static final int graywhite = 0x7f09001e;

		public static final int green = 0x7f09001f;

		public static final int greendark = 0x7f090020;

		public static final int greengray = 0x7f090021;

		public static final int guide_page_1_middle_bg = 0x7f090022;

		public static final int guide_page_1_top_bg = 0x7f090023;

		public static final int guide_page_3_bg = 0x7f090024;

		public static final int help_more_textcolor = 0x7f090025;

		public static final int item_list_alarm_gray = 0x7f090026;

		public static final int item_list_poi_name = 0x7f090027;

		public static final int left_bubble_content_text_color = 0x7f090028;

		public static final int levelRed = 0x7f090029;

		public static final int lightblack = 0x7f09002a;

		public static final int lightgray = 0x7f09002b;

		public static final int lightgreen = 0x7f09002c;

		public static final int lightwhite = 0x7f09002d;

		public static final int list_divider = 0x7f09002e;

		public static final int maleblue = 0x7f09002f;

		public static final int moreAC_ttsrole = 0x7f090030;

		public static final int moreAC_ttsrole_label = 0x7f090031;

		public static final int music_seekbar_bg = 0x7f090032;

		public static final int music_shadow = 0x7f090033;

		public static final int music_singer = 0x7f090034;

		public static final int music_time = 0x7f090035;

		public static final int poi_list_area = 0x7f090036;

		public static final int poi_list_busstation = 0x7f090037;

		public static final int poi_list_divider = 0x7f090038;

		public static final int poi_list_filter = 0x7f090039;

		public static final int poi_list_name = 0x7f09003a;

		public static final int poi_list_poptext = 0x7f09003b;

		public static final int poi_list_price = 0x7f09003c;

		public static final int poi_list_subwaystation = 0x7f09003d;

		public static final int poi_list_unableclick = 0x7f09003e;

		public static final int pop_list_divider = 0x7f09003f;

		public static final int pop_list_item_bg_press = 0x7f090040;

		public static final int red = 0x7f090041;

		public static final int rednickname = 0x7f090042;

		public static final int remider_delay_tv = 0x7f090043;

		public static final int remider_tv = 0x7f090044;

		public static final int route_list_button = 0x7f090045;

		public static final int route_list_divider = 0x7f090046;

		public static final int setting_content_gray = 0x7f090047;

		public static final int setting_title_black = 0x7f090048;

		public static final int smallblack = 0x7f090049;

		public static final int smallgray = 0x7f09004a;

		public static final int smallwhite = 0x7f09004b;

		public static final int smblack = 0x7f09004c;

		public static final int smwhite = 0x7f09004d;

		public static final int teachlist_tab_normal = 0x7f09004e;

		public static final int tinyblack = 0x7f09004f;

		public static final int tinywhite = 0x7f090050;

		public static final int title_black = 0x7f090051;

		public static final int title_green = 0x7f090052;

		public static final int titlecolor = 0x7f090053;

		public static final int train_tab_normal = 0x7f090054;

		public static final int train_tab_pressed = 0x7f090055;

		public static final int trans = 0x7f090056;

		public static final int trans_bar = 0x7f090057;

		public static final int trans_bar_d = 0x7f090058;

		public static final int trans_black = 0x7f090059;

		public static final int transparent = 0x7f09005a;

		public static final int white = 0x7f09005b;

		public static final int yahei = 0x7f09005c;

		public static final int yellow = 0x7f09005d;
	}

	public static final class attr {

		public static final int bounded_height = 0x7f010001;

		public static final int bounded_width = 0x7f010000;
	}

	public static final class array {

		public static final int array_poems = 0x7f080000;

		public static final int array_poems_regards = 0x7f080001;

		public static final int assist_net_tips = 0x7f080002;

		public static final int language_entries = 0x7f080003;

		public static final int language_values = 0x7f080004;

		public static final int punc_entries = 0x7f080005;

		public static final int punc_values = 0x7f080006;

		public static final int share_sinaweibo_imgurl = 0x7f080007;

		public static final int stream_entries = 0x7f080008;

		public static final int stream_values = 0x7f080009;

		public static final int talk_auto_reply = 0x7f08000a;

		public static final int wake_response = 0x7f08000b;

		public static final int weibo_comments = 0x7f08000c;

		public static final int weibo_share_words = 0x7f08000d;
	}

	public static final class anim {

		public static final int anim_rotate = 0x7f040000;

		public static final int chatfrom_voice_playing_animation = 0x7f040001;

		public static final int chatleft_voice_playing_animation = 0x7f040002;

		public static final int guide_page_1_redbubble_animation = 0x7f040003;

		public static final int guide_page_1_whitebubble_animation = 0x7f040004;

		public static final int guide_page_1_yellowbubble_animation = 0x7f040005;

		public static final int guide_page_alpha_anim = 0x7f040006;

		public static final int guide_page_translate_anim = 0x7f040007;

		public static final int music_panel_enter_style = 0x7f040008;

		public static final int music_panel_exit_style = 0x7f040009;

		public static final int slide_left_in = 0x7f04000a;

		public static final int slide_left_out = 0x7f04000b;

		public static final int slide_right_in = 0x7f04000c;

		public static final int slide_right_out = 0x7f04000d;

		public static final int web_loading_animation = 0x7f04000e;
	}
}
