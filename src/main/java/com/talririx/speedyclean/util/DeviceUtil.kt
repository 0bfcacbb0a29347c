package com.talririx.speedyclean.util

import android.content.Context
import android.os.StatFs

object DeviceUtil {

    /**
     * Size and use of the internal storage that holds this app's data, read from the file system
     * of the data partition. Cheap enough for the main thread and for widget receivers.
     */
    fun getTotalDeviceStorageInfo(context: Context): StorageData {
        val stats = StatFs(context.filesDir.absolutePath)
        val totalBytes = stats.blockCountLong * stats.blockSizeLong
        val availableBytes = stats.availableBlocksLong * stats.blockSizeLong
        return StorageData(
            usedBytes = totalBytes - availableBytes,
            totalBytes = totalBytes,
        )
    }
}
