package com.garneren.mobile.android.feature.referencedata.domain.model

/**
 * Domain entity grouping available stopover options.
 *
 * @property defaultOrigin The default origin airport (if any).
 * @property origins List of available origin stopovers.
 * @property destinations List of available destination stopovers.
 */
data class Stopovers(
    val defaultOrigin: Stopover?,
    val origins: List<Stopover>,
    val destinations: List<Stopover>,
)
