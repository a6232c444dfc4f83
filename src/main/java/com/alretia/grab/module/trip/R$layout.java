/*
 * Gives the integer ID of each layout resource in the trip module; the ID is the key used to
 * inflate a screen, dialog, list item or view. Layout IDs are a different resource type from R$id
 * values, so a constant from here is not a view ID.
 */
package com.alretia.grab.module.trip;

public final class R$layout {
    /**
     * Values rise with the names, from activity_communication_web at 2131492895 to
     * view_trip_order_info at 2131493140, with gaps between them; no layout ID can be computed
     * from another.
     */
    public static final int activity_communication_web = 2131492895;
    public static final int activity_trip = 2131492911;
    public static final int activity_trip_cancel = 2131492912;
    public static final int activity_trip_detail = 2131492913;
    public static final int activity_trip_list = 2131492914;
    public static final int cell_choice_trip_list = 2131492924;
    public static final int cell_trip_list = 2131492926;
    public static final int dialog_choice_trip = 2131492943;
    public static final int dialog_country_code = 2131492944;
    public static final int dialog_custom = 2131492945;
    public static final int dialog_emergency_call = 2131492947;
    public static final int dialog_fragment_fare_description = 2131492949;
    public static final int dialog_not_boarded = 2131492955;
    public static final int dialog_not_boarded_options = 2131492956;
    public static final int dialog_phone_region_mismatch = 2131492957;
    public static final int dialog_prepay_agreement = 2131492959;
    public static final int dialog_prepay_fee = 2131492960;
    public static final int dialog_ride_info = 2131492961;
    public static final int dialog_uncompleted_pay_order = 2131492962;
    public static final int fragment_trip_cancel = 2131492966;
    public static final int fragment_trip_complete = 2131492967;
    public static final int fragment_trip_end = 2131492968;
    public static final int fragment_trip_inprogress = 2131492969;
    public static final int fragment_trip_list = 2131492970;
    public static final int fragment_trip_starting = 2131492971;
    public static final int item_cancel_reason = 2131492985;
    public static final int item_fare_info = 2131492986;
    public static final int item_order_info = 2131492990;
    public static final int item_section_header = 2131492995;
    public static final int item_vehicle = 2131492997;
    public static final int item_vehicle_category = 2131492998;
    /**
     * layout_empty_default, layout_error_default and layout_loading_default are layouts
     * (2131493006, 2131493007 and 2131493014). The keys emptyLayout, errorLayout and loadingLayout
     * in R$attr are separate attribute IDs with different numbers.
     */
    public static final int layout_empty_default = 2131493006;
    public static final int layout_error_default = 2131493007;
    public static final int layout_loading_default = 2131493014;
    public static final int trip_fqa_vh = 2131493110;
    public static final int trip_pre_pay_cancel_order_tips_layout = 2131493112;
    public static final int trip_return_card_layout = 2131493113;
    public static final int view_bottom_callnow_layout = 2131493124;
    public static final int view_cancel_trip_top = 2131493125;
    /**
     * view_communication and view_message also exist in R$id. These layout values, 2131493126 and
     * 2131493132, belong in layout inflation, not in a view lookup.
     */
    public static final int view_communication = 2131493126;
    public static final int view_complete_trip_top = 2131493127;
    public static final int view_driver_info = 2131493128;
    public static final int view_message = 2131493132;
    public static final int view_message_button_with_badge = 2131493133;
    public static final int view_trip_calling = 2131493135;
    public static final int view_trip_complete_send_msg = 2131493136;
    public static final int view_trip_empty = 2131493137;
    public static final int view_trip_faq = 2131493138;
    public static final int view_trip_fare_info = 2131493139;
    public static final int view_trip_order_info = 2131493140;

    /**
     * The private constructor means no instances are ever created.
     */
    private R$layout() {
    }
}
