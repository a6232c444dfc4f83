package com.alretia.grab.libcommon.web.js.interaction

import androidx.annotation.Keep

/**
 * H5向app请求时的请求对象
 * @param type 请求类型，可自定义一些已知命令
 * @param id 用来标识此次请求，回调时会一并返回，可为空
 * @param data 携带的数据
 */
@Keep
class JSRequest(
    val type: String,
    val id: String?,
    val data: String?
)
