/*
 * Names the three screens of the upgrade flow (inbound, outbound and summary page), each a
 * singleton holding its route string.
 */
package com.tornetec.android.totoro.upgrade.common.model

sealed class UpgradeRoute(val route: String) {
    object UpgradeInbound : UpgradeRoute("upgrade_inbound")
    object UpgradeOutbound : UpgradeRoute("upgrade_outbound")
    object UpgradeSummaryPage: UpgradeRoute("upgrade_summary_page")
}
