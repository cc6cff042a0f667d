package com.example.adyaservice;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131034145;

    public static int nav_item_color = 2131034868;

    public static int white = 2131034893;

    private color() {}

  }

  public static final class drawable {
    public static int bg_button_blue = 2131165307;

    public static int bg_button_light = 2131165308;

    public static int bg_chat_me = 2131165309;

    public static int bg_chat_other = 2131165310;

    public static int bg_chat_provider = 2131165311;

    public static int bg_chat_user = 2131165312;

    public static int bg_chip_blue = 2131165313;

    public static int bg_chip_blue_light = 2131165314;

    public static int bg_chip_light = 2131165315;

    public static int bg_circle_button = 2131165316;

    public static int bg_circle_light = 2131165317;

    public static int bg_input = 2131165318;

    public static int bg_logout_soft = 2131165319;

    public static int bg_profile_card = 2131165320;

    public static int bg_profile_row = 2131165321;

    public static int bg_sheet_handle = 2131165322;

    public static int bg_status_cancelled = 2131165323;

    public static int bg_status_completed = 2131165324;

    public static int bg_status_pending = 2131165325;

    public static int bg_status_progress = 2131165326;

    public static int bg_status_rejected = 2131165327;

    public static int bg_success_card = 2131165328;

    public static int bg_tab_active = 2131165329;

    public static int bg_tab_inactive = 2131165330;

    public static int bg_tab_selected = 2131165331;

    public static int bg_tab_unselected = 2131165332;

    public static int ic_arrow_right = 2131165368;

    public static int ic_attach = 2131165369;

    public static int ic_back = 2131165370;

    public static int ic_bell = 2131165371;

    public static int ic_calendar = 2131165372;

    public static int ic_call = 2131165373;

    public static int ic_check_circle = 2131165374;

    public static int ic_close = 2131165377;

    public static int ic_docs = 2131165378;

    public static int ic_download = 2131165379;

    public static int ic_email = 2131165380;

    public static int ic_filter = 2131165381;

    public static int ic_help = 2131165382;

    public static int ic_home = 2131165383;

    public static int ic_launcher_background = 2131165385;

    public static int ic_launcher_foreground = 2131165386;

    public static int ic_notification = 2131165394;

    public static int ic_notification_background = 2131165395;

    public static int ic_notification_foreground = 2131165396;

    public static int ic_payment = 2131165397;

    public static int ic_phone = 2131165398;

    public static int ic_privacy = 2131165399;

    public static int ic_profile_avatar = 2131165400;

    public static int ic_requests = 2131165401;

    public static int ic_send = 2131165403;

    public static int ic_services = 2131165404;

    public static int ic_settings = 2131165405;

    public static int ic_status = 2131165406;

    public static int ic_terms = 2131165407;

    public static int ic_time = 2131165408;

    public static int ic_user = 2131165409;

    public static int ic_users = 2131165410;

    public static int login_banner = 2131165411;

    private drawable() {}

  }

  public static final class id {
    public static int bottomNavigation = 2131230809;

    public static int bottomSheetRoot = 2131230810;

    public static int brandLayout = 2131230812;

    public static int btnAttach = 2131230813;

    public static int btnBack = 2131230814;

    public static int btnCallProvider = 2131230815;

    public static int btnCancelPreview = 2131230816;

    public static int btnCancelRequest = 2131230817;

    public static int btnChatProvider = 2131230818;

    public static int btnClose = 2131230819;

    public static int btnDone = 2131230820;

    public static int btnDownload = 2131230821;

    public static int btnFilter = 2131230822;

    public static int btnLogin = 2131230823;

    public static int btnLogout = 2131230824;

    public static int btnNotification = 2131230825;

    public static int btnRequest1 = 2131230826;

    public static int btnRequest2 = 2131230827;

    public static int btnRequest3 = 2131230828;

    public static int btnRequestService = 2131230829;

    public static int btnSearch = 2131230830;

    public static int btnSend = 2131230831;

    public static int btnSettings = 2131230832;

    public static int btnSubmitRequest = 2131230833;

    public static int btnUploadDoc = 2131230834;

    public static int btnViewProof = 2131230835;

    public static int cardHelp = 2131230838;

    public static int cardMyRequests = 2131230839;

    public static int cardProof = 2131230840;

    public static int cardServiceIcon = 2131230841;

    public static int cardViewServices = 2131230842;

    public static int chipAll = 2131230852;

    public static int chipDocuments = 2131230853;

    public static int chipEducation = 2131230854;

    public static int chipSupport = 2131230855;

    public static int etMembership = 2131230913;

    public static int etMessage = 2131230914;

    public static int etNotes = 2131230915;

    public static int etSearchServices = 2131230916;

    public static int filePreviewLayout = 2131230921;

    public static int iconBox = 2131230951;

    public static int imageView = 2131230958;

    public static int imgArrow = 2131230959;

    public static int imgAvatar = 2131230960;

    public static int imgBanner = 2131230961;

    public static int imgBannerHome = 2131230962;

    public static int imgCheck = 2131230963;

    public static int imgHelpIcon = 2131230964;

    public static int imgLogo = 2131230965;

    public static int imgMember = 2131230966;

    public static int imgProviderImage = 2131230967;

    public static int imgSearch = 2131230968;

    public static int imgService = 2131230969;

    public static int imgServiceIcon = 2131230970;

    public static int imgUserImage = 2131230971;

    public static int layoutProvider = 2131230983;

    public static int layoutTabs = 2131230984;

    public static int layoutUser = 2131230985;

    public static int main = 2131230996;

    public static int nav_home = 2131231055;

    public static int nav_profile = 2131231056;

    public static int nav_requests = 2131231057;

    public static int nav_services = 2131231058;

    public static int previewFileName = 2131231107;

    public static int previewFileSize = 2131231108;

    public static int previewImage = 2131231109;

    public static int progressBar = 2131231110;

    public static int providerFileContainer = 2131231113;

    public static int providerImageContainer = 2131231114;

    public static int recyclerRequests = 2131231118;

    public static int recyclerRequiredDocs = 2131231119;

    public static int recyclerServices = 2131231120;

    public static int recyclerView = 2131231121;

    public static int rowHelp = 2131231129;

    public static int rowNotifications = 2131231130;

    public static int rowPrivacy = 2131231131;

    public static int rowTerms = 2131231132;

    public static int successCard = 2131231189;

    public static int tabAll = 2131231190;

    public static int tabComplete = 2131231191;

    public static int tabPending = 2131231193;

    public static int tabProgress = 2131231194;

    public static int tvAvailableFor = 2131231240;

    public static int tvCancel = 2131231241;

    public static int tvConfirmTitle = 2131231242;

    public static int tvCreatedAt = 2131231243;

    public static int tvDate = 2131231244;

    public static int tvDocName = 2131231245;

    public static int tvDocStatus = 2131231246;

    public static int tvEmail = 2131231247;

    public static int tvEstimatedDays = 2131231248;

    public static int tvEstimatedTime = 2131231249;

    public static int tvHello = 2131231250;

    public static int tvHelpSub = 2131231251;

    public static int tvHelpTitle = 2131231252;

    public static int tvLastPayment = 2131231253;

    public static int tvMemberName = 2131231254;

    public static int tvMembership = 2131231255;

    public static int tvMembershipChip = 2131231256;

    public static int tvMessage = 2131231257;

    public static int tvName = 2131231258;

    public static int tvPhone = 2131231259;

    public static int tvProofNote = 2131231260;

    public static int tvProviderFileName = 2131231261;

    public static int tvProviderMessage = 2131231262;

    public static int tvProviderName = 2131231263;

    public static int tvProviderPhone = 2131231264;

    public static int tvProviderTitle = 2131231265;

    public static int tvRequestId = 2131231266;

    public static int tvRequestNumber = 2131231267;

    public static int tvRequiredDocs = 2131231268;

    public static int tvServiceDesc = 2131231269;

    public static int tvServiceName = 2131231270;

    public static int tvServiceNumber = 2131231271;

    public static int tvServiceTitle = 2131231272;

    public static int tvServiceType = 2131231273;

    public static int tvStatus = 2131231274;

    public static int tvStatusBadge = 2131231275;

    public static int tvSubtitle = 2131231276;

    public static int tvSuccessTitle = 2131231277;

    public static int tvTitle = 2131231278;

    public static int tvUserFileName = 2131231279;

    public static int tvUserMessage = 2131231280;

    public static int tvValidTill = 2131231281;

    public static int tvView = 2131231282;

    public static int uploadProgress = 2131231287;

    public static int userFileContainer = 2131231289;

    public static int userImageContainer = 2131231290;

    private id() {}

  }

  public static final class layout {
    public static int activity_home = 2131427356;

    public static int activity_image_preview = 2131427357;

    public static int activity_login = 2131427358;

    public static int activity_profile = 2131427359;

    public static int activity_request_details = 2131427360;

    public static int activity_request_service = 2131427361;

    public static int activity_request_success = 2131427362;

    public static int activity_services = 2131427363;

    public static int activity_session_manager = 2131427364;

    public static int activity_user_chat = 2131427365;

    public static int activity_user_requests = 2131427366;

    public static int bottom_sheet_service_details = 2131427367;

    public static int item_chat_message = 2131427384;

    public static int item_required_document = 2131427385;

    public static int item_service = 2131427386;

    public static int item_user_request = 2131427387;

    public static int layout_bottom_nav = 2131427388;

    private layout() {}

  }

  public static final class menu {
    public static int bottom_nav_menu = 2131558400;

    private menu() {}

  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_background = 2131623937;

    public static int ic_launcher_foreground = 2131623938;

    public static int ic_launcher_round = 2131623939;

    public static int ic_notification = 2131623940;

    public static int ic_notification_round = 2131623941;

    private mipmap() {}

  }

  public static final class string {
    public static int app_name = 2131820572;

    public static int gcm_defaultSenderId = 2131820608;

    public static int google_api_key = 2131820609;

    public static int google_app_id = 2131820610;

    public static int google_crash_reporting_api_key = 2131820611;

    public static int google_storage_bucket = 2131820612;

    public static int project_id = 2131820721;

    private string() {}

  }

  public static final class style {
    public static int Base_Theme_Adyaservice = 2131886155;

    public static int Theme_Adyaservice = 2131886604;

    private style() {}

  }

  public static final class xml {
    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;

    public static int network_security_config = 2132017154;

    private xml() {}

  }
}
