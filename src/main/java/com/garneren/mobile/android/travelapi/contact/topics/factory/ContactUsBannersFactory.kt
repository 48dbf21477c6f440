/*
 * Maps the banners response DTO into the BannersResponse entity one level at a time:
 * toBannersResponse maps each banner with toBanners, which maps each of its links with toLinks.
 * List order is kept at every level.
 */
package com.garneren.mobile.android.travelapi.contact.topics.factory

import com.garneren.mobile.android.travelapi.contact.entity.banners.Banners
import com.garneren.mobile.android.travelapi.contact.entity.banners.BannersResponse
import com.garneren.mobile.android.travelapi.contact.entity.banners.Links
import com.garneren.mobile.android.travelapi.contact.topics.model.banners.BannersDto
import com.garneren.mobile.android.travelapi.contact.topics.model.banners.BannersResponseDto
import com.garneren.mobile.android.travelapi.contact.topics.model.banners.LinksDto

/**
 * Only the flag's name changes, from openInNewWindow to isOpenInNewWindow; url and text are copied
 * as they are.
 */
private fun LinksDto.toLinks(): Links {
    return Links(
        url = url,
        text = text,
        isOpenInNewWindow = openInNewWindow
    )
}

private fun BannersDto.toBanners(): Banners {
    return Banners(
        level = level,
        description = description,
        title = title,
        links = links.orEmpty().map { links ->
            links.toLinks()
        }
    )
}

/**
 * Map a BannersResponseDto into a BannersResponse
 */
fun BannersResponseDto.toBannersResponse(): BannersResponse {
    return BannersResponse(
        Banners = banners.orEmpty().map {
            it.toBanners()
        }
    )
}
