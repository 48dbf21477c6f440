/*
 * Supplies a Comparator that sorts Country values by comparing their name fields.
 */
package com.tornetec.android.totoro.contacts.viewmodel

import com.garneren.mobile.android.cul.config.model.Country

// Orders countries by name
internal class CountryNameComparator : Comparator<Country> {
    /**
     * Equal names return zero, so a stable sort keeps such countries in input order.
     */
    override fun compare(first: Country, second: Country): Int =
        compareValues(first.name, second.name)
}
