/*
 * Describes a category in the handicap form: the id and enabled flag are always set, the SSR list
 * may be null, and the additional SSR list is never null.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

data class HandicapFormCategory(
    val id: String,
    val code: String?,
    val name: String?,
    val enabled: Boolean,
    val handicapFormSSRS: List<HandicapFormSSR>?,
    val additionalHandicapSSR: List<AdditionalHandicapSSR>
)
