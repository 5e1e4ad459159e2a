package com.calririx.vigil;

/**
 * Generated resource identifiers of the application.
 */
public final class AppResources {

  /**
   * The private constructor keeps the holder from being instantiated. Everything here is reached
   * through the nested classes, as in AppResources.layout.activity_login.
   */
  private AppResources() {}

  /**
   * Each number must match the entry in the compiled resource table. If a value is edited by hand,
   * lookups such as getColor or inflate resolve to a different resource or throw
   * Resources.NotFoundException. Values differ between nested classes, so an identifier is only
   * meaningful with the lookup for its own kind.
   */
  public static final class color {
    /**
     * These fields are static but not final, so they are not compile-time constants. Each use
     * reads the field at run time instead of having the number copied into the calling class. They
     * also cannot serve as case labels in a switch statement, so code that branches on an
     * identifier has to use if/else comparisons.
     */
    public static int black = 2131099715;
    public static int blackText = 2131099716;
    public static int colorBackground = 2131099737;
    public static int colorPrimary = 2131099738;
    public static int grey = 2131099823;
    public static int ic_launcher_background = 2131099828;
    /**
     * The md_*_500 colors run consecutively from 2131100252 to 2131100270, 19 values in the order
     * listed. Code that picks one of them should still name the field rather than add an offset to
     * md_amber_500.
     */
    public static int md_amber_500 = 2131100252;
    public static int md_blue_500 = 2131100253;
    public static int md_blue_grey_500 = 2131100254;
    public static int md_brown_500 = 2131100255;
    public static int md_cyan_500 = 2131100256;
    public static int md_deep_orange_500 = 2131100257;
    public static int md_deep_purple_500 = 2131100258;
    public static int md_green_500 = 2131100259;
    public static int md_grey_500 = 2131100260;
    public static int md_indigo_500 = 2131100261;
    public static int md_light_blue_500 = 2131100262;
    public static int md_light_green_500 = 2131100263;
    public static int md_lime_500 = 2131100264;
    public static int md_orange_500 = 2131100265;
    public static int md_pink_500 = 2131100266;
    public static int md_purple_500 = 2131100267;
    public static int md_red_500 = 2131100268;
    public static int md_teal_500 = 2131100269;
    public static int md_yellow_500 = 2131100270;
    /**
     * The ph_ colors are ordinary color resources looked up like the others. The prefix has no
     * meaning in the lookup itself.
     */
    public static int ph_app_background_color = 2131100355;
    public static int ph_cta_button_text_color = 2131100359;
    public static int ph_dark_color = 2131100361;
    public static int ph_main_color = 2131100365;
    public static int ph_offering_secondary_text_color = 2131100366;
    public static int ph_offering_title_color = 2131100367;
    public static int ph_text_color = 2131100372;
    public static int pureBlack = 2131100389;
    public static int white = 2131100416;
    /**
     * Each nested holder has a private constructor, so none of them can be instantiated. Its
     * fields are only read statically.
     */
    private color() {}
  }

  /**
   * Layout identifiers are passed to setContentView or LayoutInflater.inflate. The views inside a
   * layout are then found by the numbers in the id class.
   */
  public static final class layout {
    public static int account_dialog = 2131558429;
    public static int activity_dashboard = 2131558431;
    public static int activity_gallery = 2131558433;
    public static int activity_login = 2131558434;
    public static int activity_permission = 2131558435;
    public static int activity_ph_discount = 2131558700;
    public static int activity_ph_one_time = 2131558701;
    public static int activity_ph_start = 2131558702;
    public static int activity_phonepay_payment = 2131558436;
    public static int activity_settings = 2131558440;
    public static int activity_video_gallery = 2131558443;
    public static int activity_video_player = 2131558444;
    public static int audio_gallery_grid_view = 2131558463;
    public static int audio_gallery_view = 2131558464;
    public static int banner_adview = 2131558465;
    public static int camera_floating_view = 2131558468;
    public static int camera_floating_view_mini = 2131558469;
    public static int fragment_account = 2131558508;
    public static int fragment_audio = 2131558509;
    public static int fragment_audio_setting = 2131558510;
    public static int fragment_cloud = 2131558511;
    public static int fragment_cloud_video = 2131558512;
    public static int fragment_local = 2131558513;
    public static int fragment_local_video = 2131558514;
    public static int fragment_permission = 2131558515;
    public static int fragment_theme = 2131558516;
    public static int fragment_upgrade_plan = 2131558517;
    public static int fragment_users = 2131558518;
    public static int fragment_video = 2131558519;
    public static int fragment_video_setting = 2131558520;
    public static int fragment_webview = 2131558521;
    public static int gallery_grid_view = 2131558522;
    public static int gallery_view = 2131558523;
    public static int loader_view = 2131558532;
    public static int logo_layout = 2131558533;
    public static int ph_features_table = 2131558646;
    public static int progress_layout = 2131558673;
    public static int setting_row = 2131558677;
    public static int setting_row_view = 2131558678;
    public static int theme_row = 2131558696;
    public static int toast_layout = 2131558697;
    public static int upgrade_row = 2131558698;
    public static int users_row = 2131558699;
    private layout() {}
  }

