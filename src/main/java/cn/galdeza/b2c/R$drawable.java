/*
 * Maps 645 names to fixed int values, one public static final field each, with no methods and no
 * state beyond these fields. Anything that turns a number back into a drawable happens outside
 * this class. The fields are in ascending character order of their names, and the values go up by
 * exactly one in that same order, from 0x7f080006 to 0x7f08028a, so no two fields share a value.
 * The class is final and has a private constructor, so it is never instantiated or extended and
 * only its static fields are read.
 */
package cn.galdeza.b2c;

/**
 * Every field is a public static final int set from a literal, which makes it a compile-time
 * constant. Java copies the number into each class that uses it instead of reading this class at
 * run time. A class compiled against an older copy of this table keeps the old numbers until it is
 * recompiled, so changing a value here reaches only callers that are rebuilt along with it.
 */
public final class R$drawable {
  /**
   * This is the first and lowest value in the table. Counting from zero, the n-th field holds
   * 0x7f080006 + n, and here n is 0. Debuggers and logs print it in decimal as 2131230726:
   * 0x7f080000 is 127 × 16777216 + 8 × 65536 = 2131230720, and adding 6 gives the result.
   */
  public static final int __picker_bg_material_item = 0x7f080006;

  /**
   * The leading double underscore puts the __picker_ names ahead of all others, because '_' is
   * 0x5f and every other name starts with a lowercase letter, 0x61 or above. That is why these
   * fourteen fields take the first fourteen values, 0x7f080006 through 0x7f080013.
   */
  public static final int __picker_camera = 0x7f080007;

  /**
   * The top byte 0x7f leaves the sign bit clear, so every value in the table is a positive int and
   * none can overflow or compare as negative. Because the lowest value is 2131230726, a value of
   * zero or less never matches any field here.
   */
  public static final int __picker_checkbox_bg = 0x7f080008;

  public static final int __picker_checkbox_marked = 0x7f080009;

  public static final int __picker_checkbox_n = 0x7f08000a;

  /**
   * All fields share the upper half 0x7f08, so (v >>> 16) == 0x7f08 holds for each of them. The
   * lower half v & 0xffff equals the field's zero-based position plus 6. For example,
   * __picker_delete gives 0x000b, which is 11, so its position is 5.
   */
  public static final int __picker_delete = 0x7f08000b;

  public static final int __picker_ic_broken_image_black_48dp = 0x7f08000c;

  public static final int __picker_ic_camera_n = 0x7f08000d;

  public static final int __picker_ic_camera_p = 0x7f08000e;

  public static final int __picker_ic_delete_black_24dp = 0x7f08000f;

  /**
   * Every value is a distinct compile-time constant, so any set of these fields can be used
   * together as case labels in one switch without a duplicate-label compile error. A switch built
   * that way also picks up new numbers only when it is recompiled.
   */
  public static final int __picker_ic_delete_n = 0x7f080010;

  public static final int __picker_ic_delete_p = 0x7f080011;

  public static final int __picker_ic_photo_black_48dp = 0x7f080012;

  public static final int __picker_photo_bg = 0x7f080013;

  /**
   * abc_ab_share_pack_mtrl_alpha opens the abc_ group at 0x7f080014, exactly one past
   * __picker_photo_bg at 0x7f080013. The step of one continues across the boundary between
   * prefixes, so a prefix does not get its own number range.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080014;

  public static final int abc_action_bar_item_background_material = 0x7f080015;

  public static final int abc_btn_borderless_material = 0x7f080016;

  public static final int abc_btn_check_material = 0x7f080017;

  /**
   * abc_btn_check_material_anim comes right after abc_btn_check_material because a name that is a
   * prefix of another sorts first. Their values are 0x7f080017 and 0x7f080018.
   */
  public static final int abc_btn_check_material_anim = 0x7f080018;

  /**
   * The _000 and _015 suffixes do not carry into the values. These two names get 0x7f080019 and
   * 0x7f08001a, which are consecutive, because only their place in the sorted list sets the
   * number. Adding 15 to the first value lands on abc_cab_background_internal_bg-area fields, not
   * on this pair.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080019;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001a;

  public static final int abc_btn_colored_material = 0x7f08001b;

  public static final int abc_btn_default_mtrl_shape = 0x7f08001c;

  public static final int abc_btn_radio_material = 0x7f08001d;

  public static final int abc_btn_radio_material_anim = 0x7f08001e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080020;

  /**
   * The same holds for the _00001 and _00012 pair: 0x7f080021 and 0x7f080022 are one apart even
   * though the suffixes differ by eleven.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080021;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080022;

  public static final int abc_cab_background_internal_bg = 0x7f080023;

  public static final int abc_cab_background_top_material = 0x7f080024;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080025;

  public static final int abc_control_background_material = 0x7f080026;

  public static final int abc_dialog_material_background = 0x7f080027;

  public static final int abc_edit_text_material = 0x7f080028;

  public static final int abc_ic_ab_back_material = 0x7f080029;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002a;

  public static final int abc_ic_clear_material = 0x7f08002b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002c;

  public static final int abc_ic_go_search_api_material = 0x7f08002d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002f;

  public static final int abc_ic_menu_overflow_material = 0x7f080030;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080031;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080032;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080033;

  public static final int abc_ic_search_api_material = 0x7f080034;

  public static final int abc_ic_star_black_16dp = 0x7f080035;

  public static final int abc_ic_star_black_36dp = 0x7f080036;

  public static final int abc_ic_star_black_48dp = 0x7f080037;

  public static final int abc_ic_star_half_black_16dp = 0x7f080038;

  public static final int abc_ic_star_half_black_36dp = 0x7f080039;

  public static final int abc_ic_star_half_black_48dp = 0x7f08003a;

  public static final int abc_ic_voice_search_api_material = 0x7f08003b;

  /**
   * abc_item_background_holo_dark and abc_item_background_holo_light differ only in their last
   * word, and 'd' sorts before 'l'. That puts dark at 0x7f08003c and light at 0x7f08003d. The same
   * dark-before-light order repeats in the abc_list_ and abc_text_select_handle_ fields further
   * down.
   */
  public static final int abc_item_background_holo_dark = 0x7f08003c;

