/*
 * Sends every dashboard, transaction and miles-claim interaction as a "profile_action" event
 * through one private helper. Each public method supplies a fixed base map. The helper can add
 * miles-balance and impression entries built by FlyingBlueFlowEventParamUseCase, and it passes an
 * optional ErrorEvent to IFirebaseRepository along with the payload. The class holds no state
 * beyond its two collaborators, and no method needs another to have run first. Screen-view
 * payloads carry four keys, while button and tile payloads add z_eventplace, z_eventtype and
 * z_eventvalue.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.FlyingBlueFlowEventParamUseCase

class FlyingBlueDashboardEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val flyingBlueFlowEventParamUseCase: FlyingBlueFlowEventParamUseCase
) {

    // Sends a "profile_action" event, merging in the optional flow parameters
    private fun sendProfileAction(
        basePayload: Map<String, Any>,
        milesBalance: Long? = null,
        isImpression: Boolean = false,
        errorEvent: ErrorEvent? = null
    ) {
        // A null milesBalance skips the use case entirely and yields an empty map. A value such as
        // 1200 is passed to buildMilesBalanceParams, and the map it returns becomes the starting
        // set of flow parameters.
        val milesParams = milesBalance?.let { flyingBlueFlowEventParamUseCase.buildMilesBalanceParams(it) } ?: emptyMap()
        // The impression map is built only when isImpression is true, so buildImpressionParams
        // always receives true from here. With the default false, flowParams is just the miles
        // map.
        val flowParams = if (isImpression) {
            // With Kotlin's map plus, keys from the impression map replace any equal keys already
            // in the miles map.
            milesParams + flyingBlueFlowEventParamUseCase.buildImpressionParams(isImpression)
        } else {
            milesParams
        }
        // basePayload is on the left of the plus, so a flow parameter with the same key as a base
        // entry overwrites it. Every public method here leaves milesBalance and isImpression at
        // their defaults, so for them flowParams is empty and the sent map equals the base map.
        firebaseRepository.sendEvent("profile_action", basePayload + flowParams, errorEvent)
    }

    fun trackDashboardScreenView() {
        sendProfileAction(
            mapOf(
                "z_support" to "profile_dashboard",
                "ti" to "profile_dashboard",
                "dl" to "screenview",
                "z_application" to "profile"
            )
        )
    }

    fun trackFamilyLearnMoreClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "profile_dashboard_flying_blue_family",
                "ti" to "profile_dashboard",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "flying_blue_family",
                "z_eventvalue" to "learn_more"
            )
        )
    }

    fun trackChoiceBenefitsClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_choice_benefits_card",
                "ti" to "flying_blue_dashboard",
                "dl" to "tile",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "select_my_benefits",
                "z_eventvalue" to "choice_benefits"
            )
        )
    }

    /**
     * This shares z_eventtype "transactions" with trackTransactionsSeeAllClick. Only z_support and
     * z_eventvalue tell the two apart.
     */
    fun trackClaimMissingMilesClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "profile_dashboard_transactions_claim_miles",
                "ti" to "profile_dashboard",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "transactions",
                "z_eventvalue" to "claim_missing_miles"
            )
        )
    }

    /**
     * This step uses z_eventtype "claim_miles", while the later error and finish steps of the
     * claim use "missing_miles".
     */
    fun trackClaimMilesContinueClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_claim_miles_continue",
                "ti" to "flying_blue_claim_miles",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "claim_miles",
                "z_eventvalue" to "continue"
            )
        )
    }

    fun trackExtraCardClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_extra_card",
                "ti" to "flying_blue_dashboard",
                "dl" to "tile",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "go_to_flying_blue_extra",
                "z_eventvalue" to "flying_blue_extra"
            )
        )
    }

    fun trackStoreRedeemClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "profile_dashboard_flying_blue_store",
                "ti" to "profile_dashboard",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "reedeem_miles",
                "z_eventvalue" to "flying_blue_store"
            )
        )
    }

    /**
     * The keys are the same as in the other button events, only listed in a different order. mapOf
     * keeps insertion order, so the sent map iterates differently but holds the same contents.
     */
    fun trackLogoutClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_logout",
                "ti" to "flying_blue_dashboard",
                "dl" to "button",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "footer",
                "z_eventvalue" to "logout",
                "z_application" to "profile"
            )
        )
    }

    fun trackRewardTicketsMoreClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "profile_dashboard_reward_tickets",
                "ti" to "profile_dashboard",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "reward_tickets",
                "z_eventvalue" to "more"
            )
        )
    }

    /**
     * z_eventplace here is "flying_blue_transaction" rather than the "flying_blue_overview" used
     * by the overview buttons.
     */
    fun trackTransactionDetailsClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_transactions_details",
                "ti" to "flying_blue_transactions",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_transaction",
                "z_eventtype" to "select_transaction",
                "z_eventvalue" to "see_details"
            )
        )
    }

    fun trackTransactionsSeeAllClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "profile_dashboard_transactions",
                "ti" to "profile_dashboard",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_overview",
                "z_eventtype" to "transactions",
                "z_eventvalue" to "see_all"
            )
        )
    }

    /**
     * This is the only method that passes an ErrorEvent. It is forwarded unchanged, null included,
     * as the third argument of sendEvent, while the base map still marks the event with dl
     * "error".
     */
    fun trackClaimMilesError(errorEvent: ErrorEvent?) {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_confirm_miles_claim_error",
                "ti" to "flying_blue_claim_miles",
                "dl" to "error",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_claim_miles",
                "z_eventtype" to "missing_miles",
                "z_eventvalue" to "error"
            ),
            errorEvent = errorEvent
        )
    }

    /**
     * The confirmation screen view shares ti "flying_blue_claim_confirmed" with
     * trackClaimMilesFinishClick.
     */
    fun trackClaimConfirmScreenView() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_confirm_miles_claim",
                "ti" to "flying_blue_claim_confirmed",
                "dl" to "screenview",
                "z_application" to "profile"
            )
        )
    }

    fun trackClaimMilesFinishClick() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_confirm_miles_claim_finish",
                "ti" to "flying_blue_claim_confirmed",
                "dl" to "button",
                "z_application" to "profile",
                "z_eventplace" to "flying_blue_claim_miles",
                "z_eventtype" to "missing_miles",
                "z_eventvalue" to "finish"
            )
        )
    }

    fun trackClaimMilesScreenView() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_claim_miles",
                "ti" to "flying_blue_claim_miles",
                "dl" to "screenview",
                "z_application" to "profile"
            )
        )
    }

    fun trackTransactionsScreenView() {
        sendProfileAction(
            mapOf(
                "z_support" to "flying_blue_transactions",
                "ti" to "flying_blue_transactions",
                "dl" to "screenview",
                "z_application" to "profile"
            )
        )
    }
}
