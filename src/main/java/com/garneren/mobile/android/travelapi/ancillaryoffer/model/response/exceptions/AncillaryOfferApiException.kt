package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions

/** One error the ancillary offer API answered with. */
class AncillaryOfferApiException(val code: String?, val description: String?) : Exception(description)
