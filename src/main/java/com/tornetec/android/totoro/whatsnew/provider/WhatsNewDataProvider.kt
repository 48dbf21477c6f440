package com.tornetec.android.totoro.whatsnew.provider

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

/**
 * Whether the what's-new pages are still to be shown, kept in the preferences: they show until
 * they are marked seen, and resetWhatsNew(false) makes them show again.
 */
class WhatsNewDataProvider(private val preferenceRepository: IPreferenceRepository) {

    fun shouldShowWhatsNew(): Boolean = !preferenceRepository.getBoolean(WHATS_NEW_SEEN, false)

    fun resetWhatsNew(seen: Boolean) {
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(seen), WHATS_NEW_SEEN)
    }

    private companion object {
        const val WHATS_NEW_SEEN = "WHATS_NEW_SEEN"
    }
}
