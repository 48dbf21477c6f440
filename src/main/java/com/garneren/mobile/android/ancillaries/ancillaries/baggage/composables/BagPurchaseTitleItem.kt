/*
 * Renders the add-extra-bag heading of the lazy list as bold Title3 text taken from string
 * resources.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

private class BagPurchaseTitleItem(private val automationPrefix: String) {

    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // Extra-large top and medium bottom padding set the gap around the heading, and the
        // automation tag appends TITLE to the prefix, so a prefix of BAG_ gives BAG_TITLE.
        AppText(
            modifier = Modifier
                .padding(
                    top = AeroSpacings.aero_space_xl,
                    bottom = AeroSpacings.aero_space_md
                )
                .automationTag("${automationPrefix}TITLE"),
            textType = TextType.Header.Title3Bold,
            text = stringResource(R.string.newbag_add_extra_title)
        )
    }
}
