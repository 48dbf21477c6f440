package com.garneren.mobile.android.ui.base.compose.util

import android.util.Patterns
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics

/** Hides the element from accessibility services. */
fun Modifier.hideFromAccessibility(): Modifier = semantics { hideFromAccessibility() }

/** Matches a web URL (Android's [Patterns.WEB_URL]). */
val urlRegex: Regex = Regex(Patterns.WEB_URL.pattern())
