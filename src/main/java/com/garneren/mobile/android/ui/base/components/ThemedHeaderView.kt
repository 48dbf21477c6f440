package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.util.enums.Theme
import com.garneren.mobile.android.ui.base.util.enums.ThemeImageType
import com.garneren.mobile.android.ui.base.util.extensions.loadThemedImage
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * A custom [AppCompatImageView] that has the ability to apply specific background themes.
 *
 * Depending on the theme, a fixed drawable is applied, or a dynamic image is declared.
 * This component chooses how the image should be scaled.
 */
class ThemedHeaderView : AppCompatImageView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Every constructor chains here, so each instance starts with Theme.DEFAULT, including its
        // scale type and colour filter.
        applyDefaultTheme()
    }

    /**
     * Sets the default background theme.
     *
     * This method is called during initialization to ensure that a valid
     * theme is always applied when the view is created.
     */
    private fun applyDefaultTheme() {
        setTheme(Theme.DEFAULT, null)
    }

    /**
     * Loads a dynamic image into the view over a plain background colour.
     *
     * @param imagePath The path or url of the image to load.
     * @param requestManager The [RequestManager] to use for loading the image.
     * @param imageType The type of the image to load.
     */
    private fun loadImage(
        imagePath: String?,
        requestManager: RequestManager,
        imageType: ThemeImageType
    ) {
        // This colour sits behind the dynamic image wherever the image does not cover the view.
        setBackgroundColor(ContextCompat.getColor(context, R.color.themed_header_background))

        loadThemedImage(
            path = imagePath,
            requestManager = requestManager,
            imageType = imageType
        )
    }

    /**
     * Sets the background theme of the view.
     *
     * If the provided theme corresponds to a "city-related" background (such as [Theme.THEME_CITY]
     * or [Theme.THEME_CITY_DOUBLE_OVERLAY]), a dynamic image is loaded from the provided [imagePath].
     *
     * For other themes, a static drawable is applied instead using the theme’s background resource.
     *
     * This method also determines how the background should be scaled depending on
     * whether the theme enables background mode.
     *
     * @param theme The [Theme] to apply to the header.
     * @param requestManager Optional [RequestManager] for loading image resources. If null,
     *                       `Glide.with(context)` will be used as a fallback.
     * @param imagePath Optional URL of the dynamic background image to load when applicable.
     *                      Only used for city-related themes ([Theme.THEME_CITY]
     *                      or [Theme.THEME_CITY_DOUBLE_OVERLAY]).
     * @param imageType The type of the image to load.
     *                 Only used for city-related themes.
     */
    fun setTheme(
        theme: Theme,
        requestManager: RequestManager?,
        imagePath: String? = null,
        imageType: ThemeImageType = ThemeImageType.DEFAULT
    ) {
        // City themes load a dynamic image cropped to fill the view. All other themes use their
        // fixed drawable, with the scale type set after the drawable.
        when (theme) {
            Theme.THEME_CITY,
            Theme.THEME_CITY_DOUBLE_OVERLAY ->
                run {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    val requestManagerOrDefault =
                        requestManager ?: Glide.with(context)
                    loadImage(
                        imagePath = imagePath,
                        requestManager = requestManagerOrDefault,
                        imageType = imageType
                    )
                }
            else -> setImageResource(theme.backgroundId)
                .also {
                    // Background-mode themes are stretched with FIT_XY, ignoring aspect ratio.
                    // Others are cropped.
                    scaleType = when (theme.isBackgroundMode) {
                        true -> ImageView.ScaleType.FIT_XY
                        else -> ImageView.ScaleType.CENTER_CROP
                    }
                }
        }

        // In case this view had it's color filter modified previously, it needs to be removed
        // if the theme that's now being set doesn't have an overlay color.
        when (theme.overlayColorId) {
            // An overlayColorId of 0 means no overlay. Any other id tints the whole image through
            // ImageView.setColorFilter, which uses SRC_ATOP.
            0 -> if (colorFilter != null) {
                colorFilter = null
            }
            else -> setColorFilter(ContextCompat.getColor(context, theme.overlayColorId))
        }
    }
}
