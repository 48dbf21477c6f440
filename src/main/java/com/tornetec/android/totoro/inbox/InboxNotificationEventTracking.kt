/*
 * Reports inbox analytics events through the injected repository, with one method per screen view
 * or user action. Every method sends the event name "inbox_action" with a fixed parameter map, so
 * the methods differ only in their parameter values. Screen views carry four keys, while tap,
 * swipe and button actions add event place, type and value keys. The class keeps no state, so
 * callers may invoke the methods in any order and as often as needed.
 */
package com.tornetec.android.totoro.inbox

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent

/**
 * The repository is the only dependency, and each method sends exactly one event through it.
 */
class InboxNotificationEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackOverviewScreenView() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_overview",
                "ti" to "inbox_overview",
                "dl" to "screenview",
                "z_application" to "inbox"
            )
        )
    }

    /**
     * Sends the same parameters as trackOverviewScreenView, with ErrorEvent.Functional attached;
     * use it in place of that call, not as well, when the overview fails to load.
     */
    fun trackOverviewScreenViewWithError() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_overview",
                "ti" to "inbox_overview",
                "dl" to "screenview",
                "z_application" to "inbox"
            ),
            errorEvent = ErrorEvent.Functional
        )
    }

    /**
     * Reports a tap on the homepage notification icon, so the support, title and application keys
     * carry homepage values even though the event name is still "inbox_action".
     */
    fun trackHomepageIconTap() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "homepage_homepage",
                "ti" to "homepage_homepage",
                "dl" to "icon",
                "z_application" to "homepage",
                "z_eventplace" to "notifications",
                "z_eventtype" to "notification_center",
                "z_eventvalue" to "notification_icon"
            )
        )
    }

    fun trackNotificationDetail(isFromPush: Boolean) {
        // The extra map is empty unless the detail was opened from a push. For example, isFromPush
        // = true sends six keys with impression status "O", and false sends the base four.
        val params = buildMap {
            if (isFromPush) {
                put("z_impression", "push_action")
                put("z_impr_status", "O")
            }
        }
        // Map plus keeps the right-hand value for duplicate keys; the base and extra keys never
        // overlap, so the result is their union.
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_detail",
                "ti" to "inbox_detail",
                "dl" to "screenview",
                "z_application" to "inbox"
            ) + params
        )
    }

    /**
     * Differs from the swipe variant below only in title, dl and event place: this one is the icon
     * on the detail screen.
     */
    fun trackNotificationDelete() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_delete",
                "ti" to "inbox_detail",
                "dl" to "icon",
                "z_application" to "inbox",
                "z_eventplace" to "inbox_detail",
                "z_eventtype" to "notification_delete",
                "z_eventvalue" to "delete"
            )
        )
    }

    /**
     * Same support, type and value as the detail delete, so reports can tell a swipe on the
     * overview from an icon delete only by title, dl and place.
     */
    fun trackNotificationSwipeDelete() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_delete",
                "ti" to "inbox_overview",
                "dl" to "swipe",
                "z_application" to "inbox",
                "z_eventplace" to "inbox_overview",
                "z_eventtype" to "notification_delete",
                "z_eventvalue" to "delete"
            )
        )
    }

    /**
     * Sent when a notification tile on the overview is chosen, before the detail screen tracks its
     * own view.
     */
    fun trackNotificationSelect() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_select",
                "ti" to "inbox_overview",
                "dl" to "tile",
                "z_application" to "inbox",
                "z_eventplace" to "inbox_overview",
                "z_eventtype" to "notification_select",
                "z_eventvalue" to "select"
            )
        )
    }

    /**
     * Always sends impression status "S" with the push-action impression, whereas
     * trackNotificationDetail sends status "O" only for push openings.
     */
    fun trackNotificationAction() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_action",
                "ti" to "inbox_detail",
                "dl" to "button",
                "z_application" to "inbox",
                "z_eventplace" to "inbox_detail",
                "z_eventtype" to "notification_action",
                "z_eventvalue" to "find_out_more",
                "z_impression" to "push_action",
                "z_impr_status" to "S"
            )
        )
    }

    /**
     * Reports the activate button on the overview screen, using the same seven-key shape as the
     * other actions.
     */
    fun trackNotificationActivate() {
        firebaseRepository.sendGTMEvent(
            eventName = "inbox_action",
            eventParams = mapOf(
                "z_support" to "inbox_notification_activate",
                "ti" to "inbox_overview",
                "dl" to "button",
                "z_application" to "inbox",
                "z_eventplace" to "inbox_overview",
                "z_eventtype" to "notification_activate",
                "z_eventvalue" to "activate"
            )
        )
    }

}
