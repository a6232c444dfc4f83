/*
 * Holds the ID of Theme_Grab, the one style listed for the app.
 */
package com.alretia.grabandroid;

public final class R$style {
    public static final int Theme_Grab = 2131886654;
    private R$style() {
    }
}
