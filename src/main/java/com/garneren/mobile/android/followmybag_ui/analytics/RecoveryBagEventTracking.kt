/*
 * Sends analytics for the delayed-baggage claim flow: adding, confirming, deleting and removing
 * claims, copying a reference, editing delivery, errors and the related screen views. Every method
 * merges the shared commonParams with a method-specific map and sends the result under the single
 * event name "fmb_recovery_action", so events differ only in their parameters. Two methods take a
 * caller string, editType and claimStatus, and put it into the map unchanged; the others send only
 * fixed values.
 */
package com.garneren.mobile.android.followmybag_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class RecoveryBagEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    private val application: String = "fmb"
    private val flowName: String = "trip"

    /**
     * Properties initialise in declaration order, so commonParams must stay below application and
     * flowName. Declared above them, it would read their fields before they are assigned and put
     * nulls into the map.
     */
    private val commonParams = mapOf(
        "z_application" to application,
        "z_flow_name" to flowName
    )

    /**
     * Here dl is "api_response", where the other action methods use "button", "icon" or "error".
     */
    fun trackNewDelayedBaggageSuccess() {
        val specificParams = mapOf(
            "z_support" to "fmb_add_new_delayed_baggage_success",
            "ti" to "follow_my_bag_add_new_delayed_baggage",
            "dl" to "api_response",
            "z_eventplace" to "baggage_claim",
            "z_eventtype" to "new_delayed_baggage",
            "z_eventvalue" to "success"
        )

        // Map plus would let specificParams override commonParams on a shared key; the key sets do
        // not overlap, so the result holds both sets.
        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }


    fun trackDelayedBaggageAddClick() {
        val specificParams = mapOf(
            "z_support" to "fmb_track_delayed_baggage_add",
            "ti" to "follow_my_bag_track_delayed_baggage",
            "dl" to "button",
            "z_eventplace" to "baggage_claim",
            "z_eventtype" to "track_delayed_baggage",
            "z_eventvalue" to "add_new"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }


    fun trackNewDelayedBaggageConfirm() {
        val specificParams = mapOf(
            "z_support" to "fmb_add_new_delayed_baggage_confirm",
            "ti" to "follow_my_bag_add_new_delayed_baggage",
            "dl" to "button",
            "z_eventplace" to "baggage_claim",
            "z_eventtype" to "new_delayed_baggage",
            "z_eventvalue" to "confirm"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }

    fun trackClaimRemoveConfirm() {
        val specificParams = mapOf(
            "z_support" to "fmb_claim_remove_validation_confirm",
            "ti" to "follow_my_bag_claim_remove_validation",
            "dl" to "button",
            "z_eventplace" to "baggage_claim",
            "z_eventtype" to "remove_claim",
            "z_eventvalue" to "confirm"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }


    /**
     * This is the only action sent with dl "icon". Its z_eventplace is "track_claim" rather than
     * "baggage_claim".
     */
    fun trackBaggageReferenceCopy() {
        val specificParams = mapOf(
            "z_support" to "fmb_track_claim_bag_tag_copy",
            "ti" to "follow_my_bag_track_claim",
            "dl" to "icon",
            "z_eventplace" to "track_claim",
            "z_eventtype" to "baggage_reference",
            "z_eventvalue" to "copy"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }

    fun trackDelayedBaggageDelete() {
        val specificParams = mapOf(
            "z_support" to "fmb_track_delayed_baggage_delete",
            "ti" to "follow_my_bag_track_delayed_baggage",
            "dl" to "button",
            "z_eventplace" to "baggage_claim",
            "z_eventtype" to "track_delayed_baggage",
            "z_eventvalue" to "delete"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }


    /**
     * editType is stored verbatim as z_eventvalue, so any string the caller passes, including an
     * empty one, is sent as is. Place and type repeat those of the baggage-reference copy event.
     */
    fun trackClaimDeliveryEdit(editType: String) {
        val specificParams = mapOf(
            "z_support" to "fmb_track_claim_delivery_edit",
            "ti" to "follow_my_bag_track_claim",
            "dl" to "button",
            "z_eventplace" to "track_claim",
            "z_eventtype" to "baggage_reference",
            "z_eventvalue" to editType
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }


    /**
     * The error event pairs z_eventplace "track_claim" with z_eventtype "track_delayed_baggage"
     * and uses dl "error".
     */
    fun trackClaimError() {
        val specificParams = mapOf(
            "z_support" to "fmb_track_claim_error",
            "ti" to "follow_my_bag_track_claim_error",
            "dl" to "error",
            "z_eventplace" to "track_claim",
            "z_eventtype" to "track_delayed_baggage",
            "z_eventvalue" to "error"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }


    //SCREEN VIEW EVENTS

    fun trackAddNewDelayedBaggageScreenView() {
        // Screen-view events carry only z_support, ti and dl "screenview" on top of the common
        // pair, with no place, type or value keys.
        val specificParams = mapOf(
            "z_support" to "fmb_add_new_delayed_baggage",
            "ti" to "follow_my_bag_add_new_delayed_baggage",
            "dl" to "screenview"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }

    /**
     * claimStatus is sent unchanged as z_impression with impression status "O", the same status
     * the screen views in FMBEventTracking use.
     */
    fun trackClaimScreenView(claimStatus: String) {
        val specificParams = mapOf(
            "z_support" to "fmb_track_claim",
            "ti" to "follow_my_bag_track_claim",
            "dl" to "screenview",
            "z_impression" to claimStatus,
            "z_impr_status" to "O"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }

    fun trackDelayedBaggageScreenView() {
        val specificParams = mapOf(
            "z_support" to "fmb_track_delayed_baggage",
            "ti" to "follow_my_bag_track_delayed_baggage",
            "dl" to "screenview"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }

    fun trackClaimRemoveValidationScreenView() {
        val specificParams = mapOf(
            "z_support" to "fmb_claim_remove_validation",
            "ti" to "follow_my_bag_claim_remove_validation",
            "dl" to "screenview"
        )

        val params = commonParams + specificParams

        firebaseRepository.sendEvent("fmb_recovery_action", params)
    }
}
