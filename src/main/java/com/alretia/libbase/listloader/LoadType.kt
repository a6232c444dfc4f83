/*
 * Kinds of load request; only LOAD_MORE continues from the current page in PageLoader.
 */
package com.alretia.libbase.listloader

enum class LoadType {

    // 首次加载或重新加载
    INITIAL,

    //下拉刷新
    PULL_REFRESH,

    //手动刷新
    MANUAL_REFRESH,

    //加载更多
    LOAD_MORE
}
