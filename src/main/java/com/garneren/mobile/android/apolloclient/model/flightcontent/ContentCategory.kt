/*
 * A content category with optional display text and image, highlights and nested subcategories;
 * both lists default to empty.
 */
package com.garneren.mobile.android.apolloclient.model.flightcontent

data class ContentCategory(
    val id: String,
    val code: String,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val highlights: List<String> = emptyList(),
    val subcategories: List<ContentSubcategory> = emptyList()
)
