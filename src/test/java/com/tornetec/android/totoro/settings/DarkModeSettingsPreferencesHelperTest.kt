/*
 * Builds the helper over a real preference repository and a feature repository for "NL". It stores
 * MODE_NIGHT_YES, then checks both the raw stored int and that the getter still returns
 * MODE_NIGHT_FOLLOW_SYSTEM.
 */
package com.tornetec.android.totoro.settings

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.settings.helper.DarkModeSettingsPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The dark-mode choice is stored, but it only takes effect while the dark-mode feature is on; with
 * the feature off (its remote default) the app follows the system.
 */
@RunWith(RobolectricTestRunner::class)
class DarkModeSettingsPreferencesHelperTest {

    @Test
    fun storedChoiceIsIgnoredWhileTheFeatureIsOff() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // FirebaseApp.initializeApp fails if a default app already exists, so it is called only
        // when none is registered, with minimal options.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val preferences = PreferenceRepository(app)
        val helper = DarkModeSettingsPreferencesHelper(preferences, FeatureRepository("NL"))

        helper.setDarkModeSetting(AppCompatDelegate.MODE_NIGHT_YES)

        // The fallback -100 comes back when the key is missing, so this passes only if the key
        // holds MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, preferences.getInt("SHARED_PREF_DARK_MODE_SETTING", -100))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, helper.getDarkModeSetting())
    }
}
