/*
 * Router-provided contract that suspends until a feedback trip is chosen, returning a string and
 * string list.
 */
package com.alretia.libbase.arouter

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.template.IProvider

interface ITripModuleService: IProvider {
    suspend fun choiceFeedbackTrip(activity: FragmentActivity, list: List<String>) : Pair<String, List<String>>
}
