/*
 * Holds one composable lambda that builds sample content for CarbonFootprintBottomSheet and
 * renders it. It makes a list of three explanation blocks and a separate CO₂ block, then passes
 * both with null, an empty string and an empty callback. All of this is built inside the lambda
 * body, so each time the lambda runs it creates a new list instead of sharing one.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlock
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlockItem

/**
 * The first list block has a null title, while the other two list blocks and the CO₂ block carry
 * headings. Every item passes false as its second argument. Only the CO₂ block adds a third
 * constructor argument, and the sheet receives that block apart from the list. As a member of an
 * object, the lambda is a single value shared by all callers.
 */
internal object ComposableSingletonsCarbonFootprintBottomSheetKt {
    // Shows the carbon footprint bottom sheet filled with sample explanation blocks.
    val carbonFootprintBottomSheetSample: @Composable () -> Unit = {
        val blocks: List<SAFExplanationTextBlock> = listOf(
            SAFExplanationTextBlock(
                null,
                listOf(SAFExplanationTextBlockItem("Nous estimons les \u00e9missions de CO\u2082 li\u00e9es au carburant pour votre vol \u00e0 l'aide de notre calculateur de CO\u2082. Il inclut les \u00e9missions directes (combustion du carburant) et les \u00e9missions indirectes (production et transport du carburant).", false))
            ),
            SAFExplanationTextBlock(
                "M\u00e9thode de calcul",
                listOf(SAFExplanationTextBlockItem("Notre calculateur de CO\u2082 tient compte du type d'avion, de l'itin\u00e9raire de vol, de la classe de voyage, du taux de remplissage, etc. KPMG audite notre calculateur chaque ann\u00e9e.", false))
            ),
            SAFExplanationTextBlock(
                "Comment le SAF contribue \u00e0 r\u00e9duire l'impact carbone",
                listOf(SAFExplanationTextBlockItem("Le SAF est une alternative meilleure, mais plus co\u00fbteuse au carburant fossile. Son impact en CO\u2082 est, au minimum, 65 % moindre sur l'ensemble du cycle de vie (de la production \u00e0 la combustion). Nous aideriez-vous \u00e0 en utiliser davantage?", false))
            )
        )
        val co2Block = SAFExplanationTextBlock(
            "Qu'est-ce que le CO\u2082?",
            listOf(SAFExplanationTextBlockItem("Le CO\u2082 est un gaz \u00e0 effet de serre qui contribue au r\u00e9chauffement de la plan\u00e8te. Il est lib\u00e9r\u00e9 lorsque des combustibles fossiles sont br\u00fbl\u00e9s, comme lors d'un vol.", false)),
            "Learn more"
        )
        CarbonFootprintBottomSheet(null, blocks, co2Block, "", {})
    }
}
