/*
 * Kinds of API operation that the Operation annotation can declare.
 */
package com.alretia.lib_network.data

enum class OperationType {
    UPLOAD, //声明一个API上传操作
    DOWNLOAD, //声明一个API下载操作
    NORMAL, //声明一个API正常操作
}
