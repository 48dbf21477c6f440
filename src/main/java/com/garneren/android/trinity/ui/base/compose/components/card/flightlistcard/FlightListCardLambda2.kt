package com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.android.trinity.ui.base.compose.theme.Dimens

/**
 * <p> Élément de liste qui ajoute un espace vertical entre deux éléments.
 */
internal val showFlightMinimalInfo: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(Dimens.itemSpacing))
}
