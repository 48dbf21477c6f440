/*
 * A banner link: url, text and whether to open it in a new window.
 */
package com.garneren.mobile.android.travelapi.contact.entity.banners

data class Links(
    val url: String?,
    val text: String?,
    val isOpenInNewWindow: Boolean
)
