/*
 * Exposes permission strings as a Set, so duplicate entries collapse into one.
 */
package com.talririx.speedyclean.cleaners.base

interface Permissible {
    val permissions: Set<String>
}
