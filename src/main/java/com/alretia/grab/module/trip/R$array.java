/*
 * Names the trip module's single array resource by its integer ID.
 */
package com.alretia.grab.module.trip;

public final class R$array {
    public static final int mine_trip_tab_list = 2130903040;

    private R$array() {
    }
}
