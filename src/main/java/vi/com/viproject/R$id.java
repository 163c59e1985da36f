/*
 * Defines a fixed table of named integer identifiers so that other code can refer to each number
 * by name rather than by its raw value. Each of the 511 entries is a public static final int set
 * from a literal, which makes it a compile-time constant that the Java compiler copies into every
 * class that uses it. The names are sorted by character code, so capitals come before lower case,
 * and the values rise by exactly one per line from 2131230720 to 2131231230. The class keeps no
 * other state and cannot be instantiated, so reading an entry is a plain field access with no call
 * order to follow.
 */
package vi.com.viproject;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated from outside and works purely as a namespace. Every field is a compile-time
 * constant, so a class compiled against an earlier copy keeps the old numbers inlined until that
 * class is recompiled as well.
 */
public final class R$id {
    /**
     * This is index zero of the table, and every later field equals 2131230720 plus its zero-based
     * position. For example, CTRL at index 6 holds 2131230720 + 6 = 2131230726, and wrap_content
     * at index 510 holds 2131231230. Because the values strictly increase, no two fields share a
     * number.
     */
    public static final int ALT = 2131230720;
    /**
     * Mixed-case names sort among the all-capital ones, not after them, because the order compares
     * single character codes. This is why BalloonLoadingRenderer follows ALT: 'B' (66) is above
     * 'A' (65), and the letters that follow are never reached.
     */
    public static final int BalloonLoadingRenderer = 2131230721;
    public static final int BaseQuickAdapter_databinding_support = 2131230722;
    public static final int BaseQuickAdapter_dragging_support = 2131230723;
    public static final int BaseQuickAdapter_swiping_support = 2131230724;
    public static final int BaseQuickAdapter_viewholder_support = 2131230725;
    /**
     * CTRL falls between BaseQuickAdapter_viewholder_support and CircleBroodLoadingRenderer
     * because its second character 'T' (84) is below the 'i' (105) of Circle. An all-capital name
     * therefore sorts within the block of capitalized names wherever its letters place it.
     */
    public static final int CTRL = 2131230726;
    public static final int CircleBroodLoadingRenderer = 2131230727;
    public static final int CollisionLoadingRenderer = 2131230728;
    public static final int CoolWaitLoadingRenderer = 2131230729;
    public static final int DanceLoadingRenderer = 2131230730;
    public static final int DayNightLoadingRenderer = 2131230731;
    public static final int ElectricFanLoadingRenderer = 2131230732;
    public static final int FUNCTION = 2131230733;
    public static final int FishLoadingRenderer = 2131230734;
    public static final int GearLoadingRenderer = 2131230735;
    public static final int GhostsEyeLoadingRenderer = 2131230736;
    public static final int GuardLoadingRenderer = 2131230737;
    public static final int LevelLoadingRenderer = 2131230738;
    /**
     * META comes before MaterialLoadingRenderer because 'E' (69) is below 'a' (97). Upper- and
     * lower-case letters do not compare as equal anywhere in this ordering.
     */
    public static final int META = 2131230739;
    public static final int MaterialLoadingRenderer = 2131230740;
    public static final int NO_DEBUG = 2131230741;
    public static final int SHIFT = 2131230742;
    public static final int SHOW_ALL = 2131230743;
    public static final int SHOW_PATH = 2131230744;
    public static final int SHOW_PROGRESS = 2131230745;
    public static final int SYM = 2131230746;
    public static final int SwapLoadingRenderer = 2131230747;
    public static final int WaterBottleLoadingRenderer = 2131230748;
    public static final int WhorlLoadingRenderer = 2131230749;
    /**
     * This is the first name starting with a lower-case letter, at index 30, so its value is
     * 2131230720 + 30 = 2131230750. Every name from WhorlLoadingRenderer upward starts with a
     * capital, and capitals have lower character codes than any lower-case letter.
     */
    public static final int accelerate = 2131230750;
    public static final int accessibility_action_clickable_span = 2131230751;
    /**
     * The 32 entries with suffixes 0 to 31 are ordered as text, not as numbers: _0, _1, _10 to
     * _19, _2, _20 to _29, _3, _30, _31, then _4 to _9. So _2 holds 2131230764, which is 12 above
     * _0 and not 2 above it. Loops that add an offset to _0 do not reach these entries in numeric
     * order.
     */
    public static final int accessibility_custom_action_0 = 2131230752;
    public static final int accessibility_custom_action_1 = 2131230753;
    public static final int accessibility_custom_action_10 = 2131230754;
    public static final int accessibility_custom_action_11 = 2131230755;
    public static final int accessibility_custom_action_12 = 2131230756;
    public static final int accessibility_custom_action_13 = 2131230757;
    public static final int accessibility_custom_action_14 = 2131230758;
    public static final int accessibility_custom_action_15 = 2131230759;
    public static final int accessibility_custom_action_16 = 2131230760;
    public static final int accessibility_custom_action_17 = 2131230761;
    public static final int accessibility_custom_action_18 = 2131230762;
    public static final int accessibility_custom_action_19 = 2131230763;
    /**
     * accessibility_custom_action_2 sits at index 44, after the ten _1x entries. Computing its
     * value as accessibility_custom_action_0 + 2 would give 2131230754, which is the value of
     * accessibility_custom_action_10.
     */
    public static final int accessibility_custom_action_2 = 2131230764;
    public static final int accessibility_custom_action_20 = 2131230765;
    public static final int accessibility_custom_action_21 = 2131230766;
    public static final int accessibility_custom_action_22 = 2131230767;
    public static final int accessibility_custom_action_23 = 2131230768;
    public static final int accessibility_custom_action_24 = 2131230769;
    public static final int accessibility_custom_action_25 = 2131230770;
    public static final int accessibility_custom_action_26 = 2131230771;
    public static final int accessibility_custom_action_27 = 2131230772;
    public static final int accessibility_custom_action_28 = 2131230773;
    public static final int accessibility_custom_action_29 = 2131230774;
    public static final int accessibility_custom_action_3 = 2131230775;
    public static final int accessibility_custom_action_30 = 2131230776;
    public static final int accessibility_custom_action_31 = 2131230777;
    public static final int accessibility_custom_action_4 = 2131230778;
    public static final int accessibility_custom_action_5 = 2131230779;
    public static final int accessibility_custom_action_6 = 2131230780;
    public static final int accessibility_custom_action_7 = 2131230781;
    public static final int accessibility_custom_action_8 = 2131230782;
    public static final int accessibility_custom_action_9 = 2131230783;
    /**
     * Since each field is a compile-time constant, the fields can serve directly as case labels in
     * a Java switch. Because all values are distinct, two different names in one switch can never
     * produce a duplicate-label compile error.
     */
    public static final int action_bar = 2131230784;
    public static final int action_bar_activity_content = 2131230785;
    public static final int action_bar_container = 2131230786;
    public static final int action_bar_root = 2131230787;
    public static final int action_bar_spinner = 2131230788;
    public static final int action_bar_subtitle = 2131230789;
    public static final int action_bar_title = 2131230790;
    public static final int action_container = 2131230791;
    public static final int action_context_bar = 2131230792;
    public static final int action_divider = 2131230793;
    public static final int action_image = 2131230794;
    public static final int action_menu_divider = 2131230795;
    public static final int action_menu_presenter = 2131230796;
    public static final int action_mode_bar = 2131230797;
    public static final int action_mode_bar_stub = 2131230798;
    public static final int action_mode_close_button = 2131230799;
    public static final int action_text = 2131230800;
    /**
     * actions comes after action_text and the other action_ names because '_' (95) is below 's'
     * (115). An underscore sorts ahead of every lower-case letter but after every capital.
     */
    public static final int actions = 2131230801;
    public static final int activity_chooser_view_content = 2131230802;
    public static final int add = 2131230803;
    public static final int alertTitle = 2131230804;
    public static final int aligned = 2131230805;
    public static final int always = 2131230806;
    public static final int animateToEnd = 2131230807;
    public static final int animateToStart = 2131230808;
    public static final int asConfigured = 2131230809;
    public static final int async = 2131230810;
    public static final int autoComplete = 2131230811;
    public static final int autoCompleteToEnd = 2131230812;
    public static final int autoCompleteToStart = 2131230813;
    public static final int bannerContainer = 2131230814;
    public static final int bannerDefaultImage = 2131230815;
    public static final int bannerTitle = 2131230816;
    public static final int bannerViewPager = 2131230817;
    public static final int barrier = 2131230818;
    public static final int baseline = 2131230819;
    public static final int beginOnFirstDraw = 2131230820;
    public static final int beginning = 2131230821;
    public static final int blocking = 2131230822;
    public static final int bottom = 2131230823;
    public static final int bounce = 2131230824;
    public static final int btn_add = 2131230825;
    public static final int btn_balance = 2131230826;
    public static final int btn_negative = 2131230827;
    public static final int btn_position = 2131230828;
    public static final int btn_return_bill = 2131230829;
    public static final int btn_return_both = 2131230830;
    public static final int btn_return_coin = 2131230831;
    public static final int buttonPanel = 2131230832;
    public static final int cache_measures = 2131230833;
    public static final int center = 2131230834;
    public static final int center_crop = 2131230835;
    public static final int center_inside = 2131230836;
    public static final int center_vertical = 2131230837;
    public static final int chain = 2131230838;
    public static final int chains = 2131230839;
    public static final int checkbox = 2131230840;
    public static final int checkbox_presentation = 2131230841;
    public static final int checked = 2131230842;
    public static final int chronometer = 2131230843;
    public static final int circleIndicator = 2131230844;
    public static final int collapseActionView = 2131230845;
    /**
     * content (index 126, value 2131230846) and contentPanel (index 127, value 2131230847) show
     * the prefix rule. When one name is a prefix of another, the shorter one sorts first and gets
     * the smaller value.
     */
    public static final int content = 2131230846;
    public static final int contentPanel = 2131230847;
    public static final int cos = 2131230848;
    public static final int custom = 2131230849;
    public static final int customPanel = 2131230850;
    public static final int decelerate = 2131230851;
    public static final int decelerateAndComplete = 2131230852;
    public static final int decor_content_parent = 2131230853;
    public static final int default_activity_button = 2131230854;
    public static final int deltaRelative = 2131230855;
    public static final int dependency_ordering = 2131230856;
    public static final int dialog_button = 2131230857;
    public static final int dimensions = 2131230858;
    public static final int direct = 2131230859;
    public static final int disableHome = 2131230860;
    public static final int disablePostScroll = 2131230861;
    public static final int disableScroll = 2131230862;
    public static final int display_id = 2131230863;
    public static final int display_list = 2131230864;
    public static final int dragDown = 2131230865;
    public static final int dragEnd = 2131230866;
    public static final int dragLeft = 2131230867;
    public static final int dragRight = 2131230868;
    public static final int dragStart = 2131230869;
    public static final int dragUp = 2131230870;
    public static final int easeIn = 2131230871;
    public static final int easeInOut = 2131230872;
    public static final int easeOut = 2131230873;
    public static final int edit_query = 2131230874;
    public static final int end = 2131230875;
    /**
     * To keep both the character-code order and the plus-one step, a name inserted here would have
     * to take this slot's value and move every later entry up by one. Changing those literals
     * alters what every dependent class sees only after that class is recompiled.
     */
    public static final int et_bill = 2131230876;
    public static final int et_both = 2131230877;
    public static final int et_coin = 2131230878;
    public static final int et_pwd = 2131230879;
    public static final int expand_activities_button = 2131230880;
    public static final int expanded_menu = 2131230881;
    public static final int fit_center = 2131230882;
    public static final int fit_end = 2131230883;
    public static final int fit_start = 2131230884;
    public static final int fit_xy = 2131230885;
    public static final int flip = 2131230886;
    public static final int forever = 2131230887;
    public static final int fragment_main = 2131230888;
    public static final int glide_custom_view_target_tag = 2131230889;
    public static final int gone = 2131230890;
    public static final int graph = 2131230891;
    public static final int graph_wrap = 2131230892;
    public static final int group_divider = 2131230893;
    public static final int grouping = 2131230894;
    public static final int groups = 2131230895;
    public static final int guideline = 2131230896;
    /**
     * guideline2 comes straight after guideline because of the prefix rule. Its value is
     * 2131230897, one above guideline's 2131230896.
     */
    public static final int guideline2 = 2131230897;
    public static final int hierarchy = 2131230898;
    public static final int home = 2131230899;
    public static final int homeAsUp = 2131230900;
    public static final int honorRequest = 2131230901;
    public static final int icon = 2131230902;
    public static final int icon_group = 2131230903;
    public static final int ifRoom = 2131230904;
    public static final int ignore = 2131230905;
    public static final int ignoreRequest = 2131230906;
    public static final int image = 2131230907;
    public static final int image_rotate_time = 2131230908;
    public static final int indicatorInside = 2131230909;
    public static final int info = 2131230910;
    public static final int invisible = 2131230911;
    public static final int isexpand = 2131230912;
    public static final int italic = 2131230913;
    public static final int item_touch_helper_previous_elevation = 2131230914;
    public static final int iv_product = 2131230915;
    public static final int iv_sellout = 2131230916;
    public static final int iv_style_cash = 2131230917;
    public static final int iv_success = 2131230918;
    public static final int iv_toast_pic = 2131230919;
    public static final int jumpToEnd = 2131230920;
    public static final int jumpToStart = 2131230921;
    public static final int layout = 2131230922;
    public static final int layout_add = 2131230923;
    public static final int layout_balance = 2131230924;
    public static final int layout_bg = 2131230925;
    public static final int layout_cash = 2131230926;
    public static final int layout_content = 2131230927;
    public static final int layout_info = 2131230928;
    public static final int layout_return = 2131230929;
    public static final int layout_success = 2131230930;
    public static final int left = 2131230931;
    public static final int line1 = 2131230932;
    public static final int line3 = 2131230933;
    public static final int lineCH = 2131230934;
    public static final int lineCenter = 2131230935;
    public static final int lineH = 2131230936;
    public static final int lineHttp = 2131230937;
    public static final int lineMqtt = 2131230938;
    public static final int lineProduct = 2131230939;
    public static final int lineUI = 2131230940;
    public static final int linear = 2131230941;
    public static final int listMode = 2131230942;
    /**
     * list_item follows listMode because '_' (95) is above 'M' (77). The same comparison puts
     * show_all_displays after showTitle further down.
     */
    public static final int list_item = 2131230943;
    public static final int load_more_load_end_view = 2131230944;
    public static final int load_more_load_fail_view = 2131230945;
    public static final int load_more_loading_view = 2131230946;
    public static final int loading_progress = 2131230947;
    public static final int loading_text = 2131230948;
    public static final int logView = 2131230949;
    public static final int lv_content = 2131230950;
    /**
     * mBanner is at index 231, so its value is 2131230720 + 231 = 2131230951. Counting the
     * position of any entry and adding it to the first value reproduces its literal, which is a
     * quick way to check an edit.
     */
    public static final int mBanner = 2131230951;
    public static final int mBtnAll = 2131230952;
    public static final int mBtnClose = 2131230953;
    public static final int mBtnCut = 2131230954;
    public static final int mBtnDate = 2131230955;
    public static final int mBtnDefault = 2131230956;
    public static final int mBtnFullAll = 2131230957;
    public static final int mBtnFullTier = 2131230958;
    public static final int mBtnGui = 2131230959;
    public static final int mBtnInit1 = 2131230960;
    public static final int mBtnInit2 = 2131230961;
    public static final int mBtnLight = 2131230962;
    public static final int mBtnMqtt = 2131230963;
    public static final int mBtnOpenLock = 2131230964;
    public static final int mBtnOther = 2131230965;
    public static final int mBtnReport = 2131230966;
    public static final int mBtnSave = 2131230967;
    public static final int mBtnScreen = 2131230968;
    public static final int mBtnSearch = 2131230969;
    public static final int mBtnSet = 2131230970;
    public static final int mBtnSpring = 2131230971;
    public static final int mBtnSpringSet = 2131230972;
    public static final int mBtnStock = 2131230973;
    public static final int mBtnTest = 2131230974;
    public static final int mBtnTier = 2131230975;
    public static final int mCBCell = 2131230976;
    public static final int mCBLocker = 2131230977;
    public static final int mEtBtl = 2131230978;
    public static final int mEtCK = 2131230979;
    public static final int mEtCid = 2131230980;
    public static final int mEtCompany = 2131230981;
    public static final int mEtGC = 2131230982;
    public static final int mEtIp = 2131230983;
    public static final int mEtMedi = 2131230984;
    public static final int mEtName = 2131230985;
    public static final int mEtPhone = 2131230986;
    public static final int mEtPwd = 2131230987;
    public static final int mEtRest = 2131230988;
    public static final int mEtSpringCount = 2131230989;
    public static final int mEtTopic = 2131230990;
    public static final int mFVideoView = 2131230991;
    public static final int mFVideoView2 = 2131230992;
    /**
     * mIvADPic (2131230993) and mIvADPic2 (2131230994) precede mIvAdd (2131230995) because 'D'
     * (68) is below 'd' (100). Identifiers that differ only in case still sort apart and hold
     * separate values.
     */
    public static final int mIvADPic = 2131230993;
    public static final int mIvADPic2 = 2131230994;
    public static final int mIvAdd = 2131230995;
    public static final int mIvArrow = 2131230996;
    public static final int mIvBack = 2131230997;
    public static final int mIvCode = 2131230998;
    public static final int mIvLogo = 2131230999;
    public static final int mIvProduct = 2131231000;
    public static final int mIvRight = 2131231001;
    public static final int mIvSign = 2131231002;
    public static final int mIvSuc = 2131231003;
    public static final int mIvTModel = 2131231004;
    public static final int mIvTemp = 2131231005;
    public static final int mIvVoice = 2131231006;
    public static final int mLayout1 = 2131231007;
    public static final int mLayout2 = 2131231008;
    public static final int mLayout3 = 2131231009;
    public static final int mLayout4 = 2131231010;
    public static final int mLayoutBotInfo = 2131231011;
    public static final int mLayoutClear = 2131231012;
    public static final int mLayoutDO = 2131231013;
    public static final int mLayoutSuccess = 2131231014;
    public static final int mLayoutTitle = 2131231015;
    public static final int mLayoutUpdate = 2131231016;
    public static final int mLayoutVideo = 2131231017;
    public static final int mLayoutWXTest = 2131231018;
    public static final int mLine = 2131231019;
    public static final int mListView = 2131231020;
    public static final int mRecyclerView = 2131231021;
    public static final int mShowAllDisplaysCheckbox = 2131231022;
    public static final int mTvAliPay = 2131231023;
    public static final int mTvBTL = 2131231024;
    /**
     * mTvCH (2131231025) and mTvCh (2131231028) are different fields, since Java identifiers are
     * case-sensitive. Writing one of them in place of the other compiles without error but yields
     * a different number.
     */
    public static final int mTvCH = 2131231025;
    public static final int mTvCK = 2131231026;
    public static final int mTvCapacity = 2131231027;
    /**
     * mTvCh sorts after mTvCapacity because 'h' (104) is above 'a' (97). It sorts before
     * mTvChannel because it is a prefix of that name.
     */
    public static final int mTvCh = 2131231028;
    public static final int mTvChannel = 2131231029;
    public static final int mTvCheckLight = 2131231030;
    public static final int mTvClear = 2131231031;
    public static final int mTvClose = 2131231032;
    public static final int mTvCount = 2131231033;
    public static final int mTvDetail = 2131231034;
    public static final int mTvDetailAD = 2131231035;
    public static final int mTvDetailAD2 = 2131231036;
    public static final int mTvDevice = 2131231037;
    public static final int mTvFullVideo = 2131231038;
    public static final int mTvGC = 2131231039;
    public static final int mTvHint = 2131231040;
    public static final int mTvHomeVideo = 2131231041;
    public static final int mTvHttp = 2131231042;
    public static final int mTvLight = 2131231043;
    public static final int mTvLoading = 2131231044;
    public static final int mTvMQTT = 2131231045;
    public static final int mTvMedi = 2131231046;
    public static final int mTvMerge = 2131231047;
    public static final int mTvMessage = 2131231048;
    public static final int mTvMore = 2131231049;
    public static final int mTvName = 2131231050;
    public static final int mTvNoCH = 2131231051;
    public static final int mTvNormal = 2131231052;
    public static final int mTvPrice = 2131231053;
    public static final int mTvProduct = 2131231054;
    public static final int mTvQRCode = 2131231055;
    public static final int mTvRelease = 2131231056;
    public static final int mTvReport = 2131231057;
    public static final int mTvSearch = 2131231058;
    public static final int mTvSerial = 2131231059;
    public static final int mTvSet = 2131231060;
    public static final int mTvSign = 2131231061;
    public static final int mTvSpring = 2131231062;
    public static final int mTvT1 = 2131231063;
    public static final int mTvTemp = 2131231064;
    public static final int mTvTest = 2131231065;
    public static final int mTvTime = 2131231066;
    public static final int mTvTitle = 2131231067;
    public static final int mTvTry = 2131231068;
    public static final int mTvUISet = 2131231069;
    public static final int mTvUITitle = 2131231070;
    public static final int mTvVersion = 2131231071;
    public static final int mTvVoice = 2131231072;
    public static final int mTvWXFace = 2131231073;
    public static final int mTvWeChat = 2131231074;
    /**
     * matrix is the first entry after the long run of m-names that continue with a capital,
     * because 'a' (97) is above every capital such as the 'T' (84) in mTvWeChat. Its value is
     * 2131230720 + 355 = 2131231075.
     */
    public static final int matrix = 2131231075;
    public static final int message = 2131231076;
    public static final int middle = 2131231077;
    public static final int motion_base = 2131231078;
    public static final int multiply = 2131231079;
    public static final int never = 2131231080;
    public static final int none = 2131231081;
    public static final int normal = 2131231082;
    public static final int notification_background = 2131231083;
    public static final int notification_main_column = 2131231084;
    public static final int notification_main_column_container = 2131231085;
    public static final int numIndicator = 2131231086;
    public static final int numIndicatorInside = 2131231087;
    public static final int off = 2131231088;
    public static final int on = 2131231089;
    public static final int packed = 2131231090;
    public static final int parent = 2131231091;
    public static final int parentPanel = 2131231092;
    public static final int parentRelative = 2131231093;
    public static final int path = 2131231094;
    public static final int pathRelative = 2131231095;
    public static final int percent = 2131231096;
    public static final int position = 2131231097;
    public static final int postLayout = 2131231098;
    public static final int progressBar = 2131231099;
    public static final int progress_circular = 2131231100;
    public static final int progress_horizontal = 2131231101;
    public static final int radio = 2131231102;
    public static final int ratio = 2131231103;
    /**
     * The four entries rbtn_dev0 to rbtn_dev3 hold consecutive values 2131231104 to 2131231107.
     * Their single-digit suffixes sort in numeric order, so here an offset from rbtn_dev0 does
     * reach each of them in turn.
     */
    public static final int rbtn_dev0 = 2131231104;
    public static final int rbtn_dev1 = 2131231105;
    public static final int rbtn_dev2 = 2131231106;
    public static final int rbtn_dev3 = 2131231107;
    public static final int rectangles = 2131231108;
    public static final int reverseSawtooth = 2131231109;
    public static final int rgrp_dev_addr = 2131231110;
    public static final int right = 2131231111;
    public static final int right_icon = 2131231112;
    public static final int right_side = 2131231113;
    public static final int sawtooth = 2131231114;
    public static final int sc_view = 2131231115;
    public static final int screen = 2131231116;
    public static final int scrollIndicatorDown = 2131231117;
    public static final int scrollIndicatorUp = 2131231118;
    public static final int scrollView = 2131231119;
    public static final int search_badge = 2131231120;
    public static final int search_bar = 2131231121;
    public static final int search_button = 2131231122;
    public static final int search_close_btn = 2131231123;
    public static final int search_edit_frame = 2131231124;
    public static final int search_go_btn = 2131231125;
    public static final int search_mag_icon = 2131231126;
    public static final int search_plate = 2131231127;
    public static final int search_src_text = 2131231128;
    public static final int search_voice_btn = 2131231129;
    public static final int select_dialog_listview = 2131231130;
    public static final int shortcut = 2131231131;
    public static final int showCustom = 2131231132;
    public static final int showHome = 2131231133;
    public static final int showTitle = 2131231134;
    /**
     * show_all_displays comes after showCustom, showHome and showTitle because '_' (95) is above
     * each of those capitals. Its value is 2131231135.
     */
    public static final int show_all_displays = 2131231135;
    public static final int sin = 2131231136;
    public static final int spacer = 2131231137;
    public static final int spline = 2131231138;
    public static final int split_action_bar = 2131231139;
    public static final int spread = 2131231140;
    public static final int spread_inside = 2131231141;
    public static final int square = 2131231142;
    public static final int src_atop = 2131231143;
    public static final int src_in = 2131231144;
    public static final int src_over = 2131231145;
    public static final int standard = 2131231146;
    public static final int start = 2131231147;
    public static final int startHorizontal = 2131231148;
    public static final int startVertical = 2131231149;
    public static final int staticLayout = 2131231150;
    public static final int staticPostLayout = 2131231151;
    public static final int stop = 2131231152;
    public static final int submenuarrow = 2131231153;
    public static final int submit_area = 2131231154;
    public static final int switch_device = 2131231155;
    public static final int tabMode = 2131231156;
    public static final int tag_accessibility_actions = 2131231157;
    public static final int tag_accessibility_clickable_spans = 2131231158;
    public static final int tag_accessibility_heading = 2131231159;
    public static final int tag_accessibility_pane_title = 2131231160;
    public static final int tag_screen_reader_focusable = 2131231161;
    public static final int tag_transition_group = 2131231162;
    public static final int tag_unhandled_key_event_manager = 2131231163;
    public static final int tag_unhandled_key_listeners = 2131231164;
    public static final int text = 2131231165;
    /**
     * text2 sorts after text by the prefix rule and before textSpacerNoButtons because '2' (50) is
     * below 'S' (83). Digits sort below every letter and below the underscore.
     */
    public static final int text2 = 2131231166;
    public static final int textSpacerNoButtons = 2131231167;
    public static final int textSpacerNoTitle = 2131231168;
    public static final int time = 2131231169;
    public static final int title = 2131231170;
    public static final int titleDividerNoCustom = 2131231171;
    public static final int titleView = 2131231172;
    public static final int title_template = 2131231173;
    public static final int toggle = 2131231174;
    public static final int top = 2131231175;
    public static final int topPanel = 2131231176;
    public static final int top_viewpager_imageview = 2131231177;
    public static final int transitionToEnd = 2131231178;
    public static final int transitionToStart = 2131231179;
    public static final int triangle = 2131231180;
    /**
     * tv_1 to tv_6 are contiguous, 2131231181 to 2131231186, since their suffixes are all single
     * digits. Adding a tv_10 would sort it between tv_1 and tv_2 and break that contiguity.
     */
    public static final int tv_1 = 2131231181;
    public static final int tv_2 = 2131231182;
    public static final int tv_3 = 2131231183;
    public static final int tv_4 = 2131231184;
    public static final int tv_5 = 2131231185;
    public static final int tv_6 = 2131231186;
    public static final int tv_add = 2131231187;
    public static final int tv_back = 2131231188;
    public static final int tv_balance = 2131231189;
    public static final int tv_balance_bill = 2131231190;
    public static final int tv_balance_coin = 2131231191;
    public static final int tv_buy = 2131231192;
    public static final int tv_client_topic = 2131231193;
    public static final int tv_close = 2131231194;
    public static final int tv_content = 2131231195;
    public static final int tv_device_title = 2131231196;
    public static final int tv_download = 2131231197;
    public static final int tv_hint_bill = 2131231198;
    public static final int tv_hint_both = 2131231199;
    public static final int tv_hint_coin = 2131231200;
    public static final int tv_name = 2131231201;
    public static final int tv_pageindex = 2131231202;
    public static final int tv_price = 2131231203;
    public static final int tv_prompt = 2131231204;
    public static final int tv_pwd = 2131231205;
    public static final int tv_return = 2131231206;
    public static final int tv_sign = 2131231207;
    public static final int tv_sip = 2131231208;
    public static final int tv_style_cash = 2131231209;
    public static final int tv_temp1 = 2131231210;
    public static final int tv_text = 2131231211;
    public static final int tv_time = 2131231212;
    public static final int tv_title = 2131231213;
    public static final int tv_toast_msg = 2131231214;
    public static final int tv_topic = 2131231215;
    /**
     * tv_v (2131231216) sorts before tv_version (2131231217) by the prefix rule, and tv_version
     * sorts before tv_version_serial by the same rule.
     */
    public static final int tv_v = 2131231216;
    public static final int tv_version = 2131231217;
    public static final int tv_version_serial = 2131231218;
    public static final int tv_video_hint = 2131231219;
    public static final int tv_xh = 2131231220;
    public static final int unchecked = 2131231221;
    public static final int uniform = 2131231222;
    public static final int up = 2131231223;
    public static final int useLogo = 2131231224;
    public static final int view_error = 2131231225;
    public static final int viewpager = 2131231226;
    public static final int visible = 2131231227;
    public static final int withText = 2131231228;
    public static final int wrap = 2131231229;
    /**
     * This is the last and largest value, at index 510. At 2131231230 it lies 16252417 below
     * Integer.MAX_VALUE (2147483647), so every entry is a positive int and any addition of that
     * size or less cannot overflow.
     */
    public static final int wrap_content = 2131231230;

    /**
     * The empty private constructor can be called only from inside this class, and nothing here
     * calls it. The compiler therefore adds no public default constructor, and no instance can be
     * created from outside.
     */
    private R$id() {
    }
}
