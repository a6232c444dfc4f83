/*
 * Holds the login module's one layout ID, activity_quick_login.
 */
package com.alretia.grab.modulelogin;

public final class R$layout {
    public static final int activity_quick_login = 2131492909;
    private R$layout() {
    }
}
