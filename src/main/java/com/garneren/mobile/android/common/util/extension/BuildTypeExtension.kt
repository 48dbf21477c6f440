/*
 * Returns true on every call, with no condition checked.
 */
package com.garneren.mobile.android.common.util.extension

fun isBuildTypeEnabled(): Boolean = true
