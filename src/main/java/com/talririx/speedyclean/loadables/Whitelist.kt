/*
 * A persisted, sorted set of package names where every read and write locks on padlock.
 */
package com.talririx.speedyclean.loadables

import com.chibatching.kotpref.KotprefModel
import java.util.TreeSet

object Whitelist : KotprefModel() {
    var padlock = Any()
    val packages by stringSetPref { TreeSet() }

    fun add(pkg: String) {
        synchronized(padlock) { packages.add(pkg) }
    }

    fun remove(pkg: String) {
        synchronized(padlock) { packages.remove(pkg) }
    }

    /**
     * Holds the lock across the whole batch so no other call runs between removals.
     */
    fun removeRange(pkgs: List<String>) = synchronized(padlock) {
        pkgs.forEach { packages.remove(it) }
    }

    operator fun contains(pkg: String): Boolean {
        synchronized(padlock) {
            return packages.contains(pkg)
        }
    }
}
