/*
 * Builds analytics events as JSON strings and only returns them. Each public builder packs its
 * event-specific fields into a map and hands it to createAnalyticsEventsJSONString. That function
 * wraps the fields in a shared envelope of event type, event id, version, install id and
 * timestamp, then serialises the whole object. Positions go through locationToJSONObject and
 * makeLocationJSONObject, so every position has the same shape: floorId, lat, lng, ordinal and
 * structureId. The app-and-user-properties event reads its values from LLSharedPreferences,
 * whereas every other builder takes them as arguments.
 */
package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.R
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.camera.CameraPosition

/**
 * Every value is read from stored preferences, so the event reflects whatever was saved before
 * this call. deviceOSName is fixed to "Android", and the browser and kiosk fields are always null.
 */
fun createAnalyticsEventJSONStringAppAndUserProperties(): String {
    val llSharedPreferences = LLSharedPreferences()
    val installID: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_key_install_id)
    val shortAccountID: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_key_account_id)
    val productName: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_key_locusMapsAndroidSDKProductName)
    val productVersion: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_key_locusMapsAndroidSDKVersionName)
    val deviceTimezone: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_key_time_zone)
    val deviceOSVersion: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_os_version)
    val uiLocale: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_ui_locale)
    val hostAppId: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_host_app_id)
    val hostAppVersion: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_host_app_version)
    // Host app properties are only sent when the host app has stored some
    val hostAppProperties: JSONObject = if (llSharedPreferences.sharedPreferenceForKeyExists(R.string.ll_shared_preferences_key_analyticsUserProperties)) {
        val hostAppPropertiesString: String = llSharedPreferences.loadStringSharedPreference(R.string.ll_shared_preferences_key_analyticsUserProperties)
        // The JSONObject constructor throws JSONException if the stored string is not a JSON
        // object, so a malformed stored value stops this event from being built.
        hostAnalyticsUserPropertiesStringToJSONObject(hostAppPropertiesString)
    } else {
        // An empty object keeps the hostAppProperties key present in the event even when nothing
        // is stored.
        JSONObject()
    }
    return createAnalyticsEventsJSONString(
        "appAndUserProperties",
        "1",
        installID,
        mapOf(
            "shortAccountId" to shortAccountID,
            "productName" to productName,
            "productVersion" to productVersion,
            "deviceTimezone" to deviceTimezone,
            "deviceOSName" to "Android",
            "deviceOSVersion" to deviceOSVersion,
            "uiLocale" to uiLocale,
            "browserName" to null,
            "browserVersion" to null,
            "kioskName" to null,
            "kioskLocation" to null,
            "hostAppId" to hostAppId,
            "hostAppVersion" to hostAppVersion,
            "hostAppProperties" to hostAppProperties
        )
    )
}

/**
 * Origin and destination are required and go through navigationPointToJSONObject, which also
 * records each point's entity id and whether the point is the current location. Only userPosition
 * can be null.
 */
fun createAnalyticsEventJSONStringDirections(
    installID: String,
    venueID: String,
    location: LLLocation?,
    origin: LLLocation,
    destination: LLLocation,
    accessibleRoute: Boolean,
    routedThroughQueues: List<String>,
    referrer: String?,
    isProgrammatic: Boolean,
    originEntityId: String?,
    destinationEntityId: String?
): String {
    // Unlike the other builders, this flag is isProgrammatic, so the mapping is inverted:
    // isProgrammatic=false gives "user" and true gives "prog".
    val initiation = if (isProgrammatic) "prog" else "user"
    return createAnalyticsEventsJSONString(
        "directions",
        "1",
        installID,
        mapOf(
            "initiation" to initiation,
            "venueId" to venueID,
            "referrer" to referrer,
            "userPosition" to locationToJSONObject(location),
            "fromPosition" to navigationPointToJSONObject(origin, originEntityId),
            "toPosition" to navigationPointToJSONObject(destination, destinationEntityId),
            "routedThroughQueues" to routedThroughQueues,
            "accessibleRoute" to accessibleRoute
        )
    )
}

/**
 * entityId has a default but comes before required parameters, so a caller that omits it must pass
 * the later arguments by name.
 */
fun createAnalyticsEventJSONStringEntityView(
    installID: String,
    venueID: String,
    entityId: String? = null,
    location: LLLocation?,
    isUserInitiated: Boolean,
    referrer: String?,
    actionTypes: List<String>
): String {
    return createAnalyticsEventsJSONString(
        "entityView",
        "1",
        installID,
        mapOf(
            "initiation" to if (isUserInitiated) "user" else "prog",
            "venueId" to venueID,
            "actionTypes" to actionTypes,
            "referrer" to referrer,
            "entityId" to entityId,
            "userPosition" to locationToJSONObject(location)
        )
    )
}

/**
 * By default the action counts as user-initiated with referrer "entityView", and actionValue and
 * entityId are null.
 */
fun createAnalyticsEventJSONStringExternalAction(
    installID: String,
    venueID: String,
    entityId: String? = null,
    location: LLLocation?,
    isUserInitiated: Boolean = true,
    referrer: String = "entityView",
    actionType: String,
    actionValue: String? = null
): String {
    val initiation = if (isUserInitiated) "user" else "prog"
    return createAnalyticsEventsJSONString(
        "externalAction",
        "1",
        installID,
        mapOf(
            "initiation" to initiation,
            "venueId" to venueID,
            "actionType" to actionType,
            "actionValue" to actionValue,
            "referrer" to referrer,
            "entityId" to entityId,
            "userPosition" to locationToJSONObject(location)
        )
    )
}

