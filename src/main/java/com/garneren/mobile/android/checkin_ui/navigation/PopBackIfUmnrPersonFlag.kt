package com.garneren.mobile.android.checkin_ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * Navigation feature : NavHostController extension to pop back if the given MutableState [shouldPop] value is true
 */
fun NavHostController.popBackIfUmnrPersonFlag(
    shouldPop: MutableState<Boolean>
) {
    // Does nothing while the flag is false, and never clears the flag.
    if (shouldPop.value) {
        this.navigateUp()
    }
}
