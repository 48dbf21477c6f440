package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This object describe course object related to business menu
 *
 * @property label : label description that may be useful
 * @property createdByLabel : created by label describe which type of menu served
 * @property preselectionCode : flight information
 * @property commercialName : flight information
 * @property image : image informations
 * @property choices : list of food choices
 */
@Parcelize
data class BusinessMealCourse (
    val label: String? = null,
    val createdByLabel: String? = null,
    val preselectionCode: String? = null,
    val commercialName: String? = null,
    val image: BusinessMealImage? = null,
    val choices: List<BusinessMealChoice> = emptyList()
) : Parcelable
