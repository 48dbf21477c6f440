/*
 * A page header view that inflates its layout straight into the given parent and shows a title
 * plus an optional description. Its visibility flag is computed once during construction through
 * bindVisibility, whose callback keeps the flag current; the attached state is only stored. Title,
 * description and theme colours are applied by separate calls after construction, and none of them
 * change the tracked visibility flag.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.oblanor.core.presentation.ui.databinding.PageStarterComponentBinding
import com.oblanor.core.presentation.ui.ex.bindVisibility
import com.oblanor.core.presentation.ui.ex.setTextValue
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.hideView
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.showView
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * The lint check is suppressed because the view lacks the constructors that XML inflation expects.
 */
@SuppressLint("ViewConstructor")
internal class PageStarterComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val initialVisibility: Boolean,
    override val type: String
) : ViewComponent(
    context = context
) {
    override var canComponentShowErrors: Boolean = false
    private var componentAttachedToPage: Boolean = false
    private var componentVisible: Boolean = false

    override fun setComponentAttachedToPage(attached: Boolean) { componentAttachedToPage = attached }
    override fun setComponentVisible(visible: Boolean) { componentVisible = visible }

    /**
     * Passing true adds the inflated root to viewGroup immediately, so callers must not add it to
     * a parent again.
     */
    val binding: PageStarterComponentBinding = PageStarterComponentBinding.inflate(
        LayoutInflater.from(context),
        viewGroup,
        true
    )

    /**
     * This must follow the binding initializer, since checkComponentVisibility reads binding.root.
     */
    init {
        componentVisible = checkComponentVisibility()
    }

    /**
     * The result is whatever componentVisible holds when bindVisibility returns; later callback
     * runs update the flag but not this return value.
     */
    override fun checkComponentVisibility(): Boolean {
        bindVisibility(
            componentStateList = componentStateList,
            layoutID = layoutID,
            rootView = binding.root,
            hideOnInit = initialVisibility
        ) {
            componentVisible = it
        }
        return isComponentVisible()
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {}

    override fun isComponentVisible() = componentVisible

    fun setAttributes(properties: LayoutProperties?) {
        properties ?: return

        // A null or empty description leaves secondTextView in its current state rather than
        // hiding it.
        if (!properties.description.isNullOrEmpty()) {
            binding.secondTextView.showView()
            binding.secondTextView.setTextValue(properties.description ?: "")
        }

    }

    override fun setTheme(theme: Theme?) {
        theme ?: return
        //Change the text color
        binding.firstTextView.setTextColor(parseColor(theme.textColor))
        binding.secondTextView.setTextColor(parseColor(theme.textColor))
    }

    /**
     * A non-empty title sets the text but does not call showView, so a title hidden by an earlier
     * empty call stays hidden.
     */
    fun setTitle(title: String) {
        if (title.isNotEmpty()) {
            binding.firstTextView.setTextValue(title)
        } else binding.firstTextView.hideView()
    }

}
