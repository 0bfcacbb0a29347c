// Stand-in for com.avira.mavapi.plugins.AVKCCertConfig (Avira MAVAPI engine, not served by any registry): the certificate plugin's configuration; this stand-in has no such plugin.
package com.avira.mavapi.plugins

import android.content.Context

class AVKCCertConfig private constructor() {
    class Builder(val context: Context)
}
