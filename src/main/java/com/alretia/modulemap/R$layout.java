/*
 * Layout resource IDs passed to LayoutInflater.inflate, Activity.setContentView or a dialog's
 * content view to build screens, list rows and dialogs. The fields are not ordered by value, and
 * inflation depends only on the value. The inflated tree decides which R$id lookups succeed, so a
 * layout constant and the view IDs read from it have to belong together.
 */
package com.alretia.modulemap;

public final class R$layout {
    /**
     * Declared first although its value, 2131493020, is higher than several entries that follow;
     * ordering here has no effect.
     */
    public static final int layout_select_start_and_end = 2131493020;
    public static final int activity_choice_service_area = 2131492894;

    public static final int activity_picture_viewer = 2131492908;
    public static final int activity_graphic_guide = 2131492903;
    /**
     * view_selectable_row_list (2131493134) and item_selectable_row (2131492996) are separate
     * layouts. Inflating one where the other is expected yields a view tree without the IDs the
     * caller looks up, so those findViewById calls return null.
     */
    public static final int view_selectable_row_list = 2131493134;

    public static final int layout_item_graphic_footer = 2131493012;

    public static final int layout_activity_area_guide = 2131492999;

    public static final int dialog_welcome = 2131492963;

    public static final int item_search_city_empty = 2131492992;

    public static final int item_search_city_error = 2131492993;

    public static final int item_search_city_result = 2131492994;

    public static final int layout_confirm_point_dialog = 2131493004;

    public static final int layout_country_city_picker_view = 2131493005;

    public static final int layout_history_record = 2131493008;

    public static final int layout_history_record_item = 2131493009;

    public static final int layout_map_point_search = 2131493015;

    public static final int layout_place_location_info = 2131493017;

    public static final int layout_rv_item_search_result = 2131493018;

    public static final int layout_search_result = 2131493019;

    public static final int layout_terminal_item = 2131493022;

    public static final int layout_top_location_view = 2131493023;
    /**
     * These three entries sit apart from the other layout_ entries but resolve the same way; only
     * their values matter.
     */
    public static final int layout_item_picture = 2131493013;
    public static final int layout_item_graphic = 2131493011;
    public static final int item_selectable_row = 2131492996;

    public static final int map_trip_favorites_layout = 2131493041;

    public static final int layout_map_select_point = 2131493016;

    public static final int layout_city_airports = 2131493001;
    public static final int layout_hot_city = 2131493010;

    public static final int layout_airport_places_item = 2131493000;

    public static final int map_search_poi_activity = 2131493038;

    public static final int layout_confirm_item = 2131493002;

    public static final int dialog_pickup_location = 2131492958;

    public static final int layout_confirm_location = 2131493003;

    public static final int map_country_choice_layout = 2131493031;

    /**
     * A layout ID cannot be used as a view ID: fragment_common_map is 2131492964, while the map
     * view inside is reached through R$id.mapView.
     */
    public static final int fragment_common_map = 2131492964;

    public static final int map_switch_to_gps_city_layout = 2131493040;

    public static final int layout_vertical_progress = 2131493024;

    public static final int trip_point_info_tip_layout = 2131493111;

    public static final int map_cn_not_support_tips_layout = 2131493030;

    public static final int map_favorites_remark_fragment_dialog = 2131493036;

    public static final int map_search_history_fragment = 2131493037;

    public static final int map_favorites_delete_tip_dialog = 2131493032;

    public static final int map_search_result_fragment = 2131493039;

    public static final int map_favorites_poi_fragment = 2131493034;

    public static final int map_favorites_option_dialog = 2131493033;

    public static final int map_favorites_poi_vh = 2131493035;

    /**
     * Private constructor, so the class only serves its constants.
     */
    private R$layout() {
    }
}
