/*
 * Holds a package name together with its source directory path.
 */
package com.talririx.speedyclean.antivirus

data class SimplePackageInfo(val packageName: String, val sourceDir: String)
