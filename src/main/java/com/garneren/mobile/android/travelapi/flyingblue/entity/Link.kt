package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * The dashboard's link to the benefits page: stored in the `benefits_label` and `benefits_href` columns.
 */
class Link(
    val label: String,
    val href: String
)
