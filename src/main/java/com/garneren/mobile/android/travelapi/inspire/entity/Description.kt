/*
 * Averages embeds it, storing these three fields as description_-prefixed columns.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

class Description(
    var code: String?,
    var label: String?,
    var description: String?
)
