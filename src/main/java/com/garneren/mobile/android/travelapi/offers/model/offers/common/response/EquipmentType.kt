/*
 * Describes equipment by code and name, which default to empty strings.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class EquipmentType(
    val code: String = "",
    val name: String = "",
    val acvCode: String? = null
)
