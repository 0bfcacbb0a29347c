package com.talririx.speedyclean.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Same check for callers without a Context receiver. The JVM name differs from the extension,
 * whose compiled signature would otherwise be identical.
 */
@JvmName("hasPermissionFor")
fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)

/**
 * True only when every permission is granted; an empty collection counts as granted.
 */
fun Context.hasPermissions(permissions: Collection<String>): Boolean =
    permissions.all { hasPermission(it) }

/**
 * For the result map of RequestMultiplePermissions, which holds every requested permission,
 * denied ones mapped to false. True only when every key is present and granted.
 */
fun Map<String, Boolean>.containsKeys(keys: Collection<String>): Boolean =
    keys.all { this[it] == true }
