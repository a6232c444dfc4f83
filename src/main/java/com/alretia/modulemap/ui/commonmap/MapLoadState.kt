/*
 * Enumerates the map load states; the constants carry no data, and DEFAULT has ordinal zero.
 */
package com.alretia.modulemap.ui.commonmap

enum class MapLoadState {
    DEFAULT,    //默认
    MOVING,     //移动
    LOADING,    //加载中
    SUCCESS,    //定位成功
    FAIL,       //定位失败
    AUTH        //鉴权失败
}
