/*
 * Router-provided contract that saves order receipts for a code within a caller's scope, reporting
 * the file name with its stream.
 */
package com.alretia.libbase.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.alretia.libbase.callback.AsyncCallback

import java.io.InputStream

import kotlinx.coroutines.CoroutineScope

interface IOrderService : IProvider {
   fun saveOrderReceipts(scope: CoroutineScope, code: String): AsyncCallback<Pair<String, InputStream>>
}
