/*
 * Builds analytics payloads for the ancillaries hub screen and sends each one through the Firebase
 * repository under the single event name "ancillaries_action". Each track method starts from its
 * own fixed keys, then appends parameter maps from HubEventParamUseCase and
 * AncillariesCommonEventParamUseCase in a fixed order. Because Map.plus lets a later map replace
 * an earlier value for the same key, that order settles any key clash. The class holds no state
 * beyond its injected collaborators, so calls may come in any order.
 */
package com.garneren.mobile.android.ancillaries.summarypage.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Class to send the analytics events for this feature
 */
class HubEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val useCase: HubEventParamUseCase,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {

    /**
     * Counts only passengers whose hasParentId() is false; two adults plus one passenger with a
     * parent id give 2. A null list gives null, not 0, and that null is passed on to the quantity
     * params.
     */
    private fun countActivePassengers(passengers: List<AncillariesPassenger>?): Int? {
        return passengers?.filterNot { it.hasParentId() }?.size
    }

    /**
     * Yields one fixed message rather than the flight's own error text, so the payload value stays
     * the same whatever the backend sends.
     */
    private fun findFullFlightWarning(item: Ancillary): List<String>? {
        // Single-flight ancillaries carry no per-flight detail here, so they never produce a
        // warning.
        return if (item is Ancillary.MultiFlightAncillary) {
            // One flight with a non-empty flightExpectedToBeFullError is enough; a null
            // flightsDetail or no such flight gives null.
            item.flightsDetail?.firstOrNull { it.flightExpectedToBeFullError.isNotNullOrEmpty() }?.let {
                listOf("flight is expected to be full")
            }
        } else {
            null
        }
    }

    /**
     * Each warning list holds the same single message, so distinct() collapses them: three full
     * multi-flight items still give one entry, and no full flights give an empty list.
     */
    private fun collectWarnings(items: List<Ancillary>) : List<String> {
        return items.mapNotNull {
            findFullFlightWarning(it)
        }.flatten().distinct()
    }

