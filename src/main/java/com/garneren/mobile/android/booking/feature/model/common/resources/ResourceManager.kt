/*
 * Marker interface with no members; implementations hold the resource providers.
 */
package com.garneren.mobile.android.booking.feature.model.common.resources

interface ResourceManager
