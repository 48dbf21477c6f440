/*
 * Holds one customer's restriction as a Room table row, linked to its customer through customerId.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.customer.restrictions

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Restriction(
    @PrimaryKey
    var id: Long = 0,
    var customerId: String = "",
    val code: String? = null,
    val name: String? = null,
    val description: String? = null,
    val type: String? = null,
    val restrictionInOutputPath: String? = null
)
