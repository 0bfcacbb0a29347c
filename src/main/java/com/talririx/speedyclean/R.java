package com.talririx.speedyclean;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int slide_in = 0x7f010028;
        public static final int slide_out = 0x7f010029;
    }

    public static final class attr {
        private attr() {}

        public static final int accentColor = 0x7f030002;
        public static final int checked = 0x7f0300ba;
        public static final int checked_src = 0x7f0300c6;
        public static final int icon = 0x7f030241;
        public static final int option = 0x7f03038c;
        public static final int pastelColor = 0x7f0303a1;
        public static final int progress = 0x7f0303de;
        public static final int progressText = 0x7f0303e1;
        public static final int showDisclosure = 0x7f030422;
        public static final int subtitle = 0x7f030464;
        public static final int text = 0x7f030499;
        public static final int title = 0x7f0304f1;
        public static final int unchecked_src = 0x7f030523;
        public static final int value = 0x7f03052a;
        public static final int widgetBackgroundRadius = 0x7f03053c;
    }

    public static final class color {
        private color() {}

        public static final int action_button_left_gradient = 0x7f05001b;
        public static final int action_button_right_gradient = 0x7f05001c;
        public static final int av_section_accent = 0x7f05001f;
        public static final int blue = 0x7f050024;
        public static final int calendar_section_left_gradient = 0x7f05002d;
        public static final int calendar_section_right_gradient = 0x7f05002e;
        public static final int contacts_section_left_gradient = 0x7f05003e;
        public static final int contacts_section_right_gradient = 0x7f05003f;
        public static final int content_text = 0x7f050040;
        public static final int dialog_background = 0x7f050067;
        public static final int divider = 0x7f05006c;
        public static final int green = 0x7f050071;
        public static final int light_background = 0x7f050074;
        public static final int light_blue = 0x7f050075;
        public static final int light_grey = 0x7f050076;
        public static final int media_result_tab_text = 0x7f050226;
        public static final int mid_grey = 0x7f050227;
        public static final int pastel_av_section = 0x7f050261;
        public static final int pastel_calendar_section = 0x7f050262;
        public static final int pastel_contacts_section = 0x7f050263;
        public static final int pastel_photos_section = 0x7f050264;
        public static final int pastel_videos_section = 0x7f050265;
        public static final int pastel_white = 0x7f050266;
        public static final int photos_section_left_gradient = 0x7f050267;
        public static final int photos_section_right_gradient = 0x7f050268;
        public static final int primary_background = 0x7f05026a;
        public static final int primary_content = 0x7f05026b;
        public static final int primary_green = 0x7f05026e;
        public static final int scrim = 0x7f050277;
        public static final int secondary_content = 0x7f050278;
        public static final int secondary_green = 0x7f050279;
        public static final int shadow = 0x7f05027e;
        public static final int threats_left_gradient = 0x7f050285;
        public static final int threats_right_gradient = 0x7f050286;
        public static final int very_pale_grey = 0x7f05028b;
        public static final int videos_section_left_gradient = 0x7f05028c;
        public static final int videos_section_right_gradient = 0x7f05028d;
        public static final int widget_blue = 0x7f05028e;
        public static final int widget_dark = 0x7f05028f;
        public static final int widget_pale = 0x7f050290;
        public static final int widget_tab_text = 0x7f050291;
        public static final int widget_white = 0x7f050292;
    }

    public static final class dimen {
        private dimen() {}

        public static final int dialog_corner_radius = 0x7f06008e;
    }

    public static final class drawable {
        private drawable() {}

        public static final int android_paywall = 0x7f070073;
        public static final int battery_widget_large_preview = 0x7f070076;
        public static final int battery_widget_small_preview = 0x7f070077;
        public static final int blue_gradient = 0x7f070078;
        public static final int blue_gradient_transparent = 0x7f070079;
        public static final int bottom_bar_selected_gradient = 0x7f07007a;
        public static final int button_text_selector = 0x7f070083;
        public static final int calendar_gradient_bg = 0x7f070084;
        public static final int contacts_gradient_bg = 0x7f07009a;
        public static final int dialog_background = 0x7f0700a0;
        public static final int green_gradient_bg = 0x7f0700a3;
        public static final int ic_arrow_right = 0x7f0700a5;
        public static final int ic_broom = 0x7f0700a6;
        public static final int ic_check = 0x7f0700a7;
        public static final int ic_check_big = 0x7f0700a8;
        public static final int ic_chevron_left = 0x7f0700a9;
        public static final int ic_chevron_right = 0x7f0700aa;
        public static final int ic_circle_check = 0x7f0700ab;
        public static final int ic_circle_check_calendar = 0x7f0700ac;
        public static final int ic_circle_check_contacts = 0x7f0700ad;
        public static final int ic_circle_uncheck = 0x7f0700ae;
        public static final int ic_circle_uncheck_calendar = 0x7f0700af;
        public static final int ic_circle_uncheck_contacts = 0x7f0700b0;
        public static final int ic_cleaner = 0x7f0700b1;
        public static final int ic_cleaner_calendar = 0x7f0700b2;
        public static final int ic_cleaner_contacts = 0x7f0700b3;
        public static final int ic_cleaner_photos = 0x7f0700b4;
        public static final int ic_cleaner_videos = 0x7f0700b5;
        public static final int ic_cross = 0x7f0700b7;
        public static final int ic_download = 0x7f0700b8;
        public static final int ic_download_small = 0x7f0700b9;
        public static final int ic_home = 0x7f0700ba;
        public static final int ic_launcher_background = 0x7f0700bc;
        public static final int ic_launcher_foreground = 0x7f0700bd;
        public static final int ic_logo = 0x7f0700be;
        public static final int ic_merge = 0x7f0700c2;
        public static final int ic_receipt = 0x7f0700c7;
        public static final int ic_rocket = 0x7f0700c8;
        public static final int ic_selected = 0x7f0700c9;
        public static final int ic_selected_empty = 0x7f0700ca;
        public static final int ic_settings = 0x7f0700cb;
        public static final int ic_settings_language = 0x7f0700cc;
        public static final int ic_settings_privacy = 0x7f0700cd;
        public static final int ic_settings_share = 0x7f0700ce;
        public static final int ic_settings_support = 0x7f0700cf;
        public static final int ic_settings_terms = 0x7f0700d0;
        public static final int ic_smart_scan = 0x7f0700d1;
        public static final int ic_speed = 0x7f0700d2;
        public static final int ic_speed_notification = 0x7f0700d3;
        public static final int ic_speedy = 0x7f0700d4;
        public static final int ic_tile_icon_android = 0x7f0700d5;
        public static final int ic_tile_icon_bell = 0x7f0700d6;
        public static final int ic_tile_icon_calendar = 0x7f0700d7;
        public static final int ic_tile_icon_contacts = 0x7f0700d8;
        public static final int ic_tile_icon_photos = 0x7f0700d9;
        public static final int ic_tile_icon_speed = 0x7f0700da;
        public static final int ic_tile_icon_threat = 0x7f0700db;
        public static final int ic_tile_icon_videos = 0x7f0700dc;
        public static final int ic_trash = 0x7f0700dd;
        public static final int ic_upload = 0x7f0700de;
        public static final int ic_upload_small = 0x7f0700df;
        public static final int ic_warning_triangle = 0x7f0700e0;
        public static final int ic_warning_triangle_bg = 0x7f0700e1;
        public static final int ic_warning_triangle_solid = 0x7f0700e2;
        public static final int ic_widget = 0x7f0700e3;
        public static final int ic_widget_battery_fill_large = 0x7f0700e4;
        public static final int ic_widget_battery_fill_small = 0x7f0700e5;
        public static final int ic_widget_battery_large = 0x7f0700e6;
        public static final int ic_widget_battery_small = 0x7f0700e7;
        public static final int ic_widget_icon = 0x7f0700e8;
        public static final int light_white_gradient = 0x7f0700ea;
        public static final int media_result_tab_corners = 0x7f0700fd;
        public static final int next_button_background = 0x7f070124;
        public static final int onboarding_mask = 0x7f070131;
        public static final int pastel_white_gradient = 0x7f070132;
        public static final int primary_button_background = 0x7f070134;
        public static final int red_gradient = 0x7f070135;
        public static final int secondary_button_background = 0x7f070136;
        public static final int storage_widget_large_preview = 0x7f070137;
        public static final int storage_widget_small_preview = 0x7f070138;
        public static final int threat_badge_background = 0x7f07013a;
        public static final int videos_gradient_bg = 0x7f07013d;
        public static final int widget_color_picker_background = 0x7f07013e;
        public static final int widget_tab_background = 0x7f07013f;
        public static final int widget_tab_container_background = 0x7f070140;
    }

    public static final class font {
        private font() {}

        public static final int roboto = 0x7f080000;
        public static final int roboto_bold = 0x7f080001;
        public static final int roboto_light = 0x7f080002;
        public static final int roboto_medium = 0x7f080003;
    }

    public static final class id {
        private id() {}

        public static final int action_button = 0x7f09003a;
        public static final int action_contactsCleanResultsFragment_to_contactsMergeFragment = 0x7f09003b;
        public static final int action_global_itemsRemoved = 0x7f09003f;
        public static final int action_img_button = 0x7f090041;
        public static final int action_nav_home_to_avDisclosureFragment = 0x7f090047;
        public static final int action_nav_home_to_calendarCleanResultsFragment = 0x7f090048;
        public static final int action_nav_home_to_contactsCleanResultsFragment = 0x7f090049;
        public static final int action_nav_home_to_nav_threat_list = 0x7f09004a;
        public static final int action_nav_home_to_photosCleanResultsFragment = 0x7f09004b;
        public static final int action_nav_home_to_settingsFragment = 0x7f09004c;
        public static final int action_nav_home_to_smartScanFragment = 0x7f09004d;
        public static final int action_nav_home_to_videosCleanResultsFragment = 0x7f09004e;
        public static final int action_nav_onboarding_screens_to_nav_onboarding_permissions = 0x7f09004f;
        public static final int action_smartScanCompletedFragment_to_calendarCleanResultsFragment = 0x7f090050;
        public static final int action_smartScanCompletedFragment_to_contactsCleanResultsFragment = 0x7f090051;
        public static final int action_smartScanCompletedFragment_to_nav_threat_list = 0x7f090052;
        public static final int action_smartScanCompletedFragment_to_photosCleanResultsFragment = 0x7f090053;
        public static final int action_smartScanCompletedFragment_to_videosCleanResultsFragment = 0x7f090054;
        public static final int action_smartScanFragment_to_smartScanCompletedFragment = 0x7f090055;
        public static final int avDisclosureFragment = 0x7f090070;
        public static final int back_button = 0x7f090072;
        public static final int badge_count = 0x7f090073;
        public static final int badge_image = 0x7f090074;
        public static final int bar_clean_results = 0x7f090075;
        public static final int bar_home = 0x7f090076;
        public static final int bar_smart_scan = 0x7f090077;
        public static final int bar_speed_test = 0x7f090078;
        public static final int bar_widgets = 0x7f090079;
        public static final int battery_tab = 0x7f09007c;
        public static final int battery_widget_charge_status = 0x7f09007d;
        public static final int battery_widget_icon = 0x7f09007e;
        public static final int battery_widget_icon_fill = 0x7f09007f;
        public static final int battery_widget_icon_fill_container = 0x7f090080;
        public static final int battery_widget_logo = 0x7f090081;
        public static final int battery_widget_title = 0x7f090082;
        public static final int battery_widget_value = 0x7f090083;
        public static final int black_button = 0x7f090087;
        public static final int blue_button = 0x7f090089;
        public static final int bottom_bar = 0x7f09008b;
        public static final int bottom_container = 0x7f09008c;
        public static final int button_container = 0x7f090092;
        public static final int calendarCleanResultsFragment = 0x7f090094;
        public static final int calendar_clean_tile = 0x7f090095;
        public static final int calendar_item = 0x7f090096;
        public static final int calendar_permission_tile = 0x7f090097;
        public static final int cancel_button = 0x7f090099;
        public static final int card_content = 0x7f09009a;
        public static final int check_circle = 0x7f0900a4;
        public static final int checkbox = 0x7f0900a5;
        public static final int clean_button = 0x7f0900a9;
        public static final int clean_tiles = 0x7f0900aa;
        public static final int clean_title = 0x7f0900ab;
        public static final int complete_state_title = 0x7f0900b3;
        public static final int confirm_button = 0x7f0900b6;
        public static final int confirm_button_container = 0x7f0900b7;
        public static final int contact_field_title = 0x7f0900ba;
        public static final int contact_field_value = 0x7f0900bb;
        public static final int contact_fields = 0x7f0900bc;
        public static final int contact_name = 0x7f0900bd;
        public static final int contact_no_merge = 0x7f0900be;
        public static final int contactsCleanResultsFragment = 0x7f0900bf;
        public static final int contactsMergeFragment = 0x7f0900c0;
        public static final int contacts_clean_tile = 0x7f0900c1;
        public static final int contacts_item = 0x7f0900c2;
        public static final int contacts_permission_tile = 0x7f0900c3;
        public static final int container = 0x7f0900c4;
        public static final int content_container = 0x7f0900c7;
        public static final int dashboard_pager = 0x7f0900d3;
        public static final int dialog_message = 0x7f0900e1;
        public static final int dialog_negative_button = 0x7f0900e2;
        public static final int dialog_negative_button_divider = 0x7f0900e3;
        public static final int dialog_neutral_button = 0x7f0900e4;
        public static final int dialog_neutral_button_divider = 0x7f0900e5;
        public static final int dialog_positive_button = 0x7f0900e6;
        public static final int dialog_root = 0x7f0900e7;
        public static final int dialog_title = 0x7f0900e8;
        public static final int disclosure = 0x7f0900ef;
        public static final int divider = 0x7f0900f1;
        public static final int done_button = 0x7f0900f2;
        public static final int download_item = 0x7f0900f3;
        public static final int duplicate_value_layout = 0x7f0900fe;
        public static final int duplicate_value_list = 0x7f0900ff;
        public static final int event_calendar = 0x7f09010b;
        public static final int event_date = 0x7f09010c;
        public static final int event_name = 0x7f09010d;
        public static final int exit_button = 0x7f09010f;
        public static final int fragment_container = 0x7f090120;
        public static final int gauge_description = 0x7f090125;
        public static final int gauge_icon = 0x7f090126;
        public static final int gauge_progress = 0x7f090127;
        public static final int gauge_progress_bar = 0x7f090128;
        public static final int gauge_title = 0x7f090129;
        public static final int gradient_view = 0x7f09012e;
        public static final int group_container = 0x7f090131;
        public static final int group_list = 0x7f090133;
        public static final int group_title = 0x7f090134;
        public static final int guide = 0x7f090137;
        public static final int guideline = 0x7f090138;
        public static final int header_container = 0x7f09013a;
        public static final int icon = 0x7f090143;
        public static final int ignore_button = 0x7f09014a;
        public static final int image = 0x7f09014b;
        public static final int img = 0x7f09014c;
        public static final int item_icon = 0x7f090156;
        public static final int item_option = 0x7f090157;
        public static final int item_text = 0x7f090158;
        public static final int itemsRemovedFragment = 0x7f09015a;
        public static final int items_removed = 0x7f09015b;
        public static final int large_preview = 0x7f09015f;
        public static final int lightblue_button = 0x7f090169;
        public static final int logo = 0x7f090170;
        public static final int lottie_anim = 0x7f090171;
        public static final int main_fragment_container = 0x7f090174;
        public static final int malware_threats_text = 0x7f090175;
        public static final int malware_threats_title = 0x7f090176;
        public static final int merge_card = 0x7f09018e;
        public static final int merged_title = 0x7f09018f;
        public static final int nav_graph = 0x7f0901b3;
        public static final int nav_home = 0x7f0901b4;
        public static final int nav_onboarding_graph = 0x7f0901b6;
        public static final int nav_onboarding_permissions = 0x7f0901b7;
        public static final int nav_onboarding_screens = 0x7f0901b8;
        public static final int nav_threat_list = 0x7f0901b9;
        public static final int next_button = 0x7f0901c4;
        public static final int no_results_container = 0x7f0901c8;
        public static final int no_results_icon = 0x7f0901c9;
        public static final int no_results_text = 0x7f0901ca;
        public static final int notifications_permission_tile = 0x7f0901d1;
        public static final int onboarding_fragment_container = 0x7f0901d5;
        public static final int page_icon = 0x7f0901da;
        public static final int page_indicator = 0x7f0901db;
        public static final int pager = 0x7f0901dc;
        public static final int paywall_button_disclosure = 0x7f0901e5;
        public static final int paywall_close_button = 0x7f0901e6;
        public static final int paywall_desc_text = 0x7f0901e7;
        public static final int paywall_desc_title = 0x7f0901e8;
        public static final int paywall_disclaimer = 0x7f0901e9;
        public static final int paywall_speedup_button_text_1 = 0x7f0901ea;
        public static final int paywall_speedup_button_text_2 = 0x7f0901eb;
        public static final int paywall_speedup_container = 0x7f0901ec;
        public static final int photo_viewer = 0x7f0901ef;
        public static final int photosCleanResultsFragment = 0x7f0901f0;
        public static final int photos_clean_tile = 0x7f0901f1;
        public static final int photos_item = 0x7f0901f2;
        public static final int photos_permission_tile = 0x7f0901f3;
        public static final int progress_gauge = 0x7f0901fd;
        public static final int pulsing_view = 0x7f0901ff;
        public static final int recycler = 0x7f090203;
        public static final int recycler_view = 0x7f090204;
        public static final int remove_button = 0x7f090205;
        public static final int results_container = 0x7f090208;
        public static final int results_fragment = 0x7f090209;
        public static final int run_speed_test_title = 0x7f090213;
        public static final int save_button = 0x7f090214;
        public static final int scan_pager = 0x7f09021a;
        public static final int scan_progress_items = 0x7f09021b;
        public static final int scan_progress_status = 0x7f09021c;
        public static final int scan_stage_title = 0x7f09021d;
        public static final int scanning_status_title = 0x7f09021e;
        public static final int screen_description = 0x7f090220;
        public static final int screen_title = 0x7f090221;
        public static final int section_subtitle = 0x7f090231;
        public static final int section_subtitle_extra = 0x7f090232;
        public static final int security_card = 0x7f090233;
        public static final int security_container = 0x7f090234;
        public static final int security_item = 0x7f090235;
        public static final int security_tile = 0x7f090236;
        public static final int security_title = 0x7f090237;
        public static final int select_all_button = 0x7f09023a;
        public static final int selected_box = 0x7f09023d;
        public static final int settingsFragment = 0x7f09023f;
        public static final int settings_button = 0x7f090240;
        public static final int settings_language = 0x7f090241;
        public static final int settings_license = 0x7f090242;
        public static final int settings_privacy = 0x7f090243;
        public static final int settings_share = 0x7f090244;
        public static final int settings_subscription = 0x7f090245;
        public static final int settings_support = 0x7f090246;
        public static final int settings_terms = 0x7f090247;
        public static final int settings_title = 0x7f090248;
        public static final int settings_version = 0x7f090249;
        public static final int small_preview = 0x7f090256;
        public static final int smartScanCompletedFragment = 0x7f090257;
        public static final int smartScanFragment = 0x7f090258;
        public static final int spacer1 = 0x7f090260;
        public static final int speed_test_title = 0x7f090262;
        public static final int speed_tile = 0x7f090263;
        public static final int speed_title = 0x7f090264;
        public static final int speed_unit = 0x7f090265;
        public static final int stage_progress = 0x7f090271;
        public static final int storage_tab = 0x7f09027a;
        public static final int storage_widget_icon = 0x7f09027b;
        public static final int storage_widget_icon_container = 0x7f09027c;
        public static final int storage_widget_indicator = 0x7f09027d;
        public static final int storage_widget_indicator_circle = 0x7f09027e;
        public static final int storage_widget_logo = 0x7f09027f;
        public static final int storage_widget_title = 0x7f090280;
        public static final int storage_widget_value = 0x7f090281;
        public static final int storage_widget_value_extra = 0x7f090282;
        public static final int subtitle = 0x7f090286;
        public static final int tab_container = 0x7f09028b;
        public static final int tab_scroll_container = 0x7f09028c;
        public static final int test_done_img = 0x7f09029a;
        public static final int test_done_text = 0x7f09029b;
        public static final int test_icon = 0x7f09029c;
        public static final int test_location = 0x7f09029d;
        public static final int test_progress = 0x7f09029e;
        public static final int test_progress_icon = 0x7f09029f;
        public static final int test_progress_text = 0x7f0902a0;
        public static final int test_title = 0x7f0902a1;
        public static final int test_type = 0x7f0902a2;
        public static final int test_value = 0x7f0902a3;
        public static final int threat_icon = 0x7f0902b5;
        public static final int threat_name = 0x7f0902b6;
        public static final int threat_name_sub = 0x7f0902b7;
        public static final int threat_text = 0x7f0902b8;
        public static final int tile_badge = 0x7f0902b9;
        public static final int tile_card = 0x7f0902ba;
        public static final int tile_disclosure = 0x7f0902bb;
        public static final int tile_icon = 0x7f0902bc;
        public static final int tile_icon_container = 0x7f0902bd;
        public static final int tile_icons = 0x7f0902be;
        public static final int tile_progress = 0x7f0902bf;
        public static final int tile_subtitle = 0x7f0902c0;
        public static final int tile_title = 0x7f0902c1;
        public static final int title = 0x7f0902c3;
        public static final int title_container = 0x7f0902c5;
        public static final int title_icon = 0x7f0902c6;
        public static final int top_bar = 0x7f0902cb;
        public static final int top_container = 0x7f0902cc;
        public static final int top_logo = 0x7f0902cd;
        public static final int upload_item = 0x7f0902db;
        public static final int videosCleanResultsFragment = 0x7f0902df;
        public static final int videos_clean_tile = 0x7f0902e0;
        public static final int videos_item = 0x7f0902e1;
        public static final int welcome_animation = 0x7f0902ea;
        public static final int welcome_mask = 0x7f0902eb;
        public static final int white_button = 0x7f0902ed;
        public static final int widget_background = 0x7f0902ef;
        public static final int widget_color_title = 0x7f0902f0;
        public static final int widget_container = 0x7f0902f1;
        public static final int widget_content = 0x7f0902f2;
        public static final int widget_root = 0x7f0902f3;
        public static final int widget_style_title = 0x7f0902f4;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 0x7f0c001c;
        public static final int activity_onboarding = 0x7f0c001d;
        public static final int activity_splash = 0x7f0c001e;
        public static final int arc_progress_layout = 0x7f0c001f;
        public static final int background_animation = 0x7f0c0020;
        public static final int bottom_bar = 0x7f0c0021;
        public static final int calendar_event_header = 0x7f0c0022;
        public static final int calendar_event_item = 0x7f0c0023;
        public static final int cleaner_tile_card = 0x7f0c0024;
        public static final int dashboard_clean_tile = 0x7f0c0026;
        public static final int dashboard_security_tile = 0x7f0c0027;
        public static final int dialog_item_buttons = 0x7f0c0037;
        public static final int dialog_item_message = 0x7f0c0038;
        public static final int dialog_item_message_notitle = 0x7f0c0039;
        public static final int dialog_item_title = 0x7f0c003a;
        public static final int dialog_layout = 0x7f0c003b;
        public static final int duplicate_contact_header = 0x7f0c003c;
        public static final int duplicate_contact_item = 0x7f0c003d;
        public static final int duplicate_contact_list_item = 0x7f0c003e;
        public static final int duplicate_contact_merged_card = 0x7f0c003f;
        public static final int fragment_base_results = 0x7f0c0041;
        public static final int fragment_clean_viewer = 0x7f0c0042;
        public static final int fragment_dashboard = 0x7f0c0043;
        public static final int fragment_dashboard_summary = 0x7f0c0044;
        public static final int fragment_dashboard_threat_count = 0x7f0c0045;
        public static final int fragment_home = 0x7f0c0046;
        public static final int fragment_merge_duplicate_contacts = 0x7f0c0047;
        public static final int fragment_onboarding_permission = 0x7f0c0048;
        public static final int fragment_onboarding_screens = 0x7f0c0049;
        public static final int fragment_paywall = 0x7f0c004a;
        public static final int fragment_remove_success = 0x7f0c004b;
        public static final int fragment_scan = 0x7f0c004c;
        public static final int fragment_scan_completed = 0x7f0c004d;
        public static final int fragment_scan_results = 0x7f0c004e;
        public static final int fragment_settings = 0x7f0c004f;
        public static final int fragment_speedtest = 0x7f0c0050;
        public static final int fragment_widgets = 0x7f0c0051;
        public static final int media_group_header = 0x7f0c006b;
        public static final int media_group_item = 0x7f0c006c;
        public static final int media_results_tab = 0x7f0c006d;
        public static final int onboarding_permission_card = 0x7f0c0092;
        public static final int onboarding_slide = 0x7f0c0093;
        public static final int popup_recycler = 0x7f0c0094;
        public static final int results_grouped_recycler_layout = 0x7f0c00a5;
        public static final int results_recycler_layout = 0x7f0c00a6;
        public static final int settings_item = 0x7f0c00aa;
        public static final int speedtest_card = 0x7f0c00ab;
        public static final int threat_list_header = 0x7f0c00ae;
        public static final int threat_list_item = 0x7f0c00af;
        public static final int widget_battery_large = 0x7f0c00b0;
        public static final int widget_battery_small = 0x7f0c00b1;
        public static final int widget_storage_large = 0x7f0c00b2;
        public static final int widget_storage_small = 0x7f0c00b3;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_round = 0x7f0e0001;
    }

    public static final class navigation {
        private navigation() {}

        public static final int nav_graph = 0x7f0f0000;
        public static final int onboarding_nav_graph = 0x7f0f0001;
    }

    public static final class raw {
        private raw() {}

        public static final int cleaned_calendar = 0x7f110000;
        public static final int cleaned_contacts = 0x7f110001;
        public static final int cleaned_photos = 0x7f110002;
        public static final int cleaned_videos = 0x7f110003;
        public static final int intro_icon = 0x7f110005;
        public static final int third_party_license_metadata = 0x7f110007;
        public static final int third_party_licenses = 0x7f110008;
        public static final int threats_removed_confirm = 0x7f110009;
        public static final int welcome_animation = 0x7f11000a;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f12001c;
        public static final int battery_widget_description = 0x7f12001e;
        public static final int close = 0x7f120029;
        public static final int default_web_client_id = 0x7f120041;
        public static final int firebase_database_url = 0x7f12004a;
        public static final int gcm_defaultSenderId = 0x7f12004b;
        public static final int google_api_key = 0x7f12004c;
        public static final int google_app_id = 0x7f12004d;
        public static final int google_crash_reporting_api_key = 0x7f12004e;
        public static final int google_storage_bucket = 0x7f12004f;
        public static final int notif_channel_main_name = 0x7f1200b5;
        public static final int project_id = 0x7f1200c0;
        public static final int storage_widget_description = 0x7f1200c6;
    }

    public static final class style {
        private style() {}

        public static final int ArcProgressGaugeText = 0x7f130007;
        public static final int BaseButton = 0x7f130116;
        public static final int BasePopupDialogTheme = 0x7f130117;
        public static final int DashboardSubtitle = 0x7f13011c;
        public static final int PopupDialog = 0x7f130141;
        public static final int PopupDialog_Button = 0x7f130142;
        public static final int PrimaryButton = 0x7f130162;
        public static final int PrimaryButton_Icon = 0x7f130163;
        public static final int RegularText = 0x7f130164;
        public static final int RegularText_Medium = 0x7f130165;
        public static final int SecondaryButton = 0x7f130177;
        public static final int SplashScreenTheme = 0x7f1301a5;
        public static final int SubText = 0x7f1301a6;
        public static final int TextButton = 0x7f13021c;
        public static final int Theme_SpeedyClean = 0x7f130280;
        public static final int TitleFour = 0x7f1302ef;
        public static final int TitleOne = 0x7f1302f0;
        public static final int TitleThree = 0x7f1302f1;
        public static final int TitleTwo = 0x7f1302f2;
        public static final int WidgetColorDotOverlay = 0x7f13045a;
        public static final int WidgetTab = 0x7f13045b;
        public static final int WidgetTheme = 0x7f13045c;
        public static final int WidgetTitle = 0x7f13045d;
        public static final int WidgetTitle_Sub = 0x7f13045e;
        public static final int WidgetValue = 0x7f13045f;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ArcProgressGauge = {
                0x7f030241, 0x7f0303de, 0x7f0303e1, 0x7f030464, 0x7f0304f1
        };
        public static final int ArcProgressGauge_icon = 0;
        public static final int ArcProgressGauge_progress = 1;
        public static final int ArcProgressGauge_progressText = 2;
        public static final int ArcProgressGauge_subtitle = 3;
        public static final int ArcProgressGauge_title = 4;

        public static final int[] CleanerTileCard = {
                0x7f030002, 0x7f030241, 0x7f0303a1, 0x7f030422, 0x7f030464, 0x7f0304f1
        };
        public static final int CleanerTileCard_accentColor = 0;
        public static final int CleanerTileCard_icon = 1;
        public static final int CleanerTileCard_pastelColor = 2;
        public static final int CleanerTileCard_showDisclosure = 3;
        public static final int CleanerTileCard_subtitle = 4;
        public static final int CleanerTileCard_title = 5;

        public static final int[] DashboardCleanTile = {
                0x7f030241, 0x7f030464, 0x7f0304f1
        };
        public static final int DashboardCleanTile_icon = 0;
        public static final int DashboardCleanTile_subtitle = 1;
        public static final int DashboardCleanTile_title = 2;

        public static final int[] ListCheckbox = {
                0x7f0300ba, 0x7f0300c6, 0x7f030523
        };
        public static final int ListCheckbox_checked = 0;
        public static final int ListCheckbox_checked_src = 1;
        public static final int ListCheckbox_unchecked_src = 2;

        public static final int[] OnboardingPermissionCard = {
                0x7f030241, 0x7f030464, 0x7f0304f1
        };
        public static final int OnboardingPermissionCard_icon = 0;
        public static final int OnboardingPermissionCard_subtitle = 1;
        public static final int OnboardingPermissionCard_title = 2;

        public static final int[] SettingsItem = {
                0x7f030241, 0x7f03038c, 0x7f030499
        };
        public static final int SettingsItem_icon = 0;
        public static final int SettingsItem_option = 1;
        public static final int SettingsItem_text = 2;

        public static final int[] SpeedTestCard = {
                0x7f030241, 0x7f0304f1, 0x7f03052a
        };
        public static final int SpeedTestCard_icon = 0;
        public static final int SpeedTestCard_title = 1;
        public static final int SpeedTestCard_value = 2;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f150000;
        public static final int battery_widget_large_info = 0x7f150001;
        public static final int battery_widget_small_info = 0x7f150002;
        public static final int data_extraction_rules = 0x7f150003;
        public static final int file_paths = 0x7f150004;
        public static final int storage_widget_large_info = 0x7f150005;
        public static final int storage_widget_small_info = 0x7f150006;
    }
}
