/*
 * Up to two phone numbers, two emails and one RecoveryBagUiAddress, each nullable and null by
 * default, so any subset may be given.
 */
package com.garneren.mobile.android.followmybag_ui.model

data class ContactSectionUiData(
    val phoneNumber1: String? = null,
    val phoneNumber2: String? = null,
    val email1: String? = null,
    val email2: String? = null,
    val address: RecoveryBagUiAddress? = null
)
