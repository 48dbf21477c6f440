/*
 * Read-only public view over a private POI. Every property is a getter that reads or converts the
 * wrapped object on each access, so nothing is cached and values follow the POI's current state.
 * Several getters build new objects on each call, such as the LLLatLng, LLLevel and
 * LLWeeklyOperatingHours wrappers, the attribute map and the image URL list.
 */
package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.LinkType
import com.dorvomex.sdk.llprivate.POI
import com.dorvomex.sdk.llprivate.getImageURL
import com.dorvomex.sdk.llprivate.jsonObjectToHashMapOfStringKeysAndValues

class LLPOI constructor(private val poi: POI){
    val additionalAttributes: Map<String, String>
        get() {
            return jsonObjectToHashMapOfStringKeysAndValues(jsonObject = poi.additionalAttributes)
        }

    val category: String
        get() = poi.category

    val description: String?
        get() = poi.description

    val displayTags: List<String>
        get() = poi.displayTags

    val dynamicData: Map<String, Map<String, Any?>>
        get() = poi.dynamicData

    val externalIds: List<Pair<String, String>>
        get() = poi.externalIds

    /**
     * Concatenates both tag lists, so a tag present in both appears twice.
     */
    val hiddenTags: List<String>
        get() = poi.tags + poi.programmaticSearchTags

    /**
     * This is null when the POI has no weekly hours; otherwise the hours are wrapped in a new
     * public object.
     */
    val hours: LLWeeklyOperatingHours?
        get() = poi.weeklyOperatingHours?.let { llPrivateWeeklyOperatingHours -> LLWeeklyOperatingHours(weeklyOperatingHours = llPrivateWeeklyOperatingHours) }

    val id: String
        get() = poi.id

    val imageURLs: List<String>
        get() {
            return poi.images.map { image ->
                getImageURL(image = image)
            }
        }

    val latLng: LLLatLng
        get() = LLLatLng(latLng = poi.latLng)

    val level: LLLevel
        get() = LLLevel(level = poi.level)

    val name: String
        get() = poi.name

    val nearbyLandmark: String?
        get() = poi.nearbyLandmark

    val phone: String?
        get() = poi.phone

    @Deprecated("")
    val queueTime: Int
        get() = poi.queueTimeAccordingToDynamicDataQueue()
    val showWindow: Boolean
        get() = poi.showWindow
    /**
     * Takes the first link whose type is PRIMARY and is null when links is null or no link
     * matches.
     */
    val url: String?
        get() = poi.links?.firstOrNull{ link ->
            link.type == LinkType.PRIMARY
        }?.url

    val isAfterSecurity: Boolean
        get() = poi.isAfterSecurity
    val isGrabEnabled: Boolean
        get() = poi.isGrabEnabled
    val isQueueTimeDynamic: Boolean
        get() = poi.isNotQueueTimeDefaultAndNotExpired()
    /**
     * This is true only when a dynamic data queue exists and that queue reports the POI as closed.
     */
    @Deprecated("")
    val isTemporarilyClosed: Boolean
        get() = (poi.hasDynamicDataQueue() && poi.isTemporarilyClosedAccordingToDynamicDataQueue())

    /**
     * LLPOI is not a data class, so equality is by identity, yet two instances with equal IDs
     * print the same.
     */
    override fun toString(): String {
        return id
    }
}
