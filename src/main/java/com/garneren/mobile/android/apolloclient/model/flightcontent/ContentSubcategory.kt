/*
 * Same fields as a category but with no nested list, so nesting ends here.
 */
package com.garneren.mobile.android.apolloclient.model.flightcontent

data class ContentSubcategory(
    val id: String,
    val code: String,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val highlights: List<String> = emptyList()
)