  public static final int abc_item_background_holo_light = 0x7f08003d;

  public static final int abc_list_divider_material = 0x7f08003e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08003f;

  public static final int abc_list_focused_holo = 0x7f080040;

  public static final int abc_list_longpressed_holo = 0x7f080041;

  public static final int abc_list_pressed_holo_dark = 0x7f080042;

  public static final int abc_list_pressed_holo_light = 0x7f080043;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080044;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080045;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080046;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080047;

  public static final int abc_list_selector_holo_dark = 0x7f080048;

  public static final int abc_list_selector_holo_light = 0x7f080049;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08004b;

  public static final int abc_ratingbar_indicator_material = 0x7f08004c;

  public static final int abc_ratingbar_material = 0x7f08004d;

  public static final int abc_ratingbar_small_material = 0x7f08004e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080050;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080051;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080052;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080053;

  public static final int abc_seekbar_thumb_material = 0x7f080054;

  public static final int abc_seekbar_tick_mark_material = 0x7f080055;

  public static final int abc_seekbar_track_material = 0x7f080056;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080057;

  public static final int abc_spinner_textfield_background_material = 0x7f080058;

  public static final int abc_switch_thumb_material = 0x7f080059;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08005a;

  public static final int abc_tab_indicator_material = 0x7f08005b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08005c;

  public static final int abc_text_cursor_material = 0x7f08005d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08005e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08005f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080060;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080061;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080062;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080063;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080064;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080065;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080066;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080067;

  public static final int abc_textfield_search_material = 0x7f080068;

  /**
   * abc_vector_test at 0x7f080069 closes the abc_ group. The group spans 0x7f080014 to 0x7f080069,
   * which is 0x69 − 0x14 + 1 = 86 fields.
   */
  public static final int abc_vector_test = 0x7f080069;

  /**
   * avatar_empty is field 100 counting from zero, so its value is 0x7f080006 + 100 = 0x7f08006a.
   * The same formula gives any field's value from its place in the list, and any value's place
   * from its low half minus 6.
   */
  public static final int avatar_empty = 0x7f08006a;

  public static final int avd_hide_password = 0x7f08006b;

  public static final int avd_show_password = 0x7f08006c;

  public static final int bar_icon = 0x7f08006d;

  /**
   * The battery_ names sort as text, not as numbers. battery_10, battery_100, battery_20,
   * battery_50 and battery_80 take 0x7f08006e through 0x7f080072 in that order, so battery_100
   * sits between 10 and 20. Adding an offset to battery_10 therefore does not follow the digits in
   * the names.
   */
  public static final int battery_10 = 0x7f08006e;

  public static final int battery_100 = 0x7f08006f;

  public static final int battery_20 = 0x7f080070;

  public static final int battery_50 = 0x7f080071;

  public static final int battery_80 = 0x7f080072;

  /**
   * battery_charging and battery_full come after the numbered battery_ fields because the digits
   * 0x30 to 0x39 sort below every lowercase letter. They hold 0x7f080073 and 0x7f080074.
   */
  public static final int battery_charging = 0x7f080073;

  public static final int battery_full = 0x7f080074;

  public static final int bg_change_clarity_checked = 0x7f080075;

  public static final int bg_change_clarity_normal = 0x7f080076;

  public static final int bg_order_address = 0x7f080077;

  public static final int bg_product_able = 0x7f080078;

  public static final int bg_product_disable = 0x7f080079;

  public static final int bg_product_selected = 0x7f08007a;

  public static final int bg_radius_4 = 0x7f08007b;

  public static final int bg_retry = 0x7f08007c;

  public static final int bg_town = 0x7f08007d;

  public static final int bind_card_txt_bg = 0x7f08007e;

  public static final int btn_checkbox_checked_mtrl = 0x7f08007f;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080080;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080081;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080082;

  public static final int btn_radio_off_mtrl = 0x7f080083;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080084;

  public static final int btn_radio_on_mtrl = 0x7f080085;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080086;

  /**
   * The bare card, at 0x7f080087, comes before card_empty, card_lexiang and card_record_bg because
   * it is a prefix of each of them. All four values are consecutive, running 0x7f080087 to
   * 0x7f08008a.
   */
  public static final int card = 0x7f080087;

  public static final int card_empty = 0x7f080088;

  public static final int card_lexiang = 0x7f080089;

  public static final int card_record_bg = 0x7f08008a;

  public static final int comment_textview_selector = 0x7f08008b;

  public static final int commodity_button_selector = 0x7f08008c;

  public static final int commodity_num_add = 0x7f08008d;

  public static final int commodity_num_less = 0x7f08008e;

  public static final int commoditylist_specifications_bg = 0x7f08008f;

  /**
   * '3' sorts below 'b', so common_3__red_corner (0x7f080090) comes before common_blue_corner_8
   * (0x7f080091). The double underscore inside the name affects only its character order.
   */
  public static final int common_3__red_corner = 0x7f080090;

  public static final int common_blue_corner_8 = 0x7f080091;

  public static final int common_corner_10 = 0x7f080092;

  public static final int common_corner_12 = 0x7f080093;

  public static final int common_no_corner_red_textview_selector = 0x7f080094;

  public static final int common_red_button_selector = 0x7f080095;

  public static final int common_stroken_red_15 = 0x7f080096;

  public static final int common_white_corner_8 = 0x7f080097;

  public static final int coupon_activation_bg = 0x7f080098;

  public static final int coupon_activation_button = 0x7f080099;

  public static final int coupon_activation_edit = 0x7f08009a;

