package com.garneren.mobile.android.followmybag_ui.navigation

/**
 * Defines the navigation screens (i.e., declaring each destination) within the "FollowMyBag" package.
 *
 * @property route The route identifier for each individual screen.
 * @property FMBScreen Screen listing the baggages.
 * @property FMBTimelineStatusScreen A bottom sheet screen providing a detailed timeline status for a single baggage.
 * @property FMBBaggageIssueScreen Screen for baggage issues.
 * @property FMBRecoveryScreen Screen for baggage recovery.
 * @property FMBRecoveryDetailScreen Screen for a detailed view of baggage recovery for a given tag.
 * @property FMBRecoveryBottomSheet A bottom sheet for baggage recovery.
 *
 * @param route The parameter `route` is of type String and represents: a unique string identifier
 *              for each screen, which is used for navigation purposes within the app.
 */
sealed class FMBNavScreen(val route: String) {
    /**
     * Routes are the keys NavHost matches destinations by, so each must stay unique. This one is
     * the start destination.
     */
    data object FMBScreen : FMBNavScreen("fmb_screen")

    data object FMBTimelineStatusScreen : FMBNavScreen("fmb_timeline_status_screen")

    data object FMBBaggageIssueScreen : FMBNavScreen("fmb_baggage_issue_screen")

    data object FMBRecoveryScreen : FMBNavScreen("fmb_baggage_recovery_screen")

    /**
     * The {tag} segment is a path argument. Callers replace it with a bag tag, and the destination
     * reads the value under the name "tag".
     */
    data object FMBRecoveryDetailScreen : FMBNavScreen("fmb_baggage_recovery_detail_screen/{tag}")

    data object FMBRecoveryBottomSheet : FMBNavScreen("fmb_baggage_recovery_bottom_sheet")
}
