/*
 * Keeps a single composable lambda, built once when the object first loads, so every caller shares
 * one instance instead of creating a new one on each composition.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2

internal object `ComposableSingletons$SSCOPAlternativeFlightSpinnerLoaderViewKt` {
  /** Cached composable lambda #1 */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      507552757, false, `ComposableSingletons$SSCOPAlternativeFlightSpinnerLoaderViewKt$1`.INSTANCE
  ) as Function2<Composer, Int, Unit>
}
