package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.Theme

/**
 * One question of a form page as the form's view model sees it: its block id and type, whether it
 * is shown, and the answer model it reports.
 */
abstract class ViewComponent(val context: Context) {
    abstract val layoutID: String
    abstract val type: String
    abstract var canComponentShowErrors: Boolean

    abstract fun isComponentVisible(): Boolean
    abstract fun setComponentVisible(visible: Boolean)
    abstract fun setComponentAttachedToPage(attached: Boolean)

    /** Shows or hides the component by the form's visibility rules; true when shown. */
    abstract fun checkComponentVisibility(): Boolean

    abstract fun setTheme(theme: Theme?)

    /** Hands the component's current answer to [data]. */
    abstract fun setOnModelChanged(data: (ViewComponentModel) -> Unit)
}
