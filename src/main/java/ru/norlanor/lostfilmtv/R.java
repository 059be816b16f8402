package ru.norlanor.lostfilmtv;

public final class R {
  private R() {}

  public static final class array {
    public static final int auto_play_quality_item = 2130903040;
    public static final int auto_play_quality_value = 2130903041;
    public static final int card_scale_entry = 2130903042;
    public static final int card_scale_value = 2130903043;
    public static final int host_entry_item = 2130903044;
    public static final int host_entry_value = 2130903045;
    public static final int main_sort_serial_item = 2130903046;
    public static final int main_sort_serial_value = 2130903047;

    private array() {}
  }

  public static final class color {
    public static final int colorAccent = 2131099695;
    public static final int colorPrimary = 2131099696;
    public static final int colorPrimaryDark = 2131099697;
    public static final int defaultBrandColor = 2131099698;
    public static final int ic_launcher_background = 2131099752;

    private color() {}
  }

  public static final class dimen {
    public static final int detail_thumb_height = 2131165328;
    public static final int detail_thumb_width = 2131165329;
    public static final int lb_browse_headers_width = 2131165375;
    public static final int lb_browse_padding_start = 2131165381;

    private dimen() {}
  }

  public static final class drawable {
    public static final int banner = 2131230841;
    public static final int circle_progress = 2131230850;
    public static final int ic_calendar = 2131230858;
    public static final int ic_fav = 2131230869;
    public static final int ic_filter = 2131230870;
    public static final int ic_launcher_round = 2131230872;
    public static final int ic_menu_settings = 2131230876;
    public static final int ic_watched = 2131230883;
    public static final int overlay_black = 2131231008;
    public static final int test = 2131231010;
    public static final int wizard_background_blackned = 2131231014;

    private drawable() {}
  }

  public static final class id {
    public static final int about_version = 2131361811;
    public static final int air_date = 2131361877;
    public static final int appCurrentVersion = 2131361888;
    public static final int appNewVersion = 2131361889;
    public static final int appUpdateChangelog = 2131361890;
    public static final int bottom_navigation = 2131361917;
    public static final int browse_title_group = 2131361932;
    public static final int btnCancel = 2131361933;
    public static final int btnUpdate = 2131361934;
    public static final int calendar_badge = 2131361939;
    public static final int db_episode = 2131361992;
    public static final int db_movies = 2131361993;
    public static final int db_series = 2131361994;
    public static final int db_video = 2131361995;
    public static final int director = 2131362025;
    public static final int episode_number = 2131362056;
    public static final int episode_overview = 2131362057;
    public static final int episode_poster = 2131362058;
    public static final int episode_title = 2131362059;
    public static final int exit_button = 2131362063;
    public static final int filter_badge = 2131362074;
    public static final int guidedactions_item_icon = 2131362109;
    public static final int imageView = 2131362139;
    public static final int lb_details_description = 2131362173;
    public static final int lb_details_description_body = 2131362174;
    public static final int lb_details_description_subtitle = 2131362175;
    public static final int lb_details_description_title = 2131362176;
    public static final int lb_details_scroll = 2131362177;
    public static final int left_panel = 2131362195;
    public static final int logStr = 2131362205;
    public static final int login_button = 2131362206;
    public static final int main_browse_fragment = 2131362212;
    public static final int mobile_captcha = 2131362255;
    public static final int mobile_captcha_img = 2131362256;
    public static final int mobile_card_episode_name = 2131362257;
    public static final int mobile_card_play = 2131362258;
    public static final int mobile_card_poster = 2131362259;
    public static final int mobile_card_release_date = 2131362260;
    public static final int mobile_card_series = 2131362261;
    public static final int mobile_card_series_episode = 2131362262;
    public static final int mobile_card_series_fav = 2131362263;
    public static final int mobile_card_series_name = 2131362264;
    public static final int mobile_card_series_name_en = 2131362265;
    public static final int mobile_card_series_poster = 2131362266;
    public static final int mobile_card_series_rating = 2131362267;
    public static final int mobile_card_watched = 2131362268;
    public static final int mobile_detail = 2131362269;
    public static final int mobile_email = 2131362270;
    public static final int mobile_episode_tabs = 2131362271;
    public static final int mobile_episode_toolbar = 2131362272;
    public static final int mobile_episode_vp = 2131362273;
    public static final int mobile_frame_container = 2131362274;
    public static final int mobile_main_layout = 2131362275;
    public static final int mobile_main_pb = 2131362276;
    public static final int mobile_menu_fav = 2131362277;
    public static final int mobile_menu_mov = 2131362278;
    public static final int mobile_menu_series = 2131362279;
    public static final int mobile_password = 2131362280;
    public static final int mobile_rv = 2131362281;
    public static final int movies = 2131362290;
    public static final int new_episode = 2131362328;
    public static final int pbUpdate = 2131362373;
    public static final int pbUpdateInfo = 2131362374;
    public static final int pref_host = 2131362387;
    public static final int pref_play = 2131362388;
    public static final int rating_bar = 2131362397;
    public static final int results_frame = 2131362403;
    public static final int runtime = 2131362418;
    public static final int search_badge = 2131362430;
    public static final int series = 2131362449;
    public static final int session = 2131362450;
    public static final int settings_badge = 2131362451;
    public static final int swipe_refresh = 2131362495;
    public static final int textView = 2131362520;
    public static final int title_channel = 2131362535;
    public static final int title_genre = 2131362536;
    public static final int title_group = 2131362537;
    public static final int title_text = 2131362540;
    public static final int title_year = 2131362541;
    public static final int trailer_button = 2131362549;
    public static final int watch_button = 2131362581;
    public static final int web_view = 2131362582;

