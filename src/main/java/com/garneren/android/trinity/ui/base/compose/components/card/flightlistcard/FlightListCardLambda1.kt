package com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme

/**
 * <p> Contenu qui affiche les uns sous les autres plusieurs headers <b>ShowTopRightLogo</b> avec le logo d'airline à droite.
 *
 * Les codes d'airline utilisés sont :
 * - aucun code (valeur par défaut)
 * - `listOf(null)`
 * - un seul code : `listOf("xxx")`
 * - deux codes définis : `listOf("xxx", "yyy")`
 * - un code défini et un null : `listOf("xxx", null)`
 */
internal val showTopRightLogo: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .background(TrinityTheme.colors.background)
            .padding(horizontal = Dimens.contentSpacing)
    ) {
        // Called with no argument, so the default airline code list applies.
        ShowTopRightLogo()

        // Same value as the horizontal padding, so the gap between headers equals the side margin.
        Spacer(modifier = Modifier.height(Dimens.contentSpacing))

        // A list holding a single null: non-empty, but with no usable code.
        ShowTopRightLogo(listOf(null))

        Spacer(modifier = Modifier.height(Dimens.contentSpacing))

        ShowTopRightLogo(listOf("xxx"))

        Spacer(modifier = Modifier.height(Dimens.contentSpacing))

        ShowTopRightLogo(listOf("xxx", "yyy"))

        Spacer(modifier = Modifier.height(Dimens.contentSpacing))

        // Mixes a defined code with a null in the same list.
        ShowTopRightLogo(listOf("xxx", null))
    }
}
