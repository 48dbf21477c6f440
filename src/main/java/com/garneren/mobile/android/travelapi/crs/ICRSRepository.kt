package com.garneren.mobile.android.travelapi.crs

import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner
import kotlinx.coroutines.flow.Flow

interface ICRSRepository {
    fun observeEmergencyAndDisruptionBanners(): Flow<List<EmergencyAndDisruptionBanner>>
    /**
     * forceRefresh and bypassCache default to false for all getters.
     */
    suspend fun getEmergencyAndDisruptionBanner(forceRefresh: Boolean = false): List<EmergencyAndDisruptionBanner>
    /**
     * id is a Long, which matches the entity's primary key id rather than its String
     * bannerId.
     */
    suspend fun dismissBanner(type: BannerType, id: Long)
    suspend fun getPartner(bypassCache: Boolean = false): List<Partner>
    suspend fun getPromotionalBanner(bypassCache: Boolean = false): List<PromotionalBanner>
}
