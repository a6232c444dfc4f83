/*
 * Requests server-side selection ratios for the child places of a list of area places and writes
 * them back onto that same list as tags. The request holds one name pair per child, taken only
 * from areas not yet flagged hasExistCanUseRatioTag. Each returned bean is matched to an area by
 * name and to its children by child name. Children with a positive proportion get a tag, and the
 * child holding the highest proportion is moved to the front. Only a successful, non-empty
 * response returns true; empty input, failures and exceptions are logged and return false.
 */
package com.alretia.modulemap.domain

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.MapRepository
import com.alretia.modulemap.data.api.PoiNameInfo
import com.alretia.modulemap.data.api.SelectionProportionBean
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.PlaceTag
import com.alretia.modulemap.entity.PoiTag
import com.alretia.modulemap.manager.TripPointManager
import os.android.mvi.domain.UseCase

/**
 * 获取出发地/目的地选择比例
 */
class PoiRatioTagUseCase(
    private val repo: MapRepository = MapRepository.instance
) : UseCase {

    companion object {
        const val TAG = "GetPoiRatioTagUseCase"
    }

    /**
     * Returns true once data arrives, even if no bean name matches any area and nothing is tagged.
     */
    suspend operator fun invoke(
        selectionMode: TripPointManager.SelectionMode,
        dataList: List<AreaPlace>?
    ): Boolean {
        try {
            if (dataList.isNullOrEmpty()) {
                LogUtil.d(TAG, "不存在数据")
                return false
            }
            LogUtil.d(TAG, "开始获取")
            val isPickUp = selectionMode == TripPointManager.SelectionMode.PICK_UP
            // The request uses the first area's country code for every area in the list, and an
            // empty string when that code is null.
            val countryCode = dataList.first().countryCode.orEmpty()
            // Each child of a qualifying area adds an (area name, child name) pair. If every area
            // is skipped, param is empty and the request is still sent.
            val param = arrayListOf<PoiNameInfo>().apply {
                dataList.forEach { areaPlace ->
                    //服务类型没有获取过比例 并且 二级POI不为空
                    if (!areaPlace.hasExistCanUseRatioTag && areaPlace.childs.isNotEmpty()) {
                        areaPlace.childs.forEach { place ->
                            add(PoiNameInfo(areaPlace.name, place.name))
                        }
                    }
                }
            }
            val resp = repo.getPoiSelectionProportion(isPickUp, countryCode, param)
            if (resp.isFailure) {
                LogUtil.d(TAG, "获取失败")
                return false
            }
            // A null payload is treated as a failure by the check below, just like an empty list.
            val data = resp.data as List<SelectionProportionBean>?
            if (data.isNullOrEmpty()) {
                LogUtil.d(TAG, "获取失败")
                return false
            }
            LogUtil.d(TAG, "获取成功")
            // A bean with no area of the same name is ignored, and when several areas share a name
            // only the first one is updated.
            data.forEach { bean ->
                //赋值标签
                dataList.firstOrNull { it.name == bean.location }?.let { rawAreaPlace ->
                    var highestPlace: Place? = null //最高选点
                    val detailList = bean.proportionDetailList
                    if (!detailList.isNullOrEmpty()) {
                        // The highest detail is chosen once per bean. Null or unparsable
                        // proportions count as 0.0, and on ties maxByOrNull keeps the earliest
                        // detail.
                        val highestDetail = detailList.maxByOrNull {
                            it.proportion?.toDoubleOrNull() ?: 0.0
                        }
                        // Details whose childrenLocation matches no child are skipped, so they add
                        // no tag.
                        detailList.forEach { detail ->
                            //寻找childPoi的定位名称能匹配上聚合poi的
                            rawAreaPlace.childs.firstOrNull {
                                it.name == detail.childrenLocation
                            }?.let { rawPlace ->
                                if (rawPlace.tags == null) {
                                    // The list is created on demand so the add below has a target.
                                    rawPlace.tags = mutableListOf()
                                }
                                // Only positive values make a tag. For example, "100" gives the
                                // fixed recommendation text and "35.5" gives the 35.5% user text,
                                // while "0" or "abc" add nothing.
                                val proportion = detail.proportion?.toDoubleOrNull() ?: 0.0
                                if (proportion > 0) {
                                    val text = if (proportion == 100.0) {
                                        "推荐选点"
                                    } else {
                                        "${detail.proportion}%的用户选择"
                                    }
                                    // Only the detail chosen above is flagged. If it has no
                                    // matching child or its proportion is not positive, no place
                                    // is moved to the front.
                                    val newPlaceTag = PlaceTag(
                                        code = PoiTag.Tag116Service.id,
                                        text = text,
                                        isHighestRatio = highestDetail == detail
                                    )
                                    rawPlace.tags = rawPlace.tags?.plus(newPlaceTag)
                                    if (newPlaceTag.isHighestRatio) {
                                        highestPlace = rawPlace
                                    }
                                }
                            }
                        }
                    }
                    // The list is rebuilt and reassigned rather than edited in place, and the
                    // other children keep their order. For example, [A, B, C] with B highest
                    // becomes [B, A, C].
                    highestPlace?.let {
                        val newChilds = rawAreaPlace.childs.toMutableList()
                        newChilds.remove(it)
                        newChilds.add(0, it)
                        rawAreaPlace.childs = newChilds
                    }
                }
            }
            return true
        } catch (e: Exception) {
            LogUtil.e(TAG, e.stackTraceToString())
            return false
        }
    }

}
