/*
 * Orders places by ascending distance through compareValues, for sorting search results.
 */
package com.alretia.modulemap.ui.activity

import com.alretia.modulemap.entity.AreaPlace

/**
 * 距离排序器比较
 */
class DistanceComparator : Comparator<AreaPlace> {
    override fun compare(o1: AreaPlace, o2: AreaPlace): Int {
        return compareValues(o1.distance, o2.distance)
    }
}
