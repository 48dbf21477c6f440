/*
 * Pairs a nullable language with a nullable url, both defaulting to null.
 */
package com.garneren.mobile.android.travelapi.inspire.model.envol

data class Website(
    val language: String? = null,
    val url: String? = null
)
