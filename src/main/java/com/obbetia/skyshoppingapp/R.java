package com.obbetia.skyshoppingapp;

public final class R {

	public static final class anim {
		public static final int in_leftright = 2130968576;
		public static final int in_rightleft = 2130968577;
		public static final int out_leftright = 2130968578;
		public static final int out_rightleft = 2130968579;
	}

	public static final class attr {
		public static final int border_color = 2130771969;
		public static final int border_overlay = 2130771970;
		public static final int border_width = 2130771968;
		public static final int radiu = 2130771971;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131034112;
		public static final int activity_vertical_margin = 2131034113;
		public static final int ten_dp = 2131034114;
	}

	public static final class drawable {
		public static final int add_address = 2130837504;
		public static final int btn_bg = 2130837505;
		public static final int btn_focus_bg = 2130837506;
		public static final int detail_pat_btn_unfocusbg = 2130837507;
		public static final int detail_pay_icon_focus = 2130837508;
		public static final int detail_pay_icon_unfocus = 2130837509;
		public static final int detail_pay_vertical_line = 2130837510;
		public static final int detail_pic_bg = 2130837511;
		public static final int detail_review_bg = 2130837512;
		public static final int dropdown_arrow = 2130837513;
		public static final int dropdown_bg = 2130837514;
		public static final int ic_launcher = 2130837515;
		public static final int item_shape = 2130837516;
		public static final int left = 2130837517;
		public static final int line = 2130837518;
		public static final int load_icon = 2130837519;
		public static final int local_position = 2130837520;
		public static final int logistics_scoll = 2130837521;
		public static final int logistics_scoll_bg = 2130837522;
		public static final int logistics_shader = 2130837523;
		public static final int logistics_time_icon = 2130837524;
		public static final int main_page_user_bg = 2130837525;
		public static final int main_page_user_item_bg = 2130837526;
		public static final int main_page_user_login = 2130837527;
		public static final int main_page_user_unlogin = 2130837528;
		public static final int order_detail_icon_bg = 2130837529;
		public static final int order_form_item_bg = 2130837530;
		public static final int order_form_item_unfocus_shader = 2130837531;
		public static final int order_form_page_dot = 2130837532;
		public static final int order_form_sure_layout_bg = 2130837533;
		public static final int rating_empty = 2130837534;
		public static final int rating_full = 2130837535;
		public static final int right = 2130837536;
		public static final int round_corner_white_shape = 2130837537;
		public static final int scrollbar_bg = 2130837538;
		public static final int spe_choose = 2130837539;
		public static final int spe_choose_btn_bg = 2130837540;
		public static final int spe_choose_title_line = 2130837541;
		public static final int transparent = 2130837542;
		public static final int ui_sdk_app_bg = 2130837543;
		public static final int ui_sdk_app_new_bg = 2130837544;
		public static final int ui_sdk_arrow_left = 2130837545;
		public static final int ui_sdk_arrow_right = 2130837546;
		public static final int ui_sdk_btn_focuse = 2130837547;
		public static final int ui_sdk_btn_focuse_no_bg = 2130837548;
		public static final int ui_sdk_btn_unfocuse = 2130837549;
		public static final int ui_sdk_dialog_bg = 2130837550;
		public static final int ui_sdk_ellipse_item_focus = 2130837551;
		public static final int ui_sdk_ellipse_item_focus_no_bg = 2130837552;
		public static final int ui_sdk_loading_bg = 2130837553;
		public static final int ui_sdk_menu_bg = 2130837554;
		public static final int ui_sdk_menu_title_line = 2130837555;
		public static final int ui_sdk_minitoast_bg = 2130837556;
		public static final int ui_sdk_second_focus = 2130837557;
		public static final int ui_sdk_second_unfocus = 2130837558;
	}

	public static final class id {
		public static final int logisticsScrollContent = 2131230720;
		public static final int myLogisticsScroll = 2131230721;
		public static final int myScroll = 2131230723;
		public static final int scrollContent = 2131230722;
	}

	public static final class layout {
		public static final int activity_main = 2130903040;
		public static final int logistics_scroll = 2130903041;
		public static final int scroll = 2130903042;
	}

	public static final class string {
		public static final int action_settings = 2131099653;
		public static final int app_name = 2131099651;
		public static final int appraisal = 2131099659;
		public static final int check_net_tips = 2131099691;
		public static final int dialog_btn_1 = 2131099649;
		public static final int dialog_btn_2 = 2131099650;
		public static final int fail_to_order = 2131099692;
		public static final int hello_world = 2131099652;
		public static final int main_page_title = 2131099654;
		public static final int menu_title = 2131099648;
		public static final int no_order_tips = 2131099690;
		public static final int no_raisal = 2131099660;
		public static final int order_btn_cancel = 2131099680;
		public static final int order_btn_logistics = 2131099677;
		public static final int order_btn_ok = 2131099669;
		public static final int order_btn_pay = 2131099679;
		public static final int order_count = 2131099673;
		public static final int order_date = 2131099675;
		public static final int order_detail = 2131099668;
		public static final int order_list = 2131099672;
		public static final int order_logistics_name = 2131099678;
		public static final int order_num = 2131099670;
		public static final int order_person = 2131099671;
		public static final int order_state = 2131099676;
		public static final int order_state_0 = 2131099681;
		public static final int order_state_1 = 2131099682;
		public static final int order_state_2 = 2131099683;
		public static final int order_state_3 = 2131099684;
		public static final int order_state_4 = 2131099685;
		public static final int order_state_5 = 2131099686;
		public static final int order_sure = 2131099667;
		public static final int order_title = 2131099666;
		public static final int order_total_price = 2131099674;
		public static final int pay = 2131099655;
		public static final int pay_statu_fail = 2131099689;
		public static final int pay_statu_success = 2131099688;
		public static final int postage = 2131099656;
		public static final int quality = 2131099658;
		public static final int sell_phone = 2131099657;
		public static final int spe_choose = 2131099664;
		public static final int spe_count = 2131099662;
		public static final int spe_next = 2131099665;
		public static final int spe_price = 2131099663;
		public static final int spe_title = 2131099661;
		public static final int user_item_defult = 2131099687;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131165189;
		public static final int AppTheme = 2131165190;
		public static final int LgxAppBaseTheme = 2131165184;
		public static final int LgxAppTheme = 2131165185;
		public static final int Lgxdialog = 2131165186;
		public static final int Lgxdialog_tran = 2131165187;
		public static final int Lgxdialog_untran = 2131165188;
		public static final int dialog = 2131165191;
	}

	public static final class styleable {
		public static final int[] CircleImageView = {R.attr.border_width, R.attr.border_color, R.attr.border_overlay, R.attr.radiu};
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_overlay = 2;
		public static final int CircleImageView_border_width = 0;
		public static final int CircleImageView_radiu = 3;
	}
}
