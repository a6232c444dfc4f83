/*
 * Lists integer IDs of the trip module's mipmap images; each ID is a lookup key for an image, not
 * pixel data.
 */
package com.alretia.grab.module.trip;

public final class R$mipmap {
    /**
     * cb_selected and cb_unselected are consecutive IDs, 2131623936 and 2131623937.
     */
    public static final int cb_selected = 2131623936;
    public static final int cb_unselected = 2131623937;
    public static final int ic_arrow_right = 2131623945;
    public static final int ic_attentions = 2131623947;
    public static final int ic_back_dialog = 2131623948;
    public static final int ic_car_empty = 2131623950;
    public static final int ic_close_dialog = 2131623951;
    public static final int ic_exchange = 2131623957;
    public static final int trip_return_ic = 2131623998;

    private R$mipmap() {
    }
}
