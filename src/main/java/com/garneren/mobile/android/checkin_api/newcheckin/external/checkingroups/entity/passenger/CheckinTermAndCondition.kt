package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormat

/**
 * Entity representing a term and condition
 *
 * @property code: code of the term and condition
 * @property confirmed: term is already confirmed
 * @property text: text of the term and condition
 * @property type: term and condition type
 * @property name: name of the term and condition
 * @property dangerousGoodsUrl: url of the dangerous goods description
 */
data class CheckinTermAndCondition(
    val code: String? = null,
    val confirmed: Boolean = false,
    val text: String? = null,
    val type: CheckinTermAndConditionType? = null,
    val name: String? = null,
    val dangerousGoodsUrl: String? = null,
    val richJsonFormatList: List<RichJsonFormat> = emptyList()
)
