/*
 * Defines a parcelable sealed set of contracts, each with an integer key and a name, where Card
 * also carries optional validity start and end dates.
 */
package com.garneren.mobile.android.booking.feature.model.search

import android.os.Parcelable
import java.time.LocalDate
import kotlinx.parcelize.Parcelize

sealed class Contract : Parcelable {
    abstract val key: Int
    abstract val name: String

    /**
     * Default can be built with no arguments, and then its key is -1.
     */
    @Parcelize
    data class Default(
        override val key: Int = -1,
        override val name: String = ""
    ) : Contract()

    @Parcelize
    data class Corporate(
        override val key: Int,
        override val name: String
    ) : Contract()

    @Parcelize
    data class Card(
        override val key: Int,
        override val name: String,
        val validityStartDate: LocalDate?,
        val validityEndDate: LocalDate?
    ) : Contract()
}
