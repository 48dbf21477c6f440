/*
 * Records a delivered compensation in which every field is non-null.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FNBDeliveredCompensation(
    val reference: String,
    val compensationType: String,
    val compensationCategory: String,
    val compensationReason: String,
    val status: String,
    val issuanceDate: String,
    val amount: Double,
    val currency: String,
    val isGenerateAsDigitalMobileVoucher: Boolean,
) : Parcelable
