/*
 * Stores the content of the expired-scan screen as a single composable lambda, and a second lambda
 * that renders ScanIdExpiredScreen with callbacks that do nothing. getExpiredScreenLambda hands
 * callers the stored content lambda itself. Because of that, every caller gets the same composable
 * value rather than a fresh lambda. The content is a padded column with a headline, a body text
 * and a centred image, each with an automation tag. Three private no-op functions supply the
 * callback references for the preview lambda.
 */
package com.garneren.mobile.android.scanui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.scanui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsScanIdExpiredScreenKt {
    
    /**
     * These functions return Unit and have no side effects, so wiring them as method references
     * makes every click in the preview inert.
     */
    private fun ignoreFirstAction() = Unit
    private fun ignoreSecondAction() = Unit
    private fun ignoreThirdAction() = Unit
    
    /**
     * This is created once when the object initialises, so each read returns the same lambda
     * object. It takes no parameters and reads only static string and drawable resources.
     */
    private val expiredScreenContent: @Composable () -> Unit = { 
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This uses the MD headline style, and its 12-step bottom padding is the only spacing
            // between the header and the body text.
            AppText(
                text = stringResource(R.string.t),
                type = AeroTextType.Headline.MD,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding12)
                    .automationTag("{scan_expired_now_screen}_header")
            )
            
            AppText(
                text = stringResource(R.string.s),
                modifier = Modifier.automationTag("{scan_expired_now_screen}_text")
            )
            
            // The null contentDescription lets accessibility services skip the image. The image is
            // fixed at 220 dp tall and overrides the column's Start alignment to sit horizontally
            // centred.
            Image(
                painter = painterResource(R.drawable.a),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = AeroDimensions.dimension40)
                    .height(220.dp)
                    .align(Alignment.CenterHorizontally)
                    .automationTag("{scan_expired_now_screen}_image")
            )
        }
    }

    /**
     * A ScanIdExpiredScreen with no-op callbacks
     */
    private val expiredScreenPreview: @Composable() () -> Unit = {
        ScanIdExpiredScreen(
            onFirstActionClick = ::ignoreFirstAction,
            onSecondActionClick = ::ignoreSecondAction,
            onBackClick = ::ignoreThirdAction
        )
    }

    /**
     * This returns the stored instance rather than building a new lambda, so the reference stays
     * identical across calls.
     */
    fun getExpiredScreenLambda(): @Composable () -> Unit {
        return ComposableSingletonsScanIdExpiredScreenKt.expiredScreenContent
    }

}
