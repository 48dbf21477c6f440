/*
 * Holds one passenger field preview case: a caption and three state flags.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

internal data class PassengerFieldPreviewData(val label: String, val isCheckedinPax: Boolean, val isSelected: Boolean, val isEnabled: Boolean)
