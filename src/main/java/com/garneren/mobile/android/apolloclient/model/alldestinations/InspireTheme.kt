/*
 * A theme entry; label and rank may be null, unselected by default.
 */
package com.garneren.mobile.android.apolloclient.model.alldestinations

data class InspireTheme(
    val code : String,
    val label : String? = null,
    val rank : Int? = null,
    val isSelected: Boolean = false,
)
