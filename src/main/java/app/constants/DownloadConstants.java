/*
 * Holds shared key strings, action names, request codes and state numbers as public static final
 * fields, so separate components can agree on the same values without passing them around. Most
 * values are snake_case key strings, but a few hold other data: a storage path, a date pattern, an
 * ellipsis and a notification channel title. The int constants fall into separate number spaces:
 * file types, network type, request codes and notification states. There is no state and no call
 * order. Only the literal values matter, and any writer and reader of a key must use the same
 * string.
 */
package app.constants;

/**
 * The class has only static fields. Each String or int field set from a literal is a compile-time
 * constant, so javac copies its value into the classes that use it. ARGS_KEY_DATE_FORMAT is typed
 * CharSequence, so it is not copied that way.
 */
public class DownloadConstants {

    public static final int SERVICE_ID = 2355;
    /**
     * Despite its ARGS_KEY prefix, this holds an absolute directory path under
     * /storage/emulated/0, Android's primary shared storage, not a lookup key.
     */
    public static final String ARGS_KEY_VDP_DIRECTORY = "/storage/emulated/0/DownloadHelper";
    public static final String ARGS_KEY_CURRENT_PATH = "current_path";
    /**
     * These differ from ARGS_KEY_CURRENT_PATH above, so a value stored under one name is not found
     * under the other.
     */
    public static final String ARGS_KEY_SHARED_PREFS_CURRENT_PATH = "shared_prefs_current_path";
    public static final String ARGS_KEY_SHARED_IS_DOWNLOAD_IN_PROGRESS = "shared_prefs_is_download_in_progress";
    public static final String ARGS_KEY_BUNDLE_FILE_MANAGER_ITEM = "bundle_file_manager_item";
    public static final String ARGS_KEY_BUNDLE_ARRAY_LIST_FILE_MANAGER_ITEMS = "bundle_array_list_file_manager_items";
    public static final String ARGS_KEY_BUNDLE_FILE_MANAGER_POSITION = "bundle_file_manager_position";
    public static final int ARGS_KEY_REDISCOVER_REQUEST_CODE = 67362;
    public static final String ARGS_KEY_REDISCOVER = "rediscover";
    public static final String ARGS_KEY_DIALOG_FRAGMENT_TAG_CREATE_DIRECTORY = "dialog_fragment_tag_create_directory";
    public static final String ARGS_KEY_OPEN_DIRECTORY = "open_directory";
    public static final String ARGS_KEY_DIALOG_FRAGMENT_TAG_RENAME_FILE = "dialog_fragment_tag_rename_file";
    public static final String ARGS_KEY_BUNDLE_FILE_NAME = "file_name";
    public static final String ARGS_KEY_CURRENT_FRAGMENT = "current_fragment";
    public static final String ARGS_KEY_FRAGMENT_FILE_MANAGER = "fragment_file_manager";
    public static final String ARGS_KEY_FRAGMENT_PROGRESS = "fragment_progress";
    public static final String ARGS_KEY_FRAGMENT_PROCESSING = "fragment_processing";
    /**
     * The six broadcast strings from here to ARGS_KEY_INTENT_FILTER_BROADCAST_RESUME_DOWNLOAD all
     * differ, so each can serve as its own action name.
     */
    public static final String ARGS_KEY_INTENT_FILTER_BROADCAST_STOP_DOWNLOAD = "intent_filter_broadcast_stop_download";
    public static final String ARGS_KEY_INTENT_FILTER_BROADCAST_FOUNDED_FILES = "intent_filter_broadcast_founded_files";
    public static final String ARGS_KEY_INTENT_FILTER_BROADCAST_PRE_DOWNLOAD = "intent_filter_broadcast_pre_download";
    public static final String ARGS_KEY_INTENT_FILTER_BROADCAST_DOWNLOAD_PROGRESS = "intent_filter_broadcast_download_progress";
    public static final String ARGS_KEY_INTENT_FILTER_BROADCAST_DOWNLOAD_FINISHED = "intent_filter_broadcast_download_finished";
    public static final String ARGS_KEY_INTENT_FILTER_BROADCAST_RESUME_DOWNLOAD = "intent_filter_broadcast_resume_download";
    public static final String ARGS_KEY_ACTION_RESUME_DOWNLOAD = "action_resume_download";
    public static final int ACTION_ID_AFTER_RECONNECT = 57831;
    /**
     * The start and stop strings differ, so one string field can tell the two requests apart.
     */
    public static final String ARGS_KEY_START_ACTION = "service_start_action";
    public static final String ARGS_KEY_STOP_ACTION = "service_stop_action";
    public static final String ARGS_KEY_DIALOG_FRAGMENT_TAG_CONFIRM_DELETE = "dialog_fragment_tag_confirm_delete";
    public static final String ARGS_KEY_BUNDLE_ARRAY_LIST_DIRECTORY_PATH_ELEMENTS = "bundle_array_list_directory_path_elements";
    public static final String ARGS_KEY_CURRENT_PARENT_PATH = "current_parent_path";

