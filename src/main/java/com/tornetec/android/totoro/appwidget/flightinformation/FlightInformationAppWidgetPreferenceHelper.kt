/*
 * Keeps, in the preference repository, which flight segment the widget tracks and two call
 * timestamps, with in-memory copies held in this singleton. updateSegment builds a key from the
 * segment and compares it with the stored key. On any change, including to or from null, it zeroes
 * both timestamps before saving the new key. Reads use the in-memory value when it is set and
 * otherwise fall back to the stored preference.
 */
package com.tornetec.android.totoro.appwidget.flightinformation

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FlightInformationAppWidgetPreferenceHelper : KoinComponent {

    private const val SHARED_PREF_SEGMENT = "SHARED_PREF_SEGMENT"
    private const val SHARED_PREF_LAST_COMPLETE_CALL = "SHARED_PREF_LAST_COMPLETE_CALL"
    private const val SHARED_PREF_LAST_FS_AND_BP_CALL = "SHARED_PREF_LAST_FS_AND_BP_CALL"

    private val preferenceRepository: IPreferenceRepository by inject()

    // In-memory copies of the stored values; the preferences are read when these are unset.
    private var cachedSegment: String? = null
    /**
     * Zero means not yet known here, so the getters then read the stored value instead.
     */
    private var lastCompleteCall: Long = 0
    private var lastFsAndBpCall: Long = 0

    private fun getSegmentKey(): String? =
        cachedSegment ?: preferenceRepository.getString(SHARED_PREF_SEGMENT, null)

    /**
     * The key joins departure epoch, carrier code if present and flight number with no separators;
     * for example 1000, XY and 123 give 1000XY123.
     */
    private fun buildSegmentKey(segment: ResSegment): String {
        return buildString {
            append(segment.departureEpoch)
            segment.marketingCarrier?.let { append(it.code) }
            append(segment.flightNumber)
        }
    }

    /**
     * A null key removes the stored entry, and the cache is updated after the write in both cases.
     */
    private fun saveSegmentKey(key: String?) {
        if (key == null) {
            preferenceRepository.removePreference(SHARED_PREF_SEGMENT)
        } else {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefString(key),
                keyName = SHARED_PREF_SEGMENT
            )
        }
        cachedSegment = key
    }

    // Resets the call timestamps whenever the tracked segment changes.
    fun updateSegment(segment: ResSegment?) {
        val currentSegment = getSegmentKey()
        val newSegment = segment?.let { buildSegmentKey(it) }
        if (newSegment != currentSegment) {
            setLastCompleteCall(0)
            setLastFsAndBpCall(0)
            saveSegmentKey(newSegment)
        }
    }

    /**
     * If nothing is stored, this returns 0, which callers see as no call recorded.
     */
    fun getLastCompleteCall(): Long = lastCompleteCall.takeIf { it > 0 } ?: preferenceRepository.getLong(SHARED_PREF_LAST_COMPLETE_CALL, 0)

    fun getLastFsAndBpCall(): Long = lastFsAndBpCall.takeIf { it > 0 } ?: preferenceRepository.getLong(SHARED_PREF_LAST_FS_AND_BP_CALL, 0)

    fun setLastCompleteCall(time: Long) {
        preferenceRepository.savePreference(PreferencesType.PrefLong(time), SHARED_PREF_LAST_COMPLETE_CALL)
        lastCompleteCall = time
    }

    fun setLastFsAndBpCall(time: Long) {
        preferenceRepository.savePreference(PreferencesType.PrefLong(time), SHARED_PREF_LAST_FS_AND_BP_CALL)
        lastFsAndBpCall = time
    }
}
