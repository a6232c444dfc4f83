/*
 * Holds integer IDs of the trip module's color resources; each ID is a lookup key, not a color
 * value.
 */
package com.alretia.grab.module.trip;

public final class R$color {
    public static final int card_bg_trip = 2131099722;
    public static final int color_F2FBF6 = 2131099744;
    public static final int error_color = 2131099801;
    public static final int message_color = 2131100398;
    public static final int red_dot = 2131100469;

    private R$color() {
    }
}