  public static final int coupon_activation_ok_button = 0x7f08009b;

  public static final int coupon_failure_bg = 0x7f08009c;

  public static final int coupon_go_use = 0x7f08009d;

  public static final int custom_dialog_bottom_shape = 0x7f08009e;

  public static final int custom_dialog_shape = 0x7f08009f;

  public static final int custom_progress_draw = 0x7f0800a0;

  public static final int custom_radiobutton_selector = 0x7f0800a1;

  public static final int custom_web_progress_bar = 0x7f0800a2;

  public static final int design_bottom_navigation_item_background = 0x7f0800a3;

  public static final int design_fab_background = 0x7f0800a4;

  public static final int design_ic_visibility = 0x7f0800a5;

  public static final int design_ic_visibility_off = 0x7f0800a6;

  public static final int design_password_eye = 0x7f0800a7;

  public static final int design_snackbar_background = 0x7f0800a8;

  public static final int disable = 0x7f0800a9;

  public static final int edit_clear_pic = 0x7f0800aa;

  public static final int edit_selector = 0x7f0800ab;

  public static final int fab_back = 0x7f0800ac;

  public static final int find_follow_icon_play = 0x7f0800ad;

  public static final int find_video_icon_fullscreen = 0x7f0800ae;

  public static final int find_video_icon_mute = 0x7f0800af;

  public static final int find_video_icon_nonfullscreen = 0x7f0800b0;

  public static final int find_video_icon_phonic = 0x7f0800b1;

  public static final int find_video_icon_play = 0x7f0800b2;

  public static final int find_video_icon_suspend = 0x7f0800b3;

  public static final int flash_bg = 0x7f0800b4;

  public static final int floating_action_ok = 0x7f0800b5;

  public static final int gray_corner_16 = 0x7f0800b6;

  public static final int gray_line = 0x7f0800b7;

  public static final int gray_radius_10_bg = 0x7f0800b8;

  /**
   * grayline comes after gray_radius_10_bg and the other gray_ names because '_' (0x5f) is below
   * 'l' (0x6c). The values follow the same order: 0x7f0800b8, then 0x7f0800b9.
   */
  public static final int grayline = 0x7f0800b9;

  public static final int gui_button = 0x7f0800ba;

  /**
   * guid_img1 to guid_img5 hold five consecutive values, 0x7f0800bb to 0x7f0800bf. In the table as
   * shown, guid_img1 + k equals the value of guid_img(k+1) for k from 0 to 4. That holds only
   * while no name that sorts between them is added.
   */
  public static final int guid_img1 = 0x7f0800bb;

  public static final int guid_img2 = 0x7f0800bc;

  public static final int guid_img3 = 0x7f0800bd;

  public static final int guid_img4 = 0x7f0800be;

  public static final int guid_img5 = 0x7f0800bf;

  public static final int home_search_bg = 0x7f0800c0;

  public static final int hud_01 = 0x7f0800c1;

  public static final int ic_access_time = 0x7f0800c2;

  public static final int ic_account = 0x7f0800c3;

  public static final int ic_add = 0x7f0800c4;

  public static final int ic_add_card = 0x7f0800c5;

  public static final int ic_add_shopping_cart = 0x7f0800c6;

  public static final int ic_addpicture = 0x7f0800c7;

  public static final int ic_advert_jump = 0x7f0800c8;

  public static final int ic_arrow_back_black = 0x7f0800c9;

  public static final int ic_arrow_back_black_shadow = 0x7f0800ca;

  public static final int ic_arrow_back_white = 0x7f0800cb;

  public static final int ic_back = 0x7f0800cc;

  public static final int ic_back_black = 0x7f0800cd;

  public static final int ic_back_white = 0x7f0800ce;

  public static final int ic_bind_code_t = 0x7f0800cf;

  public static final int ic_bind_success = 0x7f0800d0;

  public static final int ic_brand_all = 0x7f0800d1;

  public static final int ic_cancel = 0x7f0800d2;

  public static final int ic_cancel_gray = 0x7f0800d3;

  public static final int ic_car = 0x7f0800d4;

  public static final int ic_card = 0x7f0800d5;

  public static final int ic_card_bg = 0x7f0800d6;

  public static final int ic_card_credit = 0x7f0800d7;

  public static final int ic_card_default = 0x7f0800d8;

  public static final int ic_card_disuse_bg = 0x7f0800d9;

  public static final int ic_card_happy = 0x7f0800da;

  public static final int ic_card_item_bg = 0x7f0800db;

  public static final int ic_card_pay = 0x7f0800dc;

  public static final int ic_card_qq = 0x7f0800dd;

  public static final int ic_card_record_default = 0x7f0800de;

  public static final int ic_card_wechat = 0x7f0800df;

  /**
   * ic_check_box comes before ic_check_box_add_black and the rest of its family because it is
   * their common prefix. ic_check_box_outline_blank comes last of them because 'o' follows 'a' and
   * 'l'. The family spans 0x7f0800e0 to 0x7f0800e5.
   */
  public static final int ic_check_box = 0x7f0800e0;

  public static final int ic_check_box_add_black = 0x7f0800e1;

  public static final int ic_check_box_add_gray = 0x7f0800e2;

  public static final int ic_check_box_less_black = 0x7f0800e3;

  public static final int ic_check_box_less_gray = 0x7f0800e4;

  public static final int ic_check_box_outline_blank = 0x7f0800e5;

  public static final int ic_chevron_right = 0x7f0800e6;

  public static final int ic_close = 0x7f0800e7;

  public static final int ic_close_b_btn = 0x7f0800e8;

  public static final int ic_close_btn = 0x7f0800e9;

  public static final int ic_close_w_btn = 0x7f0800ea;

  public static final int ic_coupon = 0x7f0800eb;

  public static final int ic_coupon_invalid_bg = 0x7f0800ec;

  public static final int ic_coupon_manjian_bg = 0x7f0800ed;

