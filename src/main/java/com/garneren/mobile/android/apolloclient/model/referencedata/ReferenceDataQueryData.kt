package com.garneren.mobile.android.apolloclient.model.referencedata

/**
 * Data class used to get all reference data informations for locations and cabin classes
 */
data class ReferenceDataQueryData(
    val referenceData: ReferenceDataForSearch? = null,
    val dealReferenceData: ReferenceDataForSearch? = null
)
