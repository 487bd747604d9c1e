/*
 * Holds a flat table of named int constants and nothing else: no methods, no mutable state and no
 * required order of calls. Values rise strictly from top to bottom and names run in alphabetical
 * order, so the two orderings agree. Because the values rise strictly, no two names share a value.
 * Runs of consecutive values are broken by skipped numbers, and nothing in this class reads or
 * interprets the numbers.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed, and every field is static, so members are reached as
 * ResourceIds.name. Each field is a constant variable under Java rules, since it is a static final
 * primitive with a constant initializer, so the compiler copies its value into every class that
 * reads it. After a number here changes, dependent classes must be recompiled or they keep the old
 * value.
 */
public final class ResourceIds {
  /**
   * First of an unbroken run in which values climb by one, from 2131230727 here to 2131230812 at
   * abc_vector_test. That is 85 steps across 86 constants, so adding a name inside this run while
   * keeping both orderings would mean renumbering the entries after it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=2131230727;
  public static final int abc_action_bar_item_background_material=2131230728;
  public static final int abc_btn_borderless_material=2131230729;
  public static final int abc_btn_check_material=2131230730;
  public static final int abc_btn_check_material_anim=2131230731;
  /**
   * The _000 and _015 pair holds adjacent values, 2131230732 and 2131230733. Names that differ
   * only in a numeric suffix are ordered by that suffix as text, which here matches numeric order.
   */
  public static final int abc_btn_check_to_on_mtrl_000=2131230732;
  public static final int abc_btn_check_to_on_mtrl_015=2131230733;
  public static final int abc_btn_colored_material=2131230734;
  public static final int abc_btn_default_mtrl_shape=2131230735;
  public static final int abc_btn_radio_material=2131230736;
  public static final int abc_btn_radio_material_anim=2131230737;
  public static final int abc_btn_radio_to_on_mtrl_000=2131230738;
  public static final int abc_btn_radio_to_on_mtrl_015=2131230739;
  /**
   * Suffixes _00001 and _00012 also sort as text. With equal-width zero padding, text order and
   * numeric order coincide, so 2131230740 comes before 2131230741.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=2131230740;
  public static final int abc_btn_switch_to_on_mtrl_00012=2131230741;
  public static final int abc_cab_background_internal_bg=2131230742;
  public static final int abc_cab_background_top_material=2131230743;
  public static final int abc_cab_background_top_mtrl_alpha=2131230744;
  public static final int abc_control_background_material=2131230745;
  public static final int abc_dialog_material_background=2131230746;
  public static final int abc_edit_text_material=2131230747;
  public static final int abc_ic_ab_back_material=2131230748;
  public static final int abc_ic_arrow_drop_right_black_24dp=2131230749;
  public static final int abc_ic_clear_material=2131230750;
  public static final int abc_ic_commit_search_api_mtrl_alpha=2131230751;
  public static final int abc_ic_go_search_api_material=2131230752;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230753;
  public static final int abc_ic_menu_cut_mtrl_alpha=2131230754;
  public static final int abc_ic_menu_overflow_material=2131230755;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230756;
  public static final int abc_ic_menu_selectall_mtrl_alpha=2131230757;
  public static final int abc_ic_menu_share_mtrl_alpha=2131230758;
  public static final int abc_ic_search_api_material=2131230759;
  public static final int abc_ic_star_black_16dp=2131230760;
  public static final int abc_ic_star_black_36dp=2131230761;
  public static final int abc_ic_star_black_48dp=2131230762;
  public static final int abc_ic_star_half_black_16dp=2131230763;
  public static final int abc_ic_star_half_black_36dp=2131230764;
  public static final int abc_ic_star_half_black_48dp=2131230765;
  public static final int abc_ic_voice_search_api_material=2131230766;
  public static final int abc_item_background_holo_dark=2131230767;
  public static final int abc_item_background_holo_light=2131230768;
  public static final int abc_list_divider_material=2131230769;
  public static final int abc_list_divider_mtrl_alpha=2131230770;
  public static final int abc_list_focused_holo=2131230771;
  public static final int abc_list_longpressed_holo=2131230772;
  public static final int abc_list_pressed_holo_dark=2131230773;
  public static final int abc_list_pressed_holo_light=2131230774;
  public static final int abc_list_selector_background_transition_holo_dark=2131230775;
  public static final int abc_list_selector_background_transition_holo_light=2131230776;
  public static final int abc_list_selector_disabled_holo_dark=2131230777;
  public static final int abc_list_selector_disabled_holo_light=2131230778;
  public static final int abc_list_selector_holo_dark=2131230779;
  public static final int abc_list_selector_holo_light=2131230780;
  public static final int abc_menu_hardkey_panel_mtrl_mult=2131230781;
  public static final int abc_popup_background_mtrl_mult=2131230782;
  public static final int abc_ratingbar_indicator_material=2131230783;
  public static final int abc_ratingbar_material=2131230784;
  public static final int abc_ratingbar_small_material=2131230785;
  public static final int abc_scrubber_control_off_mtrl_alpha=2131230786;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230787;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230788;
  public static final int abc_scrubber_primary_mtrl_alpha=2131230789;
  public static final int abc_scrubber_track_mtrl_alpha=2131230790;
  public static final int abc_seekbar_thumb_material=2131230791;
  public static final int abc_seekbar_tick_mark_material=2131230792;
  public static final int abc_seekbar_track_material=2131230793;
  public static final int abc_spinner_mtrl_am_alpha=2131230794;
  public static final int abc_spinner_textfield_background_material=2131230795;
  public static final int abc_switch_thumb_material=2131230796;
  public static final int abc_switch_track_mtrl_alpha=2131230797;
  public static final int abc_tab_indicator_material=2131230798;
  public static final int abc_tab_indicator_mtrl_alpha=2131230799;
  public static final int abc_text_cursor_material=2131230800;
  public static final int abc_text_select_handle_left_mtrl_dark=2131230801;
  public static final int abc_text_select_handle_left_mtrl_light=2131230802;
  public static final int abc_text_select_handle_middle_mtrl_dark=2131230803;
  public static final int abc_text_select_handle_middle_mtrl_light=2131230804;
  public static final int abc_text_select_handle_right_mtrl_dark=2131230805;
  public static final int abc_text_select_handle_right_mtrl_light=2131230806;
  public static final int abc_textfield_activated_mtrl_alpha=2131230807;
  public static final int abc_textfield_default_mtrl_alpha=2131230808;
  public static final int abc_textfield_search_activated_mtrl_alpha=2131230809;
  public static final int abc_textfield_search_default_mtrl_alpha=2131230810;
  public static final int abc_textfield_search_material=2131230811;
  public static final int abc_vector_test=2131230812;
  /**
   * appicon is 2131230814, two above abc_vector_test at 2131230812, so 2131230813 has no name in
   * this table.
   */
  public static final int appicon=2131230814;
  public static final int avd_hide_password=2131230815;
  public static final int avd_show_password=2131230816;
  /**
   * Another gap: avd_show_password ends at 2131230816 and this run starts at 2131230820, leaving
   * three values unused here.
   */
  public static final int btn_checkbox_checked_mtrl=2131230820;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131230821;
  public static final int btn_checkbox_unchecked_mtrl=2131230822;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131230823;
  public static final int btn_negative=2131230824;
  /**
   * The name is spelled btn_poistive and must be referenced exactly that way. Its value,
   * 2131230825, is one above btn_negative.
   */
  public static final int btn_poistive=2131230825;
  public static final int btn_radio_off_mtrl=2131230826;
  public static final int btn_radio_off_to_on_mtrl_animation=2131230827;
  public static final int btn_radio_on_mtrl=2131230828;
  public static final int btn_radio_on_to_off_mtrl_animation=2131230829;
  public static final int cardbg=2131230830;
  public static final int circular_button=2131230831;
  public static final int circular_layout=2131230832;
  /**
   * Jumps from circular_layout at 2131230831 to 2131230853, so 21 values in between have no name
   * in this class.
   */
  public static final int curv_dialog=2131230853;
  public static final int design_bottom_navigation_item_background=2131230854;
  public static final int design_fab_background=2131230855;
  public static final int design_ic_visibility=2131230856;
  public static final int design_ic_visibility_off=2131230857;
  public static final int design_password_eye=2131230858;
  public static final int design_snackbar_background=2131230859;
  /**
   * design_snackbar_background is 2131230859 and this constant is 2131230915, so 55 values between
   * them are unused.
   */
  public static final int hori_shadow=2131230915;
  public static final int ic_ads_bg=2131230918;
  public static final int ic_back=2131230921;
  /**
   * ic_download and ic_download1 are distinct names with adjacent values, 2131230944 and
   * 2131230945. A comparison against one will not match the other.
   */
  public static final int ic_download=2131230944;
  public static final int ic_download1=2131230945;
  public static final int ic_gcancel=2131230967;
  public static final int ic_hlaf_screen=2131230970;
  public static final int ic_label=2131230976;
  public static final int ic_lin_ads=2131230979;
  public static final int ic_lin_ads_bg=2131230980;
  /**
   * Four consecutive values, 2131230991 through 2131230994, cover the mtrl checked and chip
   * entries.
   */
  public static final int ic_mtrl_checked_circle=2131230991;
  public static final int ic_mtrl_chip_checked_black=2131230992;
  public static final int ic_mtrl_chip_checked_circle=2131230993;
  public static final int ic_mtrl_chip_close_circle=2131230994;
  public static final int ic_next=2131230997;
  public static final int ic_ribbin=2131231022;
  public static final int ic_round_ad=2131231025;
  /**
   * After ic_round_ad at 2131231025 the next value is 2131231081, a gap of 55, the same size as
   * the one before hori_shadow.
   */
  public static final int indicator_corner_bg=2131231081;
  public static final int loading_dots_dot=2131231083;
  public static final int material_ic_calendar_black_24dp=2131231085;
  public static final int material_ic_clear_black_24dp=2131231086;
  public static final int material_ic_edit_black_24dp=2131231087;
  public static final int material_ic_keyboard_arrow_left_black_24dp=2131231088;
  /**
   * The left arrow is 2131231088 and the right arrow is 2131231091. Two values between them are
   * unused even though the names sit side by side.
   */
  public static final int material_ic_keyboard_arrow_right_black_24dp=2131231091;
  public static final int material_ic_menu_arrow_down_black_24dp=2131231092;
  public static final int material_ic_menu_arrow_up_black_24dp=2131231093;
  public static final int mtrl_dialog_background=2131231094;
  public static final int mtrl_dropdown_arrow=2131231095;
  public static final int mtrl_ic_arrow_drop_down=2131231096;
  public static final int mtrl_ic_arrow_drop_up=2131231097;
  public static final int mtrl_ic_cancel=2131231098;
  public static final int mtrl_ic_error=2131231099;
  public static final int mtrl_popupmenu_background=2131231100;
  public static final int mtrl_popupmenu_background_dark=2131231101;
  public static final int mtrl_snackbar_background=2131231102;
  public static final int mtrl_tabs_default_indicator=2131231103;
  /**
   * The run from material_ic_keyboard_arrow_right through notify_panel_notification_icon_bg is
   * unbroken, going from 2131231091 to 2131231116 across 26 constants.
   */
  public static final int navigation_empty_icon=2131231104;
  public static final int notification_action_background=2131231105;
  public static final int notification_bg=2131231106;
  public static final int notification_bg_low=2131231107;
  public static final int notification_bg_low_normal=2131231108;
  public static final int notification_bg_low_pressed=2131231109;
  public static final int notification_bg_normal=2131231110;
  public static final int notification_bg_normal_pressed=2131231111;
  public static final int notification_icon_background=2131231112;
  public static final int notification_template_icon_bg=2131231113;
  public static final int notification_template_icon_low_bg=2131231114;
  public static final int notification_tile_bg=2131231115;
  public static final int notify_panel_notification_icon_bg=2131231116;
  /**
   * progress_bar skips 2131231117 and continues at 2131231118, with progress_splash directly after
   * it.
   */
  public static final int progress_bar=2131231118;
  public static final int progress_splash=2131231119;
  /**
   * share, at 2131231129, is ten above progress_splash at 2131231119, and shdw follows at the very
   * next value.
   */
  public static final int share=2131231129;
  public static final int shdw=2131231130;
  /**
   * test_custom_background at 2131231133 is followed by tooltip_frame_dark at 2131231135, skipping
   * one value.
   */
  public static final int test_custom_background=2131231133;
  public static final int tooltip_frame_dark=2131231135;
  /**
   * Last and largest value, 2131231136. A new constant whose name sorts after tooltip_frame_light
   * would go below this line with a larger value, keeping the alphabetical and numeric orders
   * aligned.
   */
  public static final int tooltip_frame_light=2131231136;
}
