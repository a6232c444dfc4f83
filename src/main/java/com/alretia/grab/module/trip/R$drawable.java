/*
 * Lists the integer IDs of the trip module's drawable resources, so other code can refer to images
 * and backgrounds by constant instead of by name string. All members are static final ints, which
 * Java copies into referencing classes at compile time, so a changed value reaches only the
 * callers that are recompiled.
 */
package com.alretia.grab.module.trip;

/**
 * The private constructor below keeps this a constant holder with no instances and no state.
 */
public final class R$drawable {
    /**
     * Values rise in the same order as the names, with gaps such as 2131230857 to 2131230862
     * between background_checkbox_no_ripple and bg_bottom_sheet. An ID cannot be computed by
     * adding one to its neighbour.
     */
    public static final int background_checkbox_no_ripple = 2131230857;
    public static final int bg_bottom_sheet = 2131230862;
    public static final int bg_cardview_corner8 = 2131230864;
    public static final int bg_currency_conversion = 2131230876;
    public static final int bg_customn_dialog = 2131230877;
    public static final int bg_non_network_retry = 2131230882;
    public static final int bg_primary_button = 2131230884;
    public static final int bg_recall = 2131230885;
    public static final int bg_trip_item_selected = 2131230889;
    public static final int bg_trip_message = 2131230890;
    public static final int bg_trip_message_num = 2131230891;
    public static final int bg_white_radius_12 = 2131230892;
    public static final int bg_white_radius_20 = 2131230893;
    public static final int bg_white_stroke_001_10_radius_20 = 2131230894;
    public static final int blue_dot = 2131230895;
    public static final int bottom_call_bg = 2131230897;
    public static final int bottom_call_bg_corner = 2131230898;
    public static final int bottom_call_btn_bg = 2131230899;
    /**
     * bottom_sheet_bg (2131230900) and bg_bottom_sheet (2131230862) are separate drawables despite
     * their similar names. Swapping them changes which image loads, and no error is raised.
     */
    public static final int bottom_sheet_bg = 2131230900;
    public static final int btn_outline = 2131230905;
    public static final int custom_progress_bar = 2131230911;
    public static final int dotted_line_vertical = 2131230920;
    public static final int ic_before_pickup = 2131230947;
    public static final int ic_call = 2131230949;
    public static final int ic_call_driver = 2131230956;
    public static final int ic_cancel_order = 2131230957;
    public static final int ic_car = 2131230958;
    public static final int ic_car_placeholder = 2131230959;
    public static final int ic_customer_service = 2131230964;
    public static final int ic_distance_notice = 2131230966;
    public static final int ic_driver_avatar = 2131230967;
    public static final int ic_emergency_call = 2131230968;
    public static final int ic_get_receipt = 2131230971;
    public static final int ic_high_rating = 2131230975;
    public static final int ic_launcher = 2131230977;
    public static final int ic_low_rating = 2131230982;
    public static final int ic_map_car = 2131230986;
    public static final int ic_message = 2131230987;
    public static final int ic_middle_rating = 2131230988;
    public static final int ic_modify_destination = 2131230989;
    public static final int ic_my_trip = 2131230994;
    public static final int ic_non_network = 2131230996;
    public static final int ic_order_canced_placeholder = 2131230998;
    public static final int ic_trip_again = 2131231008;
    public static final int ic_trip_callback = 2131231009;
    /**
     * red_dot also exists in R$color with value 2131100469. This drawable ID, 2131231102, is a
     * different key and resolves only through a drawable lookup.
     */
    public static final int red_dot = 2131231102;
    public static final int selector_grabcar_checkbox = 2131231103;
    public static final int tab_indicator = 2131231119;
    public static final int tab_selector = 2131231120;
    public static final int trip_copy = 2131231124;
    public static final int trip_more_ic = 2131231126;
    public static final int trip_return_bg = 2131231127;
    public static final int trip_top_bg = 2131231128;
    public static final int trip_vehicle_capacity_ic = 2131231129;
    /**
     * trip_vehicle_item_def and trip_vehicle_item_selected are consecutive IDs, 2131231130 and
     * 2131231131, and each is a separate key.
     */
    public static final int trip_vehicle_item_def = 2131231130;
    public static final int trip_vehicle_item_selected = 2131231131;
    public static final int trip_vehicle_logo_ic = 2131231132;
    public static final int trip_vehicle_luggage_ic = 2131231133;
    public static final int trip_vehicle_recommend = 2131231134;
    public static final int trip_vehicle_tag_bg = 2131231135;
    public static final int vehicle_list_divider = 2131231144;

    private R$drawable() {
    }
}
