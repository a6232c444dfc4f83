package com.alretia.modulemap.entity

/**
 * 搜索页，覆盖选择上车点、目的地的相关状态
 */
enum class SearchUiState {
    /**
     * 选择接客点
     */
    CHOICE_PICK_UP_POINT,

    /**
     * 选择下车点
     */
    CHOICE_DROP_OFF_POINT,

    /**
     * 有搜索结果
     */
    SEARCH_AIRPORTS_RESULT,

    /**
     * 没有搜索结果
     */
    SEARCH_AIRPORTS_EMPTY,

    /**
     * 在选择上车点或下车点图层上，搜索有结果
     */
    SEARCH_RESULT,

    /**
     *  在选择上车点或下车点图层上，搜索没有有结果
     */
    SEARCH_EMPTY,

    /**
     * 地图上默认状态（弹窗白色状态）
     */
    MAP_STATE_DEFAULT,

    /**
     * 地图上选中点状态（弹窗黑色状态）
     */
    MAP_STATE_SELECTED,

    /**
     * 区域不在服务范围内
     */
    NOT_IN_SERVICE_AREAS
}
