package com.garneren.mobile.android.travelapi.customer.internal.factory

import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.internal.model.common.CountryValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.common.StateValueSetDto
import com.garneren.mobile.android.travelapi.customer.internal.model.common.ValueSetDto

/**
 * Transform a [List] of [StateValueSetDto] to a [List] of [ValueSet.StateValueSet] objects
 */
public fun List<StateValueSetDto>.toStateValueSets(countryCode: String): List<ValueSet.StateValueSet> {
    // Read once so every state in this list shares the same lastUpdate.
    val lastUpdate = System.currentTimeMillis()
    return this.map { it.toStateValueSet(countryCode, lastUpdate) }
}

/**
 * Transform a [StateValueSetDto] to a [ValueSet.StateValueSet] object
 */
private fun StateValueSetDto.toStateValueSet(countryCode: String, lastUpdate: Long): ValueSet.StateValueSet {
    // The country comes from the caller, not from the DTO. A missing name or code becomes an empty
    // string.
    return ValueSet.StateValueSet(
        name = name.orEmpty(),
        code = code.orEmpty(),
        order = lastUpdate,
        countryCode = countryCode
    )
}

/**
 * Transform a [List] of [CountryValueSetDto] to a [List] of [ValueSet.CountryValueSet] objects
 */
public fun List<CountryValueSetDto>.toCountryValueSets(): List<ValueSet.CountryValueSet> {
    // One timestamp per call, shared by all countries in the list.
    val lastUpdate = System.currentTimeMillis()
    return this.map { it.toCountryValueSet(lastUpdate) }
}

/**
 * Transform a [CountryValueSetDto] to a [ValueSet.CountryValueSet] object
 */
private fun CountryValueSetDto.toCountryValueSet(lastUpdate: Long): ValueSet.CountryValueSet {
    // Copied to a local first: inside the apply block below, `states` would resolve to the new
    // CountryValueSet's own property instead of this DTO's.
    val statesDto = states
    return ValueSet.CountryValueSet(
        name = name.orEmpty(),
        code = code.orEmpty(),
        order = lastUpdate,
        alias = phonePrefix.orEmpty()
    ).apply {
        // States take the country code after its empty-string fallback, so a country without a
        // code yields states whose country is "". Null states become an empty list. The states get
        // their own timestamp, which may be slightly later than the country's.
        states = statesDto?.toStateValueSets(this.code).orEmpty()
    }
}

/**
 * Transform a [List] of [ValueSetDto] to a [List] of [ValueSet.DocumentTypeValueSet] objects
 */
public fun List<ValueSetDto>.toDocumentTypeValueSets(): List<ValueSet.DocumentTypeValueSet> {
    // Same rule for every value-set list: the clock is read once, so all items share one
    // lastUpdate.
    val lastUpdate = System.currentTimeMillis()
    return this.map { it.toDocumentTypeValueSet(lastUpdate) }
}

/**
 * Transform a [ValueSetDto] to a [ValueSet.DocumentTypeValueSet] object
 */
private fun ValueSetDto.toDocumentTypeValueSet(lastUpdate: Long): ValueSet.DocumentTypeValueSet {
    return ValueSet.DocumentTypeValueSet(
        name = name.orEmpty(),
        code = code.orEmpty(),
        order = lastUpdate
    )
}

/**
 * Transform a [List] of [ValueSetDto] to a [List] of [ValueSet.GenderValueSet] objects
 */
public fun List<ValueSetDto>.toGenderValueSets(): List<ValueSet.GenderValueSet> {
    val lastUpdate = System.currentTimeMillis()
    return this.map { it.toGenderValueSet(lastUpdate) }
}

/**
 * Transform a [ValueSetDto] to a [ValueSet.GenderValueSet] object
 */
private fun ValueSetDto.toGenderValueSet(lastUpdate: Long): ValueSet.GenderValueSet {
    return ValueSet.GenderValueSet(
        name = name.orEmpty(),
        code = code.orEmpty(),
        order = lastUpdate
    )
}

/**
 * Transform a [List] of [ValueSetDto] to a [List] of [ValueSet.LoyaltyProgramValueSet] objects
 */
public fun List<ValueSetDto>.toLoyaltyProgramValueSets(): List<ValueSet.LoyaltyProgramValueSet> {
    val lastUpdate = System.currentTimeMillis()
    return this.map { it.toLoyaltyProgramValueSet(lastUpdate) }
}

/**
 * Transform a [ValueSetDto] to a [ValueSet.LoyaltyProgramValueSet] object
 */
private fun ValueSetDto.toLoyaltyProgramValueSet(lastUpdate: Long): ValueSet.LoyaltyProgramValueSet {
    return ValueSet.LoyaltyProgramValueSet(
        name = name.orEmpty(),
        code = code.orEmpty(),
        order = lastUpdate
    )
}

/**
 * Transform a [List] of [ValueSetDto] to a [List] of [ValueSet.SalutationValueSet] objects
 */
public fun List<ValueSetDto>.toSalutationValueSets(): List<ValueSet.SalutationValueSet> {
    val lastUpdate = System.currentTimeMillis()
    return this.map { it.toSalutationValueSet(lastUpdate) }
}

/**
 * Transform a [ValueSetDto] to a [ValueSet.SalutationValueSet] object
 */
private fun ValueSetDto.toSalutationValueSet(lastUpdate: Long): ValueSet.SalutationValueSet {
    return ValueSet.SalutationValueSet(
        name = name.orEmpty(),
        code = code.orEmpty(),
        order = lastUpdate
    )
}
