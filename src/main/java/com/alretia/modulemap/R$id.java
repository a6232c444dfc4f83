/*
 * View IDs used with findViewById to reach widgets inside the module's layouts. Android lets
 * different layouts reuse one ID, so a lookup has to run on the root view of the layout that
 * declares it. Names mix camelCase and snake_case, and several pairs look alike while holding
 * different values. The field used must therefore be exactly the android:id of the inflated
 * layout.
 */
package com.alretia.modulemap;

public final class R$id {

    public static final int barrierIconBottom = 2131296379;

    public static final int blank_title_view = 2131296389;

    public static final int btnMoreCity = 2131296414;

    public static final int btnRequestLocation = 2131296420;

    public static final int btnRetry = 2131296421;

    public static final int btnSave = 2131296422;

    public static final int btnSwitch = 2131296425;

    public static final int btn_agree = 2131296426;
    /**
     * Placed among the cl entries out of value order; the order of declaration here has no effect
     * on lookup.
     */
    public static final int cl_confirm_point = 2131296489;

    public static final int clCity = 2131296468;

    public static final int clContent = 2131296470;

    public static final int clCountry = 2131296471;

    public static final int clHotCity = 2131296473;

    public static final int clInfo = 2131296474;

    public static final int clLeft = 2131296475;

    public static final int clLocation = 2131296477;

    public static final int clSearchResult = 2131296485;

    public static final int cl_root = 2131296493;

    public static final int countryCityPickerView = 2131296519;

    public static final int csl_auth_tip = 2131296524;

    public static final int cslNoAuthInfo = 2131296523;

    public static final int ctrl_bottom_sheet = 2131296525;

    public static final int cv_image = 2131296532;

    public static final int dev_line = 2131296547;

    public static final int divider = 2131296561;

    public static final int endPointContainer = 2131296598;

    public static final int endPointName = 2131296599;

    /**
     * etInput (2131296608) and et_input (2131296609) are separate IDs one apart. findViewById with
     * the one the layout does not declare returns null.
     */
    public static final int etInput = 2131296608;

    public static final int et_input = 2131296609;

    public static final int flCity = 2131296633;

    public static final int flCountry = 2131296635;

    public static final int flFavorites = 2131296636;

    public static final int flGuideImage = 2131296637;

    public static final int flSearchHistory = 2131296642;

    public static final int flSearchResult = 2131296643;

    public static final int ic_move_status = 2131296688;

    public static final int imageViewPicture = 2131296695;

    public static final int itemRoot = 2131296708;

    /**
     * ivArrow is 2131296710, while iv_arrow further down is 2131296745; the two do not alias each
     * other.
     */
    public static final int ivArrow = 2131296710;

    public static final int ivArrowStart = 2131296711;

    public static final int ivBackStep = 2131296714;

    /**
     * ivClose, tvClose and iv_dialog_close are three different IDs, so a close handler must look
     * up the one its layout uses.
     */
    public static final int ivClose = 2131296717;

    public static final int ivCountry = 2131296723;

    public static final int ivFavorites = 2131296728;

    public static final int ivGuide = 2131296729;

    public static final int ivIcon = 2131296730;

    /**
     * ivLocation (2131296731) and iv_location (2131296754) are distinct. The same holds for
     * ivSearch-style pairs such as iv_search, which has no camelCase twin here.
     */
    public static final int ivLocation = 2131296731;

    public static final int ivMenu = 2131296733;

    public static final int ivRightArrow = 2131296735;

    public static final int iv_arrow = 2131296745;

    public static final int iv_clear = 2131296747;

    /**
     * iv_dialog_close (2131296750) is declared before iv_delete_records (2131296749) even though
     * its value is higher; only the values matter.
     */
    public static final int iv_dialog_close = 2131296750;

    public static final int iv_delete_records = 2131296749;

    public static final int iv_graphic_image = 2131296752;

    public static final int iv_like = 2131296753;

    public static final int iv_location = 2131296754;

    public static final int iv_notice_tag = 2131296758;

    public static final int iv_place_image = 2131296760;

    public static final int iv_place_tag = 2131296761;

    public static final int iv_point_tag = 2131296762;

    public static final int iv_search = 2131296763;

    public static final int iv_thumb_icon = 2131296764;

    public static final int iv_unlike = 2131296767;

    public static final int labeled_location_container = 2131296771;

    public static final int layoutAirport = 2131296773;

    public static final int layoutHistory = 2131296779;

    public static final int layoutPermissionTip = 2131296780;

    public static final int layoutTripPointInfoTip = 2131296783;

    public static final int layout_like = 2131296786;

    public static final int layout_unlike = 2131296787;

    public static final int llIndicator = 2131296807;

    /**
     * llSearchEmpty (2131296813) and searchEmpty (2131297028) are unrelated values, as are
     * llSearchError and searchError. Code toggling empty or error states must use the IDs its own
     * layout declares.
     */
    public static final int llSearchEmpty = 2131296813;

    public static final int llSearchError = 2131296814;

    public static final int llSearchView = 2131296815;

    public static final int llStartPoi = 2131296816;

    public static final int ll_search_other = 2131296825;

    public static final int ll_service_area_tip = 2131296826;

    public static final int ll_switch_place = 2131296827;

    public static final int ll_tips = 2131296828;
    public static final int loading_view = 2131296837;

    public static final int mapView = 2131296846;

    public static final int place_fail = 2131296959;

    public static final int place_info_layout = 2131296960;

    public static final int radioBtnFavorites = 2131296971;

    public static final int radioBtnRecent = 2131296972;

    public static final int radioGroupTab = 2131296973;

    public static final int recycle_place = 2131296976;

