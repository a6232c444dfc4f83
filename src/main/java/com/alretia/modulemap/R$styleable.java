/*
 * Groups attribute IDs into arrays for the module's custom views. A view passes an array to
 * Context.obtainStyledAttributes and reads each value from the returned TypedArray using the
 * matching index constant.
 */
package com.alretia.modulemap;

public final class R$styleable {
    /**
     * Entries are in ascending order and equal the R$attr values. SelectableRowListView_maxLines
     * is 0 because 2130969495, which is R$attr.maxLines, is element 0, so getInt with that index
     * reads maxLines.
     */
    public static final int[] SelectableRowListView = {2130969495, 2130969702, 2130969722, 2130969730, 2130970072};
    public static final int SelectableRowListView_maxLines = 0;

    public static final int SelectableRowListView_selectedBackground = 1;

    public static final int SelectableRowListView_showBottomGradient = 2;

    public static final int SelectableRowListView_showTopGradient = 3;

    public static final int SelectableRowListView_unselectedBackground = 4;
    /**
     * Index constants are positions in this array. ScrollSelectView_textScanSize is 5 and picks
     * 2130969964, which is R$attr.textScanSize. Adding or reordering an element shifts every index
     * after it.
     */
    public static final int[] ScrollSelectView = {2130968619, 2130968793, 2130969436, 2130969437, 2130969696, 2130969964};
    public static final int ScrollSelectView_afterUpAnimatorPeriod = 0;

    public static final int ScrollSelectView_changeItemYCapacity = 1;

    public static final int ScrollSelectView_mainAlpha = 2;

    public static final int ScrollSelectView_mainItemPercent = 3;

    public static final int ScrollSelectView_secondAlpha = 4;

    public static final int ScrollSelectView_textScanSize = 5;

    /**
     * Private constructor, so the class only serves its constants.
     */
    private R$styleable() {
    }
}
