/*
 * Plain holder of a nullable system string and value string.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

class Code(
    val system: String?,
    val value: String?
)
