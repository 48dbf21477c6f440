/*
 * Converts the client-side handicap category input into the generated GraphQL input types, copying
 * a three-level tree: category, then its SSR entries, then each entry's code/value pairs, with
 * each level mapping its children through the next function.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.type.HandicapSSRInput
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.android.trinity.type.SSRValuesInput
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategoryInput
import com.garneren.mobile.android.apolloclient.model.customersettings.SSRValueInput

/**
 * Factory function to transform an HandicapCategoryInput into a Graphql HandicapsCategoryInput
 */
internal fun HandicapCategoryInput.toHandicapsCategoryInput(): HandicapsCategoryInput {
    return HandicapsCategoryInput(code, values.map { it.toHandicapSSRInput() })
}

/**
 * The generated HandicapSSRInput is imported under the same simple name, so the receiver must be
 * fully qualified to refer to the model type.
 */
internal fun com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSRInput.toHandicapSSRInput() =
    HandicapSSRInput(code, data.map { ssrValueInput -> ssrValueInput.toSSRValuesInput() })

/**
 * Copies code and value field by field, with no defaults applied.
 */
internal fun SSRValueInput.toSSRValuesInput() = SSRValuesInput(code = code, value = value)
