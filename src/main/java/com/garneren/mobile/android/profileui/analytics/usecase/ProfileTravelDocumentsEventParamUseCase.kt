package com.garneren.mobile.android.profileui.analytics.usecase

import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType

class ProfileTravelDocumentsEventParamUseCase {
    /**
     * Returns the analytics name of the given travel document type.
     **/
    fun toAnalyticsName(travelDocType: TravelDocType): String = when (travelDocType) {
        TravelDocType.PASSPORT -> "passport"
        TravelDocType.ID_CARD -> "id"
        TravelDocType.RESIDENT_CARD -> "resident_card"
        TravelDocType.VISA -> "visa"
        TravelDocType.OTHER -> "other"
    }

    /**
     * Returns the profile analytics name of the given travel document type.
     **/
    fun toProfileAnalyticsName(travelDocType: TravelDocType): String = when (travelDocType) {
        TravelDocType.PASSPORT -> "profile_passport"
        TravelDocType.ID_CARD -> "profile_id"
        TravelDocType.RESIDENT_CARD -> "profile_resident_card"
        TravelDocType.VISA -> "profile_visa"
        // OTHER gets no "profile_" prefix, so it returns the same value as toAnalyticsName.
        TravelDocType.OTHER -> "other"
    }
}
