/*
 * Maps drawable resource names to integer ids, one public static final int per entry, with every
 * value under the prefix 0x7f08 rather than the 0x7f07 of the dimension ids. There are no methods
 * and no shared state; callers only read the constants. Being constant expressions, the values are
 * inlined into reading classes at compile time, so a changed id takes effect in a caller only
 * after that caller is rebuilt.
 */
package app.res.ids;

/*
	Resource ids of type 'drawable'
 */
public final class Drawables {
	/**
	 * The abc_ entries run unbroken from 0x7f080007 to 0x7f08005c, 86 constants in name order, so
	 * abc_btn_check_material at 0x00a sits three steps after abc_ab_share_pack_mtrl_alpha at 0x007
	 * because three entries separate them in the list.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
	public final static int abc_action_bar_item_background_material = 0x7f080008;
	public final static int abc_btn_borderless_material = 0x7f080009;
	public final static int abc_btn_check_material = 0x7f08000a;
	/**
	 * The _anim variant follows its base at the next id (0x00a then 0x00b), and the _000 and _015
	 * entries follow at 0x00c and 0x00d, yet nothing in the class ties them together, so code must
	 * refer to each by its own constant.
	 */
	public final static int abc_btn_check_material_anim = 0x7f08000b;
	public final static int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
	public final static int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
	public final static int abc_btn_colored_material = 0x7f08000e;
	public final static int abc_btn_default_mtrl_shape = 0x7f08000f;
	public final static int abc_btn_radio_material = 0x7f080010;
	public final static int abc_btn_radio_material_anim = 0x7f080011;
	public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
	public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
	public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
	public final static int abc_cab_background_internal_bg = 0x7f080016;
	public final static int abc_cab_background_top_material = 0x7f080017;
	public final static int abc_cab_background_top_mtrl_alpha = 0x7f080018;
	public final static int abc_control_background_material = 0x7f080019;
	public final static int abc_dialog_material_background = 0x7f08001a;
	public final static int abc_edit_text_material = 0x7f08001b;
	public final static int abc_ic_ab_back_material = 0x7f08001c;
	public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
	public final static int abc_ic_clear_material = 0x7f08001e;
	public final static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
	public final static int abc_ic_go_search_api_material = 0x7f080020;
	public final static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
	public final static int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
	public final static int abc_ic_menu_overflow_material = 0x7f080023;
	public final static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
	public final static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
	public final static int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
	public final static int abc_ic_search_api_material = 0x7f080027;
	/**
	 * The star entries come in three numeric suffixes for both full and half forms, six separate
	 * ids from 0x028 to 0x02d; choosing one at run time needs an explicit mapping to these
	 * constants, as no formula over the ids is defined here.
	 */
	public final static int abc_ic_star_black_16dp = 0x7f080028;
	public final static int abc_ic_star_black_36dp = 0x7f080029;
	public final static int abc_ic_star_black_48dp = 0x7f08002a;
	public final static int abc_ic_star_half_black_16dp = 0x7f08002b;
	public final static int abc_ic_star_half_black_36dp = 0x7f08002c;
	public final static int abc_ic_star_half_black_48dp = 0x7f08002d;
	public final static int abc_ic_voice_search_api_material = 0x7f08002e;
	public final static int abc_item_background_holo_dark = 0x7f08002f;
	public final static int abc_item_background_holo_light = 0x7f080030;
	public final static int abc_list_divider_material = 0x7f080031;
	public final static int abc_list_divider_mtrl_alpha = 0x7f080032;
	public final static int abc_list_focused_holo = 0x7f080033;
	public final static int abc_list_longpressed_holo = 0x7f080034;
	public final static int abc_list_pressed_holo_dark = 0x7f080035;
	public final static int abc_list_pressed_holo_light = 0x7f080036;
	public final static int abc_list_selector_background_transition_holo_dark = 0x7f080037;
	public final static int abc_list_selector_background_transition_holo_light = 0x7f080038;
	public final static int abc_list_selector_disabled_holo_dark = 0x7f080039;
	public final static int abc_list_selector_disabled_holo_light = 0x7f08003a;
	public final static int abc_list_selector_holo_dark = 0x7f08003b;
	public final static int abc_list_selector_holo_light = 0x7f08003c;
	public final static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
	public final static int abc_popup_background_mtrl_mult = 0x7f08003e;
	public final static int abc_ratingbar_indicator_material = 0x7f08003f;
	public final static int abc_ratingbar_material = 0x7f080040;
	public final static int abc_ratingbar_small_material = 0x7f080041;
	public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
	public final static int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
	public final static int abc_scrubber_track_mtrl_alpha = 0x7f080046;
	public final static int abc_seekbar_thumb_material = 0x7f080047;
	public final static int abc_seekbar_tick_mark_material = 0x7f080048;
	public final static int abc_seekbar_track_material = 0x7f080049;
	public final static int abc_spinner_mtrl_am_alpha = 0x7f08004a;
	public final static int abc_spinner_textfield_background_material = 0x7f08004b;
	public final static int abc_switch_thumb_material = 0x7f08004c;
	public final static int abc_switch_track_mtrl_alpha = 0x7f08004d;
	public final static int abc_tab_indicator_material = 0x7f08004e;
	public final static int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
	public final static int abc_text_cursor_material = 0x7f080050;
	public final static int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
	public final static int abc_text_select_handle_left_mtrl_light = 0x7f080052;
	public final static int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
	public final static int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
	public final static int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
	public final static int abc_text_select_handle_right_mtrl_light = 0x7f080056;
	public final static int abc_textfield_activated_mtrl_alpha = 0x7f080057;
	public final static int abc_textfield_default_mtrl_alpha = 0x7f080058;
	public final static int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
	public final static int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
	public final static int abc_textfield_search_material = 0x7f08005b;
	public final static int abc_vector_test = 0x7f08005c;
	/**
	 * After the abc_ run the values skip from 0x05c to 0x064, and the btn_checkbox group then
	 * takes four consecutive ids, 0x064 to 0x067.
	 */
	public final static int btn_checkbox_checked_mtrl = 0x7f080064;
	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080065;
	public final static int btn_checkbox_unchecked_mtrl = 0x7f080066;
	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080067;
	/**
	 * Another skip, from 0x067 to 0x06a, comes before the four btn_radio ids 0x06a to 0x06d, so
	 * the checkbox and radio groups cannot be walked as one range.
	 */
	public final static int btn_radio_off_mtrl = 0x7f08006a;
	public final static int btn_radio_off_to_on_mtrl_animation = 0x7f08006b;
	public final static int btn_radio_on_mtrl = 0x7f08006c;
	public final static int btn_radio_on_to_off_mtrl_animation = 0x7f08006d;
	/**
	 * The notification_ and notify_ entries share one unbroken run of twelve ids from 0x181 to
	 * 0x18c, reached after a jump from 0x06d.
	 */
	public final static int notification_action_background = 0x7f080181;
	public final static int notification_bg = 0x7f080182;
	public final static int notification_bg_low = 0x7f080183;
	public final static int notification_bg_low_normal = 0x7f080184;
	public final static int notification_bg_low_pressed = 0x7f080185;
	public final static int notification_bg_normal = 0x7f080186;
	public final static int notification_bg_normal_pressed = 0x7f080187;
	public final static int notification_icon_background = 0x7f080188;
	public final static int notification_template_icon_bg = 0x7f080189;
	public final static int notification_template_icon_low_bg = 0x7f08018a;
	public final static int notification_tile_bg = 0x7f08018b;
	public final static int notify_panel_notification_icon_bg = 0x7f08018c;
	/**
	 * The two tooltip frames close the class at 0x19f and 0x1a0; any id added must avoid every
	 * value already present, since equal ints would make two names indistinguishable to code that
	 * compares ids.
	 */
	public final static int tooltip_frame_dark = 0x7f08019f;
	public final static int tooltip_frame_light = 0x7f0801a0;
}
