package com.garneren.mobile.android.travelapi.inspire.entity

/**
 * Has no table of its own; Averages embeds these as nullable columns.
 */
class Description(
    var title: String?,
    var summary: String?,
    var details: String?
)
