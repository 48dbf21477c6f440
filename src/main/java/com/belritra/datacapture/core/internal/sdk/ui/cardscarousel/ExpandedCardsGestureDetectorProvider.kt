/*
 * Builds a new gesture detector on each call, backed by the gesture listener the expanded cards
 * view returns for it.
 */
package com.belritra.datacapture.core.internal.sdk.ui.cardscarousel

import android.content.Context
import android.view.GestureDetector

internal class ExpandedCardsGestureDetectorProvider(
    private val context: Context,
    private val expandedCardsView: ExpandedCardsView,
) : () -> GestureDetector {

    override fun invoke(): GestureDetector {
        return GestureDetector(context, expandedCardsView.gestureListenerOf())
    }
}
