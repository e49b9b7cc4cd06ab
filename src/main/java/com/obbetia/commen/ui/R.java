package com.obbetia.commen.ui;

public final class R {
	public static final class styleable {
		public static final int   CircleImageView_border_width     =  0;
		public static final int   CircleImageView_border_color     =  1;
		public static final int   CircleImageView_border_overlay   =  2;
		public static final int   CircleImageView_radiu            =  3;
		public static final int[] CircleImageView = {0x7f010000, 0x7f010001,0x7f010002,0x7f010003};
	}
	
	public static final class style {
		public static final int LgxAppBaseTheme    = 0x7f070000;
	    public static final int LgxAppTheme        = 0x7f070001;
	    public static final int Lgxdialog          = 0x7f070002;
	    public static final int Lgxdialog_tran     = 0x7f070003;
	    public static final int Lgxdialog_untran   = 0x7f070004;
	    public static final int AppBaseTheme       = 0x7f070005;
	    public static final int AppTheme           = 0x7f070006;
	    public static final int dialog             = 0x7f070007;
	    
	}
	
	public static final class string {
		public static final int menu_title         = 0x7f060000;
		public static final int dialog_btn_1       = 0x7f060001;
		public static final int dialog_btn_2       = 0x7f060002;
		public static final int app_name           = 0x7f060003;
		public static final int hello_world        = 0x7f060004;
		public static final int action_settings    = 0x7f060005;
		public static final int main_page_title    = 0x7f060006;
		public static final int pay                = 0x7f060007;
		public static final int postage            = 0x7f060008;
		public static final int sell_phone         = 0x7f060009;
		public static final int quality            = 0x7f06000a;
		public static final int appraisal          = 0x7f06000b;
		public static final int no_raisal          = 0x7f06000c;
		public static final int spe_title          = 0x7f06000d;
		public static final int spe_count          = 0x7f06000e;
		public static final int spe_price          = 0x7f06000f;
		public static final int spe_choose         = 0x7f060010;
		public static final int spe_next           = 0x7f060011;
		public static final int order_title        = 0x7f060012;
		public static final int order_detail       = 0x7f060014;
		public static final int order_sure         = 0x7f060013;
		public static final int order_btn_ok       = 0x7f060015;
		public static final int order_num          = 0x7f060016;
		public static final int order_person       = 0x7f060017;
		public static final int order_list         = 0x7f060018;
		public static final int order_count        = 0x7f060019;
		public static final int order_total_price  = 0x7f06001a;
		public static final int order_date         = 0x7f06001b;
		public static final int order_state        = 0x7f06001c;
		public static final int order_btn_logistics = 0x7f06001d;
		public static final int order_logistics_name = 0x7f06001e;
		public static final int order_btn_pay      = 0x7f06001f;
		public static final int order_btn_cancel   = 0x7f060020;
		public static final int order_state_0      = 0x7f060021;
		public static final int order_state_1      = 0x7f060022;
		public static final int order_state_2      = 0x7f060023;
		public static final int order_state_3      = 0x7f060024;
		public static final int order_state_4      = 0x7f060025;
		public static final int order_state_5      = 0x7f060026;
		public static final int user_item_defult   = 0x7f060027;
		public static final int pay_statu_success  = 0x7f060028;
		public static final int pay_statu_fail     = 0x7f060029;
		public static final int no_order_tips      = 0x7f06002a;
		public static final int check_net_tips     = 0x7f06002b;
		public static final int fail_to_order      = 0x7f06002c;
	}
	
	public static final class layout {
		public static final int activity_main      =  0x7f030000;
		public static final int logistics_scroll   =  0x7f030001;
		public static final int scroll             =  0x7f030002;
		
	}
	
	public static final class id {
		public static final int scrollContent        =  0x7f080002;
		public static final int myScroll             =  0x7f080003;
		public static final int myLogisticsScroll    =  0x7f080001;
		public static final int logisticsScrollContent = 0x7f080000;
	}
	
