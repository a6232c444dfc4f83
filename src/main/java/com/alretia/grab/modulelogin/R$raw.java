/*
 * Holds the ID of the login module's one raw resource, named login.
 */
package com.alretia.grab.modulelogin;

public final class R$raw {
    public static final int login = 2131755009;
    private R$raw() {
    }
}
