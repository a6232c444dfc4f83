/*
 * Holds int IDs of the app's three layouts: the map test screen, the splash screen and
 * layout_show_map_places.
 */
package com.alretia.grabandroid;

public final class R$layout {
    public static final int activity_map_test = 2131492905;
    public static final int activity_splash = 2131492910;
    public static final int layout_show_map_places = 2131493021;
    private R$layout() {
    }
}
