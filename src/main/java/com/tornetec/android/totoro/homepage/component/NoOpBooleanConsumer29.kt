/*
 * Ignores the Boolean it receives; private scope keeps this name local to the file.
 */
package com.tornetec.android.totoro.homepage.component

private val NoOpBooleanConsumer: (Boolean) -> Unit = {}
