/*
 * Assigns an integer ID to each view identifier in the trip module, so code can pick out a
 * specific view. The class holds only public static final int constants, and Java inlines such
 * values into the classes that reference them, so a value changed here does not reach code that
 * was not recompiled. Several names appear in both camelCase and snake_case forms, and each form
 * is a separate ID, so a lookup must use the exact name the view was declared with.
 */
package com.alretia.grab.module.trip;

/**
 * No instance members exist; every ID is read as a static field, such as R$id.webView.
 */
public final class R$id {
    /**
     * Values mostly climb with the names: acceptingSubTitle is 2131296284 and accepting_car_img is
     * 2131296285. Gaps appear elsewhere, so treat each ID as an opaque key and never derive one
     * from a neighbour.
     */
    public static final int acceptingSubTitle = 2131296284;
    public static final int accepting_car_img = 2131296285;
    public static final int accepting_header = 2131296286;
    public static final int accepting_loading = 2131296287;
    public static final int accepting_tip = 2131296288;
    public static final int accepting_title = 2131296289;
    public static final int agreementText = 2131296349;
    public static final int anchorView = 2131296358;
    public static final int backButton = 2131296373;
    public static final int badgeTextView = 2131296374;
    /**
     * The barrier IDs jump from 2131296378 to 2131296380 and then to 2131296382, so unlisted IDs
     * sit between them. No range in this class is contiguous enough to iterate over.
     */
    public static final int barrier = 2131296378;
    public static final int barrierOrderInfoTop = 2131296380;
    public static final int barrierPrice = 2131296382;
    public static final int barrierTop = 2131296383;
    public static final int barrier_right = 2131296384;
    /**
     * bottomSheet (2131296393) and bottom_sheet below (2131296396) are distinct IDs; a view
     * declared with one name is not found with the other.
     */
    public static final int bottomSheet = 2131296393;
    public static final int bottom_actions = 2131296395;
    public static final int bottom_sheet = 2131296396;
    /**
     * The btn-prefixed IDs are separate keys. btnCancelOrder here and btn_cancel_order further
     * down have different values, 2131296403 and 2131296428.
     */
    public static final int btn = 2131296401;
    public static final int btnCancel = 2131296402;
    public static final int btnCancelOrder = 2131296403;
    public static final int btnComplete = 2131296404;
    public static final int btnConfirmSupplement = 2131296407;
    public static final int btnContactService = 2131296408;
    public static final int btnGetReceipts = 2131296413;
    public static final int btnNotPickedUp = 2131296416;
    public static final int btnOperate = 2131296417;
    public static final int btnOrderAgain = 2131296418;
    public static final int btnPickedUp = 2131296419;
    public static final int btn_cancel_order = 2131296428;
    public static final int btn_order_canceled_recall = 2131296429;
    public static final int btn_submit = 2131296431;
    public static final int btn_uistate_retry = 2131296432;
    public static final int call_vehicle = 2131296437;
    /**
     * categoryTitle (2131296444) is listed after cb_reason (2131296447), so listing order is not
     * numeric order here; any search over these values must sort them first.
     */
    public static final int cb_agreement = 2131296446;
    public static final int cb_reason = 2131296447;
    public static final int categoryTitle = 2131296444;
    public static final int changeNowButton = 2131296457;
    public static final int checkDetailButton = 2131296458;
    public static final int clCarInfo = 2131296466;
    public static final int clDriverAndCarInfo = 2131296472;
    /**
     * clMessage (2131296478) and cl_message (2131296492) are different IDs even though the names
     * differ only in case style.
     */
    public static final int clMessage = 2131296478;
    public static final int clMine = 2131296479;
    public static final int clPriceChange = 2131296480;
    public static final int clRootView = 2131296484;
    /**
     * cl_communication (2131296488) and view_communication (2131297427) are both view IDs; each
     * lookup returns only the view declared with that exact name.
     */
    public static final int cl_communication = 2131296488;
    public static final int cl_error = 2131296491;
    public static final int cl_message = 2131296492;
    public static final int closeButton = 2131296499;
    public static final int cnyAmountText = 2131296501;
    public static final int confirmButton = 2131296504;
    public static final int container = 2131296508;
    public static final int content_container = 2131296511;
    public static final int countryList = 2131296520;
    public static final int currencyConversionLayout = 2131296526;
    public static final int descriptionText = 2131296541;
    /**
     * The four dialog_ view IDs share a prefix with R$layout names such as dialog_custom
     * (2131492945), but they belong to another resource type. A layout ID passed where a view ID
     * is expected matches none of these.
     */
    public static final int dialog_message = 2131296549;
    public static final int dialog_negative_button = 2131296550;
    public static final int dialog_positive_button = 2131296551;
    public static final int dialog_title = 2131296552;
    public static final int divider = 2131296561;
    public static final int divider_line = 2131296562;
    public static final int doNotRemindCheckbox = 2131296563;
    public static final int driverInfo = 2131296575;
    public static final int estimated_price = 2131296605;
    public static final int estimated_time_label = 2131296606;
    /**
     * estimated_time_value also exists in R$string as 2131820734. This view ID, 2131296607, must
     * not be passed to a string lookup, and the string ID must not be passed to a view lookup.
     */
    public static final int estimated_time_value = 2131296607;
    public static final int exchangeBarrier = 2131296610;
    public static final int exchangeIcon = 2131296611;
    public static final int exchangeRateText = 2131296612;
    public static final int faqInfo = 2131296617;
    public static final int fareInfo = 2131296618;
    /**
     * fl_map_container (2131296647) is snake_case, while flBottomContainer, flInfoContainer and
     * flSupplement are camelCase; a lookup must copy the exact form.
     */
    public static final int flBottomContainer = 2131296632;
    public static final int flInfoContainer = 2131296640;
    public static final int flSupplement = 2131296644;
    public static final int fl_map_container = 2131296647;
    public static final int groupCarInfo = 2131296660;
    public static final int guideline_vertical = 2131296664;
    public static final int img_car_illustration = 2131296696;
    public static final int img_driver_avatar = 2131296697;
    public static final int ivArrow = 2131296710;
    public static final int ivBack = 2131296713;
    public static final int ivCarFeeDescArrow = 2131296715;
    public static final int ivChange = 2131296716;
    public static final int ivClose = 2131296717;
    /**
     * The four ivCopy IDs, 2131296719 to 2131296722, are consecutive, but each must be looked up
     * by its own name.
     */
    public static final int ivCopyOrderNo = 2131296719;
    public static final int ivCopyTradeNoPre = 2131296720;
    public static final int ivCopyTradeNoSupplement = 2131296721;
    public static final int ivCopyTripOrderNo = 2131296722;
    public static final int ivCurrentLocation = 2131296724;
    public static final int ivCustomerService = 2131296725;
    public static final int ivDriverAvatar = 2131296726;
    public static final int ivIcon = 2131296730;
    public static final int ivLocation = 2131296731;
    public static final int ivLogo = 2131296732;
    public static final int ivMine = 2131296734;
    public static final int ivSelectTrip = 2131296736;
    public static final int ivTag = 2131296740;
    /**
     * iv_back (2131296746) and ivBack (2131296713) exist side by side as separate IDs; use the
     * exact spelling the view was declared with.
     */
    public static final int iv_back = 2131296746;
    public static final int iv_customer_service1 = 2131296748;
    public static final int iv_empty = 2131296751;
    public static final int iv_message = 2131296756;
    public static final int iv_order_canceled = 2131296759;
    public static final int iv_uisate_error = 2131296766;
    public static final int layoutAmountDetail = 2131296774;
    public static final int layoutBottomActions = 2131296775;
    public static final int layoutFavorites = 2131296777;
    public static final int layoutPrePayTips = 2131296781;
    public static final int layoutSupplementGroup = 2131296782;
    /**
     * layout_item_vehicle_root is a view ID (2131296785). Its value is unrelated to
     * R$layout.item_vehicle (2131492997), even though the names overlap.
     */
    public static final int layout_item_vehicle_root = 2131296785;
    public static final int layout_venhincle_empty = 2131296788;
    /**
     * Numbers in the ll run skip, for example from llEmptyView at 2131296806 to llOperateBtn at
     * 2131296809, so no ID can be found by counting from another.
     */
    public static final int llCarFeeDesc = 2131296804;
    public static final int llDownOrderTime = 2131296805;
    public static final int llEmptyView = 2131296806;
    public static final int llOperateBtn = 2131296809;
    public static final int llOrderInfo = 2131296810;
    public static final int llOrderNo = 2131296811;
    public static final int llPhoneAndNotice = 2131296812;
    public static final int llTag = 2131296817;
    public static final int llTradeNoPre = 2131296819;
    public static final int llTradeNoSupplement = 2131296820;
    public static final int llTripIngBeforeButtonContainer = 2131296821;
    public static final int llTripIngButtonContainer = 2131296822;
    public static final int llTripOrderNo = 2131296823;
    public static final int ll_call_phone = 2131296824;
    public static final int locateIcon = 2131296839;
    public static final int location_info_section = 2131296840;
    public static final int lottieView = 2131296841;
    /**
     * An ID carries no view type. Code that fetches mapView or webView must cast to the type used
     * where the view is declared, and a wrong cast fails at run time.
     */
    public static final int mapView = 2131296846;
    public static final int messageButton = 2131296876;
    public static final int messageText = 2131296877;
    public static final int noChangeButton = 2131296925;
    public static final int orderInfo = 2131296940;
    public static final int plate_number = 2131296961;
    public static final int recycler_reasons = 2131296978;
    public static final int ride_info = 2131296985;
    public static final int ride_info_arrow = 2131296986;
    public static final int rl_order_canceled_end = 2131296992;
    /**
     * rvCountryCode (2131297000) and countryList (2131296520) are distinct IDs. The rv IDs also
     * skip values, for example rvOrderInfo at 2131297006 and rvTripList at 2131297009.
     */
    public static final int rvCountryCode = 2131297000;
    public static final int rvFQA = 2131297001;
    public static final int rvFareInfo = 2131297002;
    public static final int rvOrderInfo = 2131297006;
    public static final int rvTripList = 2131297009;
    public static final int scrollContainer = 2131297022;
    public static final int sgdAmountText = 2131297059;
    public static final int smartRefreshLayout = 2131297071;
    public static final int tabLayout = 2131297109;
    public static final int titleBar = 2131297148;
    public static final int titleText = 2131297150;
    public static final int titleTextView = 2131297151;
    public static final int topView = 2131297159;
    /**
     * tripPointView is a view ID (2131297173), while R$styleable.TripPointView is an int array of
     * attribute keys; the two share a word but are unrelated values.
     */
    public static final int tripPointView = 2131297173;
    public static final int tripView = 2131297174;
    public static final int trip_end_root = 2131297176;
    public static final int trip_order_cancel_toolbar = 2131297177;
    public static final int trip_order_cancel_type = 2131297178;
    public static final int trip_pickup_getoff_view = 2131297179;
    public static final int trip_root = 2131297180;
    /**
     * The tv-prefixed IDs form the longest run, from tvAmount at 2131297183 to tvVehicleLuggage at
     * 2131297335. Label and value names such as tvLabelOrderNo (2131297251) and tvOrderNo
     * (2131297277) are separate IDs.
     */
    public static final int tvAmount = 2131297183;
    public static final int tvAmountType = 2131297184;
    public static final int tvBeforePickup = 2131297186;
    public static final int tvCallback = 2131297188;
    public static final int tvCancelOrder = 2131297190;
    public static final int tvCancelSubTitle = 2131297191;
    public static final int tvCancelTitle = 2131297192;
    public static final int tvCarDetailInfo = 2131297193;
    public static final int tvCarFeeDesc = 2131297194;
    public static final int tvCarInfo = 2131297195;
    public static final int tvCarType = 2131297196;
    public static final int tvChangePrice = 2131297198;
    public static final int tvChoiceTrip = 2131297200;
    public static final int tvChoiceTripCount = 2131297201;
    public static final int tvComplaint = 2131297204;
    public static final int tvContactDriver = 2131297208;
    public static final int tvCurrentPrice = 2131297218;
    public static final int tvCustomerService = 2131297219;
    public static final int tvCustomerServiceOne = 2131297220;
    public static final int tvCustomerServiceTwo = 2131297221;
    public static final int tvDescRefund = 2131297225;
    public static final int tvDistance = 2131297228;
    public static final int tvDownOrderTime = 2131297229;
    public static final int tvDriverName = 2131297230;
    public static final int tvDriverRating = 2131297231;
    public static final int tvEmergencyCall = 2131297234;
    public static final int tvEmptyData = 2131297235;
    public static final int tvGetReceipt = 2131297244;
    public static final int tvLabelDownOrderTime = 2131297250;
    public static final int tvLabelOrderNo = 2131297251;
    public static final int tvLabelPaidAmount = 2131297252;
    public static final int tvLabelSupplementAmount = 2131297253;
    public static final int tvLabelTradeNoPre = 2131297254;
    public static final int tvLabelTradeNoSupplement = 2131297255;
    public static final int tvLabelTripOrderNo = 2131297256;
    public static final int tvLocationAddress = 2131297258;
    public static final int tvLocationName = 2131297259;
    /**
     * tvMessage and tvMessageNum (2131297263 and 2131297264) have snake_case twins, tv_message and
     * tv_message_num (2131297361 and 2131297362); the code and the view declaration must agree on
     * which pair is used.
     */
    public static final int tvMessage = 2131297263;
    public static final int tvMessageNum = 2131297264;
    public static final int tvMoreFQA = 2131297267;
    public static final int tvName = 2131297268;
    public static final int tvOrderAmount = 2131297274;
    public static final int tvOrderCountDown = 2131297275;
    public static final int tvOrderInfo = 2131297276;
    public static final int tvOrderNo = 2131297277;
    public static final int tvOrderNoType = 2131297278;
    public static final int tvOrderState = 2131297279;
    public static final int tvPaidAmount = 2131297282;
    public static final int tvPareDescription = 2131297283;
    public static final int tvPlaceOrderTime = 2131297284;
    public static final int tvPrice = 2131297287;
    public static final int tvPriceHigh = 2131297288;
    public static final int tvPriceHighReason = 2131297289;
    public static final int tvPriceUnit = 2131297290;
    public static final int tvRefundAmount = 2131297299;
    public static final int tvRepairAmount = 2131297301;
    public static final int tvShowFare = 2131297304;
    public static final int tvSlideBottomMoreTrip = 2131297305;
    public static final int tvSubTitle = 2131297307;
    public static final int tvSupplementAmount = 2131297309;
    public static final int tvSurcharge = 2131297310;
    public static final int tvSurchargeReason = 2131297311;
    /**
     * tvTag shares its suffix with ivTag (2131296740) and llTag (2131296817); the prefix is part
     * of the name, so each resolves to a different ID.
     */
    public static final int tvTag = 2131297313;
    public static final int tvTime = 2131297314;
    public static final int tvTips = 2131297318;
    public static final int tvTitle = 2131297319;
    public static final int tvTitleDesc = 2131297320;
    public static final int tvTitleFQA = 2131297321;
    public static final int tvTitlePrice = 2131297322;
    public static final int tvTradeNoPre = 2131297323;
    public static final int tvTradeNoSupplement = 2131297324;
    public static final int tvTripAgain = 2131297325;
    public static final int tvTripFare = 2131297326;
    public static final int tvTripOrderNo = 2131297329;
    public static final int tvTripOrderNoCopy = 2131297330;
    public static final int tvTripStartTime = 2131297331;
    public static final int tvTripSummary = 2131297332;
    public static final int tvVehicleLuggage = 2131297335;
    /**
     * The snake_case tv_ IDs follow all the camelCase tv IDs and keep rising from 2131297340.
     * tv_customer_service (2131297345) differs from tvCustomerService (2131297219).
     */
    public static final int tv_call_consulate = 2131297340;
    public static final int tv_call_emergency_contact = 2131297341;
    public static final int tv_cancel = 2131297342;
    public static final int tv_car_info = 2131297343;
    public static final int tv_customer_service = 2131297345;
    public static final int tv_customer_service1 = 2131297346;
    public static final int tv_driver_name = 2131297349;
    public static final int tv_get_receipt = 2131297350;
    public static final int tv_label_order_amount = 2131297354;
    public static final int tv_label_refund_amount = 2131297355;
    public static final int tv_license_plate = 2131297356;
    public static final int tv_message = 2131297361;
    public static final int tv_message_num = 2131297362;
    public static final int tv_my_trip = 2131297363;
    public static final int tv_order_canceled_tips = 2131297367;
    public static final int tv_plate_number = 2131297374;
    public static final int tv_reason = 2131297375;
    public static final int tv_retry = 2131297376;
    public static final int tv_status_subtitle = 2131297378;
    public static final int tv_status_title = 2131297379;
    public static final int tv_thankyou_message = 2131297380;
    public static final int tv_trip_tip = 2131297382;
    public static final int tv_uistate_error = 2131297383;
    public static final int vAlipayDiscountTag = 2131297392;
    public static final int vBgBottom = 2131297394;
    public static final int vDivider = 2131297396;
    public static final int vHolderPrepayTips = 2131297398;
    /**
     * vLine (2131297401) and vLineFQA (2131297402) are adjacent values but separate keys, because
     * the suffix is part of the name.
     */
    public static final int vLine = 2131297401;
    public static final int vLineFQA = 2131297402;
    public static final int vPoint = 2131297403;
    public static final int vTopOneRadius = 2131297404;
    public static final int vTopTwoRadius = 2131297405;
    /**
     * The vehicle_ IDs, 2131297408 to 2131297414, are view IDs. R$string.vehicle_type_count
     * (2131821068) is a different key despite the shared words.
     */
    public static final int vehicle_capacity = 2131297408;
    public static final int vehicle_count = 2131297409;
    public static final int vehicle_icon = 2131297410;
    public static final int vehicle_info = 2131297411;
    public static final int vehicle_list = 2131297412;
    public static final int vehicle_name = 2131297413;
    public static final int vehicle_type_tabs = 2131297414;
    public static final int verticalDivider = 2131297418;
    public static final int viewLaterButton = 2131297423;
    public static final int viewUnread = 2131297425;
    /**
     * view_communication (2131297427) and view_message (2131297431) also exist in R$layout, as
     * 2131493126 and 2131493132; a view ID and a layout ID are not interchangeable.
     */
    public static final int view_achor = 2131297426;
    public static final int view_communication = 2131297427;
    public static final int view_diliver_first = 2131297428;
    public static final int view_diliver_second = 2131297429;
    public static final int view_guide = 2131297430;
    public static final int view_message = 2131297431;
    public static final int vpTripList = 2131297441;
    public static final int waveView = 2131297442;
    public static final int webView = 2131297443;

    /**
     * The private constructor stops instantiation, so the class serves only as a namespace for
     * these constants.
     */
    private R$id() {
    }
}
