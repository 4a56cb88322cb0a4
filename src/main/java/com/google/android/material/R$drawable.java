/*
 * Gives each drawable name a fixed int value through public static final fields, so other code can
 * refer to a resource by name while APIs that take a resource id receive the number. The class has
 * no methods and no mutable state: every member is a compile-time constant, and javac copies each
 * value into every class that reads it. A changed value therefore only reaches code that is
 * recompiled against this class. Values rise strictly in declaration order, but they skip numbers
 * in several places.
 */
package com.google.android.material;

/**
 * The class holds only static constants and no instance state, so callers read the fields directly
 * and never need an instance.
 */
public final class R$drawable {
	/**
	 * Lowest value in the class, and each later field is larger, so declaration order and numeric
	 * order agree. Values must stay distinct, because two names with the same int could not be
	 * told apart by anything that works from the number alone.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;

	/**
	 * Each field is a constant expression, so it can be used as a case label in a switch statement
	 * or as an annotation argument, which a non-final or computed field could not.
	 */
	public static final int abc_action_bar_item_background_material = 2131230730;

	public static final int abc_btn_borderless_material = 2131230731;

	public static final int abc_btn_check_material = 2131230732;

	public static final int abc_btn_check_material_anim = 2131230733;

	/**
	 * This field and the next are consecutive, 2131230734 and 2131230735, so nothing between them
	 * belongs to this class.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;

	public static final int abc_btn_colored_material = 2131230736;

	public static final int abc_btn_default_mtrl_shape = 2131230737;

	public static final int abc_btn_radio_material = 2131230738;

	public static final int abc_btn_radio_material_anim = 2131230739;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;

	/**
	 * The two switch entries sit exactly one apart, at 2131230742 and 2131230743, following on
	 * directly from the radio pair above.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;

	public static final int abc_cab_background_internal_bg = 2131230744;

	public static final int abc_cab_background_top_material = 2131230745;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230746;

	public static final int abc_control_background_material = 2131230747;

	public static final int abc_dialog_material_background = 2131230748;

	public static final int abc_edit_text_material = 2131230749;

	public static final int abc_ic_ab_back_material = 2131230750;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;

	public static final int abc_ic_clear_material = 2131230752;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;

	public static final int abc_ic_go_search_api_material = 2131230754;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;

	public static final int abc_ic_menu_overflow_material = 2131230757;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;

	public static final int abc_ic_search_api_material = 2131230761;

	public static final int abc_ic_voice_search_api_material = 2131230762;

	public static final int abc_item_background_holo_dark = 2131230763;

	public static final int abc_item_background_holo_light = 2131230764;

	public static final int abc_list_divider_material = 2131230765;

	public static final int abc_list_divider_mtrl_alpha = 2131230766;

	public static final int abc_list_focused_holo = 2131230767;

	public static final int abc_list_longpressed_holo = 2131230768;

	public static final int abc_list_pressed_holo_dark = 2131230769;

	public static final int abc_list_pressed_holo_light = 2131230770;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230771;

	public static final int abc_list_selector_background_transition_holo_light = 2131230772;

	public static final int abc_list_selector_disabled_holo_dark = 2131230773;

	public static final int abc_list_selector_disabled_holo_light = 2131230774;

	public static final int abc_list_selector_holo_dark = 2131230775;

	public static final int abc_list_selector_holo_light = 2131230776;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

	public static final int abc_popup_background_mtrl_mult = 2131230778;

	public static final int abc_ratingbar_indicator_material = 2131230779;

	public static final int abc_ratingbar_material = 2131230780;

	public static final int abc_ratingbar_small_material = 2131230781;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230786;

	public static final int abc_seekbar_thumb_material = 2131230787;

	public static final int abc_seekbar_tick_mark_material = 2131230788;

	public static final int abc_seekbar_track_material = 2131230789;

	public static final int abc_spinner_mtrl_am_alpha = 2131230790;

	public static final int abc_spinner_textfield_background_material = 2131230791;

	/**
	 * The sequence skips here, from 2131230791 on the previous field to 2131230794, a step of 3.
	 * The two numbers in between match no field, so code must not assume that adding one to an id
	 * gives the next name in this list.
	 */
	public static final int abc_switch_thumb_material = 2131230794;

	public static final int abc_switch_track_mtrl_alpha = 2131230795;

	public static final int abc_tab_indicator_material = 2131230796;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230797;

	public static final int abc_text_cursor_material = 2131230798;

	/**
	 * Another gap: 2131230798 on the previous field, then 2131230802, leaving three numbers with
	 * no field in this class.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 2131230802;

	public static final int abc_textfield_default_mtrl_alpha = 2131230803;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;

	public static final int abc_textfield_search_material = 2131230806;

	public static final int abc_vector_test = 2131230807;

	/**
	 * These two fields are consecutive, at 2131230808 and 2131230809. The next field jumps to
	 * 2131230818.
	 */
	public static final int avd_hide_password = 2131230808;

