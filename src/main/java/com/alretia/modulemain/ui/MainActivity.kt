/*
 * Hosts the main page, reachable through the ARouter path below, and shows a map once its view
 * binding is inflated. After the views are ready, it builds a map fragment that displays the
 * current location and places it in the map container.
 */
package com.alretia.modulemain.ui

import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.libbase.base.BaseActivity
import com.alretia.modulemain.R
import com.alretia.modulemap.ui.commonmap.CommonMapFragment
import com.alretia.modulemap.ui.commonmap.MapInteractionListener
import com.huawei.hms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.MainPageBinding

@Route(path = "/main/mainPage")
class MainActivity : BaseActivity<MainPageBinding>() {
    /**
     * A fresh map fragment is created on every call and swapped in with replace, so any fragment
     * already in map_container is removed rather than stacked; commit schedules the change
     * asynchronously.
     */
    override fun onAfterViews() {
        // 1. 创建 Fragment 实例
        val mapFragment = CommonMapFragment.newInstance(
            mapInteractionListener = object : MapInteractionListener {
                override fun onMapClick(latLng: LatLng) {
                }
            }
        ).apply { isUserMarkerShow(true) }

        // 2. 添加 Fragment 到布局
        supportFragmentManager.beginTransaction()
            .replace(R.id.map_container, mapFragment)
            .commit()

        CoroutineScope(Dispatchers.IO).launch {

        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): MainPageBinding = MainPageBinding.inflate(inflater)
}
