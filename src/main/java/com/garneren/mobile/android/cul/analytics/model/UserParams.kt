package com.garneren.mobile.android.cul.analytics.model

/**
 * User parameters.
 *
 * @property isLoggedIn [Boolean]? - [Boolean] that indicated if the user is logged or not
 * @property hashedIp [Int]? - Hashed [Int] IP
 * @property trafficType [String]? - [String] that indicated the traffic type
 */
class UserParams(
    private val isLoggedIn: Boolean? = null,
    private val hashedIp: Int? = null,
    private val trafficType: String? = null,
) {

    /**
     * Null fields are left out of the map rather than defaulted, so the result is empty when
     * nothing is set.
     */
    fun toAnalyticsMap() : Map<String, Any>{
        val map = mutableMapOf<String, Any>()

        isLoggedIn?.let {
            map["logged_in"] = it
        }

        hashedIp?.let {
            map["hashed_ip"] = it
        }

        trafficType?.let {
            map["traffic_type"] = it
        }

        return map
    }

    /**
     * Uses the same three fields as hashCode, so the two must change together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserParams) return false

        if (isLoggedIn != other.isLoggedIn) return false
        if (hashedIp != other.hashedIp) return false
        if (trafficType != other.trafficType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoggedIn?.hashCode() ?: 0
        result = 31 * result + (hashedIp?.hashCode() ?: 0)
        result = 31 * result + (trafficType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserParams(isLoggedIn=$isLoggedIn, hashedIp=$hashedIp, trafficType=$trafficType)"
    }


}
