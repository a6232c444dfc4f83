/*
 * Holds int IDs of the app's color resources: black, white, color_trans, and purple and teal
 * shades. The private constructor keeps the class a pure constant holder.
 */
package com.alretia.grabandroid;

public final class R$color {
    public static final int black = 2131099709;
    public static final int color_trans = 2131099752;
    public static final int purple_200 = 2131100466;
    public static final int purple_500 = 2131100467;
    public static final int purple_700 = 2131100468;
    public static final int teal_200 = 2131100483;
    public static final int teal_700 = 2131100484;
    public static final int white = 2131100506;
    private R$color() {
    }
}
