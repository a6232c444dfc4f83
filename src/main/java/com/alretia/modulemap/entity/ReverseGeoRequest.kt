package com.alretia.modulemap.entity

// 逆地理编码请求参数
data class ReverseGeoRequest(
    val location: PolygonPoint = PolygonPoint(116.3975, 39.9087), // 默认值设为天安门
    val language: String = "zh", // 默认语言为中文
    val radius:Int =10,// 半径
)
