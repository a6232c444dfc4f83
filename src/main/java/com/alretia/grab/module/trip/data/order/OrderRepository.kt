package com.alretia.grab.module.trip.data.order

import os.android.mvi.data.DataRepository

/**
 * 订单相关 Repository
 */
interface OrderRepository : DataRepository
