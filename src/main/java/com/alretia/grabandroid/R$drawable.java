/*
 * Holds int IDs of the app's drawables, such as the launcher icon background and foreground, a
 * gray button background and the privacy layout shape.
 */
package com.alretia.grabandroid;

public final class R$drawable {
    public static final int bg_button_gray = 2131230863;
    public static final int bg_corers20_twcs04 = 2131230868;
    public static final int ic_launcher_background = 2131230978;
    public static final int ic_launcher_foreground = 2131230979;
    public static final int shape_privacy_layout_bg = 2131231115;
    private R$drawable() {
    }
}
