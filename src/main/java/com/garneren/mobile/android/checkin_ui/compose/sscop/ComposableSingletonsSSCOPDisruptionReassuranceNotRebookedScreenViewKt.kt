/*
 * Keeps two composable lambdas, built once when the object first loads and then shared by every
 * caller instead of being rebuilt on each composition.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2

/**
 * Each field wraps the INSTANCE of the class whose suffix matches its number, and passes false so
 * the lambda is created untracked.
 */
internal object `ComposableSingletons$SSCOPDisruptionReassuranceNotRebookedScreenViewKt` {
  /** Cached composable lambda #1 */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1769685722, false, `ComposableSingletons$SSCOPDisruptionReassuranceNotRebookedScreenViewKt$1`.INSTANCE
  ) as Function2<Composer, Int, Unit>

  /** Cached composable lambda #2 */
  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -865550039, false, `ComposableSingletons$SSCOPDisruptionReassuranceNotRebookedScreenViewKt$2`.INSTANCE
  ) as Function2<Composer, Int, Unit>
}