    public static final String ARGS_KEY_SEARCH_COMBINATION = "search_combination";
    /**
     * The value is three period characters, not the single ellipsis character, and it is text
     * rather than a key.
     */
    public static final String ARGS_KEY_THREE_POINT = "...";
    public static final String ARGS_KEY_FOUNDED_FILES = "founded_files";
    public static final String ARGS_KEY_COLLAPSED_PLAYERS_TIMER_IS_RUNNING = "collapsed_players_timer_is_running";

    // Tutorials
    public static final String ARGS_KEY_TUTORIAL_FILE_NAME = "VDP - Private Office Documents Pro File Manager HD - Sample video to download";
    public static final String ARGS_KEY_WHATS_APP = "whats_app";
    /**
     * The value is the text "true", not a boolean. Boolean.parseBoolean on it would return true.
     */
    public static final String BUNDLE_KEY = "true";
    public static final int ARGS_KEY_WHATS_APP_REQUEST_CODE = 23672;
    public static final String ARGS_KEY_HIDE_MENU = "hide_menu";
    public static final String ARGS_KEY_SHOW_HOME = "show_home";
    public static final String ARGS_KEY_COLLAPSE_PLAYER_ACTION = "collapse_player_action";

    /**
     * This is the channel identifier. The next constant is its human-readable title, and the two
     * are kept as separate strings.
     */
    public static final String ARGS_KEY_NOTIF_CHANNEL_ID_LOCAL = "notif_channel_vdp_local_notif";
    public static final String ARGS_KEY_NOTIF_CHANNEL_NAME_LOCAL = "System notification";
    public static final String ARGS_KEY_LOCAL_NOTIF_TIME_STAMP = "local_notif_time_stamp";
    public static final String ARGS_KEY_LOCAL_NOTIF_STATE = "local_notif_state";
    public static final String ARGS_KEY_LOCAL_NOTIF_FILE_NAME = "local_notif_file_name";
    public static final String ARGS_KEY_LOCAL_NOTIF_MESSAGE = "local_notif_message";
    public static final String ARGS_KEY_ARGUMENT_PAGE_NUMBER = "argument_page_number";
    public static final String ARGS_KEY_OPEN_DIRECTORY_PATH = "open_directory_path";
    public static final String ARGS_KEY_OPEN_DIRECTORY_NAME = "open_directory_name";
    public static final String ARGS_KEY_DOWNLOADED_FILE_TYPE = "downloaded_file_type";
    /**
     * File type codes: VIDEO 1 and AUDIO 2 here, IMAGE 3 and DOCUMENT 4 further down, giving four
     * distinct values from 1 to 4.
     */
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final String ARGS_KEY_SHARED_PREFS_EVENTS = "shared_prefs_events";
    public static final String ARGS_KEY_IMAGES = "images";
    public static final String ARGS_KEY_IMAGE_PATHS = "image_paths";
    public static final String ARGS_KEY_COUNT = "count";
    public static final String ARGS_KEY_TYPE_OF_NETWORK_CONNECTION_NONE = "type_of_network_connection_none";
    // Shared Prefs
    public static final String ARGS_KEY_SHARED_PREFS_FINISHED_FILES_BADGES = "shared_prefs_finished_files_badges";
    public static final String ARGS_KEY_SHARED_PREFS_EVENT_FIRST_DOWNLOAD = "shared_prefs_event_first_download";
    public static final String ARGS_KEY_SHARED_PREFS_CURRENT_DOWNLOAD_FILE_TITLE = "shared_prefs_current_download_file_title";
    public static final String ARGS_KEY_SHARED_PREFS_CURRENT_DOWNLOAD_FILE_SIZE = "shared_prefs_current_download_file_size";
    public static final String ARGS_KEY_SHARED_PREFS_CURRENT_DOWNLOAD_FILE_TYPE = "shared_prefs_current_download_file_type";
    public static final String ARGS_KEY_SHARED_PREFS_CURRENT_DOWNLOAD_FILE_IS_NO_AUDIO = "shared_prefs_current_download_file_is_no_audio";
    public static final String ARGS_KEY_LIST_URIS = "list_uris";
    public static final String ARGS_KEY_SHARED_PREFS_CURRENT_MODE_COPY_MOVE = "shared_prefs_current_mode_copy_move";
    public static final String ARGS_KEY_TYPE_OF_NETWORK_CONNECTION = "type_of_network_connection";
    /**
     * The value is negative, so it can never equal a non-negative length or byte count held in the
     * same long. Note the lowercase l suffix on the literal.
     */
    public static final long CALCULATING_MARKER = -456804802l;
    /**
     * Unlike most keys here, this value is camelCase, so lookups must use that exact spelling.
     */
    public static final String HAS_DOWNLOADS = "hasDownloads";
    /**
     * This is a date pattern, not a key: dd is a two-digit day, MMMM is the full month name and
     * yyyy is a four-digit year. Being a CharSequence, it needs toString() wherever a String is
     * required.
     */
    public static final CharSequence ARGS_KEY_DATE_FORMAT = "dd MMMM, yyyy";
    public static final String ARGS_KEY_DIALOG_FRAGMENT_TAG_REQUEST_PERMISSIONS = "dialog_fragment_request_permissions";
    public static final String ARGS_KEY_DIRECTORY_MAP = "directory_map";
    public static final String ARGS_KEY_DIALOG_FRAGMENT_TAG_CONFIRM_SHARING = "dialog_fragment_tag_confirm_sharing";
    public static final String ARGS_KEY_BUNDLE_SHARE_YOUTUBE = "bundle_share_youtube";
    public static final String ARGS_KEY_POSITION = "position";
    public static final String ARGS_KEY_SUBNAME = "subname";

