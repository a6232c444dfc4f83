/*
 * Holds int IDs for the login module's color resources; the private constructor blocks instances.
 */
package com.alretia.grab.modulelogin;

public final class R$color {
    public static final int TW_001 = 2131099659;
    public static final int text_color_00B14F = 2131100486;
    public static final int text_color_026df1 = 2131100487;
    public static final int text_color_3D3D3D = 2131100488;
    public static final int text_color_8000B14F = 2131100489;
    private R$color() {
    }
}
