package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.SaveSSRMutation
import com.garneren.android.trinity.fragment.HandicapSSRCategory
import com.garneren.android.trinity.fragment.SSR
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.SaveSSRResponse

/**
 * Factory function for a SSRCategory to map into a HandicapCategory
 */
internal fun HandicapSSRCategory.toHandicapCategory() = HandicapCategory(
    name = name,
    code = code,
    max = max,
    ssrs = ssrs?.map { ssr -> ssr.sSR.toHandicapSSR() }
)

/**
 * Factory function for a SSR to map into a HandicapSSR
 */
internal fun SSR.toHandicapSSR() = HandicapSSR(
    id = id,
    code = code,
    name = name,
    dataSections = dataSections.map { it.accessibilityHandicapQuestionSection.toHandicapQuestionSection() }
)

/**
 * Factory method to map the [SaveSSRMutation.Data] model into a [SaveSSRResponse]
 */
internal fun SaveSSRMutation.Data?.toSaveSSRResponse() = SaveSSRResponse(
    handicapCategories = this
        ?.saveSSRValues
        ?.map {
                // Null data or null saveSSRValues leaves data null rather than an empty list. Each
                // saved value goes through the same category mapping as prefilled handicaps, so a
                // change there changes both results.
                savedSsrValue -> savedSsrValue.handicapSSRCategory.toHandicapCategory()
        },
)
