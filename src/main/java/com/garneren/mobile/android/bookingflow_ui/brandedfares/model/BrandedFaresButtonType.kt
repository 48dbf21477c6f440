/*
 * Lists the branded-fare buttons, each paired with a string label.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.model

internal enum class BrandedFaresButtonType(val label: String) {
    BUTTON_SHOW_MORE("show_more"),
    BUTTON_SELECT("select"),
    BUTTON_BACK("back")
}
