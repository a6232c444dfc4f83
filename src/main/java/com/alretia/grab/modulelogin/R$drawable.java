/*
 * Holds int IDs for the login module's drawables, including the agreement checkbox selector and
 * its checked and unchecked icons.
 */
package com.alretia.grab.modulelogin;

public final class R$drawable {
    public static final int checkbox_agreement_selector = 2131230910;
    public static final int ic_login_privacy_checked = 2131230980;
    public static final int ic_login_privacy_unchecked = 2131230981;
    private R$drawable() {
    }
}
