// Stand-in for com.avira.mavapi.MavapiConfig (Avira MAVAPI engine, not served by any registry): the engine's base configuration.
package com.avira.mavapi

import android.content.Context

class MavapiConfig private constructor() {
    /** Its context decides the engine's data folder, `<dataDir>/bin/antivirus`. */
    class Builder(val context: Context)
}
