// Stand-in for com.avira.mavapi.updater.UpdaterConfig (Avira MAVAPI engine, not served by any registry): the updater's configuration; the stand-in updater has no server to configure.
package com.avira.mavapi.updater

import android.content.Context

class UpdaterConfig private constructor() {
    class Builder(val context: Context)
}
