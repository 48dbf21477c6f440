/*
 * Maps banner response items to Partner entities, copying fields directly with no URL rewriting or
 * date checks.
 */
package com.garneren.mobile.android.travelapi.crs.internal.factory

import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.internal.model.BannerDto
import com.garneren.mobile.android.travelapi.crs.internal.model.BannerResponseDto

internal fun BannerDto.toPartner(): Partner =
    Partner(
        description = description,
        header = header,
        imageUrl = image?.url,
        eventValue = url?.eventValue,
        redirectionUrl = url?.url,
    )

/**
 * Uses only the first data element. Items without a banner are dropped, and missing data gives an
 * empty list.
 */
internal fun BannerResponseDto.toPartners(): List<Partner> =
    this.data
        ?.firstOrNull()
        ?.let { data ->
            data.content?.banners?.mapNotNull { it.banner?.toPartner() }
        }
        .orEmpty()
