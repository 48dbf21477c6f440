/*
 * Room entity for one e-voucher per row, linked by customerId to the Vouchers row of its customer.
 * The coupon and EMD statuses are embedded as two groups of columns.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.vouchers

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.customer.entity.response.common.CodeName

/**
 * An e-voucher of the customer: its number, coupon and EMD status, amount and validity.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = Vouchers::class,
        parentColumns = ["customerId"],
        childColumns = ["customerId"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * The embedded prefixes have no separator, so each status column is the prefix joined straight to
 * a CodeName field name. When every column of a group is null, Room reads that status back as
 * null. Amount defaults to 0.0.
 */
data class Voucher(
    @PrimaryKey val id: String = "",
    val customerId: String = "",
    val number: String? = null,
    @Embedded(prefix = "COUPON_STATUS") val couponStatus: CodeName? = null,
    @Embedded(prefix = "EMD_STATUS") val emdStatus: CodeName? = null,
    val type: String? = null,
    val rfiscCode: String? = null,
    val amount: Double = 0.0,
    val currency: String? = null,
    val issueDate: String? = null,
    val endOfValidity: String? = null,
    val description: String? = null,
)