  /**
   * Menu identifiers are inflated with MenuInflater. Any item ids inside the menu come from the id
   * class, not from here.
   */
  public static final class menu {
    public static int video_player_menu = 2131623938;
    private menu() {}
  }

  /**
   * View identifiers are unique among themselves, but the same view id can appear in several
   * layouts. findViewById searches only the hierarchy it is called on, so the right view depends
   * on which layout was inflated.
   */
  public static final class id {
    public static int adContainer = 2131361867;
    public static int audioPreview = 2131361967;
    public static int banner = 2131361974;
    public static int basic_text = 2131361982;
    public static int btn_floating_close = 2131362005;
    public static int btn_record = 2131362006;
    public static int btn_validate_otp = 2131362007;
    public static int cameraPreview = 2131362013;
    public static int card_account = 2131362016;
    public static int card_email_help = 2131362017;
    public static int card_githubLogin = 2131362018;
    public static int card_googleLogin = 2131362019;
    public static int card_guest = 2131362020;
    public static int card_logout = 2131362021;
    public static int card_permission_allow = 2131362022;
    public static int card_permission_done = 2131362023;
    public static int card_permission_skip = 2131362024;
    public static int card_setting = 2131362025;
    public static int card_theme = 2131362026;
    public static int card_upgrade = 2131362027;
    public static int clDescription = 2131362046;
    public static int cta_premium = 2131362073;
    public static int cvRoot = 2131362078;
    public static int delete_all = 2131362086;
    public static int description = 2131362089;
    public static int feature_1_check = 2131362207;
    public static int feature_1_text = 2131362208;
    public static int feature_2_check = 2131362209;
    public static int feature_2_text = 2131362210;
    public static int feature_3_check = 2131362211;
    public static int feature_3_text = 2131362212;
    public static int feature_4_check = 2131362213;
    public static int feature_4_text = 2131362214;
    public static int feature_5_check = 2131362215;
    public static int feature_5_text = 2131362216;
    public static int floatCardPreview = 2131362237;
    public static int ivMore = 2131362310;
    public static int ivUploaded = 2131362312;
    public static int iv_audioGallery = 2131362313;
    public static int iv_audioSetting = 2131362314;
    public static int iv_cameraMode = 2131362315;
    public static int iv_close = 2131362316;
    public static int iv_gallery = 2131362317;
    public static int iv_google_status = 2131362318;
    public static int iv_icon = 2131362319;
    public static int iv_profile = 2131362320;
    public static int iv_reload = 2131362321;
    public static int iv_restore = 2131362322;
    public static int iv_videoSetting = 2131362323;
    public static int lav_thumbUp = 2131362328;
    public static int listMode = 2131362341;
    public static int llButtons = 2131362358;
    public static int ll_gallery = 2131362359;
    public static int ll_loader = 2131362360;
    public static int ll_sep = 2131362361;
    public static int ll_toggle = 2131362362;
    public static int loader = 2131362364;
    public static int lottieAnimationView = 2131362367;
    public static int lottie_ripple = 2131362369;
    public static int main = 2131362371;
    public static int nestedScrollView = 2131362470;
    public static int no_record = 2131362477;
    public static int open_other = 2131362491;
    public static int player_view = 2131362520;
    public static int premium_text = 2131362528;
    public static int profilePicture = 2131362533;
    public static int progressBar = 2131362534;
    public static int rb_switch = 2131362548;
    public static int rl_option = 2131362573;
    public static int rv_gallery = 2131362580;
    public static int rv_setting = 2131362581;
    public static int rv_theme = 2131362582;
    public static int rv_upgrade = 2131362583;
    public static int rv_users = 2131362584;
    public static int sc_switch = 2131362588;
    public static int scroll = 2131362592;
    public static int sep_left = 2131362614;
    public static int settings_toolbar = 2131362615;
    /**
     * tabLayout and tab_layout are two separate identifiers, 2131362677 and 2131362680.
     * findViewById with one will not find a view declared with the other.
     */
    public static int tabLayout = 2131362677;
    public static int tab_layout = 2131362680;
    public static int title = 2131362720;
    public static int toast_layout_root = 2131362726;
    public static int tv_customer_support = 2131362751;
    public static int tv_date = 2131362752;
    public static int tv_description = 2131362753;
    public static int tv_duration = 2131362754;
    public static int tv_duration_and_size = 2131362755;
    public static int tv_email = 2131362756;
    public static int tv_floating_text = 2131362757;
    public static int tv_google = 2131362758;
    public static int tv_message = 2131362759;
    public static int tv_name = 2131362760;
    public static int tv_percentage = 2131362763;
    public static int tv_price = 2131362764;
    public static int tv_privacy = 2131362765;
    public static int tv_resolution_and_size = 2131362766;
    public static int tv_terms_of_services = 2131362767;
    public static int tv_text = 2131362768;
    public static int tv_timer = 2131362769;
    public static int tv_title = 2131362770;
    /**
     * viewPager (2131362786) and view_pager (2131362788) are separate identifiers. Each layout
     * uses only the spelling it declares.
     */
    public static int viewPager = 2131362786;
    public static int view_pager = 2131362788;
    public static int webView = 2131362798;
    private id() {}
  }

