package com.garneren.mobile.android.ancillaries.common.model

import android.content.Intent

/**
 * This class serves as the output model for the ancillaries screen.
 *
 * It represents a set of instructions to be executed by the caller.
 *
 * @property activityToOpen Optional intent to open an activity.
 * @property result Optional result code for the activity.
 * @property finishActivity Indicates if the ancillaries activity should be finished.
 * @property newShopId The updated shop ID.
 * @property shouldLaunchForResult Indicates if the activity should be launched for a result.
 */
data class AncillariesOutput(
    val activityToOpen: Intent? = null,
    val result: Int? = null,
    val finishActivity: Boolean = false,
    val newShopId: String? = null,
    val shouldLaunchForResult: Boolean = false
)
