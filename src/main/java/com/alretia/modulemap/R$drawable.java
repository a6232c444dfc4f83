/*
 * Drawable resource IDs that views pass to setImageResource, setBackgroundResource or
 * ContextCompat.getDrawable. Field order does not follow value: icon_map_move_current (2131231017)
 * comes before bg_agree_button (2131230861). Lookups go by value alone, so position in this class
 * carries no meaning.
 */
package com.alretia.modulemap;

public final class R$drawable {
    /**
     * The plain and _red variants are two distinct IDs, 2131231017 and 2131231018; showing the
     * other marker means passing the other constant.
     */
    public static final int icon_map_move_current = 2131231017;
    public static final int icon_map_move_current_red = 2131231018;
    /**
     * Nothing here links the normal and selected backgrounds, so code switching item state has to
     * pass whichever constant matches that state.
     */
    public static final int bg_item_normal = 2131230878;
    public static final int bg_item_selected = 2131230879;

    public static final int bg_agree_button = 2131230861;

    public static final int bg_confirm_item = 2131230866;

    public static final int bg_confirm_location_dialog = 2131230867;

    public static final int bg_corners24_white = 2131230869;

    public static final int bg_corners_16_e5000000 = 2131230871;

    public static final int bg_corners_8_color_primary = 2131230873;

    public static final int bg_corners_8_transparent = 2131230874;

    public static final int bg_corners_8_transparent_border_25000000 = 2131230875;

    public static final int border_kjmb001_round8 = 2131230896;
    public static final int dash_line_bg = 2131230912;

    public static final int icon_arrow_right = 2131231013;

    public static final int icon_blue_dot = 2131231014;

    public static final int icon_current_location = 2131231015;

    public static final int icon_red_dot = 2131231020;

    public static final int map_current_place_bg = 2131231033;

    public static final int selector_like = 2131231104;

    public static final int selector_unlike = 2131231105;

    public static final int shape_air_title_bg = 2131231106;

    public static final int shape_airport_layout_bg = 2131231107;

    public static final int shape_airport_terminal_bg = 2131231108;

    public static final int shape_dev_line_bg = 2131231109;

    public static final int shape_grab_common_btn_bg = 2131231110;

    public static final int shape_history_title_bg = 2131231111;

    public static final int shape_map_places_layout_bg = 2131231112;

    public static final int shape_map_select_point_btn_bg = 2131231113;

    public static final int shape_no_service_bg = 2131231114;

    public static final int shape_search_view_bg = 2131231116;

    public static final int shape_select_end_bg = 2131231117;

    public static final int shape_twcs004_top_round8 = 2131231118;

    /**
     * Private constructor, so the class only serves its constants.
     */
    private R$drawable() {
    }
}