    /**
     * Sends the event when clicking on a menu item.
     */
    fun trackMenuItemAction(
        origin: AnalyticsCheckoutFlow,
        item: Ancillary,
        cartResponse: CartResponse?,
        environmentalBundles: List<OfferedProductDetail>,
        passengers: List<AncillariesPassenger>?
    ) {
        // A product class with no analytics code makes getProductClassCode return null, so no
        // event is sent for that click.
        useCase.getProductClassCode(item.productClass)?.let { itemCode ->
            val payload = mapOf(
                "z_support" to "ancillaries_menu_$itemCode",
                "dl" to "menu_item",
                "z_eventplace" to "ancillaries",
                "z_eventtype" to "menu_selection",
                "z_eventvalue" to itemCode,
                "z_impr_status" to "S",
                "z_impression" to itemCode
            ).plus(findFullFlightWarning(item)?.let { mapOf("z_impr_ref" to it.joinToString(";")) } ?: emptyMap())
                .plus(useCase.getCheckoutFlowParams(origin)
                ).plus(useCase.buildTransactionParams(cartResponse)
                ).plus(ancillariesCommonEventParamUseCase.buildSkuParams(
                    null,
                    cartResponse,
                    environmentalBundles)
                ).plus(ancillariesCommonEventParamUseCase.buildQuantityParams(
                    null,
                    cartResponse,
                    environmentalBundles,
                    countActivePassengers(passengers)
                )).plus(ancillariesCommonEventParamUseCase.buildEventParams(
                    null,
                    cartResponse,
                    environmentalBundles
                )).plus(ancillariesCommonEventParamUseCase.buildUpgradeParams(origin)
                ).plus(useCase.getPassengerParams(passengers)
                ).plus(ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin))

            // Runs only inside the let above, once the item code is known and placed in z_support,
            // z_eventvalue and z_impression.
            firebaseRepository.sendEvent(
                "ancillaries_action",
                payload
            )
        }
    }

    /**
     * Sends the event when clicking "Go to payment".
     */
    fun trackGoToPaymentAction(
        origin: AnalyticsCheckoutFlow,
        cartResponse: CartResponse?,
        environmentalBundles: List<OfferedProductDetail>,
        passengers: List<AncillariesPassenger>?
    ) {
        // Same appended maps and order as the menu item event, but with no impression keys, since
        // no single product is involved.
        val payload = mapOf(
            "z_support" to "ancillaries_menu_confirm",
            "dl" to "button",
            "z_eventplace" to "ancillaries",
            "z_eventtype" to "menu_selection",
            "z_eventvalue" to "go_to_payment"
        ).plus(useCase.getCheckoutFlowParams(origin)
        ).plus(useCase.buildTransactionParams(cartResponse)
        ).plus(ancillariesCommonEventParamUseCase.buildSkuParams(
            null,
            cartResponse,
            environmentalBundles)
        ).plus(ancillariesCommonEventParamUseCase.buildQuantityParams(
            null,
            cartResponse,
            environmentalBundles,
            countActivePassengers(passengers)
        )).plus(ancillariesCommonEventParamUseCase.buildEventParams(
            null,
            cartResponse,
            environmentalBundles
        )).plus(ancillariesCommonEventParamUseCase.buildUpgradeParams(origin)
        ).plus(useCase.getPassengerParams(passengers)
        ).plus(ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin))

        // Sent on every call; a null cartResponse only makes buildTransactionParams fall back to
        // "UNKNOWN" and 0.0.
        firebaseRepository.sendEvent(
            "ancillaries_action",
            payload
        )
    }

    /**
     * Sends the event when clicking "Trash icon" to remove a product from the cart.
     */
    fun trackRemoveAction(
        origin: AnalyticsCheckoutFlow,
        itemType: ProductClass,
        cartResponse: CartResponse?,
        environmentalBundles: List<OfferedProductDetail>,
        passengers: List<AncillariesPassenger>?
    ) {
        // May be null here; unlike trackMenuItemAction, the event is still sent.
        val itemCode = useCase.getProductClassCode(itemType)
        // z_eventvalue becomes "remove_" plus the code, so SEAT gives "remove_SEA"; with no code
        // the value is null.
        val payload = mapOf(
            "z_support" to "ancillaries_menu_remove",
            "dl" to "link",
            "z_eventplace" to "ancillaries",
            "z_eventtype" to "menu_selection",
            "z_eventvalue" to itemCode?.let { "remove_$it" }
        ).plus(useCase.getCheckoutFlowParams(origin)
        ).plus(useCase.buildTransactionParams(cartResponse)
        ).plus(ancillariesCommonEventParamUseCase.buildSkuParams(
            null,
            cartResponse,
            environmentalBundles)
        ).plus(ancillariesCommonEventParamUseCase.buildQuantityParams(
            null,
            cartResponse,
            environmentalBundles,
            countActivePassengers(passengers)
        )).plus(ancillariesCommonEventParamUseCase.buildEventParams(
            null,
            cartResponse,
            environmentalBundles
        )).plus(ancillariesCommonEventParamUseCase.buildUpgradeParams(origin)
        ).plus(useCase.getPassengerParams(passengers)
        ).plus(ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin))

        // Shares the event name with the other actions; z_support "ancillaries_menu_remove" and dl
        // "link" tell it apart.
        firebaseRepository.sendEvent(
            "ancillaries_action",
            payload
        )
    }

    /**
     * Sends the hub screen view event.
     */
    fun trackHubScreenView(
        origin: AnalyticsCheckoutFlow,
        items: List<Ancillary>,
        cartResponse: CartResponse?,
        environmentalBundles: List<OfferedProductDetail>,
        passengers: List<AncillariesPassenger>?
    ) {
        // Carries only z_support and dl "screenview" as its own keys; the flow, transaction, SKU,
        // quantity, event, upgrade, passenger and parent-application maps supply the rest.
        val payload = mapOf(
            "z_support" to "ancillaries_hub",
            "dl" to "screenview",
        ).plus(useCase.getCheckoutFlowParams(origin)
        ).plus(useCase.buildTransactionParams(cartResponse)
        ).plus(ancillariesCommonEventParamUseCase.buildSkuParams(
            null,
            cartResponse,
            environmentalBundles)
        ).plus(ancillariesCommonEventParamUseCase.buildQuantityParams(
            null,
            cartResponse,
            environmentalBundles,
            countActivePassengers(passengers)
        )).plus(ancillariesCommonEventParamUseCase.buildEventParams(
            null,
            cartResponse,
            environmentalBundles
        )).plus(ancillariesCommonEventParamUseCase.buildUpgradeParams(origin)
        ).plus(useCase.getPassengerParams(passengers)
        ).plus(ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin))

        // Screen view goes out under the same event name as the click actions, so dl is what marks
        // it as a view.
        firebaseRepository.sendEvent(
            "ancillaries_action",
            payload
        )
    }

    /**
     * Sends the event which tracks the ancillaries included in the hub.
     */
    @Deprecated("Use trackHubScreenView instead")
    fun trackHubImpression(
        origin: AnalyticsCheckoutFlow,
        items: List<Ancillary>,
    ) {
        // getImpressionParams sets z_impr_status "O", adds z_impression only when some item has a
        // code and z_impr_ref only when a warning exists. For a SEAT item and a WIFI item plus one
        // multi-flight item with a full flight, z_impression is "SEA;WIFI" if that item's class
        // has no code, and z_impr_ref is the single full-flight message.
        val payload = mapOf(
            "z_support" to "ancillaries_hub",
            "dl" to "impression",
        ).plus(useCase.getCheckoutFlowParams(origin))
         .plus(useCase.getImpressionParams(items, collectWarnings(items)))

        // Sends no transaction, SKU or passenger keys, only flow and impression data.
        firebaseRepository.sendEvent(
            "ancillaries_action",
            payload
        )
    }
}
