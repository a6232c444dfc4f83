package com.alretia.grabandroid;

/**
 * Holds the IDs of the square and round launcher icons stored as mipmaps.
 */
public final class R$mipmap {
    public static final int ic_launcher = 2131623960;
    public static final int ic_launcher_round = 2131623961;
    private R$mipmap() {
    }
}
