/*
 * Mipmap resource IDs for icons and backgrounds, resolved the same way as drawables, for example
 * with setImageResource or ContextCompat.getDrawable. Fields are not in value order: icon_map_dot
 * (2131623984) is listed first ahead of lower values.
 */
package com.alretia.modulemap;

public final class R$mipmap {
    public static final int icon_map_dot = 2131623984;
    public static final int ic_airplane_tag = 2131623942;
    public static final int ic_arrow_up = 2131623946;

    public static final int ic_bg_up = 2131623949;

    public static final int ic_delete_record = 2131623954;

    public static final int ic_end_map = 2131623956;

    public static final int ic_history_record = 2131623959;

    /**
     * ic_like (2131623962) and ic_like_selected (2131623963) are separate images, so showing the
     * selected state means swapping to the other constant. ic_unlike and ic_unlike_selected work
     * the same way.
     */
    public static final int ic_like = 2131623962;

    public static final int ic_like_selected = 2131623963;

    public static final int ic_location_end = 2131623964;

    public static final int ic_location_start = 2131623965;

    public static final int ic_location_white = 2131623966;

    public static final int ic_map_select_place = 2131623970;

    public static final int ic_map_start = 2131623971;

    public static final int ic_more_menu = 2131623972;

    public static final int ic_my_location = 2131623973;

    public static final int ic_notice_tag = 2131623974;

    public static final int ic_place_warning = 2131623975;

    public static final int ic_round_arrow_right = 2131623976;

    public static final int ic_search = 2131623977;

    public static final int ic_thumb = 2131623979;

    public static final int ic_unlike = 2131623981;

    public static final int ic_unlike_selected = 2131623982;

    public static final int ic_user_map_marker = 2131623983;

    public static final int icon_to_my_location = 2131623985;

    public static final int map_bottom_line_left = 2131623986;

    public static final int map_bottom_line_right = 2131623987;

    public static final int map_city_arrow_down = 2131623988;

    public static final int map_main_bg = 2131623989;

    /**
     * Each favorites icon is its own ID. map_poi_favorites_no and map_poi_favorites_yes hold
     * 2131623992 and 2131623993, and code showing favorite state picks one of them.
     */
    public static final int map_poi_favorites_delete = 2131623990;

    public static final int map_poi_favorites_location_ic = 2131623991;

    public static final int map_poi_favorites_no = 2131623992;

    public static final int map_poi_favorites_yes = 2131623993;

    public static final int map_switch_gps_city_close = 2131623994;
    public static final int map_trip_favorites_ic = 2131623995;

    public static final int trip_poi_guide_arrow = 2131623997;

    /**
     * Country and city guide backgrounds come as four IDs, a plain and an _expand_ variant for
     * each. city_guide_bg (2131623938) is the lowest value although it is declared second.
     */
    public static final int country_guide_bg = 2131623940;
    public static final int city_guide_bg = 2131623938;
    public static final int country_guide_expand_bg = 2131623941;
    public static final int city_guide_expand_bg = 2131623939;

    /**
     * Private constructor, so the class only serves its constants.
     */
    private R$mipmap() {
    }
}
