/*
 * Returns the name of the first label whose code matches, or null if none does.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui

import com.garneren.mobile.android.travelapi.customer.entity.response.deletemyaccount.DeleteMeCheck

fun resolveCheckName(check: DeleteMeCheck, code: String): String? =
    check.labels.find { it.code == code }?.name
