/*
 * Drives a row of smiley images as a rating input with an optional title, legend, per-smiley label
 * and required-field error text. setAttributes wires a click listener to each child of the smiley
 * container and builds detached text views tagged with each 1-based position and holding that
 * element's label. A click tints the chosen image, stores its 1-based position in selectedValue
 * and calls onClicked with clickIndex. setOnModelChanged first re-runs the error check, then
 * reports a ViewComponentModel; its defaultValue comes from the selected position's label, mapped
 * through values when values is non-empty. Clicks do nothing and no labels resolve until
 * setAttributes has run with visibleOnly true.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.SmileRatingComponentBinding
import com.oblanor.core.presentation.ui.ex.animatePop
import com.oblanor.core.presentation.ui.ex.bindText
import com.oblanor.core.presentation.ui.ex.bindVisibility
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.fadeOut
import com.oblanor.core.presentation.ui.ex.showLabel
import com.oblanor.core.presentation.ui.ex.showTooltip
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.resolveColor
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColor
import com.oblanor.presentation.utils.states.VisibilityState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class SmileyRatingComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val visibleOnly: Boolean,
    override val type: String,
    private val clickIndex: Int
) : ViewComponent(context) {

    val binding: SmileRatingComponentBinding
    private var model: ViewComponentModel? = null
    private var errorVisible: Boolean = false
    private var required: Boolean? = false
    private var selectedValue: Int? = null
    private var componentVisible = false
    private var attachedToPage = false
    override var canComponentShowErrors = false
    private var labelVisible = false
    private var errors: Errors? = null
    private var values: List<Values> = listOf()
    private val labelViews = ArrayList<AppCompatTextView>()
    private val smileyImages = ArrayList<AppCompatImageView>()
    /**
     * Captured from the first smiley as inflated, then reused to reset every image's tint whenever
     * a new smiley is chosen.
     */
    private val defaultColorFilter: ColorFilter?

    init {
        binding = SmileRatingComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        defaultColorFilter = binding.smileImageOne.colorFilter
        // Must follow inflation, since bindVisibility works on binding.root.
        componentVisible = checkComponentVisibility()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSmileImageClicked(
        smileyIndex: Int,
        layoutProperties: LayoutProperties,
        it: View,
        component: View
    ) {
        // Looks up the zero-based position in the reaction map; a position with no entry, such as
        // 5 for a sixth child, has no reaction and gets the default colour.
        val selectedColor = when (EmojiReactionEvent.getReactions()[smileyIndex]) {
            EmojiReactionEvent.Hate -> R.color.smiley_hate
            EmojiReactionEvent.Dislike -> R.color.smiley_dislike
            EmojiReactionEvent.Neutral -> R.color.smiley_neutral
            EmojiReactionEvent.Like -> R.color.smiley_like
            EmojiReactionEvent.Love -> R.color.smiley_love
            else -> R.color.smiley_default
        }
        // Resets all image tints first so only the newly chosen smiley stays highlighted; children
        // that are not images are skipped.
        binding.smileContainer.children.forEach {
            if (it is AppCompatImageView) {
                it.colorFilter = defaultColorFilter
            }
        }
        // Kept 1-based to match the tags set in setAttributes, so the third smiley (index 2)
        // stores 3.
        selectedValue = smileyIndex + 1
        // Uses the same child order that setAttributes enumerated, so the position in the
        // container decides which image is tinted.
        val selectedSmileImage = binding.smileContainer.getChildAt(smileyIndex) as AppCompatImageView
        selectedSmileImage.setColorFilter(context.resolveColor(selectedColor))
        selectedSmileImage.animatePop()
        // Hides a showing error message: the fade runs on the view tree's lifecycle scope and the
        // 500 ms wait lets it finish before hiding; with no lifecycle owner nothing is launched.
        if (binding.midLabelText.isVisible) {
            binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                binding.midLabelText.fadeOut()
                delay(500)
                binding.midLabelText.hide()
            }
        }

        // A missing element or label gives an empty label.
        showSmileyLabel(layoutProperties.elements?.get(smileyIndex)?.label ?: "", component)

        // callback once user has interacted with smiley
        this.onClicked(clickIndex)
    }

    private fun showSmileyLabel(mappedValue: String, component: View) {
        // labelVisible is only true when the latest setAttributes call saw showLabels == true.
        if (!labelVisible) return

        binding.ratingLayout.showLabel(
            mappedValue,
            binding.labelComponent,
            component,
            binding.smileContainer,
            true
        )
    }

    private fun setLegend(legend: Legend?) {
        if (legend != null) {
            // The header is shown when either label has text; both fields are then assigned, even
            // if one label is null. Without labels the header is left as it was.
            if ((legend.minLabel?.isNotEmpty() == true) || legend.maxLabel?.isNotEmpty() == true) {
                binding.headerLayout.show()
                binding.lowLabelText.text = legend.minLabel
                binding.highLabelText.text = legend.maxLabel
            }
        }
    }

    /**
     * Finds the label view whose tag equals selectedValue; with no selection the string "null"
     * matches no tag, so first throws and the catch yields "". For example, selectedValue 2 picks
     * the second label's text, which is returned as is when values is empty, or otherwise swapped
     * for the value whose label equals it, or "" if none does.
     */
    private fun resolveSelectedValue(): String {
        val selectedTag = try {
            labelViews.first { it.tag.toString() == selectedValue.toString() }.text.toString()
        } catch (e: Exception) {
            ""
        } ?: ""

        return if (values.isEmpty()) selectedTag else values.firstOrNull { it.label == selectedTag }?.value ?: ""
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        // Runs before the model is built so hasError reflects the current selection; note
        // selectedValue.toString() is "null" when nothing is chosen.
        updateErrorState()
        val componentModel = ViewComponentModel(
            layoutID = layoutID,
            selectedValue = selectedValue.toString(),
            defaultValue = resolveSelectedValue(),
            hasError = errorVisible,
        )
        model = componentModel

        data(componentModel)
    }

    private fun updateErrorState() {
        binding.apply {
            // Only required, visible components can be in error. Otherwise errorVisible is
            // cleared.
            if (required == true && checkComponentVisibility()) {
                if (selectedValue == null) {
                    errors?.let {
                        // The message is shown only when the component may show errors and a
                        // required text exists, but errorVisible becomes true in either case.
                        if (!it.required.isNullOrEmpty() && canComponentShowErrors) {
                            binding.midLabelText.text = it.required
                            binding.midLabelText.show()
                            binding.midLabelText.fadeIn()
                        }
                    }
                    errorVisible = true
                } else {
                    if (binding.midLabelText.isVisible) {
                        binding.midLabelText.hide()
                    }

                    errorVisible = false
                }
            } else {
                errorVisible = false
            }
        }
    }

    override fun checkComponentVisibility(): Boolean {
        // Returns componentVisible as it stands once bindVisibility returns, after any update its
        // callback has made.
        bindVisibility(componentStateList, layoutID, binding.root, visibleOnly) {
            componentVisible = it
        }
        return isComponentVisible()
    }

    override fun isComponentVisible(): Boolean {
        return componentVisible
    }

    override fun setComponentVisible(componentVisible: Boolean) {
        this.componentVisible = componentVisible
    }

    fun setTitle(title: String, required: Boolean?) {
        // A null required is handled like false; only true appends " *" to the title, and an empty
        // title hides the view either way.
        when (required) {
            true -> {
                if (title.isNotEmpty()) {
                    binding.titleText.bindText(title.plus(" *"))
                } else {
                    binding.titleText.hide()
                }
            }

            else -> {
                if (title.isNotEmpty()) {
                    binding.titleText.bindText(title)
                } else {
                    binding.titleText.hide()
                }
            }
        }
    }

    fun setTooltip(description: String?) {
        // A tap on the sixth image is forwarded as a long click.
        binding.smileImageSix.showTooltip(description)
        binding.smileImageSix.setOnClickListener {
            binding.smileImageSix.performLongClick()
        }
    }

    fun clearLabelLists() {
        smileyImages.clear()
        labelViews.clear()
    }

    override fun setComponentAttachedToPage(attachedToPage: Boolean) {
        this.attachedToPage = attachedToPage
    }

    override fun setTheme(theme: Theme?) {
        if (theme == null) return

        binding.midLabelText.setTextColor(theme.errorColor.toColor())
        binding.titleText.setTextColor(theme.titleColor.toColor())
    }

    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        visibleOnly: Boolean
    ) {
        // When the argument is false the call returns early, leaving the previous listeners,
        // labels and settings in place.
        if (!visibleOnly) return
        // Cleared before rebuilding so repeated calls do not stack duplicate label views.
        clearLabelLists()

        layoutProperties?.let { layoutProps ->
            values = layoutProps.values
            // A null errors argument keeps the errors from an earlier call.
            errors?.let {
                this.errors = it
            }

            labelVisible = layoutProps.showLabels == true

            required = layoutProps.required

            binding.smileContainer.children
                .forEachIndexed { index, view ->
                    labelViews.add(AppCompatTextView(context).apply {
                        // The 1-based tag is what resolveSelectedValue compares against
                        // selectedValue.
                        tag = (index + 1).toString()
                        // runCatching turns an index with no matching element into an empty label.
                        text = runCatching { layoutProps.elements?.get(index)?.label }.getOrNull() ?: ""
                    })
                    view.setOnClickListener {
                        onSmileImageClicked(
                            smileyIndex = index,
                            layoutProps,
                            it,
                            view
                        )
                    }
                }

            setLegend(layoutProps.legend)
        }
    }

    sealed class EmojiReactionEvent {
        data object Hate : EmojiReactionEvent()
        data object Dislike : EmojiReactionEvent()
        data object Neutral : EmojiReactionEvent()
        data object Like : EmojiReactionEvent()
        data object Love : EmojiReactionEvent()

        companion object {
            /**
             * Keys are zero-based smiley positions 0 to 4; linkedMapOf returns a LinkedHashMap,
             * which satisfies the HashMap type.
             */
            private val reactions: HashMap<Int, EmojiReactionEvent> =
                linkedMapOf(
                    0 to Hate,
                    1 to Dislike,
                    2 to Neutral,
                    3 to Like,
                    4 to Love,
                )

            fun getReactions(): HashMap<Int, EmojiReactionEvent> {
                return reactions
            }
        }
    }
}
