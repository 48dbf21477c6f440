/*
 * Nests an EventValues object, which declares no members, inside UpgradeGtmConstants.
 */
package com.tornetec.android.totoro.upgrade.analytics

class UpgradeGtmConstants {
    object EventValues
}
