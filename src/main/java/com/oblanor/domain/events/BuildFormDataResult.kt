package com.oblanor.domain.events

import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormDataStructure
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormParameters

/**
 * A form definition turned into pages and parameters, or why it could not be.
 */
sealed class BuildFormDataResult {
    data class Built(val parameters: FormParameters, val formPages: List<FormDataStructure>) : BuildFormDataResult()
    data class BuildingError(val throwable: Throwable) : BuildFormDataResult()
}