  public static final int ic_coupon_money_bg = 0x7f0800ee;

  public static final int ic_coupon_used_bg = 0x7f0800ef;

  public static final int ic_delete = 0x7f0800f0;

  public static final int ic_delete_search = 0x7f0800f1;

  public static final int ic_dialog_back = 0x7f0800f2;

  public static final int ic_dialog_close = 0x7f0800f3;

  public static final int ic_down = 0x7f0800f4;

  public static final int ic_drop = 0x7f0800f5;

  public static final int ic_drop_up = 0x7f0800f6;

  public static final int ic_event_available = 0x7f0800f7;

  public static final int ic_event_note = 0x7f0800f8;

  public static final int ic_face = 0x7f0800f9;

  public static final int ic_favorite = 0x7f0800fa;

  public static final int ic_favorite_flag = 0x7f0800fb;

  public static final int ic_favorite_outline = 0x7f0800fc;

  public static final int ic_feedback = 0x7f0800fd;

  public static final int ic_flash_top = 0x7f0800fe;

  public static final int ic_friends = 0x7f0800ff;

  public static final int ic_home_contact_us = 0x7f080100;

  public static final int ic_home_delivery = 0x7f080101;

  public static final int ic_home_dialog_close = 0x7f080102;

  public static final int ic_home_gray = 0x7f080103;

  public static final int ic_home_privacy = 0x7f080104;

  public static final int ic_home_red = 0x7f080105;

  public static final int ic_home_returnpolicy = 0x7f080106;

  public static final int ic_home_services = 0x7f080107;

  public static final int ic_home_terms = 0x7f080108;

  public static final int ic_home_top_bg = 0x7f080109;

  public static final int ic_hot_line = 0x7f08010a;

  public static final int ic_imgtxt_car = 0x7f08010b;

  public static final int ic_imgtxt_end = 0x7f08010c;

  public static final int ic_input_clear = 0x7f08010d;

  public static final int ic_keep = 0x7f08010e;

  public static final int ic_kefu_dialog_bg = 0x7f08010f;

  public static final int ic_list_gray = 0x7f080110;

  public static final int ic_list_red = 0x7f080111;

  public static final int ic_load_more = 0x7f080112;

  public static final int ic_location = 0x7f080113;

  public static final int ic_logo_btn = 0x7f080114;

  public static final int ic_member_advanced_bg = 0x7f080115;

  public static final int ic_member_card = 0x7f080116;

  public static final int ic_member_no_bg = 0x7f080117;

  public static final int ic_money = 0x7f080118;

  public static final int ic_mtrl_chip_checked_black = 0x7f080119;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08011a;

  public static final int ic_mtrl_chip_close_circle = 0x7f08011b;

  public static final int ic_my_bg = 0x7f08011c;

  public static final int ic_n_notification = 0x7f08011d;

  public static final int ic_n_ring = 0x7f08011e;

  public static final int ic_notification = 0x7f08011f;

  public static final int ic_palyer_brightness = 0x7f080120;

  public static final int ic_palyer_share = 0x7f080121;

  public static final int ic_palyer_volume = 0x7f080122;

  public static final int ic_pause = 0x7f080123;

  public static final int ic_person_gray = 0x7f080124;

  public static final int ic_person_red = 0x7f080125;

  public static final int ic_pick_card = 0x7f080126;

  public static final int ic_play = 0x7f080127;

  public static final int ic_player_back = 0x7f080128;

  public static final int ic_player_center_start = 0x7f080129;

  public static final int ic_player_enlarge = 0x7f08012a;

  public static final int ic_player_pause = 0x7f08012b;

  public static final int ic_player_replay = 0x7f08012c;

  public static final int ic_player_shrink = 0x7f08012d;

  public static final int ic_player_start = 0x7f08012e;

  public static final int ic_qq = 0x7f08012f;

  public static final int ic_re_friend_close = 0x7f080130;

  public static final int ic_re_friend_img = 0x7f080131;

  public static final int ic_recharge_money = 0x7f080132;

  public static final int ic_refresh_airplane = 0x7f080133;

  public static final int ic_refresh_red_airplane = 0x7f080134;

  public static final int ic_replay = 0x7f080135;

  public static final int ic_right_arrows = 0x7f080136;

  public static final int ic_search = 0x7f080137;

  public static final int ic_setting = 0x7f080138;

  public static final int ic_share = 0x7f080139;

  public static final int ic_share_black = 0x7f08013a;

  public static final int ic_share_circle = 0x7f08013b;

  public static final int ic_share_close = 0x7f08013c;

  public static final int ic_share_qq = 0x7f08013d;

  public static final int ic_share_white = 0x7f08013e;

  public static final int ic_share_wx = 0x7f08013f;

  public static final int ic_shopping_cart = 0x7f080140;

  public static final int ic_shopping_cart_red = 0x7f080141;

  public static final int ic_spot = 0x7f080142;

  public static final int ic_spot_green = 0x7f080143;

  public static final int ic_star = 0x7f080144;

  public static final int ic_star_gray = 0x7f080145;

  public static final int ic_star_yellow = 0x7f080146;

  public static final int ic_store_mall = 0x7f080147;

  public static final int ic_tax_bg = 0x7f080148;

  public static final int ic_txt_shousuo = 0x7f080149;

  public static final int ic_txt_zhankai = 0x7f08014a;

  public static final int ic_up = 0x7f08014b;

  public static final int ic_user_help = 0x7f08014c;

  public static final int ic_vip = 0x7f08014d;

  public static final int ic_visibility = 0x7f08014e;

  public static final int ic_visibility_off = 0x7f08014f;

  public static final int ic_wallet = 0x7f080150;

  public static final int ic_waste = 0x7f080151;

  public static final int ic_wx = 0x7f080152;

  public static final int ic_xj_card_bg = 0x7f080153;

