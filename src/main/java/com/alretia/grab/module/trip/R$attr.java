/*
 * Maps each custom attribute name in the trip module to an integer ID. The arrays in R$styleable
 * list these same numbers, and an attribute's position in such an array is the index used to read
 * its value.
 */
package com.alretia.grab.module.trip;

public final class R$attr {
    /**
     * bottomDotColor's value 2130968729 is element 0 of R$styleable.TripPointView and the smallest
     * number in that array.
     */
    public static final int bottomDotColor = 2130968729;
    public static final int color = 2130968865;
    public static final int dashColor = 2130969010;
    public static final int dashGap = 2130969011;
    public static final int dashVerticalMargin = 2130969012;
    public static final int dashWidth = 2130969013;
    public static final int dotRadius = 2130969043;
    public static final int dotTextGap = 2130969044;
    public static final int duration = 2130969063;
    public static final int emptyLayout = 2130969073;
    public static final int errorLayout = 2130969097;
    public static final int initialRadius = 2130969242;
    public static final int loadingLayout = 2130969409;
    public static final int maxRadius = 2130969497;
    public static final int paragraphGap = 2130969598;
    public static final int showDashLine = 2130969723;
    public static final int smallDotColor = 2130969743;
    public static final int speed = 2130969748;
    public static final int textColor = 2130969945;
    public static final int textSize = 2130969965;
    public static final int topDotColor = 2130970031;

    /**
     * The private constructor keeps this a static holder that is never instantiated.
     */
    private R$attr() {
    }
}
