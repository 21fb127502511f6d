/*
 * Holds one int ID per layout resource, so code can hand a layout to Android calls such as
 * LayoutInflater.inflate by field name. Every value has 0x7f in its top byte and 0x0c in the next
 * byte. The low 16 bits count up by one from 0x0000 to 0x0180 as the field names go up in ASCII
 * order. The class has no state and no behaviour, and callers only read its fields.
 */
package cn.galdeza.b2c;

/**
 * Final, with only a private constructor, so it is never subclassed or instantiated and acts
 * purely as a namespace of static ints. Each field is static final with a constant initializer,
 * which makes it a Java constant expression. The compiler copies such a value into every class
 * that reads it, so a changed number only reaches classes that are recompiled against this copy.
 */
public final class R$layout {
  /**
   * Low half 0x0000 marks the first entry. Names starting with a double underscore sort ahead of
   * all others because '_' (0x5F) comes before every lowercase letter in ASCII. In decimal this is
   * 0x7f000000 (2130706432) plus 0x0c0000 (786432), which gives 2131492864, the figure a debugger
   * or log prints for it.
   */
  public static final int __picker_activity_photo_pager = 0x7f0c0000;
  public static final int __picker_activity_photo_picker = 0x7f0c0001;
  public static final int __picker_fragment_photo_picker = 0x7f0c0002;
  public static final int __picker_item_directory = 0x7f0c0003;
  public static final int __picker_item_photo = 0x7f0c0004;
  public static final int __picker_picker_fragment_image_pager = 0x7f0c0005;
  public static final int __picker_picker_item_pager = 0x7f0c0006;
  public static final int __picker_toolbar = 0x7f0c0007;
  /**
   * The abc_ run starts at 0x0008, right after the eight __picker_ entries at 0x0000 to 0x0007.
   * Prefixed names share one sequence with the app's unprefixed names, so a prefix never marks off
   * a separate numeric range.
   */
  public static final int abc_action_bar_title_item = 0x7f0c0008;
  public static final int abc_action_bar_up_container = 0x7f0c0009;
  public static final int abc_action_menu_item_layout = 0x7f0c000a;
  public static final int abc_action_menu_layout = 0x7f0c000b;
  public static final int abc_action_mode_bar = 0x7f0c000c;
  public static final int abc_action_mode_close_item_material = 0x7f0c000d;
  public static final int abc_activity_chooser_view = 0x7f0c000e;
  public static final int abc_activity_chooser_view_list_item = 0x7f0c000f;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0010;
  public static final int abc_alert_dialog_material = 0x7f0c0011;
  public static final int abc_alert_dialog_title_material = 0x7f0c0012;
  public static final int abc_cascading_menu_item_layout = 0x7f0c0013;
  public static final int abc_dialog_title_material = 0x7f0c0014;
  public static final int abc_expanded_menu_layout = 0x7f0c0015;
  public static final int abc_list_menu_item_checkbox = 0x7f0c0016;
  public static final int abc_list_menu_item_icon = 0x7f0c0017;
  public static final int abc_list_menu_item_layout = 0x7f0c0018;
  public static final int abc_list_menu_item_radio = 0x7f0c0019;
  public static final int abc_popup_menu_header_item_layout = 0x7f0c001a;
  public static final int abc_popup_menu_item_layout = 0x7f0c001b;
  public static final int abc_screen_content_include = 0x7f0c001c;
  public static final int abc_screen_simple = 0x7f0c001d;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c001e;
  public static final int abc_screen_toolbar = 0x7f0c001f;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0020;
  public static final int abc_search_view = 0x7f0c0021;
  public static final int abc_select_dialog_material = 0x7f0c0022;
  /**
   * At 0x0023 this is the last abc_ entry, and acticity_ follows at 0x0024. Because numbering
   * tracks the sorted names, adjacency says nothing about whether two layouts are related.
   */
  public static final int abc_tooltip = 0x7f0c0023;
  /**
   * The name is spelled as it stands, and callers must match it exactly. It sorts before
   * activity_account_safety because 'c' (0x63) precedes 'v' (0x76) at the fifth letter, which is
   * why it takes 0x0024 and that entry takes 0x0025.
   */
  public static final int acticity_advertisement_layout = 0x7f0c0024;
  public static final int activity_account_safety = 0x7f0c0025;
  public static final int activity_ai = 0x7f0c0026;
  public static final int activity_bind_pick_card = 0x7f0c0027;
  public static final int activity_bind_success = 0x7f0c0028;
  public static final int activity_brand_detail = 0x7f0c0029;
  public static final int activity_card_record = 0x7f0c002a;
  public static final int activity_comment_big_pic = 0x7f0c002b;
  public static final int activity_editor_address = 0x7f0c002c;
  public static final int activity_file_webview = 0x7f0c002d;
  public static final int activity_global_shop = 0x7f0c002e;
  public static final int activity_global_shopping = 0x7f0c002f;
  public static final int activity_goods_category = 0x7f0c0030;
  public static final int activity_group_buy_pay = 0x7f0c0031;
  public static final int activity_guidance = 0x7f0c0032;
  public static final int activity_img_txt = 0x7f0c0033;
  public static final int activity_invite_rule = 0x7f0c0034;
  public static final int activity_lenjoy_card = 0x7f0c0035;
  public static final int activity_logistics_information = 0x7f0c0036;
  //主页面
  public static final int activity_main = 0x7f0c0037;
  public static final int activity_member = 0x7f0c0038;
  public static final int activity_my_coupon = 0x7f0c0039;
  public static final int activity_my_favorite = 0x7f0c003a;
  public static final int activity_notification_page = 0x7f0c003b;
  public static final int activity_open_member = 0x7f0c003c;
  public static final int activity_pay = 0x7f0c003d;
  public static final int activity_pay_result = 0x7f0c003e;
  public static final int activity_payment_code = 0x7f0c003f;
  public static final int activity_scancode_page = 0x7f0c0040;
  public static final int activity_search = 0x7f0c0041;
  public static final int activity_setting = 0x7f0c0042;
  public static final int activity_shopping_card = 0x7f0c0043;
  public static final int activity_store_list = 0x7f0c0044;
  public static final int activity_welcome_layout = 0x7f0c0045;
  public static final int activity_wxpay_entry = 0x7f0c0046;
  public static final int address_list_adapter_item = 0x7f0c0047;
  public static final int address_select_window = 0x7f0c0048;
  public static final int address_selector_dialog_layout = 0x7f0c0049;
  public static final int address_selector_item_layout = 0x7f0c004a;
  public static final int attach_img_item = 0x7f0c004b;
  public static final int bar_code_dialog_layout = 0x7f0c004c;
  public static final int bind_card_layout = 0x7f0c004d;
  public static final int bottom_keyboard_dialog = 0x7f0c004e;
  public static final int brand_child_all_item = 0x7f0c004f;
  public static final int brand_child_all_item_item = 0x7f0c0050;
  public static final int brand_child_item = 0x7f0c0051;
  public static final int brand_detail_goods_item = 0x7f0c0052;
  public static final int brand_goods_item = 0x7f0c0053;
  /**
   * The bare name camera has no prefix, yet it still lands between brand_goods_item (0x0053) and
   * card_item_layout (0x0055) as 0x0054. Order depends on the whole string, not on any grouping by
   * prefix.
   */
  public static final int camera = 0x7f0c0054;
  public static final int card_item_layout = 0x7f0c0055;
  public static final int card_record_item_layout = 0x7f0c0056;
  public static final int change_pay_pwd_activity = 0x7f0c0057;
  public static final int city_picker_layout = 0x7f0c0058;
  public static final int comment_list_item = 0x7f0c0059;
  public static final int comment_recycler_pics = 0x7f0c005a;
  public static final int comment_tag_item = 0x7f0c005b;
  public static final int commodity_comment_fragment = 0x7f0c005c;
  public static final int commodity_comment_header = 0x7f0c005d;
  public static final int commodity_detail_bottom_layout = 0x7f0c005e;
  public static final int commodity_detail_downview = 0x7f0c005f;
  public static final int commodity_detail_evaluate = 0x7f0c0060;
  public static final int commodity_detail_gallery = 0x7f0c0061;
  public static final int commodity_detail_right_layout = 0x7f0c0062;
  public static final int commodity_detail_upview = 0x7f0c0063;
  public static final int commodity_details_activity = 0x7f0c0064;
  public static final int commodity_list_activity = 0x7f0c0065;
  public static final int commodity_list_bar_layout = 0x7f0c0066;
  public static final int commodity_list_item = 0x7f0c0067;
  public static final int commodity_list_top_layout = 0x7f0c0068;
  public static final int commodity_parameter_dialog = 0x7f0c0069;
  public static final int commodity_parameter_item_child = 0x7f0c006a;
  public static final int commodity_parameter_item_group = 0x7f0c006b;
  public static final int commodity_webpage_fragment = 0x7f0c006c;
  /**
   * The name is spelled as it stands, and a caller using the field name must copy that spelling.
   */
  public static final int common_pay_list_apdater = 0x7f0c006d;
  // 公用的支付选择layout
  public static final int common_pay_select_layout = 0x7f0c006e;
  public static final int common_recipient_info_layout = 0x7f0c006f;
  public static final int common_view_back = 0x7f0c0070;
  public static final int common_view_empty = 0x7f0c0071;
  public static final int common_view_nomoredata = 0x7f0c0072;
  public static final int common_view_tab_indicator = 0x7f0c0073;
  public static final int common_view_unavailable = 0x7f0c0074;
  public static final int corner_imageview = 0x7f0c0075;
  public static final int coupon_activation_dialog = 0x7f0c0076;
  public static final int coupon_failure_footer = 0x7f0c0077;
  public static final int coupon_list_adapter_item = 0x7f0c0078;
  public static final int coupon_list_item = 0x7f0c0079;
  public static final int coupon_offline_dialog = 0x7f0c007a;
  public static final int coupon_select_window = 0x7f0c007b;
    //自定义对话框layout
  public static final int custom_dialog = 0x7f0c007c;
  /**
   * custom_dialog (0x007c) and custom_dialog_layout (0x007d) are two distinct IDs for two distinct
   * layouts. The shorter name comes first because it is a prefix of the longer one, so passing one
   * where the other is meant inflates a different file without any error.
   */
  public static final int custom_dialog_layout = 0x7f0c007d;
  public static final int custom_web_view = 0x7f0c007e;
  public static final int custom_webpage = 0x7f0c007f;
  /**
   * The design_ names take the block 0x0080 to 0x008d. Like abc_, they are interleaved with the
   * app's own names purely by sort order.
   */
  public static final int design_bottom_navigation_item = 0x7f0c0080;
  public static final int design_bottom_sheet_dialog = 0x7f0c0081;
  public static final int design_layout_snackbar = 0x7f0c0082;
  public static final int design_layout_snackbar_include = 0x7f0c0083;
  public static final int design_layout_tab_icon = 0x7f0c0084;
  public static final int design_layout_tab_text = 0x7f0c0085;
  public static final int design_menu_item_action_area = 0x7f0c0086;
  public static final int design_navigation_item = 0x7f0c0087;
  public static final int design_navigation_item_header = 0x7f0c0088;
  public static final int design_navigation_item_separator = 0x7f0c0089;
  public static final int design_navigation_item_subheader = 0x7f0c008a;
  public static final int design_navigation_menu = 0x7f0c008b;
  public static final int design_navigation_menu_item = 0x7f0c008c;
  public static final int design_text_input_password_icon = 0x7f0c008d;
  public static final int dialog_coupon_result_layout = 0x7f0c008e;
  public static final int dialog_coupon_toast_layout = 0x7f0c008f;
  public static final int dialog_pick_card_pwd = 0x7f0c0090;
    //升级弹出提示框
  public static final int download_apk_layout = 0x7f0c0091;
  public static final int evaluate_list_item_child = 0x7f0c0092;
  public static final int evaluate_list_item_group = 0x7f0c0093;
  public static final int favorite_list_item = 0x7f0c0094;
  public static final int flat_img_floor = 0x7f0c0095;
  public static final int fragment_affirm_pwd = 0x7f0c0096;
  public static final int fragment_brand = 0x7f0c0097;
  public static final int fragment_capture = 0x7f0c0098;
  public static final int fragment_coupon_page = 0x7f0c0099;
  public static final int fragment_goods_info = 0x7f0c009a;
  public static final int fragment_home_page_layout = 0x7f0c009b;
  public static final int fragment_home_web = 0x7f0c009c;
  public static final int fragment_lenjoy_card = 0x7f0c009d;
  public static final int fragment_lenjoy_card_bind = 0x7f0c009e;
  public static final int fragment_lenjoy_card_recharge = 0x7f0c009f;
  public static final int fragment_lenjoy_card_trading_record = 0x7f0c00a0;
  public static final int fragment_remainder_money = 0x7f0c00a1;
  public static final int fragment_search_history = 0x7f0c00a2;
  public static final int fragment_search_ing = 0x7f0c00a3;
  public static final int fragment_set_password = 0x7f0c00a4;
  public static final int fragment_store = 0x7f0c00a5;
  public static final int fragment_verify_identity = 0x7f0c00a6;
  public static final int global_shop_item_layout = 0x7f0c00a7;
  public static final int global_shopping_bar_layout = 0x7f0c00a8;
  public static final int global_shopping_item_layout = 0x7f0c00a9;
    //商品分类列表item
  public static final int goods_category_item = 0x7f0c00aa;
  public static final int goods_category_load_layout = 0x7f0c00ab;
  public static final int goods_child_item_layout = 0x7f0c00ac;
  public static final int goods_child_layout = 0x7f0c00ad;
  public static final int goods_popup_layout = 0x7f0c00ae;
  public static final int goods_recommend_item = 0x7f0c00af;
  public static final int guidance_layout = 0x7f0c00b0;
  //首页列表layout
  public static final int homepage_list_layout = 0x7f0c00b1;
  public static final int homepage_top_layout = 0x7f0c00b2;
  public static final int id_pic_layout = 0x7f0c00b3;
  public static final int img_txt_floor = 0x7f0c00b4;
  public static final int imgtxt_item_layout = 0x7f0c00b5;
  public static final int include_viewpager = 0x7f0c00b6;
  public static final int instruction_list_adapter_item = 0x7f0c00b7;
  public static final int instruction_window = 0x7f0c00b8;
  public static final int integral_list_item = 0x7f0c00b9;
  public static final int item_change_clarity = 0x7f0c00ba;
  /**
   * The name is spelled as it stands, and references to it must keep that spelling.
   */
  public static final int item_notificaition_list = 0x7f0c00bb;
  public static final int item_recommend_activity = 0x7f0c00bc;
  public static final int item_recommend_common = 0x7f0c00bd;
  public static final int item_recommend_hot_selling = 0x7f0c00be;
  public static final int item_recommend_list = 0x7f0c00bf;
  public static final int item_recommend_new_product = 0x7f0c00c0;
  public static final int item_recommend_selling = 0x7f0c00c1;
  public static final int item_recommend_slider = 0x7f0c00c2;
  public static final int item_shoptype_child = 0x7f0c00c3;
  public static final int item_shoptype_country = 0x7f0c00c4;
  public static final int item_shoptype_group = 0x7f0c00c5;
  public static final int js_bridge_activity = 0x7f0c00c6;
  public static final int layout_tab = 0x7f0c00c7;
  public static final int layout_tab_bottom = 0x7f0c00c8;
  public static final int layout_tab_left = 0x7f0c00c9;
  public static final int layout_tab_right = 0x7f0c00ca;
  public static final int layout_tab_segment = 0x7f0c00cb;
  public static final int layout_tab_top = 0x7f0c00cc;
  public static final int lenjoy_card_recharge_item = 0x7f0c00cd;
  public static final int lenjoy_pay_layout = 0x7f0c00ce;
    //通用加载进度条
  public static final int loading_dialog = 0x7f0c00cf;
  public static final int login_activity = 0x7f0c00d0;
  public static final int login_bind_activity = 0x7f0c00d1;
  public static final int login_code_fragment = 0x7f0c00d2;
  public static final int login_forget_pwd_activity = 0x7f0c00d3;
  public static final int login_header_common_view = 0x7f0c00d4;
  public static final int login_pwd_fragment = 0x7f0c00d5;
  public static final int login_register_activity = 0x7f0c00d6;
  public static final int login_unite_activity = 0x7f0c00d7;
  public static final int logistics_list_item = 0x7f0c00d8;
  public static final int manage_address_activity = 0x7f0c00d9;
  public static final int manage_address_add_btn = 0x7f0c00da;
  public static final int manage_address_list_item = 0x7f0c00db;
  //会员卡列表
  public static final int member_card_list_layout = 0x7f0c00dc;
  public static final int member_center_activity = 0x7f0c00dd;
  public static final int member_center_black_vip_fragment = 0x7f0c00de;
  //开通金卡会员
  public static final int member_center_gold_fragment = 0x7f0c00df;
  public static final int member_center_vip_list_adapter = 0x7f0c00e0;
    //开通白金会员
  public static final int member_center_white_gold_fragment = 0x7f0c00e1;
  public static final int member_pay_activity = 0x7f0c00e2;
  public static final int member_present_activity = 0x7f0c00e3;
  public static final int member_upgrade_activity = 0x7f0c00e4;
  /**
   * mtrl_layout_snackbar (0x00e5) and design_layout_snackbar (0x0082) are separate entries with
   * separate IDs. Inflating one never loads the other.
   */
  public static final int mtrl_layout_snackbar = 0x7f0c00e5;
  public static final int mtrl_layout_snackbar_include = 0x7f0c00e6;
  /**
   * The mylehu_ block follows mtrl_ because 'y' (0x79) sorts after 't' (0x74) at the second
   * letter. The block runs from 0x00e7 up to 0x00fe.
   */
  public static final int mylehu_my_purchase_advance_item_layout = 0x7f0c00e7;
  public static final int mylehu_my_purchase_advance_layout = 0x7f0c00e8;
  public static final int mylehu_order_details_activity = 0x7f0c00e9;
  public static final int mylehu_order_details_layout = 0x7f0c00ea;
  public static final int mylehu_order_item_footer = 0x7f0c00eb;
  public static final int mylehu_order_item_header = 0x7f0c00ec;
  public static final int mylehu_order_item_layout = 0x7f0c00ed;
  public static final int mylehu_order_list_activity = 0x7f0c00ee;
  public static final int mylehu_order_list_fragment = 0x7f0c00ef;
  public static final int mylehu_order_list_has_child_layout = 0x7f0c00f0;
  public static final int mylehu_order_list_layout = 0x7f0c00f1;
  public static final int mylehu_order_list_none_fragment = 0x7f0c00f2;
  public static final int mylehu_order_return_goods_details_activity = 0x7f0c00f3;
  public static final int mylehu_order_return_goods_details_adapter = 0x7f0c00f4;
  public static final int mylehu_order_return_goods_express_select_window = 0x7f0c00f5;
  public static final int mylehu_order_return_goods_express_select_window_adapter = 0x7f0c00f6;
  public static final int mylehu_order_return_goods_item_footer = 0x7f0c00f7;
  public static final int mylehu_order_return_goods_item_header = 0x7f0c00f8;
  public static final int mylehu_order_return_goods_item_layout = 0x7f0c00f9;
  public static final int mylehu_order_return_goods_list_activity = 0x7f0c00fa;
  public static final int mylehu_order_return_goods_list_layout = 0x7f0c00fb;
  public static final int mylehu_order_return_goods_request_activity = 0x7f0c00fc;
  public static final int mylehu_order_return_goods_request_footer = 0x7f0c00fd;
  public static final int mylehu_order_return_goods_request_header = 0x7f0c00fe;
  /**
   * The notification_ block starts at 0x00ff, and the next entry is 0x0100. The carry stays inside
   * the low 16 bits, so the full value goes from 0x7f0c00ff to 0x7f0c0100 and the type byte 0x0c
   * is unchanged.
   */
  public static final int notification_action = 0x7f0c00ff;
  public static final int notification_action_tombstone = 0x7f0c0100;
  public static final int notification_media_action = 0x7f0c0101;
  public static final int notification_media_cancel_action = 0x7f0c0102;
  public static final int notification_template_big_media = 0x7f0c0103;
  public static final int notification_template_big_media_custom = 0x7f0c0104;
  public static final int notification_template_big_media_narrow = 0x7f0c0105;
  public static final int notification_template_big_media_narrow_custom = 0x7f0c0106;
  public static final int notification_template_custom_big = 0x7f0c0107;
  public static final int notification_template_icon_group = 0x7f0c0108;
  public static final int notification_template_lines_media = 0x7f0c0109;
  public static final int notification_template_media = 0x7f0c010a;
  public static final int notification_template_media_custom = 0x7f0c010b;
  public static final int notification_template_part_chronometer = 0x7f0c010c;
  public static final int notification_template_part_time = 0x7f0c010d;
    //自定义带ok按钮的对话框layout
  public static final int ok_custom_dialog_layout = 0x7f0c010e;
  public static final int order_list_line = 0x7f0c010f;
  public static final int origin_floor = 0x7f0c0110;
  public static final int origin_item_layout = 0x7f0c0111;
  public static final int pay_bottom = 0x7f0c0112;
  public static final int pay_full_minus = 0x7f0c0113;
  public static final int pay_header = 0x7f0c0114;
  public static final int pay_item_adapter_layout = 0x7f0c0115;
  public static final int pay_list_adpater_layout = 0x7f0c0116;
  public static final int pay_select_window = 0x7f0c0117;
  public static final int pick_card_dialog = 0x7f0c0118;
  /**
   * The name is spelled as it stands, and callers must match it exactly.
   */
  public static final int pricacy_layout = 0x7f0c0119;
  public static final int recharge_select_window = 0x7f0c011a;
  public static final int recommend_body_list = 0x7f0c011b;
  public static final int recommend_friend_layout = 0x7f0c011c;
  public static final int recommend_header_activity = 0x7f0c011d;
  /**
   * Because recommend_header_activity is a prefix of this name, the shorter one sorts first and
   * takes 0x011d, and this entry takes 0x011e.
   */
  public static final int recommend_header_activity2 = 0x7f0c011e;
  public static final int recommend_header_selling = 0x7f0c011f;
  public static final int recommend_header_slider = 0x7f0c0120;
  public static final int recommend_hot_selling = 0x7f0c0121;
  public static final int recommend_limit_time = 0x7f0c0122;
  public static final int recommend_new_floor = 0x7f0c0123;
  public static final int recommend_new_product = 0x7f0c0124;
  public static final int register_member_pay_window = 0x7f0c0125;
  public static final int register_pay_failed_layout = 0x7f0c0126;
  public static final int register_pay_result_activity = 0x7f0c0127;
  public static final int register_pay_success_layout = 0x7f0c0128;
  public static final int search_list_item = 0x7f0c0129;
  public static final int search_top_layout = 0x7f0c012a;
  public static final int select_dialog_item_material = 0x7f0c012b;
  public static final int select_dialog_multichoice_material = 0x7f0c012c;
  public static final int select_dialog_singlechoice_material = 0x7f0c012d;
  public static final int service_dialog_layout = 0x7f0c012e;
  public static final int share_dialog_layout = 0x7f0c012f;
  public static final int shopping_card_disabled_item = 0x7f0c0130;
  public static final int shopping_card_item = 0x7f0c0131;
  public static final int shopping_cart_active_list_adapter_layout = 0x7f0c0132;
  public static final int shopping_cart_full_giving = 0x7f0c0133;
  public static final int shopping_cart_full_minus = 0x7f0c0134;
  public static final int shopping_cart_good_list_adapter_change_num = 0x7f0c0135;
  public static final int shopping_cart_header = 0x7f0c0136;
  public static final int shopping_cart_item_adapter_layout = 0x7f0c0137;
  public static final int shopping_cart_layout = 0x7f0c0138;
  public static final int shopping_cart_list_activity = 0x7f0c0139;
  public static final int shopping_cart_list_adpater_layout = 0x7f0c013a;
  /**
   * A trailing digit only lengthens the name, so this entry sorts after
   * shopping_cart_list_adpater_layout ('l' after 'a') and before shopping_cart_no_login_layout. It
   * takes 0x013b.
   */
  public static final int shopping_cart_list_layout2 = 0x7f0c013b;
  public static final int shopping_cart_no_login_layout = 0x7f0c013c;
  public static final int shopping_cart_no_net_layout = 0x7f0c013d;
  public static final int shopping_cart_none_layout = 0x7f0c013e;
  public static final int shopping_cart_none_list_layout = 0x7f0c013f;
  public static final int shopping_cart_pay_select_dialog = 0x7f0c0140;
  public static final int shopping_cart_type_normal = 0x7f0c0141;
  public static final int shoptype_country_layout = 0x7f0c0142;
  public static final int shoptype_country_layout_new = 0x7f0c0143;
  public static final int shoptype_type_layout = 0x7f0c0144;
  public static final int socialize_share_menu_item = 0x7f0c0145;
  public static final int start_download_video_layout = 0x7f0c0146;
  public static final int store_goods_list_activity = 0x7f0c0147;
  public static final int store_list_item = 0x7f0c0148;
  public static final int support_simple_spinner_dropdown_item = 0x7f0c0149;
  public static final int swipetoload_footer_classic = 0x7f0c014a;
  public static final int swipetoload_header_classic = 0x7f0c014b;
  public static final int swipetoload_listview_page = 0x7f0c014c;
  public static final int swipetoload_recyclerview_page = 0x7f0c014d;
  public static final int tab_homepage_fragment = 0x7f0c014e;
  public static final int tab_mylehu_fragment = 0x7f0c014f;
  public static final int tab_shoppingcar_fragment = 0x7f0c0150;
  public static final int tab_shoptype_fragment = 0x7f0c0151;
  public static final int tag_tv_layout = 0x7f0c0152;
  public static final int trading_record_recycler_item = 0x7f0c0153;
  /**
   * The name is spelled as it stands, and references to it must keep that spelling.
   */
  public static final int tx_video_palyer_controller = 0x7f0c0154;
  public static final int ucrop_view = 0x7f0c0155;
  /**
   * The udesk_ names fill 0x0156 to 0x0178, the largest contiguous prefix run in the class.
   */
  public static final int udesk_activity_base = 0x7f0c0156;
  public static final int udesk_activity_im = 0x7f0c0157;
  public static final int udesk_articleactivity_view = 0x7f0c0158;
  public static final int udesk_base_webview = 0x7f0c0159;
  public static final int udesk_chat_msg_item_audiot_l = 0x7f0c015a;
  public static final int udesk_chat_msg_item_audiot_r = 0x7f0c015b;
  public static final int udesk_chat_msg_item_imgt_l = 0x7f0c015c;
  public static final int udesk_chat_msg_item_imgt_r = 0x7f0c015d;
  public static final int udesk_chat_msg_item_redirect = 0x7f0c015e;
  public static final int udesk_chat_msg_item_txt_l = 0x7f0c015f;
  public static final int udesk_chat_msg_item_txt_r = 0x7f0c0160;
  /**
   * This entry comes after udesk_chat_msg_item_txt_r (0x0160) and takes 0x0161. After the shared
   * text "item", '_' (0x5F) sorts before 's' (0x73).
   */
  public static final int udesk_chat_msg_itemstruct_l = 0x7f0c0161;
  public static final int udesk_chat_rich_item_txt = 0x7f0c0162;
  public static final int udesk_confirm_pop_dialog = 0x7f0c0163;
  public static final int udesk_default_progressbar = 0x7f0c0164;
  public static final int udesk_dialog = 0x7f0c0165;
  public static final int udesk_dlg_select_singlechoice = 0x7f0c0166;
  public static final int udesk_expandlayout_xml = 0x7f0c0167;
  public static final int udesk_im_audio_panel = 0x7f0c0168;
  public static final int udesk_im_commodity_item = 0x7f0c0169;
  public static final int udesk_im_emoji_panel = 0x7f0c016a;
  public static final int udesk_im_refactor_bottom_panel = 0x7f0c016b;
  public static final int udesk_layout_emoji_item = 0x7f0c016c;
  public static final int udesk_layout_get_more = 0x7f0c016d;
  public static final int udesk_layout_helper_item = 0x7f0c016e;
  public static final int udesk_layout_optionagentgroup_item = 0x7f0c016f;
  public static final int udesk_line_horizontal = 0x7f0c0170;
  public static final int udesk_line_vertical = 0x7f0c0171;
  public static final int udesk_loading_view = 0x7f0c0172;
  public static final int udesk_multi_horizontal_menu_item = 0x7f0c0173;
  public static final int udesk_multi_horizontal_popmenu = 0x7f0c0174;
  public static final int udesk_options_agentgroup_view = 0x7f0c0175;
  public static final int udesk_survy_view = 0x7f0c0176;
  public static final int udesk_title_bar = 0x7f0c0177;
  public static final int udesk_zoom_imageview = 0x7f0c0178;
  /**
   * The two umeng_ entries take 0x0179 and 0x017a. Only the user_info_ names sort after them.
   */
  public static final int umeng_socialize_oauth_dialog = 0x7f0c0179;
  public static final int umeng_socialize_share = 0x7f0c017a;
  public static final int user_info_activity = 0x7f0c017b;
  public static final int user_info_nickname_layout = 0x7f0c017c;
  public static final int user_info_packer_layout = 0x7f0c017d;
  public static final int user_info_pic_fragment = 0x7f0c017e;
  public static final int user_info_picture_selector_popup = 0x7f0c017f;
  /**
   * The last entry has low half 0x0180, which is 384, so the class holds 385 layout IDs from
   * 0x0000 through 0x0180. Its decimal value is 2131492864 + 384 = 2131493248. Because the numbers
   * follow the name order, code should refer to a layout by field name rather than by copying its
   * hex literal.
   */
  public static final int user_info_ucrop_activity = 0x7f0c0180;

  /**
   * Private and empty, so no instance is ever made. All access goes through the static fields.
   */
  private R$layout() {}
}
