/*
 * Sends FollowMyBag analytics under the "fmb_action" action, each event merging the shared base
 * map with its own entries. Link clicks take support, type and value from the FollowMyBagLinkType.
 * They add an impression whose name comes from
 * BaggageIssuesEventParamUseCase.getSubmitEventName(). The bag issues screen view adds a fixed
 * impression with two references, and the status screen view adds no impression.
 */
package com.tornetec.android.totoro.followmybag.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.followmybag.analytics.enums.FollowMyBagLinkType
import com.tornetec.android.totoro.followmybag.analytics.usecase.BaggageIssuesEventParamUseCase

/**
 * Internal Tracking class for FollowMyBag events
 */
@StabilityInferred(parameters = 0)
internal class FollowMyBagEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val baggageIssuesEventParamUseCase: BaggageIssuesEventParamUseCase
) {

    /**
     * Unlike the trip tracker, the "ti" title sits in the base map, so every event here shares it.
     */
    private val baseParams: Map<String, String> = mapOf(
        "z_application" to "fmb",
        "z_flow_name" to "fmb",
        "ti" to "follow_my_bag_status"
    )

    fun trackLinkClick(linkType: FollowMyBagLinkType) {
        val params: Map<String, String> = mutableMapOf(
            "z_support" to linkType.support,
            "dl" to "link",
            "z_eventplace" to "baggage_status",
            "z_eventtype" to linkType.eventType,
            "z_eventvalue" to linkType.eventValue,
        )

        // Resolves to "submit_missing_baggage" with status "O"; unlike the bag issues screen, no
        // "z_impr_ref" is sent.
        val commonParams: Map<String, String> = mapOf(
            "z_impression" to baggageIssuesEventParamUseCase.getSubmitEventName(),
            "z_impr_status" to "O"
        )
        // Later maps override earlier ones on a duplicate key; the three key sets are disjoint
        // now, so the order only matters if a key is added to two of them.
        firebaseRepository.trackEvent(action = "fmb_action", params = baseParams + params + commonParams)
    }

    fun trackBagIssuesScreen() {
        val params: Map<String, String> = mapOf(
            "z_support" to "fmb_status",
            "dl" to "screenview",
        )
        // "z_impr_ref" packs two references into one value, separated by a semicolon.
        val commonParams: Map<String, String> = mapOf(
            "z_impression" to "bag_issue",
            "z_impr_ref" to "declare_missing_baggage;baggage_oversized",
            "z_impr_status" to "O"
        )

        firebaseRepository.trackEvent(action = "fmb_action", params = baseParams + params + commonParams)
    }

    fun trackStatusScreen() {

        val params: Map<String, String> = mapOf(
            "z_support" to "fmb_status",
            "dl" to "screenview",
        )
        // The operands are reversed compared with the other methods, so base entries would win on
        // a shared key; none overlap today.
        firebaseRepository.trackEvent(action = "fmb_action", params = params + baseParams)
    }
}
