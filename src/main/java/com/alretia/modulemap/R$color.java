/*
 * Lists color resource IDs that code resolves at run time through a Context's resources, for
 * example with ContextCompat.getColor.
 */
package com.alretia.modulemap;

public final class R$color {
    public static final int bg_polygon_fill = 2131099706;
    public static final int bg_polygon_stroke = 2131099707;
    public static final int bg_select_end_place = 2131099708;
    /**
     * Each value is an identifier, not a color. color_1495E6 holds 2131099733, so using it
     * directly as a paint color would draw something unrelated to the resource.
     */
    public static final int color_1495E6 = 2131099733;
    public static final int color_1A1A1A = 2131099735;
    public static final int color_A3A3A3 = 2131099741;
    public static final int color_item_select_bg = 2131099745;
    public static final int color_item_unselect_bg = 2131099746;
    public static final int color_match_search_key = 2131099748;
    public static final int color_no_service_bg = 2131099749;
    public static final int red_dot = 2131100469;
    public static final int selector_search_tab_color = 2131100476;
    public static final int text_color_00B14F = 2131100486;
    public static final int text_color_FFAA00 = 2131100490;

    /**
     * Private constructor, so the class only serves its constants.
     */
    private R$color() {
    }
}
