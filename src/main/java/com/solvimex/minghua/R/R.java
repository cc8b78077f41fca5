package com.solvimex.minghua.R;

public final class R {

	/** Class containing style references */
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int LoadingDialog = 0x7f070002;
		public static final int MyToggleButton = 0x7f070003;

		/**
		 * popup dialog animation
		 */
		public static final int PopupAnimation = 0x7f070004;
		public static final int PopupAnimation1 = 0x7f070005;
		public static final int Theme_AppStartLoad = 0x7f070006;
		public static final int dialogs = 0x7f070007;
	}

	/** Class containing string references */
	public static final class string {
		public static final int action_settings = 0x7f060000;
		public static final int app_name = 0x7f060001;
		public static final int hello_world = 0x7f060002;
	}

	/** Class containing layout references */
	public static final class layout {
		public static final int item_list = 0x7f030000;
	}

	/** Class containing id references */
	public static final class id {
		public static final int item_name = 0x7f080000;
	}

	/** Class containing drawable (image) references */
	public static final class drawable {
		public static final int back = 0x7f020000;
		public static final int bg = 0x7f020001;
		public static final int btn_back_down = 0x7f020002;
		public static final int btn_back_down_h = 0x7f020003;
		public static final int btn_back_down_selector = 0x7f020004;
		public static final int btn_back_up = 0x7f020005;
		public static final int btn_back_up_h = 0x7f020006;
		public static final int btn_back_up_selector = 0x7f020007;
		public static final int btn_bedding = 0x7f020008;
		public static final int btn_flat = 0x7f020009;
		public static final int btn_flat_h = 0x7f02000a;
		public static final int btn_flat_selector = 0x7f02000b;
		public static final int btn_foot_down = 0x7f02000c;
		public static final int btn_foot_down_h = 0x7f02000d;
		public static final int btn_foot_down_selector = 0x7f02000e;
		public static final int btn_foot_up = 0x7f02000f;
		public static final int btn_foot_up_h = 0x7f020010;
		public static final int btn_foot_up_selector = 0x7f020011;
		public static final int btn_head_down = 0x7f020012;
		public static final int btn_head_down_h = 0x7f020013;
		public static final int btn_head_down_selector = 0x7f020014;
		public static final int btn_head_up = 0x7f020015;
		public static final int btn_head_up_h = 0x7f020016;
		public static final int btn_head_up_selector = 0x7f020017;
		public static final int btn_light = 0x7f020018;
		public static final int btn_light_h = 0x7f020019;
		public static final int btn_light_selector = 0x7f02001a;
		public static final int btn_lumbar_down = 0x7f02001b;
		public static final int btn_lumbar_down_h = 0x7f02001c;
		public static final int btn_lumbar_down_selector = 0x7f02001d;
		public static final int btn_lumbar_up = 0x7f02001e;
		public static final int btn_lumbar_up_h = 0x7f02001f;
		public static final int btn_lumbar_up_selector = 0x7f020020;
		public static final int btn_memory_a = 0x7f020021;
		public static final int btn_memory_a_h = 0x7f020022;
		public static final int btn_memory_a_selector = 0x7f020023;
		public static final int btn_memory_b = 0x7f020024;
		public static final int btn_memory_b_h = 0x7f020025;
		public static final int btn_memory_b_selector = 0x7f020026;
		public static final int btn_next = 0x7f020027;
		public static final int btn_prev = 0x7f020028;
		public static final int btn_seat_back_down_off = 0x7f020029;
		public static final int btn_seat_back_down_on = 0x7f02002a;
		public static final int btn_seat_back_up_off = 0x7f02002b;
		public static final int btn_seat_back_up_on = 0x7f02002c;
		public static final int btn_seat_back_up_selector = 0x7f02002d;
		public static final int btn_seat_foot_down_off = 0x7f02002e;
		public static final int btn_seat_foot_down_on = 0x7f02002f;
		public static final int btn_seat_foot_down_selector = 0x7f020030;
		public static final int btn_seat_foot_up_off = 0x7f020031;
		public static final int btn_seat_foot_up_on = 0x7f020032;
		public static final int btn_seat_foot_up_selector = 0x7f020033;
		public static final int btn_seat_union_down_off = 0x7f020034;
		public static final int btn_seat_union_down_on = 0x7f020035;
		public static final int btn_seat_union_down_selector = 0x7f020036;
		public static final int btn_sofa_left_selector = 0x7f020037;
		public static final int btn_sofa_mid_selector = 0x7f020038;
		public static final int btn_sofa_right_selector = 0x7f020039;
		public static final int btn_sofa_single_selector = 0x7f02003a;
		public static final int btn_start = 0x7f02003b;
		public static final int btn_start_h = 0x7f02003c;
		public static final int btn_start_press = 0x7f02003d;
		public static final int btn_start_selector = 0x7f02003e;
		public static final int btn_stop = 0x7f02003f;
		public static final int btn_stop_h = 0x7f020040;
		public static final int btn_stop_press = 0x7f020041;
		public static final int btn_stop_selector = 0x7f020042;
		public static final int btn_three_left_selector = 0x7f020043;
		public static final int btn_three_right_selector = 0x7f020044;
		public static final int btn_timer = 0x7f020045;
		public static final int btn_timer_h = 0x7f020046;
		public static final int btn_timer_press = 0x7f020047;
		public static final int btn_timer_selector = 0x7f020048;
		public static final int btn_unio_down = 0x7f020049;
		public static final int btn_unio_down_h = 0x7f02004a;
		public static final int btn_unio_down_selector = 0x7f02004b;
		public static final int btn_unio_up = 0x7f02004c;
		public static final int btn_unio_up_h = 0x7f02004d;
		public static final int btn_unio_up_selector = 0x7f02004e;
		public static final int btn_zg = 0x7f02004f;
		public static final int btn_zg_h = 0x7f020050;
		public static final int btn_zg_selector = 0x7f020051;
		public static final int home = 0x7f020052;
		public static final int home2 = 0x7f020053;
		public static final int ic_launcher = 0x7f020054;
		public static final int icon = 0x7f020055;
		public static final int img_bgview = 0x7f020056;
		public static final int img_pad_10min_off = 0x7f020057;
		public static final int img_pad_10min_on = 0x7f020058;
		public static final int img_pad_20min_off = 0x7f020059;
		public static final int img_pad_20min_on = 0x7f02005a;
		public static final int img_pad_30min_off = 0x7f02005b;
		public static final int img_pad_30min_on = 0x7f02005c;
		public static final int imgalarm = 0x7f02005d;
		public static final int imgpadmassage = 0x7f02005e;
		public static final int imgpadmax = 0x7f02005f;
		public static final int imgpadmin = 0x7f020060;
		public static final int imgpositions = 0x7f020061;
		public static final int jt = 0x7f020062;
		public static final int ll_loading_outside = 0x7f020063;
		public static final int loginunadsstyle = 0x7f020064;
		public static final int logo = 0x7f020065;
		public static final int off_button = 0x7f020066;
		public static final int on_button = 0x7f020067;
		public static final int player_setting_bright_progressbar = 0x7f020068;
		public static final int player_settings_bright_thumb = 0x7f020069;
		public static final int progress_holo_light = 0x7f02006a;
		public static final int rest_page_2 = 0x7f02006b;
		public static final int seat_back_up = 0x7f02006c;
		public static final int seat_foot_down = 0x7f02006d;
		public static final int seat_foot_up = 0x7f02006e;
		public static final int seat_union_up = 0x7f02006f;
		public static final int seatheaddown = 0x7f020070;
		public static final int seatheaddownoff = 0x7f020071;
		public static final int seatheaddownoon = 0x7f020072;
		public static final int seatheadup = 0x7f020073;
		public static final int seatheadupoff = 0x7f020074;
		public static final int seatheadupon = 0x7f020075;
		public static final int seatuniondown = 0x7f020076;
		public static final int seatuniondownoff = 0x7f020077;
		public static final int seatuniondownon = 0x7f020078;
		public static final int seatunionup = 0x7f020079;
		public static final int seatunionupoff = 0x7f02007a;
		public static final int seatunionupon = 0x7f02007b;
		public static final int setting_bright_seekbar_background = 0x7f02007c;
		public static final int setting_bright_seekbar_progress = 0x7f02007d;
		public static final int setting_checkbox_button = 0x7f02007e;
		public static final int settings = 0x7f02007f;
		public static final int sofa_left = 0x7f020080;
		public static final int sofa_left_h = 0x7f020081;
		public static final int sofa_mid = 0x7f020082;
		public static final int sofa_mid_h = 0x7f020083;
		public static final int sofa_right = 0x7f020084;
		public static final int sofa_right_h = 0x7f020085;
		public static final int sofa_single = 0x7f020086;
		public static final int sofa_single_h = 0x7f020087;
		public static final int splash = 0x7f020088;
		public static final int sw_to_off = 0x7f020089;
		public static final int sw_to_on = 0x7f02008a;
		public static final int tab_alarm = 0x7f02008b;
		public static final int tab_alarm_h = 0x7f02008c;
		public static final int tab_mas = 0x7f02008d;
		public static final int tab_mas_h = 0x7f02008e;
		public static final int tab_pos = 0x7f02008f;
		public static final int tab_pos_h = 0x7f020090;
		public static final int three_left = 0x7f020091;
		public static final int three_left_h = 0x7f020092;
		public static final int three_right = 0x7f020093;
		public static final int three_right_h = 0x7f020094;
		public static final int volumn_bg = 0x7f020095;
		public static final int volumn_front = 0x7f020096;
		public static final int volumn_primary = 0x7f020097;
		public static final int wheel_bg = 0x7f020098;
		public static final int wheel_val = 0x7f020099;
		public static final int wpadfoot = 0x7f02009a;
		public static final int wpadhead = 0x7f02009b;
		public static final int wpadwave = 0x7f02009c;
	}

	/** Class containing dimension references */
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}

	/** Class containing attribute references */
	public static final class attr {
	}

	/** Class containing animation references */
	public static final class anim {
		public static final int fade = 0x7f040000;
		public static final int push_bottom_in = 0x7f040001;
		public static final int push_bottom_out = 0x7f040002;
		public static final int push_head_in = 0x7f040003;
		public static final int push_head_out = 0x7f040004;
		public static final int slide_in_left = 0x7f040005;
		public static final int slide_in_right = 0x7f040006;
		public static final int slide_out_left = 0x7f040007;
		public static final int slide_out_right = 0x7f040008;
		public static final int zoomin = 0x7f040009;
		public static final int zoomout = 0x7f04000a;
	}
}
