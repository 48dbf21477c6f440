/*
 * Keeps two composable lambdas that are created once when the object loads and reused by all
 * callers; lambda_1 wraps the class ending in $1, and lambda_2 wraps the one ending in $2.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2

/**
 * Both lambdas are built with tracking set to false and cast to a function taking a Composer and
 * an Int.
 */
internal object `ComposableSingletons$SSCOPErrorScreenKt` {
  /** Cached composable lambda #1 */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1617811522, false, `ComposableSingletons$SSCOPErrorScreenKt$1`.INSTANCE
  ) as Function2<Composer, Int, Unit>

  /** Cached composable lambda #2 */
  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
      541450280, false, `ComposableSingletons$SSCOPErrorScreenKt$2`.INSTANCE
  ) as Function2<Composer, Int, Unit>
}