  public static final int ic_yf_card_bg = 0x7f080154;

  /**
   * The icon_ names follow every ic_ name because, after the shared "ic", '_' (0x5f) sorts below
   * 'o' (0x6f). The last ic_ field is ic_yf_card_bg at 0x7f080154, so icon_arrow_left_black starts
   * at 0x7f080155.
   */
  public static final int icon_arrow_left_black = 0x7f080155;

  public static final int icon_arrow_right_gray = 0x7f080156;

  public static final int icon_arrow_right_red = 0x7f080157;

  public static final int icon_coupon_sucess = 0x7f080158;

  public static final int icon_member_sucess = 0x7f080159;

  public static final int icon_net = 0x7f08015a;

  public static final int icon_notifications_black = 0x7f08015b;

  public static final int icon_notifications_gray = 0x7f08015c;

  public static final int icon_notifications_white = 0x7f08015d;

  public static final int icon_scan = 0x7f08015e;

  public static final int icon_search = 0x7f08015f;

  public static final int icon_toutiao_notice = 0x7f080160;

  public static final int icon_toutiao_zixun = 0x7f080161;

  /**
   * The bare jiage comes before jiage1 and jiage2, and the three hold 0x7f080162, 0x7f080163 and
   * 0x7f080164. jiage1 is one above jiage only because it is next in sorted order, not because of
   * the digit in its name.
   */
  public static final int jiage = 0x7f080162;

  public static final int jiage1 = 0x7f080163;

  public static final int jiage2 = 0x7f080164;

  public static final int lh_icon = 0x7f080165;

  public static final int lh_small_icon = 0x7f080166;

  public static final int line = 0x7f080167;

  public static final int line_1dp = 0x7f080168;

  /**
   * loading (0x7f080169) sits directly before loading00 because it is a prefix of it. The names
   * loading00 to loading29 use two-digit, zero-padded suffixes, so their character order matches
   * their numeric order. They hold 0x7f08016a to 0x7f080187: 0x187 − 0x16a = 29, plus one gives
   * thirty fields.
   */
  public static final int loading = 0x7f080169;

  /**
   * In the table as shown, loading00 + k equals the value of the loading field whose suffix is k,
   * for every k from 0 to 29. For example, 0x7f08016a + 29 = 0x7f080187, the value of loading29.
   * Any arithmetic that relies on this stops matching if a name that sorts between loading00 and
   * loading29 appears.
   */
  public static final int loading00 = 0x7f08016a;

  public static final int loading01 = 0x7f08016b;

  public static final int loading02 = 0x7f08016c;

  public static final int loading03 = 0x7f08016d;

  public static final int loading04 = 0x7f08016e;

  public static final int loading05 = 0x7f08016f;

  public static final int loading06 = 0x7f080170;

  public static final int loading07 = 0x7f080171;

  public static final int loading08 = 0x7f080172;

  public static final int loading09 = 0x7f080173;

  public static final int loading10 = 0x7f080174;

  public static final int loading11 = 0x7f080175;

  public static final int loading12 = 0x7f080176;

  public static final int loading13 = 0x7f080177;

  public static final int loading14 = 0x7f080178;

  public static final int loading15 = 0x7f080179;

  public static final int loading16 = 0x7f08017a;

  public static final int loading17 = 0x7f08017b;

  public static final int loading18 = 0x7f08017c;

  public static final int loading19 = 0x7f08017d;

  public static final int loading20 = 0x7f08017e;

  public static final int loading21 = 0x7f08017f;

  public static final int loading22 = 0x7f080180;

  public static final int loading23 = 0x7f080181;

  public static final int loading24 = 0x7f080182;

  public static final int loading25 = 0x7f080183;

  public static final int loading26 = 0x7f080184;

  public static final int loading27 = 0x7f080185;

  public static final int loading28 = 0x7f080186;

  public static final int loading29 = 0x7f080187;

  /**
   * login_btn_selector is field 386 counting from zero. 386 is 0x182, and 0x7f080006 + 0x182 =
   * 0x7f080188, which matches its literal.
   */
  public static final int login_btn_selector = 0x7f080188;

  public static final int login_password_btn_selector = 0x7f080189;

  public static final int login_register_btn_selector = 0x7f08018a;

  public static final int login_shape_bg = 0x7f08018b;

  public static final int login_shape_button_selector = 0x7f08018c;

  public static final int login_shape_text_selector = 0x7f08018d;

  public static final int login_unite_selector = 0x7f08018e;

  public static final int logo = 0x7f08018f;

  public static final int look_member_btn = 0x7f080190;

  public static final int member_bar_icon = 0x7f080191;

  public static final int member_card_selector = 0x7f080192;

  /**
   * The member_center_ family covers nineteen consecutive values, 0x7f080193 through 0x7f0801a5.
   * member_center_write_gold_vip_img is its last member because 'w' sorts after every other
   * character that follows the shared prefix.
   */
  public static final int member_center_bg = 0x7f080193;

  public static final int member_center_black_vip_flag = 0x7f080194;

  public static final int member_center_black_vip_img = 0x7f080195;

  public static final int member_center_fengzuan_img = 0x7f080196;

  public static final int member_center_gold_vip = 0x7f080197;

  public static final int member_center_gold_vip_flag = 0x7f080198;

  public static final int member_center_gold_vip_img = 0x7f080199;

  public static final int member_center_header_img = 0x7f08019a;

  public static final int member_center_heizuan_img = 0x7f08019b;

  public static final int member_center_not_vip = 0x7f08019c;

  public static final int member_center_pink_vip_flag = 0x7f08019d;

  public static final int member_center_pink_vip_img = 0x7f08019e;

  public static final int member_center_sex_man = 0x7f08019f;

  public static final int member_center_sex_women = 0x7f0801a0;

  public static final int member_center_start_vip = 0x7f0801a1;

  public static final int member_center_try_gold = 0x7f0801a2;

