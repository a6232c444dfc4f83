/*
 * Models one row of a vehicle list, where category header rows are also VehicleType instances
 * flagged isCategory. copyWithSelected returns a new instance with only the selection changed,
 * though isSelected can also be set in place.
 */
package com.alretia.grab.module.trip.data.model

import java.math.BigDecimal

/**
 * 车型信息
 */
data class VehicleType(
    val id: String = "",
    val groupId: String = "",
    val name: String,                // 车型名称
    val category: String,            // 车型类别
    val capacity: String,            // 容量
    val basePrice: BigDecimal = BigDecimal.ZERO,// 基础价格
    val currency: String = "",       // 货币类型
    val iconUrl: String = "",        // 图标URL
    val isCategory: Boolean = false, // 是否是分类标题
    var isSelected: Boolean = false,  // 是否被选中
    var description: String? = null
) {
    /**
     * Uses the data-class copy, so every other field, including description, carries over
     * unchanged.
     */
    fun copyWithSelected(isSelected: Boolean): VehicleType {
        return this.copy(isSelected =  isSelected)
    }
    companion object {

        /**
         * 创建分类
         */
        fun createCategory(category: String): VehicleType {
            // Both id and groupId become "category_" plus the name, so "SUV" gives "category_SUV".
            return VehicleType(
                id = "category_$category",
                groupId = "category_$category",
                name = category,
                capacity = "0",
                category = category,
                basePrice = BigDecimal.ZERO,
                currency = "",
                iconUrl = "",
                isCategory = true,
                isSelected = false
            )
        }
    }
}
