package com.tornetec.android.totoro.whatsnew.provider

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.tornetec.android.totoro.whatsnew.model.WhatsNewItem

/**
 * The pages of the what's-new screen of this version and whether the user still has to see them.
 */
class WhatsNewDataProvider(
    private val preferenceRepository: IPreferenceRepository,
    val items: List<WhatsNewItem> = emptyList(),
) {

    /** True while this version has pages the user has not marked as seen. */
    fun shouldShowWhatsNew(): Boolean =
        items.isNotEmpty() && preferenceRepository.getBoolean(SHARED_PREF_WHATS_NEW_TO_SHOW, true)

    /** Stores whether the pages are still to be shown ([show] false once they are seen). */
    fun resetWhatsNew(show: Boolean) {
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(show), SHARED_PREF_WHATS_NEW_TO_SHOW)
    }

    companion object {
        private const val SHARED_PREF_WHATS_NEW_TO_SHOW = "SHARED_PREF_WHATS_NEW_TO_SHOW"
    }
}
