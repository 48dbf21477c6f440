/*
 * Renders a form link: the inflated binding holds a label text view and a Compose view that shows
 * either a plain link or a button-styled link. setAttributes copies the URL and function name from
 * LayoutProperties and then sets the Compose content; a tap routes by function name to the
 * caller's page or close callbacks, or else opens the URL. Visibility is computed once at
 * construction through bindVisibility, whose callback keeps componentVisible current. The link
 * colour comes from theme, a plain field rather than Compose state, so call setTheme before the
 * content is composed.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import com.oblanor.core.presentation.ui.databinding.LinkComponentBinding
import com.oblanor.core.presentation.ui.ex.bindVisibility
import com.oblanor.core.presentation.ui.ex.showText
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.Link
import com.oblanor.core.presentation.ui.viewcomponents.custom.LinkAsButton
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.states.VisibilityState
import java.util.HashMap

@SuppressLint("ViewConstructor")
class LinkComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val closeForm: () -> Unit,
    private val addPage: () -> Unit,
    private val restPage: () -> Unit,
    private val isRequired: Boolean,
    override val type: String
) : ViewComponent(context) {

    /**
     * attachToParent is true, so constructing the component immediately adds its layout to
     * viewGroup.
     */
    val binding: LinkComponentBinding =
        LinkComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    private var theme: Theme? = null
    private var componentVisible: Boolean = false
    private var linkLabel: String? = null
    private var url: String? = null
    private var functionName: String? = null
    override var canComponentShowErrors = false
    private var attachedToPage = false

    init {
        // Runs after the property initializers above, so binding already exists when its root is
        // passed to bindVisibility.
        componentVisible = checkComponentVisibility()
    }

    override fun checkComponentVisibility(): Boolean {
        bindVisibility(
            this.componentStateList,
            this.layoutID,
            this.binding.root,
            this.isRequired
        ) {
            this.setComponentVisible(it)
        }
        // Returns the field, so the result reflects whatever the visibility callback has set by
        // this point.
        return isComponentVisible()
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // A link holds no input value, so the model carries only layoutID and is reported once,
        // right away.
        data(ViewComponentModel(layoutID))
    }

    override fun setTheme(theme: Theme?) {
        if (theme != null) {
            this.theme = theme
            // A null theme leaves the earlier theme and text colour in place.
            binding.linkText.setTextColor(parseColor(theme.textColor))
        }
    }

    fun setAttributes(layoutProperties: LayoutProperties) {
        setLinkVariables(layoutProperties = layoutProperties)
        setLinkText(layoutProperties = layoutProperties)
    }

    /**
     * isRequired is nullable and only true adds the marker: ("Email", true) shows "Email *". An
     * empty title hides the label whatever isRequired is.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.linkText.showText("$title *")
            } else {
                binding.linkText.hide()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.linkText.showText(title)
            } else {
                binding.linkText.hide()
            }
        }

    }


    private fun setLinkText(layoutProperties: LayoutProperties) {
        binding.composeView.setContent {
            // Falls back to a fixed dark colour when no theme has been set.
            val color = Color(parseColor(theme?.textColor ?: "#121212"))
            layoutProperties.let {
                // A null or false linkAsButton gives the plain link, and a missing linkText
                // renders as an empty string.
                if (it.linkAsButton == true) {
                    LinkAsButton(
                        it.linkText
                            ?: "", textColor = color
                    ) { dispatchLinkEvent() }
                } else {
                    Link(it.linkText ?: "", color = color) { dispatchLinkEvent() }
                }
            }

        }
    }

    private fun setLinkVariables(layoutProperties: LayoutProperties) {
        linkLabel = layoutProperties.label
        url = layoutProperties.linkUrl
        functionName = layoutProperties.linkFunction
    }

    // Links without a known function name open their URL instead.
    private fun dispatchLinkEvent() {
        // The name is looked up exactly and case-sensitively: "next_page" resolves to NextPage and
        // calls addPage, while a null functionName skips the lookup and reaches else.
        when (functionName?.let { LinkFunctionEvent.eventsByName[it] }) {
            LinkFunctionEvent.PrevPage -> {
                restPage.invoke()
            }

            LinkFunctionEvent.NextPage -> {
                addPage.invoke()
            }

            LinkFunctionEvent.CloseForm -> {
                closeForm.invoke()
            }

            else -> {
                openUrl()
            }
        }
    }

    private fun openUrl() {
        // A null url becomes an empty string, which does not match, so nothing opens, and any
        // other non-matching text is ignored the same way.
        if (Patterns.WEB_URL.matcher(url.orEmpty()).matches()) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } catch (e: Exception) {
                // Failures such as no activity being able to handle the intent are caught and
                // printed, so the tap does not crash the app.
                e.printStackTrace()
            }
        }
    }

    override fun setComponentVisible(componentVisible: Boolean) {
        this.componentVisible = componentVisible
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        attachedToPage = attached
    }

    sealed class LinkFunctionEvent {
        data object PrevPage : LinkFunctionEvent()
        data object NextPage : LinkFunctionEvent()
        data object CloseForm : LinkFunctionEvent()

        companion object {
            val eventsByName: HashMap<String, LinkFunctionEvent> = hashMapOf(
                "prev_page" to PrevPage,
                "next_page" to NextPage,
                "close_modal" to CloseForm
            )
        }
    }

}
