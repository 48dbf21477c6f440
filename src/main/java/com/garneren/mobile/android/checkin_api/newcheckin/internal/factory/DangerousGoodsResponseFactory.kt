package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.DangerousGoodsItemDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.DangerousGoodsResponseDto
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * Flattens every category of every data entry into one list. A null data, content or categories
 * gives an empty list rather than failing.
 */
internal fun DangerousGoodsResponseDto.toDangerousGoodsItems(): List<DangerousGoodsItem> =
    data?.flatMap { item ->
        item.content?.categories?.flatMap { category ->
            val categoryTitle = category.title
            // Per category, direct items come first with a null subcategory title, then each
            // subcategory's items in order, carrying both titles.
            category.items?.mapNotNull { it.toDangerousGoodsItem(categoryTitle, null) }.orEmpty() +
                    category.subcategories.orEmpty().flatMap { subcategory ->
                        subcategory.items?.mapNotNull { it.toDangerousGoodsItem(categoryTitle, subcategory.title) }.orEmpty()
                    }
        } ?: emptyList()
    } ?: emptyList()

// Items without a short description or an image URL are skipped
private fun DangerousGoodsItemDto.toDangerousGoodsItem(categoryTitle: String?, subCategoryTitle: String?) =
    image?.takeIf { shortDescription.isNotNullOrEmpty() && it.imageUrl.isNotNullOrEmpty() }?.let { image ->
        DangerousGoodsItem(
            categoryTitle = categoryTitle,
            subcategoryTitle = subCategoryTitle,
            shortDescription = shortDescription ?: "",
            allowedHandLuggage = allowedHandLuggage ?: false,
            allowedCheckinLuggage = allowedCheckinLuggage ?: false,
            imageSrc = image.imageUrl ?: "",
            mobileImageSrc = image.mobileImageUrl ?: ""
        )
    }