    private id() {}
  }

  public static final class layout {
    public static final int activity_about = 2131558428;
    public static final int activity_filter = 2131558429;
    public static final int activity_main = 2131558430;
    public static final int activity_main_mobile = 2131558431;
    public static final int activity_update = 2131558432;
    public static final int activity_web = 2131558433;
    public static final int custom_titleview = 2131558435;
    public static final int details_description = 2131558451;
    public static final int guided_action_captcha = 2131558453;
    public static final int mobile_detail_activity = 2131558552;
    public static final int mobile_episode_card = 2131558553;
    public static final int mobile_episode_page_fragment = 2131558554;
    public static final int mobile_login_activity = 2131558555;
    public static final int mobile_main_activity = 2131558556;
    public static final int mobile_rv = 2131558557;
    public static final int mobile_series_card = 2131558558;
    public static final int titleview = 2131558626;

    private layout() {}
  }

  public static final class menu {
    public static final int bottom_navigation_menu = 2131689472;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131755008;
    public static final int ic_launcher_foreground = 2131755009;
    public static final int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class string {
    public static final int about = 2131951643;
    public static final int all_movies = 2131951644;
    public static final int all_series = 2131951645;
    public static final int app_name = 2131951647;
    public static final int authority = 2131951649;
    public static final int auto_play_quality = 2131951650;
    public static final int current_version = 2131951668;
    public static final int fav_series = 2131951675;
    public static final int filter_title_channel = 2131951676;
    public static final int filter_title_genre = 2131951677;
    public static final int filter_title_group = 2131951678;
    public static final int filter_title_year = 2131951679;
    public static final int first_donate = 2131951680;
    public static final int found_update = 2131951681;
    public static final int full_season = 2131951682;
    public static final int history_watch = 2131951684;
    public static final int host_name = 2131951685;
    public static final int installButton = 2131951687;
    public static final int loading = 2131951727;
    public static final int login_captcha_input = 2131951728;
    public static final int login_email = 2131951729;
    public static final int login_email_desc = 2131951730;
    public static final int login_email_edit_desc = 2131951731;
    public static final int login_finish = 2131951732;
    public static final int login_first_desc = 2131951733;
    public static final int login_first_title = 2131951734;
    public static final int login_host = 2131951735;
    public static final int login_host_check = 2131951736;
    public static final int login_host_entry = 2131951737;
    public static final int login_host_entry_desc = 2131951738;
    public static final int login_host_entry_title = 2131951739;
    public static final int login_log_in = 2131951740;
    public static final int login_password = 2131951741;
    public static final int login_password_desc = 2131951742;
    public static final int login_password_edit_desc = 2131951743;
    public static final int mobile_tab_all = 2131951783;
    public static final int mobile_tab_fav = 2131951784;
    public static final int new_episodes = 2131951853;
    public static final int new_series = 2131951854;
    public static final int new_version = 2131951855;
    public static final int pref_category_episode = 2131951863;
    public static final int pref_category_main = 2131951864;
    public static final int pref_category_serie = 2131951865;
    public static final int second_donate = 2131951871;
    public static final int setting_auto_watched = 2131951872;
    public static final int setting_auto_watched_on = 2131951873;
    public static final int setting_main_hide_finished = 2131951874;
    public static final int setting_main_hide_finished_summary = 2131951875;
    public static final int setting_main_hide_not_started = 2131951876;
    public static final int setting_main_hide_not_started_off = 2131951877;
    public static final int setting_main_hide_not_started_on = 2131951878;
    public static final int setting_main_hide_watched = 2131951879;
    public static final int setting_main_hide_watched_summary = 2131951880;
    public static final int setting_main_sort_serial = 2131951881;
    public static final int setting_only_fav = 2131951882;
    public static final int setting_only_fav_off = 2131951883;
    public static final int setting_only_fav_on = 2131951884;
    public static final int setting_only_not_watched = 2131951885;
    public static final int setting_only_watched_off = 2131951886;
    public static final int setting_only_watched_on = 2131951887;
    public static final int setting_only_wide_poster = 2131951888;
    public static final int setting_only_wide_poster_off = 2131951889;
    public static final int setting_only_wide_poster_on = 2131951890;
    public static final int setting_pref_channel = 2131951891;
    public static final int setting_pref_host = 2131951892;
    public static final int setting_pref_play = 2131951893;
    public static final int setting_pref_ui = 2131951894;
    public static final int setting_show_watched_dialog = 2131951895;
    public static final int setting_show_watched_dialog_off = 2131951896;
    public static final int setting_show_watched_dialog_on = 2131951897;
    public static final int setting_skip_details = 2131951898;
    public static final int setting_skip_details_off = 2131951899;
    public static final int setting_skip_details_on = 2131951900;
    public static final int update_info = 2131951905;
    public static final int view_intent = 2131951908;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 2132017163;
    public static final int AppTheme_LeanbackPreferences = 2132017164;
    public static final int AppTheme_Login = 2132017165;
    public static final int AppTheme_Main = 2132017166;
    public static final int AppTheme_Mobile = 2132017167;
    public static final int AppTheme_NoActionBar = 2132017168;
    public static final int AppTheme_Transparent = 2132017169;
    public static final int AppTheme_Update = 2132017170;
    public static final int ShapeAppearanceOverlay_CornerSmall = 2132017633;

    private style() {}
  }

  public static final class xml {
    public static final int provider_paths = 2132213764;
    public static final int searchable = 2132213765;
    public static final int settings_channel = 2132213766;
    public static final int settings_debug = 2132213767;
    public static final int settings_host = 2132213768;
    public static final int settings_play = 2132213769;
    public static final int settings_ui = 2132213770;

    private xml() {}
  }
}
