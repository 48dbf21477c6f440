/*
 * Reads and writes one boolean flag under the key IS_INSTALL_REFERRER_TRACKED through the injected
 * preference repository; a read returns false until a value has been saved.
 */
package com.tornetec.android.totoro.homepage.helpers

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

class InstallReferrerPreferenceHelper(private val preferenceRepository: IPreferenceRepository) {
    fun isInstallReferrerTracked(): Boolean {
        return preferenceRepository.getBoolean("IS_INSTALL_REFERRER_TRACKED", false)
    }

    fun setInstallReferrerTracked(tracked: Boolean) {
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(tracked), "IS_INSTALL_REFERRER_TRACKED")
    }
}
