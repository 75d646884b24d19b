/*
 * Holds integer ids for drawable resources as public static final int fields, so callers can refer
 * to a drawable by field name rather than by a bare number. The class has no methods and no
 * mutable state, and every value is distinct. Most fields get a literal value and are compile-time
 * constants that the Java compiler copies into any class that reads them. Ten fields in the
 * media2_widget group are blank finals whose values are set in the static block at the end, so
 * they are read from this class at run time instead.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

  /**
   * Values rise in declaration order from here to the end of the class, so the field list also
   * reads as the sorted list of ids. Because literal values are inlined into callers, changing one
   * here only reaches classes that are recompiled against the new value.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230745;

  public static final int abc_action_bar_item_background_material = 2131230746;

  public static final int abc_btn_borderless_material = 2131230747;

  public static final int abc_btn_check_material = 2131230748;

  public static final int abc_btn_check_material_anim = 2131230749;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230750;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230751;

  public static final int abc_btn_colored_material = 2131230752;

  public static final int abc_btn_default_mtrl_shape = 2131230753;

  public static final int abc_btn_radio_material = 2131230754;

  public static final int abc_btn_radio_material_anim = 2131230755;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230756;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230757;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230758;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230759;

  public static final int abc_cab_background_internal_bg = 2131230760;

  public static final int abc_cab_background_top_material = 2131230761;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230762;

  public static final int abc_control_background_material = 2131230763;

  public static final int abc_dialog_material_background = 2131230764;

  public static final int abc_edit_text_material = 2131230765;

  public static final int abc_ic_ab_back_material = 2131230766;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230767;

  public static final int abc_ic_clear_material = 2131230768;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230769;

  public static final int abc_ic_go_search_api_material = 2131230770;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230771;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230772;

  public static final int abc_ic_menu_overflow_material = 2131230773;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230774;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230775;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230776;

  public static final int abc_ic_search_api_material = 2131230777;

  public static final int abc_ic_star_black_16dp = 2131230778;

  public static final int abc_ic_star_black_36dp = 2131230779;

  public static final int abc_ic_star_black_48dp = 2131230780;

  public static final int abc_ic_star_half_black_16dp = 2131230781;

  public static final int abc_ic_star_half_black_36dp = 2131230782;

  public static final int abc_ic_star_half_black_48dp = 2131230783;

  public static final int abc_ic_voice_search_api_material = 2131230784;

  public static final int abc_item_background_holo_dark = 2131230785;

  public static final int abc_item_background_holo_light = 2131230786;

  public static final int abc_list_divider_material = 2131230787;

  public static final int abc_list_divider_mtrl_alpha = 2131230788;

  public static final int abc_list_focused_holo = 2131230789;

  public static final int abc_list_longpressed_holo = 2131230790;

  public static final int abc_list_pressed_holo_dark = 2131230791;

  public static final int abc_list_pressed_holo_light = 2131230792;

  /**
   * The dark and light variants of each group differ by one, here 2131230793 and 2131230794, but
   * only their declared values link them; nothing in this class derives one from the other.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 2131230793;

  public static final int abc_list_selector_background_transition_holo_light = 2131230794;

  public static final int abc_list_selector_disabled_holo_dark = 2131230795;

  public static final int abc_list_selector_disabled_holo_light = 2131230796;

  public static final int abc_list_selector_holo_dark = 2131230797;

  public static final int abc_list_selector_holo_light = 2131230798;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230799;

  public static final int abc_popup_background_mtrl_mult = 2131230800;

  public static final int abc_ratingbar_indicator_material = 2131230801;

  public static final int abc_ratingbar_material = 2131230802;

  public static final int abc_ratingbar_small_material = 2131230803;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230804;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230805;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230806;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230807;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230808;

  public static final int abc_seekbar_thumb_material = 2131230809;

  public static final int abc_seekbar_tick_mark_material = 2131230810;

  public static final int abc_seekbar_track_material = 2131230811;

  public static final int abc_spinner_mtrl_am_alpha = 2131230812;

  public static final int abc_spinner_textfield_background_material = 2131230813;

  public static final int abc_switch_thumb_material = 2131230814;

  public static final int abc_switch_track_mtrl_alpha = 2131230815;

  public static final int abc_tab_indicator_material = 2131230816;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230817;

  public static final int abc_text_cursor_material = 2131230818;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230819;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230820;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230821;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230822;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230823;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230824;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230825;

  public static final int abc_textfield_default_mtrl_alpha = 2131230826;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230827;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230828;

  public static final int abc_textfield_search_material = 2131230829;

  /**
   * The next field jumps from 2131230830 to 2131230846, so callers must not find a neighbouring
   * drawable by adding an offset to one of these ids.
   */
  public static final int abc_vector_test = 2131230830;

  public static final int btn_checkbox_checked_mtrl = 2131230846;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230847;

  public static final int btn_checkbox_unchecked_mtrl = 2131230848;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230849;

  public static final int btn_radio_off_mtrl = 2131230850;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230851;

  public static final int btn_radio_on_mtrl = 2131230852;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230853;

  /**
   * The media2_widget ids run unbroken from 2131231029 to 2131231050. Some take literal values and
   * the rest are assigned in the static block, and together they fill every number in that range.
   */
  public static final int media2_widget_custom_progress = 2131231029;

  public static final int media2_widget_custom_progress_thumb = 2131231030;

  /**
   * A blank final with no initializer here; it gets 2131231031 in the static block, which fits
   * between 2131231030 above and 2131231032 below. As it is not a compile-time constant, it cannot
   * be used as a switch case label or an annotation value, and it is not inlined into other
   * classes.
   */
  public static final int media2_widget_ic_audiotrack;

  public static final int media2_widget_ic_check = 2131231032;

  public static final int media2_widget_ic_chevron_left = 2131231033;

  public static final int media2_widget_ic_chevron_right = 2131231034;

  /**
   * Set to 2131231035 in the static block, between chevron_right at 2131231034 and forward_30 at
   * 2131231036.
   */
  public static final int media2_widget_ic_default_album_image;

  public static final int media2_widget_ic_forward_30 = 2131231036;

  /**
   * This field and the next get 2131231037 and 2131231038 in the static block, ahead of launch at
   * 2131231039.
   */
  public static final int media2_widget_ic_fullscreen;

  public static final int media2_widget_ic_fullscreen_exit;

  public static final int media2_widget_ic_launch = 2131231039;

  /**
   * Along with the next two fields, it is given the run 2131231040 to 2131231042 in the static
   * block, just before rewind_10 at 2131231043.
   */
  public static final int media2_widget_ic_pause_circle_filled;

  public static final int media2_widget_ic_play_circle_filled;

  public static final int media2_widget_ic_replay_circle_filled;

  public static final int media2_widget_ic_rewind_10 = 2131231043;

  public static final int media2_widget_ic_settings = 2131231044;

  public static final int media2_widget_ic_skip_next = 2131231045;

  public static final int media2_widget_ic_skip_previous = 2131231046;

  /**
   * This field and the two subtitle fields take 2131231047 to 2131231049 in the static block,
   * after skip_previous at 2131231046.
   */
  public static final int media2_widget_ic_speed;

  public static final int media2_widget_ic_subtitle_off;

  public static final int media2_widget_ic_subtitle_on;

  public static final int media2_widget_title_bar_gradient = 2131231050;

  /**
   * Carries on directly from title_bar_gradient, 2131231050, to 2131231051, and this group ends at
   * 2131231055.
   */
  public static final int media_session_service_notification_ic_music_note = 2131231051;

  public static final int media_session_service_notification_ic_pause = 2131231052;

  public static final int media_session_service_notification_ic_play = 2131231053;

  public static final int media_session_service_notification_ic_skip_to_next = 2131231054;

  public static final int media_session_service_notification_ic_skip_to_previous = 2131231055;

  /**
   * Jumps from 2131231055 to 2131231069. The next field is 2131231071, so 2131231070 is not used
   * by any field in this class.
   */
  public static final int notification_action_background = 2131231069;

  public static final int notification_bg = 2131231071;

  public static final int notification_bg_low = 2131231072;

  public static final int notification_bg_low_normal = 2131231073;

  public static final int notification_bg_low_pressed = 2131231074;

  public static final int notification_bg_normal = 2131231075;

  public static final int notification_bg_normal_pressed = 2131231076;

  public static final int notification_icon_background = 2131231077;

  public static final int notification_template_icon_bg = 2131231078;

  public static final int notification_template_icon_low_bg = 2131231079;

  public static final int notification_tile_bg = 2131231080;

  public static final int notify_panel_notification_icon_bg = 2131231081;

  /**
   * The last two ids, 2131231101 and 2131231102, are the largest in the class, which keeps the
   * ascending order up to the end.
   */
  public static final int tooltip_frame_dark = 2131231101;

  public static final int tooltip_frame_light = 2131231102;

  static {
    // Runs once when the class is initialized. Java requires each blank final static field to be
    // assigned exactly once here, so removing or repeating a line stops the class from compiling.
    media2_widget_ic_audiotrack = 2131231031;
    media2_widget_ic_default_album_image = 2131231035;
    media2_widget_ic_fullscreen = 2131231037;
    media2_widget_ic_fullscreen_exit = 2131231038;
    // Gives pause, play and replay three consecutive values, 2131231040 to 2131231042, matching
    // the order in which these fields are declared above.
    media2_widget_ic_pause_circle_filled = 2131231040;
    media2_widget_ic_play_circle_filled = 2131231041;
    media2_widget_ic_replay_circle_filled = 2131231042;
    // Together with the last two lines, fills 2131231047 to 2131231049, so every media2_widget
    // field has a value once this block ends.
    media2_widget_ic_speed = 2131231047;
    media2_widget_ic_subtitle_off = 2131231048;
    media2_widget_ic_subtitle_on = 2131231049;
  }
}
