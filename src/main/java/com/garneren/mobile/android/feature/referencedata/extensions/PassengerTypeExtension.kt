/*
 * Maps each passenger type to a pair of its code and short label, keeping list order.
 */
package com.garneren.mobile.android.feature.referencedata.extensions

import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType

fun List<PassengerType>.toPairs(): List<Pair<String, String>> = map { it.code to it.shortLabel }
