/*
 * Three result outcomes: outside service area, empty, or normal content.
 */
package com.alretia.modulemap.entity

// 结果类型
enum class ResultUIState {
    NOT_IN_SERVICE,  // 不在服务区
    EMPTY,           // 空状态
    NORMAL           // 正常状态
}
