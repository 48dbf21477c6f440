/*
 * Builds a row of tappable stars in the inflated layout and keeps the chosen count in rating.
 * setAttributes rebuilds the stars and setTheme sets the colours, and both repaint through
 * paintStars. A tap goes through rate, which stores the count, repaints, hides a shown error and
 * calls onSubmit. setOnModelChanged first runs updateErrorView, which re-checks visibility and the
 * required rule. It then reports the mapped answer together with the raw count.
 */
package com.oblanor.core.presentation.ui.viewcomponents.starrating

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.StarItemViewComponentBinding
import com.oblanor.core.presentation.ui.databinding.StarRatingComponentBinding
import com.oblanor.core.presentation.ui.ex.bindTooltip
import com.oblanor.core.presentation.ui.ex.checkVisibility
import com.oblanor.core.presentation.ui.ex.fadeIn
import com.oblanor.core.presentation.ui.ex.setLabelText
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.hide
import com.oblanor.presentation.utils.ex.show
import com.oblanor.presentation.utils.ex.toColorInt
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * The star rating question: a row of stars (its scale, 5 when the definition gives none) between
 * its legend's labels. Tapping a star rates with its position (1 for the first) and fills the
 * stars up to it; the answer is that number, or the value the definition maps it to.
 */
@SuppressLint("ViewConstructor")
class StarRatingComponent(
    context: Context,
    parentLinearLayout: ViewGroup,
    componentId: String,
    private val componentStateList: List<VisibilityState>,
    private val onSubmit: (Int?) -> Unit,
    private val initialVisibility: Boolean,
    override val type: String,
    private val index: Int,
) : ViewComponent(context) {

    override val layoutID: String = componentId
    override var canComponentShowErrors: Boolean = false

    val binding: StarRatingComponentBinding =
        StarRatingComponentBinding.inflate(LayoutInflater.from(context), parentLinearLayout, true)

    private val stars = mutableListOf<StarItemViewComponentBinding>()
    private var properties = LayoutProperties()
    private var errors: Errors? = null
    /**
     * Null until the first tap. It is set only by rate, so once a star is tapped the rating never
     * returns to null here.
     */
    private var rating: Int? = null
    private var hasError = false
    private var attachedToPage = false
    /**
     * Fallback colours used until setTheme supplies the theme's active and inactive colours.
     */
    private var activeColor = 0xFFFFC107.toInt()
    private var inactiveColor = 0xFFBDBDBD.toInt()
    /**
     * Initialized by running the visibility check, so binding and componentStateList above must
     * already be set. The result is whatever the callback stored, or false if the callback has not
     * set it yet.
     */
    private var componentVisible: Boolean = checkComponentVisibility()

    override fun checkComponentVisibility(): Boolean {
        checkVisibility(componentStateList, layoutID, binding.root, initialVisibility) { setComponentVisible(it) }
        return isComponentVisible()
    }

    override fun isComponentVisible(): Boolean = componentVisible

    override fun setComponentVisible(visible: Boolean) {
        componentVisible = visible
    }

    override fun setComponentAttachedToPage(attached: Boolean) {
        attachedToPage = attached
    }

    override fun setTheme(theme: Theme?) {
        theme ?: return
        activeColor = theme.activeColor.toColorInt()
        inactiveColor = theme.inactiveControlColor.toColorInt()
        binding.midLabelText.setTextColor(theme.errorColor.toColorInt())
        binding.titleText.setTextColor(theme.titleColor.toColorInt())
        // Stars may already exist with the old colours, so they are repainted with the new ones.
        paintStars()
    }

    fun setTitle(title: String, required: Boolean?) {
        when {
            title.isEmpty() -> binding.titleText.hide()
            required == true -> binding.titleText.setLabelText("$title *")
            else -> binding.titleText.setLabelText(title)
        }
    }

    fun initTooltipLogic(tooltip: String?) {
        binding.iconImage.bindTooltip(tooltip)
        binding.iconImage.setOnClickListener { binding.iconImage.performLongClick() }
    }

    fun setAttributes(properties: LayoutProperties, errors: Errors?, showValidation: Boolean) {
        this.properties = properties
        // A null errors argument keeps the previously stored messages.
        errors?.let { this.errors = it }
        binding.lowLabelText.text = properties.legend?.minLabel.orEmpty()
        binding.highLabelText.text = properties.legend?.maxLabel.orEmpty()
        binding.labelComponent.hide()
        // Without showValidation the legend labels and properties update, but the existing stars
        // and rating stay.
        if (!showValidation) return
        binding.starContainer.removeAllViews()
        stars.clear()
        // A null scale gives 5 stars. Zero or a negative scale makes repeat run no times, leaving
        // no stars.
        repeat(properties.scale ?: 5) { position ->
            val star = StarItemViewComponentBinding.inflate(LayoutInflater.from(context), binding.starContainer, true)
            star.starImage.setImageResource(R.drawable.oblanor_star)
            // The tag holds the one-based position, the same number a tap passes to rate.
            star.root.tag = position + 1
            star.root.setOnClickListener { rate(position + 1) }
            stars += star
        }
        paintStars()
    }

    /**
     * The parameter shadows the stars list; here it is the tapped count.
     */
    private fun rate(stars: Int) {
        rating = stars
        paintStars()
        if (binding.midLabelText.isVisible) binding.midLabelText.hide()
        // onSubmit receives the component's index, not the rating; the rating is read later
        // through setOnModelChanged.
        onSubmit(index)
    }

    private fun paintStars() {
        stars.forEachIndexed { position, star ->
            val filled = rating?.let { position < it } == true
            star.starImage.imageTintList = ColorStateList.valueOf(if (filled) activeColor else inactiveColor)
        }
    }

    /**
     * The count is looked up by label in the definition's values. For example, rating 4 with a
     * value labelled "4" worth "good" gives "good"; with no such label it gives "4".
     */
    private fun answer(): String? = rating?.let { stars ->
        properties.values.firstOrNull { it.label == stars.toString() }?.value ?: stars.toString()
    }

    private fun updateErrorView() {
        hasError = false
        // hasError is reset first, so optional or hidden questions always report no error. This
        // call also re-runs the visibility rules.
        if (properties.required != true || !checkComponentVisibility()) return
        // A required, visible question is in error only until a star has been tapped.
        hasError = rating == null
        val message = errors?.required
        // There is no branch here that hides the text; rate hides it once a star is tapped.
        if (hasError && canComponentShowErrors && !message.isNullOrEmpty()) {
            binding.midLabelText.text = message
            if (!binding.midLabelText.isVisible) {
                binding.midLabelText.show()
                binding.midLabelText.fadeIn()
            }
        }
    }

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {
        updateErrorView()
        // selectedId always carries the raw star count as text, even when selectedValue has been
        // mapped to a definition value.
        data(ViewComponentModel(layoutID, selectedValue = answer(), hasError = hasError, selectedId = rating?.toString()))
    }
}
