/*
 * Shared helpers that turn nullable DTO values into the defaults the response entities expect.
 */
package com.garneren.mobile.android.travelapi.customer.internal.factory

import androidx.annotation.VisibleForTesting
import com.garneren.mobile.android.travelapi.customer.entity.response.common.CodeName
import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto

@VisibleForTesting
internal fun Boolean?.isTrue(): Boolean = this == true

/**
 * A missing code becomes an empty string, while a null name passes through unchanged.
 */
@VisibleForTesting
internal fun CodeNameDto.toCodeName(): CodeName =
    CodeName(code = code.orEmpty(), name = name)
