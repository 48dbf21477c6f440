/*
 * Groups a delivery preference with temporary and permanent addresses and a RecoveryBagStation
 * airport entry, all nullable and null by default.
 */
package com.garneren.mobile.android.followmybag_ui.model

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation

/**
 * The preference and the addresses are independent fields, so nothing here requires the address
 * that matches the chosen preference to be set.
 */
data class DeliverySectionUiData(
    val deliveryPreference: DeliveryPreferenceType? = null,
    val tempAddress: RecoveryBagUiAddress? = null,
    val permanentAddress: RecoveryBagUiAddress? = null,
    val airportData: RecoveryBagStation? = null,
    val shouldHideEditButton: Boolean = false
)
