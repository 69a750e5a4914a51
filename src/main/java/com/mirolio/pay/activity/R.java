package com.mirolio.pay.activity;

public final class R {
	private R() {
	}

	public static final class style {
		public static final int CustomDialog = 0x7f0e009f;
		public static final int PayCustomProgressDialog = 0x7f0e00a1;
		public static final int PayMyDialogStyle = 0x7f0e00a2;
		public static final int pay_progressloading_dialog = 0x7f0e0172;

		private style() {
		}
	}

	public static final class layout {
		public static final int pay_activity_account_pay = 0x7f0b0083;
		public static final int pay_activity_bank_pay_name = 0x7f0b0084;
		public static final int pay_activity_desk_pay = 0x7f0b0085;
		public static final int pay_activity_note_pay = 0x7f0b0086;
		public static final int pay_activity_pay_finish = 0x7f0b0087;
		public static final int pay_activity_select_bank = 0x7f0b0088;
		public static final int pay_cashier_desk_title = 0x7f0b0089;
		public static final int pay_fragment_main = 0x7f0b008a;
		public static final int pay_loading = 0x7f0b008b;
		public static final int pay_select_bank_list_item = 0x7f0b008c;

		private layout() {
		}
	}

	public static final class id {
		public static final int main_content = 0x7f0900ad;
		public static final int pa_input_code_price = 0x7f0900cc;
		public static final int pay_activity_account_pay_btn = 0x7f0900d3;
		public static final int pay_activity_account_pay_password_et = 0x7f0900d4;
		public static final int pay_activity_account_usable_integral_tv = 0x7f0900d5;
		public static final int pay_activity_account_use_integral_et = 0x7f0900d6;
		public static final int pay_activity_bank_pay_name_btn = 0x7f0900d7;
		public static final int pay_activity_bank_pay_name_tv = 0x7f0900d8;
		public static final int pay_activity_bank_pay_name_tv1 = 0x7f0900d9;
		public static final int pay_activity_bank_pay_name_tv2 = 0x7f0900da;
		public static final int pay_activity_bank_pay_name_tv3 = 0x7f0900db;
		public static final int pay_activity_cashier_desk_pay_account = 0x7f0900dc;
		public static final int pay_activity_cashier_desk_pay_alipay_iv = 0x7f0900dd;
		public static final int pay_activity_cashier_desk_pay_alipay_iv1 = 0x7f0900de;
		public static final int pay_activity_cashier_desk_pay_alipay_tv = 0x7f0900df;
		public static final int pay_activity_cashier_desk_pay_alipay_tv1 = 0x7f0900e0;
		public static final int pay_activity_cashier_desk_pay_lzbankname = 0x7f0900e1;
		public static final int pay_activity_cashier_desk_pay_unionpay = 0x7f0900e2;
		public static final int pay_activity_cashier_desk_pay_wechatpay = 0x7f0900e3;
		public static final int pay_cashier_desk_pay_account_iv = 0x7f0900e4;
		public static final int pay_cashier_desk_pay_account_tv = 0x7f0900e5;
		public static final int pay_cashier_desk_pay_account_tv1 = 0x7f0900e6;
		public static final int pay_cashier_desk_pay_btn = 0x7f0900e7;
		public static final int pay_cashier_desk_pay_lzbank_iv = 0x7f0900e8;
		public static final int pay_cashier_desk_pay_lzbank_tv1 = 0x7f0900e9;
		public static final int pay_cashier_desk_pay_tv = 0x7f0900ea;
		public static final int pay_cashier_desk_pay_tv1 = 0x7f0900eb;
		public static final int pay_cashier_desk_pay_unionpay_4 = 0x7f0900ec;
		public static final int pay_cashier_desk_pay_unionpay_iv = 0x7f0900ed;
		public static final int pay_cashier_desk_pay_unionpay_ll = 0x7f0900ee;
		public static final int pay_cashier_desk_pay_unionpay_ll1 = 0x7f0900ef;
		public static final int pay_cashier_desk_pay_unionpay_ll2 = 0x7f0900f0;
		public static final int pay_cashier_desk_pay_unionpay_ll3 = 0x7f0900f1;
		public static final int pay_cashier_desk_pay_unionpay_tv = 0x7f0900f2;
		public static final int pay_cashier_desk_pay_unionpay_tv1 = 0x7f0900f3;
		public static final int pay_cashier_desk_pay_wechat_iv = 0x7f0900f4;
		public static final int pay_cashier_desk_titile_back = 0x7f0900f5;
		public static final int pay_finish_error_msg = 0x7f0900f6;
		public static final int pay_finish_ordernotv = 0x7f0900f7;
		public static final int pay_finish_price = 0x7f0900f8;
		public static final int pay_input_code_bankname = 0x7f0900f9;
		public static final int pay_input_code_edt = 0x7f0900fa;
		public static final int pay_select_bank_img = 0x7f0900fb;
		public static final int pay_self_bank_name_tv = 0x7f0900fc;
		public static final int pay_self_bankno_edt = 0x7f0900fd;
		public static final int pay_self_goback_lay = 0x7f0900fe;
		public static final int pay_self_idcard_edt = 0x7f0900ff;
		public static final int pay_self_name_edt = 0x7f090100;
		public static final int pay_self_ordersum_tv = 0x7f090101;
		public static final int pay_self_pay_amounts_tv = 0x7f090102;
		public static final int pay_self_pay_bankname_tv = 0x7f090103;
		public static final int pay_self_pay_code = 0x7f090104;
		public static final int pay_self_pay_ok = 0x7f090105;
		public static final int pay_self_pay_orderno_tv = 0x7f090106;
		public static final int pay_self_pay_ordersum_tv = 0x7f090107;
		public static final int pay_self_phone_edt = 0x7f090108;
		public static final int pay_self_time_order_tv = 0x7f090109;
		public static final int pay_self_title_name_tx = 0x7f09010a;
		public static final int progressBar1 = 0x7f09011a;
		public static final int progressdialog_view = 0x7f09011e;
		public static final int rell = 0x7f090141;
		public static final int select_bank_gv = 0x7f090155;
		public static final int select_bank_item_iv = 0x7f090156;
		public static final int select_bank_item_tv = 0x7f090157;
		public static final int select_bank_new_card_rel = 0x7f090158;
		public static final int select_bank_next = 0x7f090159;
		public static final int select_bank_order_price_tv = 0x7f09015a;
		public static final int select_bank_orderinfo_tv = 0x7f09015b;
		public static final int self_pay_go_main_btn = 0x7f09015e;
		public static final int self_pay_result_error_linlay = 0x7f09015f;
		public static final int self_pay_result_error_msg_linlay = 0x7f090160;
		public static final int self_pay_result_suc_linlay = 0x7f090161;
		public static final int self_pay_result_suc_msg_linlay = 0x7f090162;
		public static final int self_suc_countdown_tv = 0x7f090163;
		public static final int tv_dialog_text = 0x7f090192;

