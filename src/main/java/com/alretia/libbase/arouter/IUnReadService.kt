/*
 * Router-provided contract for tag-keyed unread counts: fetching delivers an Int through a
 * callback in the given scope, and clearing resets it.
 */
package com.alretia.libbase.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.alretia.libbase.callback.AsyncCallback

import kotlinx.coroutines.CoroutineScope

interface IUnReadService : IProvider {

    /**
     * 获取未读数（协程）
     */
    fun getUnread(tag: String, scope: CoroutineScope, callback: AsyncCallback<Int>)

    /**
     * 清除未读数
     */
    fun clearedUnRead(tag: String)
}
