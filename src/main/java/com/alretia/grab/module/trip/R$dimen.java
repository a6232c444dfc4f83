/*
 * Names the trip module's dimension resources by integer ID. Resolving an ID gives the actual
 * size; the constant itself is only a key.
 */
package com.alretia.grab.module.trip;

public final class R$dimen {
    /**
     * The five peek-height IDs share a prefix but are separate keys with consecutive values,
     * 2131165271 to 2131165275.
     */
    public static final int bottom_sheet_peek_height = 2131165271;
    public static final int bottom_sheet_peek_height_order_detail = 2131165272;
    public static final int bottom_sheet_peek_height_order_driver_coming = 2131165273;
    public static final int bottom_sheet_peek_height_order_inProgress = 2131165274;
    public static final int bottom_sheet_peek_height_order_pending_supplementary_payment = 2131165275;
    public static final int default_margin = 2131165289;
    public static final int dialog_width = 2131165339;
    public static final int spacing_18dp = 2131166029;

    private R$dimen() {
    }
}
