package com.garneren.mobile.android.common.navigation

import android.app.Activity

/**
 * Navigation contract to navigate from the check-in module to other modules.
 */
interface CheckinToOtherModuleNavigator {
    /**
     * Navigate from the current [activity] to the module identified by [moduleName].
     * @param activity The calling Activity used as navigation context.
     * @param moduleName Identifier of the target module.
     */
    fun navigateToModule(activity: Activity, moduleName: String)
}