  /**
   * Dimension identifiers resolve through getDimension or getDimensionPixelSize. Both return the
   * value converted for the current display density rather than the number written in the resource
   * file.
   */
  public static final class dimen {
    public static int applovin_banner_height = 2131165302;
    private dimen() {}
  }

  /**
   * Drawable identifiers are loaded with getDrawable or set through setImageResource. Each number
   * stands for one drawable entry, whatever form it takes.
   */
  public static final class drawable {
    public static int baseline_add_to_home_screen_24 = 2131230951;
    public static int baseline_arrow_back_24 = 2131230952;
    public static int baseline_audio_file_24 = 2131230953;
    public static int baseline_audiotrack_24 = 2131230954;
    public static int baseline_copyright_24 = 2131230955;
    public static int baseline_email_24 = 2131230956;
    public static int baseline_file_open_24 = 2131230957;
    public static int baseline_videocam_24 = 2131230958;
    public static int bg_color = 2131230960;
    public static int bg_oval_primary_color = 2131230961;
    public static int circle_border = 2131230972;
    public static int cta_button_shape = 2131230992;
    public static int default_dot = 2131231004;
    public static int delete = 2131231005;
    public static int done = 2131231013;
    public static int floating_border = 2131231094;
    public static int floating_border_mini = 2131231095;
    public static int gradient_drawable = 2131231098;
    public static int ic_app_icon = 2131231099;
    public static int ic_audio = 2131231101;
    public static int ic_baseline_audiotrack_24 = 2131231102;
    public static int ic_baseline_badge_24 = 2131231103;
    public static int ic_baseline_battery_2_bar_24 = 2131231104;
    public static int ic_baseline_bug_report_24 = 2131231105;
    public static int ic_baseline_camera_front_24 = 2131231106;
    public static int ic_baseline_camera_rear_24 = 2131231107;
    public static int ic_baseline_center_focus_strong_24 = 2131231108;
    public static int ic_baseline_check_circle_24 = 2131231109;
    public static int ic_baseline_cloud_circle_24 = 2131231110;
    public static int ic_baseline_cloud_done_24 = 2131231111;
    public static int ic_baseline_cloud_upload_24 = 2131231112;
    public static int ic_baseline_delete_24 = 2131231113;
    public static int ic_baseline_delete_forever_24 = 2131231114;
    public static int ic_baseline_done_24 = 2131231115;
    public static int ic_baseline_flash_on_24 = 2131231116;
    public static int ic_baseline_grid_on_24 = 2131231117;
    public static int ic_baseline_high_quality_24 = 2131231118;
    public static int ic_baseline_info_24 = 2131231119;
    public static int ic_baseline_insert_drive_file_24 = 2131231120;
    public static int ic_baseline_language_24 = 2131231121;
    public static int ic_baseline_local_movies_24 = 2131231122;
    public static int ic_baseline_location_on_24 = 2131231123;
    public static int ic_baseline_mic_24 = 2131231124;
    public static int ic_baseline_notifications_active_24 = 2131231125;
    public static int ic_baseline_ondemand_video_24 = 2131231126;
    public static int ic_baseline_open_in_new_24 = 2131231127;
    public static int ic_baseline_people_24 = 2131231128;
    public static int ic_baseline_perm_device_information_24 = 2131231129;
    public static int ic_baseline_policy_24 = 2131231130;
    public static int ic_baseline_preview_24 = 2131231131;
    public static int ic_baseline_radio_button_unchecked_24 = 2131231132;
    public static int ic_baseline_rate_review_24 = 2131231133;
    public static int ic_baseline_refresh_24 = 2131231134;
    public static int ic_baseline_restore_24 = 2131231135;
    public static int ic_baseline_screen_rotation_24 = 2131231136;
    public static int ic_baseline_share_24 = 2131231137;
    public static int ic_baseline_style_24 = 2131231138;
    public static int ic_baseline_update_24 = 2131231139;
    public static int ic_baseline_vibration_24 = 2131231140;
    public static int ic_baseline_video_settings_24 = 2131231141;
    public static int ic_baseline_view_list_24 = 2131231142;
    public static int ic_crown_white = 2131231150;
    public static int ic_feature_check = 2131231153;
    public static int ic_feature_dash = 2131231154;
    /**
     * A drawable and a mipmap share the name ic_launcher_foreground but have different numbers,
     * 2131231156 here and 2131689473 under mipmap. Picking the wrong class loads a different
     * resource.
     */
    public static int ic_launcher_foreground = 2131231156;
    public static int ic_more_vert = 2131231160;
    public static int ic_notification_icon = 2131231166;
    public static int ic_outline_close_24 = 2131231168;
    public static int ic_outline_help_outline_24 = 2131231169;
    public static int ic_outline_logout_24 = 2131231170;
    public static int ic_outline_settings_24 = 2131231171;
    public static int ic_ph_crown = 2131231174;
    public static int ic_ph_feature_1 = 2131231175;
    public static int ic_ph_feature_2 = 2131231176;
    public static int ic_ph_feature_3 = 2131231177;
    public static int ic_ph_feature_4 = 2131231178;
    public static int ic_ph_feature_5 = 2131231179;
    public static int ic_sound = 2131231182;
    public static int ic_user_alt = 2131231183;
    public static int ic_video_gallery = 2131231184;
    public static int ic_whatsapp = 2131231185;
    public static int ic_youtube = 2131231186;
    public static int image_place = 2131231187;
    public static int logo_grey_white_border = 2131231190;
    public static int logo_pink = 2131231191;
    public static int logo_pink_white_border = 2131231192;
    public static int selected_dot = 2131231364;
    public static int tab_icon = 2131231365;
    public static int tab_selector = 2131231366;
    public static int text_color = 2131231370;
    public static int whatsapp_channel = 2131231375;
    public static int white_border = 2131231376;
    private drawable() {}
  }

