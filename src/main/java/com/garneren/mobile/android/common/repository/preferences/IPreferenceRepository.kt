package com.garneren.mobile.android.common.repository.preferences

import android.content.SharedPreferences
import com.garneren.mobile.android.common.util.enums.PreferencesType

/**
 * An interface for shared preferences that handles various data types.
 */
interface IPreferenceRepository {

    /**
     * Retrieves a boolean value from shared preferences.
     *
     * @param keyName The key of the preference.
     * @param defaultValue The default value to use if the preference is not found.
     * @return The boolean value associated with the key, or the default value if not found.
     */
    fun getBoolean(keyName: String, defaultValue: Boolean): Boolean

    /**
     * Retrieves an integer value from shared preferences.
     *
     * @param keyName The key of the preference.
     * @param defaultValue The default value to use if the preference is not found.
     * @return The integer value associated with the key, or the default value if not found.
     */
    fun getInt(keyName: String, defaultValue: Int): Int

    /**
     * Saves a preference with a specific type to shared preferences.
     *
     * @param preferencesType The type of preference to save (String, Int, Boolean, Float, or Long).
     * @param keyName The key of the preference.
     * @param preferencesName the name of the shared preference
     */
    fun savePreference(preferencesType: PreferencesType, keyName: String, preferencesName: String = "TOTORO_SHARED_PREF")

    /**
     * Retrieves a string value from shared preferences.
     *
     * @param keyName The key of the preference.
     * @param defaultValue The default value to use if the preference is not found.
     * @return The string value associated with the key, or the default value if not found.
     */
    fun getString(keyName: String, defaultValue: String?): String?

    /**
     * Removes a preference from shared preferences.
     *
     * @param keyName The key of the preference.
     */
    fun removePreference(keyName: String)

    /**
     * Retrieves a long value from shared preferences.
     *
     * @param keyName The key of the preference.
     * @param defaultValue The default value to use if the preference is not found.
     * @return The long value associated with the key, or the default value if not found.
     */
    fun getLong(keyName: String, defaultValue: Long): Long

    /**
     * Retrieves the shared preferences object.
     * @param preferencesName The name of the preferences file.
     * @return The SharedPreferences object, or null if it could not be retrieved.
     */
    fun getSharedPreferences(preferencesName: String = "TOTORO_SHARED_PREF"): SharedPreferences?
}