  public static final int member_center_vip_right_list = 0x7f0801a3;

  public static final int member_center_write_gold_vip_flag = 0x7f0801a4;

  public static final int member_center_write_gold_vip_img = 0x7f0801a5;

  public static final int member_golden = 0x7f0801a6;

  public static final int member_icon_birthday = 0x7f0801a7;

  public static final int member_icon_price = 0x7f0801a8;

  public static final int member_icon_rai = 0x7f0801a9;

  public static final int member_icon_vip = 0x7f0801aa;

  public static final int member_image_block = 0x7f0801ab;

  public static final int member_image_circular = 0x7f0801ac;

  public static final int member_image_line = 0x7f0801ad;

  public static final int member_look_btn = 0x7f0801ae;

  public static final int member_money_icon = 0x7f0801af;

  public static final int member_select_golden = 0x7f0801b0;

  public static final int member_top_backgroud = 0x7f0801b1;

  public static final int member_white_backgroud = 0x7f0801b2;

  /**
   * After the shared 'm', mtrl_ names land after member_ names because 't' is above 'e'. They come
   * before mylehu_ names because 't' is below 'y'. That places mtrl_snackbar_background at
   * 0x7f0801b3 and mtrl_tabs_default_indicator at 0x7f0801b4.
   */
  public static final int mtrl_snackbar_background = 0x7f0801b3;

  public static final int mtrl_tabs_default_indicator = 0x7f0801b4;

  public static final int mylehu_order_list_button_select = 0x7f0801b5;

  public static final int mylehu_order_num_text = 0x7f0801b6;

  public static final int navigation_empty_icon = 0x7f0801b7;

  /**
   * The eleven notification_ fields run from 0x7f0801b8 to 0x7f0801c2.
   * notify_panel_notification_icon_bg follows them because both share "notif" and then 'i' sorts
   * below 'y'.
   */
  public static final int notification_action_background = 0x7f0801b8;

  public static final int notification_bg = 0x7f0801b9;

  public static final int notification_bg_low = 0x7f0801ba;

  public static final int notification_bg_low_normal = 0x7f0801bb;

  public static final int notification_bg_low_pressed = 0x7f0801bc;

  public static final int notification_bg_normal = 0x7f0801bd;

  public static final int notification_bg_normal_pressed = 0x7f0801be;

  public static final int notification_icon_background = 0x7f0801bf;

  public static final int notification_template_icon_bg = 0x7f0801c0;

  public static final int notification_template_icon_low_bg = 0x7f0801c1;

  public static final int notification_tile_bg = 0x7f0801c2;

  public static final int notify_panel_notification_icon_bg = 0x7f0801c3;

  public static final int paixu = 0x7f0801c4;

  public static final int pay_password_bg = 0x7f0801c5;

  public static final int pb_change = 0x7f0801c6;

  /**
   * The pic_ group runs from pic_address_empty at 0x7f0801c7 to pic_wuxiao at 0x7f0801e8. That is
   * 0x1e8 − 0x1c7 + 1 = 34 fields.
   */
  public static final int pic_address_empty = 0x7f0801c7;

  public static final int pic_airport = 0x7f0801c8;

  public static final int pic_coupon_empty = 0x7f0801c9;

  public static final int pic_coupon_middle_line = 0x7f0801ca;

  public static final int pic_dot = 0x7f0801cb;

  /**
   * pic_dot, pic_dot_gray and pic_dot_red are consecutive at 0x7f0801cb to 0x7f0801cd. The bare
   * name goes first as the shared prefix, and "gray" precedes "red" alphabetically.
   */
  public static final int pic_dot_gray = 0x7f0801cc;

  public static final int pic_dot_red = 0x7f0801cd;

  public static final int pic_evaluate_empty = 0x7f0801ce;

  public static final int pic_favorite_empty = 0x7f0801cf;

  public static final int pic_id = 0x7f0801d0;

  public static final int pic_id_back = 0x7f0801d1;

  public static final int pic_key = 0x7f0801d2;

  public static final int pic_lock = 0x7f0801d3;

  public static final int pic_name = 0x7f0801d4;

  public static final int pic_nomore = 0x7f0801d5;

  public static final int pic_notification_empty = 0x7f0801d6;

  public static final int pic_order_empty = 0x7f0801d7;

  public static final int pic_phone = 0x7f0801d8;

  public static final int pic_point = 0x7f0801d9;

  public static final int pic_product = 0x7f0801da;

  public static final int pic_replay = 0x7f0801db;

  public static final int pic_search_empty = 0x7f0801dc;

  public static final int pic_shopping_empty = 0x7f0801dd;

  public static final int pic_soldout = 0x7f0801de;

  /**
   * The star names order by their third word: "big" before "little" before "small". That gives
   * pic_star_big_gray and pic_star_big_yellow 0x7f0801df and 0x7f0801e0, pic_star_little
   * 0x7f0801e1, and pic_star_small_yellow 0x7f0801e2.
   */
  public static final int pic_star_big_gray = 0x7f0801df;

  public static final int pic_star_big_yellow = 0x7f0801e0;

  public static final int pic_star_little = 0x7f0801e1;

  public static final int pic_star_small_yellow = 0x7f0801e2;

  public static final int pic_success = 0x7f0801e3;

  public static final int pic_success_bottom = 0x7f0801e4;

  public static final int pic_tax = 0x7f0801e5;

  public static final int pic_ufo = 0x7f0801e6;

  public static final int pic_vip_price = 0x7f0801e7;

  public static final int pic_wuxiao = 0x7f0801e8;

  public static final int player_mask_bottom = 0x7f0801e9;

  public static final int player_mask_top = 0x7f0801ea;

  public static final int product_area_gray = 0x7f0801eb;

  public static final int product_area_red = 0x7f0801ec;

  public static final int puw_bg_corners = 0x7f0801ed;

  public static final int puw_bg_left_corners = 0x7f0801ee;

