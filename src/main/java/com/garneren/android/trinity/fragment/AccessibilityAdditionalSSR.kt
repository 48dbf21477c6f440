/*
 * Carries the data of one AccessibilityAdditionalSSR GraphQL fragment: code, name, a Question
 * wrapper and a list of HandicapSSR wrappers, each pairing the object's __typename with the data
 * of a nested fragment.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

data class AccessibilityAdditionalSSR(
        val code: String,
        val name: String,
        val question: Question,
        val handicapSSRs: List<HandicapSSR>
) : Fragment.Data {
    data class Question(
            val __typename: String,
            val accessibilityServiceQuestion: AccessibilityServiceQuestion
    )

    data class HandicapSSR(
            val __typename: String,
            val accessibilityServiceRequest: AccessibilityServiceRequest
    )
}
