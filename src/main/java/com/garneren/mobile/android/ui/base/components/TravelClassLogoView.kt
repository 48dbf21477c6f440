/*
 * Shows a travel class inside a FrameLayout, either as an airline-specific logo image or, failing
 * that, as a text label. The layout is inflated once through TravelClassLogoViewBindingDelegate
 * and attached to this view. The init block only applies a text color taken from XML attributes,
 * and callers then use setTravelClass to choose which child is visible.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.TravelClassLogoBinding
import com.garneren.mobile.android.ui.base.model.Airline
import com.garneren.mobile.android.ui.base.model.TravelClass

class TravelClassLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: TravelClassLogoBinding by
        TravelClassLogoViewBindingDelegate(this, true)

    init {
        // In the layout editor, a fixed sample is shown so the preview has content.
        if (isInEditMode) {
            setTravelClass("AF", "ECONOMY", "Economy")
        }
        if (attrs != null) {
            // use a TypedArray to retrieve our custom attributes
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TravelClassLogo, 0, 0)
            // Falls back to default_text_color when the attribute is absent from the XML.
            val textColor = typedArray.getColor(
                R.styleable.TravelClassLogo_textTintList,
                ContextCompat.getColor(context, R.color.default_text_color)
            )
            // Released once its single value has been read, since a recycled TypedArray must not
            // be read again.
            typedArray.recycle()
            binding.label.setTextColor(textColor)
        }
    }

    fun setTravelClass(airlineCode: String?, travelClassCode: String?, travelClassText: String?): Boolean {
        // Gives null if either code is null, if Airline.fromCode does not know the airline, or if
        // no TravelClass matches that airline and code.
        val resTravelClass = travelClassCode?.let { code ->
            airlineCode?.let { airline ->
                Airline.fromCode(airline)?.let { TravelClass.fromAirlineAndCode(it, code) }?.logoResId
            }
        }

        // A logo takes priority over text, and each branch hides the other child so only one
        // shows.
        return if (resTravelClass != null) {
            with(binding) {
                label.visibility = View.GONE
                logoImage.apply {
                    visibility = View.VISIBLE
                    setImageResource(resTravelClass)
                }
            }
            true
        } else if (travelClassText != null && travelClassText.isNotEmpty()) {
            with(binding) {
                logoImage.visibility = View.GONE
                label.apply {
                    visibility = View.VISIBLE
                    text = travelClassText
                }
            }
            true
        } else {
            with(binding) {
                logoImage.visibility = View.GONE
                label.visibility = View.GONE
            }
            false
        }
    }
}