fun createAnalyticsEventJSONStringMapImpression(
    installID: String,
    venueID: String,
    level: Level?,
    cameraPosition: CameraPosition,
    ordinal: Int,
    radius: Int?,
    zoomLevel: Double?,
    visibleEntityIDs: List<String>,
    location: LLLocation?
): String {
    // The camera position must have a target, because the !! throws if target is null.
    val latitude = cameraPosition.target!!.latitude
    val longitude = cameraPosition.target!!.longitude
    // With no level, floorId and structureId are null, but the ordinal still comes from the
    // separate ordinal argument.
    val floorID = level?.id
    val structureID = level?.building?.id
    // Camera bearing is reported as heading and tilt as pitch, and the visible entity ids are
    // wrapped in a JSONArray.
    return createAnalyticsEventsJSONString(
        "mapImpression",
        "1",
        installID,
        mapOf(
            "venueId" to venueID,
            "center" to makeLocationJSONObject(latitude, longitude, ordinal, floorID, structureID),
            "radius" to radius,
            "zoomLevel" to zoomLevel,
            "heading" to cameraPosition.bearing,
            "pitch" to cameraPosition.tilt,
            "visibleEntities" to JSONArray(visibleEntityIDs),
            "userPosition" to locationToJSONObject(location)
        )
    )
}

/**
 * This is the only builder that forwards a caller-supplied timestamp; passing null lets the
 * envelope generate one.
 */
fun createAnalyticsEventJSONStringSearch(
    installID: String,
    venueID: String,
    location: LLLocation?,
    isUserInitiated: Boolean,
    referrer: String?,
    searchMethod: String?,
    query: String,
    entities: List<String>,
    timestamp: String?
): String {
    val initiation = if (isUserInitiated) "user" else "prog"
    return createAnalyticsEventsJSONString(
        "search",
        "1",
        installID,
        mapOf(
            "initiation" to initiation,
            "venueId" to venueID,
            "referrer" to referrer,
            "searchMethod" to searchMethod,
            "query" to query,
            "entities" to entities,
            "userPosition" to locationToJSONObject(location)
        ),
        timestamp
    )
}

fun createAnalyticsEventJSONStringUserPosition(
    installID: String,
    venueID: String,
    currentLocation: LLLocation,
    userPositionSource: String
): String {
    // currentLocation is non-null, so userPosition is always an object here rather than null.
    return createAnalyticsEventsJSONString(
        "userPosition",
        "1",
        installID,
        mapOf(
            "venueId" to venueID,
            "userPositionSource" to userPositionSource,
            "userPosition" to locationToJSONObject(currentLocation)
        )
    )
}

fun createAnalyticsEventJSONStringVenueLoad(installID: String, venueID: String, assetVersion: String, remote: Boolean): String {
    // venueFormat is fixed to "v5", and the URL referrer fields are always null.
    return createAnalyticsEventsJSONString(
        "venueLoad",
        "1",
        installID,
        mapOf(
            "venueId" to venueID,
            "venueVersion" to assetVersion,
            "venueFormat" to "v5",
            "remote" to remote,
            "urlReferrer" to null,
            "referrerInstallId" to null
        )
    )
}

/**
 * The envelope keys are listed first and the event map is added with Map.plus, so an event key
 * with the same name would replace the envelope value. For example, eventType "venueLoad", version
 * "1", install id "abc" and mapOf("remote" to true) give _eventType, _eventId, _eventVersion,
 * installId, timestamp and remote. generateAnalyticsEventsUUID is called once per event.
 */
fun createAnalyticsEventsJSONString(
    eventType: String,
    eventTypeVersion: String,
    installID: String,
    propertiesSpecificToEventType: Map<String, Any?>,
    timestamp: String? = null
): String {
    return JSONObject(
        mapOf(
            "_eventType" to eventType,
            "_eventId" to generateAnalyticsEventsUUID(),
            "_eventVersion" to eventTypeVersion,
            "installId" to installID,
            // A timestamp is generated when the caller passes none
            "timestamp" to (timestamp ?: generateAnalyticsEventsTimestamp())
        ).plus(propertiesSpecificToEventType)
    ).toString()
}

private fun hostAnalyticsUserPropertiesStringToJSONObject(hostAppPropertiesString: String): JSONObject {
    return JSONObject(hostAppPropertiesString)
}

/**
 * A null location yields null, which callers place under userPosition as a null value.
 */
private fun locationToJSONObject(location1: LLLocation?): JSONObject? {
    return if (location1 != null) {
        // Ordinal, floor id and building id all come from the location's level.
        makeLocationJSONObject(
            location1.latLng.latitude,
            location1.latLng.longitude,
            location1.level.ordinal,
            location1.level.id,
            location1.level.building.id
        )
    } else {
        null
    }
}

/**
 * floorID and structureID may be null, while latitude, longitude and ordinal are always present.
 */
private fun makeLocationJSONObject(latitude: Double, longitude: Double, ordinal: Int, floorID: String?, structureID: String?): JSONObject {
    return JSONObject(
        mapOf(
            "floorId" to floorID,
            "lat" to latitude, "lng" to longitude,
            "ordinal" to ordinal,
            "structureId" to structureID
        )
    )
}

private fun navigationPointToJSONObject(location: LLLocation, entityId: String?): JSONObject {
    // The !! cannot trigger here because a non-null location always produces an object. put
    // returns the same object, so both keys are added to it; isUserPosition is true only when the
    // point is a CurrentLocation instance.
    return locationToJSONObject(location)!!.put("isUserPosition", location is CurrentLocation).put("entityId", entityId)
}
