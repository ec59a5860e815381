package com.lanvetix.garretix;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int radar_scan = 0x7f01002c;
  }

  public static final class color {
    private color() {}

    public static int accent = 0x7f050019;
    public static int bg_card = 0x7f050022;
    public static int bg_dark = 0x7f050023;
    public static int brand_accent = 0x7f050024;
    public static int brand_dark = 0x7f050025;
    public static int brand_light = 0x7f050026;
    public static int brand_primary = 0x7f050027;
    public static int ic_launcher_background = 0x7f050071;
    public static int scanner_corner = 0x7f050309;
    public static int tbook_bg = 0x7f050314;
    public static int tbook_glass = 0x7f050315;
    public static int tbook_success = 0x7f050316;
    public static int tbook_text = 0x7f050317;
    public static int tbook_text_primary = 0x7f050318;
    public static int tbook_text_secondary = 0x7f050319;
    public static int text_primary = 0x7f05031a;
    public static int text_secondary = 0x7f05031b;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_ar_back_button = 0x7f070079;
    public static int bg_ar_status_pill = 0x7f07007a;
    public static int bg_back_button = 0x7f07007b;
    public static int bg_btn_secondary = 0x7f07007c;
    public static int bg_card = 0x7f07007d;
    public static int bg_dialog_accent = 0x7f07007e;
    public static int bg_dialog_message = 0x7f07007f;
    public static int bg_drawer_divider = 0x7f070080;
    public static int bg_drawer_item = 0x7f070081;
    public static int bg_drawer_panel = 0x7f070082;
    public static int bg_first_setup_overlay = 0x7f070083;
    public static int bg_hud_ring_dashed = 0x7f070084;
    public static int bg_hud_ring_solid = 0x7f070085;
    public static int bg_inbox_icon = 0x7f070086;
    public static int bg_premium_glass = 0x7f070087;
    public static int bg_radar_line = 0x7f070088;
    public static int bg_status_dot_found = 0x7f070089;
    public static int bg_status_dot_scanning = 0x7f07008a;
    public static int bg_tbook_home = 0x7f07008b;
    public static int bg_unread_dot = 0x7f07008c;
    public static int btn_magical = 0x7f070091;
    public static int head = 0x7f0700b0;
    public static int ic_back = 0x7f0700b2;
    public static int ic_chevron_left = 0x7f0700b9;
    public static int ic_inbox_envelope = 0x7f0700bc;
    public static int ic_launcher_background = 0x7f0700be;
    public static int ic_launcher_foreground = 0x7f0700bf;
    public static int ic_launcher_foreground_img = 0x7f0700c0;
    public static int ic_link_external = 0x7f0700c1;
    public static int ic_menu_hamburger = 0x7f0700c5;
    public static int logo = 0x7f0700cb;
    public static int progress_first_setup = 0x7f070114;
    public static int scanner_corner_bl = 0x7f070115;
    public static int scanner_corner_br = 0x7f070116;
    public static int scanner_corner_tl = 0x7f070117;
    public static int scanner_corner_tr = 0x7f070118;
  }

  public static final class font {
    private font() {}

    public static int vazirmatn = 0x7f080000;
    public static int vazirmatn_bold = 0x7f080001;
    public static int vazirmatn_medium = 0x7f080002;
    public static int vazirmatn_regular = 0x7f080003;
  }

  public static final class id {
    private id() {}

    public static int arContainer = 0x7f090052;
    public static int brandBar = 0x7f090065;
    public static int btnBack = 0x7f090066;
    public static int btnBooks = 0x7f090067;
    public static int btnCloseDialog = 0x7f090068;
    public static int btnDialogDismiss = 0x7f090069;
    public static int btnDrawerClose = 0x7f09006a;
    public static int btnMenu = 0x7f09006b;
    public static int btnOpenAr = 0x7f09006c;
    public static int btnOpenCamera = 0x7f09006d;
    public static int btnSubscriptionRenew = 0x7f09006e;
    public static int cardRoot = 0x7f090073;
    public static int drawerItemBadge = 0x7f0900b4;
    public static int drawerItemChevron = 0x7f0900b5;
    public static int drawerItemIcon = 0x7f0900b6;
    public static int drawerItemLabel = 0x7f0900b7;
    public static int drawerLayout = 0x7f0900b8;
    public static int drawerMenuContainer = 0x7f0900b9;
    public static int drawerPanel = 0x7f0900ba;
    public static int emptyState = 0x7f0900c5;
    public static int emptyView = 0x7f0900c6;
    public static int firstSetupOverlay = 0x7f0900d3;
    public static int firstSetupRoot = 0x7f0900d4;
    public static int gameOverlay = 0x7f0900e1;
    public static int headerBar = 0x7f0900ea;
    public static int headerSpacer = 0x7f0900eb;
    public static int hudOverlay = 0x7f0900f3;
    public static int iconBg = 0x7f0900f5;
    public static int iconDialogWrap = 0x7f0900f6;
    public static int imageCover = 0x7f0900fd;
    public static int imageDialog = 0x7f0900fe;
    public static int imageHero = 0x7f0900ff;
    public static int imageIcon = 0x7f090100;
    public static int imageLogo = 0x7f090101;
    public static int imageThumb = 0x7f090102;
    public static int progress = 0x7f090189;
    public static int progressSetup = 0x7f09018a;
    public static int recyclerBooks = 0x7f090190;
    public static int recyclerInbox = 0x7f090191;
    public static int setupPanel = 0x7f0901b1;
    public static int subscriptionBlockedOverlay = 0x7f0901d7;
    public static int textArStatus = 0x7f0901e9;
    public static int textDate = 0x7f0901ea;
    public static int textDescription = 0x7f0901eb;
    public static int textDialogBody = 0x7f0901ec;
    public static int textDialogDate = 0x7f0901ed;
    public static int textDialogTitle = 0x7f0901ee;
    public static int textHeroSubtitle = 0x7f0901f0;
    public static int textHeroTitle = 0x7f0901f1;
    public static int textInboxSubtitle = 0x7f0901f2;
    public static int textPageCount = 0x7f0901f3;
    public static int textPreview = 0x7f0901f4;
    public static int textSetupMessage = 0x7f0901f5;
    public static int textSetupPercent = 0x7f0901f6;
    public static int textSetupStatus = 0x7f0901f7;
    public static int textSubscriptionMessage = 0x7f0901fb;
    public static int textSubscriptionTitle = 0x7f0901fc;
    public static int textSubtitle = 0x7f0901fd;
    public static int textTitle = 0x7f0901fe;
    public static int toolbar = 0x7f09020e;
    public static int unreadDot = 0x7f09021d;
  }

  public static final class layout {
    private layout() {}

    public static int activity_book_detail = 0x7f0c001c;
    public static int activity_garretix_ar = 0x7f0c001d;
    public static int activity_inbox = 0x7f0c001e;
    public static int activity_main = 0x7f0c001f;
    public static int dialog_message_detail = 0x7f0c0030;
    public static int item_book = 0x7f0c0033;
    public static int item_drawer_menu = 0x7f0c0034;
    public static int item_inbox_message = 0x7f0c0035;
    public static int nav_header = 0x7f0c0069;
    public static int overlay_first_setup = 0x7f0c0070;
    public static int overlay_subscription_blocked = 0x7f0c0071;
  }

  public static final class menu {
    private menu() {}

    public static int nav_drawer = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001c;
    public static int ar_found = 0x7f12001e;
    public static int ar_loading_content = 0x7f12001f;
    public static int ar_lost = 0x7f120020;
    public static int ar_scanning = 0x7f120021;
    public static int back = 0x7f120022;
    public static int back_to_home = 0x7f120023;
    public static int book_not_cached_offline = 0x7f120024;
    public static int book_ready_toast = 0x7f120025;
    public static int books_ready_toast = 0x7f120026;
    public static int camera_permission_needed = 0x7f120034;
    public static int garretix_license_key = 0x7f12004b;
    public static int garretix_setup_title = 0x7f12004c;
    public static int first_setup_connecting = 0x7f12005c;
    public static int first_setup_downloading = 0x7f12005d;
    public static int first_setup_hint = 0x7f12005e;
    public static int first_setup_ready = 0x7f12005f;
    public static int first_setup_title = 0x7f120060;
    public static int gcm_defaultSenderId = 0x7f120061;
    public static int google_api_key = 0x7f120062;
    public static int google_app_id = 0x7f120063;
    public static int google_crash_reporting_api_key = 0x7f120064;
    public static int google_storage_bucket = 0x7f120065;
    public static int hero_poster = 0x7f120066;
    public static int hero_subtitle = 0x7f120067;
    public static int hero_title = 0x7f120068;
    public static int how_to_use = 0x7f12006a;
    public static int inbox_empty = 0x7f12006c;
    public static int inbox_empty_hint = 0x7f12006d;
    public static int inbox_subtitle = 0x7f12006e;
    public static int loading_books = 0x7f120070;
    public static int menu_ar_books = 0x7f120097;
    public static int menu_header_subtitle = 0x7f120098;
    public static int menu_inbox = 0x7f120099;
    public static int menu_shop = 0x7f12009a;
    public static int message_dismiss = 0x7f12009b;
    public static int no_ar_books = 0x7f1200da;
    public static int no_books = 0x7f1200db;
    public static int notification_channel_desc = 0x7f1200dc;
    public static int notification_channel_name = 0x7f1200dd;
    public static int open_ar_camera = 0x7f1200de;
    public static int open_ar_camera_tbook = 0x7f1200df;
    public static int open_menu = 0x7f1200e0;
    public static int open_shop = 0x7f1200e1;
    public static int opening_camera = 0x7f1200e2;
    public static int pick_book = 0x7f1200e8;
    public static int project_id = 0x7f1200e9;
    public static int server_connected_hint = 0x7f1200ee;
    public static int server_offline_hint = 0x7f1200ef;
    public static int server_offline_message = 0x7f1200f0;
    public static int server_offline_title = 0x7f1200f1;
    public static int shop_url_missing = 0x7f1200f2;
    public static int subscription_expired_message = 0x7f1200f6;
    public static int subscription_expired_title = 0x7f1200f7;
    public static int subscription_renew = 0x7f1200f8;
    public static int view_books = 0x7f1200f9;
  }

  public static final class style {
    private style() {}

    public static int TextAppearance_TBook_Body = 0x7f130208;
    public static int TextAppearance_TBook_NavItem = 0x7f130209;
    public static int Theme_LanveTixGarreTix = 0x7f13020d;
    public static int Theme_LanveTixGarreTix_Fullscreen = 0x7f13020e;
    public static int Widget_TBook_Button = 0x7f130460;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f150000;
  }
}