  public static final int puw_bg_left_false_corners = 0x7f0801ef;

  public static final int puw_bg_right_corners = 0x7f0801f0;

  public static final int puw_bg_right_false_corners = 0x7f0801f1;

  public static final int puw_bt_selecter_left = 0x7f0801f2;

  public static final int puw_bt_selecter_right = 0x7f0801f3;

  /**
   * qq20 and qq24 come before qqgray20 and qqgray24 because '2' sorts below 'g'. The four hold
   * 0x7f0801f4 through 0x7f0801f7.
   */
  public static final int qq20 = 0x7f0801f4;

  public static final int qq24 = 0x7f0801f5;

  public static final int qqgray20 = 0x7f0801f6;

  public static final int qqgray24 = 0x7f0801f7;

  public static final int rating_big_stars = 0x7f0801f8;

  public static final int rating_small_stars = 0x7f0801f9;

  /**
   * reb_20_btn_selector comes before recharge_selector_btn because 'b' sorts below 'c' in the
   * third character. They hold 0x7f0801fa and 0x7f0801fb.
   */
  public static final int reb_20_btn_selector = 0x7f0801fa;

  public static final int recharge_selector_btn = 0x7f0801fb;

  public static final int recommend_hot_selling_top1 = 0x7f0801fc;

  public static final int recommend_hot_selling_top2 = 0x7f0801fd;

  public static final int recommend_hot_selling_top3 = 0x7f0801fe;

  public static final int red_btn_shape = 0x7f0801ff;

  public static final int red_corner_30 = 0x7f080200;

  public static final int red_radius_2_bg = 0x7f080201;

  public static final int redline_60_selector = 0x7f080202;

  public static final int register_btn_selector = 0x7f080203;

  /**
   * register_pay_fail is the shared prefix of register_pay_fail_again and register_pay_fail_call,
   * so it takes 0x7f080204 ahead of both. register_pay_success follows at 0x7f080207 because 's'
   * sorts above 'f'.
   */
  public static final int register_pay_fail = 0x7f080204;

  public static final int register_pay_fail_again = 0x7f080205;

  public static final int register_pay_fail_call = 0x7f080206;

  public static final int register_pay_success = 0x7f080207;

  public static final int scan_light = 0x7f080208;

  public static final int search_edit_bg = 0x7f080209;

  public static final int search_tag_bg = 0x7f08020a;

  public static final int search_textview_shape = 0x7f08020b;

  public static final int seek_progress = 0x7f08020c;

  public static final int seek_thumb = 0x7f08020d;

  public static final int seek_thumb_normal = 0x7f08020e;

  public static final int seek_thumb_pressed = 0x7f08020f;

  public static final int select_card = 0x7f080210;

  public static final int select_change_clarity = 0x7f080211;

  public static final int send_code_btn = 0x7f080212;

  public static final int setting_pay_pwd = 0x7f080213;

  public static final int setting_switch_button = 0x7f080214;

  public static final int shape_corner = 0x7f080215;

  public static final int share_btn_selector = 0x7f080216;

  public static final int share_dialog_bg = 0x7f080217;

  public static final int shopping_cart_none_button_selector = 0x7f080218;

  public static final int shoptype_select_bg = 0x7f080219;

  public static final int swipe_pull_arrow = 0x7f08021a;

  public static final int swipe_refresh_success = 0x7f08021b;

  /**
   * switch_off (0x7f08021c) precedes switch_on (0x7f08021d) because, after the shared 'o', 'f'
   * sorts below 'n'.
   */
  public static final int switch_off = 0x7f08021c;

  public static final int switch_on = 0x7f08021d;

  public static final int tanchuang = 0x7f08021e;

  public static final int textfield = 0x7f08021f;

  public static final int textfield_red = 0x7f080220;

  public static final int tooltip_frame_dark = 0x7f080221;

  public static final int tooltip_frame_light = 0x7f080222;

  public static final int two_arrow_gray = 0x7f080223;

  public static final int two_arrow_red_down = 0x7f080224;

  public static final int two_arrow_red_up = 0x7f080225;

  /**
   * The twenty-nine zero-padded names udesk_001 to udesk_029 hold 0x7f080226 to 0x7f080242, since
   * 0x242 − 0x226 = 28, plus one. The three-digit padding keeps their character order numeric.
   * They come before udesk_anim_progress because digits sort below letters.
   */
  public static final int udesk_001 = 0x7f080226;

  public static final int udesk_002 = 0x7f080227;

  public static final int udesk_003 = 0x7f080228;

  public static final int udesk_004 = 0x7f080229;

  public static final int udesk_005 = 0x7f08022a;

  public static final int udesk_006 = 0x7f08022b;

  public static final int udesk_007 = 0x7f08022c;

  public static final int udesk_008 = 0x7f08022d;

  public static final int udesk_009 = 0x7f08022e;

  public static final int udesk_010 = 0x7f08022f;

  public static final int udesk_011 = 0x7f080230;

  public static final int udesk_012 = 0x7f080231;

  public static final int udesk_013 = 0x7f080232;

  public static final int udesk_014 = 0x7f080233;

  public static final int udesk_015 = 0x7f080234;

  public static final int udesk_016 = 0x7f080235;

  public static final int udesk_017 = 0x7f080236;

  public static final int udesk_018 = 0x7f080237;

  public static final int udesk_019 = 0x7f080238;

  public static final int udesk_020 = 0x7f080239;

  public static final int udesk_021 = 0x7f08023a;

  public static final int udesk_022 = 0x7f08023b;

  public static final int udesk_023 = 0x7f08023c;

  public static final int udesk_024 = 0x7f08023d;

  public static final int udesk_025 = 0x7f08023e;

  public static final int udesk_026 = 0x7f08023f;

  public static final int udesk_027 = 0x7f080240;

  public static final int udesk_028 = 0x7f080241;

