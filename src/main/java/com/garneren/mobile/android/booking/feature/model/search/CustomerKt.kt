/*
 * Adds a full-name helper for FlyingBlue customers, which Java sees under the class name
 * CustomerKt.
 */
@file:JvmName("CustomerKt")

package com.garneren.mobile.android.booking.feature.model.search

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * Gives "first last" only when both names pass isNotNullOrEmpty, so a missing last name yields an
 * empty string instead of a partial name.
 */
fun Customer.LoggedIn.FlyingBlue.buildFullName(): String {
    return (
        if (firstName.isNotNullOrEmpty() && lastName.isNotNullOrEmpty()) "$firstName $lastName" else
            null
        ) ?: ""
}
