package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * A compensation process of the eligibility answer and the compensations it offers.
 */
data class FNBProcess(
    val group: String?,
    val contentKey: String?,
    val priority: Int?,
    val compensations: List<FNBCompensation>
)
