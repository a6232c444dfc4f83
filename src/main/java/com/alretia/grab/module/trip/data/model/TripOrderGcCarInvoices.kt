package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 订单发票信息数据模型类
 *
 * 继承 [Parcelable] 接口以支持跨组件传递。
 *
 * @param createTime 创建时间
 * @param creater 创建人
 * @param customerAddress 客户地址
 * @param customerName 客户名称
 * @param customerTaxId 客户税号
 * @param invoiceDate 发票日期
 * @param invoiceId 发票ID
 * @param invoiceNumber 发票编号
 * @param invoiceStatus 发票状态
 * @param invoiceUrl 发票链接
 * @param modifier 修改人
 * @param modifyTime 修改时间
 * @param taxAmount 税额
 * @param totalAmount 总金额
 */
@Parcelize
data class TripOrderGcCarInvoices(
    val createTime: String = "",
    val creater: String = "",
    val customerAddress: String = "",
    val customerName: String = "",
    val customerTaxId: String = "",
    val invoiceDate: String = "",
    val invoiceId: Int,
    val invoiceNumber: String = "",
    val invoiceStatus: Int,
    val invoiceUrl: String = "",
    val modifier: String = "",
    val modifyTime: String = "",
    val taxAmount: String = "",
    val totalAmount: String = ""
) : Parcelable
