package com.alretia.grab.module.trip.ui.trip.order

import com.alretia.libbase.db.AppDatabase
import os.android.OsAndroidComponent

// --- 基础依赖 ---
internal val DatabaseProvider: () -> AppDatabase = {
    AppDatabase.getDatabase(OsAndroidComponent.applicationContext)
}
