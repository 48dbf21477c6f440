package com.garneren.mobile.android.travelapi.crs

import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner
import kotlinx.coroutines.flow.Flow

interface ICRSRepository {
    fun observeEmergencyAndDisruptionBanners(): Flow<List<EmergencyAndDisruptionBanner>>
    /**
     * displayThroughout defaults to false for all getters.
     */
    suspend fun getEmergencyAndDisruptionBanner(displayThroughout: Boolean = false): List<EmergencyAndDisruptionBanner>
    /**
     * bannerId is a Long, which matches the entity's primary key id rather than its String
     * bannerId.
     */
    suspend fun dismissBanner(type: BannerType, bannerId: Long)
    suspend fun getPartner(displayThroughout: Boolean = false): List<Partner>
    suspend fun getPromotionalBanner(displayThroughout: Boolean = false): List<PromotionalBanner>
}
