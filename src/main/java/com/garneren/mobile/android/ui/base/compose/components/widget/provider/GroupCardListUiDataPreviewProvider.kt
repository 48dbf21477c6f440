/*
 * Supplies preview data for grouped card lists as one list of nine GroupedCardData entries, each
 * made by copying a single fully populated base card. The variants remove or change chosen fields,
 * such as the icons, trailing text, subtitle, click callback, separator and long-subtitle flag, so
 * one preview shows many combinations side by side. Because the sequence holds only one list, a
 * preview using this provider is rendered once.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget.provider

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData

/**
 * Provides a list of [GroupedCardData] to be used for previewing [GroupedCardList] in Compose previews.
 */
class GroupCardListUiDataPreviewProvider : PreviewParameterProvider<List<GroupedCardData>> {
    /**
     * Every optional field is filled here, so each variant below only states what it removes or
     * changes. The click callback refers to a no-op, so the card has a callback that does nothing
     * when tapped.
     */
    private val baseCard = GroupedCardData(
        titleText = "Title Text",
        subtitleText = "This is some nice and long subtitle text for testing purposes",
        allowLongSubtitle = false,
        hideBottomSeparator = false,
        leadingIconResource = R.drawable.B,
        leadingIconColor = Color(0xFF03821E),
        trailingIconResource = R.drawable.D,
        trailingIconColor = Color(0xFFA6A8AF),
        trailingText = "This is a sample trailing text",
        clickCallback = ::emptyAction
    )

    /**
     * The second entry is the only one that sets count, to 2. The last one swaps in another
     * leading drawable and a red leading colour while dropping the trailing content.
     */
    private val dataSequence = sequenceOf(
        listOf(
            baseCard,
            baseCard.copy(
                leadingIconResource = null,
                leadingIconColor = null,
                trailingText = null,
                clickCallback = null,
                count = 2
            ),
            baseCard.copy(
                subtitleText = null,
                leadingIconResource = null,
                leadingIconColor = null,
                trailingIconResource = null,
                trailingIconColor = null,
                trailingText = null,
                clickCallback = null
            ),
            baseCard.copy(
                leadingIconResource = null,
                leadingIconColor = null,
                trailingIconColor = null,
                trailingText = null
            ),
            baseCard.copy(
                allowLongSubtitle = false,
                trailingIconColor = null,
                trailingText = null
            ),
            baseCard.copy(
                allowLongSubtitle = true,
                hideBottomSeparator = true,
                trailingIconResource = null,
                trailingText = "Add"
            ),
            baseCard.copy(
                subtitleText = null,
                allowLongSubtitle = false,
                hideBottomSeparator = true
            ),
            baseCard.copy(
                allowLongSubtitle = true,
                hideBottomSeparator = true,
                trailingText = "Add"
            ),
            baseCard.copy(
                leadingIconResource = R.drawable.p,
                leadingIconColor = Color(0xFFD40504),
                trailingIconResource = null,
                trailingIconColor = null,
                trailingText = null
            )

        )
    )

    /**
     * Takes no arguments and does nothing, so a reference to it can serve as a click callback with
     * no effect.
     */
    private fun emptyAction() = Unit

    /**
     * The getter returns the same sequence object on every call, built once when the provider is
     * created.
     */
    override val values: Sequence<List<GroupedCardData>>
        get() = dataSequence
}
