/*
 * Provides four ready-made composable lambdas, each laying out one sample timeline row: a fixed
 * drawable on the left and a column holding a medium title over a smaller description. The lambdas
 * share one structure and differ only in their texts and in the functionName string given to
 * DTFunctionNameModifier. Every modifier chain inside a lambda starts from Modifier.Companion,
 * attaches a DTFunctionNameModifier carrying that lambda's one string, and only then adds padding.
 * Because they are vals of an object, each lambda is created once, on first access to
 * ComposableSingletons, and that same instance is handed to every caller.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables.previewparameterprovider

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

// Sample timeline section contents: an icon next to a title and a description.
object ComposableSingletons {
    /**
     * Baseline row with a short title and a one-sentence description. The other three lambdas
     * repeat this layout line for line, so a spacing or style change made here must be copied into
     * each of them to keep the samples comparable.
     */
    val boardingPreviewLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.Companion.then(
                DTFunctionNameModifier(
                    functionName = "lambda__28744031\$lambda\$0"
                )
            ).padding(horizontal = AeroPaddings.padding16)
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative
            // and announce only the two texts.
            Image(
                painter = painterResource(id = R.drawable.m),
                contentDescription = null
            )
            // The start padding on this Column is what separates the text block from the icon,
            // since the Row adds padding only at its own outer left and right edges.
            Column(
                Modifier.Companion.then(
                    DTFunctionNameModifier(
                        functionName = "lambda__28744031\$lambda\$0"
                    )
                ).padding(start = AeroPaddings.padding24)
            ) {
                // Title in the medium MD body style. Its top padding sets the gap from the row's
                // top edge, and its bottom padding sets the gap above the description.
                AppText(
                    type = AeroTextType.Body.MD.Medium,
                    text = "Boarding",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda__28744031\$lambda\$0"
                        )
                    ).padding(
                        top = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding8
                    )
                )
                // Description in the smaller SM regular style with bottom padding only, so the
                // title's bottom padding alone controls the space between the two texts.
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    text = "Your boarding information will appear here.",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda__28744031\$lambda\$0"
                        )
                    ).padding(bottom = AeroPaddings.padding8)
                )
            }
        }
    }

    /**
     * Same layout with the title "Boarding2" and a description longer than the baseline's, to show
     * how a longer text fits or wraps beside the icon.
     */
    val longTextPreviewLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.Companion.then(
                DTFunctionNameModifier(
                    functionName = "lambda__1793463192\$lambda\$0"
                )
            ).padding(horizontal = AeroPaddings.padding16)
        ) {
            // Same drawable as every other sample, so the text is the only visual difference
            // between them.
            Image(
                painter = painterResource(id = R.drawable.m),
                contentDescription = null
            )
            Column(
                Modifier.Companion.then(
                    DTFunctionNameModifier(
                        functionName = "lambda__1793463192\$lambda\$0"
                    )
                ).padding(start = AeroPaddings.padding24)
            ) {
                AppText(
                    type = AeroTextType.Body.MD.Medium,
                    text = "Boarding2",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda__1793463192\$lambda\$0"
                        )
                    ).padding(
                        top = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding8
                    )
                )
                // This description extends the baseline sentence, so it is the widest text in the
                // set.
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    text = "Your boarding information will appear here. very long text.",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda__1793463192\$lambda\$0"
                        )
                    ).padding(bottom = AeroPaddings.padding8)
                )
            }
        }
    }

    /**
     * Same layout with the title "Boarding3" and a one-word description, the shortest text of the
     * four samples.
     */
    val loremPreviewLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.Companion.then(
                DTFunctionNameModifier(
                    functionName = "lambda__1983054910\$lambda\$0"
                )
            ).padding(horizontal = AeroPaddings.padding16)
        ) {
            Image(
                painter = painterResource(id = R.drawable.m),
                contentDescription = null
            )
            Column(
                Modifier.Companion.then(
                    DTFunctionNameModifier(
                        functionName = "lambda__1983054910\$lambda\$0"
                    )
                ).padding(start = AeroPaddings.padding24)
            ) {
                AppText(
                    type = AeroTextType.Body.MD.Medium,
                    text = "Boarding3",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda__1983054910\$lambda\$0"
                        )
                    ).padding(
                        top = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding8
                    )
                )
                // Single-word description, so the bottom padding is most of this column's height
                // below the title.
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    text = "Lorem",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda__1983054910\$lambda\$0"
                        )
                    ).padding(bottom = AeroPaddings.padding8)
                )
            }
        }
    }

    /**
     * Same texts, styles and paddings as loremPreviewLambda; only the functionName string passed
     * to each DTFunctionNameModifier differs, so both lambdas draw the same row.
     */
    val loremAltPreviewLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.Companion.then(
                DTFunctionNameModifier(
                    functionName = "lambda_547193225\$lambda\$0"
                )
            ).padding(horizontal = AeroPaddings.padding16)
        ) {
            Image(
                painter = painterResource(id = R.drawable.m),
                contentDescription = null
            )
            Column(
                Modifier.Companion.then(
                    DTFunctionNameModifier(
                        functionName = "lambda_547193225\$lambda\$0"
                    )
                ).padding(start = AeroPaddings.padding24)
            ) {
                AppText(
                    type = AeroTextType.Body.MD.Medium,
                    text = "Boarding3",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda_547193225\$lambda\$0"
                        )
                    ).padding(
                        top = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding8
                    )
                )
                // Kept identical to the description in loremPreviewLambda so the two samples stay
                // visually matched.
                AppText(
                    type = AeroTextType.Body.SM.Regular,
                    text = "Lorem",
                    modifier = Modifier.Companion.then(
                        DTFunctionNameModifier(
                            functionName = "lambda_547193225\$lambda\$0"
                        )
                    ).padding(bottom = AeroPaddings.padding8)
                )
            }
        }
    }
}