  /**
   * Font identifiers are loaded with ResourcesCompat.getFont or used from layouts. font_rubik and
   * the weight-specific entries are separate resources with different numbers.
   */
  public static final class font {
    public static int font_rubik = 2131296256;
    public static int rubik_italic = 2131296267;
    public static int rubik_medium = 2131296268;
    public static int rubik_medium_italic = 2131296269;
    public static int rubik_regular = 2131296270;
    public static int rubik_semi_bold = 2131296271;
    public static int rubik_semi_bold_italic = 2131296272;
    private font() {}
  }

  /**
   * Style identifiers are passed to setTheme or to dialog builders. setTheme generally has to run
   * before the activity inflates its content view, or views already created keep the earlier
   * theme.
   */
  public static final class style {
    /**
     * Amber through Yellow each have a matching ph_ string name in the string class, such as
     * ph_amber. The two are separate identifiers, and nothing here links a string to its style.
     */
    public static int Amber = 2131951618;
    public static int AppTheme = 2131951658;
    public static int AppTheme_CustomFont = 2131951659;
    public static int Black = 2131951923;
    public static int Blue = 2131951924;
    public static int BlueGrey = 2131951925;
    public static int Brown = 2131951926;
    public static int CircleMaterialCardView = 2131951930;
    public static int CustomBottomSheet = 2131951932;
    public static int CustomBottomSheetDialog = 2131951933;
    public static int CustomShapeAppearanceBottomSheetDialog = 2131951934;
    public static int Cyan = 2131951935;
    public static int DeepOrange = 2131951942;
    public static int DeepPurple = 2131951943;
    public static int DefaultTheme = 2131951944;
    public static int Green = 2131951988;
    public static int Grey = 2131951989;
    public static int Indigo = 2131951990;
    public static int LightBlack = 2131951992;
    public static int LightBlue = 2131951993;
    public static int LightGreen = 2131951994;
    public static int Lime = 2131951995;
    public static int MaterialAlertDialog_Rounded = 2131952015;
    public static int Orange = 2131952031;
    public static int PermissionDialogTheme = 2131952032;
    public static int Pink = 2131952049;
    public static int PremiumOfferingTheme = 2131952095;
    public static int Purple = 2131952097;
    public static int Red = 2131952098;
    public static int ShapeAppearance_MaterialAlertDialog_Rounded = 2131952139;
    public static int SplashScreenTheme = 2131952168;
    public static int Teal = 2131952170;
    public static int ThemeOverlay_MaterialAlertDialog_Rounded = 2131952472;
    public static int Yellow = 2131952864;
    public static int snackbar_text = 2131952893;
    private style() {}
  }

