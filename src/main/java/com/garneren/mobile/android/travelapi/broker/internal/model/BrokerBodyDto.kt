package com.garneren.mobile.android.travelapi.broker.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Body of a deep-link request to the broker, and the content the broker keeps for a target id.
 */
data class BrokerBodyDto(
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("distribution_type") val distributionType: String? = null,
    @SerializedName("integration_type") val integrationType: String? = null,
    @SerializedName("interaction_channel_type") val interactionChannelType: String? = null,
    @SerializedName("interaction_method") val interactionMethod: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("max_invocations") val maxInvocations: Int? = null,
    @SerializedName("target") val target: String? = null,
    @SerializedName("target_data") val targetData: Map<String, String>? = null,
    @SerializedName("target_segment") val targetSegment: String? = null,
    @SerializedName("touchpoint_id") val touchpointId: String? = null,
    @SerializedName("touchpoint_category") val touchpointCategory: String? = null,
    @SerializedName("ttl") val ttl: Int? = null,
    @SerializedName("query_parameters") val queryParameters: Map<String, String>? = null,
)
