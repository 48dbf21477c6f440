/*
 * Holds a paragraph of destination text with a title; both may be null.
 */
package com.garneren.mobile.android.apolloclient.model.common

data class InspireDestinationParagraph(
    val text: String? = null,
    val title: String? = null,
)