    /**
     * recycler_view is 2131296979 and recyclerView is 2131296977. The names differ only in case
     * and underscore, yet they are not interchangeable.
     */
    public static final int recycler_view = 2131296979;
    public static final int recyclerView = 2131296977;

    public static final int rvArea = 2131296997;

    public static final int rvChildren = 2131296998;

    public static final int rvCountry = 2131296999;

    public static final int rvList = 2131297005;

    /**
     * rvSearchResult (2131297008) and rv_search_result (2131297013) are separate. clSearchResult,
     * flSearchResult and tvSearchResult are further distinct IDs sharing the same stem.
     */
    public static final int rvSearchResult = 2131297008;

    public static final int rv_city_airports = 2131297010;

    public static final int rv_hot_city = 2131297011;

    public static final int rv_records = 2131297012;

    public static final int rv_search_result = 2131297013;

    public static final int rv_terminals = 2131297014;

    public static final int searchEmpty = 2131297028;

    public static final int searchError = 2131297029;

    public static final int ssv_places = 2131297090;

    public static final int startPointAddress = 2131297095;

    public static final int startPointContainer = 2131297096;

    public static final int startPointName = 2131297097;

    public static final int textViewDescription = 2131297132;

    public static final int titleBar = 2131297148;

    public static final int topGuide = 2131297155;

    public static final int topLocationView = 2131297156;

    public static final int tvAddress = 2131297182;

    public static final int tvChoiceCountry = 2131297199;

    public static final int tvCityName = 2131297202;

    public static final int tvClose = 2131297203;

    public static final int tvContent = 2131297211;

    public static final int tvCountry = 2131297212;

    public static final int tvCountryCity = 2131297213;

    public static final int tvCountryName = 2131297215;

    /**
     * tvCurrentCity (2131297216) and tv_current_city (2131297344) are different views.
     * tvCurrentLocationCity is a third, separate ID.
     */
    public static final int tvCurrentCity = 2131297216;

    public static final int tvCurrentLocationCity = 2131297217;

    public static final int tvDelete = 2131297223;

    public static final int tvDesc = 2131297224;

    /**
     * tvDistance is 2131297228, while tv_distance is 2131297348. A lookup with the wrong spelling
     * finds nothing in a layout that declares only the other one.
     */
    public static final int tvDistance = 2131297228;

    public static final int tvEdit = 2131297232;

    public static final int tvGpsCitySwitchTips = 2131297245;

    public static final int tvGuideDesc = 2131297246;

    public static final int tvHotCity = 2131297247;

    /**
     * tvLocationAddress and tvLocationName (2131297258, 2131297259) differ from
     * tv_location_address and tv_location_name (2131297358, 2131297359), so mixing the two styles
     * breaks the lookup.
     */
    public static final int tvLocationAddress = 2131297258;

    public static final int tvLocationName = 2131297259;

    public static final int tvLocationNotice = 2131297260;

    public static final int tvLocationUnavailable = 2131297261;

    public static final int tvName = 2131297268;

    /**
     * tvOriginalName and tvOriginalNameValue are two separate IDs, 2131297280 and 2131297281.
     */
    public static final int tvOriginalName = 2131297280;

    public static final int tvOriginalNameValue = 2131297281;

    public static final int tvPoiDescEnd = 2131297285;

    public static final int tvPoiDescStart = 2131297286;

    public static final int tvRemarkName = 2131297300;

    public static final int tvSearchResult = 2131297302;

    public static final int tvSure = 2131297312;

    public static final int tvTag = 2131297313;

    public static final int tvTipContent = 2131297315;

    public static final int tvTipDesc = 2131297316;

    public static final int tvTipTitle = 2131297317;

    public static final int tvTitle = 2131297319;

    public static final int tv_airport_desc = 2131297336;

    public static final int tv_airport_name = 2131297337;

    public static final int tv_auth_operate = 2131297338;

    public static final int tv_auth_tips_content = 2131297339;

    public static final int tv_current_city = 2131297344;

    public static final int tv_distance = 2131297348;

    public static final int tv_graphic_name = 2131297351;

    public static final int tv_indicator = 2131297352;

    public static final int tv_item_name = 2131297353;

    public static final int tv_like = 2131297357;

    public static final int tv_location_address = 2131297358;

    public static final int tv_location_name = 2131297359;

    public static final int tv_no_service_tip = 2131297364;

    public static final int tv_notice_txt = 2131297365;

    public static final int tv_operate_btn = 2131297366;

    public static final int tv_pickup_location = 2131297369;

    public static final int tv_place_detail = 2131297370;

    public static final int tv_place_name = 2131297371;

    public static final int tv_place_subtitle = 2131297372;

    public static final int tv_place_title = 2131297373;

    public static final int tv_search_tips = 2131297377;

    public static final int tv_to_top = 2131297381;

    public static final int tv_unlike = 2131297384;

    public static final int tv_view_detail = 2131297385;

    public static final int vDivider = 2131297396;

    /**
     * vIndicatorFavorites and vIndicatorRecent are separate IDs, as are radioBtnFavorites and
     * radioBtnRecent; none of them is derived from another.
     */
    public static final int vIndicatorFavorites = 2131297399;

    public static final int vIndicatorRecent = 2131297400;

    public static final int vLine = 2131297401;

    public static final int v_progress_dash_bg = 2131297406;

    public static final int v_progress_solid = 2131297407;

    public static final int verticalProgressBar = 2131297419;

    public static final int viewPager = 2131297424;

    public static final int webview = 2131297444;

    /**
     * Private constructor, so the class only serves its constants.
     */
    private R$id() {
    }
}
