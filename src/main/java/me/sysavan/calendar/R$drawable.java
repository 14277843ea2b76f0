/*
 * Maps each drawable resource name to the integer ID that Android's resource APIs take, one public
 * static final int per name, so code can ask for a drawable by a checked name instead of a bare
 * number. Each value follows Android's 0xPPTTEEEE resource-ID layout: a package byte of 0x7f, a
 * type byte of 0x08 shared by all entries here, and a 16-bit entry index. The 425 fields cover
 * entries 0x0024 through 0x01cc, one per index with no gap and no repeat, rising by one in
 * declaration order. There is no state and no behaviour; reading a field is the whole interface.
 */
package me.sysavan.calendar;

/**
 * Each initializer is a constant expression, so javac copies the number itself into every class
 * that reads one of these fields instead of reading the field at run time. A changed value here
 * therefore reaches those readers only once they are recompiled as well. Keeping the type final,
 * with the fields static, means the names are reached only as R$drawable.name and cannot be
 * shadowed by a subclass.
 */
public final class R$drawable {
  /**
   * Worked through the layout: 0x7f080024 >>> 24 gives 0x7f, (0x7f080024 >>> 16) & 0xff gives
   * 0x08, and 0x7f080024 & 0xffff gives 0x0024, entry 36, the lowest entry in this table. Every
   * value here has 0x7f as its top byte, so each is a positive int and none is 0. Android treats 0
   * as "no resource", so a variable meant to hold one of these IDs can safely use 0 to mean that
   * no drawable was chosen.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080024;
  public static final int abc_action_bar_item_background_material = 0x7f080025;
  public static final int abc_btn_borderless_material = 0x7f080026;
  public static final int abc_btn_check_material = 0x7f080027;
  public static final int abc_btn_check_material_anim = 0x7f080028;
  /**
   * The trailing 000 and 015 belong to the names and are unrelated to the values: _000 is
   * 0x7f080029 and _015 is 0x7f08002a, one apart. Code that needs a numbered variant must name it
   * directly and must not build an ID from a suffix or from frame arithmetic.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080029;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002a;
  public static final int abc_btn_colored_material = 0x7f08002b;
  public static final int abc_btn_default_mtrl_shape = 0x7f08002c;
  public static final int abc_btn_radio_material = 0x7f08002d;
  public static final int abc_btn_radio_material_anim = 0x7f08002e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08002f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080030;
  /**
   * Same rule as the check frames above: _00001 and _00012 sit at 0x7f080031 and 0x7f080032,
   * adjacent even though the suffixes differ by eleven, because values follow name order and not
   * the digits in a name.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080031;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080032;
  public static final int abc_cab_background_internal_bg = 0x7f080033;
  public static final int abc_cab_background_top_material = 0x7f080034;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080035;
  public static final int abc_control_background_material = 0x7f080036;
  public static final int abc_dialog_material_background = 0x7f080037;
  public static final int abc_edit_text_material = 0x7f080038;
  public static final int abc_ic_ab_back_material = 0x7f080039;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003a;
  public static final int abc_ic_clear_material = 0x7f08003b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08003c;
  public static final int abc_ic_go_search_api_material = 0x7f08003d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08003e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08003f;
  public static final int abc_ic_menu_overflow_material = 0x7f080040;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080041;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080042;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080043;
  public static final int abc_ic_search_api_material = 0x7f080044;
  public static final int abc_ic_voice_search_api_material = 0x7f080045;
  public static final int abc_item_background_holo_dark = 0x7f080046;
  public static final int abc_item_background_holo_light = 0x7f080047;
  public static final int abc_list_divider_material = 0x7f080048;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080049;
  public static final int abc_list_focused_holo = 0x7f08004a;
  public static final int abc_list_longpressed_holo = 0x7f08004b;
  public static final int abc_list_pressed_holo_dark = 0x7f08004c;
  public static final int abc_list_pressed_holo_light = 0x7f08004d;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08004e;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08004f;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080050;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080051;
  public static final int abc_list_selector_holo_dark = 0x7f080052;
  public static final int abc_list_selector_holo_light = 0x7f080053;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080054;
  public static final int abc_popup_background_mtrl_mult = 0x7f080055;
  public static final int abc_ratingbar_indicator_material = 0x7f080056;
  public static final int abc_ratingbar_material = 0x7f080057;
  public static final int abc_ratingbar_small_material = 0x7f080058;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080059;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005a;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08005b;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08005c;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08005d;
  public static final int abc_seekbar_thumb_material = 0x7f08005e;
  public static final int abc_seekbar_tick_mark_material = 0x7f08005f;
  public static final int abc_seekbar_track_material = 0x7f080060;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080061;
  public static final int abc_spinner_textfield_background_material = 0x7f080062;
  public static final int abc_star_black_48dp = 0x7f080063;
  public static final int abc_star_half_black_48dp = 0x7f080064;
  public static final int abc_switch_thumb_material = 0x7f080065;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080066;
  public static final int abc_tab_indicator_material = 0x7f080067;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080068;
  public static final int abc_text_cursor_material = 0x7f080069;
  public static final int abc_text_select_handle_left_mtrl = 0x7f08006a;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08006b;
  public static final int abc_text_select_handle_right_mtrl = 0x7f08006c;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08006d;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08006e;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08006f;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080070;
  public static final int abc_textfield_search_material = 0x7f080071;
  public static final int abc_vector_test = 0x7f080072;
  /**
   * The abc_ names end on the line above, filling entries 0x0024 to 0x0072, which is 79 IDs (0x72
   * − 0x24 + 1). A prefix shares a numeric range only because values follow sorted name order. A
   * test such as "id between the first and last abc_ value" is not a safe way to tell whether a
   * drawable belongs to a group: a newly named entry sorting inside the range would change both
   * the bounds and the answer.
   */
  public static final int almanac_widget = 0x7f080073;
  public static final int animated_arrow = 0x7f080074;
  public static final int animated_close = 0x7f080075;
  public static final int animated_close_reverse = 0x7f080076;
  public static final int animated_launcher = 0x7f080077;
  public static final int animated_launcher_360 = 0x7f080078;
  public static final int anniversary_list_widget = 0x7f080079;
  public static final int app_widget_background = 0x7f08007a;
  public static final int app_widget_inner_view_background = 0x7f08007b;
  public static final int avd_hide_password = 0x7f08007c;
  public static final int avd_show_password = 0x7f08007d;
  /**
   * This is a light/dark pair: bg_leaf is 0x7f08007e and bg_leaf_dark is 0x7f08007f. Code that
   * switches theme must pick the field by name and never compute the dark one as light + 1. The
   * adjacency holds only because "_dark" sorts straight after the base name, and the bg_r20 pair
   * below shows the opposite order.
   */
  public static final int bg_leaf = 0x7f08007e;
  public static final int bg_leaf_dark = 0x7f08007f;
  public static final int bg_pro_mask = 0x7f080080;
  public static final int bg_quarter_left_bottom = 0x7f080081;
  /**
   * The four bg_r20 variants take 0x7f080082 to 0x7f080085 in name order accent, alpha, dark,
   * light. Here dark (0x84) comes before light (0x85), the reverse of the bg_leaf pair above,
   * which is why no fixed offset links a light drawable to its dark one.
   */
  public static final int bg_r20_accent = 0x7f080082;
  public static final int bg_r20_alpha = 0x7f080083;
  public static final int bg_r20_dark = 0x7f080084;
  public static final int bg_r20_light = 0x7f080085;
  /**
   * Its place between bg_r20_light and bg_r2_white follows character order, in which '0' < '4' <
   * '_'. So "r20" < "r24" < "r2_", and 0x7f080086 falls between 0x7f080085 and 0x7f080087.
   * Numeric-looking parts of a name are compared as characters, not as numbers.
   */
  public static final int bg_r24 = 0x7f080086;
  public static final int bg_r2_white = 0x7f080087;
  public static final int bg_r4_dark = 0x7f080088;
  public static final int bg_r4_light = 0x7f080089;
  public static final int bg_r4_white_no_padding = 0x7f08008a;
  public static final int bg_r6_white = 0x7f08008b;
  public static final int bg_r8_ripple = 0x7f08008c;
  public static final int bg_r8_white = 0x7f08008d;
  public static final int bg_ring = 0x7f08008e;
  public static final int bg_top_r_18 = 0x7f08008f;
  public static final int bg_transparent = 0x7f080090;
  public static final int bg_white_widget = 0x7f080091;
  public static final int bg_white_widget_right = 0x7f080092;
  public static final int bg_widget_normal = 0x7f080093;
  public static final int bg_widget_pro_mask = 0x7f080094;
  public static final int bg_widget_top = 0x7f080095;
  /**
   * The same character ordering puts border_r80_1dp (0x7f080097) before border_r8_1dp
   * (0x7f080098), since '0' sorts before '_'. Anyone searching this list by eye for a corner size
   * should expect r80 ahead of r8.
   */
  public static final int border_1dp = 0x7f080096;
  public static final int border_r80_1dp = 0x7f080097;
  public static final int border_r8_1dp = 0x7f080098;
  public static final int border_r8_ripple = 0x7f080099;
  /**
   * The checkbox set is four entries, 0x7f08009a to 0x7f08009d: two static states and one
   * animation for each direction between them. The radio set below mirrors it at 0x7f08009e to
   * 0x7f0800a1. A state change that needs animating has to name the matching transition field,
   * since neither end state's ID can produce it.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08009a;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08009b;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08009c;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08009d;
  public static final int btn_radio_off_mtrl = 0x7f08009e;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08009f;
  public static final int btn_radio_on_mtrl = 0x7f0800a0;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800a1;
  /**
   * Several names ending in _widget sit among these IDs. An int like this written to preferences
   * or other storage identifies its drawable only while this table maps that name to the same
   * number. Storing the field name and resolving it at load time does not depend on the numbering.
   */
  public static final int colorful_widget = 0x7f0800a2;
  public static final int colorful_widget_light = 0x7f0800a3;
  public static final int design_fab_background = 0x7f0800a4;
  public static final int design_ic_visibility = 0x7f0800a5;
  public static final int design_ic_visibility_off = 0x7f0800a6;
  public static final int design_password_eye = 0x7f0800a7;
  public static final int design_snackbar_background = 0x7f0800a8;
  public static final int duty_widget = 0x7f0800a9;
  /**
   * Another dark/light pair, with dark first: edit_duty_dark is 0x7f0800aa and edit_duty_light is
   * 0x7f0800ab. Selection by theme must refer to each name explicitly rather than step from one
   * value to the other.
   */
  public static final int edit_duty_dark = 0x7f0800aa;
  public static final int edit_duty_light = 0x7f0800ab;
  public static final int event_list_widget = 0x7f0800ac;
  public static final int gou = 0x7f0800ad;
  public static final int handle_left = 0x7f0800ae;
  public static final int handle_right = 0x7f0800af;
  public static final int hou = 0x7f0800b0;
  public static final int hu = 0x7f0800b1;
  public static final int huaji_launch = 0x7f0800b2;
  /**
   * The ic_ prefixed names run from here, 0x7f0800b3, to ic_svg_launcher_large at 0x7f080155. That
   * is 163 consecutive entries (0x155 − 0xb3 + 1), and only the ic_round_ block below is longer
   * than any other single sub-prefix.
   */
  public static final int ic_arrow_down_24dp = 0x7f0800b3;
  public static final int ic_baseline_line_left_24 = 0x7f0800b4;
  /**
   * Each call icon has a _low twin next to it, for example ic_call_answer 0x7f0800b5 and
   * ic_call_answer_low 0x7f0800b6. As with the dark pairs, the twin must be chosen by name; the
   * one-apart spacing is an effect of sort order only.
   */
  public static final int ic_call_answer = 0x7f0800b5;
  public static final int ic_call_answer_low = 0x7f0800b6;
  public static final int ic_call_answer_video = 0x7f0800b7;
  public static final int ic_call_answer_video_low = 0x7f0800b8;
  public static final int ic_call_decline = 0x7f0800b9;
  public static final int ic_call_decline_low = 0x7f0800ba;
  public static final int ic_circle = 0x7f0800bb;
  public static final int ic_clock_black_24dp = 0x7f0800bc;
  public static final int ic_keyboard_black_24dp = 0x7f0800bd;
  public static final int ic_launcher_single = 0x7f0800be;
  public static final int ic_leaf_24 = 0x7f0800bf;
  public static final int ic_leaf_24_rotation_15 = 0x7f0800c0;
  public static final int ic_leaf_revesed_24 = 0x7f0800c1;
  public static final int ic_line_1 = 0x7f0800c2;
  public static final int ic_m3_chip_check = 0x7f0800c3;
  public static final int ic_m3_chip_checked_circle = 0x7f0800c4;
  public static final int ic_m3_chip_close = 0x7f0800c5;
  public static final int ic_markdown_24 = 0x7f0800c6;
  public static final int ic_mtrl_checked_circle = 0x7f0800c7;
  public static final int ic_mtrl_chip_checked_black = 0x7f0800c8;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800c9;
  public static final int ic_mtrl_chip_close_circle = 0x7f0800ca;
  /**
   * The ic_round_ names fill 0x7f0800cb through 0x7f080152, which is 136 entries (0x152 − 0xcb +
   * 1). Most of them end in _24, but ic_round_edit_20, ic_round_pro and
   * ic_round_close_24_rotation45 show that the suffix is not uniform, so a size cannot be read
   * reliably from a name in this block.
   */
  public static final int ic_round_access_time_24 = 0x7f0800cb;
  public static final int ic_round_account_balance_wallet_24 = 0x7f0800cc;
  public static final int ic_round_add_24 = 0x7f0800cd;
  public static final int ic_round_alarm_24 = 0x7f0800ce;
  public static final int ic_round_alarm_off_24 = 0x7f0800cf;
  public static final int ic_round_android_24 = 0x7f0800d0;
  public static final int ic_round_animation_24 = 0x7f0800d1;
  public static final int ic_round_app_shortcut_24 = 0x7f0800d2;
  public static final int ic_round_arrow_back_24 = 0x7f0800d3;
  public static final int ic_round_arrow_drop_down_24 = 0x7f0800d4;
  public static final int ic_round_auto_awesome_24 = 0x7f0800d5;
  public static final int ic_round_auto_awesome_motion_24 = 0x7f0800d6;
  public static final int ic_round_av_timer_24 = 0x7f0800d7;
  public static final int ic_round_bedroom_child_24 = 0x7f0800d8;
  public static final int ic_round_bubble_chart_24 = 0x7f0800d9;
  public static final int ic_round_business_center_24 = 0x7f0800da;
  public static final int ic_round_calculate_24 = 0x7f0800db;
  public static final int ic_round_calendar_month_24 = 0x7f0800dc;
  public static final int ic_round_calendar_today_24 = 0x7f0800dd;
  public static final int ic_round_calendar_view_day_24 = 0x7f0800de;
  public static final int ic_round_calendar_view_month_24 = 0x7f0800df;
  public static final int ic_round_calendar_view_three_day_24 = 0x7f0800e0;
  public static final int ic_round_calendar_view_week_24 = 0x7f0800e1;
  public static final int ic_round_change_circle_24 = 0x7f0800e2;
  public static final int ic_round_chat_24 = 0x7f0800e3;
  public static final int ic_round_check_box_24 = 0x7f0800e4;
  public static final int ic_round_check_box_outline_blank_24 = 0x7f0800e5;
  public static final int ic_round_check_circle_24 = 0x7f0800e6;
  public static final int ic_round_circle_notifications_24 = 0x7f0800e7;
  /**
   * ic_round_close_24 (0x7f0800e8) and its rotated form ic_round_close_24_rotation45 (0x7f0800e9)
   * are separate drawables with their own IDs. Swapping between them, for example to show a
   * different glyph in a toggled state, means naming the other field.
   */
  public static final int ic_round_close_24 = 0x7f0800e8;
  public static final int ic_round_close_24_rotation45 = 0x7f0800e9;
  public static final int ic_round_cloud_sync_24 = 0x7f0800ea;
  public static final int ic_round_code_24 = 0x7f0800eb;
  public static final int ic_round_color_lens_24 = 0x7f0800ec;
  public static final int ic_round_content_copy_24 = 0x7f0800ed;
  public static final int ic_round_credit_card_24 = 0x7f0800ee;
  public static final int ic_round_dark_mode_24 = 0x7f0800ef;
  public static final int ic_round_dashboard_2_edit_24 = 0x7f0800f0;
  public static final int ic_round_date_range_24 = 0x7f0800f1;
  public static final int ic_round_delete_24 = 0x7f0800f2;
  public static final int ic_round_directions_car_24 = 0x7f0800f3;
  public static final int ic_round_done_24 = 0x7f0800f4;
  public static final int ic_round_drag_indicator_24 = 0x7f0800f5;
  public static final int ic_round_edit_20 = 0x7f0800f6;
  public static final int ic_round_edit_24 = 0x7f0800f7;
  public static final int ic_round_edit_note_24 = 0x7f0800f8;
  public static final int ic_round_event_24 = 0x7f0800f9;
  public static final int ic_round_exposure_plus_1_24 = 0x7f0800fa;
  public static final int ic_round_extension_24 = 0x7f0800fb;
  public static final int ic_round_face_retouching_natural_24 = 0x7f0800fc;
  public static final int ic_round_favorite_24 = 0x7f0800fd;
  public static final int ic_round_favorite_border_24 = 0x7f0800fe;
  public static final int ic_round_flag_24 = 0x7f0800ff;
  public static final int ic_round_flag_circle_24 = 0x7f080100;
  public static final int ic_round_folder_special_24 = 0x7f080101;
  public static final int ic_round_font_download_24 = 0x7f080102;
  public static final int ic_round_format_bold_24 = 0x7f080103;
  public static final int ic_round_format_italic_24 = 0x7f080104;
  public static final int ic_round_format_list_bulleted_24 = 0x7f080105;
  public static final int ic_round_format_list_numbered_24 = 0x7f080106;
  public static final int ic_round_format_quote_24 = 0x7f080107;
  public static final int ic_round_free_cancellation_24 = 0x7f080108;
  public static final int ic_round_grid_on_24 = 0x7f080109;
  public static final int ic_round_grid_view_24 = 0x7f08010a;
  public static final int ic_round_help_outline_24 = 0x7f08010b;
  public static final int ic_round_image_24 = 0x7f08010c;
  public static final int ic_round_import_export_24 = 0x7f08010d;
  public static final int ic_round_info_24 = 0x7f08010e;
  public static final int ic_round_keyboard_arrow_down_24 = 0x7f08010f;
  public static final int ic_round_keyboard_arrow_left_24 = 0x7f080110;
  public static final int ic_round_keyboard_arrow_right_24 = 0x7f080111;
  public static final int ic_round_keyboard_arrow_up_24 = 0x7f080112;
  public static final int ic_round_keyboard_double_arrow_up_24 = 0x7f080113;
  public static final int ic_round_launch_24 = 0x7f080114;
  public static final int ic_round_light_24 = 0x7f080115;
  public static final int ic_round_light_mode_24 = 0x7f080116;
  public static final int ic_round_link_24 = 0x7f080117;
  public static final int ic_round_list_alt_24 = 0x7f080118;
  public static final int ic_round_local_cafe_24 = 0x7f080119;
  public static final int ic_round_local_florist_24 = 0x7f08011a;
  public static final int ic_round_location_on_24 = 0x7f08011b;
  public static final int ic_round_lock_24 = 0x7f08011c;
  public static final int ic_round_manage_accounts_24 = 0x7f08011d;
  public static final int ic_round_more_horiz_24 = 0x7f08011e;
  public static final int ic_round_more_vert_24 = 0x7f08011f;
  public static final int ic_round_move_up_24 = 0x7f080120;
  public static final int ic_round_nightlight_24 = 0x7f080121;
  public static final int ic_round_notes_24 = 0x7f080122;
  public static final int ic_round_notification_important_24 = 0x7f080123;
  public static final int ic_round_notifications_24 = 0x7f080124;
  public static final int ic_round_open_in_full_24 = 0x7f080125;
  public static final int ic_round_outlined_flag_24 = 0x7f080126;
  public static final int ic_round_people_24 = 0x7f080127;
  public static final int ic_round_person_24 = 0x7f080128;
  public static final int ic_round_picture_as_pdf_24 = 0x7f080129;
  public static final int ic_round_pie_chart_24 = 0x7f08012a;
  public static final int ic_round_pro = 0x7f08012b;
  public static final int ic_round_public_24 = 0x7f08012c;
  public static final int ic_round_radio_button_checked_24 = 0x7f08012d;
  public static final int ic_round_radio_button_unchecked_24 = 0x7f08012e;
  public static final int ic_round_redo_24 = 0x7f08012f;
  public static final int ic_round_refresh_24 = 0x7f080130;
  public static final int ic_round_remove_24 = 0x7f080131;
  public static final int ic_round_replay_24 = 0x7f080132;
  public static final int ic_round_replay_circle_filled_24 = 0x7f080133;
  public static final int ic_round_save_24 = 0x7f080134;
  public static final int ic_round_save_alt_24 = 0x7f080135;
  public static final int ic_round_school_24 = 0x7f080136;
  public static final int ic_round_search_24 = 0x7f080137;
  public static final int ic_round_settings_24 = 0x7f080138;
  public static final int ic_round_shape_line_24 = 0x7f080139;
  public static final int ic_round_share_24 = 0x7f08013a;
  public static final int ic_round_slow_motion_video_24 = 0x7f08013b;
  public static final int ic_round_smart_screen_24 = 0x7f08013c;
  public static final int ic_round_sports_esports_24 = 0x7f08013d;
  public static final int ic_round_star_24 = 0x7f08013e;
  /**
   * This entry comes after ic_round_star_24 because the names first differ at "star_" versus
   * "start", and '_' (0x5f) is below 't' (0x74). Likewise ic_round_sticky_note_2_24 follows, since
   * "sti" sorts after "sta".
   */
  public static final int ic_round_start_24 = 0x7f08013f;
  public static final int ic_round_sticky_note_2_24 = 0x7f080140;
  public static final int ic_round_strikethrough_s_24 = 0x7f080141;
  public static final int ic_round_sync_alt_24 = 0x7f080142;
  public static final int ic_round_sync_problem_24 = 0x7f080143;
  public static final int ic_round_table_view_24 = 0x7f080144;
  public static final int ic_round_tag_24 = 0x7f080145;
  public static final int ic_round_text_fields_24 = 0x7f080146;
  public static final int ic_round_text_snippet_24 = 0x7f080147;
  public static final int ic_round_title_24 = 0x7f080148;
  public static final int ic_round_today_24 = 0x7f080149;
  public static final int ic_round_translate_24 = 0x7f08014a;
  public static final int ic_round_undo_24 = 0x7f08014b;
  public static final int ic_round_view_object_track_24 = 0x7f08014c;
  public static final int ic_round_visibility_24 = 0x7f08014d;
  public static final int ic_round_visibility_off_24 = 0x7f08014e;
  public static final int ic_round_warning_amber_24 = 0x7f08014f;
  public static final int ic_round_wb_twilight_24 = 0x7f080150;
  public static final int ic_round_widgets_24 = 0x7f080151;
  public static final int ic_round_work_history_24 = 0x7f080152;
  /**
   * This lone ic_rounded_ entry sits after every ic_round_ name because the names first differ at
   * "round_" versus "rounde", and '_' (0x5f) sorts before 'e' (0x65). That puts it at 0x7f080153,
   * one past ic_round_work_history_24 at 0x7f080152.
   */
  public static final int ic_rounded_auto_awesome_mosaic_24 = 0x7f080153;
  public static final int ic_svg_launcher = 0x7f080154;
  public static final int ic_svg_launcher_large = 0x7f080155;
  public static final int icon_launcher = 0x7f080156;
  /**
   * The img_ names span 0x7f080157 to 0x7f080168, 18 entries (0x168 − 0x157 + 1). Six of them have
   * a _dark twin directly after, such as img_custom_font 0x7f08015a and img_custom_font_dark
   * 0x7f08015b. The rest have no _dark form, so theme-switching code must check each name rather
   * than assume a pair exists.
   */
  public static final int img_alipay = 0x7f080157;
  public static final int img_amap = 0x7f080158;
  public static final int img_clock_background = 0x7f080159;
  public static final int img_custom_font = 0x7f08015a;
  public static final int img_custom_font_dark = 0x7f08015b;
  public static final int img_dark_mode = 0x7f08015c;
  public static final int img_dark_mode_dark = 0x7f08015d;
  public static final int img_edit_tools = 0x7f08015e;
  public static final int img_edit_tools_dark = 0x7f08015f;
  public static final int img_edit_widget = 0x7f080160;
  public static final int img_edit_widget_dark = 0x7f080161;
  public static final int img_ele = 0x7f080162;
  public static final int img_emoticons = 0x7f080163;
  public static final int img_emoticons_dark = 0x7f080164;
  public static final int img_meituan = 0x7f080165;
  public static final int img_rainbow_theme = 0x7f080166;
  public static final int img_rainbow_theme_dark = 0x7f080167;
  public static final int img_touch_select = 0x7f080168;
  public static final int ji = 0x7f080169;
  public static final int launch_background = 0x7f08016a;
  public static final int leaf_placeholder = 0x7f08016b;
  public static final int lon = 0x7f08016c;
  public static final int m3_appbar_background = 0x7f08016d;
  public static final int m3_popupmenu_background_overlay = 0x7f08016e;
  public static final int m3_radiobutton_ripple = 0x7f08016f;
  public static final int m3_selection_control_ripple = 0x7f080170;
  public static final int m3_tabs_background = 0x7f080171;
  public static final int m3_tabs_line_indicator = 0x7f080172;
  public static final int m3_tabs_rounded_line_indicator = 0x7f080173;
  public static final int m3_tabs_transparent_background = 0x7f080174;
  public static final int ma = 0x7f080175;
  public static final int material_cursor_drawable = 0x7f080176;
  public static final int material_ic_calendar_black_24dp = 0x7f080177;
  public static final int material_ic_clear_black_24dp = 0x7f080178;
  public static final int material_ic_edit_black_24dp = 0x7f080179;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08017a;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08017b;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08017c;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08017d;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08017e;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08017f;
  public static final int menstrual_widget = 0x7f080180;
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080181;
  /**
   * The checkbox icon transitions cover each ordered move between checked, unchecked and
   * indeterminate as a separate name. Together with the button drawables around them they occupy
   * ten entries, 0x7f080182 through 0x7f08018b. A move from state A to B and its reverse B to A
   * are different IDs, so the direction of a state change decides which one to use.
   */
  public static final int mtrl_checkbox_button = 0x7f080182;
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080183;
  public static final int mtrl_checkbox_button_icon = 0x7f080184;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080185;
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080186;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080187;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080188;
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080189;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08018a;
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08018b;
  public static final int mtrl_dialog_background = 0x7f08018c;
  public static final int mtrl_dropdown_arrow = 0x7f08018d;
  public static final int mtrl_ic_arrow_drop_down = 0x7f08018e;
  public static final int mtrl_ic_arrow_drop_up = 0x7f08018f;
  public static final int mtrl_ic_cancel = 0x7f080190;
  public static final int mtrl_ic_check_mark = 0x7f080191;
  public static final int mtrl_ic_checkbox_checked = 0x7f080192;
  public static final int mtrl_ic_checkbox_unchecked = 0x7f080193;
  public static final int mtrl_ic_error = 0x7f080194;
  public static final int mtrl_ic_indeterminate = 0x7f080195;
  public static final int mtrl_navigation_bar_item_background = 0x7f080196;
  public static final int mtrl_popupmenu_background = 0x7f080197;
  public static final int mtrl_popupmenu_background_overlay = 0x7f080198;
  /**
   * The switch thumb drawables take ten entries, 0x7f080199 to 0x7f0801a2. They include static
   * states such as checked, pressed and unchecked, as well as directional names such as
   * checked_unchecked and unchecked_checked, so each direction again has its own ID.
   */
  public static final int mtrl_switch_thumb = 0x7f080199;
  public static final int mtrl_switch_thumb_checked = 0x7f08019a;
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f08019b;
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08019c;
  public static final int mtrl_switch_thumb_pressed = 0x7f08019d;
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08019e;
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08019f;
  public static final int mtrl_switch_thumb_unchecked = 0x7f0801a0;
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0801a1;
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0801a2;
  public static final int mtrl_switch_track = 0x7f0801a3;
  public static final int mtrl_switch_track_decoration = 0x7f0801a4;
  public static final int mtrl_tabs_default_indicator = 0x7f0801a5;
  public static final int navigation_empty_icon = 0x7f0801a6;
  public static final int niu = 0x7f0801a7;
  /**
   * The notification_ names occupy 0x7f0801a8 to 0x7f0801b3, twelve entries (0x1b3 − 0x1a8 + 1).
   * Within them the normal and low backgrounds each have pressed variants that are addressed only
   * by their own names.
   */
  public static final int notification_action_background = 0x7f0801a8;
  public static final int notification_bg = 0x7f0801a9;
  public static final int notification_bg_low = 0x7f0801aa;
  public static final int notification_bg_low_normal = 0x7f0801ab;
  public static final int notification_bg_low_pressed = 0x7f0801ac;
  public static final int notification_bg_normal = 0x7f0801ad;
  public static final int notification_bg_normal_pressed = 0x7f0801ae;
  public static final int notification_icon_background = 0x7f0801af;
  public static final int notification_oversize_large_icon_bg = 0x7f0801b0;
  public static final int notification_template_icon_bg = 0x7f0801b1;
  public static final int notification_template_icon_low_bg = 0x7f0801b2;
  public static final int notification_tile_bg = 0x7f0801b3;
  public static final int notify_panel_notification_icon_bg = 0x7f0801b4;
  public static final int palette = 0x7f0801b5;
  public static final int preference_list_divider_material = 0x7f0801b6;
  /**
   * The ripple set is three tones, dark, light and white, each with a bordered and a _borderless
   * form, filling six entries from 0x7f0801b7 to 0x7f0801bc. Each tone's borderless form sits
   * right after its bordered form because "_borderless" extends the base name.
   */
  public static final int ripple_dark = 0x7f0801b7;
  public static final int ripple_dark_borderless = 0x7f0801b8;
  public static final int ripple_light = 0x7f0801b9;
  public static final int ripple_light_borderless = 0x7f0801ba;
  public static final int ripple_white = 0x7f0801bb;
  public static final int ripple_white_borderless = 0x7f0801bc;
  public static final int she = 0x7f0801bd;
  public static final int shu = 0x7f0801be;
  public static final int test_level_drawable = 0x7f0801bf;
  public static final int tooltip_frame_dark = 0x7f0801c0;
  public static final int tooltip_frame_light = 0x7f0801c1;
  public static final int transparent_widget = 0x7f0801c2;
  public static final int tu = 0x7f0801c3;
  /**
   * Another base/dark pair: webdav_calendar is 0x7f0801c4 and webdav_calendar_dark is 0x7f0801c5.
   * It follows the bg_leaf pattern of base first, then _dark, whereas the work_time_piece_tip pair
   * below puts _dark before _light.
   */
  public static final int webdav_calendar = 0x7f0801c4;
  public static final int webdav_calendar_dark = 0x7f0801c5;
  public static final int white_widget = 0x7f0801c6;
  public static final int white_widget_img = 0x7f0801c7;
  public static final int woodenfish = 0x7f0801c8;
  /**
   * Here dark (0x7f0801c9) comes before light (0x7f0801ca), as in edit_duty above. This is one
   * more case where the relative order of a theme pair depends only on its suffix spelling.
   */
  public static final int work_time_piece_tip_dark = 0x7f0801c9;
  public static final int work_time_piece_tip_light = 0x7f0801ca;
  public static final int yang = 0x7f0801cb;
  /**
   * This is the last and highest value, entry 0x01cc, which is 460. Since 460 − 36 + 1 = 425,
   * matching the number of fields from the first entry at 36, the IDs form one unbroken run with
   * no gap.
   */
  public static final int zhu = 0x7f0801cc;

  /**
   * The private constructor leaves no way to create an instance. None is needed, because every
   * member is a static constant read by name.
   */
  private R$drawable() {}
}
