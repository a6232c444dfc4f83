/*
 * Dimension resource IDs; the sizes themselves are read with Resources.getDimension or
 * getDimensionPixelSize, not taken from these ints.
 */
package com.alretia.modulemap;

public final class R$dimen {
    public static final int dialog_corner_radius = 2131165338;
    public static final int space_10 = 2131166025;
    public static final int space_12 = 2131166026;
    public static final int space_16 = 2131166027;
    public static final int space_24 = 2131166028;

    private R$dimen() {
    }
}
