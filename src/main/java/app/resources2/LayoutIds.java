/*
 * Lists int constants for layout entries, each matched by a trailing comment to the R.layout field
 * of the same name. The class has no behaviour and is used only through static field reads. Each
 * literal is a compile-time constant, so Java inlines it into every class that uses it, and a
 * changed value takes effect only after those classes are rebuilt.
 */
package app.resources2;

/**
 * Final, with no members other than the static fields. Names are in alphabetical order and values
 * increase strictly down the list, so no two layout fields share a value.
 */
public final class LayoutIds { 
	/**
	 * The abc_ layouts form one unbroken sequence of 28 values, 2131492864 through 2131492891, one
	 * per line.
	 */
	public static final int abc_action_bar_title_item                      = 2131492864; /*R.layout.abc_action_bar_title_item*/
	public static final int abc_action_bar_up_container                    = 2131492865; /*R.layout.abc_action_bar_up_container*/
	public static final int abc_action_menu_item_layout                    = 2131492866; /*R.layout.abc_action_menu_item_layout*/
	public static final int abc_action_menu_layout                         = 2131492867; /*R.layout.abc_action_menu_layout*/
	public static final int abc_action_mode_bar                            = 2131492868; /*R.layout.abc_action_mode_bar*/
	public static final int abc_action_mode_close_item_material            = 2131492869; /*R.layout.abc_action_mode_close_item_material*/
	public static final int abc_activity_chooser_view                      = 2131492870; /*R.layout.abc_activity_chooser_view*/
	public static final int abc_activity_chooser_view_list_item            = 2131492871; /*R.layout.abc_activity_chooser_view_list_item*/
	public static final int abc_alert_dialog_button_bar_material           = 2131492872; /*R.layout.abc_alert_dialog_button_bar_material*/
	public static final int abc_alert_dialog_material                      = 2131492873; /*R.layout.abc_alert_dialog_material*/
	public static final int abc_alert_dialog_title_material                = 2131492874; /*R.layout.abc_alert_dialog_title_material*/
	public static final int abc_cascading_menu_item_layout                 = 2131492875; /*R.layout.abc_cascading_menu_item_layout*/
	public static final int abc_dialog_title_material                      = 2131492876; /*R.layout.abc_dialog_title_material*/
	public static final int abc_expanded_menu_layout                       = 2131492877; /*R.layout.abc_expanded_menu_layout*/
	public static final int abc_list_menu_item_checkbox                    = 2131492878; /*R.layout.abc_list_menu_item_checkbox*/
	public static final int abc_list_menu_item_icon                        = 2131492879; /*R.layout.abc_list_menu_item_icon*/
	public static final int abc_list_menu_item_layout                      = 2131492880; /*R.layout.abc_list_menu_item_layout*/
	public static final int abc_list_menu_item_radio                       = 2131492881; /*R.layout.abc_list_menu_item_radio*/
	public static final int abc_popup_menu_header_item_layout              = 2131492882; /*R.layout.abc_popup_menu_header_item_layout*/
	public static final int abc_popup_menu_item_layout                     = 2131492883; /*R.layout.abc_popup_menu_item_layout*/
	public static final int abc_screen_content_include                     = 2131492884; /*R.layout.abc_screen_content_include*/
	public static final int abc_screen_simple                              = 2131492885; /*R.layout.abc_screen_simple*/
	public static final int abc_screen_simple_overlay_action_mode          = 2131492886; /*R.layout.abc_screen_simple_overlay_action_mode*/
	public static final int abc_screen_toolbar                             = 2131492887; /*R.layout.abc_screen_toolbar*/
	public static final int abc_search_dropdown_item_icons_2line           = 2131492888; /*R.layout.abc_search_dropdown_item_icons_2line*/
	public static final int abc_search_view                                = 2131492889; /*R.layout.abc_search_view*/
	public static final int abc_select_dialog_material                     = 2131492890; /*R.layout.abc_select_dialog_material*/
	public static final int abc_tooltip                                    = 2131492891; /*R.layout.abc_tooltip*/
	/**
	 * custom_dialog sits 16 above abc_tooltip (2131492907 - 2131492891 = 16), the first of several
	 * gaps in this class.
	 */
	public static final int custom_dialog                                  = 2131492907; /*R.layout.custom_dialog*/
	/**
	 * From here the values come in short pairs separated by gaps. 2131492993 and 2131492994 come
	 * first, then 2131493002 and 2131493003 after a gap of 8, then 2131493007 and 2131493008 after
	 * a gap of 4.
	 */
	public static final int notification_action                            = 2131492993; /*R.layout.notification_action*/
	public static final int notification_action_tombstone                  = 2131492994; /*R.layout.notification_action_tombstone*/
	public static final int notification_template_custom_big               = 2131493002; /*R.layout.notification_template_custom_big*/
	public static final int notification_template_icon_group               = 2131493003; /*R.layout.notification_template_icon_group*/
	public static final int notification_template_part_chronometer         = 2131493007; /*R.layout.notification_template_part_chronometer*/
	public static final int notification_template_part_time                = 2131493008; /*R.layout.notification_template_part_time*/
	/**
	 * The last four layout fields run by one from 2131493025 to 2131493028, starting 17 above
	 * notification_template_part_time. 2131493028 is the largest layout value and is still below
	 * the smallest string value, 2131820560.
	 */
	public static final int select_dialog_item_material                    = 2131493025; /*R.layout.select_dialog_item_material*/
	public static final int select_dialog_multichoice_material             = 2131493026; /*R.layout.select_dialog_multichoice_material*/
	public static final int select_dialog_singlechoice_material            = 2131493027; /*R.layout.select_dialog_singlechoice_material*/
	public static final int support_simple_spinner_dropdown_item           = 2131493028; /*R.layout.support_simple_spinner_dropdown_item*/
}
