// Stand-in for com.avira.mavapi.updater.UpdateModule (Avira MAVAPI engine, not served by any registry): names a module in the updater's results.
package com.avira.mavapi.updater

class UpdateModule internal constructor(private val moduleName: String) {
    fun getModuleName(): String = moduleName
}
