/*
 * Mirrors the expired-screen singleton. It stores one access-required content lambda, which
 * getAccessRequiredLambda returns unchanged. It also stores a lambda that renders
 * ScanningAccessRequiredScreen with its flag set to true and four no-op callbacks. The content is
 * a padded column: headline, body text, then a centred image, each tagged for automation under the
 * access-required screen id.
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
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsScanningAccessRequiredScreenKt {
    
    /**
     * These four no-op functions supply the back, settings, alternate-card and
     * attach-boarding-pass references for the preview, so every tap does nothing.
     */
    private fun ignoreFirstAction() = Unit
    private fun ignoreSecondAction() = Unit
    private fun ignoreThirdAction() = Unit
    private fun ignoreFourthAction() = Unit
    
    /**
     * This is built once at object initialisation and is parameterless, so all callers share one
     * lambda instance. It reads only static string and drawable resources.
     */
    private val accessRequiredContent: @Composable () -> Unit = { 
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(R.string.x),
                type = AeroTextType.Headline.MD,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding12)
                    .automationTag("{scan_access_required_screen}_header")
            )
            
            AppText(
                text = stringResource(R.string.w),
                modifier = Modifier.automationTag("{scan_access_required_screen}_text"),
            )
            
            // The top spacing here comes from padding48, whereas the expired screen uses
            // dimension40. Height is fixed at 220 dp, and the null contentDescription keeps the
            // image out of accessibility output.
            Image(
                painter = painterResource(R.drawable.a),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = AeroPaddings.padding48)
                    .height(220.dp)
                    .align(Alignment.CenterHorizontally)
                    .automationTag("{scan_access_required_screen}_image")
            )
        }
    }
    /**
     * The first argument, true, is passed positionally ahead of the named callbacks, so the screen
     * renders with that flag set.
     */
    private val accessRequiredScreenPreview: @Composable() () -> Unit = {
        ScanningAccessRequiredScreen(
            true,
            onBackClick = ::ignoreFirstAction,
            onGoToSettingsClick = ::ignoreSecondAction,
            onAltCardClick = ::ignoreThirdAction,
            onAttachBoardingPassClick = ::ignoreFourthAction,
        )
    }

    /**
     * This returns the stored lambda itself, so repeated calls yield an identical reference.
     */
    fun getAccessRequiredLambda(): @Composable () -> Unit {
        return ComposableSingletonsScanningAccessRequiredScreenKt.accessRequiredContent
    }
}
