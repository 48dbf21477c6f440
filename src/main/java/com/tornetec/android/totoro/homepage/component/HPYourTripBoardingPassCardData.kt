/*
 * Builds the display data for one boarding-pass timeline card on demand. It combines values fixed
 * at construction with the current values of four State holders and passes them all to
 * getBoardingPassCardData.
 */
package com.tornetec.android.totoro.homepage.component

import android.content.Context

import androidx.compose.runtime.State

import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getBoardingPassCardData

internal class HPYourTripBoardingPassCardData(
    private val context: Context,
    private val isCardActive: Boolean,
    private val card: BoardingPassTimelineCard,
    private val currentActiveCardDelegate: State<String>,
    private val isFirstCardOfSectionDelegate: State<Boolean>,
    private val isLastCardOfSectionDelegate: State<Boolean>,
    private val isFutureStateDelegate: State<Boolean>
) : Function0<TimelineCardData> {
    /**
     * Each State value is read when this is called, not when the object is built, so repeated
     * calls pick up changes to the active card, the section edges and the future flag.
     */
    override fun invoke(): TimelineCardData {
        return getBoardingPassCardData(
            context = context,
            currentActiveCard = currentActiveCardDelegate.value,
            isCardActive = isCardActive,
            card = card,
            isFirstCardOfSection = isFirstCardOfSectionDelegate.value,
            isLastCardOfSection = isLastCardOfSectionDelegate.value,
            isFutureState = isFutureStateDelegate.value
        )
    }
}
