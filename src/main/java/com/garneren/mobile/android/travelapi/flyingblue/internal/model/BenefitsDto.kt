package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.containsPlaceholder

/**
 * One benefit of a tier and its lines.
 */
internal data class BenefitsDto(
    var label: String? = null,
    val priority: Int? = null,
    val benefitsList: List<String>? = null
) {
    fun hasReplaceableString(): Boolean = containsPlaceholder(label)
}
