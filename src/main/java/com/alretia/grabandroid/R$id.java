/*
 * Holds int view IDs used by the app's screens, from map views and banner containers to the agree
 * and cancel buttons. Names run alphabetically with values rising in the same order, so each ID is
 * unique within the class.
 */
package com.alretia.grabandroid;

public final class R$id {
    public static final int barrierPoi = 2131296381;
    public static final int bottom_sheet = 2131296396;
    public static final int btn_agree = 2131296426;
    public static final int btn_cancel = 2131296427;
    public static final int clTopBar = 2131296486;
    public static final int confirm_ride_point = 2131296506;
    public static final int flBanner = 2131296630;
    public static final int flBannerMapBottom = 2131296631;
    public static final int flContainer = 2131296634;
    public static final int flVerticalBanner = 2131296646;
    public static final int initMap = 2131296702;
    public static final int ivToMyLocation = 2131296742;
    public static final int iv_logo = 2131296755;
    public static final int iv_mine = 2131296757;
    /**
     * ivToMyLocation and iv_to_my_location are separate constants with different values. A view
     * declared under one name is therefore not found under the other.
     */
    public static final int iv_to_my_location = 2131296765;
    public static final int layoutCountryChoice = 2131296776;
    public static final int layoutGpsCitySwitch = 2131296778;
    public static final int layoutTripReturn = 2131296784;
    public static final int main = 2131296845;
    public static final int mapView = 2131296846;
    public static final int map_container = 2131296847;
    public static final int select_ride_point = 2131297055;
    public static final int startAnim = 2131297093;
    public static final int tvBottomTips = 2131297187;
    public static final int tv_description = 2131297347;
    public static final int vHolderMap = 2131297397;
    public static final int view_unread = 2131297438;
    private R$id() {
    }
}
