/*
 * String resource IDs read through Context.getString or TextView.setText; the text itself lives in
 * resources, not here.
 */
package com.alretia.modulemap;

public final class R$string {
    public static final int dialog_agree_text_countdown = 2131820708;
    public static final int dialog_agree_text_countdown_final = 2131820709;
    public static final int select_end_place = 2131821006;
    public static final int select_start_place = 2131821008;
    public static final int confirm_start_place_tip = 2131820699;
    public static final int graphic_guide = 2131820760;

    public static final int pickup_location = 2131820962;

    public static final int to_up = 2131821027;

    public static final int view_full_route = 2131821075;

    /**
     * Several identifiers below spell their words unevenly. A reference must copy each name
     * exactly, because a close spelling names no constant and does not compile.
     */
    public static final int welcom_use_grab_title = 2131821077;

    public static final int welcome_use_gra_msg_target_area = 2131821078;

    public static final int welcome_use_grab_msg = 2131821079;

    /**
     * Private constructor, so the class only serves its constants.
     */
    private R$string() {
    }
}
