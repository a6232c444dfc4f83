/*
 * Holds int IDs of the login module's string resources: login_privacy, its three numbered steps,
 * and privacy_read.
 */
package com.alretia.grab.modulelogin;

public final class R$string {
    public static final int login_privacy = 2131820802;
    public static final int login_privacy_step1 = 2131820803;
    public static final int login_privacy_step2 = 2131820804;
    public static final int login_privacy_step3 = 2131820805;
    public static final int privacy_read = 2131820984;
    private R$string() {
    }
}
