package com.garneren.mobile.android.travelapi.transfer.enums

import com.garneren.mobile.android.common.util.extension.Severity

/**
 * Enum representing the criticality of a transfer notification.
 * @property OK The transfer is considered successful.
 * @property MISSED The transfer has been missed.
 * @property CRITICAL The transfer is critical.
 * @property OTHER Any other criticality not covered by the above options.
 */
enum class TransferNotificationCriticalityEnum(
    val notificationSeverity: Severity
) {
    OK(Severity.Success),
    MISSED(Severity.Error),
    CRITICAL(Severity.Warning),
    OTHER(Severity.Information);

    companion object {
        fun fromName(name: String?): TransferNotificationCriticalityEnum {
            // Matches ignoring case, so "missed" gives MISSED; null or an unknown name falls back
            // to OTHER rather than throwing as valueOf would.
            return entries.find { it.name.equals(name, ignoreCase = true) }
                ?: OTHER
        }
    }
}
