/*
 * Builds an informational notification that the user cannot close, fills it with the given HTML
 * text and appends it to the container, all inside the constructor. The instance keeps no
 * reference to the view, so the notification cannot be changed through this class afterwards.
 */
package com.tornetec.android.totoro.checkout.widget

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.components.NotificationView

@StabilityInferred(parameters = 1)
class CheckoutAdditionalInfoContainer(
    container: ViewGroup,
    padding: Int,
    text: String
) {

    init {
        val notificationView = NotificationView(container.context).apply {
            // FrameLayout params are used whatever the container type is, and padding becomes only
            // a top margin.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding
            }
            layoutParams = params
            setSeverity(Severity.Information)
            setClosable(false)
            setHtmlText(text)
        }
        container.addView(notificationView)
    }
}
