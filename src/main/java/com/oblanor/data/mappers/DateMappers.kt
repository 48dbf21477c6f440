/*
 * Copies a data-layer date rule's operator and two dates into the domain Date.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.formrule.submodels.DateModel
import com.oblanor.domain.models.deployment.responses.submodels.Date

fun DateModel.toDomainDate(): Date{
    return Date(
        operator = operator,
        date = date,
        date2 = date2
    )
}
