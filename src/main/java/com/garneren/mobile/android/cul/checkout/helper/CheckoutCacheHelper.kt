package com.garneren.mobile.android.cul.checkout.helper

import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Maps a map of links [Map]<[String], [Link]> into a valid json [String] for caching.
 * */
fun Map<String, Link>.mapLinksToJsonString(): String? {
    // A serialization error is logged and becomes null, so saveToCache skips the write instead of
    // throwing.
    return try {
        Gson().toJson(this)
    } catch (ex: Exception) {
        Log.logErrorWithCause(
            caller = LOG_TAG,
            message = "mapLinksToJsonString: Error mapping to json string",
            throwable = ex
        )
        null
    }
}

/**
 * Maps a json string [String] to an object of type [CheckoutInitializationDataState] with cached state data.
 * */
fun String.mapToCheckoutInitializationState(): CheckoutInitializationDataState? {
    return try {
        // This returns null for malformed JSON. Gson also yields null for empty input, and that
        // passes through as null too.
        Gson().fromJson(this, CheckoutInitializationDataState::class.java)
    } catch (ex: Exception) {
        Log.logErrorWithCause(
            caller = LOG_TAG,
            message = "mapToCheckoutInitializationState: Error mapping from json string",
            throwable = ex
        )
        null
    }
}

/**
 * Maps a [CheckoutInitializationDataState] object, containing data from state store, to a valid json string for caching.
 * */
fun CheckoutInitializationDataState.mapToJsonString(): String? {
    return try {
        Gson().toJson(this)
    } catch (ex: Exception) {
        Log.logErrorWithCause(
            caller = LOG_TAG,
            message = "mapToJsonString: Error mapping to json string",
            throwable = ex
        )
        null
    }
}

/**
 * Maps a json string [String] representing the list of links to a map of [Map]<[String], [Link]> with cached links.
 * */
fun String.mapToCheckoutLinks(): Map<String, Link> {
    return try {
        val type = object : TypeToken<Map<String, Link>>() {}.type
        // The !! turns a null parse result, such as from an empty string, into an exception. The
        // catch below then maps it to an empty map.
        Gson().fromJson<Map<String, Link>>(this, type)!!
    } catch (ex: Exception) {
        Log.logErrorWithCause(
            caller = LOG_TAG,
            message = "mapToCheckoutLinks: Error mapping from json string",
            throwable = ex
        )
        // Failure gives an empty map rather than null, so callers cannot tell a broken cache from
        // no links.
        mapOf()
    }
}

// region CONSTANTS

private const val LOG_TAG = "CheckoutCacheHelper"
// endregion
