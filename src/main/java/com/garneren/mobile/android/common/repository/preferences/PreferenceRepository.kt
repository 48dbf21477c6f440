package com.garneren.mobile.android.common.repository.preferences

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * A repository class that provides an interface for interacting with shared preferences.
 * Implements the IPreferenceRepository interface to ensure it follows the defined contract.
 *
 * @property application The application context used to access shared preferences.
 */
class PreferenceRepository(
    private val application: Application
) : IPreferenceRepository {

    /**
     * Helper method to log key retrieval errors.
     *
     * @param keyName The name of the key that failed to be retrieved.
     * @param e The exception that occurred.
     */
    private fun logKeyError(keyName: String, e: Exception) {
        // The key name is logged before the exception is recorded, so each recorded error shows
        // which key failed.
        FirebaseCrashlytics.getInstance().apply {
            log("Failed to get pref key: $keyName")
            recordException(e)
        }
    }

    /**
     * Retrieves a boolean value from shared preferences.
     *
     * @param keyName The name of the key.
     * @param defaultValue The default value to return if the key is not found.
     * @return The boolean value or the default value.
     */
    override fun getBoolean(keyName: String, defaultValue: Boolean): Boolean {
        return try {
            // Both a null SharedPreferences and an exception fall back to defaultValue. A key
            // stored under another type makes getBoolean throw ClassCastException, which is logged
            // here rather than passed to the caller.
            getSharedPreferences()?.getBoolean(keyName, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            logKeyError(keyName, e)
            defaultValue
        }
    }

    /**
     * Retrieves an integer value from shared preferences.
     *
     * @param keyName The name of the key.
     * @param defaultValue The default value to return if the key is not found.
     * @return The integer value or the default value.
     */
    override fun getInt(keyName: String, defaultValue: Int): Int {
        return try {
            // A key stored as a non-int type throws here and ends up as the logged default.
            getSharedPreferences()?.getInt(keyName, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            logKeyError(keyName, e)
            defaultValue
        }
    }

    /**
     * Saves a preference with a specified type and key.
     *
     * @param preferencesType The type of preference to save (string, int, boolean, etc.).
     * @param keyName The name of the key.
     * @param preferencesName The name of the shared preferences file.
     */
    @SuppressLint("CommitPrefEdits")
    override fun savePreference(
        preferencesType: PreferencesType,
        keyName: String,
        preferencesName: String
    ) {
        try {
            // Writes go to preferencesName, but every getter and removePreference use only the
            // default file. A value saved under another name is never read or removed by this
            // class.
            getSharedPreferences(preferencesName)?.run {
                // Every put branch returns the same editor, so the trailing apply() commits
                // whichever put ran. apply() writes to disk asynchronously and reports no failure,
                // so the catch below sees only exceptions thrown synchronously.
                edit()?.apply {
                    when (preferencesType) {
                        is PreferencesType.PrefString -> putString(keyName, preferencesType.value)
                        is PreferencesType.PrefInt -> putInt(keyName, preferencesType.value)
                        is PreferencesType.PrefBoolean -> putBoolean(keyName, preferencesType.value)
                        is PreferencesType.PrefFloat -> putFloat(keyName, preferencesType.value)
                        is PreferencesType.PrefLong -> putLong(keyName, preferencesType.value)
                    }.apply()
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to save pref key: $keyName | prfName: $preferencesName")
                recordException(e)
            }
        }
    }

    /**
     * Retrieves a string value from shared preferences.
     *
     * @param keyName The name of the key.
     * @param defaultValue The default value to return if the key is not found.
     * @return The string value or the default value.
     */
    override fun getString(keyName: String, defaultValue: String?): String? {
        return try {
            // The stored value is returned when the key exists. A missing key, a null
            // SharedPreferences or any exception yields defaultValue, which may itself be null.
            getSharedPreferences()?.getString(keyName, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            logKeyError(keyName, e)
            defaultValue
        }
    }

    /**
     * Removes a preference from shared preferences.
     *
     * @param keyName The name of the key.
     */
    override fun removePreference(keyName: String) {
        try {
            // Removes the key from the default file only. A missing key is not an error.
            getSharedPreferences()?.edit()?.remove(keyName)?.apply()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to remove pref key: $keyName")
                recordException(e)
            }
        }
    }

    /**
     * Retrieves a long value from shared preferences.
     *
     * @param keyName The key to retrieve the value for.
     * @param defaultValue The default value to return if the key is not found or an error occurs.
     * @return The long value associated with the key, or the default value if not found or if an error occurs.
     */
    override fun getLong(keyName: String, defaultValue: Long): Long {
        return try {
            // A key stored as an int is not widened and throws ClassCastException, so the caller
            // gets defaultValue.
            getSharedPreferences()?.getLong(keyName, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            logKeyError(keyName, e)
            defaultValue
        }
    }

    /**
     * Retrieves the SharedPreferences object associated with the application.
     *
     * @param preferencesName The name of the preferences file to retrieve. Defaults to "TOTORO_SHARED_PREF".
     * @return The SharedPreferences object, or null if an error occurs.
     */
    override fun getSharedPreferences(preferencesName: String): SharedPreferences? {
        return try {
            // MODE_PRIVATE limits the file to this app's own uid. A failure returns null so that
            // callers fall back to their defaults instead of crashing.
            application.getSharedPreferences(
                preferencesName,
                MODE_PRIVATE
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().apply {
                log("Failed to get shared pref")
                recordException(e)
            }
            null
        }
    }

}
