/*
 * Holds a homepage origin location's code, name, type and subtitle, all nullable.
 */
package com.tornetec.android.totoro.homepage.state

data class HPOriginLocation(
    val code: String?,
    val name: String?,
    val type: String?,
    val subTitle: String?
)
