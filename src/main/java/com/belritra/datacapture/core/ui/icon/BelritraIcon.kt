/*
 * Builds an icon drawable from an optional glyph type and an optional background shape.
 * createResourceDrawable maps the type to a drawable resource, then mutates and tints it.
 * createDrawable layers an oval or rectangle GradientDrawable under that glyph and sizes the
 * result to an iconSize square. After the first successful call, each result is cached on the
 * instance, so later calls ignore the passed Context and return the same objects. Equality and
 * hashing compare only the six constructor values, never the caches.
 */
package com.belritra.datacapture.core.ui.icon

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.belritra.datacapture.core.R
import com.belritra.datacapture.core.internal.module.ui.icon.LayeredIconDrawable
import com.belritra.datacapture.core.internal.sdk.utils.toPx

class BelritraIcon(
    private val type: BelritraIconType?,
    private val tint: Int?,
    private val fillColor: Int?,
    private val strokeColor: Int?,
    private val strokeWidth: Float,
    private val shape: BelritraIconShape?
) {

    /**
     * Set by the first createResourceDrawable call that finds a resource; it stays null for a null
     * type, so that case is worked out again on every call.
     */
    private var cachedResourceDrawable: Drawable? = null

    /**
     * Set by the first createDrawable call; from then on this instance returns the same drawable,
     * with its bounds, even for another Context.
     */
    private var cachedIconDrawable: LayeredIconDrawable? = null

    fun createDrawable(context: Context): Drawable {
        cachedIconDrawable?.let { return it }

        val resourceDrawable = createResourceDrawable(context)

        // The background exists only when shape is set; fill and stroke are applied only for
        // non-null colors, so a shape with neither yields a GradientDrawable with no color set.
        val backgroundDrawable = shape?.let { iconShape ->
            GradientDrawable().apply {
                setShape(
                    when (iconShape) {
                        BelritraIconShape.CIRCLE -> GradientDrawable.OVAL
                        BelritraIconShape.SQUARE -> GradientDrawable.RECTANGLE
                    }
                )

                fillColor?.let { setColor(it) }
                // The converted width is truncated, so a converted value of 5.6 becomes a 5 pixel
                // stroke.
                strokeColor?.let { setStroke(strokeWidth.toPx().toInt(), it) }
            }
        }

        // The background layer is absent when no shape is set.
        val drawable = LayeredIconDrawable(arrayOf(backgroundDrawable, resourceDrawable))

        // Bounds are fixed to a square of iconSize pixels at the origin, whatever the layers' own
        // sizes.
        drawable.setBounds(0, 0, iconSize, iconSize)
        cachedIconDrawable = drawable
        return drawable
    }

    fun createResourceDrawable(context: Context): Drawable? {
        cachedResourceDrawable?.let { return it }

        // Each enum value picks its own resource; a null type makes the when yield null and the
        // method returns null without caching anything.
        val resourceId = when (type) {
            BelritraIconType.CHECKMARK -> R.drawable.icon_checkmark
            BelritraIconType.X_MARK -> R.drawable.icon_x_mark
            BelritraIconType.EXCLAMATION_MARK -> R.drawable.icon_exclamation_mark
            BelritraIconType.QUESTION_MARK -> R.drawable.icon_question_mark
            BelritraIconType.WRONG_ITEM -> R.drawable.icon_wrong_item
            BelritraIconType.INSPECT_ITEM -> R.drawable.icon_inspect_item
            BelritraIconType.EXPIRED_ITEM -> R.drawable.icon_expired_item
            BelritraIconType.FRAGILE_ITEM -> R.drawable.icon_fragile_item
            BelritraIconType.LOW_STOCK -> R.drawable.icon_low_stock
            BelritraIconType.TO_PICK -> R.drawable.icon_to_pick
            BelritraIconType.PRINT -> R.drawable.icon_print
            BelritraIconType.PLUS -> R.drawable.icon_plus
            BelritraIconType.ARROW_RIGHT -> R.drawable.icon_arrow_right
            BelritraIconType.ARROW_LEFT -> R.drawable.icon_arrow_left
            BelritraIconType.ARROW_UP -> R.drawable.icon_arrow_up
            BelritraIconType.ARROW_DOWN -> R.drawable.icon_arrow_down
            BelritraIconType.CHEVRON_RIGHT -> R.drawable.icon_chevron_right
            BelritraIconType.CHEVRON_DOWN -> R.drawable.icon_chevron_down
            BelritraIconType.CHEVRON_UP -> R.drawable.icon_chevron_up
            BelritraIconType.CHEVRON_LEFT -> R.drawable.icon_chevron_left
            BelritraIconType.STAR_FILLED -> R.drawable.icon_star_filled
            BelritraIconType.STAR_HALF_FILLED -> R.drawable.icon_star_half_filled
            BelritraIconType.STAR_OUTLINED -> R.drawable.icon_star_outlined
            BelritraIconType.DELETE -> R.drawable.icon_delete
            null -> null
        } ?: return null

        // mutate() gives this drawable its own state, so the tint set next does not spread to
        // other drawables loaded from the same resource.
        val resource = context.resources.getDrawable(resourceId, context.theme).mutate()
        // A missing tint still applies a tint, of fully transparent color, rather than leaving the
        // resource's own colors.
        resource.setTint(tint ?: Color.TRANSPARENT)
        cachedResourceDrawable = resource
        return resource
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BelritraIcon

        if (type != other.type) return false
        if (tint != other.tint) return false
        if (fillColor != other.fillColor) return false
        if (strokeColor != other.strokeColor) return false
        if (strokeWidth != other.strokeWidth) return false
        if (shape != other.shape) return false

        return true
    }

    override fun hashCode(): Int {
        // Calling hashCode on the nullable enums gives 0 for null, and null colors also count as
        // 0, so a null and a 0 color hash alike while equals still tells them apart.
        var result = type.hashCode()
        result = 31 * result + (tint ?: 0)
        result = 31 * result + (fillColor ?: 0)
        result = 31 * result + (strokeColor ?: 0)
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + shape.hashCode()
        return result
    }

    companion object {
        // Icon size in pixels, computed once on first use.
        private val iconSizeLazy = lazy { 24f.toPx().toInt() }

        val iconSize: Int
            get() = iconSizeLazy.value

        /**
         * The returned builder starts with stroke width 2 and every other setting null.
         */
        @JvmStatic
        fun newBuilder() = BelritraIconBuilder()
    }
}
