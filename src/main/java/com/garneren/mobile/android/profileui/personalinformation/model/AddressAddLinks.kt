/*
 * Pairs a home address add link with a business one.
 */
package com.garneren.mobile.android.profileui.personalinformation.model

internal class AddressAddLinks(
    val homeAddressAddLink: String,
    val businessAddressAddLink: String
)