  public static final int udesk_029 = 0x7f080242;

  public static final int udesk_anim_progress = 0x7f080243;

  public static final int udesk_audio_tip = 0x7f080244;

  public static final int udesk_bg_commodity_link = 0x7f080245;

  public static final int udesk_camer_normal1 = 0x7f080246;

  public static final int udesk_camer_press1 = 0x7f080247;

  public static final int udesk_cancle_audio = 0x7f080248;

  public static final int udesk_defalut_image_loading = 0x7f080249;

  public static final int udesk_defualt_failure = 0x7f08024a;

  public static final int udesk_dlg_select_item_pressed_radio = 0x7f08024b;

  public static final int udesk_dlg_select_singlechoice_check_mark_light = 0x7f08024c;

  public static final int udesk_edit_cursor = 0x7f08024d;

  public static final int udesk_emoji_normal1 = 0x7f08024e;

  public static final int udesk_emoji_press1 = 0x7f08024f;

  public static final int udesk_helper_shape_bg = 0x7f080250;

  public static final int udesk_helpersearch_editext = 0x7f080251;

  public static final int udesk_ic_arrow = 0x7f080252;

  public static final int udesk_ic_search = 0x7f080253;

  public static final int udesk_im_default_agent_avatar = 0x7f080254;

  public static final int udesk_im_default_user_avatar = 0x7f080255;

  public static final int udesk_im_item_bg_left = 0x7f080256;

  public static final int udesk_im_item_bg_right = 0x7f080257;

  public static final int udesk_im_record_left_default = 0x7f080258;

  /**
   * The udesk_im_record_left_ names come before the udesk_im_record_play_ names because 'l' sorts
   * below 'p'. The udesk_im_record_right_ names come after the play_ names because 'r' sorts above
   * 'p'. The word order in each name is what sets its value.
   */
  public static final int udesk_im_record_left_play1 = 0x7f080259;

  public static final int udesk_im_record_left_play2 = 0x7f08025a;

  public static final int udesk_im_record_play_left = 0x7f08025b;

  public static final int udesk_im_record_play_right = 0x7f08025c;

  public static final int udesk_im_record_right_default = 0x7f08025d;

  public static final int udesk_im_record_right_play1 = 0x7f08025e;

  public static final int udesk_im_record_right_play2 = 0x7f08025f;

  public static final int udesk_im_retry = 0x7f080260;

  public static final int udesk_im_send = 0x7f080261;

  public static final int udesk_im_send_press = 0x7f080262;

  public static final int udesk_image_normal1 = 0x7f080263;

  public static final int udesk_image_press1 = 0x7f080264;

  public static final int udesk_imgroup_bg_selector = 0x7f080265;

  public static final int udesk_offline_status = 0x7f080266;

  public static final int udesk_online_status = 0x7f080267;

  public static final int udesk_pop_background = 0x7f080268;

  public static final int udesk_progressbar = 0x7f080269;

  public static final int udesk_radio_checkbox = 0x7f08026a;

  public static final int udesk_radio_uncheckbox = 0x7f08026b;

  public static final int udesk_selector_camer_img = 0x7f08026c;

  public static final int udesk_selector_emoji_img = 0x7f08026d;

  public static final int udesk_selector_image_img = 0x7f08026e;

  public static final int udesk_selector_survy_img = 0x7f08026f;

  public static final int udesk_selector_voice_img = 0x7f080270;

  public static final int udesk_struct_bg = 0x7f080271;

  public static final int udesk_survy_normal = 0x7f080272;

  public static final int udesk_survy_press1 = 0x7f080273;

  public static final int udesk_tip_agent = 0x7f080274;

  public static final int udesk_titlebar_back = 0x7f080275;

  public static final int udesk_voice_normal1 = 0x7f080276;

  public static final int udesk_voice_press1 = 0x7f080277;

  /**
   * The seventeen fields with the umeng_socialize_ prefix run from 0x7f080278 to 0x7f080288, one
   * apart each, and sort by the word after the prefix.
   */
  public static final int umeng_socialize_back_icon = 0x7f080278;

  public static final int umeng_socialize_btn_bg = 0x7f080279;

  public static final int umeng_socialize_copy = 0x7f08027a;

  public static final int umeng_socialize_copyurl = 0x7f08027b;

  public static final int umeng_socialize_delete = 0x7f08027c;

  public static final int umeng_socialize_edit_bg = 0x7f08027d;

  public static final int umeng_socialize_fav = 0x7f08027e;

  public static final int umeng_socialize_menu_default = 0x7f08027f;

  public static final int umeng_socialize_more = 0x7f080280;

  public static final int umeng_socialize_qq = 0x7f080281;

  public static final int umeng_socialize_qzone = 0x7f080282;

  public static final int umeng_socialize_share_music = 0x7f080283;

  public static final int umeng_socialize_share_video = 0x7f080284;

  public static final int umeng_socialize_share_web = 0x7f080285;

  public static final int umeng_socialize_sina = 0x7f080286;

  public static final int umeng_socialize_wechat = 0x7f080287;

  public static final int umeng_socialize_wxcircle = 0x7f080288;

  /**
   * white_btn_click_selector precedes white_btn_shape because 'c' sorts below 's'. It holds
   * 0x7f080289.
   */
  public static final int white_btn_click_selector = 0x7f080289;

  /**
   * This is the last and highest value. It is field 644 counting from zero, so 0x7f080006 + 644 =
   * 0x7f080006 + 0x284 = 0x7f08028a, or 2131231370 in decimal. With low halves running from 0x06
   * to 0x28a, the table holds 645 fields, each with a different number.
   */
  public static final int white_btn_shape = 0x7f08028a;

  /**
   * The private, empty constructor stops any instance from being created outside the class, and
   * because the class is also final nothing can extend it. All access goes through the static
   * fields, which need no instance.
   */
  private R$drawable() {
  }
}
