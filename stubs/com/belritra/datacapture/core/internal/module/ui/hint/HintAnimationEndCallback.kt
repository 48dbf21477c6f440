// Stand-in for the data-capture SDK's callback run when a hint animation ends.
package com.belritra.datacapture.core.internal.module.ui.hint

fun interface HintAnimationEndCallback : () -> Unit