	public static final class drawable {
		public static final int ic_launcher             = 0x7f02000b;
		public static final int ui_sdk_btn_focuse       = 0x7f02002b;
		public static final int ui_sdk_btn_unfocuse     = 0x7f02002d;
		public static final int ui_sdk_menu_bg          = 0x7f020032;
		public static final int ui_sdk_minitoast_bg     = 0x7f020034;
		public static final int ui_sdk_menu_title_line  = 0x7f020033;
		public static final int rating_empty            = 0x7f02001e;
		public static final int rating_full             = 0x7f02001f;
		public static final int logistics_scoll         = 0x7f020011;
		public static final int logistics_scoll_bg      = 0x7f020012;
		public static final int logistics_shader        = 0x7f020013;
		public static final int logistics_time_icon     = 0x7f020014;
		public static final int detail_pat_btn_unfocusbg  = 0x7f020003;
		public static final int detail_pay_vertical_line  = 0x7f020006;
		public static final int detail_pic_bg           = 0x7f020007;
		public static final int detail_pay_icon_focus   = 0x7f020004;
		public static final int detail_pay_icon_unfocus = 0x7f020005;
		public static final int detail_review_bg        = 0x7f020008;
		public static final int dropdown_arrow          = 0x7f020009;
		public static final int dropdown_bg             = 0x7f02000a;
		public static final int item_shape              = 0x7f02000c;
		public static final int left                    = 0x7f02000d;
		public static final int line                    = 0x7f02000e;
		public static final int load_icon               = 0x7f02000f;
		public static final int local_position          = 0x7f020010;
		public static final int main_page_user_bg       = 0x7f020015;
		public static final int main_page_user_item_bg  = 0x7f020016;
		public static final int main_page_user_login    = 0x7f020017;
		public static final int main_page_user_unlogin  = 0x7f020018;
		public static final int order_detail_icon_bg    = 0x7f020019;
		public static final int order_form_item_bg      = 0x7f02001a;
		public static final int order_form_item_unfocus_shader = 0x7f02001b;
		public static final int order_form_page_dot     = 0x7f02001c;
		public static final int order_form_sure_layout_bg = 0x7f02001d;
		public static final int right                   = 0x7f020020;
		public static final int scrollbar_bg            = 0x7f020022;
		public static final int spe_choose              = 0x7f020023;
		public static final int spe_choose_btn_bg       = 0x7f020024;
		public static final int spe_choose_title_line   = 0x7f020025;
		public static final int transparent             = 0x7f020026;
		public static final int ui_sdk_app_bg           = 0x7f020027;
		public static final int ui_sdk_app_new_bg       = 0x7f020028;
		public static final int ui_sdk_arrow_left       = 0x7f020029;
		public static final int ui_sdk_arrow_right      = 0x7f02002a;
		public static final int add_address             = 0x7f020000;
		public static final int btn_bg                  = 0x7f020001;
		public static final int btn_focus_bg            = 0x7f020002;
		public static final int ui_sdk_btn_focuse_no_bg     = 0x7f02002c;
		public static final int ui_sdk_dialog_bg            = 0x7f02002e;
		public static final int ui_sdk_ellipse_item_focus   = 0x7f02002f;
		public static final int ui_sdk_ellipse_item_focus_no_bg = 0x7f020030;
		public static final int ui_sdk_loading_bg       = 0x7f020031;
		public static final int round_corner_white_shape    = 0x7f020021;
		public static final int ui_sdk_second_focus         = 0x7f020035;
		public static final int ui_sdk_second_unfocus       = 0x7f020036;
	}
	
	public static final class dimen {
		public static final int activity_horizontal_margin  = 0x7f050000;
		public static final int activity_vertical_margin    = 0x7f050001;
		public static final int ten_dp                      = 0x7f050002;
	}
	
	public static final class attr {
		public static final int border_overlay   = 0x7f010002;
		public static final int border_width     = 0x7f010000;
		public static final int border_color     = 0x7f010001;
		public static final int radiu            = 0x7f010003;
	}
	
	public static final class anim {
		public static final int in_leftright   = 0x7f040000;
		public static final int in_rightleft   = 0x7f040001;
		public static final int out_leftright  = 0x7f040002;
		public static final int out_rightleft  = 0x7f040003;
	}
}
