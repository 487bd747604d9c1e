/*
 * Holds integer identifiers for dimension resources as compile-time constants, one public static
 * final int per named entry, so other code can pass a name instead of a raw number. The class has
 * no methods or state beyond these constants, and every value shares the high bits 0x7f07 and
 * rises with the names in their listed order. Each field is a constant expression, so Java copies
 * its value into any class that reads it at compile time, and a number edited here only reaches a
 * caller once that caller is recompiled.
 */
package app.res.ids;

/*
	Resource ids of type 'dimen'
 */
public final class Dimens {
	/**
	 * The abc_ entries form one unbroken run from 0x7f0702fb through 0x7f070348, 78 constants each
	 * one above the last, so within this run the list position and the low bits agree:
	 * abc_action_bar_default_height_material is the third entry and ends in 0x2fd, which is 0x2fb
	 * plus 2.
	 */
	public final static int abc_action_bar_content_inset_material = 0x7f0702fb;
	public final static int abc_action_bar_content_inset_with_nav = 0x7f0702fc;
	public final static int abc_action_bar_default_height_material = 0x7f0702fd;
	public final static int abc_action_bar_default_padding_end_material = 0x7f0702fe;
	public final static int abc_action_bar_default_padding_start_material = 0x7f0702ff;
	public final static int abc_action_bar_elevation_material = 0x7f070300;
	public final static int abc_action_bar_icon_vertical_padding_material = 0x7f070301;
	public final static int abc_action_bar_overflow_padding_end_material = 0x7f070302;
	public final static int abc_action_bar_overflow_padding_start_material = 0x7f070303;
	public final static int abc_action_bar_stacked_max_height = 0x7f070304;
	public final static int abc_action_bar_stacked_tab_max_width = 0x7f070305;
	public final static int abc_action_bar_subtitle_bottom_margin_material = 0x7f070306;
	public final static int abc_action_bar_subtitle_top_margin_material = 0x7f070307;
	public final static int abc_action_button_min_height_material = 0x7f070308;
	public final static int abc_action_button_min_width_material = 0x7f070309;
	public final static int abc_action_button_min_width_overflow_material = 0x7f07030a;
	public final static int abc_alert_dialog_button_bar_height = 0x7f07030b;
	public final static int abc_alert_dialog_button_dimen = 0x7f07030c;
	public final static int abc_button_inset_horizontal_material = 0x7f07030d;
	public final static int abc_button_inset_vertical_material = 0x7f07030e;
	public final static int abc_button_padding_horizontal_material = 0x7f07030f;
	public final static int abc_button_padding_vertical_material = 0x7f070310;
	public final static int abc_cascading_menus_min_smallest_width = 0x7f070311;
	public final static int abc_config_prefDialogWidth = 0x7f070312;
	public final static int abc_control_corner_material = 0x7f070313;
	public final static int abc_control_inset_material = 0x7f070314;
	public final static int abc_control_padding_material = 0x7f070315;
	public final static int abc_dialog_corner_radius_material = 0x7f070316;
	public final static int abc_dialog_fixed_height_major = 0x7f070317;
	public final static int abc_dialog_fixed_height_minor = 0x7f070318;
	public final static int abc_dialog_fixed_width_major = 0x7f070319;
	public final static int abc_dialog_fixed_width_minor = 0x7f07031a;
	public final static int abc_dialog_list_padding_bottom_no_buttons = 0x7f07031b;
	public final static int abc_dialog_list_padding_top_no_title = 0x7f07031c;
	public final static int abc_dialog_min_width_major = 0x7f07031d;
	public final static int abc_dialog_min_width_minor = 0x7f07031e;
	public final static int abc_dialog_padding_material = 0x7f07031f;
	public final static int abc_dialog_padding_top_material = 0x7f070320;
	public final static int abc_dialog_title_divider_material = 0x7f070321;
	/**
	 * The _dark and _light variants sit on adjacent ids (0x7f070322 and 0x7f070323), but nothing
	 * in the class links them, so code choosing between them must name each constant rather than
	 * add 1 to the other.
	 */
	public final static int abc_disabled_alpha_material_dark = 0x7f070322;
	public final static int abc_disabled_alpha_material_light = 0x7f070323;
	public final static int abc_dropdownitem_icon_width = 0x7f070324;
	public final static int abc_dropdownitem_text_padding_left = 0x7f070325;
	public final static int abc_dropdownitem_text_padding_right = 0x7f070326;
	public final static int abc_edit_text_inset_bottom_material = 0x7f070327;
	public final static int abc_edit_text_inset_horizontal_material = 0x7f070328;
	public final static int abc_edit_text_inset_top_material = 0x7f070329;
	public final static int abc_floating_window_z = 0x7f07032a;
	public final static int abc_list_item_height_large_material = 0x7f07032b;
	public final static int abc_list_item_height_material = 0x7f07032c;
	public final static int abc_list_item_height_small_material = 0x7f07032d;
	public final static int abc_list_item_padding_horizontal_material = 0x7f07032e;
	public final static int abc_panel_menu_list_width = 0x7f07032f;
	public final static int abc_progress_bar_height_material = 0x7f070330;
	public final static int abc_search_view_preferred_height = 0x7f070331;
	public final static int abc_search_view_preferred_width = 0x7f070332;
	public final static int abc_seekbar_track_background_height_material = 0x7f070333;
	public final static int abc_seekbar_track_progress_height_material = 0x7f070334;
	public final static int abc_select_dialog_padding_start_material = 0x7f070335;
	public final static int abc_switch_padding = 0x7f070336;
	public final static int abc_text_size_body_1_material = 0x7f070337;
	public final static int abc_text_size_body_2_material = 0x7f070338;
	public final static int abc_text_size_button_material = 0x7f070339;
	public final static int abc_text_size_caption_material = 0x7f07033a;
	public final static int abc_text_size_display_1_material = 0x7f07033b;
	public final static int abc_text_size_display_2_material = 0x7f07033c;
	public final static int abc_text_size_display_3_material = 0x7f07033d;
	public final static int abc_text_size_display_4_material = 0x7f07033e;
	public final static int abc_text_size_headline_material = 0x7f07033f;
	public final static int abc_text_size_large_material = 0x7f070340;
	public final static int abc_text_size_medium_material = 0x7f070341;
	public final static int abc_text_size_menu_header_material = 0x7f070342;
	public final static int abc_text_size_menu_material = 0x7f070343;
	public final static int abc_text_size_small_material = 0x7f070344;
	public final static int abc_text_size_subhead_material = 0x7f070345;
	public final static int abc_text_size_subtitle_material_toolbar = 0x7f070346;
	public final static int abc_text_size_title_material = 0x7f070347;
	public final static int abc_text_size_title_material_toolbar = 0x7f070348;
	/**
	 * A jump follows the abc_ run, from 0x7f070348 to 0x7f070356, so an id cannot be derived by
	 * counting entries across groups; the compat_ run itself is unbroken from 0x356 to 0x35c,
	 * seven constants.
	 */
	public final static int compat_button_inset_horizontal_material = 0x7f070356;
	public final static int compat_button_inset_vertical_material = 0x7f070357;
	public final static int compat_button_padding_horizontal_material = 0x7f070358;
	public final static int compat_button_padding_vertical_material = 0x7f070359;
	public final static int compat_control_corner_material = 0x7f07035a;
	public final static int compat_notification_large_icon_max_height = 0x7f07035b;
	public final static int compat_notification_large_icon_max_width = 0x7f07035c;
	/**
	 * These two names match the tail of the abc_disabled_alpha pair but carry their own ids,
	 * 0x7f070395 and 0x7f070396, distinct from 0x322 and 0x323, so the two pairs are not
	 * interchangeable.
	 */
	public final static int disabled_alpha_material_dark = 0x7f070395;
	public final static int disabled_alpha_material_light = 0x7f070396;
	/**
	 * From here through hint_pressed_alpha_material_light the ids run without a break from 0x39b
	 * to 0x3a1, seven constants across three name groups.
	 */
	public final static int highlight_alpha_material_colored = 0x7f07039b;
	public final static int highlight_alpha_material_dark = 0x7f07039c;
	public final static int highlight_alpha_material_light = 0x7f07039d;
	public final static int hint_alpha_material_dark = 0x7f07039e;
	public final static int hint_alpha_material_light = 0x7f07039f;
	public final static int hint_pressed_alpha_material_dark = 0x7f0703a0;
	public final static int hint_pressed_alpha_material_light = 0x7f0703a1;
	/**
	 * The notification_ group spans 0x47d to 0x48b, fifteen consecutive ids, and the large jump
	 * from 0x3a1 before it again rules out offset arithmetic between groups.
	 */
	public final static int notification_action_icon_size = 0x7f07047d;
	public final static int notification_action_text_size = 0x7f07047e;
	public final static int notification_big_circle_margin = 0x7f07047f;
	public final static int notification_content_margin_start = 0x7f070480;
	public final static int notification_large_icon_height = 0x7f070481;
	public final static int notification_large_icon_width = 0x7f070482;
	public final static int notification_main_column_padding_top = 0x7f070483;
	public final static int notification_media_narrow_margin = 0x7f070484;
	public final static int notification_right_icon_size = 0x7f070485;
	public final static int notification_right_side_padding_top = 0x7f070486;
	public final static int notification_small_icon_background_padding = 0x7f070487;
	public final static int notification_small_icon_size_as_large = 0x7f070488;
	public final static int notification_subtext_size = 0x7f070489;
	public final static int notification_top_pad = 0x7f07048a;
	public final static int notification_top_pad_large_text = 0x7f07048b;
	/**
	 * The tooltip_ group closes the class with eight consecutive ids, 0x495 to 0x49c; a constant
	 * added anywhere here must take a value no other field already holds, since two fields sharing
	 * a number would be indistinguishable to any code comparing ids.
	 */
	public final static int tooltip_corner_radius = 0x7f070495;
	public final static int tooltip_horizontal_padding = 0x7f070496;
	public final static int tooltip_margin = 0x7f070497;
	public final static int tooltip_precise_anchor_extra_offset = 0x7f070498;
	public final static int tooltip_precise_anchor_threshold = 0x7f070499;
	public final static int tooltip_vertical_padding = 0x7f07049a;
	public final static int tooltip_y_offset_non_touch = 0x7f07049b;
	public final static int tooltip_y_offset_touch = 0x7f07049c;
}
