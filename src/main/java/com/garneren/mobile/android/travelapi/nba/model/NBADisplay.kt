/*
 * Holds the optional text and image references used to display an action.
 */
package com.garneren.mobile.android.travelapi.nba.model

public data class NBADisplay(
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val icon: String? = null,
    val richImage: String? = null
)
