/*
 * Maps each text resource name in the trip module to its integer ID, so code can fetch text by key
 * instead of hard-coding it. A constant is only a key: concatenating it into a string yields
 * digits such as 2131820571. The text appears only after a string lookup resolves the ID.
 */
package com.alretia.grab.module.trip;

/**
 * A private constructor at the end blocks instances. Every member is a static final int that Java
 * inlines into callers at compile time.
 */
public final class R$string {
    /**
     * about_price_yuan (2131820571) and yuan (2131821080) are separate strings. The gap of 2 to
     * after_sales_ing and of 63 to another_order shows that other IDs lie between entries, so no
     * ID can be derived from another.
     */
    public static final int about_price_yuan = 2131820571;
    public static final int after_sales_ing = 2131820573;
    public static final int another_order = 2131820636;
    public static final int arrived_in_minute = 2131820653;
    public static final int arrived_time = 2131820654;
    public static final int auto_cancel = 2131820655;
    public static final int callNow = 2131820669;
    public static final int call_back = 2131820670;
    public static final int cancel_order = 2131820678;
    public static final int cancel_refund = 2131820679;
    public static final int cancelled = 2131820680;
    public static final int car_capacity = 2131820681;
    public static final int change_right_now = 2131820682;
    public static final int check_agreement_first = 2131820686;
    public static final int check_details = 2131820688;
    public static final int completed = 2131820693;
    public static final int confirm_add = 2131820695;
    public static final int confirm_order = 2131820698;
    public static final int copy = 2131820701;
    public static final int copy_to_clipboard = 2131820702;
    public static final int current_phone = 2131820705;
    public static final int deposit_to_be_paid = 2131820707;
    /**
     * The dialog_order_cancel_ strings run consecutively from 2131820710 to 2131820714, and each
     * is fetched by its own constant.
     */
    public static final int dialog_order_cancel_call_car = 2131820710;
    public static final int dialog_order_cancel_msg_calling_driver = 2131820711;
    public static final int dialog_order_cancel_msg_driver_arriving = 2131820712;
    public static final int dialog_order_cancel_title = 2131820713;
    public static final int dialog_order_cancel_wait_more_time = 2131820714;
    public static final int driver_arrive = 2131820718;
    public static final int driver_calling = 2131820719;
    public static final int empty_trip_data = 2131820726;
    /**
     * error_empty_phone and error_invalid_phone are distinct entries, 2131820728 and 2131820730;
     * the caller decides which one to show.
     */
    public static final int error_empty_phone = 2131820728;
    public static final int error_invalid_phone = 2131820730;
    public static final int estimated = 2131820731;
    public static final int estimated_services_expired = 2131820732;
    public static final int estimated_time = 2131820733;
    /**
     * estimated_time_value here (2131820734) shares its name with R$id.estimated_time_value
     * (2131296607); pass this one only to string lookups.
     */
    public static final int estimated_time_value = 2131820734;
    public static final int exchange_rate_info = 2131820735;
    public static final int expect_arrived_time = 2131820736;
    public static final int fare_description = 2131820740;
    public static final int fare_description_step_one = 2131820741;
    public static final int fare_description_step_two = 2131820742;
    /**
     * fontFamilyMedium is stored as a string resource, so resolving it yields text, not a
     * typeface.
     */
    public static final int fontFamilyMedium = 2131820751;
    public static final int get_car_services_error = 2131820752;
    public static final int get_on_the_car = 2131820753;
    public static final int get_receipts = 2131820754;
    public static final int go_pay = 2131820756;
    public static final int has_in_progress_order = 2131820761;
    public static final int input_new_phone_hint = 2131820799;
    public static final int mine_trip = 2131820846;
    public static final int modify_phone_title = 2131820849;
    public static final int no_available_services = 2131820916;
    public static final int no_more_reminders_7_days = 2131820918;
    public static final int no_needto_change = 2131820919;
    /**
     * The order_canceled_ strings span 2131820922 to 2131820929 in steps of one. The order_detail_
     * strings continue right after, from 2131820930 to 2131820946.
     */
    public static final int order_canceled_back_to_map = 2131820922;
    public static final int order_canceled_by_driver = 2131820923;
    public static final int order_canceled_failed = 2131820924;
    public static final int order_canceled_reason_title = 2131820925;
    public static final int order_canceled_recall = 2131820926;
    public static final int order_canceled_submit = 2131820927;
    public static final int order_canceled_successed = 2131820928;
    public static final int order_canceled_thanks = 2131820929;
    public static final int order_detail_call_phone = 2131820930;
    public static final int order_detail_call_phone_permission_settings = 2131820931;
    public static final int order_detail_calling_driver = 2131820932;
    public static final int order_detail_cancel_call_car = 2131820933;
    public static final int order_detail_car_info = 2131820934;
    public static final int order_detail_customor_service = 2131820935;
    public static final int order_detail_driver_arrived = 2131820936;
    public static final int order_detail_driver_arrived_desc = 2131820937;
    public static final int order_detail_driver_coming = 2131820938;
    public static final int order_detail_driver_coming_desc = 2131820939;
    public static final int order_detail_emergency_call = 2131820940;
    public static final int order_detail_modify_destination = 2131820941;
    public static final int order_detail_request_call_phone_permissions = 2131820942;
    public static final int order_detail_trip_running = 2131820943;
    public static final int order_detail_trip_running_desc = 2131820944;
    public static final int order_detail_trip_running_tips = 2131820945;
    public static final int order_detail_waiting_for_driver = 2131820946;
    /**
     * order_end_order_amount and order_end_order_amount_value are separate entries (2131820947 and
     * 2131820948), each fetched by its own constant.
     */
    public static final int order_end_order_amount = 2131820947;
    public static final int order_end_order_amount_value = 2131820948;
    public static final int order_end_total_trip = 2131820949;
    public static final int paid = 2131820951;
    public static final int passenger_information = 2131820952;
    public static final int pending_confirmed = 2131820958;
    public static final int pending_payment = 2131820959;
    public static final int pending_repair = 2131820960;
    public static final int phone_region_mismatch_message = 2131820961;
    public static final int place_order_time = 2131820963;
    public static final int please_select_car = 2131820974;
    /**
     * The prepay_ strings come in base and _end pairs, such as prepay_agreement at 2131820975 and
     * prepay_agreement_end at 2131820976, and each is fetched by its own ID.
     */
    public static final int prepay_agreement = 2131820975;
    public static final int prepay_agreement_end = 2131820976;
    public static final int prepay_agreement_title = 2131820977;
    public static final int prepay_fee = 2131820978;
    public static final int prepay_fee_confirm = 2131820979;
    public static final int prepay_fee_description = 2131820980;
    public static final int prepay_fee_description_end = 2131820981;
    /**
     * price_higher_than_estimated and its _reason entry are consecutive, at 2131820982 and
     * 2131820983. surcharge and surcharge_reason below follow the same pattern at 2131821020 and
     * 2131821021.
     */
    public static final int price_higher_than_estimated = 2131820982;
    public static final int price_higher_than_estimated_reason = 2131820983;
    public static final int receipts_save_failed = 2131820993;
    public static final int receipts_saved = 2131820994;
    public static final int refund_or_charge_the_difference = 2131820995;
    public static final int refunded = 2131820996;
    public static final int refunding = 2131820997;
    public static final int retry = 2131820998;
    public static final int returned = 2131820999;
    public static final int ride_information = 2131821000;
    public static final int select_country_area = 2131821005;
    public static final int service_center = 2131821010;
    public static final int surcharge = 2131821020;
    public static final int surcharge_reason = 2131821021;
    public static final int tail_phone_number = 2131821023;
    public static final int the_driver_is_on_his_way = 2131821025;
    public static final int tips_title = 2131821026;
    public static final int trip_ing = 2131821028;
    public static final int trip_number = 2131821029;
    public static final int trip_order_order_number = 2131821030;
    /**
     * The unpaid_dialog_ strings occupy 2131821039 to 2131821042, right after uncompleted_tips at
     * 2131821038.
     */
    public static final int uncompleted_tips = 2131821038;
    public static final int unpaid_dialog_positive = 2131821039;
    public static final int unpaid_dialog_server = 2131821040;
    public static final int unpaid_dialog_tip = 2131821041;
    public static final int unpaid_dialog_title = 2131821042;
    public static final int unselected_vehicle = 2131821043;
    public static final int vehicle_type_count = 2131821068;
    public static final int view_later = 2131821076;
    /**
     * yuan is the last and largest ID here, 2131821080; values rise in listing order throughout
     * this class.
     */
    public static final int yuan = 2131821080;

    private R$string() {
    }
}
