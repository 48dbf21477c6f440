/*
 * One titled description block; itemId defaults to 0 when unset.
 */
package com.tornetec.android.totoro.destination.model

data class DestinationDescription(
    val title: String? = null,
    val description: String? = null,
    val itemId: Int = 0
)
