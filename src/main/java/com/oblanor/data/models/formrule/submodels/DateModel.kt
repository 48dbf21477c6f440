/*
 * Date condition of a rule: an operator and up to two dates.
 */
package com.oblanor.data.models.formrule.submodels

data class DateModel(
    val operator: String,
    val date: String?,
    val date2: String?,
)