  /**
   * These identify strings, not their text. getString returns the text for the current locale, and
   * format strings such as file_name_format need their arguments supplied at the call.
   */
  public static final class string {
    public static int allow = 2131886170;
    public static int app_name = 2131886175;
    public static int audio_permission_description = 2131886213;
    public static int audio_source = 2131886214;
    public static int autofocus_mode = 2131886216;
    public static int back_camera_active = 2131886217;
    public static int battery_optimization_hint = 2131886218;
    public static int battery_optimization_permission_description = 2131886219;
    public static int camera = 2131886229;
    public static int camera_permission_description = 2131886230;
    public static int can_t_switch_camera = 2131886231;
    public static int cancel = 2131886232;
    public static int check_battery_low = 2131886236;
    public static int check_for_updates = 2131886237;
    public static int choose_file_location = 2131886239;
    /**
     * Entries such as this one, default_web_client_id, firebase_database_url and google_app_id are
     * read through the same string lookup as display text. Only the identifier is held here.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886241;
    public static int confirmation = 2131886261;
    public static int continue_with_github = 2131886264;
    public static int continue_with_google = 2131886265;
    public static int continue_with_guest = 2131886266;
    public static int default_web_client_id = 2131886272;
    public static int delete_file_from_cloud_confirmation = 2131886273;
    public static int delete_file_from_device_and_cloud_confirmation = 2131886274;
    public static int delete_file_from_device_confirmation = 2131886275;
    public static int delete_for_cloud = 2131886276;
    public static int delete_from_device = 2131886277;
    public static int delete_from_device_and_cloud = 2131886278;
    public static int done = 2131886283;
    public static int error_credential_already_in_use = 2131886285;
    public static int failed_to_load_user_data = 2131886346;
    public static int file_name_format = 2131886352;
    public static int firebase_database_url = 2131886353;
    public static int flashlight = 2131886354;
    public static int floating_preview = 2131886355;
    public static int floating_preview_quality = 2131886356;
    public static int front_camera_active = 2131886357;
    public static int gcm_defaultSenderId = 2131886358;
    public static int google_api_key = 2131886359;
    public static int google_app_id = 2131886360;
    public static int google_connected = 2131886361;
    public static int google_crash_reporting_api_key = 2131886362;
    public static int google_storage_bucket = 2131886363;
    public static int granted = 2131886364;
    public static int guest_user = 2131886365;
    public static int later = 2131886376;
    public static int logout = 2131886379;
    public static int manage_account = 2131886395;
    public static int no_file_s = 2131886492;
    public static int notification_message = 2131886496;
    public static int notification_permission_description = 2131886497;
    public static int notifications_caps = 2131886498;
    public static int open_settings = 2131886511;
    public static int optional = 2131886512;
    public static int overlay_permission_description = 2131886513;
    public static int permission_audio_rationale = 2131886519;
    public static int permission_audio_settings = 2131886520;
    public static int permission_camera_rationale = 2131886521;
    public static int permission_camera_settings = 2131886522;
    public static int permission_storage_rationale = 2131886523;
    public static int permission_storage_settings = 2131886524;
    public static int permission_title = 2131886525;
    public static int ph__nstop = 2131886527;
    public static int ph_a_e_you_sure_want_to_d = 2131886528;
    public static int ph_admob_app_id = 2131886529;
    public static int ph_allow = 2131886530;
    public static int ph_allow_display_over_per = 2131886531;
    public static int ph_already_have_an_accoun = 2131886532;
    public static int ph_amber = 2131886533;
    public static int ph_are_you_sure_want_to_d = 2131886534;
    public static int ph_audio = 2131886535;
    public static int ph_audio_01 = 2131886536;
    public static int ph_audio_gallery = 2131886537;
    public static int ph_audio_recorder_setting = 2131886538;
    public static int ph_back = 2131886539;
    public static int ph_banner_ad_id = 2131886540;
    public static int ph_battery_is_low_recordi = 2131886541;
    public static int ph_black = 2131886542;
    public static int ph_blue = 2131886543;
    public static int ph_bluegrey = 2131886544;
    public static int ph_brown = 2131886545;
    public static int ph_cancel = 2131886546;
    public static int ph_change_theme_style = 2131886547;
    public static int ph_choose_an_action = 2131886548;
    public static int ph_choose_audio_source = 2131886549;
    public static int ph_choose_autofocus_mode = 2131886550;
    public static int ph_choose_camera = 2131886551;
    public static int ph_choose_file_format = 2131886552;
    public static int ph_choose_file_location = 2131886553;
    public static int ph_choose_flashlight = 2131886554;
    public static int ph_choose_preview_quality = 2131886555;
    public static int ph_choose_video_orientati = 2131886556;
    public static int ph_choose_video_quality = 2131886557;
    public static int ph_click_to_start = 2131886558;
    public static int ph_click_to_stop = 2131886559;
    public static int ph_cloud = 2131886560;
    public static int ph_confirmation = 2131886561;
    public static int ph_connect_google = 2131886562;
    public static int ph_customize_recorder_set = 2131886565;
    public static int ph_cyan = 2131886566;
    public static int ph_deeporange = 2131886567;
    public static int ph_deeppurple = 2131886568;
    public static int ph_defaulttheme = 2131886569;
    public static int ph_delete = 2131886570;
    public static int ph_delete_account = 2131886571;
    public static int ph_delete_my_account = 2131886573;
    public static int ph_dont_have_an_account_s = 2131886574;
    public static int ph_exit_banner_ad_id = 2131886575;
    public static int ph_exit_native_ad_id = 2131886576;
    public static int ph_feature_1 = 2131886577;
    public static int ph_feature_2 = 2131886578;
    public static int ph_feature_3 = 2131886579;
    public static int ph_feature_4 = 2131886580;
    public static int ph_feature_5 = 2131886581;
    public static int ph_file_already_uploaded_ = 2131886582;
    public static int ph_file_removed_from_gall = 2131886583;
    public static int ph_file_uploaded_to_cloud = 2131886584;
    public static int ph_front = 2131886585;
    public static int ph_google_sign_in_failed = 2131886587;
    public static int ph_green = 2131886588;
    public static int ph_indigo = 2131886589;
    public static int ph_information_and_permis = 2131886590;
    public static int ph_information_and_terms_ = 2131886591;
    public static int ph_interstitial_ad_id = 2131886592;
    public static int ph_invite_your_friends = 2131886593;
    public static int ph_lightblack = 2131886594;
    public static int ph_lightblue = 2131886595;
    public static int ph_lightgreen = 2131886596;
    public static int ph_lime = 2131886597;
    public static int ph_local = 2131886599;
    public static int ph_love_the_app_let_us_kn = 2131886600;
    public static int ph_main_sku = 2131886601;
    public static int ph_native_ad_id = 2131886602;
    public static int ph_open = 2131886607;
    public static int ph_orange = 2131886610;
    public static int ph_permission_dot = 2131886611;
    public static int ph_pink = 2131886614;
    public static int ph_please_allow_all_requi = 2131886615;
    public static int ph_please_dont_close_appl = 2131886616;
    public static int ph_please_try_again_later = 2131886617;
    public static int ph_prepare = 2131886618;
    public static int ph_privacy_policy = 2131886619;
    public static int ph_privacy_policy_link = 2131886620;
    public static int ph_purple = 2131886622;
    public static int ph_rate_us = 2131886623;
    public static int ph_recorder_settings = 2131886625;
    public static int ph_red = 2131886626;
    /**
     * This entry and ph_remove_ads__amp_unlimi are two distinct strings with their own numbers.
     * Changing the text of one leaves the other as it was.
     */
    public static int ph_remove_ads___unlimited = 2131886628;
    public static int ph_remove_ads__amp_unlimi = 2131886629;
    public static int ph_rewarded_ad_id = 2131886631;
    public static int ph_settings = 2131886632;
    public static int ph_share_this_app = 2131886635;
    public static int ph_skip = 2131886638;
    public static int ph_st_rt_01 = 2131886639;
    public static int ph_start = 2131886640;
    public static int ph_stop = 2131886648;
    public static int ph_support_email = 2131886649;
    public static int ph_support_email_vip = 2131886650;
    public static int ph_teal = 2131886651;
    public static int ph_terms_link = 2131886653;
    public static int ph_terms_of_service = 2131886654;
    public static int ph_theme_style = 2131886656;
    public static int ph_upgrade_to_premium = 2131886659;
    public static int ph_version_ = 2131886661;
    public static int ph_video = 2131886662;
    public static int ph_video_gallery = 2131886663;
    public static int ph_video_recorder_setting = 2131886664;
    public static int ph_yellow = 2131886666;
    public static int privacy_policy = 2131886670;
    public static int profile = 2131886671;
    public static int project_id = 2131886672;
    public static int quick_tile = 2131886674;
    public static int quick_tile_dialog_message = 2131886675;
    public static int quick_tile_dialog_title = 2131886676;
    public static int required = 2131886686;
    public static int restore = 2131886687;
    public static int restore_message = 2131886688;
    public static int session_destroy = 2131886703;
    public static int settings = 2131886704;
    public static int share = 2131886705;
    public static int show_floating_preview = 2131886706;
    public static int show_gps_location = 2131886707;
    public static int sound = 2131886722;
    public static int sound_device = 2131886723;
    public static int stop_recording_message = 2131886725;
    public static int storage_permission_description = 2131886726;
    public static int store_location_data = 2131886727;
    public static int terms_of_service = 2131886732;
    public static int tile_name_audio = 2131886733;
    public static int tile_name_video = 2131886734;
    public static int upload_to_cloud = 2131886736;
    public static int vibrate = 2131886740;
    public static int vibrate_device = 2131886741;
    public static int video_orientation = 2131886742;
    public static int video_quality = 2131886743;
    public static int web_client_id = 2131886745;
    private string() {}
  }

  /**
   * provider_paths and remote_config_defaults point to XML resources. Their content is read by
   * whatever component is given the identifier.
   */
  public static final class xml {
    public static int provider_paths = 2132082696;
    public static int remote_config_defaults = 2132082697;
    private xml() {}
  }

  /**
   * Launcher icons live under mipmap, apart from the drawable class, and each has its own number.
   */
  public static final class mipmap {
    public static int ic_launcher = 2131689472;
    /**
     * Same name as drawable.ic_launcher_foreground, but a separate identifier. Code expecting a
     * mipmap must use this value.
     */
    public static int ic_launcher_foreground = 2131689473;
    public static int ic_launcher_round = 2131689474;
    private mipmap() {}
  }

  /**
   * String arrays are read with getStringArray. Each of these three identifiers is looked up by
   * number like any other resource.
   */
  public static final class array {
    public static int com_google_firebase_crashlytics_build_ids_arch = 2130903042;
    public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903043;
    public static int com_google_firebase_crashlytics_build_ids_lib = 2130903044;
    private array() {}
  }
}
