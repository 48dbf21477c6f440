package com.dorvomex.sdk.llprivate

import androidx.annotation.StringRes

import com.google.gson.JsonObject
import com.dorvomex.sdk.R

import java.util.Date

import org.maplibre.android.geometry.LatLng

/**
 * [POI] stands for Point Of Interest.
 *
 * POIs that are security checkpoints can have other security lanes.
 * See [otherSecurityLanes].
 */
class POI internal constructor(
    /**
     * The POI's unique id.
     */
    val id: String,
    /**
     * The POI's display name.
     */
    name: String,
    /**
     * The POI's description.
     */
    val description: String?,
    /**
     * The POI's map label.
     */
    val mapLabel: String?,
    /**
     * The POI's category.
     */
    val category: String,
    /**
     * The POI's icon.
     */
    val icon: String?,
    /**
     * The POI's position.
     */
    latLng: LatLng,
    /**
     * The POI's level.
     */
    level: Level,
    /**
     * The POI's nearby landmark.
     */
    val nearbyLandmark: String?,
    /**
     * The POI's security location.
     */
    val isAfterSecurity: Boolean,
    val isSecurityCheckpoint: Boolean,
    /**
     * The POI's radius.
     */
    radius: Int,
    /**
     * The POI's tags.
     */
    val tags: List<String>,
    /**
     * The POI's display tags.
     */
    val displayTags: List<String>,
    /**
     * The POI's programmatic search tags.
     */
    val programmaticSearchTags: List<String>,
    /**
     * The POI's image URLs.
     */
    val images: List<String>,
    val phone: String?,
    /**
     * The POI's link Url list.
     *
     * Examples: type=menu, type=shop
     */
    val links: List<Link>?,
    val meetingRoomCapacity: String?,
    /**
     * The POI's weekly operating hours.
     */
    val weeklyOperatingHours: WeeklyOperatingHours?,
    /**
     * The POI's amenities.
     */
    val amenities: List<String>,
    /**
     * The POI's queue type and queue subtype.
     */
    var queueSubtypeForQueueType: Map.Entry<QueueType, QueueSubtype>?,
    /**
     * Whether the POI is navigable.
     */
    var isNavigable: Boolean,
    var isGrabEnabled: Boolean,
    val additionalAttributes: JsonObject?,
    val queueProperties: JsonObject?,
    val showWindow: Boolean,
    val externalIds: List<Pair<String, String>>,
    var dynamicData: Map<String, Map<String, Any?>>
)
    : LLLocation(latLng, level, radius, name) {

    var closestNavNode: NavNode? = null
    /**
     * Empty until assigned; read by hasOtherSecurityLanes.
     */
    var otherSecurityLanes : List<POI> = emptyList()

    /**
     * Builds a new plain LLLocation on every read, holding only position, level, radius and name.
     */
    val location: LLLocation
        get() = LLLocation(latLng, level, radius, name)

    // region Helpers

    /**
     * Add a nearby landmark if any.
     */
    override fun fullName(): String =
        if (nearbyLandmark.isNullOrBlank())
            name
        else
            llConfig().requireApplicationContext().resources.getString(R.string.ll_poi_name_with_location, name, nearbyLandmark)

    /**
     * Tests isQueueTimeDefaultAccordingToDynamicDataQueue, isNotExpired:expirationAccordingToDynamicDataQueue
     */
    fun isNotQueueTimeDefaultAndNotExpired(): Boolean =
        !isQueueTimeDefaultAccordingToDynamicDataQueue() && isNotExpired(expirationAccordingToDynamicDataQueue())


    /**
     * Nearby landmark, 2nd floor, Terminal X
     */
    fun locationWithOptionalNearbyLandmarkLevelNameOrBuildingName(): String =
        locationLabel(nearbyLandmark, level.name, level.building.name, null)

    /**
     * Mixes the inherited hash with id, so two POIs that are equal in LLLocation terms but have
     * different ids usually hash apart.
     */
    override fun hashCode(): Int =
        super.hashCode() * 31 + id.hashCode()

    /**
     * POI against POI defers entirely to arePOIsEqual; any other type falls back to the LLLocation
     * comparison.
     */
    override fun equals(other: Any?): Boolean =
        if (other is POI) {
            arePOIsEqual(this, other)
        } else {
            super.equals(other)
        }

    private fun expirationAccordingToDynamicDataQueue(): Date =
        if (hasDynamicDataQueue()) {
            // Needs dynamicData.queue to hold a non-null "expiration"; a missing one throws
            // NullPointerException instead of the IllegalArgumentException below.
            expirationAnyToDate(dynamicData["queue"]!!["expiration"]!!)
        } else {
            throw IllegalArgumentException("Requested expiration without dynamicData.queue")
        }

    fun isQueueTimeDefaultAccordingToDynamicDataQueue(): Boolean =
        if (hasDynamicDataQueue()) {
            // Throws if "isQueueTimeDefault" is absent or not a Boolean; only the absence of
            // "queue" itself gives IllegalArgumentException.
            dynamicData["queue"]!!["isQueueTimeDefault"] as Boolean
        } else {
            throw IllegalArgumentException("Requested isQueueTimeDefault without dynamicData.queue")
        }

    fun queueTimeAccordingToDynamicDataQueue(): Int =
        if (hasDynamicDataQueue()) {
            // forceToInt receives the raw value, so "queueTime" must be present and non-null.
            forceToInt(dynamicData["queue"]!!["queueTime"]!!)
        } else {
            throw IllegalArgumentException("Requested queueTime without dynamicData.queue")
        }

    /**
     * Only checks that the key exists; the getters above still require their own entries inside
     * it.
     */
    fun hasDynamicDataQueue(): Boolean =
        dynamicData.containsKey("queue")

    fun isTemporarilyClosedAccordingToDynamicDataQueue(): Boolean =
        if (hasDynamicDataQueue()) {
            dynamicData["queue"]!!["isTemporarilyClosed"] as Boolean
        } else {
            throw IllegalArgumentException("Requested isTemporarilyClosed without dynamicData.queue")
        }

    fun locationWithOptionalNearbyLandmarkSecurity(nearbyCategory: String?): String {
        var isAfterSecurityLocationLabel: String? = null
        // A casino as nearby category drops the before/after-security part, leaving just the
        // nearby landmark.
        if (nearbyCategory != "casino") {
            @StringRes val isAfterSecurityLocationLabelResId =
                if (isAfterSecurity) R.string.ll_poi_location_after_security
                else R.string.ll_poi_location_before_security
            isAfterSecurityLocationLabel = llConfig().requireApplicationContext().getString(isAfterSecurityLocationLabelResId)
        }
        return locationLabel(nearbyLandmark, null, null, isAfterSecurityLocationLabel)
    }

    /**
     * Throws when openClosed is absent and also when it exists but has expired, so callers should
     * check hasCurrentDynamicDataOpenClosed first.
     */
    fun isOpenAccordingToDynamicDataOpenClosed(): Boolean =
        if (hasCurrentDynamicDataOpenClosed()) {
            dynamicData["openClosed"]!!["isOpen"] as Boolean
        } else {
            throw IllegalArgumentException("Requested isOpen without dynamicData.openClosed")
        }

    /**
     * Are there dynamicData.openClosed
     * and isNotExpired:expiration of dynamicData.openClosed
     */
    fun hasCurrentDynamicDataOpenClosed(): Boolean =
        dynamicData.containsKey("openClosed") &&
                isNotExpired(expirationAnyToDate(dynamicData["openClosed"]!!["expiration"]!!))

    /**
     * Get POIs's website url
     */
    fun website(): String? =
        links?.firstOrNull { it.type == LinkType.PRIMARY }?.url

    /**
     * Get POI's menu url
     */
    fun menuURL(): String? =
        links?.firstOrNull { it.type == LinkType.MENU }?.url

    /**
     * Get POI's shop url
     */
    fun shopURL(): String? =
        links?.firstOrNull { it.type == LinkType.SHOP }?.url

    /**
     * Counts the entries across all clauses; null hours or only empty clauses give 0 and false.
     * Clause sizes 0, 2 and 0 sum to 2, so true.
     */
    fun hasHours(): Boolean = (weeklyOperatingHours?.clauses?.map { it.size }?.sum() ?: 0) != 0

    /**
     * Lanes alone are not enough: a POI that is not a checkpoint reports false even with a
     * non-empty list.
     */
    fun hasOtherSecurityLanes() = isSecurityCheckpoint && otherSecurityLanes.isNotEmpty()

    override fun toString(): String =
        "$id:($name/$nearbyLandmark)"

    // endregion
}
