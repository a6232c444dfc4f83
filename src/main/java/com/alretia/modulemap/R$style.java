/*
 * Style IDs, passed for example as the theme argument of a dialog constructor or to
 * DialogFragment.setStyle.
 */
package com.alretia.modulemap;

public final class R$style {
    public static final int BottomSheetStyle = 2131886365;
    public static final int ConfirmLocationBottomSheetDialog = 2131886369;
    public static final int WelcomeBottomSheetDialog = 2131886844;

    public static final int WelcomeBottomSheetStyle = 2131886845;

    private R$style() {
    }
}
