// Stand-in for com.avira.mavapi.localScanner.LocalScannerConfig (Avira MAVAPI engine, not served by any registry): the local scanner's configuration.
package com.avira.mavapi.localScanner

import android.content.Context

class LocalScannerConfig private constructor() {
    /**
     * The detect flags choose threat categories and the product code identifies the licensee. The
     * definitions of this stand-in carry no category and need no licence, so every match is
     * reported and the values are not kept.
     */
    class Builder(val context: Context) {
        fun setDetectAdspy(detect: Boolean): Builder = this
        fun setDetectAdware(detect: Boolean): Builder = this
        fun setDetectAppl(detect: Boolean): Builder = this
        fun setDetectPfs(detect: Boolean): Builder = this
        fun setDetectPua(detect: Boolean): Builder = this
        fun setDetectSpr(detect: Boolean): Builder = this
        fun setProductCode(productCode: String): Builder = this
    }
}
