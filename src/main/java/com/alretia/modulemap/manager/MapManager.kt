/*
 * Keeps one map controller for the process; getController returns null until init runs, and each
 * later init replaces it with a new MapControllerImpl.
 */
package com.alretia.modulemap.manager

import android.content.Context

import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.controller.IMapController
import com.alretia.modulemap.controller.MapControllerImpl

object MapManager {
    const val TAG="MapManager"
    private var controller: IMapController? = null
    fun getController(): IMapController? {
        return controller
    }

    fun init(context: Context) {
        controller = MapControllerImpl(context)
        LogUtil.d("MapManager","init controller:"+controller)
    }
}
