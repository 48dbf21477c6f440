/*
 * Supplies eight passenger field preview cases, one for each combination of the enabled, selected
 * and checked-in flags, so a Compose preview that uses this provider renders every state of the
 * field side by side.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class PassengerFieldDataProvider: PreviewParameterProvider<PassengerFieldPreviewData> {

    /**
     * Each label spells out the flags in the order enabled, selected, checked-in. Nothing checks a
     * label against its booleans, so edit both together when changing a case.
     */
    private val previewData = sequenceOf(
        PassengerFieldPreviewData(label = "Enable/Selected/Not Checkin", isCheckedinPax = false, isSelected = true, isEnabled = true),
        PassengerFieldPreviewData(label = "Disable/Selected/Not Checkin", isCheckedinPax = false, isSelected = true, isEnabled = false),
        PassengerFieldPreviewData(label = "Enable/Selected/Checkin", isCheckedinPax = true, isSelected = true, isEnabled = true),
        PassengerFieldPreviewData(label = "Disable/Selected/Checkin", isCheckedinPax = true, isSelected = true, isEnabled = false),
        PassengerFieldPreviewData(label = "Enable/Not Selected/Not Checkin", isCheckedinPax = false, isSelected = false, isEnabled = true),
        PassengerFieldPreviewData(label = "Disable/Not Selected/Not Checkin", isCheckedinPax = false, isSelected = false, isEnabled = false),
        PassengerFieldPreviewData(label = "Enable/Not Selected/Checkin", isCheckedinPax = true, isSelected = false, isEnabled = true),
        PassengerFieldPreviewData(label = "Disable/Not Selected/Checkin", isCheckedinPax = true, isSelected = false, isEnabled = false),
    )

    /**
     * Returns the same stored sequence on every read. A sequenceOf over fixed elements can be
     * iterated again, so each preview pass sees all eight cases.
     */
    override val values: Sequence<PassengerFieldPreviewData>
        get() = previewData
}
