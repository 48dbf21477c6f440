/*
 * Collects app, environment, locale, brand and user data for a page view and flattens it into a
 * map that keeps only fields with content, plus an event version that is always sent.
 */
package com.garneren.mobile.android.cul.analytics.model

/**
 * Transversal page view parameters.
 * Empty values are left out of the map.
 */
data class PageViewTransversalParams(
    val applicationName: String? = null,
    val applicationVersion: String? = null,
    val environment: String? = null,
    val maintainerDevelopment: String? = null,
    val country: String? = null,
    val language: String? = null,
    val brand: String? = null,
    val user: UserParams? = null,
    val eventVersion: Int = 1
) {
    fun toMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            // Every string field follows the same rule: null and "" both skip the key, so a
            // consumer cannot count on it being present.
            applicationName?.takeIf { it.isNotEmpty() }?.let {
                put("application_name", it)
            }

            applicationVersion?.takeIf { it.isNotEmpty() }?.let {
                put("application_version", it)
            }

            environment?.takeIf { it.isNotEmpty() }?.let {
                put("environment", it)
            }

            maintainerDevelopment?.takeIf { it.isNotEmpty() }?.let {
                put("maintainer_development", it)
            }

            country?.takeIf { it.isNotEmpty() }?.let {
                put("country", it)
            }

            language?.takeIf { it.isNotEmpty() }?.let {
                put("language", it)
            }

            brand?.takeIf { it.isNotEmpty() }?.let {
                put("brand", it)
            }

            // The user entry is itself the map returned by toAnalyticsMap; it is left out when
            // user is null or that map is empty.
            user?.toAnalyticsMap()?.takeIf { it.isNotEmpty() }?.let {
                put("user", it)
            }

            // event_version is always put; it defaults to 1, so
            // PageViewTransversalParams().toMap() holds only event_version = 1.
            put("event_version", eventVersion)
        }
    }
}