    public static final int REQUEST_CODE_COLLAPSED_PLAYER = 7848;
    public static final String IS_INSTALL_TIME_SAVED = "is_install_time_saved";
    /**
     * The stored key keeps this exact spelling, which differs from the field name, and any
     * matching lookup must use the same text.
     */
    public static final String ARGS_KEY_APP_INSTALLED_TIME = "app_instaleed_time";
    public static final int NO_YOUTUBE_DIALOG_FRAGMENT_REQUEST_CODE = 5462;
    public static final String ARGS_KEY_FILE_DOWNLOAD_TIME = "file_download_time";
    /**
     * The key string is spelled exactly as written here. Code that reads or writes this entry has
     * to match that spelling.
     */
    public static final String ARGS_KEY_FILE_LENGHT = "file_lenght";
    public static final String ARGS_KEY_FILE_NAME_AFTER_NETWORK_ERROR = "file_name_after_network_error";
    public static final int DOCUMENT = 4;
    public static final int IMAGE = 3;
    /**
     * The value 1 is the same as VIDEO, so a network code compared against a file type code would
     * match. The two sets must be kept apart.
     */
    public static final int NETWORK_CONNECTION_WIFI = 1;
    public static final String ARGS_KEY_DOWNLOAD_OBJECT = "download_object";
    public static final String ARGS_KEY_BUNDLE_CURRENT_DOWNLOAD_OBJECT = "current_download_object";
    public static final String ARGS_KEY_BUNDLE_DOWNLOAD_QUEUE = "array_list_download_queue";
    /**
     * The eight NOTIF_STATE values from here down all differ from one another, so a single int can
     * identify each notification state.
     */
    public static final int NOTIF_STATE_RESUME_DOWNLOAD_AFTER_RECONNECT = 745234;
    public static final int NOTIF_STATE_TAP_TO_OPEN = 66352;
    public static final int NOTIF_STATE_VIEWING_NOT_FINISHED = 9462;
    public static final int NOTIF_STATE_NEW_WHATS_APP_IMAGES = 798234;
    public static final int NOTIF_STATE_CONTINUE_WORKING_WITH_DOCUMENT = 673722;
    public static final int NOTIF_STATE_CONTINUE_WORKING_WITH_UNZIPPED_FILE = 126712;
    public static final int NOTIF_STATE_REDISCOVER_THIS_DAY = 363421;
    public static final int NOTIF_STATE_RESUME_DOWNLOAD = 67322;
    /**
     * Unlike the numeric request codes above, this is a string key under which a request code can
     * be stored.
     */
    public static final String ARGS_KEY_PERMISSIONS_REQUEST_CODE = "permissions_request_code";
    public static final String ARGS_KEY_RETENTION = "retention";
}
