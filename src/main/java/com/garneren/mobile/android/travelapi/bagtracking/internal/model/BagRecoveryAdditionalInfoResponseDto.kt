/*
 * Carries the additional details of a bag recovery record as Gson reads them from JSON, with each
 * property bound to the key in its SerializedName annotation and nested sections mapped to their
 * own DTO types.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys absent from
 * the JSON keep null or an empty list; dates and statuses stay raw strings.
 */
internal data class BagRecoveryAdditionalInfoResponseDto(
    @SerializedName("issuer")
    val issuer: String? = null,
    @SerializedName("station")
    val station: String? = null,
    @SerializedName("ahlRef")
    val ahlRef: String? = null,
    @SerializedName("creationDate")
    val creationDate: String? = null,
    @SerializedName("addressesAndDelivery")
    val addressesAndDelivery: AddressesAndDeliveryDto? = null,
    @SerializedName("bagInfo")
    val bagInfo: BagInfoDto? = null,
    @SerializedName("passenger")
    val passenger: RecoveryBagPassengerDto? = null,
    @SerializedName("otherInfo")
    val otherInfo: OtherInfoDto? = null,
    @SerializedName("crossReferences")
    val crossReferencesList: List<String> = emptyList(),
    @SerializedName("ahlAuto")
    val ahlAuto: Boolean? = null,
    @SerializedName("messages")
    val messagesList: List<String> = emptyList(),
    @SerializedName("matchRecords")
    val matchRecordsList: List<String> = emptyList(),
    @SerializedName("itinerary")
    val itinerary: ItineraryDto? = null,
    @SerializedName("recordStatus")
    val recordStatus: String? = null,
    @SerializedName("history")
    val historyList: List<String> = emptyList(),
    @SerializedName("matchHistory")
    val matchHistoryList: List<String> = emptyList()
)
