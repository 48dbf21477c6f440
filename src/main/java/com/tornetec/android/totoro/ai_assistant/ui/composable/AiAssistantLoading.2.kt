package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

internal object AiAssistantLoading {
    /**
     * Content for an AnimatedContent keyed by step number. The shimmer is applied before padding,
     * so its drawn area also covers the top padding.
     */
    val stepLambda: @Composable AnimatedContentScope.(Int) -> Unit = { step ->
        val stepRes =
            when (step) {
                1 -> R.string.contact_chatbot_assistant_writing_long_step1
                2 -> R.string.contact_chatbot_assistant_writing_long_step2
                3 -> R.string.contact_chatbot_assistant_writing_long_step3
                // Anything outside 1 to 4, including 0 or negatives, shows the step 5 text while
                // the automation tag keeps the raw number, e.g. step_7.
                4 -> R.string.contact_chatbot_assistant_writing_long_step4
                else -> R.string.contact_chatbot_assistant_writing_long_step5
            }
        AppText(
            modifier =
                Modifier
                    .automationTag("ai_assistant_loading_step_$step")
                    .textShimmer()
                    .padding(top = AeroPaddings.padding4),
            text = stringResource(stepRes),
            type = AeroTextType.Body.SM.Bold,
        )
    }

    val loadingLambda: @Composable () -> Unit = {}
}
