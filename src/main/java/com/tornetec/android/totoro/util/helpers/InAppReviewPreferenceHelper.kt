package com.tornetec.android.totoro.util.helpers

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Each value is read straight from the preference repository, so a value never saved reads as 0
 * for the date and false for both flags.
 */
class InAppReviewPreferenceHelper (
    private val preferenceRepository: IPreferenceRepository
){

    /**
     * Date on when the popup should be shown
     */
    val popupDisplayDate: Long
        get() = preferenceRepository.getLong(IN_APP_REVIEW_DATE_AFTER_ONE_MONTH_TO_SHOW_POP_UP, 0)

    /**
     * Flag indicating if the in app review pop up has been shown
     */
    val isInAppReviewPopupShown: Boolean
        get() = preferenceRepository.getBoolean(IN_APP_REVIEW_IS_POPUP_SHOWN, false)

    /**
     * Flag indicating if the in app review pop up trigger event has occurred
     */
    val isInAppReviewPopupTriggered: Boolean
        get() = preferenceRepository.getBoolean(IN_APP_REVIEW_IS_POPUP_TRIGGER_EVENT, false)

    /**
     * Sets the flag that an In-App pop up has been shown
     */
    fun setInAppReviewPopupShown(isShown: Boolean) {
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(isShown), IN_APP_REVIEW_IS_POPUP_SHOWN)
    }

    /**
     * Sets the flag that the In-App pop up trigger event has occurred
     */
    fun setInAppReviewPopupTriggered(isTriggered: Boolean) {
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(isTriggered), IN_APP_REVIEW_IS_POPUP_TRIGGER_EVENT)
    }

    /**
     * Schedules the review popup to be shown one month from now
     */
    fun scheduleReviewPopupInOneMonth() {
        // The month is added to local wall-clock time before the system zone is applied.
        // plusMonths clamps to the last valid day, so day 31 moved into a 30-day month gives day
        // 30.
        val oneMonthFromNow = ZonedDateTime.of(LocalDateTime.now().plusMonths(1), ZoneId.systemDefault())
        // Stored as epoch milliseconds, the unit popupDisplayDate returns.
        val timeInMilis = oneMonthFromNow.toInstant().toEpochMilli()
        preferenceRepository.savePreference(PreferencesType.PrefLong(timeInMilis), IN_APP_REVIEW_DATE_AFTER_ONE_MONTH_TO_SHOW_POP_UP)
    }

    /**
     * These strings are the stored preference names. Renaming one makes earlier saved values read
     * as their defaults.
     */
    companion object {
        // KEY FOR IN APP REVIEW
        private const val IN_APP_REVIEW_DATE_AFTER_ONE_MONTH_TO_SHOW_POP_UP = "DATE_AFTER_ONE_MONTH_TO_SHOW_POPUP"
        private const val IN_APP_REVIEW_IS_POPUP_SHOWN = "IS_IN_APP_REVIEW_POPUP_SHOWN"
        private const val IN_APP_REVIEW_IS_POPUP_TRIGGER_EVENT = "IS_IN_APP_REVIEW_POPUP_TRIGGER_EVENT"
    }
}
