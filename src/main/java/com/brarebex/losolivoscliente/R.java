package com.brarebex.losolivoscliente;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_avatar = 2131165305;
        public static int bg_btn_ok = 2131165306;
        public static int bg_card = 2131165307;
        public static int bg_card_tap = 2131165308;
        public static int bg_carnet = 2131165309;
        public static int bg_chip_live = 2131165310;
        public static int bg_chip_sel = 2131165311;
        public static int bg_chip_warn = 2131165312;
        public static int bg_ghost = 2131165313;
        public static int bg_ghost_tap = 2131165314;
        public static int bg_gold = 2131165315;
        public static int bg_gold_tap = 2131165316;
        public static int bg_hero = 2131165317;
        public static int bg_icon_circle = 2131165318;
        public static int bg_input = 2131165319;
        public static int bg_logo_dark = 2131165320;
        public static int bg_step_num = 2131165321;
        public static int bg_step_ok = 2131165322;
        public static int ic_google = 2131165366;
        public static int ic_launcher_foreground = 2131165368;
        public static int ic_nav_book = 2131165376;
        public static int ic_nav_card = 2131165377;
        public static int ic_nav_home = 2131165378;
        public static int ic_nav_person = 2131165379;
        public static int ic_notification = 2131165380;
        public static int logo_olivos = 2131165383;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_add_vehicle = 2131427356;
        public static int activity_appointments = 2131427357;
        public static int activity_history = 2131427358;
        public static int activity_login = 2131427359;
        public static int activity_main = 2131427360;
        public static int activity_novedades = 2131427361;
        public static int activity_setup = 2131427362;
        public static int activity_support = 2131427363;
        public static int activity_verify_phone = 2131427364;
        public static int fragment_book = 2131427381;
        public static int fragment_carnet = 2131427382;
        public static int fragment_home = 2131427383;
        public static int fragment_profile = 2131427384;
        public static int item_carnet = 2131427387;
        public static int view_channel_banner = 2131427449;
        public static int view_empty_state = 2131427450;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_bottom = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int continue_google = 2131820609;
        public static int create_account = 2131820610;
        public static int default_web_client_id = 2131820611;
        public static int email = 2131820612;
        public static int enter = 2131820613;
        public static int gcm_defaultSenderId = 2131820620;
        public static int google_api_key = 2131820621;
        public static int google_app_id = 2131820622;
        public static int google_crash_reporting_api_key = 2131820623;
        public static int google_storage_bucket = 2131820624;
        public static int login_email = 2131820628;
        public static int password = 2131820729;
        public static int project_id = 2131820735;
        public static int tagline = 2131820743;
        public static int wash_now = 2131820744;

        private string() {
        }
    }

    public static final class id {
        public static int bar = 2131230809;
        public static int barcode = 2131230810;
        public static int btnAckDone = 2131230822;
        public static int btnAction = 2131230823;
        public static int btnClose = 2131230824;
        public static int btnGoogle = 2131230825;
        public static int btnPrimary = 2131230826;
        public static int btnRenew = 2131230827;
        public static int btnSave = 2131230828;
        public static int btnSend = 2131230829;
        public static int btnSkip = 2131230830;
        public static int btnToggle = 2131230831;
        public static int btnUpdate = 2131230832;
        public static int btnVerify = 2131230833;
        public static int cAfil = 2131230835;
        public static int cPlan = 2131230836;
        public static int cPlate = 2131230837;
        public static int cVehDesc = 2131230838;
        public static int cVence = 2131230839;
        public static int cWashes = 2131230840;
        public static int carChips = 2131230844;
        public static int carSelector = 2131230845;
        public static int carnetPager = 2131230846;
        public static int chBig = 2131230853;
        public static int chLabel = 2131230854;
        public static int chSub = 2131230855;
        public static int channelBanner = 2131230859;
        public static int chipLive = 2131230862;
        public static int codeBox = 2131230870;
        public static int container = 2131230875;
        public static int devHint = 2131230901;
        public static int dots = 2131230910;
        public static int eAction = 2131230920;
        public static int eEmoji = 2131230921;
        public static int eSub = 2131230922;
        public static int eTitle = 2131230923;
        public static int empty = 2131230933;
        public static int hero = 2131230968;
        public static int heroKicker = 2131230969;
        public static int heroSub = 2131230970;
        public static int heroTitle = 2131230971;
        public static int inCode = 2131230986;
        public static int inColor = 2131230987;
        public static int inEmail = 2131230988;
        public static int inName = 2131230989;
        public static int inPass = 2131230990;
        public static int inPhone = 2131230991;
        public static int inPlate = 2131230992;
        public static int list = 2131231012;
        public static int llCards = 2131231015;
        public static int loading = 2131231016;
        public static int nav = 2131231077;
        public static int nextCard = 2131231088;
        public static int nextSub = 2131231089;
        public static int nextTitle = 2131231090;
        public static int noSub = 2131231093;
        public static int noSubHint = 2131231094;
        public static int noSubTitle = 2131231095;
        public static int pAddVeh = 2131231122;
        public static int pAvatar = 2131231123;
        public static int pEmail = 2131231124;
        public static int pHistory = 2131231125;
        public static int pLogout = 2131231126;
        public static int pName = 2131231127;
        public static int pNovedades = 2131231128;
        public static int pSupport = 2131231129;
        public static int payBank = 2131231139;
        public static int payBox = 2131231140;
        public static int payId = 2131231141;
        public static int payPhone = 2131231142;
        public static int pending = 2131231144;
        public static int planList = 2131231147;
        public static int quotaCard = 2131231154;
        public static int quotaText = 2131231155;
        public static int refresh = 2131231159;
        public static int sBack = 2131231168;
        public static int sBtnApp = 2131231169;
        public static int sBtnFalla = 2131231170;
        public static int sBtnServicio = 2131231171;
        public static int sInput = 2131231172;
        public static int sInputBar = 2131231173;
        public static int sIntentPicker = 2131231174;
        public static int sMessages = 2131231175;
        public static int sScroll = 2131231176;
        public static int sSend = 2131231177;
        public static int sTitle = 2131231178;
        public static int secService = 2131231199;
        public static int serviceChips = 2131231203;
        public static int spBrand = 2131231219;
        public static int spModel = 2131231220;
        public static int spType = 2131231221;
        public static int spUsage = 2131231222;
        public static int steps = 2131231241;
        public static int subCount = 2131231244;
        public static int tab_book = 2131231249;
        public static int tab_carnet = 2131231250;
        public static int tab_home = 2131231251;
        public static int tab_profile = 2131231252;
        public static int tvLoading = 2131231301;
        public static int tvProgress = 2131231302;
        public static int tvUpdate = 2131231303;
        public static int tvVersion = 2131231304;
        public static int tvWinTitle = 2131231305;
        public static int updateBanner = 2131231310;
        public static int vehLine = 2131231312;
        public static int vehList = 2131231313;
        public static int windows = 2131231325;

        private id() {
        }
    }

    public static final class style {
        public static int LosOlivos_Dialog_Base = 2131886370;
        public static int LosOlivos_Dialog_Body = 2131886371;
        public static int LosOlivos_Dialog_Btn_Negative = 2131886372;
        public static int LosOlivos_Dialog_Btn_Positive = 2131886373;
        public static int LosOlivos_Dialog_Shape = 2131886374;
        public static int LosOlivos_Dialog_Title = 2131886375;
        public static int ThemeOverlay_LosOlivos_Dialog = 2131886725;
        public static int Theme_LosOlivosCliente = 2131886637;

        private style() {
        }
    }

    public static final class color {
        public static int bg = 2131034145;
        public static int busy = 2131034152;
        public static int busy_soft = 2131034153;
        public static int busy_text = 2131034154;
        public static int faint = 2131034218;
        public static int gold = 2131034221;
        public static int gold_deep = 2131034222;
        public static int gold_text = 2131034223;
        public static int ic_launcher_background = 2131034226;
        public static int ink = 2131034227;
        public static int line = 2131034228;
        public static int muted = 2131034883;
        public static int nav_item = 2131034884;
        public static int ok = 2131034887;
        public static int ok_soft = 2131034888;
        public static int ok_text = 2131034889;
        public static int olivos_black = 2131034890;
        public static int on_gold = 2131034891;
        public static int surface = 2131034906;
        public static int surface2 = 2131034907;
        public static int warn_soft = 2131034916;
        public static int white = 2131034917;

        private color() {
        }
    }
}
