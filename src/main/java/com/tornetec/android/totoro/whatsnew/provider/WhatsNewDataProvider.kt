package com.tornetec.android.totoro.whatsnew.provider

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.tornetec.android.totoro.whatsnew.model.WhatsNewItem

/**
 * The pages of the what's-new screen of this version and whether they are still to be shown, kept
 * in the preferences: they show until they are marked seen, and resetWhatsNew(false) makes them
 * show again. A version without pages shows none.
 */
class WhatsNewDataProvider(
    private val preferenceRepository: IPreferenceRepository,
    val items: List<WhatsNewItem> = emptyList(),
) {

    fun shouldShowWhatsNew(): Boolean =
        items.isNotEmpty() && !preferenceRepository.getBoolean(WHATS_NEW_SEEN, false)

    fun resetWhatsNew(seen: Boolean) {
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(seen), WHATS_NEW_SEEN)
    }

    private companion object {
        const val WHATS_NEW_SEEN = "WHATS_NEW_SEEN"
    }
}
