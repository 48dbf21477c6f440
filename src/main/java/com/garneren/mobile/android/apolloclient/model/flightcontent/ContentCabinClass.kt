/*
 * A cabin class, known by id and code, that groups its content categories.
 */
package com.garneren.mobile.android.apolloclient.model.flightcontent

data class ContentCabinClass(
    val id: String,
    val code: String,
    val contentCategories: List<ContentCategory> = emptyList()
)
