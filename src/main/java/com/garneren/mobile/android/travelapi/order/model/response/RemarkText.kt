/*
 * Plain holder, not Parcelable, for a single optional remark text.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class RemarkText(
    val remarkText: String? = null,
)
