/*
 * Request body that sends the shop ID under the JSON key conversationStateId.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal class PostOrderWithShopIDRequestBodyDto(
    @SerializedName("conversationStateId") private val shopID: String?
)
