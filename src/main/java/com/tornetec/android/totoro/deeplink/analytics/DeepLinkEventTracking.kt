/*
 * Builds analytics parameter maps for deep-link and notification opens and passes each to the
 * injected Firebase repository. Each method sends exactly one event. Two of them use sendGTMEvent
 * with string maps, and the check-in passenger list event uses sendEvent. The class keeps no
 * state, so the methods can be called in any order.
 */
package com.tornetec.android.totoro.deeplink.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class DeepLinkEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * Sends association_link_open, reusing the event name as both z_support and ti, and passes the
     * given path pattern as z_referrer.
     */
    fun trackAssociationLinkOpen(deeplinkPathPattern: String) {
        val eventName = "association_link_open"
        val gtmParam: Map<String, String> = mapOf("z_support" to eventName,
            "ti" to eventName,
            "dl" to "link",
            "z_referrer" to deeplinkPathPattern)
        firebaseRepository.sendGTMEvent(eventName, gtmParam)
    }

    fun trackNotificationAction(pushType: PushType) {
        val eventName = "notification_action"
        // Declared var so the push-specific entries can be merged in below; the base entry sets
        // the event place to notification.
        var gtmParam: Map<String, String> = mapOf("z_eventplace" to "notification")

        // The when expression must cover every PushType constant, so adding a constant forces a
        // new branch here.
        val eventValues = when (pushType) {
            PushType.Upgrade -> {
                mapOf("z_support" to "notification_push_upgrade_open",
                    "ti" to "trip_current",
                    "dl" to "notification",
                    "z_application" to "notification_push",
                    "z_eventtype" to "notification_push_open")
            }
            PushType.BaggageDelivery -> {
                mapOf("z_support" to "notification_center_open",
                    "ti" to "notification_center",
                    "dl" to "button",
                    "z_eventtype" to "baggage_delivery",
                    "z_eventvalue" to "follow_my_bag",
                    "z_application" to "notification",
                    "z_impression" to "follow_my_bag",
                    "z_impr_status" to "S")
            }
        }
        // Plus-assign builds a new merged map; neither branch repeats z_eventplace, so Upgrade
        // sends 6 entries and BaggageDelivery sends 9.
        gtmParam += eventValues
        firebaseRepository.sendGTMEvent(eventName, gtmParam)
    }

    fun trackDeeplinkCheckinPaxList() {
        val eventName = "deeplink_action"
        val eventValues = mapOf("z_support" to "deeplink_checkin_pax_list",
            "ti" to "checkin_pax_list",
            "dl" to "deeplink",
            "z_application" to "checkin",
            "z_flow_name" to "checkin",
            "z_eventplace" to "deeplink",
            "z_eventtype" to "checkin",
            "z_eventvalue" to "checkin_pax_list")
        // Unlike the other two methods, this calls sendEvent and puts z_eventplace straight into
        // the single map.
        firebaseRepository.sendEvent(eventName, eventValues)
    }
}
