/*
 * Describes the outcome of scanning one package as one of three subtypes: clean, infected with a
 * named threat, or inconclusive. The query methods test the subtype, and the collection extensions
 * count outcomes across a list of results.
 */
package com.talririx.speedyclean.antivirus

sealed class AntiVirusResultItem(
    open val packageInfo: SimplePackageInfo
) {
    fun isClean(): Boolean {
        return this is Clean
    }

    fun isInfected(): Boolean {
        return this is Infected
    }

    /**
     * Inconclusive maps to the Unknown subtype, which the executor produces when the scan reports
     * an error code but no malware.
     */
    fun isInconclusive(): Boolean {
        return this is Unknown
    }

    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is AntiVirusResultItem)
            false
        else
            this.packageInfo == other.packageInfo
    }

    override fun hashCode(): Int {
        return packageInfo.hashCode()
    }

    data class Clean(
        override val packageInfo: SimplePackageInfo
    ) : AntiVirusResultItem(packageInfo) {

    }

    data class Unknown(
        override val packageInfo: SimplePackageInfo
    ) : AntiVirusResultItem(packageInfo) {

    }

    data class Infected(
        override val packageInfo: SimplePackageInfo,
        val threatName: String
    ) : AntiVirusResultItem(packageInfo) {

    }

    /**
     * Each factory returns the concrete subtype, so callers keep access to fields such as
     * threatName.
     */
    companion object {
        fun clean(packageInfo: SimplePackageInfo): Clean {
            return Clean(packageInfo)
        }

        fun infected(packageInfo: SimplePackageInfo, threatName: String): Infected {
            return Infected(packageInfo, threatName)
        }

        fun unknown(packageInfo: SimplePackageInfo): Unknown {
            return Unknown(packageInfo)
        }
    }
}

/**
 * True as soon as one item is Infected; an empty collection has none.
 */
val Collection<AntiVirusResultItem>.hasThreats: Boolean
    get() {
        return this.infectedCount > 0
    }

val Collection<AntiVirusResultItem>.infectedCount: Int
    get() {
        return this.count { it.isInfected() }
    }

val Collection<AntiVirusResultItem>.cleanCount: Int
    get() {
        return this.count { it.isClean() }
    }
