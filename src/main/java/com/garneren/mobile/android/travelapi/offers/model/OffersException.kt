package com.garneren.mobile.android.travelapi.offers.model

import com.garneren.mobile.android.travelapi.offers.model.error.ApiErrorResponse

/**
 * The class of exception that can be thrown by the offers module
 */
public data class OffersException(
    val code: Int,
    val errorResponse: ApiErrorResponse? = null,
    override val message: String?,
) : Exception(message)
