/*
 * Keeps one composable lambda, created once with the object, that renders the upgrade message as a
 * lazy-list item. It ignores its LazyItemScope receiver and draws a single AppText. The text
 * carries zero horizontal and AeroPaddings.padding16 vertical padding, a Dynatrace name modifier,
 * an automation tag, and the localized generic upgrade string.
 */
package com.tornetec.android.totoro.upgrade.upgradescreen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Holds the composable lambda that shows the upgrade screen message item.
 */
object ComposableSingletonsUpgradeScreenKt {
    /**
     * The unchecked cast exposes the lambda as a plain Function3 of scope, Composer and Int, so it
     * can be passed where lazy item content of that shape is expected.
     */
    @Suppress("UNCHECKED_CAST")
    val `lambda-846038161`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-846038161, false) @Composable { _: LazyItemScope ->
            AppText(
                Modifier
                    .then(DTFunctionNameModifier("lambda__846038161\$lambda\$0"))
                    .padding(horizontal = 0.dp, vertical = AeroPaddings.padding16)
                    .automationTag("upgrade_screen_message"),
                text = stringResource(R.string.bf_ppcu_upgrade_generic_text),
            )
        } as Function3<LazyItemScope, Composer, Int, Unit>
}
