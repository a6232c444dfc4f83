/*
 * Holds int view IDs for the login screen, used to reach views such as cbAgree and videoPlayer.
 * Names are in alphabetical order with rising values, so every ID in the class is distinct.
 */
package com.alretia.grab.modulelogin;

public final class R$id {
    public static final int cbAgree = 2131296445;
    public static final int clBottomContainer = 2131296465;
    public static final int clLeft = 2131296475;
    public static final int clRight = 2131296483;
    public static final int ivLogo = 2131296732;
    public static final int llAuthProtocol = 2131296803;
    public static final int tvAccountAuth = 2131297181;
    public static final int tvDesc = 2131297224;
    public static final int tvPrivacy = 2131297291;
    public static final int tvTips = 2131297318;
    public static final int videoPlayer = 2131297421;
    private R$id() {
    }
}
