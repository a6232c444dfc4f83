/*
 * Holds integer IDs of the trip module's style resources; each ID is a key to a named set of
 * attribute values applied by ID.
 */
package com.alretia.grab.module.trip;

public final class R$style {
    public static final int BottomSheetDialog = 2131886364;
    public static final int BottomSheetStyle = 2131886365;
    public static final int CustomDialogTheme = 2131886370;
    public static final int CustomTabLayout = 2131886371;
    public static final int CustomTabTextAppearance = 2131886372;
    /**
     * NoRippleCheckBoxStyle and SelectGrabCar_CheckBox are separate style IDs, 2131886406 and
     * 2131886439.
     */
    public static final int NoRippleCheckBoxStyle = 2131886406;
    public static final int NoRippleTablayoutStyle = 2131886407;
    public static final int SelectGrabCar_CheckBox = 2131886439;
    public static final int TabLayoutTextStyle = 2131886500;
    public static final int ToolbarTitleStyle = 2131886842;

    private R$style() {
    }
}
