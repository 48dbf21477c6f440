/*
 * Models lookup-list entries (name, code, sort order) as a sealed, parcelable hierarchy whose
 * nested subclasses are each Room entities, so the same objects can travel between Android
 * components and be stored in separate tables. Most subclasses use code as primary key, while
 * states use a generated id.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.common

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Being sealed, a when over ValueSet can be exhaustive across the six nested subclasses.
 */
@Parcelize
sealed class ValueSet(
    open val name: String,
    open val code: String,
    open var order: Long
) : Parcelable {
    @Entity
    @Parcelize
    class DocumentTypeValueSet(
        override val name: String,
        @PrimaryKey
        override val code: String,
        override var order: Long
    ): ValueSet(name, code, order)

    /**
     * The ignored states list is not stored in the country table but is still included when
     * parceled.
     */
    @Entity
    @Parcelize
    class CountryValueSet(
        override var name: String,
        @PrimaryKey
        override var code: String,
        override var order: Long = 0,
        var alias: String? = null,
        @Ignore
        var states: List<StateValueSet> = emptyList()
    ): ValueSet(name, code, order) {
        /**
         * This no-argument constructor sets alias to an empty string rather than its null default.
         */
        constructor() : this("", "", 0L, "")
    }

    /**
     * An id of 0 lets Room assign a new key on insert, so states sharing a code can coexist.
     */
    @Entity
    @Parcelize
    class StateValueSet(
        override val name: String,
        @PrimaryKey(autoGenerate = true)
        var id: Long = 0,
        override var code: String,
        override var order: Long = 0,
        val countryCode: String? = null,
        val alias: String? = null
    ): ValueSet(name, code, order)

    @Entity
    @Parcelize
    class GenderValueSet(
        override val name: String,
        @PrimaryKey
        override val code: String,
        override var order: Long
    ): ValueSet(name, code, order)

    @Entity
    @Parcelize
    class SalutationValueSet(
        override val name: String,
        @PrimaryKey
        override val code: String,
        override var order: Long
    ): ValueSet(name, code, order)

    @Entity
    @Parcelize
    class LoyaltyProgramValueSet(
        override val name: String,
        @PrimaryKey
        override val code: String,
        override var order: Long
    ): ValueSet(name, code, order)
}
