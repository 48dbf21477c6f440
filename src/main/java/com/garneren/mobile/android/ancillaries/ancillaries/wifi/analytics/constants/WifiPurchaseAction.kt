/*
 * Lists the wifi purchase user actions: learn more, confirm and voucher click.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.constants

internal enum class WifiPurchaseAction {
    LEARN_MORE,
    CONFIRM,
    VOUCHER_CLICK
}