		private id() {
		}
	}

	public static final class drawable {
		public static final int hx_accountpay_img = 0x7f08007c;
		public static final int hx_bankpay_img = 0x7f08007d;
		public static final int hx_error = 0x7f08007e;
		public static final int hx_error2x = 0x7f08007f;
		public static final int hx_goback = 0x7f080080;
		public static final int hx_pay_error = 0x7f080081;
		public static final int hx_pay_selected_img = 0x7f080082;
		public static final int hx_pay_suc_bg = 0x7f080083;
		public static final int hx_pay_success = 0x7f080084;
		public static final int hx_pay_unselected_img = 0x7f080085;
		public static final int hx_payheadbg = 0x7f080086;
		public static final int hx_success = 0x7f080087;
		public static final int hx_success2x = 0x7f080088;
		public static final int hx_unionpay_img = 0x7f080089;
		public static final int hx_wechatpay_img = 0x7f08008a;
		public static final int pay_activity_note_btn_shape = 0x7f0800af;
		public static final int pay_alipay_img = 0x7f0800b0;
		public static final int pay_bank_logo = 0x7f0800b1;
		public static final int pay_cashier_desk_btn_blue_shape = 0x7f0800b2;
		public static final int pay_cashier_desk_btn_gray_shape = 0x7f0800b3;
		public static final int pay_cashier_desk_text_selector = 0x7f0800b4;
		public static final int pay_close_img = 0x7f0800b5;
		public static final int pay_drawable_red = 0x7f0800b6;
		public static final int pay_finish_bg = 0x7f0800b7;
		public static final int pay_goback_img = 0x7f0800b8;
		public static final int pay_loading_bg = 0x7f0800b9;
		public static final int pay_option_arrow = 0x7f0800ba;
		public static final int pay_res_load_img = 0x7f0800bb;
		public static final int pay_self_bank_edit_bg = 0x7f0800bc;
		public static final int pay_self_pay_error = 0x7f0800bd;
		public static final int pay_self_pay_ok = 0x7f0800be;
		public static final int pay_shape_blue_bg = 0x7f0800bf;

		private drawable() {
		}
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070048;
		public static final int activity_vertical_margin = 0x7f070049;
		public static final int margin = 0x7f0702b5;
		public static final int margin_large = 0x7f0702b6;
		public static final int margin_small = 0x7f0702b7;
		public static final int shadow_width = 0x7f0702c8;
		public static final int slidingmenu_offset = 0x7f0702c9;
		public static final int text_larger_size = 0x7f0702ca;
		public static final int text_main_bar_size = 0x7f0702cb;
		public static final int text_middle_size = 0x7f0702cc;
		public static final int text_size = 0x7f0702cd;
		public static final int text_small_size = 0x7f0702ce;
		public static final int text_title_size = 0x7f0702cf;

		private dimen() {
		}
	}

	public static final class color {
		public static final int pay_black = 0x7f060057;
		public static final int pay_blue = 0x7f060058;
		public static final int pay_cashier_desk_font = 0x7f060059;
		public static final int pay_gray = 0x7f06005a;
		public static final int pay_line_bg = 0x7f06005b;
		public static final int pay_option_ck_bg = 0x7f06005c;
		public static final int pay_option_df_bg = 0x7f06005d;
		public static final int pay_option_font_cr = 0x7f06005e;
		public static final int pay_red = 0x7f06005f;
		public static final int pay_self_bank_agre_rel_bg = 0x7f060060;
		public static final int pay_self_bank_bg = 0x7f060061;
		public static final int pay_self_bank_edit_hint_font = 0x7f060062;
		public static final int pay_self_bank_edit_lin = 0x7f060063;
		public static final int pay_text_font_cr = 0x7f060064;
		public static final int pay_transparent = 0x7f060065;
		public static final int pay_white = 0x7f060066;
		public static final int pay_yellow = 0x7f060067;
		public static final int self_bank_font = 0x7f06007a;

		private color() {
		}
	}

	public static final class anim {
		public static final int pay_animdown = 0x7f01000a;
		public static final int push_bottom_in2 = 0x7f01000d;
		public static final int push_bottom_out = 0x7f01000e;

		private anim() {
		}
	}
}
