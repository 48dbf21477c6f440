/*
 * Links or unlinks a device push token for a reservation through the reservation component, then
 * records the outcome in the local data source. When the remote call fails, an attempt counter is
 * stored, and the token is unlinked once the count passes three.
 */
package com.tornetec.android.cul.notification

import com.tornetec.android.cul.notification.model.PushSubscriptionLinkInfo
import java.util.Locale

internal class LinkDeviceToResAction(
    private val isLinked: Boolean,
    private val pushSubscriptionInfo: PushSubscriptionLinkInfo,
    private val timestampOfLinkSuccess: Long,
    private val repository: NotificationRepository,
    private val reservationId: String,
    private val logicalDate: String,
    ) {

    suspend operator fun invoke() {
        // `&&` binds tighter than `||`, so an unlink request skips the remote call when the stored
        // info is linked but not reset, or is older than the last successful link.
        if (!isLinked && (pushSubscriptionInfo.isLinked && !pushSubscriptionInfo.isReset || pushSubscriptionInfo.lastUpdated < timestampOfLinkSuccess)) {
            repository.dataSource.unlinkDevice(pushSubscriptionInfo.token)       // unlink token
            return
        }
        try {
            repository.reservationComponent.linkDevice(
                reservationId = reservationId,
                deviceToken = pushSubscriptionInfo.token,
                isSubscribe = isLinked,
                deviceLocale = Locale.getDefault().language,
                logicalDate = logicalDate
            )
            if (isLinked) {
                repository.dataSource.linkDevice(
                    pushSubscriptionInfo.copy(
                        isLinked = isLinked,
                        attempts = 0,
                        isReset = true
                    )
                )
            } else {
                repository.dataSource.unlinkDevice(pushSubscriptionInfo.token)
            }
            return
        } catch (e: Exception) {
            // handled by the retry logic below
        }

        // Retry logic for failed device link
        val newAttempt = if (pushSubscriptionInfo.isLinked == isLinked) {
            pushSubscriptionInfo.attempts + 1
        } else 1

        if (newAttempt > 3) {
            repository.dataSource.unlinkDevice(pushSubscriptionInfo.token)
            return
        } else {
            repository.dataSource.linkDevice(
                pushSubscriptionInfo.copy(
                    isLinked = isLinked,
                    attempts = newAttempt,
                    isReset = false
                )
            )
        }
    }
}
