/*
 * Describes which attributes each custom view in the trip module accepts. Each int array lists
 * attribute IDs from R$attr, and the matching int constants give each attribute's position in that
 * array.
 */
package com.alretia.grab.module.trip;

public final class R$styleable {
    public static final int TripCallingWaveView_color = 0;
    public static final int TripCallingWaveView_duration = 1;
    public static final int TripCallingWaveView_initialRadius = 2;
    public static final int TripCallingWaveView_maxRadius = 3;
    public static final int TripCallingWaveView_speed = 4;
    public static final int TripPointView_bottomDotColor = 0;
    public static final int TripPointView_dashColor = 1;
    public static final int TripPointView_dashGap = 2;
    public static final int TripPointView_dashVerticalMargin = 3;
    public static final int TripPointView_dashWidth = 4;
    public static final int TripPointView_dotRadius = 5;
    public static final int TripPointView_dotTextGap = 6;
    public static final int TripPointView_paragraphGap = 7;
    public static final int TripPointView_showDashLine = 8;
    public static final int TripPointView_smallDotColor = 9;
    public static final int TripPointView_textColor = 10;
    public static final int TripPointView_textSize = 11;
    public static final int TripPointView_topDotColor = 12;
    public static final int UiStateLayout_emptyLayout = 0;
    public static final int UiStateLayout_errorLayout = 1;
    public static final int UiStateLayout_loadingLayout = 2;
    /**
     * The index constants must match the array positions. TripCallingWaveView[0] is 2130968865,
     * which equals R$attr.color, so TripCallingWaveView_color is 0; [4] is 2130969748, which is
     * R$attr.speed. Each array is kept in ascending order, so inserting an attribute shifts the
     * indexes after it.
     */
    public static final int[] TripCallingWaveView = {2130968865, 2130969063, 2130969242, 2130969497, 2130969748};
    public static final int[] TripPointView = {2130968729, 2130969010, 2130969011, 2130969012, 2130969013, 2130969043, 2130969044, 2130969598, 2130969723, 2130969743, 2130969945, 2130969965, 2130970031};
    /**
     * UiStateLayout holds emptyLayout 2130969073, errorLayout 2130969097 and loadingLayout
     * 2130969409 at indexes 0, 1 and 2.
     */
    public static final int[] UiStateLayout = {2130969073, 2130969097, 2130969409};

    private R$styleable() {
    }
}
