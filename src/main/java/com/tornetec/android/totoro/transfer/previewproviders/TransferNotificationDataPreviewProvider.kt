/*
 * Supplies Compose previews with one base transfer notification and four copies of it, each
 * differing from the base in one field.
 */
package com.tornetec.android.totoro.transfer.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.common.util.extension.Severity
import com.tornetec.android.totoro.transfer.data.TransferNotificationData

class TransferNotificationDataPreviewProvider: PreviewParameterProvider<TransferNotificationData> {
    private val sampleData = TransferNotificationData(
        severity = Severity.Success,
        transferStation = "AMS",
        transferDuration = "1h30m",
        title = "Transfer Time",
        body = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna.",
        shortConnectionPassUrl = null
    )

    /**
     * There are five entries in order: the base, the warning and error severities, a null title,
     * and a non-null pass URL.
     */
    override val values: Sequence<TransferNotificationData> = sequenceOf(
        sampleData,
        sampleData.copy(severity = Severity.Warning),
        sampleData.copy(severity = Severity.Error),
        sampleData.copy(title = null),
        sampleData.copy(shortConnectionPassUrl = "https://www.test.com"),
    )
}
