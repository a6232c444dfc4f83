package com.alretia.modulemap.entity

// 渲染配置
data class Render(
    var id: String? = "",        // 渲染id
    var poiid: String? = null   // 关联的POI id
)
