/*
 * Maps the flight content query response into a tree of cabin classes, each with its content
 * categories, each of those with its subcategories. Only the root tolerates missing data, yielding
 * an empty id and no cabin classes. The nested mappers copy fields as received, including
 * highlights.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.FlightContentQuery
import com.garneren.mobile.android.apolloclient.model.flightcontent.ContentCabinClass
import com.garneren.mobile.android.apolloclient.model.flightcontent.ContentCategory
import com.garneren.mobile.android.apolloclient.model.flightcontent.ContentSubcategory
import com.garneren.mobile.android.apolloclient.model.flightcontent.FlightContentData

internal fun mapFlightContent(data: FlightContentQuery.Data?): FlightContentData {
    return FlightContentData(
        id = data?.operationalFlight?.id.orEmpty(),
        contentCabinClasses = data?.operationalFlight?.contentCabinClasses?.map { it.mapCabinClass() }.orEmpty(),
    )
}

/**
 * Categories are mapped in response order, one ContentCategory per entry.
 */
internal fun FlightContentQuery.ContentCabinClass.mapCabinClass() = ContentCabinClass(
    id = id,
    code = code,
    contentCategories = contentCategories.map { it.mapContentCategory() }
)

internal fun FlightContentQuery.ContentCategory.mapContentCategory() = ContentCategory(
    id = id,
    code = code,
    title = title,
    description = description,
    imageUrl = imageUrl,
    highlights = highlights,
    subcategories = subcategories.map { it.mapSubcategory() }
)

/**
 * Carries the same fields as a category but has no further nesting.
 */
internal fun FlightContentQuery.Subcategory.mapSubcategory() = ContentSubcategory(
    id = id,
    code = code,
    title = title,
    description = description,
    imageUrl = imageUrl,
    highlights = highlights,
)
