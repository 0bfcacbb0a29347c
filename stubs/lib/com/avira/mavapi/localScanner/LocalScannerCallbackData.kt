// Stand-in for com.avira.mavapi.localScanner.LocalScannerCallbackData and MalwareInfo (Avira MAVAPI engine, not served by any registry): one file's scan result.
package com.avira.mavapi.localScanner

class MalwareInfo(val name: String)

class LocalScannerCallbackData(
    val filePath: String,
    val malwareInfos: List<MalwareInfo>,
    val errorCode: LocalScannerErrorCodes,
)
