package com.oblanor.presentation.utils.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows dialog fragments on an activity, one per tag: a dialog already showing under the same tag
 * is not shown twice.
 */
open class DialogFragmentLauncher {
    open fun show(fragment: DialogFragment, activity: FragmentActivity) {
        val manager = activity.supportFragmentManager
        val tag = fragment::class.java.simpleName
        if (manager.isStateSaved || manager.findFragmentByTag(tag) != null) return
        fragment.show(manager, tag)
    }
}

/**
 * Launcher for the form's bottom sheets.
 */
class BottomDialogFragmentLauncher : DialogFragmentLauncher()
