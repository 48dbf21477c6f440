/*
 * Stores and reads SDK values in one private SharedPreferences file, whose name comes from a
 * string resource formatted with a fixed argument. Boolean and string values are encoded as JSON
 * with Gson before saving and decoded on load. Per-queue-type and per-venue JSON blobs are stored
 * raw under keys built from format resources. Every access goes through the application context
 * that the config must already hold.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.dorvomex.sdk.R

internal class LLSharedPreferences {
    /**
     * The file is looked up again on every call rather than cached, so each read or write needs
     * the application context to be available.
     */
    private fun getSharedPreferences(): SharedPreferences {
        val sharedPreferences = llConfig().requireApplicationContext().getSharedPreferences(
            llConfig().requireApplicationContext().getString(R.string.ll_shared_preferences_file_name, "2"),
            Context.MODE_PRIVATE
        )
        return sharedPreferences
    }

    private fun getSharedPreferencesEditor(): SharedPreferences.Editor {
        val sharedPreferencesEditor = getSharedPreferences().edit()
        return sharedPreferencesEditor
    }

    private fun saveSharedPreferenceKeyValuePair(key: String, value: String) {

        val sharedPreferencesEditor = getSharedPreferencesEditor()

        sharedPreferencesEditor.putString(key, value)
        // apply() writes to disk asynchronously, so a save returns before it is persisted, while
        // later reads through the same preferences see the value at once.
        sharedPreferencesEditor.apply()
    }

    fun saveBooleanSharedPreference(keyResId: Int, value: Boolean) {
        val json = GsonBuilder().create().toJson(value, Boolean::class.java)
        saveSharedPreferenceKeyValuePair(
            llConfig().requireApplicationContext().getString(keyResId),
            json
        )
    }

    /**
     * A null value is encoded by Gson as the JSON text null, and loadStringSharedPreference turns
     * it back into an empty string.
     */
    fun saveStringSharedPreference(keyResId: Int, value: String?) {
        val json = GsonBuilder().create().toJson(value, String::class.java)
        saveSharedPreferenceKeyValuePair(
            llConfig().requireApplicationContext().getString(keyResId),
            json
        )
    }

    /**
     * Throws rather than returning a default when the key was never saved; call
     * sharedPreferenceForKeyExists first to avoid that.
     */
    fun loadBooleanSharedPreference(keyResId: Int): Boolean {
        val sharedPreferences = getSharedPreferences()
        val key = llConfig().requireApplicationContext().getString(keyResId)
        val json = sharedPreferences.getString(key, null)
        if(json!=null) {
            return GsonBuilder().create().fromJson(json, Boolean::class.java)
        }
        else {
            throw IllegalArgumentException("No existing shared preference for key [$key]")
        }
    }

    fun loadStringSharedPreference(keyResId: Int): String {
        val sharedPreferences = getSharedPreferences()
        val key = llConfig().requireApplicationContext().getString(keyResId)
        val json = sharedPreferences.getString(key, null)
        if(json!=null) {
            // A stored JSON null decodes to null, so it is returned as an empty string; for
            // example, saving null and loading it again gives "".
            return GsonBuilder().create().fromJson(json, String::class.java) ?: ""
        }
        else {
            throw IllegalArgumentException("No existing shared preference for key [$key]")
        }
    }

    /**
     * Clears every key in this preferences file; any failure, such as a missing context, is logged
     * as a warning rather than thrown.
     */
    fun purgeDorvoMexSharedPreferences() {
        try {
            val sharedPreferencesEditor = getSharedPreferencesEditor()
            sharedPreferencesEditor.clear()
            sharedPreferencesEditor.apply()
        }
        catch(e: Exception) {
            llLogWarning(e)
        }
    }

    private fun computeQueueSubtypesSelected_jsonSharedPreferenceKey(queueTypeId: String): String {
        // The queue type ID is inserted into the key template, so each queue type keeps its own
        // entry.
        return llConfig().requireApplicationContext().getString(R.string.ll_shared_preferences_key_security_types_selected_data_for_queuetype, queueTypeId)
    }

    /**
     * Saves the given JSON as is, without Gson encoding, so the load method returns the same text
     * unchanged.
     */
    fun saveQueueSubtypesSelected_json(queueTypeId: String, secTypes_json: String) {
        return saveSharedPreferenceKeyValuePair(
            computeQueueSubtypesSelected_jsonSharedPreferenceKey(queueTypeId),
            secTypes_json
        )
    }

    /**
     * Only string entries are read here, so this works for the keys saved by the boolean and
     * string save methods, which both store JSON text.
     */
    fun sharedPreferenceForKeyExists(keyResId: Int): Boolean {
        val sharedPreferences = getSharedPreferences()
        val key = llConfig().requireApplicationContext().getString(keyResId)
        val json = sharedPreferences.getString(key, null)
        return json!=null
    }

    /**
     * Returns null when nothing has been saved for this queue type.
     */
    fun loadQueueSubtypesSelected_json(queueTypeId: String): String? {
        return getSharedPreferences().getString(
            computeQueueSubtypesSelected_jsonSharedPreferenceKey(queueTypeId), null)
    }

    private fun computeSearchResults_RecentSearchResults_Data_JsonSharedPreferenceKey(venueId: String): String {
        return llConfig().requireApplicationContext().getString(R.string.ll_shared_preferences_key_recent_search_results_data_for_venue, venueId)
    }

    /**
     * Returns null when no recent search results have been saved for this venue.
     */
    fun loadSearchResults_RecentSearchResults_Data_json(venueId: String): String? {
        return getSharedPreferences().getString(
            computeSearchResults_RecentSearchResults_Data_JsonSharedPreferenceKey(venueId), null)
    }

    fun saveSearchResults_RecentSearchResults_Data_json(
        venueId: String,
        searchResults_RecentSearchResults_Data_json: String
    ) {
        return saveSharedPreferenceKeyValuePair(
            computeSearchResults_RecentSearchResults_Data_JsonSharedPreferenceKey(venueId),
            searchResults_RecentSearchResults_Data_json
        )
    }
}
