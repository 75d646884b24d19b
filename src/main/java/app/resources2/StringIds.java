/*
 * Holds int constants for string entries, each paired with a comment naming its R.string field,
 * and read only by static access. Every field is a static final int set from a literal, hence a
 * compile-time constant that Java inlines at each use, so classes that refer to a changed value
 * need rebuilding.
 */
package app.resources2;

/**
 * Final, with no members other than the fields. Names sort alphabetically and values ascend with
 * them, so each value appears once.
 */
public final class StringIds { 
	/**
	 * The 27 abc_ strings occupy the consecutive values 2131820560 to 2131820586, since 2131820586
	 * - 2131820560 + 1 = 27.
	 */
	public static final int abc_action_bar_home_description                = 2131820560; /*R.string.abc_action_bar_home_description*/
	public static final int abc_action_bar_up_description                  = 2131820561; /*R.string.abc_action_bar_up_description*/
	public static final int abc_action_menu_overflow_description           = 2131820562; /*R.string.abc_action_menu_overflow_description*/
	public static final int abc_action_mode_done                           = 2131820563; /*R.string.abc_action_mode_done*/
	public static final int abc_activity_chooser_view_see_all              = 2131820564; /*R.string.abc_activity_chooser_view_see_all*/
	public static final int abc_activitychooserview_choose_application     = 2131820565; /*R.string.abc_activitychooserview_choose_application*/
	public static final int abc_capital_off                                = 2131820566; /*R.string.abc_capital_off*/
	public static final int abc_capital_on                                 = 2131820567; /*R.string.abc_capital_on*/
	public static final int abc_menu_alt_shortcut_label                    = 2131820568; /*R.string.abc_menu_alt_shortcut_label*/
	public static final int abc_menu_ctrl_shortcut_label                   = 2131820569; /*R.string.abc_menu_ctrl_shortcut_label*/
	public static final int abc_menu_delete_shortcut_label                 = 2131820570; /*R.string.abc_menu_delete_shortcut_label*/
	public static final int abc_menu_enter_shortcut_label                  = 2131820571; /*R.string.abc_menu_enter_shortcut_label*/
	public static final int abc_menu_function_shortcut_label               = 2131820572; /*R.string.abc_menu_function_shortcut_label*/
	public static final int abc_menu_meta_shortcut_label                   = 2131820573; /*R.string.abc_menu_meta_shortcut_label*/
	public static final int abc_menu_shift_shortcut_label                  = 2131820574; /*R.string.abc_menu_shift_shortcut_label*/
	public static final int abc_menu_space_shortcut_label                  = 2131820575; /*R.string.abc_menu_space_shortcut_label*/
	public static final int abc_menu_sym_shortcut_label                    = 2131820576; /*R.string.abc_menu_sym_shortcut_label*/
	public static final int abc_prepend_shortcut_label                     = 2131820577; /*R.string.abc_prepend_shortcut_label*/
	public static final int abc_search_hint                                = 2131820578; /*R.string.abc_search_hint*/
	public static final int abc_searchview_description_clear               = 2131820579; /*R.string.abc_searchview_description_clear*/
	public static final int abc_searchview_description_query               = 2131820580; /*R.string.abc_searchview_description_query*/
	public static final int abc_searchview_description_search              = 2131820581; /*R.string.abc_searchview_description_search*/
	public static final int abc_searchview_description_submit              = 2131820582; /*R.string.abc_searchview_description_submit*/
	public static final int abc_searchview_description_voice               = 2131820583; /*R.string.abc_searchview_description_voice*/
	public static final int abc_shareactionprovider_share_with             = 2131820584; /*R.string.abc_shareactionprovider_share_with*/
	public static final int abc_shareactionprovider_share_with_application = 2131820585; /*R.string.abc_shareactionprovider_share_with_application*/
	public static final int abc_toolbar_collapse_description               = 2131820586; /*R.string.abc_toolbar_collapse_description*/
	/**
	 * search_menu_title jumps 389 past the abc_ block (2131820975 - 2131820586 = 389). The last
	 * field follows 12 higher at 2131820987, the largest value in the class.
	 */
	public static final int search_menu_title                              = 2131820975; /*R.string.search_menu_title*/
	public static final int status_bar_notification_info_overflow          = 2131820987; /*R.string.status_bar_notification_info_overflow*/
}