	public static final int avd_show_password = 2131230809;

	/**
	 * Nine apart from the previous field (2131230818 - 2131230809), so numeric distance says
	 * nothing about how far apart two names sit in this list.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230818;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230819;

	public static final int btn_checkbox_unchecked_mtrl = 2131230820;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230821;

	public static final int btn_radio_off_mtrl = 2131230822;

	public static final int btn_radio_off_to_on_mtrl_animation = 2131230823;

	public static final int btn_radio_on_mtrl = 2131230824;

	public static final int btn_radio_on_to_off_mtrl_animation = 2131230825;

	/**
	 * The widest gap in the class: 2131230883 - 2131230825 = 58 numbers with no field between this
	 * one and the previous field.
	 */
	public static final int design_fab_background = 2131230883;

	public static final int design_ic_visibility = 2131230884;

	public static final int design_ic_visibility_off = 2131230885;

	public static final int design_password_eye = 2131230886;

	public static final int design_snackbar_background = 2131230887;

	/**
	 * Follows 2131230887 with a step of 23. The next field jumps again, by 13, to 2131230923.
	 */
	public static final int ic_clock_black_24dp = 2131230910;

	public static final int ic_keyboard_black_24dp = 2131230923;

	/**
	 * Three consecutive fields start here, 2131230925 to 2131230927. The group that follows
	 * resumes at 2131230929, skipping one number.
	 */
	public static final int ic_m3_chip_check = 2131230925;

	public static final int ic_m3_chip_checked_circle = 2131230926;

	public static final int ic_m3_chip_close = 2131230927;

	public static final int ic_mtrl_checked_circle = 2131230929;

	public static final int ic_mtrl_chip_checked_black = 2131230930;

	public static final int ic_mtrl_chip_checked_circle = 2131230931;

	public static final int ic_mtrl_chip_close_circle = 2131230932;

	/**
	 * Jumps from 2131230932 to 2131230950. From here the values run without gaps through the
	 * notification entries up to 2131230990.
	 */
	public static final int m3_appbar_background = 2131230950;

	public static final int m3_popupmenu_background_overlay = 2131230951;

	public static final int m3_radiobutton_ripple = 2131230952;

	public static final int m3_selection_control_ripple = 2131230953;

	public static final int m3_tabs_background = 2131230954;

	public static final int m3_tabs_line_indicator = 2131230955;

	public static final int m3_tabs_rounded_line_indicator = 2131230956;

	public static final int m3_tabs_transparent_background = 2131230957;

	public static final int material_cursor_drawable = 2131230958;

	public static final int material_ic_calendar_black_24dp = 2131230959;

	public static final int material_ic_clear_black_24dp = 2131230960;

	public static final int material_ic_edit_black_24dp = 2131230961;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230962;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230963;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230964;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230965;

	public static final int material_ic_menu_arrow_down_black_24dp = 2131230966;

	public static final int material_ic_menu_arrow_up_black_24dp = 2131230967;

	public static final int mtrl_dialog_background = 2131230968;

	public static final int mtrl_dropdown_arrow = 2131230969;

	public static final int mtrl_ic_arrow_drop_down = 2131230970;

	public static final int mtrl_ic_arrow_drop_up = 2131230971;

	public static final int mtrl_ic_cancel = 2131230972;

	public static final int mtrl_ic_error = 2131230973;

	public static final int mtrl_navigation_bar_item_background = 2131230974;

	public static final int mtrl_popupmenu_background = 2131230975;

	public static final int mtrl_popupmenu_background_overlay = 2131230976;

	public static final int mtrl_tabs_default_indicator = 2131230977;

	public static final int navigation_empty_icon = 2131230978;

	public static final int notification_action_background = 2131230979;

	public static final int notification_bg = 2131230980;

	public static final int notification_bg_low = 2131230981;

	public static final int notification_bg_low_normal = 2131230982;

	public static final int notification_bg_low_pressed = 2131230983;

	public static final int notification_bg_normal = 2131230984;

	public static final int notification_bg_normal_pressed = 2131230985;

	public static final int notification_icon_background = 2131230986;

	public static final int notification_template_icon_bg = 2131230987;

	public static final int notification_template_icon_low_bg = 2131230988;

	public static final int notification_tile_bg = 2131230989;

	public static final int notify_panel_notification_icon_bg = 2131230990;

	/**
	 * Skips 32 numbers after 2131230990. Only one value, 2131231024, lies between this field and
	 * the next and belongs to no field.
	 */
	public static final int test_custom_background = 2131231023;

	public static final int tooltip_frame_dark = 2131231025;

	/**
	 * Highest value in the class. The span from the first field is 2131231026 - 2131230729 = 297,
	 * so it covers 298 possible numbers, of which the 142 declared fields use 142; the rest fall
	 * in the gaps noted above.
	 */
	public static final int tooltip_frame_light = 2131231026;
}
