/*
 * Gson target for one recommended product or action in the NBA response, holding pricing, product,
 * date, account and link data as raw strings and numbers. Gson fills every field by reflection
 * through its @SerializedName key; only isAcknowledged, href, code and recoType can be read
 * outside the class, and none can be set outside it.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The explicit no-argument constructor lets Gson run the field initializers, so a key missing from
 * the JSON leaves its field at null or false.
 */
internal class NBARecommendationDto constructor() {
    @SerializedName("maxAllowedRebookings")
    private var maxAllowedRebookings: Int? = null

    @SerializedName("numberOfAvailableProducts")
    private var numberOfAvailableProducts: Int? = null

    @SerializedName("amount")
    private var amount: Int? = null

    @SerializedName("currencyCode")
    private var currencyCode: String? = null

    @SerializedName("gin")
    private var gin: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("productCode")
    private var productCode: String? = null

    @SerializedName("productName")
    private var productName: String? = null

    @SerializedName("productUsageTime")
    private var productUsageTime: Int? = null

    @SerializedName("productClass")
    private var productClass: String? = null

    @SerializedName("unit")
    private var unit: String? = null

    @SerializedName("description")
    private var description: String? = null

    @SerializedName("isAcknowledged")
    var isAcknowledged: Boolean = false
        private set

    @SerializedName("productType")
    private var productType: String? = null

    @SerializedName("label")
    private var label: String? = null

    @SerializedName("startDate")
    private var startDate: String? = null

    @SerializedName("endDate")
    private var endDate: String? = null

    @SerializedName("flyingBlueNumber")
    private var flyingBlueNumber: String? = null

    @SerializedName("myAccountNumber")
    private var myAccountNumber: String? = null

    @SerializedName("validUntilDaysBeforeDeparture")
    private var validUntilDaysBeforeDeparture: Int? = null

    /**
     * The wire key is the singular "price" although it carries a list, so the key must stay as
     * written if the property is renamed.
     */
    @SerializedName("price")
    private var prices: List<NBAPriceDto>? = null

    @SerializedName("legendOrder")
    private var legendOrder: Int? = null

    @SerializedName("insuranceTypeCode")
    private var insuranceTypeCode: String? = null

    /**
     * The JSON key keeps its own spelling, with lowercase "max" and the short "Dep", which differs
     * from the property name; only the annotation string has to match the server.
     */
    @SerializedName("reportingTimemaxHoursAfterDepTime")
    private var reportingTimeMaxHoursAfterDepartureTime: Int? = null

    @SerializedName("capacity")
    private var capacity: String? = null

    @SerializedName("productId")
    private var productId: String? = null

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("updateType")
    private var updateType: String? = null

    @SerializedName("conditionsUrl")
    private var conditionsUrl: String? = null

    @SerializedName("hrefLogin")
    private var hrefLogin: String? = null

    @SerializedName("hrefPnrUpdate")
    private var hrefPnrUpdate: String? = null

    @SerializedName("hrefPnrProfileUpdate")
    private var hrefPnrProfileUpdate: String? = null

    /**
     * href and code are, with recoType, the only string fields with public getters; their setters
     * stay private so values come only from deserialization.
     */
    @SerializedName("href")
    var href: String? = null
        private set

    @SerializedName("code")
    var code: String? = null
        private set

    @SerializedName("dimension")
    private var dimension: NBADimensionDto? = null

    @SerializedName("commercial")
    private var commercial: Boolean = false

    @SerializedName("recoType")
    var recoType: String? = null
        private set
}
