/*
 * Displays one media item, either an image loaded with Glide or a Vimeo/YouTube link embedded in a
 * WebView iframe, plus an optional caption. setAttributes passes the layout's type, size,
 * alignment and link to loadMedia. loadMedia picks the target view and starts loading, then posts
 * a layout step that resizes that view by a percentage and sets its horizontal bias. The type and
 * alignment strings are looked up in the two companion maps, and an unknown key makes each stage
 * do nothing. Visibility is computed in init through handleVisibilityStates and kept in
 * componentVisible.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.oblanor.core.presentation.ui.databinding.MultimediaComponentBinding
import com.oblanor.core.presentation.ui.ex.handleVisibilityStates
import com.oblanor.core.presentation.ui.ex.showText
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.parseColor
import com.oblanor.presentation.utils.ex.percentOf
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * The lint suppression is needed because this view has no (Context, AttributeSet) constructor, so
 * it can only be created from code, never inflated from XML.
 */
@SuppressLint("ViewConstructor")
class MultimediaComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val visibleOnLoad: Boolean,
    override val type: String,
) : ViewComponent(context) {

    /**
     * Assigned in init from checkComponentVisibility, later overwritten by setComponentVisible,
     * and reported by isComponentVisible.
     */
    private var componentVisible: Boolean

    /**
     * Copy of layoutID set first in init; it is the id handed to handleVisibilityStates.
     */
    private val layoutId: String
    // region Variables
    val binding: MultimediaComponentBinding
    /**
     * Written only through setComponentAttachedToPage.
     */
    private var componentAttachedToPage = false
    /**
     * Starts false and this class never changes it.
     */
    override var canComponentShowErrors: Boolean = false
    // endregion

    override fun isComponentVisible() = componentVisible

    /**
     * Passes the state list, layout id, root view and visibleOnLoad to handleVisibilityStates. Its
     * callback stores each result through setComponentVisible, and the method then returns
     * whatever flag is stored.
     */
    override fun checkComponentVisibility(): Boolean {
        handleVisibilityStates(
            componentStateList,
            layoutId,
            binding.root,
            visibleOnLoad,
        ) {
            setComponentVisible(it)
        }
        return isComponentVisible()
    }

    // region Layout Logic

    sealed class MediaAlignmentEvent {
        data object Right : MediaAlignmentEvent()
        data object Left : MediaAlignmentEvent()
        data object Center : MediaAlignmentEvent()

        companion object {
            /**
             * Keys are matched exactly and are lowercase, so "Center" or " left" resolve to null
             * and leave the alignment untouched.
             */
            private val alignmentMap = hashMapOf(
                Pair("right", Right),
                Pair("left", Left),
                Pair("center", Center),
            )

            fun getAlignmentMap() = alignmentMap
        }
    }

    sealed class MultiMediaEvent {
        data object Image : MultiMediaEvent()
        data object VimeoVideo : MultiMediaEvent()
        data object YouTubeVideo : MultiMediaEvent()

        companion object {
            /**
             * Keys are matched exactly and are lowercase. The empty string produced by orEmpty in
             * setAttributes, or any other unknown type, resolves to null, which turns every stage
             * into a no-op.
             */
            private val eventMap = hashMapOf(
                Pair("youtube", YouTubeVideo),
                Pair("vimeo", VimeoVideo),
                Pair("image", Image),
            )

            fun getEventMap() = eventMap
        }
    }

    /**
     * Pixel sizes that the layout methods write straight into the target view's LayoutParams.
     */
    data class WidthAndHeight(
        val width: Int,
        val height: Int,
    )

    /**
     * Removes every "%" and parses the rest as an Int, so "50%" becomes 50. Then percentOf is
     * applied to the target view's current height and width. Because it reads measured sizes, it
     * must run after the view is laid out. A null size, an empty string, a non-numeric string such
     * as "80px", or an unknown type all give null.
     */
    private fun computeMediaSize(
        mediaSize: String?,
        type: String,
    ): WidthAndHeight? {
        return mediaSize?.let {
            val oStr = it.replace("%", "")
            oStr.toIntOrNull()?.let { widthAndHeightPercent ->
                when (MultiMediaEvent.getEventMap()[type]) {
                    // Images are sized from the ImageView, while both video kinds share the single
                    // WebView.
                    MultiMediaEvent.Image -> {
                        WidthAndHeight(
                            height = widthAndHeightPercent.percentOf(binding.imageView.height),
                            width = widthAndHeightPercent.percentOf(binding.imageView.width)
                        )
                    }

                    MultiMediaEvent.VimeoVideo -> {
                        WidthAndHeight(
                            height = widthAndHeightPercent.percentOf(binding.webView.height),
                            width = widthAndHeightPercent.percentOf(binding.webView.width)
                        )
                    }

                    MultiMediaEvent.YouTubeVideo -> {
                        WidthAndHeight(
                            height = widthAndHeightPercent.percentOf(binding.webView.height),
                            width = widthAndHeightPercent.percentOf(binding.webView.width)
                        )
                    }

                    null -> null
                }
            }
        }
    }

    /**
     * Chooses the view by type and sets its ConstraintLayout horizontal bias: 0 for left, 0.5 for
     * center, 1 for right. The bias only shifts a view that is narrower than its horizontal
     * constraints. The cast throws if the view's parent does not supply
     * ConstraintLayout.LayoutParams.
     */
    private fun applyAlignment(alignment: String?, type: String) {
        alignment?.let {
            when (MultiMediaEvent.getEventMap()[type]) {
                MultiMediaEvent.Image -> {
                    when (MediaAlignmentEvent.getAlignmentMap()[it]) {
                        MediaAlignmentEvent.Center -> {
                            val params = binding.imageView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 0.5f
                            // Reassigning layoutParams makes the view request a new layout, so the
                            // changed bias takes effect.
                            binding.imageView.layoutParams = params
                        }

                        MediaAlignmentEvent.Left -> {
                            val params = binding.imageView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 0f
                            binding.imageView.layoutParams = params
                        }

                        MediaAlignmentEvent.Right -> {
                            val params = binding.imageView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 1f
                            binding.imageView.layoutParams = params
                        }

                        // An unrecognised alignment keeps whatever bias the layout already has.
                        null -> null
                    }
                }

                MultiMediaEvent.VimeoVideo -> {
                    when (MediaAlignmentEvent.getAlignmentMap()[it]) {
                        MediaAlignmentEvent.Center -> {
                            val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 0.5f
                            binding.webView.layoutParams = params
                        }

                        MediaAlignmentEvent.Left -> {
                            val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 0f
                            binding.webView.layoutParams = params
                        }

                        MediaAlignmentEvent.Right -> {
                            val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 1f
                            binding.webView.layoutParams = params
                        }

                        null -> null
                    }
                }

                MultiMediaEvent.YouTubeVideo -> {
                    when (MediaAlignmentEvent.getAlignmentMap()[it]) {
                        MediaAlignmentEvent.Center -> {
                            val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 0.5f
                            binding.webView.layoutParams = params
                        }

                        MediaAlignmentEvent.Left -> {
                            val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 0f
                            binding.webView.layoutParams = params
                        }

                        MediaAlignmentEvent.Right -> {
                            val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
                            params.horizontalBias = 1f
                            binding.webView.layoutParams = params
                        }

                        null -> null
                    }
                }

                null -> null
            }
        }
    }
    // endregion

    // region View Binding
    init {
        // Order matters: binding must exist before the visibility check, because
        // handleVisibilityStates receives binding.root.
        this.layoutId = layoutID
        binding = setupBinding(context, viewGroup)
        componentVisible = checkComponentVisibility()
    }

    private fun setupBinding(
        context: Context,
        parentView: ViewGroup
    ): MultimediaComponentBinding {
        val inflater = LayoutInflater.from(context)
        // With attachToParent set to true, the inflated layout is added to viewGroup itself, not
        // to this component.
        return MultimediaComponentBinding.inflate(inflater, parentView, true)
    }

    /**
     * Shows the view that matches the media type and starts loading it. It then posts the matching
     * layout step so that sizing runs after the view has been measured. An unknown type leaves
     * both media views as they are.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadMedia(
        type: String,
        mediaHeightOrWidth: String,
        alignment: String,
        linkResourceStr: String?,
    ) {
        when (MultiMediaEvent.getEventMap()[type]) {
            MultiMediaEvent.Image -> {
                // The image path makes the ImageView visible and calls Glide even when the link is
                // null, unlike the video paths.
                binding.imageView.visible()
                Glide
                    .with(context)
                    .load(linkResourceStr)
                    .into(binding.imageView)
                // Deferred with post because computeMediaSize needs the view's measured width and
                // height, which are still unset right after loading starts.
                binding.imageView.post {
                    layoutImage(this, mediaHeightOrWidth, type, alignment)
                }
            }

            MultiMediaEvent.VimeoVideo -> {
                // Video is shown only for a non-null, non-empty link. Otherwise the WebView stays
                // as it was and no layout step is posted.
                linkResourceStr?.let {
                    if (it.isNotEmpty()) {
                        binding.webView.visible()
                        val settings = binding.webView.settings
                        // JavaScript is turned on for the WebView that renders the embedded player
                        // page.
                        settings.javaScriptEnabled = true
                        // The HTML is loaded directly with no base URL. The link becomes the
                        // iframe src.
                        binding.webView.loadDataWithBaseURL(null, buildVideoHtml(it), "text/html", "UTF-8", null)
                        binding.webView.post {
                            layoutVimeo(this, mediaHeightOrWidth, type, alignment)
                        }
                    }
                }
            }

            MultiMediaEvent.YouTubeVideo -> {
                linkResourceStr?.let {
                    if (it.isNotEmpty()) {
                        binding.webView.visible()
                        val settings = binding.webView.settings
                        settings.javaScriptEnabled = true
                        binding.webView.loadDataWithBaseURL(null, buildVideoHtml(it), "text/html", "UTF-8", null)
                        binding.webView.post {
                            layoutYouTube(this, mediaHeightOrWidth, type, alignment)
                        }
                    }
                }
            }

            // No matching type means nothing is loaded and no view is made visible.
            null -> null
        }
    }
    // endregion

    // region Method to create Video Html
    private fun buildVideoHtml(resource: String?): String {
        // The 56.25% bottom padding equals 9/16 of the width, so the zero-height container keeps a
        // 16:9 shape. The absolutely positioned iframe then fills it.
        val style =
            "<style>\n.video-container {\nposition: relative;\npadding-bottom: 56.25%;\npadding-top: 35px;\nheight: 0;\noverflow: hidden;\n}\n.video-container iframe {\nposition: absolute;\ntop:0;\nleft: 0;\nwidth: 100%;\nheight: 100%;\n}\n\n</style>\n"
        // The link is escaped with TextUtils.htmlEncode so quotes in it cannot end the src
        // attribute. A null resource would be concatenated as the text "null".
        val iframe = "<div class=\"video-container\">\n" +
                "    <iframe src=\"" +
                resource?.let { TextUtils.htmlEncode(it) } +
                "\" allowfullscreen=\"\" frameborder=\"0\">\n" +
                "    </iframe>\n" +
                "</div>"
        return style + iframe
    }
    // endregion

    // region Media Layout

    private fun layoutYouTube(
        documentCompositeView: MultimediaComponent,
        mediaHeightOrWidth: String,
        type: String,
        alignment: String
    ) {
        // Applies the computed size to the WebView only when computeMediaSize succeeds. Alignment
        // is applied either way.
        val imageViewSize = documentCompositeView.computeMediaSize(mediaHeightOrWidth, type)
        imageViewSize?.let { wAh ->
            val params: ViewGroup.LayoutParams = documentCompositeView.binding.webView.layoutParams
            params.width = wAh.width
            params.height = wAh.height
            documentCompositeView.binding.webView.layoutParams = params
        }
        documentCompositeView.applyAlignment(alignment, type)
    }

    private fun layoutVimeo(
        documentCompositeView: MultimediaComponent,
        mediaHeightOrWidth: String,
        type: String,
        alignment: String
    ) {
        // Same steps as layoutYouTube. The WebView is resized by percentage and then aligned.
        val imageViewSize = documentCompositeView.computeMediaSize(mediaHeightOrWidth, type)
        imageViewSize?.let { wAh ->
            val params: ViewGroup.LayoutParams = documentCompositeView.binding.webView.layoutParams
            params.width = wAh.width
            params.height = wAh.height
            documentCompositeView.binding.webView.layoutParams = params
        }
        documentCompositeView.applyAlignment(alignment, type)
    }

    private fun layoutImage(
        documentCompositeView: MultimediaComponent,
        mediaHeightOrWidth: String,
        type: String,
        alignment: String
    ) {
        // Resizes the ImageView instead of the WebView. A null size keeps its existing
        // LayoutParams before alignment is applied.
        val imageViewSize = documentCompositeView.computeMediaSize(mediaHeightOrWidth, type)
        imageViewSize?.let { wAh ->
            val params: ViewGroup.LayoutParams = documentCompositeView.binding.imageView.layoutParams
            params.width = wAh.width
            params.height = wAh.height
            documentCompositeView.binding.imageView.layoutParams = params
        }
        documentCompositeView.applyAlignment(alignment, type)
    }
    // endregion

    // region Attributes
    fun setAttributes(layoutProperties: LayoutProperties) {
        // Null type, size or alignment become empty strings, which later resolve to no-ops. The
        // link is passed on as nullable.
        loadMedia(
            layoutProperties.mediaType.orEmpty(),
            layoutProperties.mediaSize.orEmpty(),
            layoutProperties.mediaAlignment.orEmpty(),
            layoutProperties.mediaLink,
        )
    }
    // endregion

    // region Theme Logic
    override fun setTheme(theme: Theme?) {
        // A null theme leaves the caption colour unchanged. Otherwise the theme's textColor string
        // is parsed and applied.
        theme?.let { mTheme ->
            binding.captionText.setTextColor(parseColor(mTheme.textColor))
        }
    }
    // endregion

    // region Public Utilities

    override fun setOnModelChanged(data: (ViewComponentModel) -> Unit) {}

    /**
     * Only records the flag; nothing else happens on attach or detach.
     */
    override fun setComponentAttachedToPage(isComponentAttachedToPage: Boolean) {
        componentAttachedToPage = isComponentAttachedToPage
    }

    /**
     * Also the target of the handleVisibilityStates callback in checkComponentVisibility.
     */
    override fun setComponentVisible(componentVisible: Boolean) {
        this.componentVisible = componentVisible
    }

    /**
     * An empty title hides the caption whether or not it is required. Only a required value of
     * exactly true appends " *", so "Name" shows as "Name *". A null required is treated as false.
     */
    fun setTitle(title: String, required: Boolean?) {
        if (required == true) {
            if (title.isNotEmpty()) {
                binding.captionText.showText("$title *")
            } else {
                binding.captionText.gone()
            }
        } else if (title.isNotEmpty()) {
            binding.captionText.showText(title)
        } else {
            binding.captionText.gone()
        }
    }
    // endregion
}
