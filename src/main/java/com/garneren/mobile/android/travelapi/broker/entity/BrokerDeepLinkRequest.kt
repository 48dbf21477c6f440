package com.garneren.mobile.android.travelapi.broker.entity

/**
 * The broker deep link request.
 *
 * Contains the essential data needed for creating a broker deep link.
 *
 * @property target The target destination for the deep link.
 * @property interactionMethod The interaction method (default: "online")
 * @property distributionType The distribution type (default: "direct")
 * @property targetSegment The target segment (default: "B2C")
 * @property interactionChannelType The interaction channel type (default: "web")
 * @property touchpointId The touchpoint identifier (default: "blueweb")
 * @property touchpointCategory The optional touchpoint category.
 * @property ttl Time to live (default: 600000)
 * @property maxInvocation Maximum number of invocations (default: 5)
 * @property data Additional data for the deep link (optional)
 * @property bookingData Booking-specific data (optional)
 * @property queryParameters Optional query parameters for the deep link.
 * @property issuingCountry The issuing country (optional).
 * @property issuingCompany The issuing company (optional).
 * @property language The language code (optional).
 * @property integrationType The integration type (optional).
 * @property qrCodeRequired Whether a QR code is required (optional).
 */
@ConsistentCopyVisibility
data class BrokerDeepLinkRequest internal constructor(
    val target: String,
    val interactionMethod: String = "online",
    val distributionType: String = "direct",
    val targetSegment: String = "B2C",
    val interactionChannelType: String = "web",
    val touchpointId: String = "blueweb",
    val touchpointCategory: String? = null,
    val ttl: Int = 600000,
    val maxInvocation: Int = 5,
    val data: Map<String, String>? = null,
    val bookingData: Map<String, String>? = null,
    val queryParameters: Map<String, String>? = null,
    val issuingCountry: String? = null,
    val issuingCompany: String? = null,
    val language: String? = null,
    val integrationType: String? = null,
    val qrCodeRequired: Boolean? = null
)
