package com.tornetec.android.totoro.transfer.data

import com.garneren.mobile.android.common.util.extension.Severity

/**
 * Transfer notification data.
 *
 * @param severity severity of this notification
 * @param transferStation transfer station (ex: 'Madrid (MAD)')
 * @param transferDuration transfer duration
 * @param title notification title
 * @param body notification body
 * @param shortConnectionPassUrl short connection pass url
 **/
data class TransferNotificationData(
    val severity: Severity,
    val transferStation: String?,
    val transferDuration: String?,
    val title: String?,
    val body: String?,
    val shortConnectionPassUrl: String?
)
