/*
 * Holds integer resource IDs for custom view attributes. The same values reappear inside the
 * R$styleable arrays, where a view reads each one by its index constant rather than through these
 * fields.
 */
package com.alretia.modulemap;

public final class R$attr {
    public static final int afterUpAnimatorPeriod = 2130968619;
    public static final int changeItemYCapacity = 2130968793;
    public static final int mainAlpha = 2130969436;
    public static final int mainItemPercent = 2130969437;
    public static final int maxLines = 2130969495;
    public static final int secondAlpha = 2130969696;
    public static final int selectedBackground = 2130969702;
    public static final int showBottomGradient = 2130969722;
    public static final int showTopGradient = 2130969730;
    public static final int textScanSize = 2130969964;
    public static final int unselectedBackground = 2130970072;

    /**
     * Private and empty, so the class is never instantiated; it exists only for its static
     * constants.
     */
    private R$attr() {
    }
}
