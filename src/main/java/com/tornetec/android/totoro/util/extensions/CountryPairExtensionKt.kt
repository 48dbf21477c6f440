package com.tornetec.android.totoro.util.extensions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.feature.referencedata.domain.model.CountryPair
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Extension function used to convert a list of [CountryPair] to a list of [AppChoiceItem]
 *
 * This function filter the entries with no `code` or `name` and then map it to an AppChoiceItem before sorting alphabetically.
 *
 * @receiver [List] of [CountryPair] to map and filter
 * @return [List] of [AppChoiceItem] extracted from the list of [CountryPair]
 */
fun List<CountryPair>.toSortedChoiceItems() = filter {
    // Filtering runs before mapping, so the sort by label only sees entries whose code and name
    // passed the check.
    it.code.isNotNullOrEmpty() && it.name.isNotNullOrEmpty()
}.map { AppChoiceItem(code = it.code, label = it.name) }
    .sortedBy { it.label }
