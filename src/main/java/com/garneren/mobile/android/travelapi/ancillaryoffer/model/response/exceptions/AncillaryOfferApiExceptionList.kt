package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions

/** Every error of one failed ancillary offer API answer. */
class AncillaryOfferApiExceptionList(val exceptions: List<AncillaryOfferApiException>) : Exception(exceptions.joinToString { it.description.orEmpty() })
