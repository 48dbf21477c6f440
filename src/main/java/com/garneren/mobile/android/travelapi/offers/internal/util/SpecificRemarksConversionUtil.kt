package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.specifikremarks.SpecificRemarksDto

/**
 * Converts an internal [SpecificRemarksDto] into a simplified list of strings.
 * 
 * Extracts the non-null text of each remark in [SpecificRemarksDto.locationSpecificRemarks].
 */
internal fun SpecificRemarksDto.toRemarks(): List<String> = this.locationSpecificRemarks?.mapNotNull { it.text } ?: emptyList()
