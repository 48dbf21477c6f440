/*
 * Carries the data of the AccessibilityCategory GraphQL fragment: identifiers, an enabled flag and
 * two lists whose items pair a __typename with nested fragment data, the second reusing
 * AccessibilityAdditionalSSR.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class AccessibilityCategory(
        val id: String,
        val code: String,
        val name: String,
        val enabled: Boolean,
        val handicapSSRs: List<HandicapSSR>,
        val additionalHandicapSSR: List<AdditionalHandicapSSR>
) : Fragment.Data {
    data class HandicapSSR(
            val __typename: String,
            val accessibilityServiceRequest: AccessibilityServiceRequest
    )

    data class AdditionalHandicapSSR(
            val __typename: String,
            val accessibilityAdditionalSSR: AccessibilityAdditionalSSR
    )
}
